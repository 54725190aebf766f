/*
 * Unlike the SDK's AdView, loadAd ignores its request and makes no network call.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the old AdMob SDK's AdView, which no registry here serves, and for its ad service:
 * loadAd shows a plain placeholder banner where the ad would be, destroy takes it away.
 */
public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setText("Ad");
	}

	public void destroy() {
		setBackground(null);
		setText("");
	}
}
