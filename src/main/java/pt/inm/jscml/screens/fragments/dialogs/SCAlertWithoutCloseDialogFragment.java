/*
 * Variant of the alert dialog whose close icon is removed, so the OK button is the only control in
 * the layout that closes it. It reuses the parent's argument keys, onCreate, dialog setup,
 * retention and listener lookup. It replaces only the factory methods, onStart and the building of
 * the view.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import pt.inm.jscml.R;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.views.CustomTextView;

public class SCAlertWithoutCloseDialogFragment extends SCAlertDialogFragment {

	public static SCAlertWithoutCloseDialogFragment newInstance(Fragment target, String title, String message, String btnMsg, int id) {
		// Generate new instance 
		SCAlertWithoutCloseDialogFragment dialog = new SCAlertWithoutCloseDialogFragment();
		
		// Create arguments bundle and add the info received
		Bundle args = new Bundle();
		// Uses the parent's keys, so the inherited onCreate reads these into _id, _message,
		// _btnMsg and _title.
		args.putInt(ID_ARG, id);
		args.putString(MESSAGE_ARG, message);
		args.putString(BTN_MSG_ARG, btnMsg);
		args.putString(TITLE_ARG, title);
		
		dialog.setArguments(args);
		dialog.setTargetFragment(target, 0);
		
		return dialog;
	}
	
	public static SCAlertWithoutCloseDialogFragment newInstance(String title, String message, String btnMsg, int id)
	{
		// No target fragment is given, so the listener comes from the activity.
		return newInstance(null, title, message, btnMsg, id);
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
	
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		
		// Unlike the parent, the activity is not cast to Screen here, so any FragmentActivity can
		// host this dialog.
		LayoutInflater alertInf = LayoutInflater.from(getActivity());
        View view = alertInf.inflate(R.layout.dialog_santacasa_alert, parent, false);
        
    	CustomTextView alertTitle = (CustomTextView) view.findViewById(R.id.dialog_title);
    	CustomTextView alertMsg = (CustomTextView) view.findViewById(R.id.dialog_message);
    	CustomTextView alertBtnOk = (CustomTextView) view.findViewById(R.id.dialog_alert_ok);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_close);
        // GONE takes the close icon out of the layout, and no click listener is attached to it, so
        // CloseConfirmDialogClickListener is never called from this dialog.
        iv.setVisibility(View.GONE);
        if(_title == null)
        {
        	alertTitle.setText(view.getResources().getString(R.string.jscl_app_default_title));
        }
        else
        {
        	alertTitle.setText(_title);
        }
        alertMsg.setText(_message);
        
        // A null _btnMsg keeps the label defined in the layout.
        if(_btnMsg != null)
        {
            alertBtnOk.setText(_btnMsg);
        }

    	// As in the parent, OK calls back with _id when a listener is found and always dismisses.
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
        
		return view;
	}
}
