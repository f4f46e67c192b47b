// Stand-in for com.android.volley (VolleyPlus) toolbox.Volley, written from the app's calls.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;

public class Volley {

	/**
	 * A started queue with its own in-memory cache. The context is not needed for that cache.
	 */
	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue(new Cache());
	}
}
