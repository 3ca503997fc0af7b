/*
 * Main game activity. It loads the native game library and, on a fresh launch, stores itself as
 * the shared static instance. From a fixed store code it picks the more-apps link, then starts the
 * store dialog task, local notifications, the bottom banner ad and the default language. Static
 * methods pass calls to base-class helpers and cast the activity they return back to this type.
 * Most lifecycle and ad overrides only call the superclass.
 */
package com.talleren.android.FindDifferencesChristmasPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import org.cocos2dx.lib.R;

public class FindDifferencesChristmasPuzzle extends ObnerixActivity {

	static {
		// Runs once when the class is loaded, so the native code is in place before onCreate or
		// any static wrapper runs.
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs only on a fresh launch; when the activity is merely brought to front,
		// nothing is reinitialised.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) {
			instance = this;
			// The store code is fixed at "4", so the test below is false and isPlayStore keeps the
			// base class's value; with false, the Amazon link is used.
			store = "4";

			if (store.equalsIgnoreCase("2")) {
				isPlayStore = true;
			}

			if (isPlayStore)
				moreAppsUrl = getString(R.string.more_play_obnerix);
			else
				moreAppsUrl = getString(R.string.more_amazon_obnerix);

			setMoreGravity(Gravity.LEFT, 12);

			// The store code is passed on to the dialog task.
			new AISDialogTask().execute(store);
			setupLocalNotification();
			setupAdmob(Gravity.BOTTOM);
			setDefaultLanguage();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(this.getClass().getSimpleName(), "onDestroy");
	}

	public static FindDifferencesChristmasPuzzle showMore() {
		return (FindDifferencesChristmasPuzzle) showMoreG();
	}

	public static FindDifferencesChristmasPuzzle hideMore() {
		return (FindDifferencesChristmasPuzzle) hideMoreG();
	}

	/**
	 * Gets the activity through onKeyDownG rather than reading the instance field directly.
	 */
	public static FindDifferencesChristmasPuzzle getInstance() {
		Log.e("Called", "getInstance");
		return (FindDifferencesChristmasPuzzle) onKeyDownG();
	}

	public static FindDifferencesChristmasPuzzle mainScreenTrue() {
		return (FindDifferencesChristmasPuzzle) mainScreenTrueG();
	}

	public static FindDifferencesChristmasPuzzle mainScreenFalse() {
		return (FindDifferencesChristmasPuzzle) mainScreenFalseG();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public FindDifferencesChristmasPuzzle showAdDialog() {
		return (FindDifferencesChristmasPuzzle) super.showAdDialogG(false);
	}

	public static void call_multilang(String lang) {
		call_multilangG(lang);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void hide_alertbox() {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {

		super.onResume();

	}

	/**
	 * Returns the instance stored by onCreate on a fresh launch.
	 */
	public static FindDifferencesChristmasPuzzle getAd() {
		Log.e("tester", "getad");

		return (FindDifferencesChristmasPuzzle) instance;

	}

	@Override
	public void adhide() {
		super.adhide();
	}

	@Override
	public void adshow() {
		super.adshow();
	}

	@Override
	public void adup() {
		super.adup();
	}

	@Override
	public void addown() {
		super.addown();
	}

}
