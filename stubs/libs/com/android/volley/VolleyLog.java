// Stand-in for com.android.volley (VolleyPlus) VolleyLog, written from the app's calls.
package com.android.volley;

import android.util.Log;

public class VolleyLog {

	public static String TAG = "Volley";

	public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

	public static void d(String format, Object... args) {
		if (DEBUG) {
			Log.d(TAG, String.format(format, args));
		}
	}
}
