/*
 * On every broadcast it receives, arms two device-waking alarms that deliver the same Intent to
 * AlarmReciever: one 180000 ms, three minutes, ahead with request code 1, and one 120000 ms, two
 * minutes, ahead with request code 2. Request code 1 matches the PendingIntent built by
 * IncommingCallReceiver, so whichever receiver ran last sets when that alarm fires. Any exception
 * while scheduling is caught and dropped, so onReceive never fails.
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
public class NetworkReciever extends BroadcastReceiver {
	@SuppressLint("WrongConstant")
	@Override
	public void onReceive(Context context, Intent intent) {

		try {

		GregorianCalendar gc = new GregorianCalendar();

		AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);
		Intent inte = new Intent(context,AlarmReciever.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(context,1, inte, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP,gc.getTimeInMillis()+180000, pIntent );
		Log.i("APP_RECEIVER", "Network REceiver Alarm Set");

			// Request code 2 makes a distinct PendingIntent, so this alarm does not replace the
			// three-minute one and fires a minute earlier.
			PendingIntent secondPIntent = PendingIntent.getBroadcast(context,2, inte, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP,gc.getTimeInMillis()+120000, secondPIntent );

		} catch (Exception e) {

		}

		}
	}
