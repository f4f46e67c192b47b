/*
 * Shows a dialog where the user picks either a count of simple bets or one multiple-bet option,
 * and can toggle a blind flag. On save it hands the choice to a SettingsListener as a new
 * SettingsEntity. The entity passed to newInstance travels in the fragment arguments, is read in
 * onCreate and preselects the controls in onCreateView. setListener must be called before save is
 * tapped, and again after each reattach, because onDetach clears it. Separately, the static
 * generateMultipleBet uses a table of option index to numbers and stars counts to fill number and
 * star lists for a multiple bet.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class AnnuitySettingsDialogFragment extends DialogFragment
{

    private static final String EXTRA_PARCELABLE = "::DialogParcelable";
    /**
     * Upper bounds, inclusive, for the numbers and stars that generateMultipleBet draws, starting
     * from 1.
     */
    public static final int NUMBER_LIMIT = Constants.GameConstants.ANNUITY_NUMBER_COUNT;
    public static final int STAR_LIMIT = Constants.GameConstants.ANNUITY_STAR_COUNT;
    /**
     * Maps a multiple-bet option index to a pair: first is how many numbers the bet holds, second
     * is how many stars. The static block at the end of the class fills it, and it runs after this
     * initializer because static code runs in text order.
     */
    private static SparseArray<Pair<Integer, Integer>> ANNUITY_MULTIPLES_BETS = new SparseArray<Pair<Integer, Integer>>();
    private SettingsEntity _entity;
    private SettingsListener listener;

    public static AnnuitySettingsDialogFragment newInstance(SettingsEntity entity)
    {
        AnnuitySettingsDialogFragment frag = new AnnuitySettingsDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PARCELABLE, entity);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Null lists become empty lists. The winningNumbers and winningStars lists passed in are
     * extended in place and then wrapped in the result, so numbers already in them count toward
     * the totals. The result is null when too few stars remain once the ignored ones are removed.
     * option must be a key of the table, 0 to 22.
     */
    public static MultipleBetsOption generateMultipleBet(int option, byte[] id, List<Integer> winningNumbers,
            List<Integer> winningNumbersToIgnore, List<Integer> winningStars, List<Integer> winningStarsToIgnore)
    {
        if(winningNumbersToIgnore == null)
            winningNumbersToIgnore = new LinkedList<Integer>();

        if(winningStarsToIgnore == null)
            winningStarsToIgnore = new LinkedList<Integer>();

        if(winningNumbers == null)
            winningNumbers = new LinkedList<Integer>();

        if(winningStars == null)
            winningStars = new LinkedList<Integer>();

        MultipleBetsOption bet = null;
        Pair<Integer, Integer> settings = ANNUITY_MULTIPLES_BETS.get(option);
        // For example, if 2 stars are ignored, availableStars is STAR_LIMIT minus 2, and an option
        // needing 3 stars fits only if that is at least 3.
        int availableStars = STAR_LIMIT - winningStarsToIgnore.size();

        if(availableStars >= settings.second)
        {
            // Only the missing count is drawn. For option 9 (8 numbers, 1 star) with 3 numbers
            // already chosen, 5 more are drawn. Ignoring winningNumbers keeps the draw from
            // repeating numbers already in the list.
            int numbersCount = settings.first - winningNumbers.size();
            winningNumbers.addAll(NumberUtils.select(numbersCount, id).from(1).to(NUMBER_LIMIT).ignore(
                    winningNumbersToIgnore).ignore(winningNumbers).generate());

            int starsCount = settings.second - winningStars.size();
            winningStars
                    .addAll(NumberUtils.select(starsCount, id).from(1).to(STAR_LIMIT).ignore(winningStarsToIgnore)
                            .ignore(winningStars).generate());

            bet = new MultipleBetsOption(winningNumbers, winningStars);
        }

        return bet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // May be null. onCreateView treats null as no saved settings.
        _entity = getArguments().getParcelable(EXTRA_PARCELABLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_settings_bet_annuity, container, false);

        final NumberPicker simpleBetsPicker = (NumberPicker) view.findViewById(R.id.numberPickerSimple);
        final NumberPicker multiplePicker = (NumberPicker) view.findViewById(R.id.numberPickerMultiple);
        final TextView simpleBetText = ((TextView) view.findViewById(R.id.simple_bets));
        final TextView multiBetText = ((TextView) view.findViewById(R.id.multiple_bets));
        final TextView blindText = ((TextView) view.findViewById(R.id.blind_key));

        ImageView closeButton = ((ImageView) view.findViewById(R.id.iv_close));
        TextView saveButton = ((TextView) view.findViewById(R.id.tv_save_button));

        ImageView up_simple = (ImageView)view.findViewById(R.id.up_simple);
        ImageView down_simple = (ImageView)view.findViewById(R.id.down_simple);
        ImageView up_multi = (ImageView)view.findViewById(R.id.up_multi);
        ImageView down_multi = (ImageView)view.findViewById(R.id.down_multi);

        // Both pickers start disabled. Tapping the simple or multiple label enables exactly one of
        // them, and the up/down arrows act only on the enabled picker.
        simpleBetsPicker.setEnabled(false);
        multiplePicker.setEnabled(false);

        closeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnnuitySettingsDialogFragment.this.dismiss();
            }
        });

        // The simple and multiple handlers mirror each other. One label is selected, its picker is
        // enabled with black text, and the other picker is disabled and shown gray.
        simpleBetText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                simpleBetText.setSelected(true);
                multiBetText.setSelected(false);
                multiplePicker.setEnabled(false);
                simpleBetsPicker.setEnabled(true);
                simpleBetsPicker.setNumberPickerTextColor(getResources().getColor(R.color.black));
                multiplePicker.setNumberPickerTextColor(getResources().getColor(R.color.dark_gray));
            }
        });

        multiBetText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                simpleBetText.setSelected(false);
                multiBetText.setSelected(true);
                multiplePicker.setEnabled(true);
                simpleBetsPicker.setEnabled(false);
                simpleBetsPicker.setNumberPickerTextColor(getResources().getColor(R.color.dark_gray));
                multiplePicker.setNumberPickerTextColor(getResources().getColor(R.color.black));
            }
        });

        // The blind flag toggles on its own, whatever the simple/multiple choice.
        blindText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                blindText.setSelected(!blindText.isSelected());
            }
        });

        saveButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The simple picker value is a zero-based index, so 1 is added to give the count:
                // index 0 saves 1 bet. The multiple picker index is saved unchanged.
                listener.onSettingsSet(new SettingsEntity(simpleBetText.isSelected(), multiBetText.isSelected(),
                    simpleBetsPicker.getValue() + 1, multiplePicker.getValue(), blindText.isSelected()));
                AnnuitySettingsDialogFragment.this.dismiss();
            }
        });

        String[] multipleBets = getResources().getStringArray(R.array.multipleBetsOptionsAnnuity);
        String[] simpleBets = getResources().getStringArray(R.array.singleBetsOptions);

        // The ranges run from 0 to length minus 1, so each picker value indexes its own label
        // array.
        simpleBetsPicker.setMinValue(0);
        simpleBetsPicker.setMaxValue(simpleBets.length - 1);
        multiplePicker.setMinValue(0);
        multiplePicker.setMaxValue(multipleBets.length - 1);

        simpleBetsPicker.setDisplayedValues(simpleBets);
        multiplePicker.setDisplayedValues(multipleBets);

        // The up arrow moves to the previous entry by lowering the value, and the down arrow
        // raises it.
        up_simple.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(simpleBetsPicker.isEnabled()){
                    simpleBetsPicker.setValue(simpleBetsPicker.getValue() - 1);
                }
            }
        });

        down_simple.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(simpleBetsPicker.isEnabled()){
                    simpleBetsPicker.setValue(simpleBetsPicker.getValue() + 1);
                }
            }
        });

        up_multi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(multiplePicker.isEnabled()){
                    multiplePicker.setValue(multiplePicker.getValue() - 1);
                }
            }
        });

        down_multi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(multiplePicker.isEnabled()){
                    multiplePicker.setValue(multiplePicker.getValue() + 1);
                }
            }
        });

        // With no saved settings, simple mode is chosen by default.
        if (_entity == null)
        {
            simpleBetText.performClick();
        }
        else
        {
            if (_entity.isBlind())
                blindText.setSelected(true);

            // If both flags are set, the simple branch runs last, so simple mode ends up selected.
            if (_entity.getIsMultiple())
            {
                multiBetText.performClick();
                // performClick runs first so the picker is enabled and colored before its value is
                // restored.
                multiplePicker.setValue(_entity.getMultipleBets());
            }

            if (_entity.getIsSimple())
            {
                simpleBetText.performClick();
                // Undoes the +1 added on save: 3 saved bets select index 2.
                simpleBetsPicker.setValue(_entity.getSimpleBets() - 1);
            }
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before content is set, and DialogFragment sets the
        // content only after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Keeps the same fragment instance across configuration changes. onDestroyView pairs with
        // this.
        setRetainInstance(true);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // After detach, a new listener must be set before save can report.
        listener = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The dialog closes whenever the fragment pauses, so it never stays open in the
        // background.
        dismiss();
    }

    @Override
    public void onDestroyView()
    {
        // With a retained instance, clearing the dismiss message stops the dialog teardown during
        // a configuration change from dismissing the fragment.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    public void setListener(SettingsListener fragment)
    {
        this.listener = fragment;
    }

    /**
     * Fills 23 options, indices 0 to 22, grouped by number count from 6 to 11, with the star count
     * rising inside each group. The 6-number group starts at 2 stars, the 10-number group stops at
     * 3, and 11 numbers allows only 1 star.
     */
    static
    {
        ANNUITY_MULTIPLES_BETS.put(0, new Pair<Integer, Integer>(6, 2));
        ANNUITY_MULTIPLES_BETS.put(1, new Pair<Integer, Integer>(6, 3));
        ANNUITY_MULTIPLES_BETS.put(2, new Pair<Integer, Integer>(6, 4));
        ANNUITY_MULTIPLES_BETS.put(3, new Pair<Integer, Integer>(6, 5));
        ANNUITY_MULTIPLES_BETS.put(4, new Pair<Integer, Integer>(7, 1));
        ANNUITY_MULTIPLES_BETS.put(5, new Pair<Integer, Integer>(7, 2));
        ANNUITY_MULTIPLES_BETS.put(6, new Pair<Integer, Integer>(7, 3));
        ANNUITY_MULTIPLES_BETS.put(7, new Pair<Integer, Integer>(7, 4));
        ANNUITY_MULTIPLES_BETS.put(8, new Pair<Integer, Integer>(7, 5));
        ANNUITY_MULTIPLES_BETS.put(9, new Pair<Integer, Integer>(8, 1));
        ANNUITY_MULTIPLES_BETS.put(10, new Pair<Integer, Integer>(8, 2));
        ANNUITY_MULTIPLES_BETS.put(11, new Pair<Integer, Integer>(8, 3));
        ANNUITY_MULTIPLES_BETS.put(12, new Pair<Integer, Integer>(8, 4));
        ANNUITY_MULTIPLES_BETS.put(13, new Pair<Integer, Integer>(8, 5));
        ANNUITY_MULTIPLES_BETS.put(14, new Pair<Integer, Integer>(9, 1));
        ANNUITY_MULTIPLES_BETS.put(15, new Pair<Integer, Integer>(9, 2));
        ANNUITY_MULTIPLES_BETS.put(16, new Pair<Integer, Integer>(9, 3));
        ANNUITY_MULTIPLES_BETS.put(17, new Pair<Integer, Integer>(9, 4));
        ANNUITY_MULTIPLES_BETS.put(18, new Pair<Integer, Integer>(9, 5));
        ANNUITY_MULTIPLES_BETS.put(19, new Pair<Integer, Integer>(10, 1));
        ANNUITY_MULTIPLES_BETS.put(20, new Pair<Integer, Integer>(10, 2));
        ANNUITY_MULTIPLES_BETS.put(21, new Pair<Integer, Integer>(10, 3));
        ANNUITY_MULTIPLES_BETS.put(22, new Pair<Integer, Integer>(11, 1));
    }

}
