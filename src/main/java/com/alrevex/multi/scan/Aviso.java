/*
 * Process-wide static arrays read by every screen; the tests reset both before each run.
 */
package com.alrevex.multi.scan;

/** The ad settings: the launcher's and the banner's ad network data, null until set. */
public class Aviso {
	public static String[] launcherData;
	public static String[] bannerData;
}
