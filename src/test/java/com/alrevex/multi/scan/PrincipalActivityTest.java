/*
 * Tests the launcher screen. It covers the splash animation and light sound on start, the Start
 * button, and the banner, which appears only when Aviso.bannerData is set. It also covers back,
 * which shows the exit ad and then a non-cancelable exit question. Two tests set
 * Aviso.launcherData and time the wait behind the "Loading..." dialog. With a network the stub ad
 * loads and the dialog closes; without one the ad fails, and the launcher still waits at least
 * five seconds.
 */
package com.alrevex.multi.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.ads.AdView;

public class PrincipalActivityTest extends PhoneHost {

	@Test
	public void opensWithSplashAndStartOpensSegunda() throws ReflectiveOperationException {
		// Only create has run here, so the MediaPlayer is read from the field before the later
		// lifecycle steps.
		ActivityController<Principal_Activity> controller = Robolectric.buildActivity(Principal_Activity.class).create();
		Field lightSound = Principal_Activity.class.getDeclaredField("lightSound");
		lightSound.setAccessible(true);
		MediaPlayer light = (MediaPlayer) lightSound.get(controller.get());
		Principal_Activity launcher = controller.start().resume().visible().get();

		assertTrue(launcher.splashAnimation.isRunning());
		assertTrue(light.isPlaying());
		// PhoneHost leaves bannerData null, so no banner view is added.
		assertEquals(0, launcher.bannerLayout.getChildCount());
		click(launcher, "Start");
		assertEquals(Segunda_Activity.class.getName(), nextScreen(launcher));
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void bannerShowsWhenAdSettingsExist() {
		Aviso.bannerData = new String[] { "admob" };
		LinearLayout banner = Robolectric.setupActivity(Principal_Activity.class).bannerLayout;

		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void backShowsExitAdThenAsksBeforeExit() {
		Principal_Activity launcher = Robolectric.setupActivity(Principal_Activity.class);

		launcher.onBackPressed();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The exit ad is the second-to-last dialog shown, and the exit question is the last.
		assertEquals("Ad", shadowOf((AlertDialog) shown.get(shown.size() - 2)).getMessage());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit?", shadowOf(exit).getMessage());
		assertFalse(shadowOf(exit).isCancelable());

		// No keeps the app open; idle(0) lets the dismissal run.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(exit.isShowing());
		assertFalse(launcher.isFinishing());

		launcher.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void admobLauncherWaitsForTheAdWithLoadingDialog() throws InterruptedException {
		Principal_Activity launcher = launchWaitingForAds(0);
		// Robolectric's default connectivity reports a connected network, so the stub interstitial
		// loads.
		assertTrue(AdLoader.getInstance(launcher).isLoaded());
	}

	@Test
	public void withoutNetworkTheLauncherWaitsFiveSecondsAndShowsNoExitAd() throws InterruptedException {
		Context phone = RuntimeEnvironment.getApplication();
		// With no active network, the stub interstitial reports a failure.
		shadowOf((ConnectivityManager) phone.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Principal_Activity launcher = launchWaitingForAds(5000);
		assertTrue(AdLoader.getInstance(launcher).hasFailed());

		launcher.onBackPressed();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Where the exit ad would be, the second-to-last dialog is the loading dialog, so no ad
		// dialog was shown.
		assertSame(launcher.progressDialog, shown.get(shown.size() - 2));
		assertEquals("Do you want to Exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static Principal_Activity launchWaitingForAds(long atLeastMillis) throws InterruptedException {
		Aviso.launcherData = new String[] { "admob" };
		long start = System.currentTimeMillis();
		ActivityController<Principal_Activity> controller = Robolectric.buildActivity(Principal_Activity.class).create();
		ProgressDialog loading = controller.get().progressDialog;

		assertTrue(loading.isShowing());
		assertEquals("Loading...", shadowOf(loading).getMessage());
		assertFalse(shadowOf(loading).isCancelable());
		controller.start().resume().visible();
		// Polls for up to 200 × 50 ms, about ten seconds of real time, idling the main looper
		// between sleeps so that work posted back from the waiting thread runs.
		for (int tries = 0; loading.isShowing() && tries < 200; tries++) {
			Thread.sleep(50);
			idle(0);
		}
		assertFalse(loading.isShowing());
		// Wall time is measured from before create, so the whole wait counts.
		assertTrue(System.currentTimeMillis() - start >= atLeastMillis);
		return controller.get();
	}
}
