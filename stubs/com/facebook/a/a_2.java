// Plain stand-in for the Facebook SDK class that the code calls as com.facebook.a.a_2: it logs each call.
package com.facebook.a;

import android.content.Context;
import android.util.Log;

public class a_2 {

	public static void a(Context context) {
		Log.i("facebook.a_2", "a " + context.getClass().getSimpleName());
	}

	public static void a(Context context, String appId) {
		Log.i("facebook.a_2", "a " + context.getClass().getSimpleName() + " " + appId);
	}

	public static void b(Context context) {
		Log.i("facebook.a_2", "b " + context.getClass().getSimpleName());
	}
}
