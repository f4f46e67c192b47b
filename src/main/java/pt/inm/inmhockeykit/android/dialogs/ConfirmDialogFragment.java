/*
 * Shows a confirmation dialog that can't be cancelled, taking its title, message and button labels
 * from the arguments Bundle that newInstance sets and onCreate reads back. The click listeners are
 * plain fields because they can't go in a Bundle, so setPositiveButton and setNegativeButton must
 * be called before onCreateDialog builds the dialog. Retaining the instance across configuration
 * changes keeps those fields alive.
 */
package pt.inm.inmhockeykit.android.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment {
    private static final String MSG_ARG = "ConfirmDialogFragment::MsgArg";
    private static final String TITLE_ARG = "ConfirmDialogFragment::TitleArg";
    private static final String POS_BTN_TEXT_ARG = "ConfirmDialogFragment::PosBtnArg";
    private static final String NEG_BTN_TEXT_ARG = "ConfirmDialogFragment::NegBtnArg";

    private String _msg;
    private String _title;
    private String _posBtnTxt;
    private String _negBtnTxt;
    private DialogInterface.OnClickListener _positiveButton;
    private DialogInterface.OnClickListener _negativeButton;
    private Activity _screen;

    public static ConfirmDialogFragment newInstance(String title, String msg, String posBtnText, String negBtnText, Activity scr) {
        ConfirmDialogFragment frag = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        frag._screen = scr;
        args.putString(MSG_ARG, msg);
        args.putString(TITLE_ARG, title);
        args.putString(POS_BTN_TEXT_ARG, posBtnText);
        args.putString(NEG_BTN_TEXT_ARG, negBtnText);
        // The texts go through setArguments so the framework can restore them if it recreates the
        // fragment.
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Bundle args = getArguments();
        // getArguments() is null when the fragment was not built through newInstance, and these
        // reads then throw.
        _msg = args.getString(MSG_ARG);
        _title = args.getString(TITLE_ARG);
        _posBtnTxt = args.getString(POS_BTN_TEXT_ARG);
        _negBtnTxt = args.getString(NEG_BTN_TEXT_ARG);
    }

    public void setPositiveButton(DialogInterface.OnClickListener positiveButton) {
        this._positiveButton = positiveButton;
    }

    public void setNegativeButton(DialogInterface.OnClickListener negativeButton) {
        this._negativeButton = negativeButton;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Mantém a instância entre mudanças de configuração (ex.: rotação)
        setRetainInstance(true);
    }

    // Evita que o diálogo seja fechado ao destruir a vista quando a instância é retida
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A button with a null listener still appears and simply dismisses the dialog when
        // clicked. setCancelable(false) blocks dismissal by back press or outside touch, so a
        // button is the only way to close it.
        return new AlertDialog.Builder(getActivity())
                .setTitle(_title)
                .setPositiveButton(_posBtnTxt, _positiveButton)
                .setNegativeButton(_negBtnTxt, _negativeButton)
                .setCancelable(false)
                .setMessage(_msg)
                .create();
    }
}
