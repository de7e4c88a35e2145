// Plain stand-in for the ad network's interstitial: it loads when the device reports a connected
// network, fails otherwise, and shows a plain dialog with the word "Ad".
package com.google.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InterstitialAd {

	public interface AdListener {
		void onReceiveAd(InterstitialAd ad);

		void onFailedToReceiveAd(InterstitialAd ad);
	}

	private final Context context;
	private AdListener listener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * This stub answers at once, inside loadAd on the caller's thread, so AdLoader's flag is set
	 * before its constructor returns. The real interstitial loads over the network and calls back
	 * later.
	 */
	public void loadAd() {
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean connected = network != null && network.isConnected();
		Log.i("InterstitialAd", "load: " + (connected ? "loaded" : "failed"));
		if (connected) {
			listener.onReceiveAd(this);
		} else {
			listener.onFailedToReceiveAd(this);
		}
	}

	public void show(Activity activity) {
		// Shows only a plain dialog, where the real interstitial opens a full-screen ad.
		new AlertDialog.Builder(activity).setMessage("Ad").show();
	}
}
