/*
 * Each time it receives a broadcast, arms one device-waking alarm that delivers an Intent to
 * AlarmReciever 420000 ms, seven minutes, later, then logs a line. The PendingIntent uses request
 * code 1 with FLAG_UPDATE_CURRENT, so a later receipt replaces the pending alarm rather than
 * adding another.
 */
package com.mireria.infotech.loveimages;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.GregorianCalendar;

@SuppressWarnings("all")
public class IncommingCallReceiver extends BroadcastReceiver {

	@SuppressLint("WrongConstant")
	@Override
	public void onReceive(Context context, Intent intent) {

		// Alarm

		GregorianCalendar gc = new GregorianCalendar();

		AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		Intent inte = new Intent(context,AlarmReciever.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(context,1, inte, PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP counts from wall-clock time and wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP,gc.getTimeInMillis()+420000, pIntent );

		Log.i("APP_RECEIVER","Incoming Call Receiver Executed");
	}
}
