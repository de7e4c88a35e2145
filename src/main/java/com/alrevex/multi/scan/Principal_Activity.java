/*
 * Start screen of the app. It plays a splash animation with a sound and starts the app's SDK setup
 * calls. It may show a progress dialog while ads load, and a button opens Segunda_Activity.
 * Aviso's static launcherData and bannerData decide whether to wait for ads and whether to show
 * the banner; when either is null, it is replaced with a one-element array. Back shows an exit ad
 * and a confirmation dialog.
 */
package com.alrevex.multi.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.h;
import com.google.analytics.tracking.android.EasyTracker;
import com.tapjoy.TapjoyConnect;

public class Principal_Activity extends Anuncios {

	ImageView splashImage;
	LinearLayout bannerLayout;
	ProgressDialog progressDialog;

	/**
	 * Frame animation from R.anim.anim, started once the view is posted.
	 */
	AnimationDrawable splashAnimation;

	/**
	 * Released in onPause and recreated in onResume when null.
	 */
	private MediaPlayer lightSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Remover titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remover notificaciones
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.principal_layout);

		splashImage = (ImageView) findViewById(R.id.iv_anim);

		splashImage.setImageResource(R.anim.anim);

		splashAnimation = (AnimationDrawable) splashImage.getDrawable();

		lightSound = MediaPlayer.create(this, R.raw.luz);

		bannerLayout = (LinearLayout) findViewById(R.id.hueco_banner);

		h.a(getApplicationContext());

		// Posting defers start until the view is attached to the window; an AnimationDrawable
		// started earlier in onCreate may not run.
		splashImage.post(new Runnable() {
			public void run() {
				splashAnimation.start();
				lightSound.start();
			}
		});

		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
				"YOUR_TAPJOY_APP_ID",
				"YOUR_TAPJOY_SECRET_KEY");

		// The loading dialog appears only when the first launcher entry equals "admob", ignoring
		// case.
		if (Aviso.launcherData != null) {
			if (Aviso.launcherData[0].equalsIgnoreCase("admob")) {
				new WaitForAdsTask().execute();
			}
		} else {
			// When there is no data yet, a one-element array is stored so later reads of element 0
			// find a string.
			Aviso.launcherData = new String[] { "" };
		}

		if (Aviso.bannerData != null) {
			// The banner is loaded only when bannerData already exists; otherwise it is set to a
			// one-element array.
			loadBanner(bannerLayout);
		} else {
			Aviso.bannerData = new String[] { "" };
		}
	}

	public void doStart(View v) {
		Intent start = new Intent(this, Segunda_Activity.class);
		startActivity(start);
		overridePendingTransition(0, 0);

		finish();
	}

	@Override
	public void onBackPressed() {
		// The exit ad is requested before the dialog. The dialog cannot be cancelled, so only Yes
		// or No closes it.
		showExitAd(this);

		showExitDialog();
	}

	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Do you want to Exit?");
		builder.setPositiveButton("Yes", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Principal_Activity.this.finish();
			}
		});
		builder.setNegativeButton("No", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (lightSound == null) {
			lightSound = MediaPlayer.create(this, R.raw.luz);
		}

		com.facebook.a.a_2.a(this, "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The player is released and nulled; onResume creates a new one because of the null check.
		lightSound.stop();
		lightSound.release();
		lightSound = null;
	}

	@Override
	protected void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Shows a non-cancelable progress dialog on the UI thread and waits for the ad loader on a
	 * background thread. When the wait ends, it dismisses the dialog in onPostExecute.
	 */
	public class WaitForAdsTask extends AsyncTask<Void, Void, Void> {

		protected void onPostExecute(Void result) {
			dismissProgress(result);
		}

		protected void onPreExecute() {

			AdLoader.getInstance(Principal_Activity.this);

			// The dialog is stored in the activity's field, and dismissProgress closes it from
			// there.
			progressDialog = new ProgressDialog(Principal_Activity.this);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();

			super.onPreExecute();
		}

		// Waits until the ads are loaded or have failed; without network just waits 5 seconds.
		protected Void waitForAds(Void... params) {
			// With a network, the loop polls the loader until it reports loaded or failed, and the
			// task only finishes then.
			if (isNetworkAvailable(Principal_Activity.this)) {
				while (!AdLoader.getInstance(Principal_Activity.this).isLoaded()
						&& !AdLoader.getInstance(Principal_Activity.this).hasFailed()) {
				}
			} else {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		private boolean isNetworkAvailable(Activity act) {
			ConnectivityManager connectivityManager = (ConnectivityManager) act
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// False when there is no active network, because getActiveNetworkInfo then returns
			// null.
			return networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
		}

		protected void dismissProgress(Void result) {
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		/**
		 * Runs off the UI thread, so the waiting in waitForAds does not block the screen.
		 */
		protected Void doInBackground(Void... params) {
			return waitForAds(params);
		}
	}
}
