/*
 * Drives Bags_Activity under Robolectric with native graphics and a shadow camera whose picture is
 * a solid-colour JPEG. It then checks the resulting x-ray bitmap pixel by pixel. The main test
 * scans twice: first with AsyncTask work run inline, then with it queued in slowPhone and run only
 * after the animations have had ten seconds. The other tests check adjustContrast alone, and that
 * back before a scan releases the camera.
 */
package com.alrevex.multi.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BagsActivityTest.PhotoCamera.class)
public class BagsActivityTest extends PhoneHost {

	/**
	 * Holds the AsyncTask work the slow-phone executor parks; assertXray runs it after idling the
	 * looper.
	 */
	private final List<Runnable> slowPhone = new ArrayList<>();

	/** A back camera whose picture is a 40x30 photo in one colour. */
	@Implements(Camera.class)
	public static class PhotoCamera extends ShadowCamera {
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// The photo is 40 wide and 30 high; the x-ray is asserted as 30 by 40, so the photo
			// comes out turned on its side.
			BufferedImage photo = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 40; x++) {
				for (int y = 0; y < 30; y++) {
					photo.setRGB(x, y, 0xC86400);
				}
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				ImageIO.write(photo, "jpg", bytes);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			// Only the jpeg callback is called; the shutter and raw callbacks are never used.
			jpeg.onPictureTaken(bytes.toByteArray(), null);
		}
	}

	@Test
	public void scanTurnsThePhotoIntoAnXrayWithObjectsThenGoesHome() {
		// Runnable::run executes each AsyncTask body at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The photo (200,100,0) inverted is (56,156,255); tinted by (0,0.6,0.6) and laid at alpha
		// 150 over itself it gives (23,119,195). The objects show through in the middle.
		assertXray(Color.rgb(95, 71, 106));
		// A slow phone: the photo is processed only after the scanner animations have ended.
		ShadowPausedAsyncTask.overrideExecutor(slowPhone::add);
		assertXray(Color.rgb(99, 146, 90));
	}

	private void assertXray(int objectsColour) {
		// The visit count is read first so the increment after the scan can be checked.
		Bags_Activity bags = Robolectric.setupActivity(Bags_Activity.class);
		int visits = PreferenceManager.getDefaultSharedPreferences(bags).getInt("visitas", 0);
		// The first tap on this button shows a popup and starts no screen; OK hides it again.
		bags.findViewById(R.id.f_boton).performClick();
		assertNull(shadowOf(bags).getNextStartedActivity());
		click(bags, "OK");
		assertEquals(View.GONE, bags.popupLayout.getVisibility());

		bags.findViewById(R.id.f_boton).performClick();
		// Ten seconds of fake time lets the scanner animations end before any queued processing
		// runs.
		idle(10000);
		// Runs the parked work, which is empty in the inline pass; idle(0) then delivers what it
		// posted back to the main thread.
		slowPhone.forEach(Runnable::run);
		idle(0);
		Bitmap xray = ((BitmapDrawable) bags.resultImage.getDrawable()).getBitmap();
		assertEquals(View.VISIBLE, bags.resultImage.getVisibility());
		assertEquals(30, xray.getWidth());
		assertEquals(40, xray.getHeight());
		// The corner holds the plain tinted photo, with the expected colour worked out in the
		// comment above.
		assertColour(Color.rgb(23, 119, 195), xray.getPixel(0, 0));
		// The point at 14,18 lies in the middle, where the objects show through.
		assertColour(objectsColour, xray.getPixel(14, 18));
		assertEquals(visits + 1, PreferenceManager.getDefaultSharedPreferences(bags).getInt("visitas", 0));
		// After a scan, the button's background turns into the home button, and the next tap
		// leaves for Principal_Activity.
		assertEquals(R.drawable.boton_home, shadowOf(bags.buttonFrame.getBackground()).getCreatedFromResId());

		bags.findViewById(R.id.f_boton).performClick();
		assertEquals(Principal_Activity.class.getName(), nextScreen(bags));
		assertTrue(bags.isFinishing());
	}

	private static void assertColour(int expected, int actual) {
		// A tolerance of 8 per channel absorbs JPEG loss and blending rounding.
		assertEquals(Color.red(expected), Color.red(actual), 8);
		assertEquals(Color.green(expected), Color.green(actual), 8);
		assertEquals(Color.blue(expected), Color.blue(actual), 8);
	}

	@Test
	public void adjustContrastMinusOneInvertsAndKeepsAlpha() {
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		pixel.setPixel(0, 0, Color.argb(255, 200, 0, 100));
		// A contrast of -1 maps each channel c to 255 - c: 200 to 56, 0 to 255, 100 to 156. The
		// source pixel is left unchanged, so a new bitmap is returned.
		assertEquals(Color.argb(255, 56, 255, 156), Bags_Activity.adjustContrast(pixel, -1f).getPixel(0, 0));
		assertEquals(Color.argb(255, 200, 0, 100), pixel.getPixel(0, 0));

		// With alpha 102, Android stores premultiplied colour, so red is only checked to within 3
		// after the round trip; the alpha itself must survive exactly.
		pixel.setPixel(0, 0, Color.argb(102, 200, 0, 100));
		int inverted = Bags_Activity.adjustContrast(pixel, -1f).getPixel(0, 0);
		assertEquals(102, Color.alpha(inverted));
		assertEquals(56, Color.red(inverted), 3);
	}

	@Test
	public void backBeforeScanReleasesTheCameraAndOpensSegunda() throws Exception {
		Bags_Activity bags = Robolectric.setupActivity(Bags_Activity.class);
		Field field = Bags_Activity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(bags);

		bags.onBackPressed();
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(Segunda_Activity.class.getName(), nextScreen(bags));
	}
}
