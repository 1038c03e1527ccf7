// A stand-in for the mobile-ads SDK's banner, which is not served here and whose ad service
// can't be had: a plain box with the word "Ad". Only what Game calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setPadding(60, 4, 60, 4);
	}
}
