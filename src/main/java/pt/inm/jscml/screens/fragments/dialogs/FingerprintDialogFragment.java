package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import pt.inm.jscml.R;
import pt.inm.jscml.components.Fingerprint.SCFingerprint;

/**
 * Asks for a fingerprint while it is shown. The sensor listens between onResume and onPause. A
 * recognised finger closes the dialog and calls FingerprintCallback.onAuthenticated; a finger that
 * is not recognised only shows a warning, so the user can try again or cancel and type the PIN.
 */
public class FingerprintDialogFragment extends DialogFragment {

	public interface FingerprintCallback {
		void onAuthenticated();
	}

	private static final String CANCELABLE_ARG = "FingerprintDialogFragment::CancelableArg";

	private static final long SUCCESS_DELAY_MILLIS = 500;
	private static final long ERROR_RESET_DELAY_MILLIS = 1500;

	private FingerprintCallback _callback;
	private CancellationSignal _cancellationSignal;
	private boolean _selfCancelled;

	private ImageView _icon;
	private TextView _status;
	private final Handler _handler = new Handler(Looper.getMainLooper());

	/**
	 * @param callback   told when the finger is recognised
	 * @param cancelable whether back or a touch outside closes the dialog
	 */
	public static FingerprintDialogFragment newInstance(FingerprintCallback callback, boolean cancelable) {
		FingerprintDialogFragment frag = new FingerprintDialogFragment();
		frag._callback = callback;
		Bundle args = new Bundle();
		args.putBoolean(CANCELABLE_ARG, cancelable);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After a recreation the fragment is rebuilt without newInstance, so the host screen takes
		// the callback's place.
		if (activity instanceof FingerprintCallback) {
			_callback = (FingerprintCallback) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(getArguments().getBoolean(CANCELABLE_ARG));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fingerprint, null, false);
		_icon = (ImageView) view.findViewById(R.id.fingerprint_dialog_icon);
		_status = (TextView) view.findViewById(R.id.fingerprint_dialog_status);
		showTouchSensor();

		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.fingerprint_dialog_title)
				.setView(view)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismiss();
					}
				})
				.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		startListening();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopListening();
	}

	@Override
	public void onDestroy() {
		_handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void startListening() {
		FingerprintManagerCompat fingerprintManager = SCFingerprint.getInstance().getCurrentFingerprintManager();
		_selfCancelled = false;
		_cancellationSignal = new CancellationSignal();
		fingerprintManager.authenticate(null, 0, _cancellationSignal, _authenticationCallback, null);
	}

	private void stopListening() {
		if (_cancellationSignal != null) {
			_selfCancelled = true;
			_cancellationSignal.cancel();
			_cancellationSignal = null;
		}
	}

	private void showTouchSensor() {
		_icon.setImageResource(R.drawable.ic_fingerprint);
		_status.setText(R.string.fingerprint_dialog_touch_sensor);
	}

	private void showError(CharSequence message) {
		_icon.setImageResource(R.drawable.ic_fingerprint_error);
		_status.setText(message);
	}

	private final Runnable _resetStatusRunnable = new Runnable() {
		@Override
		public void run() {
			showTouchSensor();
		}
	};

	private final FingerprintManagerCompat.AuthenticationCallback _authenticationCallback = new FingerprintManagerCompat.AuthenticationCallback() {

		@Override
		public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
			_handler.removeCallbacks(_resetStatusRunnable);
			_cancellationSignal = null;
			_icon.setImageResource(R.drawable.ic_fingerprint_success);
			_status.setText(R.string.fingerprint_dialog_success);

			// The success state stays on screen for a moment before the login starts.
			_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissAllowingStateLoss();
					if (_callback != null) {
						_callback.onAuthenticated();
					}
				}
			}, SUCCESS_DELAY_MILLIS);
		}

		@Override
		public void onAuthenticationFailed() {
			showError(getString(R.string.fingerprint_dialog_not_recognized));
			_handler.removeCallbacks(_resetStatusRunnable);
			_handler.postDelayed(_resetStatusRunnable, ERROR_RESET_DELAY_MILLIS);
		}

		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
			showError(helpString);
			_handler.removeCallbacks(_resetStatusRunnable);
			_handler.postDelayed(_resetStatusRunnable, ERROR_RESET_DELAY_MILLIS);
		}

		/**
		 * The sensor stopped for good (e.g. too many attempts). The cancel sent from onPause also
		 * arrives here and is ignored.
		 */
		@Override
		public void onAuthenticationError(int errMsgId, CharSequence errString) {
			if (_selfCancelled && errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
				return;
			}
			_cancellationSignal = null;
			_handler.removeCallbacks(_resetStatusRunnable);
			showError(errString);
			_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissAllowingStateLoss();
				}
			}, ERROR_RESET_DELAY_MILLIS);
		}
	};
}
