/*
 * Screen for choosing one of six joke scans. Each button handler opens Scan_Activity with a
 * different int "scan" extra from 7 to 12 and closes this screen. Back returns to
 * Segunda_Activity. A banner is loaded into the hueco_banner slot, and the start and stop hooks
 * report the screen to the analytics tracker.
 */
package com.alrevex.multi.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * The Anuncios base class supplies loadBanner.
 */
public class Funny_Activity extends Anuncios{
	
	/**
	 * Container the banner is loaded into.
	 */
	LinearLayout bannerLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remover titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remover notificaciones
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The layout is set after the window features; requestWindowFeature must run before
		// content is added.
		setContentView(R.layout.funny_seleccion_layout);

		bannerLayout = (LinearLayout) findViewById(R.id.hueco_banner);
		loadBanner(bannerLayout);
	}
	public void doTabaco(View v){
		Intent funny = new Intent(this,Scan_Activity.class);
		// Values 7 to 12 belong to this screen; Normal_Activity sends 1 to 6 to the same
		// Scan_Activity extra.
		funny.putExtra("scan", 7);
		startActivity(funny);
		overridePendingTransition(0,0);

		// Each choice finishes this screen, so back from the scan screen does not return here.
		finish();
	}
	public void doPencil(View v){
		Intent funny = new Intent(this,Scan_Activity.class);
		funny.putExtra("scan", 8);
		startActivity(funny);
		overridePendingTransition(0,0);

		finish();
	}
	public void doAlien(View v){
		Intent funny = new Intent(this,Scan_Activity.class);
		funny.putExtra("scan", 9);
		startActivity(funny);
		overridePendingTransition(0,0);

		finish();
	}
	public void doManoIzq(View v){
		Intent funny = new Intent(this,Scan_Activity.class);
		funny.putExtra("scan", 10);
		startActivity(funny);
		overridePendingTransition(0,0);

		finish();
	}
	public void doManoDer(View v){
		Intent funny = new Intent(this,Scan_Activity.class);
		funny.putExtra("scan", 11);
		startActivity(funny);
		overridePendingTransition(0,0);

		finish();
	}
	public void doNachos(View v){
		Intent funny = new Intent(this,Scan_Activity.class);
		funny.putExtra("scan", 12);
		startActivity(funny);
		overridePendingTransition(0,0);

		finish();
	}
	@Override
	public void onBackPressed(){
		// Back always goes to Segunda_Activity rather than the previous task entry, and this
		// screen finishes.
		Intent segunda= new Intent(this,Segunda_Activity.class);
		startActivity(segunda);
		overridePendingTransition(0,0);

		finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	    // Paired with activityStop in onStop, so the tracker sees each visible period.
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
