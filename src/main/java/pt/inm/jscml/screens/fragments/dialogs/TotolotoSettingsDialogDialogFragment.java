/*
 * Lets the user choose between simple and multiple bets, pick a count on the number picker for
 * that mode, and toggle a blind option, then hands the result to a SettingsListener as a new
 * SettingsEntity. newInstance stores an optional starting SettingsEntity in the arguments.
 * onCreate reads it back, and onCreateView restores the selection from it by replaying clicks on
 * the mode labels. The listener is supplied from outside through setListener and cleared on
 * detach. The static generateMultipleBet does not touch the dialog: it tops up a list of numbers
 * in the range 1 to NUMBERS_LIMIT through NumberUtils.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.LinkedList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.SettingsEntity;
import pt.inm.jscml.interfaces.SettingsListener;
import pt.inm.jscml.utils.NumberUtils;

/**
 * Dialog used to define a bet options.
 */
public class TotolotoSettingsDialogDialogFragment extends DialogFragment {

    /**
     * Upper bound for the numbers drawn by generateMultipleBet; the lower bound is 1.
     */
    public static final int NUMBERS_LIMIT = 49;
    /**
     * Indexed by the size argument of generateMultipleBet: index 0 gives 6 numbers in total, 1
     * gives 7, and so on up to 5, which gives 11, while index 6 gives 4.
     */
    private static final int[] MULTIPLE_VALUES = { 6, 7, 8, 9, 10, 11, 4 };
    private static final String EXTRA_PARCELABLE = "::DialogParcelable";

    /**
     * Set only through setListener and cleared in onDetach; the OK handler calls it directly, so
     * it must be set again after each attach before OK is tapped.
     */
    private SettingsListener listener;
    /**
     * Starting settings taken from the arguments; null means the dialog starts in simple mode with
     * default picker positions.
     */
    private SettingsEntity _entity;

    /**
     * Construct and return a new dialog fragment.
     */
    public static TotolotoSettingsDialogDialogFragment newInstance(SettingsEntity entity) {
        TotolotoSettingsDialogDialogFragment f = new TotolotoSettingsDialogDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_PARCELABLE, entity);
        f.setArguments(bundle);

