/*
 * Runs SmartWallService against a local site serving a page and a 16 by 16 PNG logo, then checks
 * the notification it posts and what it writes to its preferences. Each run builds a fresh
 * activity, points its page and logo addresses at the local site before onCreate, and waits until
 * the activity finishes itself. The preferences persist across runs within one test, so the
 * counter stored there grows run by run.
 */
package com.mireria.infotech.loveimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SmartWallServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Opens the preferences file the activity writes, to read back the stored package and counter.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("JORDANTRACKER", Context.MODE_PRIVATE);
    private HttpServer server;
    private String site;
    private byte[] page;

    /** Stands in for the maker's site: a promotion page and a logo. */
    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        page = "<p>daily $*#@%$&nbsp;pkg*A*B*C*d1*d2*YES</p>".getBytes(StandardCharsets.UTF_8);
        // Any path other than /logo.png gets the page, so the page address set in run needs no
        // route of its own.
        server = OnlineRomanticFullImagesTest.localSite(path -> path.equals("/logo.png") ? png.toByteArray() : page);
        site = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private SmartWallService run() throws InterruptedException {
        ActivityController<SmartWallService> controller = Robolectric.buildActivity(SmartWallService.class);
        SmartWallService activity = controller.get();
        // Set on the built but not yet created activity, so onCreate already uses the local site.
        activity.URL = site + "/daily-wishes.html";
        activity.bitmapURL = site + "/logo.png";
        controller.create();
        // The activity finishing itself is the end signal; await fails after about 10 seconds if
        // it never does.
        OnlineRomanticFullImagesTest.await(activity::isFinishing);
        return activity;
    }

    @Test
    public void servedEntryShowsItsNotification() throws Exception {
        run();
        Notification shown = shadowOf(notifications).getNotification(10001);
        // With this page the title reads "A B C" and the text "d1 d2 ", and the first run stores
        // "pkg" with the counter at 1.
        assertEquals("A B C", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("d1 d2 ", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("pkg", prefs.getString("PREVIOUSPACKAGE", null));
        assertEquals(1, prefs.getInt("JORDANSMILEYSADD", -1));
    }

    @Test
    public void noNotificationWhenDownInstalledOrOffTurn() throws Exception {
        // With the server down nothing is written; serve then starts a new server, resets the page
        // and moves site to the new port.
        server.stop(0);
        run();
        assertTrue(prefs.getAll().isEmpty());

        serve();
        PackageInfo promoted = new PackageInfo();
        promoted.packageName = "pkg";
        // With the package already installed the run still raises the counter to 1 but posts
        // nothing.
        shadowOf(app.getPackageManager()).installPackage(promoted);
        run();
        assertEquals(1, prefs.getInt("JORDANSMILEYSADD", -1));

        shadowOf(app.getPackageManager()).deletePackage("pkg");
        run();
        // After removal the counter reaches 2, and no notification is showing at the end.
        assertEquals(2, prefs.getInt("JORDANSMILEYSADD", -1));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void pageWithoutAWholeEntryIsHandledLikeAFailedFetch() throws Exception {
        // Neither a page without an entry nor one whose entry ends after "A*B*C" leaves any
        // preference or notification.
        page = "<p>no entry today</p>".getBytes(StandardCharsets.UTF_8);
        run();
        page = "<p>$*#@%$&nbsp;pkg*A*B*C</p>".getBytes(StandardCharsets.UTF_8);
        run();
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
    }
}
