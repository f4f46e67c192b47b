/*
 * Base activity for the app's screens. On creation it records the display size and whether the
 * device is a tablet, sets the orientation by device type, and registers to close itself when a
 * local "SC::FinishScreens" broadcast arrives. Loader and dialog requests are routed by
 * _isInForeground: while the screen is resumed they are shown at once as fragments; otherwise they
 * go into flags and queues that onSaveInstanceState writes to the Bundle, onCreate restores, and
 * onResume replays and then clears. Subclasses must supply doGetTag, which is both the log tag and
 * the default analytics screen name.
 */
package pt.inm.jscml.screens;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Debug;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.components.AlertDialogInfo;
import pt.inm.jscml.components.ConfirmationDialogInfo;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.PushNotificationOption;
import pt.inm.jscml.helpers.AnalyticsHelper;
import pt.inm.jscml.screens.fragments.dialogs.ProgressDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertWithoutCloseDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCNotificationDialog;
import pt.inm.jscml.utils.DLog;

public abstract class Screen extends FragmentActivity {

	private static final String LOADER_TAG = "SC_Loader";
	private static final String REMOVE_LOADER_WHEN_RESUME_ID = "RemoveLoaderId";
	private static final String SHOW_LOADER_WHEN_RESUME_ID = "ShowLoaderId";
	private static final String ALERTS_TO_SHOW_WHEN_RESUME_ID = "AlertsToShowId";
	private static final String CONFIRMATIONS_TO_SHOW_WHEN_RESUME_ID = "ConfirmationToShowId";
	/**
	 * Log tag, read once from doGetTag at the start of onCreate.
	 */
	private String _tag;
	/**
	 * Set when dismissLoader runs while the screen is in the background; onResume then dismisses
	 * the loader, and this flag wins over _showLoaderWhenResumed.
	 */
	private boolean _removeLoaderWhenResumed;
	private boolean _showLoaderWhenResumed;
	/**
	 * Alerts requested while the screen was not in the foreground, kept in request order; they are
	 * saved into the instance state, then shown and cleared in onResume.
	 */
	private ArrayList<AlertDialogInfo> _alertsToShowWhenResume;
	private ArrayList<ConfirmationDialogInfo> _confirmationsToShowWhenResume;
	/**
	 * Holds only the most recently queued alert; _alertsToShowWhenResume keeps all of them.
	 */
	private AlertDialogInfo alertDialogInfo;
	private ConfirmationDialogInfo _confirmationDialogInfo;

	/**
	 * True from onResume until onStop or onSaveInstanceState, and decides whether the loader and
	 * dialogs are shown now or deferred.
	 */
	protected boolean _isInForeground;
	protected boolean _isTabletDevice;

	/**
	 * The last alert fragment created; while it is visible, further showAlertDialog calls return
	 * it instead of opening another.
	 */
	private SCAlertDialogFragment alertDialog;
	private SCAlertWithoutCloseDialogFragment alertWithoutCloseDialog;
	private SCConfirmationDialogFragment confirmationDialog;
	private SCNotificationDialog _notificationDialog;
	
	public static final String OLD_VERSION_PACKAGE_URL_ARG = "OLDVersionPackageUrlArg";
	public static final String INVALID_VERSION_PACKAGE_URL_ARG = "InvalidVersionPackageUrlArg";
	private FinishScreenBroadcastReceiver _finishScreenReceiver;
	private boolean _finishScreenReceiverIsRegistered;
	
	/**
	 * Pixel measurements filled in onCreate. _displayWidth and _displayHeight are the full display
	 * size. _statusBar is set only on API 17 and above, and _navBarHeight only below API 17. Any
	 * value that cannot be read stays 0.
	 */
	public int _statusBar, _displayHeight, _displayWidth, _navBarHeight;
	
	public Screen() {
		
	}
	
	public static boolean isDebuggerAttached() {
		return Debug.isDebuggerConnected();
	}
	
	protected String getAnalyticsScreenName() {
		return doGetTag();
	}

	/**
	 * Looks up the platform dimension by name; getIdentifier returns 0 when it does not exist, so
	 * the height then falls back to 0.
	 */
	private int getStatusBarHeight() {
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}
	
