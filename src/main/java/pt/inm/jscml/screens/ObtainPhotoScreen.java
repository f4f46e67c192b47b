/*
 * Obtains a photo from the camera or the gallery, scales, rotates and stores it in the app's
 * private files directory, and returns the stored path to the caller. onCreate reads the camera
 * flag and photo name from the intent and, on first creation only, calls its own dialog handlers
 * directly: positive opens the camera after a permission check, negative opens the gallery picker.
 * onActivityResult resolves the source file path and starts a loader that does the image work in
 * the background. onLoadFinished dismisses the progress dialog, sets the result extras and
 * finishes. _filePath and _dialogAlreadyShown are saved in the instance state so the camera's
 * output path survives recreation of the screen while the camera app is in front.
 */
package pt.inm.jscml.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.io.File;
import java.io.IOException;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants.DialogsEnum;
import pt.inm.jscml.helpers.ImagesHelper;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.interfaces.CloseConfirmDialogClickListener;
import pt.inm.jscml.screens.fragments.dialogs.ProgressDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.GenericAsyncTaskLoader;

public class ObtainPhotoScreen extends Screen implements
		CloseConfirmDialogClickListener, AlertDialogClickListener {
	private static final String TAG = ObtainPhotoScreen.class.getSimpleName();

	public static final String CAMERA = "TO_USE_CAMERA";
	public static final String RETURNED_PHOTO_URL = "returnedPhotoUrl";
	public static final String RETURNED_BLURRED_PHOTO_URL = "returnedBlurredPhotoUrl";
	/**
	 * Extra key whose value is used both as the temporary camera file's prefix and as the final
	 * stored file's name.
	 */
	public static final String PHOTO_NAME = ObtainPhotoScreen.class
			.getSimpleName() + "::PhotoUrl";
	private static final String LOADER_TAG = "LoadingPhoto";
	private static final int IMAGE_PICKER_SELECT = 1;
	private static final int CAMERA_TAKE_PICTURE = 2;
	private static final int PERMISSIONS_REQUEST_CAMERA = 100;

	private String _photoUrl;
	private boolean _toUseCamera;
	private String _filePath;
	private SCConfirmationDialogFragment _cameraDialog;
	/**
	 * Loader id; it shares the value 1 with IMAGE_PICKER_SELECT, but loader ids and activity
	 * request codes are separate namespaces.
	 */
	private static final int STORE_FILE_IMAGE = 1;
	private boolean _dialogAlreadyShown;
	private static final String DIALOG_ALREADY_SHOWN = "dialogAlreadyShown";
	private static final String FILE_PATH = "filePath";
	/**
	 * Set when a successful result yields no file path; onResume, which runs after
	 * onActivityResult, then closes the screen as cancelled.
	 */
	private boolean _toCancel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obtain_photo);
		if (savedInstanceState != null) {
			_dialogAlreadyShown = savedInstanceState
					.getBoolean(DIALOG_ALREADY_SHOWN);
			_filePath = savedInstanceState.getString(FILE_PATH);
		} else {
			_dialogAlreadyShown = false;
		}

		Intent intent = getIntent();
		_toUseCamera = intent.getBooleanExtra(CAMERA, false);
		_photoUrl = intent.getStringExtra(PHOTO_NAME);

		if (_photoUrl != null) {
			// The picker or camera is launched only on first creation; after recreation the
			// pending result still arrives through onActivityResult, so launching again would open
			// a second one.
			if (savedInstanceState == null && _toUseCamera)
				onPositiveDialogClick(
						DialogsEnum.OBTAIN_PHOTO_DIALOG_ID.ordinal(), null);
			else if (savedInstanceState == null)
				onNegativeDialogClick(
						DialogsEnum.OBTAIN_PHOTO_DIALOG_ID.ordinal(), null);
		} else {
			// Without a photo name there is nothing to store under, so the screen closes as
			// cancelled.
			DLog.e(TAG, "PHOTO_NAME must be passed through intent");
			setResult(RESULT_CANCELED, null);
			finish();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(DIALOG_ALREADY_SHOWN, _dialogAlreadyShown);
		outState.putString(FILE_PATH, _filePath);
	}

	@Override
	protected String doGetTag() {
		return TAG;
	}

	@Override
	protected void onResume() {
		if (_toCancel)
			finish();

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private File createImageFile() {
		File image = null;
		try {
			// createTempFile inserts random characters between the prefix and ".jpg" and needs a
			// prefix of at least three characters. The path is kept because the camera writes to
			// EXTRA_OUTPUT and returns no path of its own.
			image = File.createTempFile(_photoUrl, ".jpg",
					getExternalFilesDir("DIRECTORY_PICTURES"));
			_filePath = image.getAbsolutePath();
		} catch (IOException e) {
			DLog.e(TAG, "createImageFile exception: " + e.getMessage());
		}
		return image;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (_cameraDialog != null)
			_cameraDialog.dismiss();

		String filePath = null;

		// Any non-OK result, such as the user backing out of the picker or camera, closes as
		// cancelled.
		if (resultCode == RESULT_OK) {
			if (requestCode == IMAGE_PICKER_SELECT) {
				filePath = ImagesHelper.getFilePathFromCameraData(
						this, data);
			} else if (requestCode == CAMERA_TAKE_PICTURE) {
				filePath = _filePath;
			}

			if (filePath != null) {
				ProgressDialogFragment.newInstance().show(
						getSupportFragmentManager(), LOADER_TAG);

				// Destroying first forces a new loader with this callback and path; initLoader
				// alone would reuse an existing loader with the same id and deliver its old
				// result.
				getSupportLoaderManager().destroyLoader(STORE_FILE_IMAGE);
				getSupportLoaderManager().initLoader(STORE_FILE_IMAGE, null,
						new StoreImageLoader(filePath));
				_toCancel = false;
			} else {
				DLog.e(TAG, "filePath is null!");
				_toCancel = true;
				setResult(RESULT_CANCELED, null);
			}

		} else {
			setResult(RESULT_CANCELED, null);
			finish();
		}

	}

	private class StoreImageLoader implements
			LoaderManager.LoaderCallbacks<StoreImageData>,
			GenericAsyncTaskLoader.ExtendedLoaderCallbacks<StoreImageData> {
		private final String TAG = StoreImageLoader.class.getSimpleName();
		private String _filePath;

		public StoreImageLoader(String filePath) {
			_filePath = filePath;
		}

		@Override
		public Loader<StoreImageData> onCreateLoader(int id, Bundle args) {
			DLog.d(TAG, "onCreateLoader");
			return new GenericAsyncTaskLoader<StoreImageData>(
					ObtainPhotoScreen.this, this);
		}

		@Override
		public void onLoadFinished(Loader<ObtainPhotoScreen.StoreImageData> loader,
				final ObtainPhotoScreen.StoreImageData data) {
			DLog.d(TAG, "onLoadFinished " + Thread.currentThread().getId());
			// Dismissal is posted so that the fragment transaction runs after onLoadFinished
			// returns, where such transactions cannot be committed.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					ProgressDialogFragment fragment = (ProgressDialogFragment) getSupportFragmentManager()
							.findFragmentByTag(LOADER_TAG);
					if (fragment != null)
						fragment.dismiss();
				}
			});

			// onExceptionInBackground returns null, so background failures arrive here as null
			// data. They are logged and the screen finishes as cancelled.
			if (data != null && !data.hasException()) {
				String normalPhoto = data.getFileName();
				String blurredPhoto = data.getBlurredFileName();
				Intent resultIntent = new Intent();
				resultIntent.putExtra(RETURNED_PHOTO_URL, normalPhoto);
				resultIntent.putExtra(RETURNED_BLURRED_PHOTO_URL, blurredPhoto);
				setResult(RESULT_OK, resultIntent);
				finish();
			} else {
				DLog.e(TAG, "onLoadFinished data is null or has exception");
				setResult(RESULT_CANCELED, null);
				finish();
			}

		}

		@Override
		public void onLoaderReset(Loader<StoreImageData> loader) {
			DLog.d(TAG, "onLoaderReset");
		}

		@Override
		public ObtainPhotoScreen.StoreImageData onLoadInBackground() {
			DLog.d(TAG, "onLoadInBackground");

			File newFile = new File(getFilesDir(), _photoUrl);
			Bitmap photo = ImagesHelper.decodeSampledBitmapFromFile(_filePath,
					300, 300);
			photo = ImagesHelper.rotateImageIfRequired(ObtainPhotoScreen.this,
					photo, _filePath);
			ImagesHelper.storeImage(photo, newFile);
			String blurredImageUrl = tryApplyBlurAndSaveBlurredImage(photo);
			photo.recycle();
			return new StoreImageData(null, newFile.getAbsolutePath(),
					blurredImageUrl);
		}

		private String tryApplyBlurAndSaveBlurredImage(Bitmap bitmap) {
			return null;
		}

		@Override
		public ObtainPhotoScreen.StoreImageData onExceptionInBackground(
				Exception e) {
			DLog.d(TAG, "onExceptionInBackground");
			return null;
		}

		@Override
		public void onLoadCanceled() {
			DLog.d(TAG, "onLoadCanceled");
		}

	}

	private class StoreImageData extends GenericAsyncTaskLoader.ServiceData {
		private String _fileName;
		private String _blurredFileName;

		/**
		 * Wraps the stored paths; onLoadInBackground always passes a null exception.
		 */
		public StoreImageData(Exception e, String fileName,
				String blurredFileName) {
			super(e);
			_fileName = fileName;
			_blurredFileName = blurredFileName;
		}

		public String getFileName() {
			return _fileName;
		}

		public String getBlurredFileName() {
			return _blurredFileName;
		}
	}

	@Override
	public void onPositiveDialogClick(int dialogId, Bundle bundle) {

		if (dialogId == DialogsEnum.OBTAIN_PHOTO_DIALOG_ID.ordinal()) {
			// Without camera permission the system prompt is shown, and its answer arrives in
			// onRequestPermissionsResult, which either takes the picture or shows the denial
			// alert.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat
						.requestPermissions(
								this,
								new String[] { Manifest.permission.CAMERA },
								PERMISSIONS_REQUEST_CAMERA);
			} else {

				takePicture();
			}
		}
	}

	@Override
	public void onNegativeDialogClick(int dialogId, Bundle bundle) {
		if (dialogId == DialogsEnum.OBTAIN_PHOTO_DIALOG_ID.ordinal()) {

			Intent intent = new Intent(Intent.ACTION_PICK,
					Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_PICKER_SELECT);
		}
	}

	@Override
	public void onCloseDialogClick(int dialogId) {
		if (dialogId == DialogsEnum.OBTAIN_PHOTO_DIALOG_ID.ordinal()) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
		case PERMISSIONS_REQUEST_CAMERA: {
			// An empty grantResults array is treated as a denial; that alert uses
			// OBTAIN_PHOTO_DIALOG_ID, so clicking it finishes the screen through
			// onAlertDialogClick.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePicture();
			} else {
				showAlertDialog(null, getString(R.string.camera_denied),
						DialogsEnum.OBTAIN_PHOTO_DIALOG_ID.ordinal());
			}
			return;
		}
		}
	}

	private void takePicture() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// resolveActivity returns null when no app can handle the capture intent.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

			File photoFile = createImageFile();

			if (photoFile != null) {
				// The write grant lets the camera app write through the content URI; the authority
				// built from the package name must match the app's declared FileProvider.
				takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				takePictureIntent
						.putExtra(MediaStore.EXTRA_OUTPUT,
								FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));

				startActivityForResult(takePictureIntent,
						CAMERA_TAKE_PICTURE);

			} else {
				// When the temporary file cannot be created, the camera has nowhere to write, so
				// the screen closes as cancelled.
				setResult(RESULT_CANCELED, null);
				finish();
			}
		} else {
			showAlertDialog(null, getString(R.string.camera_not_found), 0);
		}
	}

	@Override
	public void onAlertDialogClick(int dialogId) {
		if (dialogId == DialogsEnum.OBTAIN_PHOTO_DIALOG_ID.ordinal()) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
	}

}
