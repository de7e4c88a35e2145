/*
 * Screens extend this class to share two ad helpers. loadBanner adds a fresh banner to the given
 * layout and loads it. showExitAd does nothing until the shared interstitial has loaded.
 */
package com.alrevex.multi.scan;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdView;

/** The base of every screen: puts the ad banner in its place and shows the exit ad. */
public class Anuncios extends Activity {

	public void loadBanner(LinearLayout bannerLayout) {
		AdView banner = new AdView(this);
		bannerLayout.addView(banner);
		banner.loadAd();
	}

	public void showExitAd(Activity activity) {
		AdLoader adLoader = AdLoader.getInstance(activity);
		if (adLoader.isLoaded()) {
			adLoader.interstitial.show(activity);
		}
	}
}
