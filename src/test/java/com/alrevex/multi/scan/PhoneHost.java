/*
 * The base of every Robolectric test here. Before each test it resets the state the app keeps in
 * statics and gives the emulated phone a back camera and playable media. It also offers helpers to
 * tap a button by its exact text, read the next started screen, advance the main looper and fire
 * the preview surface callbacks.
 */
package com.alrevex.multi.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** Does the phone's part: its media, a back camera, and no ad settings yet. */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneHost {

	@Before
	public void setUpPhone() throws ReflectiveOperationException {
		// A new process: no interstitial loaded yet.
		Field adLoader = AdLoader.class.getDeclaredField("instance");
		adLoader.setAccessible(true);
		adLoader.set(null, null);
		// Every media source reports a 1000 ms duration and no preparation delay, so the app's
		// players can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers camera 0 as back-facing, so Camera.open() in the screens finds a camera.
		ShadowCamera.addCameraInfo(0, back);
		Aviso.launcherData = null;
		Aviso.bannerData = null;
	}

	static void click(Activity screen, String word) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any view containing the word, ignoring case, so the
		// exact-equals check below picks the right button.
		screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals(word)) {
				view.performClick();
				return;
			}
		}
		// No view with exactly this text fails the test.
		throw new AssertionError("no button " + word);
	}

	static String nextScreen(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	static void idle(long millis) {
		// Advances the main looper's fake clock, running every task due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The phone creates the preview surface. */
	static void createSurface(Activity screen) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
		// Calls surfaceCreated on every registered callback, including CameraPreview's, because
		// the fake holder does not report a surface on its own.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}
}
