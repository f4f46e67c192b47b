/*
 * Shows a two-button confirmation dialog with an optional close icon and tells the host which
 * control was pressed. Every newInstance overload funnels into the eight-argument one, which
 * stores the title, message, button texts, an extras Bundle, the hide-close flag and the id in the
 * arguments. onCreate copies them into fields, and onCreateView binds them to the layout. Handlers
 * find the host through getDialogClickListener and hand back the id and the extras, so the host
 * can tell dialogs apart and recover any context it attached. The instance is retained across
 * activity recreation.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import pt.inm.jscml.R;
import pt.inm.jscml.interfaces.CloseConfirmDialogClickListener;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.views.CustomTextView;

public class SCConfirmationDialogFragment extends DialogFragment {
	private final static String TAG = "SCConfirmationDialogFragment";
	
	/**
	 * Every key except ID_ARG carries a "::" prefix; they are private, so only this class writes
	 * and reads them.
	 */
	private final static String MESSAGE_ARG = "::DialogMessage";
	private final static String TITLE_ARG = "::DialogTitle";
	private final static String ID_ARG = "Id";
	private final static String POSITIVE_MSG_ARG = "::PositiveBtnMsg";
	private final static String NEGATIVE_MSG_ARG = "::NegativeBtnMsg";
	private final static String EXTRAS_ARG = "::Extras";
	private final static String HIDE_CLOSE_BUTTON_ARG = "::HideCloseButton";
	
	private String _message;
	private String _title;
	private int _id;
	private String _positiveBtnText;
	private String _negativeBtnText;
	/**
	 * Passed back untouched to both button callbacks; null when a shorter overload was used.
	 */
	private Bundle _extras;
	
	/**
	 * When true, the close icon is removed, leaving the two buttons as the visible ways out.
	 */
	private boolean _hideCloseButton;

	public static SCConfirmationDialogFragment newInstance(String title, String message, int id)
	{
		return newInstance(null, title, message, id);
	}
	
	public static SCConfirmationDialogFragment newInstance(String title, String message, String positiveText, String negativeText,  int id)
	{
		return newInstance(null, title, message, positiveText, negativeText, id);
	}
	
	public static SCConfirmationDialogFragment newInstance(Fragment target, String title, String message, int id)
	{
		// Null button texts make the layout's default labels stay in place.
		return newInstance(target, title, message, null, null, id);
	}
	
	public static SCConfirmationDialogFragment newInstance(Fragment target, String title, String message, String positiveText, String negativeText, int id) {
		// The shorter overloads end here with no extras and the close icon shown.
		return newInstance(target, title, message, positiveText, negativeText, null, false, id);
	}
	
	public static SCConfirmationDialogFragment newInstance(Fragment target, String title, String message, String positiveText, String negativeText, Bundle extras, boolean hideCloseButton, int id) {
		// Generate new instance 
		SCConfirmationDialogFragment dialog = new SCConfirmationDialogFragment();
		
		// Create arguments bundle and add the info received
		Bundle args = new Bundle();
		args.putInt(ID_ARG, id);
		args.putString(MESSAGE_ARG, message);
		args.putString(TITLE_ARG, title);
		args.putString(POSITIVE_MSG_ARG, positiveText);
		args.putString(NEGATIVE_MSG_ARG, negativeText);
		// A null extras is stored as is, and getBundle then returns null into _extras.
		args.putBundle(EXTRAS_ARG, extras);
		args.putBoolean(HIDE_CLOSE_BUTTON_ARG, hideCloseButton);
		
		dialog.setArguments(args);
		dialog.setTargetFragment(target, 0);
		
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		// Needs the arguments set by newInstance; without them getArguments() is null and this
		// throws.
		_id = args.getInt(ID_ARG);
		_title = args.getString(TITLE_ARG);
		_message = args.getString(MESSAGE_ARG);
		_positiveBtnText = args.getString(POSITIVE_MSG_ARG);
		_negativeBtnText = args.getString(NEGATIVE_MSG_ARG);
		_extras = args.getBundle(EXTRAS_ARG);
		// A missing flag reads as false, so the close icon is shown unless it is asked to be
		// hidden.
		_hideCloseButton = args.getBoolean(HIDE_CLOSE_BUTTON_ARG);
	}

    @Override 
    public void onStart() {
        super.onStart();
        // set the dim amount
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Darkens the content behind to 70%; FLAG_DIM_BEHIND is what makes dimAmount apply.
        lp.dimAmount = 0.7f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }
    
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        LayoutInflater alertInf = LayoutInflater.from(getActivity());
        View view = alertInf.inflate(R.layout.dialog_santacasa_confirmation, parent, false);

        CustomTextView alertTitle = (CustomTextView) view.findViewById(R.id.dialog_title);
        CustomTextView alertMsg = (CustomTextView) view.findViewById(R.id.dialog_message);
        // A null title falls back to the app's default title string.
        if(_title == null){
        	alertTitle.setText(view.getResources().getString(R.string.jscl_app_default_title));
        }else{
        	alertTitle.setText(_title);
        }
        
        alertMsg.setText(_message);
        CustomTextView negativeButton = ((CustomTextView) view.findViewById(R.id.confirmation_no));
        CustomTextView positiveButton = ((CustomTextView) view.findViewById(R.id.confirmation_yes));
        
        // Each label is replaced only when text was given; otherwise the layout's text stays.
        if(_positiveBtnText != null)
        {
        	positiveButton.setText(_positiveBtnText);
        }

        if(_negativeBtnText != null)
        {
        	negativeButton.setText(_negativeBtnText);
        }
        
    	ImageView iv = (ImageView) view.findViewById(R.id.iv_close);
    	
    	if(_hideCloseButton)
    	{
    		iv.setVisibility(View.GONE);
    	}
        
        // The positive and negative buttons dismiss only once a listener is found; with none, the
        // error is logged and the dialog stays open, whereas the close icon always dismisses.
        positiveButton.setOnClickListener(new View.OnClickListener() {
    		
    		public void onClick(View v) {
    			// Get reference to host fragment or activity
    			ConfirmDialogClickListener targetCallBack = getDialogClickListener();
    			
    			// Check if host implements the callBack interface
    			if(targetCallBack != null)
    			{
    				// Call back host
    				targetCallBack.onPositiveDialogClick(_id, _extras);
    				dismiss();
    			}else{
    				DLog.e(TAG, "fragment must implement ConfirmDialogButtonClickListener");
    			}
    		}
    	});
        
        negativeButton.setOnClickListener(new View.OnClickListener() {
    		
    		public void onClick(View v) {
    			// Get reference to host fragment or activity
    			ConfirmDialogClickListener targetCallBack = getDialogClickListener();
    			
    			// Check if host implements the callBack interface
    			if(targetCallBack != null)
    			{
    				// Call back host
    				targetCallBack.onNegativeDialogClick(_id, _extras);
    				dismiss();
    			}else{
    				DLog.e(TAG, "fragment must implement ConfirmDialogButtonClickListener");
    			}
    		}
    	});
        
    	// The close callback needs the listener to implement both ConfirmDialogClickListener and
    	// CloseConfirmDialogClickListener; either way the dialog is dismissed.
    	iv.setOnClickListener(new View.OnClickListener() {
    		
    		public void onClick(View v) {
    			// Get reference to host fragment or activity
    			ConfirmDialogClickListener targetCallBack = getDialogClickListener();
    			
    			// Check if host implements the callBack interface
    			if(targetCallBack != null && targetCallBack instanceof CloseConfirmDialogClickListener)
    			{
    				// Call back host
    				((CloseConfirmDialogClickListener)targetCallBack).onCloseDialogClick(_id);
    			}
    			
    			// Dismiss dialog
    			dismiss();
    		}
    	});
        
		return view;
	}

	
	/**
	 * Prefers the target fragment, then the activity, and returns null if neither implements
	 * ConfirmDialogClickListener; a host with only a different listener interface gets no button
	 * callbacks.
	 */
	private ConfirmDialogClickListener getDialogClickListener()
	{
		ConfirmDialogClickListener listener = null;
		Fragment target = getTargetFragment();
		if(target instanceof ConfirmDialogClickListener)
		{
			listener = (ConfirmDialogClickListener)target;
		}
		if(listener == null)
		{
			FragmentActivity activity = getActivity();
			if(activity instanceof ConfirmDialogClickListener)
			{
				listener = (ConfirmDialogClickListener)activity;
			}
		}
		
		return listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Must be requested before the content is set, which DialogFragment does after this method
		// returns.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		Screen activity = (Screen)getActivity();
		
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
    	// Unlike the alert dialog, a failure from setRetainInstance is not caught here.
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
