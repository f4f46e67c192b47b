// Stand-in for com.android.volley (VolleyPlus) toolbox.HttpHeaderParser, written from the app's calls.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HttpHeaderParser {

	private static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";

	/**
	 * Builds the cache entry for a response from its Cache-Control, Date and Expires headers.
	 * Returns null when the response forbids caching.
	 */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;

		long serverDate = 0;
		long serverExpires = 0;
		long softExpire = 0;
		long finalExpire = 0;
		long maxAge = 0;
		long staleWhileRevalidate = 0;
		boolean hasCacheControl = false;
		boolean mustRevalidate = false;

		String headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = parseDateAsEpoch(headerValue);
		}

		headerValue = headers.get("Cache-Control");
		if (headerValue != null) {
			hasCacheControl = true;
			for (String token : headerValue.split(",")) {
				token = token.trim();
				try {
					if (token.equals("no-cache") || token.equals("no-store")) {
						return null;
					} else if (token.startsWith("max-age=")) {
						maxAge = Long.parseLong(token.substring(8));
					} else if (token.startsWith("stale-while-revalidate=")) {
						staleWhileRevalidate = Long.parseLong(token.substring(23));
					} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
						mustRevalidate = true;
					}
				} catch (NumberFormatException e) {
					// A malformed number leaves that directive out.
				}
			}
		}

		headerValue = headers.get("Expires");
		if (headerValue != null) {
			serverExpires = parseDateAsEpoch(headerValue);
		}

		if (hasCacheControl) {
			softExpire = now + maxAge * 1000;
			finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
		} else if (serverDate > 0 && serverExpires >= serverDate) {
			softExpire = now + (serverExpires - serverDate);
			finalExpire = softExpire;
		}

		// Unlike Volley, whose entry also records the ETag, Last-Modified and Date headers as
		// etag, lastModified and serverDate, this stub fills in only the data, both expiry times
		// and the headers.
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.softTtl = softExpire;
		entry.ttl = finalExpire;
		entry.responseHeaders = headers;
		return entry;
	}

	/**
	 * Parses an RFC 1123 date, giving 0 when it can not be read.
	 */
	private static long parseDateAsEpoch(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return format.parse(dateStr).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * The charset named in Content-Type, or ISO-8859-1 as HTTP defines.
	 */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			String[] params = contentType.split(";");
			for (int i = 1; i < params.length; i++) {
				String[] pair = params[i].trim().split("=");
				// This stub matches the parameter name ignoring case, where Volley compares it to
				// "charset" exactly.
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return pair[1];
				}
			}
		}
		return DEFAULT_CONTENT_CHARSET;
	}
}