	/**
	 * NewApi is suppressed because getRealMetrics needs API 17 and is reached only behind the SDK
	 * check below.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_tag = doGetTag();
		DLog.d(_tag, "onCreate()");

		// Registered here and unregistered in onDestroy, so a broadcast can finish the screen at
		// any time in between, including while it is in the background.
		initFinishScreenBroadcastReceiver();

		// Restores the pending loader flags and queued dialogs written by onSaveInstanceState. On
		// first creation the lists are null and are created empty below, so onResume can iterate
		// them without null checks.
		if(savedInstanceState != null){
			_removeLoaderWhenResumed = savedInstanceState.getBoolean(REMOVE_LOADER_WHEN_RESUME_ID, false);
			_showLoaderWhenResumed = savedInstanceState.getBoolean(SHOW_LOADER_WHEN_RESUME_ID, false);
			_alertsToShowWhenResume = savedInstanceState.getParcelableArrayList(ALERTS_TO_SHOW_WHEN_RESUME_ID);
			_confirmationsToShowWhenResume = savedInstanceState.getParcelableArrayList(CONFIRMATIONS_TO_SHOW_WHEN_RESUME_ID);
		}
		
		if(_alertsToShowWhenResume == null){
			_alertsToShowWhenResume = new ArrayList<AlertDialogInfo>();
		}
		
		if(_confirmationsToShowWhenResume == null){
			_confirmationsToShowWhenResume = new ArrayList<ConfirmationDialogInfo>();
		}

		// activar HW acceleration no API SDK 11 (Android 3.0 Honeycomb)
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		Resources resources = getResources();
		// A resource value, so it follows resource qualifiers; onResume reads it again.
		_isTabletDevice = resources.getBoolean(R.bool.is_tablet);


		SCApplication app = (SCApplication)getApplication();

		Display display = getWindowManager().getDefaultDisplay();

		// Filled first with the app-visible metrics; on API 17 and above getRealMetrics overwrites
		// them with the full display size, including system bars.
		DisplayMetrics realMetrics = new DisplayMetrics();
		display.getMetrics(realMetrics);

		_navBarHeight = 0;

		try {
			
			// Update device specific information (Screen height especially):
			Resources res = getResources();
			
			// Below API 17 the raw display size is read through the hidden getRawHeight and
			// getRawWidth methods via reflection. A missing method throws NoSuchMethodException,
			// which is caught below; an invocation failure is only printed. In both cases width
			// and height stay 0.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Use older approach to check for NavBar presence:
				int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
				if (resourceId > 0) {
					_navBarHeight = res.getDimensionPixelSize(resourceId);
				}
				
				Method mGetRawHeight = Display.class.getMethod("getRawHeight");
				Method mGetRawWidth = Display.class.getMethod("getRawWidth");
				
				try {
					_displayWidth = (Integer) mGetRawWidth.invoke(display);
					_displayHeight = (Integer) mGetRawHeight.invoke(display);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} else {
				display.getRealMetrics(realMetrics);
				_displayHeight = realMetrics.heightPixels;
				_displayWidth = realMetrics.widthPixels;
				_statusBar = getStatusBarHeight();
			}
			
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		}
		
		DLog.d(_tag, "isTablet = " + _isTabletDevice);
		
		// set orientation as landscape or portrait, based on the device type:
		if (!handlesOrientation()){
			if (android.os.Build.VERSION.SDK_INT >= 28) {
				if(showLayoutInLandscape()){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
				else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
			}
		}
	}

	/**
	 * Any local broadcast with this action finishes every Screen that has been created and not yet
	 * destroyed, because each one registers its own receiver.
	 */
	private void initFinishScreenBroadcastReceiver() {
		_finishScreenReceiver = new FinishScreenBroadcastReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(_finishScreenReceiver, new IntentFilter("SC::FinishScreens"));
		_finishScreenReceiverIsRegistered = true;
	}

	/**
	 * The default orientation choice: true only on tablets. Subclasses may override it to force a
	 * layout.
	 */
	protected boolean showLayoutInLandscape() {
		if(!_isTabletDevice){
			return false;
		}
		
		return _isTabletDevice;
	}

