/*
 * Supplies a game activity's extras around its content: a "more games" button and an ad banner
 * laid over the view, ad and exit dialogs, a daily repeating alarm aimed at MyReceiver, a saved
 * language choice and a background fetch of one promotion line. The static ...G methods all work
 * on the shared instance field, which must be set before any of them runs. setMoreGravity must run
 * before showMoreG or hideMoreG, and setupAdmob before the ad* methods, since those touch the
 * views these two create. Visibility, ad-position and dialog changes go through runOnUiThread, so
 * those methods return at once when called from another thread.
 */
package com.talleren.android.FindDifferencesChristmasPuzzle;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.obnerix.FindDifferencesChristmasPuzzle.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

/** Base of the game activity; the engine calls the static ...G methods, which return instance. */
public class ObnerixActivity extends Activity {

	protected static ObnerixActivity instance;
	protected String store;
	protected boolean isPlayStore;
	protected String moreAppsUrl;
	/**
	 * Only when this is true does onKeyDownG open the exit dialog; otherwise it just returns the
	 * instance.
	 */
	boolean mainScreen;
	/**
	 * Null until setMoreGravity runs.
	 */
	Button moreButton;
	/**
	 * Null until setupAdmob runs.
	 */
	AdView adView;

	public static ObnerixActivity showMoreG() {
		return instance.setVisibility(instance.moreButton, View.VISIBLE);
	}

	public static ObnerixActivity hideMoreG() {
		return instance.setVisibility(instance.moreButton, View.GONE);
	}

	public static ObnerixActivity mainScreenTrueG() {
		instance.mainScreen = true;
		return instance;
	}

	public static ObnerixActivity mainScreenFalseG() {
		instance.mainScreen = false;
		return instance;
	}

	public static ObnerixActivity onKeyDownG() {
		return instance.mainScreen ? instance.showAdDialogG(true) : instance;
	}

	public static void call_multilangG(String lang) {
		// commit writes the choice at once under "lang", where setDefaultLanguage finds it on a
		// later start.
		PreferenceManager.getDefaultSharedPreferences(instance).edit().putString("lang", lang).commit();
		instance.applyLanguage(lang);
	}

	public void setDefaultLanguage() {
		// Null when no language was ever chosen, which leaves the device locale in place.
		String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", null);
		if (lang != null)
			applyLanguage(lang);
	}

	private void applyLanguage(String lang) {
		Locale locale = new Locale(lang);
		// Sets the JVM default locale too, so Locale.getDefault follows the choice and not only
		// the resources.
		Locale.setDefault(locale);
		Configuration config = getResources().getConfiguration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

	public ObnerixActivity showAdDialogG(final boolean exit) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Each call builds a fresh ad view. With exit true, OK finishes the activity and
				// Cancel only dismisses; with exit false the dialog has no message, and its OK
				// button, with a null listener, just dismisses.
				AlertDialog.Builder dialog = new AlertDialog.Builder(ObnerixActivity.this)
						.setView(new AdView(ObnerixActivity.this, getString(R.string.ad_unit_id)))
						.setPositiveButton(android.R.string.ok, exit ? new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								finish();
							}
						} : null);
				if (exit)
					dialog.setMessage(R.string.exit_question).setNegativeButton(android.R.string.cancel, null);
				dialog.show();
			}
		});
		return this;
	}

	/**
	 * The given gravity is joined with TOP: for example LEFT with margin 12 puts the button at
	 * TOP|LEFT, 12 pixels in from each side. Each call adds another button and points moreButton
	 * at the newest.
	 */
	public void setMoreGravity(int gravity, int margin) {
		moreButton = new Button(this);
		moreButton.setText(R.string.more_games);
		moreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openMoreApps();
			}
		});
		FrameLayout.LayoutParams params = layout(gravity | Gravity.TOP);
		params.setMargins(margin, margin, margin, margin);
		addContentView(moreButton, params);
	}

	private void openMoreApps() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl)));
	}

	public void setupLocalNotification() {
		// Request code 0 and an equal intent give the same PendingIntent each time, so a repeat
		// call replaces the alarm instead of adding one; it first fires a day from now, then
		// daily, waking the device.
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, MyReceiver.class), 0);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
	}

	public void setupAdmob(int gravity) {
		adView = new AdView(this, getString(R.string.ad_unit_id));
		// Horizontally centred; the caller picks the edge, e.g. BOTTOM gives
		// BOTTOM|CENTER_HORIZONTAL.
		addContentView(adView, layout(gravity | Gravity.CENTER_HORIZONTAL));
	}

	private static FrameLayout.LayoutParams layout(int gravity) {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
	}

	/**
	 * Returns before the change is applied when called off the UI thread.
	 */
	private ObnerixActivity setVisibility(final View view, final int visibility) {
		runOnUiThread(new Runnable() {
			public void run() {
				view.setVisibility(visibility);
			}
		});
		return this;
	}

	private void moveAd(final int gravity) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The new params carry only gravity, so any margins set before are dropped.
				adView.setLayoutParams(layout(gravity | Gravity.CENTER_HORIZONTAL));
			}
		});
	}

	public void adhide() {
		setVisibility(adView, View.GONE);
	}

	public void adshow() {
		setVisibility(adView, View.VISIBLE);
	}

	public void adup() {
		moveAd(Gravity.TOP);
	}

	public void addown() {
		moveAd(Gravity.BOTTOM);
	}

	/**
	 * Execute with the store code as its first argument; the request runs off the UI thread and
	 * onPostExecute shows the result on it.
	 */
	class AISDialogTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... stores) {
			try {
				// The store code is appended as-is to promo_url, and only the first line of the
				// answer is read; an empty answer gives null.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						new URL(getString(R.string.promo_url) + stores[0]).openStream(), "UTF-8"));
				try {
					return reader.readLine();
				} finally {
					reader.close();
				}
			} catch (Exception e) {
				// Any failure, including a missing argument, is logged and becomes null, so no
				// dialog is shown.
				Log.e("AISDialogTask", "no promotion", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String promotion) {
			if (promotion != null)
				new AlertDialog.Builder(ObnerixActivity.this).setMessage(promotion)
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(R.string.more_games, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								openMoreApps();
							}
						}).show();
		}
	}
}
