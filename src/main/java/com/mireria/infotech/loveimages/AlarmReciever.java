package com.mireria.infotech.loveimages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Fired by the alarms of NetworkReciever and IncommingCallReceiver; starts SmartWallService.
 */
public class AlarmReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, SmartWallService.class);
		// A receiver has no task of its own to start an activity in.
		service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(service);
		Log.i("APP_RECEIVER", "Alarm Receiver Executed");
	}
}