	public boolean isTablet() {
		return _isTabletDevice;
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		
		// Sending analytics information:
		if (sendAnalyticsScreenName())
			AnalyticsHelper.setScreenName(getAnalyticsScreenName(), this);

		DLog.d(_tag, "onResume()");

		// Set before the replays below so that showLoader and the show dialog methods take their
		// immediate branch instead of queueing the same request again.
		_isInForeground = true;

		// Paired with removeActivityVisible in onPause.
		SCApplication.getInstance().addActivityVisible();

		Resources resources = getResources();
		_isTabletDevice = resources.getBoolean(R.bool.is_tablet);

		// A pending dismissal wins over a pending show; if both flags are set, only dismissLoader
		// runs.
		if(_removeLoaderWhenResumed){
			dismissLoader();
		}
		else if(_showLoaderWhenResumed){
			showLoader();
		}


		// Queued alerts are replayed through showAlertDialog. This includes alerts queued by
		// showAlertWithoutCloseDialog, which come back as plain alerts without their button text
		// or cancelable setting. The list is cleared afterwards so each entry is shown once.
		if(!_alertsToShowWhenResume.isEmpty()){
			for(AlertDialogInfo alertInfo : _alertsToShowWhenResume){
				showAlertDialog(alertInfo.getTitle(), alertInfo.getMessage(), alertInfo.getId());
			}
			
			_alertsToShowWhenResume.clear();
		}

		if(!_confirmationsToShowWhenResume.isEmpty()){
			// Each queued confirmation goes through the eight-argument form. Entries queued by the
			// short overloads carry null button texts and null extras.
			for(ConfirmationDialogInfo confirmationInfo : _confirmationsToShowWhenResume){
				showConfirmDialog(confirmationInfo.getTitle(), 
									confirmationInfo.getMessage(), 
									confirmationInfo.getPositiveText(), 
									confirmationInfo.getNegativeText(), 
									confirmationInfo.getExtras(), 
									confirmationInfo.getHideCloseButton(), 
									confirmationInfo.getId(), 
									confirmationInfo.isCancelable()
									);
			}
			
			_confirmationsToShowWhenResume.clear();
		}
		
		// Check if debugger is attached:
		if (isDebuggerAttached())
			finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DLog.d(_tag, "onRestart()");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		DLog.d(_tag, "onRestoreInstanceState()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		DLog.d(_tag, "onStart()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		DLog.d(_tag, "onPause()");

		SCApplication.getInstance().removeActivityVisible();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared on stop, not on pause, so requests arriving between onPause and onStop are still
		// shown at once.
		_isInForeground = false;
		DLog.d(_tag, "onStop()");
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		System.gc();
		DLog.d(_tag, "onLowMemory()");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		DLog.d(_tag, "onSaveInstanceState()");
		// Cleared here because fragment transactions committed after the state is saved throw
		// IllegalStateException. From this point, loader and dialog requests are queued and
		// written into outState below.
		_isInForeground = false;
		
		outState.putBoolean(REMOVE_LOADER_WHEN_RESUME_ID, _removeLoaderWhenResumed);
		outState.putBoolean(SHOW_LOADER_WHEN_RESUME_ID, _showLoaderWhenResumed);
		outState.putParcelableArrayList(ALERTS_TO_SHOW_WHEN_RESUME_ID, _alertsToShowWhenResume);
		outState.putParcelableArrayList(CONFIRMATIONS_TO_SHOW_WHEN_RESUME_ID, _confirmationsToShowWhenResume);
	}
	
	@Override
	protected void onDestroy() {
		DLog.d(_tag, "onDestroy");
		
		// Undoes the registration made in onCreate.
		if (_finishScreenReceiverIsRegistered && _finishScreenReceiver != null)
			LocalBroadcastManager.getInstance(this).unregisterReceiver(_finishScreenReceiver);
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DLog.d(_tag, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * In the background only a flag is set, and onResume shows the loader later. Each immediate
	 * call adds a new ProgressDialogFragment under LOADER_TAG without checking for an existing
	 * one.
	 */
	public void showLoader() {
		if (_isInForeground) {
			_showLoaderWhenResumed = false;
			 ProgressDialogFragment ldf = ProgressDialogFragment.newInstance();
			 ldf.show(getSupportFragmentManager(), LOADER_TAG);
			DLog.e("++ LOADER ++"," Show Loader");
		} else {
			_showLoaderWhenResumed = true;
		}
		
	}

	/**
	 * Finds the loader by LOADER_TAG. If none is attached, nothing happens and no flag changes; in
	 * the background the dismissal is deferred to onResume.
	 */
	public void dismissLoader() {
		ProgressDialogFragment f = (ProgressDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(LOADER_TAG);
		if (f != null) {
			if (_isInForeground) {
				_removeLoaderWhenResumed = false;
				f.dismiss();
			} else {
				_removeLoaderWhenResumed = true;
			}
		} 
	}
	
	/**
	 * Returns the new fragment, or the alert that is already visible (leaving the new title and
	 * message unused), or null when the screen is not in the foreground and the request was queued
	 * for onResume.
	 */
	public SCAlertDialogFragment showAlertDialog(final String title,
			final String message, final int id) {
				
		if (_isInForeground) {
			if(alertDialog != null && alertDialog.isVisible()){
				return alertDialog;
			}
			
			alertDialog = SCAlertDialogFragment.newInstance(title, message, id);
			alertDialog.show(getSupportFragmentManager(), null);
	
			return alertDialog;
		} else {
			
			alertDialogInfo = new AlertDialogInfo(title, message, id);
			_alertsToShowWhenResume.add(alertDialogInfo);
			
			return null;
		}
	}
	
	/**
	 * setCancelable is applied right after show. As in showAlertDialog, a visible instance is
	 * reused, and null is returned when the request is queued.
	 */
	public SCAlertWithoutCloseDialogFragment showAlertWithoutCloseDialog(final String title,
			final String message, final String defaultButtonText, final int id, final boolean cancelable) {
				
		if (_isInForeground) {
			
			if(alertWithoutCloseDialog != null && alertWithoutCloseDialog.isVisible()){
				return alertWithoutCloseDialog;
			}
			
			alertWithoutCloseDialog =  SCAlertWithoutCloseDialogFragment.newInstance(title, message, defaultButtonText, id);
			alertWithoutCloseDialog.show(getSupportFragmentManager(), null);
			alertWithoutCloseDialog.setCancelable(cancelable);
			
			return alertWithoutCloseDialog;
			
		} else {
			
			alertDialogInfo = new AlertDialogInfo(title, message, id);
			_alertsToShowWhenResume.add(alertDialogInfo);
			
			return null;
		}
	}
	
	/**
	 * Delegates with cancelable set to true.
	 */
	public SCAlertWithoutCloseDialogFragment showAlertWithoutCloseDialog(final String title,
			final String message, final String defaultButtonText, final int id) {
		return showAlertWithoutCloseDialog(title, message, defaultButtonText, id, true);
	}

	/**
	 * All confirmation overloads share confirmationDialog, so one visible confirmation of any form
	 * blocks the others. A queued request keeps no button texts and is not cancelable.
	 */
	public SCConfirmationDialogFragment showConfirmDialog(final String title,
			final String message, final int id) {

		if (_isInForeground) {
			
			if(confirmationDialog != null && confirmationDialog.isVisible()){
				return confirmationDialog;
			}
			
			confirmationDialog = SCConfirmationDialogFragment.newInstance(title, message, id);
			confirmationDialog.show(getSupportFragmentManager(), null);

			return confirmationDialog;
			
		} else {
			
			_confirmationDialogInfo = new ConfirmationDialogInfo(title, message, null, null, false, false, id, null);
			_confirmationsToShowWhenResume.add(_confirmationDialogInfo);
			
			return null;
		}
	}

	/**
	 * Delegates with cancelable false, and from there with null extras and the close button shown.
	 */
	public SCConfirmationDialogFragment showConfirmDialog(final String title,
			final String message, final String positiveText, final String negativeText,
			final int id) {

		return showConfirmDialog(title, message, positiveText, negativeText, id, false);
	}
	
	/**
	 * Like the three-argument form, but the cancelable flag is applied to the shown fragment and
	 * is also kept in a queued entry.
	 */
	public SCConfirmationDialogFragment showConfirmDialog(final String title,
			final String message, final int id, final boolean cancelable) {

		if (_isInForeground) {
			
			if(confirmationDialog != null && confirmationDialog.isVisible()){
				return confirmationDialog;
			}
			
			confirmationDialog = SCConfirmationDialogFragment.newInstance(title, message, id);
			confirmationDialog.show(getSupportFragmentManager(), null);
			confirmationDialog.setCancelable(cancelable);

			return confirmationDialog;
			
		} else {
			
			_confirmationDialogInfo = new ConfirmationDialogInfo(title, message, null, null, cancelable, false, id, null);
			_confirmationsToShowWhenResume.add(_confirmationDialogInfo);
			
			return null;
		}
	}

	public SCConfirmationDialogFragment showConfirmDialog(final String title,
			final String message, final String positiveText, final String negativeText,
			final int id, final boolean cancelable) {

		return showConfirmDialog(title, message, positiveText, negativeText, null, false, id, cancelable);
	}
	
	/**
	 * Every overload with button texts ends here. Queued entries keep every argument, including
	 * extras and hideCloseButton, so the replay in onResume matches the original request.
	 */
	public SCConfirmationDialogFragment showConfirmDialog(final String title,
			final String message, final String positiveText, final String negativeText,
			final Bundle extras, final boolean hideCloseButton, final int id, final boolean cancelable) {

		if (_isInForeground) {

			if(confirmationDialog != null && confirmationDialog.isVisible()){
				return confirmationDialog;
			}
			
			confirmationDialog = SCConfirmationDialogFragment.newInstance(null, title, message, positiveText, negativeText, extras, hideCloseButton, id);
			confirmationDialog.show(getSupportFragmentManager(), null);
			confirmationDialog.setCancelable(cancelable);

			return confirmationDialog;
			
		} else {
			
			_confirmationDialogInfo = new ConfirmationDialogInfo(title, message, positiveText, negativeText, cancelable, hideCloseButton, id, extras);
			_confirmationsToShowWhenResume.add(_confirmationDialogInfo);
			
			return null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		DLog.d(_tag, "onNewIntent");
	}
	
	/**
	 * Unlike the alert and confirmation methods, this shows the dialog immediately: there is no
	 * foreground check, no queue and no reuse of a visible instance.
	 */
	public SCNotificationDialog showNotificationDialog(String title, String message, PushNotificationOption [] options, int id, boolean cancelable) {
		_notificationDialog = SCNotificationDialog.newInstance(title, message, options, id);
		_notificationDialog.show(getSupportFragmentManager(), null);
		_notificationDialog.setCancelable(cancelable);

		return _notificationDialog;
	}
	
	/**
	 * Asks for confirmation with no title, confirm and cancel buttons, and no cancelling. The
	 * ordinal of EXIT_APPLICATION is used as the dialog id.
	 */
	public void tryLeaveApplication() {
		showConfirmDialog(null, getString(R.string.message_exit_app_dialog), getString(R.string.confirm), getString(R.string.cancel), Constants.DialogsEnum.EXIT_APPLICATION.ordinal());
	}
	
	/**
	 * Does nothing for a null view; otherwise hides the input method attached to that view's
	 * window.
	 */
	public void hideKeyboard(View view){
		if(view != null){
		    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Uses the focused view, so nothing happens when no view has focus.
	 */
	public void hideKeyboard(){
		hideKeyboard(getCurrentFocus());
	}
	
	/**
	 * Subclasses should return their specific tag/name
	 */
	protected abstract String doGetTag();
	
	/**
	 * <p>
	 * A flag cujo valor, quando <code>true</code>, indica que a subclasse 
	 * de Screen que a implementa a sua própria lógica de tratamento em 
	 * relação à orientação (portrait ou landscape) da vista. 
	 * </p><p>
	 * Quando a subclasse não armazena e respeita a condição anterior o 
	 * valor desta flag deve ser <code>false</code> e o comportamento em 
	 * relação à vista e à sua orientação é realizado pela super classe 
	 * Screen.  
	 * </p>
	 * @return <code>true</code> caso a subclasse implemente a sua própria 
	 * lógica em relação à orientação da vista, <code>false</code> caso 
	 * não o faça por si própria.
	 */
	protected boolean handlesOrientation() {
		return false;
	}
	
	
	/**
	 * In case subclass does not want to send his own name for analytics report (like BrowserScreen) it need to
	 * override this method returning false
	 */
	protected boolean sendAnalyticsScreenName() {
		return true;
	}

	/**
	 * An inner class, so that onReceive can finish the enclosing Screen.
	 */
	private class FinishScreenBroadcastReceiver extends BroadcastReceiver {
		private final String TAG = FinishScreenBroadcastReceiver.class.getSimpleName();

		public FinishScreenBroadcastReceiver() {
			
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			DLog.d(TAG, "onReceive");
			finish();
		}
	}

}
