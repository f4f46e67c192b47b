package pt.inm.jscml.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.cache.plus.ImageLoader;
import com.android.volley.error.VolleyError;
import com.android.volley.ui.NetworkImageView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.utils.DLog;

/**
 * Loading, decoding, rotating and storing of the pictures the app shows or uploads: profile
 * photos, identification documents and lottery tickets.
 */
public final class ImagesHelper {

	private static final String TAG = ImagesHelper.class.getSimpleName();

	private static final int STORE_QUALITY = 90;

	private ImagesHelper() {
	}

	/**
	 * Path of the image picked in the gallery, read from the MediaStore data column of the
	 * returned content URI. A file URI gives its own path. Returns null when there is no URI or
	 * the provider has no path for it.
	 */
	public static String getFilePathFromCameraData(Context context, Intent data) {
		Uri selectedImage = data.getData();
		if (selectedImage == null) {
			return null;
		}

		if (ContentResolver.SCHEME_FILE.equals(selectedImage.getScheme())) {
			return selectedImage.getPath();
		}

		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		if (cursor == null) {
			return null;
		}

		String filePath = null;
		try {
			if (cursor.moveToFirst()) {
				filePath = cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
			}
		} finally {
			cursor.close();
		}
		return filePath;
	}

	/**
	 * Decodes the file at a reduced size: the largest power-of-two reduction that keeps both sides
	 * at least reqWidth by reqHeight. A 4000 by 3000 photo asked for 300 by 300 is decoded at 500
	 * by 375 (reduction 8). Returns null when the file is not an image.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
		// First pass reads only the size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Turns the bitmap upright using the orientation the camera wrote in the file's EXIF data.
	 * The same bitmap is returned when no rotation is needed; otherwise the source is recycled and
	 * the rotated copy returned.
	 */
	public static Bitmap rotateImageIfRequired(Context context, Bitmap bitmap, String filePath) {
		int orientation;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			DLog.e(TAG, "Cannot read EXIF data of " + filePath + ": " + e.getMessage());
			return bitmap;
		}

		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return rotateImage(bitmap, 90);
			case ExifInterface.ORIENTATION_ROTATE_180:
				return rotateImage(bitmap, 180);
			case ExifInterface.ORIENTATION_ROTATE_270:
				return rotateImage(bitmap, 270);
			default:
				return bitmap;
		}
	}

	private static Bitmap rotateImage(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * Writes the bitmap to file as JPEG, replacing what was there. A failure is only logged.
	 */
	public static void storeImage(Bitmap bitmap, File file) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, STORE_QUALITY, out);
			out.flush();
		} catch (IOException e) {
			DLog.e(TAG, "Cannot store image in " + file.getAbsolutePath() + ": " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					DLog.e(TAG, "Cannot close " + file.getAbsolutePath() + ": " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Decodes the image file off the main thread; the callback gets the bitmap, or the exception,
	 * on the main thread.
	 */
	public static void loadImageFromFile(Context context, String filePath, FutureCallback<Bitmap> callback) {
		Ion.with(context)
				.load(new File(filePath))
				.asBitmap()
				.setCallback(callback);
	}

	/**
	 * Shows the image at url in imageView through the app's image loader. The share button, when
	 * there is one (tablet layouts only), is shown once the image is there, since sharing sends
	 * the image. Without a url the image is cleared and the share button hidden.
	 */
	public static void tryLoadImage(String url, final NetworkImageView imageView, final View shareButton) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageDrawable(null);
			if (shareButton != null) {
				shareButton.setVisibility(View.GONE);
			}
			return;
		}

		SCApplication.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				BitmapDrawable bitmap = response.getBitmap();
				// The immediate answer has no bitmap unless the image was cached.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap.getBitmap());
					if (shareButton != null) {
						shareButton.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				DLog.e(TAG, "Cannot load image: " + error.getMessage());
				if (shareButton != null) {
					shareButton.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Replaces the image view's bitmap with a copy rotated by degrees (negative turns
	 * counter-clockwise) and, when scale is above 0, scaled by it; 0 keeps the size. The view must
	 * show a bitmap.
	 */
	public static void rotateAndOrScale(ImageView imageView, float degrees, float scale) {
		Bitmap source = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		if (scale > 0) {
			matrix.postScale(scale, scale);
		}

		Bitmap transformed = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		imageView.setImageBitmap(transformed);
	}
}
