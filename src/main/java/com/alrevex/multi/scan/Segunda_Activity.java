/*
 * The menu screen between the launcher and the three modes. It shows a banner, and its buttons
 * open Normal, Funny or Bags mode; back opens Principal_Activity. Every move goes through abrir,
 * which starts the target with no transition and then finishes this screen. The menu therefore
 * never stays underneath; each mode's own back handling opens it again.
 */
package com.alrevex.multi.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class Segunda_Activity extends Anuncios {

	LinearLayout bannerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remover titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remover notificaciones
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.segunda_layout);

		bannerLayout = (LinearLayout) findViewById(R.id.hueco_banner);
		loadBanner(bannerLayout);
	}

	public void doNormal(View v) {
		abrir(Normal_Activity.class);
	}

	public void doFunny(View v) {
		abrir(Funny_Activity.class);
	}

	public void doBags(View v) {
		abrir(Bags_Activity.class);
	}

	@Override
	public void onBackPressed() {
		abrir(Principal_Activity.class);
	}

	/**
	 * overridePendingTransition must follow startActivity so that the switch shows no animation.
	 */
	private void abrir(Class<?> pantalla) {
		startActivity(new Intent(this, pantalla));
		overridePendingTransition(0, 0);

		// Finishing makes each move a replacement, not a push, so the back stack never grows.
		finish();
	}

	/**
	 * The analytics start and stop calls are paired with onStart and onStop.
	 */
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

	@Override
	protected void onResume() {
		super.onResume();

		com.facebook.a.a_2.a(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.facebook.a.a_2.b(this);
	}
}
