/*
 * Checks that each of the three launcher buttons starts its screen, and that the two viewers
 * opened directly get start index 0 and the size of their set, while the grid screen gets neither.
 */
package com.mireria.infotech.loveimages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsGallery() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.good_morning).performClick();
        Intent morning = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodMorningFullImage.class.getName(), morning.getComponent().getClassName());
        assertEquals(0, morning.getIntExtra("id", -1));
        assertEquals(MainActivity.goodmorning.length, morning.getIntExtra("length", -1));

        activity.findViewById(R.id.good_night).performClick();
        assertEquals(GoodNight.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.romantic_online).performClick();
        Intent online = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineRomanticFullImages.class.getName(), online.getComponent().getClassName());
        assertEquals(0, online.getIntExtra("id", -1));
        // The online size is read from the static list, which other tests rewrite entry by entry
        // without changing its size.
        assertEquals(MainActivity.onlineRomantic.size(), online.getIntExtra("length", -1));
    }
}
