/*
 * Joins two events that can arrive in either order: the camera being handed over and the surface
 * being created. showPreview binds the camera to the surface only when both are present, so
 * whichever event comes second does the binding. surfaceDestroyed clears the ready flag, so a
 * later setCamera waits for the next surfaceCreated.
 */
package com.alrevex.multi.scan;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/** Hands the camera the SurfaceView's surface as its preview display once the surface exists. */
public class CameraPreview extends View implements SurfaceHolder.Callback {

	private final SurfaceHolder holder;
	private Camera camera;
	private boolean surfaceReady = false;

	public CameraPreview(Context context, SurfaceView surfaceView) {
		super(context);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	/** null detaches the preview from the camera. */
	public void setCamera(Camera camera) {
		this.camera = camera;
		showPreview();
	}

	private void showPreview() {
		if (camera != null && surfaceReady) {
			try {
				// An IOException is only logged, so the preview stays blank and no error reaches
				// the caller.
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				Log.e("CameraPreview", "preview display", e);
			}
		}
	}

	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		surfaceReady = true;
		showPreview();
	}

	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		surfaceReady = false;
	}
}
