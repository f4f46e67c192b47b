/*
 * Runs two user actions started from a Screen. One opens a URL in any app that can view it. The
 * other writes the bitmap shown in an image view to a PNG file and offers it through a share
 * chooser, using a FileProvider URI.
 */
package pt.inm.jscml.helpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.android.volley.ui.NetworkImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pt.inm.jscml.R;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.DLog;

public final class ActionsHelper {
	private static final String TAG = "ActionsHelper";

	/**
	 * If no installed app can handle the URL, the failure is only logged and nothing is shown to
	 * the user.
	 */
	public static void launchUrlReader(Screen screen, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			screen.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DLog.e(TAG, "lauchUrlReader() activity not found: " + e.getMessage());
		}
	}

	/**
	 * This does nothing when the view has no drawable yet, for example while the network image is
	 * still loading.
	 */
	public static void shareButtonClicked(Screen screen, String fileStorePath, NetworkImageView imageView) {
		try {
			BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
			if (drawable != null) {
				File imageFile = new File(fileStorePath);
				// createNewFile returns false when the file already exists. The FileOutputStream
				// below then overwrites the existing contents.
				imageFile.createNewFile();
				Bitmap bitmap = drawable.getBitmap();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, bytes);
				byte[] bitmapdata = bytes.toByteArray();

				// write the bytes in file
				FileOutputStream fos = new FileOutputStream(imageFile);
				fos.write(bitmapdata);
				fos.flush();
				fos.close();

				// Create the share intent and start the share activity
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				// This grants the receiving app read access to the content URI, without which it
				// could not open the file.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The authority, the package name plus ".fileprovider", must match a FileProvider
				// declared in the manifest, and the file must lie under one of that provider's
				// configured paths.
				share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(screen, screen.getPackageName() + ".fileprovider", imageFile));
				share.setType("image/png");
				screen.startActivity(Intent.createChooser(share, screen.getString(R.string.share_file)));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
