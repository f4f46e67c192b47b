// Stand-in for com.android.volley (VolleyPlus) NetworkResponse, written from the app's calls.
package com.android.volley;

import java.util.Map;

public class NetworkResponse {

	public final int statusCode;
	public final byte[] data;
	public final Map<String, String> headers;
	public final boolean notModified;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
		this.notModified = notModified;
	}
}
