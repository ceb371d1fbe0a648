// Stand-in for the old AdMob SDK (com.google.ads): a plain view that holds the ad's place and
// loads no ad.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("AD");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Never called, unlike AdMob's AdView, which reports ad events.
	 */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
