// Plain stand-in for the Facebook SDK class that the code calls as com.facebook.h: it logs the call.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class h {

	public static void a(Context context) {
		Log.i("facebook.h", "a " + context.getPackageName());
	}
}
