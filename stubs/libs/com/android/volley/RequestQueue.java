// Stand-in for com.android.volley (VolleyPlus) RequestQueue, written from the app's calls.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.NoConnectionError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs each added request with HttpURLConnection on one of a few worker threads and delivers
 * the outcome on the main thread. Fresh cached answers to GET requests are used without a
 * network call.
 */
public class RequestQueue {

	private static final int THREAD_POOL_SIZE = 4;
	private static final String[] METHOD_NAMES = { "GET", "POST", "PUT", "DELETE" };

	private final Cache mCache;
	private final ExecutorService mExecutor;
	private final Handler mMainHandler;

	public RequestQueue(Cache cache) {
		mCache = cache;
		mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "Volley");
				thread.setDaemon(true);
				return thread;
			}
		});
		mMainHandler = new Handler(Looper.getMainLooper());
	}

	public Cache getCache() {
		return mCache;
	}

	/**
	 * Each request is processed as soon as it is added, unlike Volley's RequestQueue, which
	 * dispatches nothing until start() is called.
	 */
	public <T> Request<T> add(final Request<T> request) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				process(request);
			}
		});
		return request;
	}

	private <T> void process(Request<T> request) {
		if (request.isCanceled()) {
			return;
		}
		boolean cacheable = request.getMethod() == Request.Method.GET;
		Response<T> response;
		try {
			Cache.Entry entry = cacheable ? mCache.get(request.getCacheKey()) : null;
			// A cached entry past its soft TTL goes straight to the network, with nothing
			// delivered first, unlike Volley, which delivers the cached answer and then refreshes
			// it.
			if (entry != null && !entry.refreshNeeded()) {
				response = request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.responseHeaders, false));
			} else {
				response = request.parseNetworkResponse(performWithRetries(request));
				if (cacheable && response.isSuccess() && response.cacheEntry != null) {
					mCache.put(request.getCacheKey(), response.cacheEntry);
				}
			}
		} catch (VolleyError error) {
			response = Response.error(error);
		} catch (Exception e) {
			response = Response.error(new VolleyError(e));
		}
		deliver(request, response);
	}

	private NetworkResponse performWithRetries(Request<?> request) throws VolleyError {
		while (true) {
			try {
				return perform(request, request.getRetryPolicy().getCurrentTimeout());
			} catch (TimeoutError error) {
				request.getRetryPolicy().retry(error);
				VolleyLog.d("retrying after timeout: %s", request.getUrl());
			}
		}
	}

	private NetworkResponse perform(Request<?> request, int timeoutMs) throws VolleyError {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setRequestMethod(METHOD_NAMES[request.getMethod()]);
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (request.getMethod() == Request.Method.POST || request.getMethod() == Request.Method.PUT) {
				byte[] body = request.getBody();
				if (body != null) {
					// A Content-Type given in the headers is kept.
					if (connection.getRequestProperty("Content-Type") == null) {
						connection.setRequestProperty("Content-Type", request.getBodyContentType());
					}
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body);
					out.close();
				}
			}

			int statusCode = connection.getResponseCode();
			if (statusCode == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");
			}
			Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null && !header.getValue().isEmpty()) {
					headers.put(header.getKey(), header.getValue().get(0));
				}
			}
			InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] data = in != null ? readFully(in) : new byte[0];

			NetworkResponse networkResponse = new NetworkResponse(statusCode, data, headers, statusCode == HttpURLConnection.HTTP_NOT_MODIFIED);
			// Every status outside 200 to 299 is thrown as a plain VolleyError, 304 included,
			// unlike Volley, which answers a 304 from the cache entry and uses error subclasses
			// such as AuthFailureError for the rest.
			if (statusCode < 200 || statusCode > 299) {
				throw new VolleyError(networkResponse);
			}
			return networkResponse;
		} catch (SocketTimeoutException e) {
			throw new TimeoutError();
		} catch (MalformedURLException e) {
			throw new VolleyError(e);
		} catch (IOException e) {
			throw new NoConnectionError(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		try {
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}

	private <T> void deliver(final Request<T> request, final Response<T> response) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.isCanceled()) {
					return;
				}
				if (response.isSuccess()) {
					request.deliverResponse(response.result);
				} else {
					VolleyLog.d("request failed: %s %s", request.getUrl(), response.error);
					request.deliverError(response.error);
				}
			}
		});
	}
}
