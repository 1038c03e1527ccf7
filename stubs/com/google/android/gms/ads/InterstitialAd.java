// A stand-in for the mobile-ads SDK's interstitial, which is not served here and whose ad service
// can't be had: shown, it covers the game with a plain "Ad" screen that the player closes with a
// tap. Only what Game calls.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {
	private Activity activity;

	public InterstitialAd(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		final Dialog screen = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView ad = new TextView(activity);
		ad.setText("Ad\n(tap to close)");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				screen.dismiss();
			}
		});
		screen.setContentView(ad);
		screen.show();
	}
}
