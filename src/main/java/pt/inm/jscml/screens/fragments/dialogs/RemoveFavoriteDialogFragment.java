/*
 * A confirmation dialog for removing a favourite shows the message passed in its arguments under
 * MESSAGE, runs the positive listener on "Remover" and dismisses on "Cancelar" or the close icon.
 * The listener is attached to the yes button when the view is created, so setPositiveListener must
 * be called before the dialog is shown. The instance is retained across configuration changes, and
 * onDestroyView clears the dismiss message of the retained dialog.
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
import pt.inm.jscml.views.CustomTextView;

public class RemoveFavoriteDialogFragment extends DialogFragment {

    /**
     * Callers must put the message under this key in the arguments; onCreate calls getArguments()
     * without a null check.
     */
    public static final String MESSAGE = "RemoveFavoriteDialog::MESSAGE";
    private String _message;
    private View.OnClickListener _listener;
    private TextView _yes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Get the message */
        _message = getArguments().getString(RemoveFavoriteDialogFragment.MESSAGE);
    }

    

    /**
     * Create the custom layout for the dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LayoutInflater inflate = LayoutInflater.from(getActivity());
        View v = inflate.inflate(R.layout.dialog_santacasa_confirmation, container, false);

        /* OnCreate get the views of the layout */
        TextView title = (TextView) v.findViewById(R.id.dialog_title);
        TextView message = (TextView) v.findViewById(R.id.dialog_message);
        title.setText(getString(R.string.label_confirmation));
        message.setText(_message);

        ImageView close = (ImageView) v.findViewById(R.id.iv_close);
        CustomTextView no = (CustomTextView) v.findViewById(R.id.confirmation_no);
        _yes = (CustomTextView) v.findViewById(R.id.confirmation_yes);
        // Whatever _listener holds at view creation is used; the yes button does not dismiss on
        // its own, so closing the dialog is left to that listener.
        _yes.setOnClickListener(_listener);
        _yes.setText("Remover");
        no.setText("Cancelar");
        
        no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        dismiss();
			}
		});
        close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        dismiss();

			}
		});
        
        return v;
    }

    /**
     * Set the positive listener.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        // Only stores the listener; calling this after the view exists does not rebind the yes
        // button.
        _listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Retaining the instance keeps _listener, which is not in the arguments, across
        // recreation.
        setRetainInstance(true);
    }

    /**
     * Clears the dismiss message of the retained dialog before its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        // Clearing the message stops the retained dialog's dismiss message from being sent when
        // its view is torn down during recreation.
        if (getDialog() != null && getRetainInstance()) {
                getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
