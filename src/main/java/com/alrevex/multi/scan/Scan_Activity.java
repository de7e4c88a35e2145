/*
 * Shows the live back-camera preview and, on the Scan tap, lays the x-ray picture chosen by the
 * "scan" extra over it. The camera is opened in onStart, then started and handed to CameraPreview
 * in onResume. It is released either in onBackPressed or in onStop. releaseCamera sets the field
 * to null, so the null check in onStop skips a second release after back. Back always returns to
 * Segunda_Activity.
 */
package com.alrevex.multi.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class Scan_Activity extends Anuncios {

	// One x-ray image for each "scan" value: 1-6 from Normal_Activity, 7-12 from Funny_Activity.
	static final int[] XRAY_IMAGES = { R.drawable.x_craneo, R.drawable.x_torax,
			R.drawable.x_mano_izq, R.drawable.x_mano_der, R.drawable.x_pie_izq,
			R.drawable.x_pie_der, R.drawable.x_tabaco, R.drawable.x_pencil, R.drawable.x_alien,
			R.drawable.x_mano_izq_funny, R.drawable.x_mano_der_funny, R.drawable.x_nachos };

	private CameraPreview cameraPreview;
	Camera camera;
	ImageView xrayImage;
	int scan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remover titulo
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remover notificaciones
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.scan_layout);

		// A missing extra gives 1, the first image. A value outside 1 to 12 makes doScan throw
		// ArrayIndexOutOfBoundsException.
		scan = getIntent().getIntExtra("scan", 1);
		xrayImage = (ImageView) findViewById(R.id.iv_rayos);

		loadBanner((LinearLayout) findViewById(R.id.hueco_banner));

		cameraPreview = new CameraPreview(this, (SurfaceView) findViewById(R.id.surfaceView));
		// The added view fills the frame that holds the preview.
		cameraPreview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((FrameLayout) findViewById(R.id.f_foto)).addView(cameraPreview);

		cameraPreview.setKeepScreenOn(true);
	}

	public void doScan(View v) {
		// The scan values are 1-based, so scan 3 picks index 2, x_mano_izq.
		xrayImage.setImageResource(XRAY_IMAGES[scan - 1]);
		xrayImage.setVisibility(View.VISIBLE);
	}

	private void releaseCamera() {
		// Detaching first means a surface created later cannot be handed the released camera,
		// because showPreview skips a null camera.
		cameraPreview.setCamera(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void onBackPressed() {
		Intent segunda = new Intent(this, Segunda_Activity.class);
		startActivity(segunda);
		overridePendingTransition(0, 0);

		// Released before finish, so that onStop later finds camera null and does not release it
		// again.
		releaseCamera();
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Opened here and released in onStop (or on back), as Bags_Activity does.
		camera = Camera.open();
		// Rotates the preview 90 degrees, which ScanActivityTest checks.
		camera.setDisplayOrientation(90);

		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The preview is started here, and the display is bound as soon as the surface also
		// exists.
		camera.startPreview();
		cameraPreview.setCamera(camera);

		com.facebook.a.a_2.a(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.facebook.a.a_2.b(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (camera != null) {
			releaseCamera();
		}
		EasyTracker.getInstance(this).activityStop(this);
	}
}
