// Stand-in for com.android.volley (VolleyPlus) error.ParseError, written from the app's calls.
package com.android.volley.error;

/**
 * The server's answer could not be turned into the request's result.
 */
public class ParseError extends VolleyError {

	public ParseError(Throwable cause) {
		super(cause);
	}
}
