/*
 * Shows a single-button alert in a dialog window with a title, a message and a close icon, and
 * reports clicks back to the host. Each newInstance overload puts the title, the message, an
 * optional button text and a caller-chosen id into the arguments Bundle. onCreate reads them into
 * the protected fields, and onCreateView binds them to the inflated layout. Both click handlers
 * find the host through getDialogClickListener and pass the id, so one host can tell several
 * dialogs apart, and then they dismiss. Keys and fields are shared with subclasses, which rebuild
 * the view but reuse this lifecycle.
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
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.interfaces.CloseConfirmDialogClickListener;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.views.CustomTextView;

public class SCAlertDialogFragment extends DialogFragment {

	/**
	 * Argument keys; a subclass writes these same keys so that the inherited onCreate can read
	 * them back.
	 */
	protected static final String MESSAGE_ARG = "DialogMessage";
	static final String TITLE_ARG = "DialogTitle";
	protected static final String ID_ARG = "Id";
	protected static final String BTN_MSG_ARG = "DialogBtnMsg";
	
	/**
	 * Filled in onCreate from the arguments; _title and _btnMsg may be null, and onCreateView then
	 * keeps a default text.
	 */
	protected String _message;
	protected String _title;
	protected int _id;
	protected String _btnMsg;
	
	public static SCAlertDialogFragment newInstance(String title, String message, int id)
	{
		// The cast selects the Fragment overload, because a bare null would match both
		// four-argument overloads (Fragment or String first) and not compile.
		return newInstance((Fragment)null, title, message, id);
	}
	
	public static SCAlertDialogFragment newInstance(String title, String message, String btnMsg, int id)
	{
		// A null target means the click listener is looked up on the hosting activity.
		return newInstance(null, title, message, btnMsg, id);
	}
	
	public static SCAlertDialogFragment newInstance(Fragment target, String title, String message, int id) {
		// Generate new instance 
		SCAlertDialogFragment dialog = new SCAlertDialogFragment();
		
		// Create arguments bundle and add the info received
		Bundle args = new Bundle();
		args.putInt(ID_ARG, id);
		args.putString(MESSAGE_ARG, message);
		args.putString(TITLE_ARG, title);
		
		// Values kept in the arguments Bundle, rather than only in fields, survive the system
		// recreating the fragment.
		dialog.setArguments(args);
		// A null target is accepted; getDialogClickListener then falls back to the activity.
		dialog.setTargetFragment(target, 0);
		
		return dialog;
	}

	public static SCAlertDialogFragment newInstance(Fragment target, String title, String message, String btnMsg, int id) {
		// Generate new instance 
		SCAlertDialogFragment dialog = new SCAlertDialogFragment();
		
		// Create arguments bundle and add the info received
		Bundle args = new Bundle();
		args.putInt(ID_ARG, id);
		args.putString(MESSAGE_ARG, message);
		args.putString(TITLE_ARG, title);
		// btnMsg may be null, and the layout's own button label is then kept.
		args.putString(BTN_MSG_ARG, btnMsg);
		
		dialog.setArguments(args);
		dialog.setTargetFragment(target, 0);
		
		return dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		// Relies on the fragment having been built by newInstance; without arguments,
		// getArguments() returns null and this line throws.
		_id = args.getInt(ID_ARG);
		_title = args.getString(TITLE_ARG);
		_message = args.getString(MESSAGE_ARG);
		_btnMsg = args.getString(BTN_MSG_ARG);
	}
    
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		
		// The hosting activity must be a Screen, or this cast throws ClassCastException; the
		// inflater passed in is not used.
		LayoutInflater alertInf = LayoutInflater.from((Screen)getActivity());
        View view = alertInf.inflate(R.layout.dialog_santacasa_alert, parent, false);
        
    	CustomTextView alertTitle = (CustomTextView) view.findViewById(R.id.dialog_title);
    	CustomTextView alertMsg = (CustomTextView) view.findViewById(R.id.dialog_message);
    	CustomTextView alertBtnOk = (CustomTextView) view.findViewById(R.id.dialog_alert_ok);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_close);
        // A null title falls back to the app's default title string resource.
        if(_title == null)
        {
        	alertTitle.setText(view.getResources().getString(R.string.jscl_app_default_title));
        }
        else
        {
        	alertTitle.setText(_title);
        }
        alertMsg.setText(_message);
        
        if(_btnMsg != null)
        {
            alertBtnOk.setText(_btnMsg);
        }

    	// OK reports onAlertDialogClick(_id) when a listener is found and dismisses in either
    	// case.
    	alertBtnOk.setOnClickListener(new View.OnClickListener() {
    		
    		public void onClick(View v) {
    			// Get reference to host fragment or activity
    			AlertDialogClickListener targetCallBack = getDialogClickListener();
    			
    			// Check if host implements the callBack interface
    			if(targetCallBack != null)
    			{
    				// Call back host
    				targetCallBack.onAlertDialogClick(_id);
    			}
    			
    			// Dismiss dialog
    			dismiss();
    		}
    	});

	    // The close icon calls back only when the listener also implements
	    // CloseConfirmDialogClickListener; a host with only AlertDialogClickListener gets no
	    // event, yet the dialog still closes.
	    iv.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View view) {
    			// Get reference to host fragment or activity
    			AlertDialogClickListener targetCallBack = getDialogClickListener();
    			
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
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestFeature must run before the dialog's content is set, which DialogFragment does
		// after this returns; dropping the platform title bar leaves only the layout's own title.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		return dialog;
	}
	

    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
    	// A failure here is logged instead of thrown, so attaching goes on; when it succeeds, the
    	// instance and its fields outlive activity recreation.
    	try {
    		setRetainInstance(true);
    	} catch (Exception e) {
    		DLog.e("SCAlertDialogFragment", e.getMessage());
    	}
    }

    @Override 
    public void onStart() {
        super.onStart();
        // set the dim amount
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Darkens what is behind the dialog to 70%; dimAmount only takes effect because
        // FLAG_DIM_BEHIND is also set.
        lp.dimAmount = 0.7f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
    }
    
	@Override
	public void onDestroyView() {
		// For a retained dialog, clearing the dismiss message stops the dialog closing along with
		// the destroyed view from reaching the fragment's dismiss handling, so the fragment is not
		// removed during recreation.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		
		super.onDestroyView();
	}
	
	/**
	 * The target fragment wins when it implements the interface; otherwise the activity is tried,
	 * and null is returned if neither does. Subclasses call this too.
	 */
	protected AlertDialogClickListener getDialogClickListener()
	{
		AlertDialogClickListener listener = null;
		Fragment target = getTargetFragment();
		if(target instanceof AlertDialogClickListener)
		{
			listener = (AlertDialogClickListener)target;
		}
		if(listener == null)
		{
			FragmentActivity activity = getActivity();
			if(activity instanceof AlertDialogClickListener)
			{
				listener = (AlertDialogClickListener)activity;
			}
		}
		
		return listener;
	}
}
