/*
 * Shows a dialog with a title and an HTML body, both passed as arguments to newInstance, plus a
 * close button. The host activity must be a Screen. On phones the dialog uses a full-window light
 * theme without a title bar. The instance is retained across configuration changes.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import pt.inm.jscml.R;
import pt.inm.jscml.screens.Screen;

public class BackOfficeContentDialogFragment extends DialogFragment {

    public static final String TITLE_ARG = "::TITLE_ARG";
    private static final String BODY_ARG = "::BODY_ARG";

    private View _closeBtn;
    private TextView _title, _body;
    private Screen _screen;

    public static BackOfficeContentDialogFragment newInstance(String title, String body) {
        BackOfficeContentDialogFragment frag = new BackOfficeContentDialogFragment();

        Bundle args = new Bundle();
        args.putString(TITLE_ARG, title);
        args.putString(BODY_ARG, body);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View root = inflater.inflate(R.layout.dialog_backoffice_content, container,
                false);
        findViews(root);
        addListeners();

        String title = getArguments().getString(TITLE_ARG);
        String body = getArguments().getString(BODY_ARG);

        _title.setText(title);

        // A null body shows as empty text. Otherwise the HTML is rendered, and LinkMovementMethod
        // makes the links in it tappable.
        if (body == null) {

            _body.setText("");
        }
        else {
            _body.setText(Html.fromHtml(body));
            _body.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return root;
    }

    private void findViews(View root) {
        _closeBtn = root.findViewById(R.id.backoffice_dialog_close_btn);
        _title = (TextView) root.findViewById(R.id.backoffice_dialog_title);
        _body = (TextView) root.findViewById(R.id.backoffice_dialog_body);
    }

    private void addListeners() {
        _closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BackOfficeContentDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // The cast throws if the host activity is not a Screen.
        _screen = (Screen) activity;

        // setStyle only has an effect before the dialog is created, which onAttach comes before.
        if (_screen.isTablet() == false)
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);


        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onDestroyView()
    {
        // Clearing the dismiss message keeps a retained dialog from dismissing the fragment while
        // its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
