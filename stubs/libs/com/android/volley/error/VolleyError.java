// Stand-in for com.android.volley (VolleyPlus) error.VolleyError, written from the app's calls.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

/**
 * Failure of a request. networkResponse is set when the server answered, as with a non-2xx
 * status.
 */
public class VolleyError extends Exception {

	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}
}
