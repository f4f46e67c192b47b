// Stand-in for com.android.volley (VolleyPlus) cache.plus.ImageLoader, written from the app's calls.
package com.android.volley.cache.plus;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;

/**
 * Loads images by URL through a RequestQueue, keeping decoded bitmaps in a memory cache.
 */
public class ImageLoader {

	/**
	 * onResponse is called at once from get (isImmediate true), with the bitmap when it is
	 * cached and with none otherwise; a download then ends in onResponse with the bitmap
	 * (isImmediate false) or in onErrorResponse.
	 */
	public interface ImageListener extends Response.ErrorListener {
		public void onResponse(ImageContainer response, boolean isImmediate);
	}

	public class ImageContainer {
		private final String mRequestUrl;
		private BitmapDrawable mBitmap;

		private ImageContainer(String requestUrl, Bitmap bitmap) {
			mRequestUrl = requestUrl;
			setBitmap(bitmap);
		}

		private void setBitmap(Bitmap bitmap) {
			mBitmap = bitmap != null ? new BitmapDrawable(mResources, bitmap) : null;
		}

		/**
		 * The image, or null while it is not loaded.
		 */
		public BitmapDrawable getBitmap() {
			return mBitmap;
		}

		public String getRequestUrl() {
			return mRequestUrl;
		}
	}

	private static final int IMAGE_TIMEOUT_MS = 1000;
	private static final int IMAGE_MAX_RETRIES = 2;
	private static final float IMAGE_BACKOFF_MULT = 2f;

	private final RequestQueue mRequestQueue;
	private final Resources mResources;
	private final LruCache<String, Bitmap> mCache;

	public ImageLoader(RequestQueue queue, Resources resources) {
		mRequestQueue = queue;
		mResources = resources;
		// An eighth of the heap, counted in bytes.
		mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public ImageContainer get(String requestUrl, final ImageListener listener) {
		// LruCache takes no null key; a null URL fails in the request instead.
		Bitmap cached = requestUrl != null ? mCache.get(requestUrl) : null;
		final ImageContainer container = new ImageContainer(requestUrl, cached);
		listener.onResponse(container, true);
		if (cached != null) {
			return container;
		}

		Request<Bitmap> request = new Request<Bitmap>(Request.Method.GET, requestUrl, listener) {
			@Override
			protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
				if (bitmap == null) {
					return Response.error(new ParseError(new IOException("Could not decode image from " + getUrl())));
				}
				return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
			}

			@Override
			protected void deliverResponse(Bitmap bitmap) {
				mCache.put(getUrl(), bitmap);
				container.setBitmap(bitmap);
				listener.onResponse(container, false);
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(IMAGE_TIMEOUT_MS, IMAGE_MAX_RETRIES, IMAGE_BACKOFF_MULT));
		mRequestQueue.add(request);
		return container;
	}
}
