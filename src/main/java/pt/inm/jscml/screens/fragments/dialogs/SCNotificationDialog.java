/*
 * Shows a notification dialog whose action buttons are built at run time from an array of
 * PushNotificationOption entries, one button per entry. newInstance puts the title, message,
 * options and id into the arguments. onCreate reads them back, turning the Parcelable array into a
 * typed one, and onCreateView inflates a button for each option. Pressing one passes the dialog id
 * and that option's action to the host found by getDialogClickListener and then dismisses; the
 * close icon only dismisses.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.PushNotificationOption;
import pt.inm.jscml.interfaces.NotificationDialogClickListener;
import pt.inm.jscml.views.CustomTextView;

public class SCNotificationDialog extends DialogFragment {
	
	private final static String MESSAGE_ARG = "::DialogMessage";
	private final static String TITLE_ARG = "::DialogTitle";
	private final static String ID_ARG = "Id";
	/**
	 * Key for the options; putParcelableArray requires PushNotificationOption to be Parcelable.
	 */
	private final static String BUTTONS_ARG = "::Buttons";
	
	private String _message;
	private String _title;
	private int _id;
	/**
	 * Stays null when no options were passed, and then no buttons are added.
	 */
	private PushNotificationOption[] _options;

	public static SCNotificationDialog newInstance(String title, String message, PushNotificationOption[] options, int id)
	{
		// Generate new instance 
		SCNotificationDialog dialog = new SCNotificationDialog();
		
		// Create arguments bundle and add the info received
		Bundle args = new Bundle();
		args.putInt(ID_ARG, id);
		args.putString(MESSAGE_ARG, message);
		args.putString(TITLE_ARG, title);
		args.putParcelableArray(BUTTONS_ARG, options);
		
		// No target fragment is set here, so unless the caller sets one, the listener lookup ends
		// at the activity.
		dialog.setArguments(args);
		
		return dialog;
	}
	
	/**
	 * Returns null until onCreate has read the arguments; the same holds for getMessage.
	 */
	public String getTitle(){
		return _title;
	}
	
	public String getMessage(){
		return _message;
	}

    @Override 
    public void onStart() {
        super.onStart();
        // set the dim amount
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.7f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		_id = args.getInt(ID_ARG);
		_title = args.getString(TITLE_ARG);
		_message = args.getString(MESSAGE_ARG);
		// getParcelableArray returns a Parcelable[], which cannot be cast straight to
		// PushNotificationOption[]; arraycopy checks each element as it stores it and throws
		// ArrayStoreException on any of another type. For example, three parcelled options give a
		// typed array of length 3.
		Parcelable[] options = args.getParcelableArray(BUTTONS_ARG);
		if (options != null) {
			_options = new PushNotificationOption[options.length];
			System.arraycopy(options, 0, _options, 0, options.length);
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        LayoutInflater alertInf = LayoutInflater.from(getActivity());
        View view = alertInf.inflate(R.layout.dialog_santacasa_generic, parent, false);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_close);
    	CustomTextView alertTitle = (CustomTextView) view.findViewById(R.id.dialog_title);
    	CustomTextView alertMsg = (CustomTextView) view.findViewById(R.id.dialog_message);
        if (_title == null) {
        	alertTitle.setText(view.getResources().getString(R.string.jscl_app_default_title));
        } else {
        	alertTitle.setText(_title);
        }
        alertMsg.setText(_message);
        LinearLayout optionsLayout = (LinearLayout) view.findViewById(R.id.options);
        if (_options != null) {
        	for (final PushNotificationOption option : _options) {
				// Each button is inflated with no parent, so its layout params are set by hand
				// below before it is added.
				TextView optionButton = (TextView)LayoutInflater.from(getActivity()).inflate(R.layout.dialog_santacasa_generic_button, null, false);
				// TableLayout.LayoutParams is a LinearLayout.LayoutParams; weight 1 on every
				// button splits the free space of the options row evenly, so three options each
				// take a third.
				optionButton.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				optionButton.setText(option.getTitle());
				optionsLayout.addView(optionButton);
				// The loop variable is final so that each listener captures its own button's
				// option and action.
				optionButton.setOnClickListener(new View.OnClickListener() {
		    		public void onClick(View v) {
		    			// Get reference to host fragment or activity
		    			NotificationDialogClickListener targetCallBack = getDialogClickListener();
						
						// Check if host implements the callBack interface
						if (targetCallBack != null && targetCallBack instanceof NotificationDialogClickListener) {
							// Call back host
							targetCallBack.onOptionButtonDialogClick(_id, option.getAction());
						}
		    			// Dismiss dialog
		    			dismiss();
		    		}
		    	});
			}
        }
    	// Closing through the icon sends no callback to the host.
    	iv.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// Dismiss dialog
    			dismiss();
    		}
    	});
		return view;
	}
	
	/**
	 * Target fragment first, then the activity, else null.
	 */
	private NotificationDialogClickListener getDialogClickListener() {
		NotificationDialogClickListener listener = null;
		Fragment target = getTargetFragment();
		if (target instanceof NotificationDialogClickListener) {
			listener = (NotificationDialogClickListener)target;
		}
		if (listener == null) {
			FragmentActivity activity = getActivity();
			if (activity instanceof NotificationDialogClickListener) {
				listener = (NotificationDialogClickListener)activity;
			}
		}
		return listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
    	// Retains this instance, including the copied options, across activity recreation.
    	setRetainInstance(true);
	}
	
	@Override
	public void onDestroyView() {
		// Keeps the retained fragment from being dismissed when its dialog closes with the view
		// during recreation.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		
		super.onDestroyView();
	}
}