        return f;
    }

    /**
     * Returns numbers itself, with new values appended until it holds MULTIPLE_VALUES[size]
     * entries. For size 1 and a list already holding 2 values, 7 - 2 = 5 more are requested in
     * 1..NUMBERS_LIMIT, skipping exclude and the values already present. key is passed to
     * NumberUtils.select unchanged.
     */
    public static List<Integer> generateMultipleBet(int size, byte[] key, List<Integer> numbers, List<Integer> exclude) {
        // Null lists are replaced with empty ones so that the ignore calls and the size count
        // below work; a null numbers therefore returns a new list, not null.
        if(exclude == null) {
            exclude = new LinkedList<>();
        }

        if(numbers == null) {
            numbers = new LinkedList<>();
        }

        // Sizes above 6 fall outside MULTIPLE_VALUES, so the list comes back unchanged.
        if(size <= 6) {
            numbers.addAll(NumberUtils.select(MULTIPLE_VALUES[size] - numbers.size(), key)
                    .from(1)
                    .to(NUMBERS_LIMIT)
                    .ignore(exclude)
                    .ignore(numbers)
                    .generate());
        }

        return numbers;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        _entity = bundle.getParcelable(EXTRA_PARCELABLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_settings_bet_totoloto, container, false);

        final NumberPicker singleBets = (NumberPicker)v.findViewById(R.id.numberPickerSimple);
        final NumberPicker multipleBets = (NumberPicker)v.findViewById(R.id.numberPickerMultiple);

        final TextView simple = (TextView)v.findViewById(R.id.simple_bets);
        final TextView multiple = (TextView)v.findViewById(R.id.multiple_bets);
        final TextView blind = (TextView)v.findViewById(R.id.blind_key);

        final ImageView ivClose = (ImageView)v.findViewById(R.id.iv_close);
        final TextView ok = (TextView)v.findViewById(R.id.tv_save_button);

        final ImageView singleUpButton = (ImageView)v.findViewById(R.id.up_simple);
        final ImageView singleDownButton = (ImageView)v.findViewById(R.id.down_simple);
        final ImageView multipleUpButton = (ImageView)v.findViewById(R.id.up_multi);
        final ImageView multipleDownButton = (ImageView)v.findViewById(R.id.down_multi);

        // Both pickers start disabled. Choosing a mode label enables one of them, and the arrow
        // buttons act only on the enabled picker.
        singleBets.setEnabled(false);
        multipleBets.setEnabled(false);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Choosing simple selects its label, enables the simple picker and greys the text of the
        // multiple picker; the multiple handler mirrors this, so exactly one mode is active after
        // either click.
        simple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simple.setSelected(true);
                multiple.setSelected(false);

                multipleBets.setEnabled(false);
                singleBets.setEnabled(true);

                singleBets.setNumberPickerTextColor(getResources().getColor(R.color.black));
                multipleBets.setNumberPickerTextColor(getResources().getColor(R.color.dark_gray));
            }
        });

        multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simple.setSelected(false);
                multiple.setSelected(true);

                multipleBets.setEnabled(true);
                singleBets.setEnabled(false);

                singleBets.setNumberPickerTextColor(getResources().getColor(R.color.dark_gray));
                multipleBets.setNumberPickerTextColor(getResources().getColor(R.color.black));
            }
        });

        // Blind toggles on its own and does not depend on the chosen mode.
        blind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blind.setSelected(!blind.isSelected());
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 of the simple picker is saved as 1 bet, so its value is shifted up by
                // one, while the multiple picker's raw index is saved as it is. Both mode flags
                // are read from the labels' selected state.
                listener.onSettingsSet(new SettingsEntity(simple.isSelected(), multiple.isSelected(), singleBets.getValue()+1, multipleBets.getValue(), blind.isSelected()));
                dismiss();
            }
        });

        // Each picker runs over indices 0 to length - 1 of its string array and displays those
        // strings; the saved values come from the index, not from the displayed text.
        String[] stringsMultiple = getResources().getStringArray(R.array.multipleBetsOptionsToto);
        String[] stringsSingle = getResources().getStringArray(R.array.singleBetsOptionsToto);

        singleBets.setMinValue(0);
        singleBets.setMaxValue(stringsSingle.length - 1);

        multipleBets.setMinValue(0);
        multipleBets.setMaxValue(stringsMultiple.length - 1);

        singleBets.setDisplayedValues(stringsSingle);
        multipleBets.setDisplayedValues(stringsMultiple);

        // The up arrow lowers the index and the down arrow raises it, on both pickers.
        singleUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(singleBets.isEnabled()) {
                    singleBets.setValue(singleBets.getValue() - 1);
                }
            }
        });

        singleDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(singleBets.isEnabled()) {
                    singleBets.setValue(singleBets.getValue() + 1);
                }
            }
        });

        multipleUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multipleBets.isEnabled()) {
                    multipleBets.setValue(multipleBets.getValue() - 1);
                }
            }
        });

        multipleDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multipleBets.isEnabled()) {
                    multipleBets.setValue(multipleBets.getValue() + 1);
                }
            }
        });

        // Restoring replays the mode clicks so that the same handlers set the enabled state and
        // text colours; picker values are set after each click.
        if(_entity == null) {
            simple.performClick();
        } else {
            if(_entity.isBlind()) {
                blind.setSelected(true);
            }

            // When both flags are set, the simple block runs last and wins, leaving simple
            // selected.
            if(_entity.getIsMultiple()) {
                multiple.performClick();
                multipleBets.setValue(_entity.getMultipleBets());
            }

            if(_entity.getIsSimple()) {
                simple.performClick();
                // Subtracts the one that was added on save, turning the stored bet count back into
                // a picker index.
                singleBets.setValue(_entity.getSimpleBets() - 1);
            }
        }

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Keeps the on-screen keyboard hidden while the dialog is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Retained across configuration changes; onDestroyView clears the dismiss message so that
        // tearing down the view of this retained instance does not dismiss the dialog.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the reference to the listener so that a retained fragment does not keep holding it
        // after detach.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any pause dismisses the dialog, and picker choices that were not saved with OK never
        // reach the listener.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }

}
