/*
 * Broadcast receiver that plays the default notification sound, then posts the same kind of
 * random-message notification as the alarm service. Tapping it opens the main activity.
 */
package com.talleren.android.FindDifferencesChristmasPuzzle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.obnerix.FindDifferencesChristmasPuzzle.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class MyReceiver extends BroadcastReceiver {

	/**
	 * 86,400,000 equals 24 × 60 × 60 × 1000, one day in milliseconds.
	 */
	private static final int PERIOD = 86400000;
	private String msg;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Sound errors are caught and printed so that the notification below is still posted.
		try {
			Uri notification = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(context, notification);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Random rand = new Random();
		// Gives 1..3; cases 1 and 3 map to message2, so it appears about two times in three.
		int num = rand.nextInt(3) + 1;

		Log.e("message", Locale.getDefault().getDisplayLanguage());

		switch (num) {
		case 1:
			msg = context.getString(R.string.message2);
			break;

		case 2:
			msg = context.getString(R.string.message1);
			break;

		case 3:
			msg = context.getString(R.string.message2);
			break;
		default:
			msg = context.getString(R.string.message1);
			break;

		}

		NotificationManager mManager = (NotificationManager) context
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);

		Intent intent1 = new Intent(context.getApplicationContext(),
				FindDifferencesChristmasPuzzle.class);
		Notification notification = new Notification(
				org.cocos2dx.lib.R.drawable.icon, msg,
				System.currentTimeMillis());

		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The request code is the current time cast to int, which keeps its low 32 bits. Together
		// with FLAG_CANCEL_CURRENT, each broadcast gets a fresh PendingIntent.
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				context.getApplicationContext(), (int) Calendar.getInstance()
						.getTimeInMillis(), intent1,
				PendingIntent.FLAG_CANCEL_CURRENT);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(context.getApplicationContext(),
				context.getString(R.string.app_name), msg,
				pendingNotificationIntent);

		// Id 0 matches the alarm service's id, so a new notification from either source replaces
		// the one already shown.
		mManager.notify(0, notification);

	}
}
