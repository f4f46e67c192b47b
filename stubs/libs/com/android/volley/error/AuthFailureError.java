// Stand-in for com.android.volley (VolleyPlus) error.AuthFailureError, written from the app's calls.
package com.android.volley.error;

/**
 * Thrown by a request that can not build its headers or body.
 */
public class AuthFailureError extends VolleyError {

	public AuthFailureError() {
	}
}
