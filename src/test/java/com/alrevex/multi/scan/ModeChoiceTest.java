/*
 * Checks the menu navigation. Each Segunda button opens its mode and finishes the menu. Each
 * mode's six buttons open Scan_Activity with consecutive scan numbers, 1 to 6 for Normal and 7 to
 * 12 for Funny, matching Scan_Activity's image table. Back from any of these screens opens the one
 * before it.
 */
package com.alrevex.multi.scan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.ads.AdView;

public class ModeChoiceTest extends PhoneHost {

	@Test
	public void segundaOpensTheThreeModesAndBackOpensTheLauncher() {
		String[] buttons = { "Normal", "Funny", "Bags" };
		Class<?>[] modes = { Normal_Activity.class, Funny_Activity.class, Bags_Activity.class };
		for (int i = 0; i < buttons.length; i++) {
			// A fresh menu is built for each button because every click finishes the screen.
			Segunda_Activity segunda = Robolectric.setupActivity(Segunda_Activity.class);
			// The banner slot must hold an AdView as its first child.
			assertTrue(((LinearLayout) segunda.findViewById(R.id.hueco_banner)).getChildAt(0) instanceof AdView);
			click(segunda, buttons[i]);
			assertEquals(modes[i].getName(), nextScreen(segunda));
			assertTrue(segunda.isFinishing());
		}
		assertBackOpens(Segunda_Activity.class, Principal_Activity.class);
	}

	@Test
	public void normalButtonsOpenScans1To6() {
		assertScans(Normal_Activity.class, 1, "Skull", "Chest", "Left hand", "Right hand", "Left foot", "Right foot");
	}

	@Test
	public void funnyButtonsOpenScans7To12() {
		assertScans(Funny_Activity.class, 7, "Cigarette", "Pencil", "Alien", "Left hand", "Right hand", "Nachos");
	}

	private static void assertScans(Class<? extends Activity> screen, int firstScan, String... buttons) {
		for (int i = 0; i < buttons.length; i++) {
			Activity choice = Robolectric.setupActivity(screen);
			click(choice, buttons[i]);
			Intent scan = shadowOf(choice).getNextStartedActivity();
			assertEquals(Scan_Activity.class.getName(), scan.getComponent().getClassName());
			// For example, Funny's third button "Alien" expects 7 + 2 = 9.
			assertEquals(firstScan + i, scan.getIntExtra("scan", 0));
			assertTrue(choice.isFinishing());
		}
		assertBackOpens(screen, Segunda_Activity.class);
	}

	static void assertBackOpens(Class<? extends Activity> screen, Class<?> previous) {
		Activity leaving = Robolectric.setupActivity(screen);
		leaving.onBackPressed();
		assertEquals(previous.getName(), nextScreen(leaving));
		assertTrue(leaving.isFinishing());
	}
}
