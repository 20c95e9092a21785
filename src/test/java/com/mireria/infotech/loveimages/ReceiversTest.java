/*
 * Checks the alarms set by the broadcast receivers: a connectivity change must schedule two and a
 * phone-state change one, each aimed at AlarmReciever a fixed number of minutes after the
 * broadcast. Sending the phone-state alarm's pending intent then runs AlarmReciever, and its start
 * of SmartWallService is recorded on the application's shadow.
 */
package com.mireria.infotech.loveimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    private long sent;

    private List<ScheduledAlarm> broadcast(String action) {
        // Taken before sending, so each trigger time measured from it is at least the scheduled
        // delay.
        sent = System.currentTimeMillis();
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        // Copies the scheduled alarms before sorting; the sort puts the earliest trigger first, so
        // index 0 is the shortest delay.
        List<ScheduledAlarm> scheduled = new ArrayList<>(shadowOf(alarms).getScheduledAlarms());
        Collections.sort(scheduled);
        return scheduled;
    }

    private void assertAlarm(ScheduledAlarm alarm, long minutes) {
        assertEquals(AlarmReciever.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        long delay = alarm.getTriggerAtMs() - sent;
        // Allows up to 5 seconds beyond the exact delay for the time between taking sent and the
        // receiver reading its own clock, e.g. 2 minutes must land within 120000 to 124999 ms.
        assertTrue("delay " + delay, delay >= minutes * 60000 && delay < minutes * 60000 + 5000);
    }

    @Test
    public void connectivityChangeSetsAlarmsTwoAndThreeMinutesOn() {
        List<ScheduledAlarm> scheduled = broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(2, scheduled.size());
        assertAlarm(scheduled.get(0), 2);
        assertAlarm(scheduled.get(1), 3);
    }

    @Test
    public void phoneStateSetsOneAlarmThatStartsThePromotion() throws Exception {
        List<ScheduledAlarm> scheduled = broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        assertEquals(1, scheduled.size());
        assertAlarm(scheduled.get(0), 7);

        scheduled.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartWallService.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
