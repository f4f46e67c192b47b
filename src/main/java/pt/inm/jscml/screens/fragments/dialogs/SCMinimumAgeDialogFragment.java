package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import pt.inm.jscml.R;
import pt.inm.jscml.views.CustomTextView;

/**
 * Opened from the side menu's minimum age button. It states that the games are not for minors,
 * in the same look as the app's alerts. It needs no arguments; both the confirm button and the
 * close icon just dismiss it.
 */
public class SCMinimumAgeDialogFragment extends DialogFragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialog_santacasa_alert, parent, false);

		CustomTextView alertTitle = (CustomTextView) view.findViewById(R.id.dialog_title);
		CustomTextView alertMsg = (CustomTextView) view.findViewById(R.id.dialog_message);
		CustomTextView alertBtnOk = (CustomTextView) view.findViewById(R.id.dialog_alert_ok);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_close);

		alertTitle.setText(R.string.minimum_age_dialog_title);
		alertMsg.setText(R.string.minimum_age_dialog_message);

		View.OnClickListener dismissListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		};

		alertBtnOk.setOnClickListener(dismissListener);
		iv.setOnClickListener(dismissListener);

		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Must run before DialogFragment sets the view returned by onCreateView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Same dim as the other alerts.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.7f;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(lp);
	}
}
