/*
 * A process-wide singleton wraps one interstitial ad. The first getInstance call builds it,
 * registers the singleton as the ad's listener and starts the load. The listener callbacks then
 * raise the loaded or failed flag, which callers poll; Anuncios shows the ad only after isLoaded
 * turns true.
 */
package com.alrevex.multi.scan;

import android.content.Context;

import com.google.ads.InterstitialAd;

/** Holds the one interstitial ad; the first getInstance call starts loading it. */
public class AdLoader implements InterstitialAd.AdListener {

	private static AdLoader instance;

	final InterstitialAd interstitial;

	// Read by WaitForAdsTask's background thread while the ad network's answer sets them.
	private volatile boolean loaded = false;
	private volatile boolean failed = false;

	private AdLoader(Context context) {
		interstitial = new InterstitialAd(context.getApplicationContext());
		// The listener is set before loadAd, so an answer that arrives during the load call itself
		// is not lost.
		interstitial.setAdListener(this);
		interstitial.loadAd();
	}

	/**
	 * Synchronized so that two threads cannot build two ads. Calls after the first ignore the
	 * context they pass.
	 */
	public static synchronized AdLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AdLoader(context);
		}
		return instance;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean hasFailed() {
		return failed;
	}

	public void onReceiveAd(InterstitialAd ad) {
		loaded = true;
	}

	public void onFailedToReceiveAd(InterstitialAd ad) {
		failed = true;
	}
}
