/*
 * Runs Scan_Activity with a given scan extra and fires the surface callback. It checks that the
 * camera previews on the SurfaceView's holder at 90 degrees, and that the Scan tap shows the
 * table's image. Scans 1 and 12 cover both ends of the table. The back test checks that the camera
 * is released and Segunda opens.
 */
package com.alrevex.multi.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

public class ScanActivityTest extends PhoneHost {

	@Test
	public void scanTapShowsTheChosenPartOverThePreview() {
		assertEquals(R.drawable.x_craneo, scannedImage(1));
		assertEquals(R.drawable.x_nachos, scannedImage(12));
	}

	private int scannedImage(int scan) {
		Scan_Activity screen = Robolectric.buildActivity(Scan_Activity.class,
				new Intent().putExtra("scan", scan)).setup().get();
		// Without this, CameraPreview never sets the preview display, and the holder check below
		// fails.
		createSurface(screen);
		ShadowCamera camera = shadowOf(screen.camera);
		assertTrue(camera.isPreviewing());
		assertSame(((SurfaceView) screen.findViewById(R.id.surfaceView)).getHolder(), camera.getPreviewDisplay());
		assertEquals(90, camera.getDisplayOrientation());
		assertEquals(View.INVISIBLE, screen.xrayImage.getVisibility());

		click(screen, "Scan");
		assertEquals(View.VISIBLE, screen.xrayImage.getVisibility());
		return shadowOf(screen.xrayImage.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void backReleasesTheCameraAndOpensSegunda() {
		Scan_Activity screen = Robolectric.buildActivity(Scan_Activity.class,
				new Intent().putExtra("scan", 3)).setup().get();
		Camera camera = screen.camera;

		screen.onBackPressed();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(Segunda_Activity.class.getName(), nextScreen(screen));
		assertTrue(screen.isFinishing());
	}
}
