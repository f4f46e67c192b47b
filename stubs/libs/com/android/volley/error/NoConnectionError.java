// Stand-in for com.android.volley (VolleyPlus) error.NoConnectionError, written from the app's calls.
package com.android.volley.error;

/**
 * The server could not be reached or the connection broke before an answer was read.
 */
public class NoConnectionError extends VolleyError {

	public NoConnectionError(Throwable reason) {
		super(reason);
	}
}
