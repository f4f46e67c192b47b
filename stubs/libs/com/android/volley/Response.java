// Stand-in for com.android.volley (VolleyPlus) Response, written from the app's calls.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response<T> {

	public interface Listener<T> {
		public void onResponse(T response);
	}

	public interface ErrorListener {
		public void onErrorResponse(VolleyError error);
	}

	public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
		return new Response<T>(result, cacheEntry, null);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, null, error);
	}

	/**
	 * Volley's Response also has an intermediate flag; this stub has none.
	 */
	public final T result;
	public final Cache.Entry cacheEntry;
	public final VolleyError error;

	private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
		this.result = result;
		this.cacheEntry = cacheEntry;
		this.error = error;
	}

	public boolean isSuccess() {
		return error == null;
	}
}
