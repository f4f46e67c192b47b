/*
 * Shows a dialog where the user picks simple or multiple betting, chooses a count for that mode
 * with a number picker and its arrow buttons, toggles a blind option, and on save hands a new
 * SettingsEntity to the listener. The starting entity goes into the argument bundle in
 * newInstance, is read back in onCreate, and is applied to the views at the end of onCreateView. A
 * static table maps each multiple-bet option index to a count of numbers and stars.
 * generateMultipleBet uses that table with NumberUtils to fill random picks around values that are
 * already fixed or excluded. setListener must be called before save is tapped, and onDetach clears
 * it again.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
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
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.MultipleBetsOption;
import pt.inm.jscml.entities.SettingsEntity;
import pt.inm.jscml.interfaces.SettingsListener;
import pt.inm.jscml.utils.NumberUtils;

public class EuromillionsSettingsDialogFragment extends DialogFragment{

    /**
     * Bundle key shared by newInstance, which stores the entity, and onCreate, which reads it
     * back.
     */
    private static final String EXTRA_PARCELABLE = "::DialogParcelable";

    /**
     * Upper ends of the ranges 1..NUMBER_LIMIT and 1..STAR_LIMIT from which generateMultipleBet
     * draws numbers and stars.
     */
    public static final int NUMBER_LIMIT = Constants.GameConstants.EUROMILLIONS_NUMBER_COUNT;
    public static final int STAR_LIMIT = Constants.GameConstants.EUROMILLIONS_STAR_COUNT;

    /**
     * Maps a multiple-bet option index to a pair of (numbers to pick, stars to pick); keys run
     * from 0 to 38 with no gaps, for example index 10 is 6 numbers and 2 stars. Callers of
     * generateMultipleBet must pass an index in that range, because get returns null for any other
     * key.
     */
    private static SparseArray<Pair<Integer, Integer>> EUROMILLIONS_MULTIPLES_BETS = new SparseArray<Pair<Integer, Integer>>();

    static{
        EUROMILLIONS_MULTIPLES_BETS.put(0, new Pair<Integer, Integer>(5, 3));
        EUROMILLIONS_MULTIPLES_BETS.put(1, new Pair<Integer, Integer>(5, 4));
        EUROMILLIONS_MULTIPLES_BETS.put(2, new Pair<Integer, Integer>(5, 5));
        EUROMILLIONS_MULTIPLES_BETS.put(3, new Pair<Integer, Integer>(5, 6));
        EUROMILLIONS_MULTIPLES_BETS.put(4, new Pair<Integer, Integer>(5, 7));
        EUROMILLIONS_MULTIPLES_BETS.put(5, new Pair<Integer, Integer>(5, 8));
        EUROMILLIONS_MULTIPLES_BETS.put(6, new Pair<Integer, Integer>(5, 9));
        EUROMILLIONS_MULTIPLES_BETS.put(7, new Pair<Integer, Integer>(5, 10));
        EUROMILLIONS_MULTIPLES_BETS.put(8, new Pair<Integer, Integer>(5, 11));
        EUROMILLIONS_MULTIPLES_BETS.put(9, new Pair<Integer, Integer>(5, 12));
        EUROMILLIONS_MULTIPLES_BETS.put(10, new Pair<Integer, Integer>(6, 2));
        EUROMILLIONS_MULTIPLES_BETS.put(11, new Pair<Integer, Integer>(6, 3));
        EUROMILLIONS_MULTIPLES_BETS.put(12, new Pair<Integer, Integer>(6, 4));
        EUROMILLIONS_MULTIPLES_BETS.put(13, new Pair<Integer, Integer>(6, 5));
        EUROMILLIONS_MULTIPLES_BETS.put(14, new Pair<Integer, Integer>(6, 6));
        EUROMILLIONS_MULTIPLES_BETS.put(15, new Pair<Integer, Integer>(6, 7));
        EUROMILLIONS_MULTIPLES_BETS.put(16, new Pair<Integer, Integer>(6, 8));
        EUROMILLIONS_MULTIPLES_BETS.put(17, new Pair<Integer, Integer>(6, 9));
        EUROMILLIONS_MULTIPLES_BETS.put(18, new Pair<Integer, Integer>(6, 10));
        EUROMILLIONS_MULTIPLES_BETS.put(19, new Pair<Integer, Integer>(6, 11));
        EUROMILLIONS_MULTIPLES_BETS.put(20, new Pair<Integer, Integer>(6, 12));
        EUROMILLIONS_MULTIPLES_BETS.put(21, new Pair<Integer, Integer>(7, 2));
        EUROMILLIONS_MULTIPLES_BETS.put(22, new Pair<Integer, Integer>(7, 3));
        EUROMILLIONS_MULTIPLES_BETS.put(23, new Pair<Integer, Integer>(7, 4));
        EUROMILLIONS_MULTIPLES_BETS.put(24, new Pair<Integer, Integer>(7, 5));
        EUROMILLIONS_MULTIPLES_BETS.put(25, new Pair<Integer, Integer>(7, 6));
        EUROMILLIONS_MULTIPLES_BETS.put(26, new Pair<Integer, Integer>(7, 7));
        EUROMILLIONS_MULTIPLES_BETS.put(27, new Pair<Integer, Integer>(7, 8));
        EUROMILLIONS_MULTIPLES_BETS.put(28, new Pair<Integer, Integer>(7, 9));
        EUROMILLIONS_MULTIPLES_BETS.put(29, new Pair<Integer, Integer>(8, 2));
        EUROMILLIONS_MULTIPLES_BETS.put(30, new Pair<Integer, Integer>(8, 3));
        EUROMILLIONS_MULTIPLES_BETS.put(31, new Pair<Integer, Integer>(8, 4));
        EUROMILLIONS_MULTIPLES_BETS.put(32, new Pair<Integer, Integer>(8, 5));
        EUROMILLIONS_MULTIPLES_BETS.put(33, new Pair<Integer, Integer>(9, 2));
        EUROMILLIONS_MULTIPLES_BETS.put(34, new Pair<Integer, Integer>(9, 3));
        EUROMILLIONS_MULTIPLES_BETS.put(35, new Pair<Integer, Integer>(9, 4));
        EUROMILLIONS_MULTIPLES_BETS.put(36, new Pair<Integer, Integer>(10, 2));
        EUROMILLIONS_MULTIPLES_BETS.put(37, new Pair<Integer, Integer>(10, 3));
        EUROMILLIONS_MULTIPLES_BETS.put(38, new Pair<Integer, Integer>(11, 2));
    }

    private SettingsEntity _entity;

    private SettingsListener listener;

    /**
     * Passes the entity through the fragment arguments rather than a field, so onCreate can read
     * it whenever the fragment is created.
     */
    public static EuromillionsSettingsDialogFragment newInstance(SettingsEntity entity) {
        EuromillionsSettingsDialogFragment frag = new EuromillionsSettingsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PARCELABLE, entity);
        frag.setArguments(args);
        return frag;
    }
    /**
     * Builds a bet for table entry index by keeping the base picks and drawing only the missing
     * count. For example, index 11 is (6, 3); with 2 base numbers and 1 base star it draws 4
     * numbers and 2 stars, skipping both ignored and base values. The same seeds drive both draws.
     * It returns null when too few stars are left.
     */
    public static MultipleBetsOption generateMultipleBet(int index,
                                                         byte[] seeds,
                                                         List<Integer> selectedNumbersBase,
                                                         List<Integer> ignoredNumbers,
                                                         List<Integer> selectedStarsBase,
                                                         List<Integer> ignoreStars) {
        // A null list is treated as empty, so callers may pass null for any of the four lists.
        if(ignoredNumbers == null){
            ignoredNumbers = new LinkedList<>();
        }
        if(ignoreStars == null){
            ignoreStars = new LinkedList<>();
        }
        if(selectedNumbersBase == null){
            selectedNumbersBase = new LinkedList<>();
        }
        if(selectedStarsBase == null){
            selectedStarsBase = new LinkedList<>();
        }

        MultipleBetsOption option = null;

        Pair<Integer, Integer> data = EUROMILLIONS_MULTIPLES_BETS.get(index);
        int starLimit = STAR_LIMIT;
        // Proceeds only if the stars left after exclusions can cover the entry's star count. For
        // example, with a limit of 12, ignoring 11 stars leaves 1, which is too few for 2.
        if(starLimit - ignoreStars.size() >= data.second){
            List<Integer> selectedNumbers = NumberUtils.select(data.first - selectedNumbersBase.size(), seeds).from(1).to(NUMBER_LIMIT).ignore(ignoredNumbers).ignore(selectedNumbersBase).generate();
            List<Integer> selectedStars = NumberUtils.select(data.second - selectedStarsBase.size(), seeds).from(1).to(starLimit).ignore(ignoreStars).ignore(selectedStarsBase).generate();
            // The draws are appended to the caller's base lists, which then become the option's
            // lists, so a caller's own list comes back extended.
            selectedNumbersBase.addAll(selectedNumbers);
            selectedStarsBase.addAll(selectedStars);
            option = new MultipleBetsOption(selectedNumbersBase, selectedStarsBase);
        }
        return option;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity may be null, and onCreateView treats that case as a default simple-mode
        // setup.
        _entity = getArguments().getParcelable(EXTRA_PARCELABLE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_settings_bet, container, false);
        final NumberPicker simplePicker = (NumberPicker) rootView.findViewById(R.id.numberPickerSimple);
        final NumberPicker multiplePicker = (NumberPicker) rootView.findViewById(R.id.numberPickerMultiple);
        final TextView simpleBet = (TextView) rootView.findViewById(R.id.simple_bets);
        final TextView multipleBet = (TextView) rootView.findViewById(R.id.multiple_bets);
        final TextView blindBet = (TextView) rootView.findViewById(R.id.blind_key);

        final ImageView closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        final TextView saveButton = (TextView) rootView.findViewById(R.id.tv_save_button);

        final ImageView upSimple = (ImageView) rootView.findViewById(R.id.up_simple);
        final ImageView downSimple = (ImageView) rootView.findViewById(R.id.down_simple);
        final ImageView upMultiple = (ImageView) rootView.findViewById(R.id.up_multi);
        final ImageView downMultiple = (ImageView) rootView.findViewById(R.id.down_multi);

        // Both pickers start disabled and become enabled only through the simple or multiple
        // toggle below.
        simplePicker.setEnabled(false);
        multiplePicker.setEnabled(false);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Simple and multiple modes exclude each other: choosing one selects it, enables its
        // picker in black and disables the other in dark gray.
        simpleBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBet.setSelected(true);
                multipleBet.setSelected(false);
                multiplePicker.setEnabled(false);
                simplePicker.setEnabled(true);
                simplePicker.setNumberPickerTextColor(getResources().getColor(R.color.black));
                multiplePicker.setNumberPickerTextColor(getResources().getColor(R.color.dark_gray));
            }
        });
        multipleBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBet.setSelected(false);
                multipleBet.setSelected(true);
                multiplePicker.setEnabled(true);
                simplePicker.setEnabled(false);
                simplePicker.setNumberPickerTextColor(getResources().getColor(R.color.dark_gray));
                multiplePicker.setNumberPickerTextColor(getResources().getColor(R.color.black));
            }
        });
        // Blind is a toggle that works on its own, apart from the mode choice.
        blindBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blindBet.setSelected(!blindBet.isSelected());
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The simple picker's 0-based row is stored plus one, so the first row saves
                // simpleBets = 1 and row 2 saves 3. The multiple picker's row index is stored as
                // it is. The mode flags come from the selection state.
                listener.onSettingsSet(new SettingsEntity(simpleBet.isSelected(), multipleBet.isSelected(), (simplePicker.getValue() + 1), multiplePicker.getValue(), blindBet.isSelected()));
                dismiss();
            }
        });

        // Picker ranges come from the title arrays, so each row index 0..length-1 shows one title.
        String[] multipleBetTitles = getResources().getStringArray(R.array.multipleBetsOptions);
        String[] simpleBetTitles = getResources().getStringArray(R.array.singleBetsOptions);

        simplePicker.setMinValue(0);
        simplePicker.setMaxValue(simpleBetTitles.length - 1);

        multiplePicker.setMinValue(0);
        multiplePicker.setMaxValue(multipleBetTitles.length - 1);

        simplePicker.setDisplayedValues(simpleBetTitles);
        multiplePicker.setDisplayedValues(multipleBetTitles);

        // The up arrow moves to the previous row and the down arrow to the next. Each arrow does
        // nothing while its picker is disabled, which keeps the inactive mode's value fixed.
        upSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(simplePicker.isEnabled()){
                    simplePicker.setValue(simplePicker.getValue() - 1);
                }
            }
        });
        downSimple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(simplePicker.isEnabled()){
                    simplePicker.setValue(simplePicker.getValue() + 1);
                }
            }
        });
        upMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multiplePicker.isEnabled()){
                    multiplePicker.setValue(multiplePicker.getValue() - 1);
                }
            }
        });
        downMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(multiplePicker.isEnabled()){
                    multiplePicker.setValue(multiplePicker.getValue() + 1);
                }
            }
        });

        // Restores the saved state. performClick runs the mode listener first, and setValue comes
        // after it. If both flags are set, simple is applied last and wins. The simple value has
        // one subtracted, undoing the plus one from save: saved 3 returns to row 2.
        if(_entity == null){
            simpleBet.performClick();
        } else{
            if(_entity.isBlind()){
                blindBet.setSelected(true);
            }
            if(_entity.getIsMultiple()){
                multipleBet.performClick();
                multiplePicker.setValue(_entity.getMultipleBets());
            }
            if(_entity.getIsSimple()){
                simpleBet.performClick();
                simplePicker.setValue(_entity.getSimpleBets() - 1);
            }
        }

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removes the dialog title bar and keeps the soft keyboard hidden. requestFeature must be
        // called before any content is set on the window.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps this fragment instance across configuration changes, which onDestroyView relies
        // on.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener, so the retained fragment does not keep a reference to a detached
        // host; save will need setListener to be called again.
        this.listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog closes whenever the fragment pauses, for example when the app goes to the
        // background.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message of a retained dialog stops it from being dismissed when its
        // view is destroyed during a configuration change.
        if (getDialog() != null && getRetainInstance()){
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Sets the receiver that the save button calls with the new settings.
     */
    public void setListener(SettingsListener listener) {
        this.listener = listener;
    }
}
