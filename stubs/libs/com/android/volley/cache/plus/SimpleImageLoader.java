// Stand-in for com.android.volley (VolleyPlus) cache.plus.SimpleImageLoader, written from the app's calls.
package com.android.volley.cache.plus;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * ImageLoader with its own queue that can load straight into an ImageView.
 */
public class SimpleImageLoader extends ImageLoader {

	/** The URL each view was last asked to show, so a late answer for an older URL is dropped. */
	private final Map<ImageView, String> mViewUrls = new WeakHashMap<ImageView, String>();

	public SimpleImageLoader(Context context) {
		super(Volley.newRequestQueue(context), context.getResources());
	}

	/**
	 * Shows placeHolder in imageView until the image is loaded; on failure the placeholder stays.
	 */
	public ImageContainer get(final String requestUrl, final ImageView imageView, Drawable placeHolder) {
		mViewUrls.put(imageView, requestUrl);
		imageView.setImageDrawable(placeHolder);
		return get(requestUrl, new ImageListener() {
			@Override
			public void onResponse(ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null && requestUrl.equals(mViewUrls.get(imageView))) {
					// Each view gets its own drawable around the shared bitmap.
					imageView.setImageBitmap(response.getBitmap().getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
}
