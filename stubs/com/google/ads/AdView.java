// Plain stand-in for the ad network's banner view: a coloured strip with the word "Ad", no network.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 215, 0));
		setMinHeight(48);
	}

	/**
	 * Here it only logs; the real banner requests an ad over the network and then shows it.
	 */
	public void loadAd() {
		Log.i("AdView", "banner load");
	}
}
