/*
 * Holds the custom C2D_MESSAGE permission name as a string constant that code can reference.
 */
package com.mireria.infotech.loveimages;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.desiinfotech.loveimage.permission.C2D_MESSAGE";
    }
}
