package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** Stand-in for AdMob's banner, which can't be had here: a grey view that loads nothing. */
public class AdView extends View {

	/**
	 * Ignores adUnitId and loads nothing, unlike AdMob's banner, which fetches ads.
	 */
	public AdView(Context context, String adUnitId) {
		super(context);
		setBackgroundColor(Color.GRAY);
		setMinimumWidth(320);
		setMinimumHeight(50);
	}
}
