/*
 * Service that posts one status-bar notification with a randomly chosen message each time it is
 * started. Tapping the notification opens the main activity. Because notify always uses id 0, each
 * start replaces the earlier notification instead of adding another.
 */
package com.talleren.android.FindDifferencesChristmasPuzzle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obnerix.FindDifferencesChristmasPuzzle.R;

import java.util.Locale;
import java.util.Random;

public class MyAlarmService extends Service {
	private NotificationManager mManager;
	String msg;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {

		Random rand = new Random();

		// num is in 1..3, and cases 1 and 3 both pick message2, so message2 shows about two times
		// in three; the default branch is never reached.
		int num = rand.nextInt(3) + 1;

		Log.e("message", Locale.getDefault().getDisplayLanguage());

		switch (num) {
		case 1:
			msg = getString(R.string.message2);
			break;

		case 2:
			msg = getString(R.string.message1);
			break;

		case 3:
			msg = getString(R.string.message2);
			break;
		default:
			msg = getString(R.string.message1);
			break;

		}
		super.onStart(intent, startId);
		mManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent1 = new Intent(getApplicationContext(),
				FindDifferencesChristmasPuzzle.class);
		Notification notification = new Notification(
				org.cocos2dx.lib.R.drawable.icon, msg,
				System.currentTimeMillis());

		// CLEAR_TOP with SINGLE_TOP reuses a running activity at the top of the stack instead of
		// stacking a new copy.
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The request code is startId and FLAG_CANCEL_CURRENT cancels any matching earlier
		// PendingIntent, so the tap always carries this fresh intent.
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(
				getApplicationContext(), startId, intent1,
				PendingIntent.FLAG_CANCEL_CURRENT);

		// Removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.setLatestEventInfo(getApplicationContext(),
				getString(R.string.app_name), msg, pendingNotificationIntent);

		mManager.notify(0, notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
