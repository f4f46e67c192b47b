/*
 * Shows a play dialog with one selectable entry and a close icon, where the caller supplies what
 * the entry does when clicked. setEuromillionsListener must be called before the view is built,
 * because onCreateView reads the field once. The listener lives only in a field and not in the
 * arguments, so a recreated fragment starts without one.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import pt.inm.jscml.R;

public class SmDialogFragment extends DialogFragment {
	
	private View.OnClickListener _euromillionsListener;

	public static SmDialogFragment newInstance() {
		SmDialogFragment fragment = new SmDialogFragment();
		
		return fragment;
	}
    
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		LayoutInflater alertInf = LayoutInflater.from(getActivity());
        View view = alertInf.inflate(R.layout.dialog_sm_play, parent, false);
    	TextView euromillions = (TextView) view.findViewById(R.id.euromillions);
    	ImageView iv = (ImageView) view.findViewById(R.id.iv_close);
    	// A null listener leaves the entry without a click handler.
    	euromillions.setOnClickListener(_euromillionsListener);
    	iv.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// Dismiss dialog
    			dismiss();
    		}
    	});
		return view;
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
		// Not retained, so the fragment and its listener field are rebuilt along with the
		// activity.
		setRetainInstance(false);
	}
	
	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
	
	public void setEuromillionsListener(View.OnClickListener listener) {
		_euromillionsListener = listener;
	}
}
