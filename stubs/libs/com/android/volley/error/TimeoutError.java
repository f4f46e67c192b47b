// Stand-in for com.android.volley (VolleyPlus) error.TimeoutError, written from the app's calls.
package com.android.volley.error;

/**
 * Connecting or reading took longer than the retry policy's timeout.
 */
public class TimeoutError extends VolleyError {

	public TimeoutError() {
	}
}
