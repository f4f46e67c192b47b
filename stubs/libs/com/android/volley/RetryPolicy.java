// Stand-in for com.android.volley (VolleyPlus) RetryPolicy, written from the app's calls.
package com.android.volley;

import com.android.volley.error.VolleyError;

public interface RetryPolicy {

	/** Connect and read timeout for the next attempt, in ms. */
	public int getCurrentTimeout();

	/**
	 * Prepares the next attempt after error, or throws error when no attempt is left.
	 */
	public void retry(VolleyError error) throws VolleyError;
}
