/*
 * Presents a bet-history filter dialog where the user picks channels, a date range, a bet ID, a
 * winnings-only switch and a set of games, then hands the result to the current fragment of the
 * hosting MainScreen. Game choices live in two places kept in step: the selected state of each
 * row's dash image and the bitmask _gamesFilter, where each row toggles its own bits. onCreateView
 * first locates the views, then wires the listeners and, when arguments are present, restores an
 * earlier selection from them. Pressing apply validates the ID, builds a FilterData through
 * buildFilter and passes it to the listener, then passes a Bundle of the same selection to
 * setBundle under the key constants declared below. The two date pickers write into shared
 * Calendar fields, and setStartDate and setEndDate move the other end when the range becomes
 * reversed or too wide.
 */
package pt.inm.jscml.screens.fragments.bethistory;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.BetChannel;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertWithoutCloseDialogFragment;
import pt.inm.jscml.views.CustomEditText;
import pt.inm.jscml.views.CustomSupportSwitch;

/**
 * The host activity must be a MainScreen, since onAttach casts it and the handlers use it to find
 * the result receiver and to show the pickers.
 */
public class BetHistoryFilterDialogFragment extends DialogFragment {

    // Every game bit set
    private static final int DEFAULT_GAMES_FILTER = 2047;


    /**
     * A typed bet ID is accepted only when it is empty or has at least this many characters; an
     * 11-character ID shows the invalid-ID alert instead of applying.
     */
    public static final int MINIMUM_BET_ID_LENGTH = 12;
    /**
     * Widest span in days that setStartDate and setEndDate allow when one picked date pushes the
     * other; a wider gap pulls the other date in.
     */
    public static final int MAX_DAY_DATE_INTERVAL = 30;

    /**
     * Keys under which the apply handler stores the selection and checkBundle reads it back;
     * changing a value stops bundles saved with the old value from restoring.
     */
    public static final String GAME_BITMASK = "GAMEBITMASK";
    public static final String ALLDASH = "ALLDASH";

    public static final String CHANELWEBSELECTED = "-CHANELWEBSELECTED-";
    public static final String CHANELMOBSELECTED = "-CHANELMOBSELECTED-";
    public static final String CHANELSMSSELECTED = "-CHANELSMSSELECTED-";
    public static final String NUMBER_OF_CHANNELS = "-.NUMBER_OF_CHALLENGE.-";

    public static final String SWITCHPRIZE = "SWITCHPRIZE";
    public static final String EDITID = "EDITID";
    public static final String DATESELECTED = "DATESELECTED";
    public static final String STARTDATE = "STARTDATE";
    public static final String ENDDATE = "ENDDATE";
    public static final String TOTOBOLAEXTRASELECTED = "TOTOBOLAEXTRASELECTED";
    public static final String PUPULARSELECTED = "PUPULARSELECTED";
    public static final String EUROMILLIONSSELECTED = "EUROMILLIONSSELECTED";
    public static final String ANNUITYSELECTED = "ANNUITYSELECTED";
    public static final String JOKERSELECTED = "JOKERSELECTED";
    public static final String RASPADINHASELECTED = "RASPADINHASELECTED";
    public static final String TOTOBOLASELECTED = "TOTOBOLASELECTED";
    public static final String TOTOLOTOSELECTED = "TOTOLOTOSELECTED";
    public static final String CLASSICSELECTED = "CLASSICSELECTED";
    public static final String SMSELECTED = "SMSELECTED";

    /**
     * Implemented by the fragment that should receive results; the dialog looks it up each time as
     * MainScreen's current fragment and skips the call when that fragment does not implement this.
     */
    public interface FilterDialogResultListener {
        /**
         * Receives the built filter on apply, or null when the close path runs with apply-on-close
         * set.
         */
        public void onFilterApplied(FilterData filterData);
        /**
         * Receives the raw selection state after each successful apply, in the shape checkBundle
         * restores from.
         */
        public void setBundle(Bundle filterData);
    }

    /**
     * Day/month/year pattern used for both date labels; an instance field, so each dialog has its
     * own formatter.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    private MainScreen _screen;
    private Dialog _dialog;
    /**
     * When true, closing or cancelling the dialog still notifies the listener, with a null filter.
     */
    private boolean _applyOnClose;

    private View _closeBtn, _resetBtn;
    private TextView _tvDateStart, _tvDateEnd, _tvButtonDate, _tvButtonLastMonth, _applyButton;
    private ImageView _ivAllDash,_ivEuromillionsDash, _ivAnnuityDash, _ivTotolotoDash, _ivTotobolaDash, _ivRaspadinhaDash, _ivJokerDash, _ivClassicLotteryDash, _ivPopularLotteryDash, _ivTotobolaExtraDash, _ivSmDash;
    private RelativeLayout _llTotoloto, _llTotobola, _llRaspadinha, _llJoker, _llClassicLottery, _llPopularLottery, _llTotobolaExtra, _llEuromillions, _llAnnuity, _llAll, _llSm;

    private TextView _channelWeb, _channelMobile,_channelSms;

    private CustomSupportSwitch _switchWithPrize;

    private CustomEditText _editId;

    private RelativeLayout _startDateRl;
    private RelativeLayout _endDateRl;

    /**
     * Bitmask of chosen games; it starts with all eleven bits that the rows toggle, and zero means
     * no game, which buildFilter rejects.
     */
    private int _gamesFilter = DEFAULT_GAMES_FILTER;

    /**
     * Shared by the pickers, setLastMonthMode and buildFilter; setLastMonthMode replaces these
     * objects rather than changing them in place.
     */
    private Calendar _startDate = Calendar.getInstance();
    private Calendar _endDate = Calendar.getInstance();

    /**
     * Writes the picked day, month and year into the calendar, keeping its time of day, and clamps
     * the result to the present moment when it lies in the future, so neither date ends up later
     * than now.
     */
    private static void setValues(Calendar mDate, int year, int month, int day) {
        mDate.set(Calendar.DAY_OF_MONTH, day);
        mDate.set(Calendar.MONTH, month);
        mDate.set(Calendar.YEAR, year);
        final Date currDate = new Date();
        if (mDate.getTime().compareTo(currDate) > 0) {
            mDate.setTime(currDate);
        }
    }

    public static BetHistoryFilterDialogFragment newInstance() {
        BetHistoryFilterDialogFragment fragment = new BetHistoryFilterDialogFragment();
        return fragment;
    }

    /**
     * Arguments given here are read in onCreateView and passed to checkBundle to restore an
     * earlier selection.
     */
    public static BetHistoryFilterDialogFragment newInstance(Bundle bundle) {
        BetHistoryFilterDialogFragment fragment = new BetHistoryFilterDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.bet_history_filter, container, false);
        // findViews must run first because addListeners and checkBundle touch every view it
        // assigns.
        findViews(rootView);
        addListeners(getArguments());
        return rootView;
    }

    /**
     * Looks up all views and sets the starting state: last-month mode and only the mobile channel
     * selected, which matches the channel count of one set in addListeners.
     */
    private void findViews(View view) {
        _closeBtn = view.findViewById(R.id.dialog_close_btn);
        _closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With apply-on-close, closing notifies the listener with null rather than a
                // filter, so the receiver has to handle a null argument.
                if (_applyOnClose) {
                    MainScreenFragment currFrag = _screen.getCurrentFragment();
                    FilterDialogResultListener l = (currFrag instanceof FilterDialogResultListener) ? (FilterDialogResultListener) currFrag : null;
                    if (l != null) {
                        l.onFilterApplied(null);
                    }
                }
                // Dismisses in every case, whether or not a listener was notified.
                _dialog.dismiss();
            }
        });

        _editId = (CustomEditText)view.findViewById(R.id.bet_history_filter_id);
        _startDateRl = (RelativeLayout)view.findViewById(R.id.bet_history_filter_date_start_button);
        _endDateRl = (RelativeLayout)view.findViewById(R.id.bet_history_filter_date_end_button);
        _tvDateStart = (TextView) _startDateRl.findViewById(R.id.date_picker_view_button_text);
        _tvDateEnd = (TextView) _endDateRl.findViewById(R.id.date_picker_view_button_text);
        _resetBtn = view.findViewById(R.id.bet_history_filter_reset);
        _tvButtonDate = (TextView) view.findViewById(R.id.bet_history_filter_date_radio_button);
        _tvButtonLastMonth = (TextView) view.findViewById(R.id.bet_history_filter_last_month_radio_button);
        _tvButtonLastMonth.setSelected(true);
        // Needs the date labels and both mode buttons found above, since it writes to all of them.
        setLastMonthMode();
        _channelWeb = (TextView) view.findViewById(R.id.bet_history_filter_web);
        _channelMobile = (TextView) view.findViewById(R.id.bet_history_filter_mobile);
        _channelSms = (TextView) view.findViewById(R.id.bet_history_filter_sms);
        _channelMobile.setSelected(true);
        _switchWithPrize = (CustomSupportSwitch) view.findViewById(R.id.bet_history_filter_only_winnings_switch);
        _applyButton = (TextView) view.findViewById(R.id.bet_history_filter_apply_button);

        _llAll = (RelativeLayout) view.findViewById(R.id.bet_history_filter_all);
        _ivAllDash = (ImageView) _llAll.findViewById(R.id.bet_history_filter_all_dash);

        _llEuromillions = (RelativeLayout) view.findViewById(R.id.bet_history_filter_euromillions);
        _ivEuromillionsDash = (ImageView) _llEuromillions.findViewById(R.id.bet_history_filter_euromillions_dash);

        _llAnnuity = (RelativeLayout) view.findViewById(R.id.bet_history_filter_annuity);
        _ivAnnuityDash = (ImageView) _llAnnuity.findViewById(R.id.bet_history_filter_annuity_dash);

        _llTotoloto = (RelativeLayout) view.findViewById(R.id.bet_history_filter_totoloto);
        _ivTotolotoDash = (ImageView) _llTotoloto.findViewById(R.id.bet_history_filter_totoloto_dash);

        _llTotobola = (RelativeLayout) view.findViewById(R.id.bet_history_filter_totobola);
        _ivTotobolaDash = (ImageView) _llTotobola.findViewById(R.id.bet_history_filter_totobola_dash);

        _llRaspadinha = (RelativeLayout) view.findViewById(R.id.bet_history_filter_raspadinha);
        _ivRaspadinhaDash = (ImageView) _llRaspadinha.findViewById(R.id.bet_history_filter_raspadinha_dash);

        _llJoker = (RelativeLayout) view.findViewById(R.id.bet_history_filter_joker);
        _ivJokerDash = (ImageView) _llJoker.findViewById(R.id.bet_history_filter_joker_dash);

        _llClassicLottery = (RelativeLayout) view.findViewById(R.id.bet_history_filter_classic_lottery);
        _ivClassicLotteryDash = (ImageView) _llClassicLottery.findViewById(R.id.bet_history_filter_classic_lottery_dash);

        _llPopularLottery = (RelativeLayout) view.findViewById(R.id.bet_history_filter_popular_lottery);
        _ivPopularLotteryDash = (ImageView) _llPopularLottery.findViewById(R.id.bet_history_filter_popular_lottery_dash);

        _llTotobolaExtra = (RelativeLayout) view.findViewById(R.id.bet_history_filter_totobola_extra);
        _ivTotobolaExtraDash = (ImageView) _llTotobolaExtra.findViewById(R.id.bet_history_filter_totobola_extra_dash);

        _llSm = (RelativeLayout) view.findViewById(R.id.bet_history_filter_sm);
        _ivSmDash = (ImageView) view.findViewById(R.id.bet_history_filter_sm_dash);
    }

    /**
     * Routes back-press or outside-touch cancellation through the close button, so the
     * apply-on-close notification happens on that path too.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        _closeBtn.callOnClick();
    }

    /**
     * Count of selected channels, used to stop the user from deselecting the last one; it must
     * equal the number of selected channel views.
     */
    private int _numberOfChannels;

    private void addListeners(final Bundle bundle) {
        // Starts at one because findViews selects only the mobile channel.
        _numberOfChannels = 1;
        _startDateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touching either date button leaves last-month mode for explicit date mode; the
                // dates stay as they were until one is picked.
                if (_tvButtonLastMonth.isSelected()) {
                    _tvButtonLastMonth.setSelected(false);
                    _tvButtonDate.setSelected(true);
                }
                // The picker opens on the current start date, and its result arrives in
                // startDateListener.
                DatePickerDialog dp = DatePickerDialog.newInstance(startDateListener, _startDate.get(Calendar.YEAR), _startDate.get(Calendar.MONTH), _startDate.get(Calendar.DAY_OF_MONTH), false);
                dp.setTextColors(0,0,R.drawable.grey_to_light_green_selector);
                dp.show(_screen.getSupportFragmentManager(), "datepicker");
            }
        });

        _endDateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_tvButtonLastMonth.isSelected()) {
                    _tvButtonLastMonth.setSelected(false);
                    _tvButtonDate.setSelected(true);
                }
                DatePickerDialog dp = DatePickerDialog.newInstance(endDateListener, _endDate.get(Calendar.YEAR), _endDate.get(Calendar.MONTH), _endDate.get(Calendar.DAY_OF_MONTH), false);
                dp.setTextColors(0,0,R.drawable.grey_to_light_green_selector);
                dp.show(_screen.getSupportFragmentManager(), "datepicker");
            }
        });

        // Switches to date mode without changing the stored dates, which keep their last-month
        // values until a date is picked.
        _tvButtonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tvButtonDate.setSelected(true);
                _tvButtonLastMonth.setSelected(false);
                _startDateRl.setSelected(false);
                _endDateRl.setSelected(false);
            }
        });

        _tvButtonLastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLastMonthMode();
            }
        });

        // Shared by the three channel views; each view's selected state is that channel's on/off
        // flag.
        View.OnClickListener channelChooseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the only selected channel is ignored, so at least one stays on; with
                // web and mobile on, clicking mobile drops the count from 2 to 1, and a further
                // click on web is then ignored.
                if (v.isSelected() && _numberOfChannels == 1) return;

                if (v.isSelected()) {
                    _numberOfChannels--;
                } else {
                    _numberOfChannels++;
                }

                v.setSelected(!v.isSelected());
            }
        };

        // Restores the same defaults as a freshly opened dialog: empty ID, mobile only, last-month
        // range, no winnings filter and every game.
        _resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _editId.setText("");

                _channelMobile.setSelected(true);
                _channelSms.setSelected(false);
                _channelWeb.setSelected(false);
                _numberOfChannels = 1;

                setLastMonthMode();

                _switchWithPrize.setChecked(false);
                _switchWithPrize.invalidate();

                _tvDateStart.setSelected(false);
                _tvDateEnd.setSelected(false);

                _gamesFilter = DEFAULT_GAMES_FILTER;
                _gamesFilter = DEFAULT_GAMES_FILTER;

                // Selects every dash, All included, to match the full bitmask set just above.
                resetViewState(true);
            }
        });

        _channelWeb.setOnClickListener(channelChooseListener);
        _channelMobile.setOnClickListener(channelChooseListener);
        _channelSms.setOnClickListener(channelChooseListener);

        _applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String BetIDtoValidate = _editId.getText().toString();

                // Either no ID or one of at least the minimum length may pass; anything shorter
                // falls to the alert branch and the dialog stays open.
                if(BetIDtoValidate.isEmpty() || BetIDtoValidate.length() >= MINIMUM_BET_ID_LENGTH ) {

                    MainScreenFragment currFrag = _screen.getCurrentFragment();
                    // When the current fragment is not a result listener, the click does nothing
                    // and the dialog stays open.
                    FilterDialogResultListener l = (currFrag instanceof FilterDialogResultListener) ? (FilterDialogResultListener) currFrag : null;
                    if (l != null) {
                        FilterData filterData = buildFilter();

                        // buildFilter returns null when no game is chosen, after showing its own
                        // alert; the dialog then stays open with the selection intact.
                        if (filterData == null)
                            return;
                        // The listener gets the filter before the selection bundle.
                        l.onFilterApplied(filterData);

                        Bundle selectionBundle = new Bundle();

                        selectionBundle.putBoolean(CHANELWEBSELECTED, _channelWeb.isSelected());
                        selectionBundle.putBoolean(CHANELMOBSELECTED, _channelMobile.isSelected());
                        selectionBundle.putBoolean(CHANELSMSSELECTED, _channelSms.isSelected());

                        // Dates are stored only in date mode; in last-month mode DATESELECTED is
                        // absent, getBoolean yields false on restore, and the range is recomputed
                        // from the current time.
                        if (_tvButtonDate.isSelected()) {
                            selectionBundle.putBoolean(DATESELECTED, _tvButtonDate.isSelected());
                            selectionBundle.putSerializable(STARTDATE, _startDate.getTime());
                            selectionBundle.putSerializable(ENDDATE, _endDate.getTime());
                        }

                        selectionBundle.putBoolean(SWITCHPRIZE, _switchWithPrize.isChecked());
                        selectionBundle.putString(EDITID, _editId.getText().toString());
                        selectionBundle.putInt(NUMBER_OF_CHANNELS, _numberOfChannels);

                        // Both the bitmask and each dash flag are stored, because checkBundle
                        // restores them separately and never derives one from the other.
                        selectionBundle.putInt(GAME_BITMASK, _gamesFilter);
                        selectionBundle.putBoolean(ALLDASH, _ivAllDash.isSelected());

                        selectionBundle.putBoolean(TOTOBOLAEXTRASELECTED, _ivTotobolaExtraDash.isSelected());
                        selectionBundle.putBoolean(PUPULARSELECTED, _ivPopularLotteryDash.isSelected());
                        selectionBundle.putBoolean(EUROMILLIONSSELECTED, _ivEuromillionsDash.isSelected());
                        selectionBundle.putBoolean(ANNUITYSELECTED, _ivAnnuityDash.isSelected());
                        selectionBundle.putBoolean(JOKERSELECTED, _ivJokerDash.isSelected());
                        selectionBundle.putBoolean(RASPADINHASELECTED, _ivRaspadinhaDash.isSelected());
                        selectionBundle.putBoolean(TOTOBOLASELECTED, _ivTotobolaDash.isSelected());
                        selectionBundle.putBoolean(TOTOLOTOSELECTED, _ivTotolotoDash.isSelected());
                        selectionBundle.putBoolean(CLASSICSELECTED, _ivClassicLotteryDash.isSelected());
                        selectionBundle.putBoolean(SMSELECTED, _ivSmDash.isSelected());


                        l.setBundle(selectionBundle);

                        // Dismissal happens only on this success path.
                        _dialog.dismiss();
                    }
                }
                else{
                    // Shows the invalid-ID alert with this fragment as its target; the entered
                    // text stays in the field.
                    SCAlertWithoutCloseDialogFragment.newInstance(BetHistoryFilterDialogFragment.this, getString(R.string.jscl_app_default_title), getString(R.string.invalid_bet_id_search), 123).show(getFragmentManager(), "");
                }
            }
        });

        // Toggles every game at once: a selected All clears all dashes and the bitmask, an
        // unselected All selects them and restores the full mask.
        _llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( _ivAllDash.isSelected()){
                    resetViewState(false);
                    _gamesFilter = 0;
                }
                else{
                    _gamesFilter = DEFAULT_GAMES_FILTER;
                    resetViewState(true);
                }
            }
        });

        // Each game row flips its dash and its bit together; All is cleared first and reselected
        // by areAllGamesSelected only when every game dash is on again. From all games, clicking
        // Euromillions leaves a mask of 2046 with All off, and clicking again returns 2047 with
        // All on.
        _llEuromillions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivEuromillionsDash.setSelected(!_ivEuromillionsDash.isSelected());
                xorGameBit(1);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });

        _llAnnuity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivAnnuityDash.setSelected(!_ivAnnuityDash.isSelected());
                xorGameBit(1024);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });

        _llTotoloto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivTotolotoDash.setSelected(!_ivTotolotoDash.isSelected());
                xorGameBit(2);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });

        _llTotobola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivTotobolaDash.setSelected(!_ivTotobolaDash.isSelected());
                xorGameBit(4);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });

        _llRaspadinha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivRaspadinhaDash.setSelected(!_ivRaspadinhaDash.isSelected());
                xorGameBit(32);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });

        _llClassicLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivClassicLotteryDash.setSelected(!_ivClassicLotteryDash.isSelected());
                xorGameBit(16);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });
        
        _llPopularLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivPopularLotteryDash.setSelected(!_ivPopularLotteryDash.isSelected());
                xorGameBit(8);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });

        _llTotobolaExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivTotobolaExtraDash.setSelected(!_ivTotobolaExtraDash.isSelected());
                // This row owns two bits, 128 and 256, toggled together so they stay equal; from
                // the full mask one click leaves 2047 − 384 = 1663.
                xorGameBit(128);
                xorGameBit(256);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });

        _llJoker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivJokerDash.setSelected(!_ivJokerDash.isSelected());
                xorGameBit(64);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });

        _llSm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ivSmDash.setSelected(!_ivSmDash.isSelected());
                xorGameBit(512);
                if(_ivAllDash.isSelected())
                    _ivAllDash.setSelected(false);
                areAllGamesSelected();
            }
        });

        // Starts with every game chosen; checkBundle below may override this.
        _gamesFilter = DEFAULT_GAMES_FILTER;

        resetViewState(true);

        // Without arguments the dialog keeps the defaults set by findViews and the lines above.
        if(bundle != null){
            checkBundle(bundle);
        }
    }

    /**
     * Restores a selection saved by the apply handler; keys missing from the bundle read as false
     * or 0 through Bundle defaults.
     */
    private void checkBundle(Bundle bundle){

        boolean web = bundle.getBoolean(CHANELWEBSELECTED);
        boolean mob = bundle.getBoolean(CHANELMOBSELECTED);
        boolean sms = bundle.getBoolean(CHANELSMSSELECTED);

        // Read from the bundle rather than counted from the three flags below, so the saved value
        // has to match them.
        _numberOfChannels = bundle.getInt(NUMBER_OF_CHANNELS);

        _channelWeb.setSelected(web);
        _channelMobile.setSelected(mob);
        _channelSms.setSelected(sms);


        // The saved Date objects are copied into the existing calendars and the labels refreshed;
        // the picker clamps are not applied again here.
        if (bundle.getBoolean(DATESELECTED)) {
            _tvButtonDate.setSelected(true);
            _tvButtonLastMonth.setSelected(false);

            _startDate.setTime((Date) bundle.getSerializable(STARTDATE));
            _endDate.setTime((Date) bundle.getSerializable(ENDDATE));
            _tvDateStart.setText(DATE_FORMAT.format(_startDate.getTime()));
            _tvDateEnd.setText(DATE_FORMAT.format(_endDate.getTime()));
        }

        _switchWithPrize.setChecked(bundle.getBoolean(SWITCHPRIZE));

        // When All was on, the game state keeps the all-selected defaults from addListeners and
        // nothing further is read.
        if(bundle.getBoolean(ALLDASH))
            return;



        // Mask and dashes come from separate keys; All is turned off because this point is reached
        // only when All was saved as off.
        _gamesFilter  = bundle.getInt(GAME_BITMASK);
        _ivAllDash.setSelected(false);

        _ivTotobolaExtraDash.setSelected(bundle.getBoolean(TOTOBOLAEXTRASELECTED));
        _ivPopularLotteryDash.setSelected(bundle.getBoolean(PUPULARSELECTED));
        _ivEuromillionsDash.setSelected(bundle.getBoolean(EUROMILLIONSSELECTED));
        _ivAnnuityDash.setSelected(bundle.getBoolean(ANNUITYSELECTED));
        _ivJokerDash.setSelected(bundle.getBoolean(JOKERSELECTED));
        _ivRaspadinhaDash.setSelected(bundle.getBoolean(RASPADINHASELECTED));
        _ivTotobolaDash.setSelected(bundle.getBoolean(TOTOBOLASELECTED));
        _ivTotolotoDash.setSelected(bundle.getBoolean(TOTOLOTOSELECTED));
        _ivClassicLotteryDash.setSelected(bundle.getBoolean(CLASSICSELECTED));
        _ivSmDash.setSelected(bundle.getBoolean(SMSELECTED));
    }

    /**
     * Sets every game dash and the All dash to the same state; callers set _gamesFilter to the
     * matching value themselves.
     */
    private void resetViewState(boolean isSelected) {
        _ivJokerDash.setSelected(isSelected);
        _ivEuromillionsDash.setSelected(isSelected);
        _ivAnnuityDash.setSelected(isSelected);
        _ivTotolotoDash.setSelected(isSelected);
        _ivTotobolaDash.setSelected(isSelected);
        _ivRaspadinhaDash.setSelected(isSelected);
        _ivClassicLotteryDash.setSelected(isSelected);
        _ivTotobolaExtraDash.setSelected(isSelected);
        _ivPopularLotteryDash.setSelected(isSelected);
        _ivAllDash.setSelected(isSelected);
        _ivSmDash.setSelected(isSelected);
    }


    /**
     * Selects last-month mode with the range ending now and starting thirty days earlier, then
     * shows both dates.
     */
    private void setLastMonthMode() {
        _tvButtonLastMonth.setSelected(true);
        _tvButtonDate.setSelected(false);

        // Fresh instances, so both ends carry the current time of day.
        _startDate = Calendar.getInstance();
        _endDate   = Calendar.getInstance();
        // 30 days back, in seconds
        _startDate.add(Calendar.SECOND, -2592000);

        _tvDateStart.setText(DATE_FORMAT.format(_startDate.getTime()));
        _tvDateEnd.setText(DATE_FORMAT.format(_endDate.getTime()));
    }


    /**
     * Flips the given bits in _gamesFilter and reports whether all of them are now set; with mask
     * 2047, xorGameBit(4) leaves 2043 and returns false.
     */
    boolean xorGameBit(int bit) {
        // _gamesFilter is updated in the statement below
        return ((_gamesFilter ^= bit) & bit) == bit;
    }



    /**
     * Collects the selected channels in SMS, Web, Mobile order and wraps them with the dates,
     * mask, ID and winnings flag; returns null, after an alert, when no game is chosen.
     */
    private FilterData buildFilter() {
        List<BetChannel> selectedChannels = new ArrayList<BetChannel>();

        if (_channelSms.isSelected()) {
            selectedChannels.add(BetChannel.SMS);
        }

        if(_channelWeb.isSelected()){
            selectedChannels.add(BetChannel.Web);
        }

        if(_channelMobile.isSelected()){
            selectedChannels.add(BetChannel.Mobile);
        }

        // A zero mask means every game was deselected, for example after clicking a selected All.
        if (_gamesFilter == 0) {
            _screen.showAlertDialog(null, getString(R.string.bet_history_filter_toast_choose_atleast_one_game), 0);
            return null;
        }

        String betIdTag = _editId.getText().toString();

        // An empty ID becomes null so the receiver can tell no ID from a given one.
        return new FilterData(
            betIdTag.isEmpty() ? null : betIdTag,
            _startDate.getTime(),
            _endDate.getTime(),
            selectedChannels,
            _gamesFilter,
            _switchWithPrize.isChecked()
        );
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        _dialog = super.onCreateDialog(savedInstanceState);
        _dialog.getWindow().requestFeature(1); // Remove the title bar from the dialog
        return _dialog;
    }

    /**
     * Keeps the host as a MainScreen for the close and apply handlers and the pickers; on
     * non-tablets the dialog uses a full-screen light theme without a title.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _screen = (MainScreen) activity;

        if (!_screen.isTablet()) {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        }
    }

    /**
     * Runs when the start picker returns; both labels are refreshed because setStartDate may also
     * move the end date.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            setStartDate(year, month, day);
            _tvDateStart.setText(DATE_FORMAT.format(_startDate.getTime()));
            _tvDateEnd.setText(DATE_FORMAT.format(_endDate.getTime()));
        }
    };

    /**
     * Runs when the end picker returns; both labels are refreshed because setEndDate may also move
     * the start date.
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            setEndDate(year, month, day);
            _tvDateStart.setText(DATE_FORMAT.format(_startDate.getTime()));
            _tvDateEnd.setText(DATE_FORMAT.format(_endDate.getTime()));
        }
    };

    /**
     * Applies the picked start, then adjusts the end: an end before the start becomes start plus
     * one calendar month, otherwise an end more than 30 days after the start is pulled back to
     * start plus 30 days; start at day 0 with end at day 45 gives end at day 30.
     */
    private void setStartDate(int year, int month, int day) {
        setValues(_startDate, year, month, day);
        if(_endDate.compareTo(_startDate) < 0) {
            _endDate.setTime(_startDate.getTime());
            _endDate.add(Calendar.MONTH, 1);
        } else {
            // Cloned so the start calendar is not changed while computing the latest allowed end.
            final Calendar endDate = (Calendar) _startDate.clone();
            endDate.add(Calendar.DAY_OF_MONTH, MAX_DAY_DATE_INTERVAL);
            if (_endDate.compareTo(endDate) > 0) {
                setValues(_endDate, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Applies the picked end, then adjusts the start: a start after the end is set equal to it,
     * and a start more than 30 days before the end moves up to end minus 30 days; end at day 50
     * with start at day 5 gives start at day 20.
     */
    private void setEndDate(int year, int month, int day) {
        setValues(_endDate, year, month, day);
        if(_startDate.compareTo(_endDate) > 0) {
            _startDate.setTime(_endDate.getTime());
        } else {
            final Calendar startDate = (Calendar) _endDate.clone();
            startDate.add(Calendar.DAY_OF_MONTH, -MAX_DAY_DATE_INTERVAL);
            if (_startDate.compareTo(startDate) < 0) {
                setValues(_startDate, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Reselects All and returns true when each of the ten game dashes is on; otherwise returns
     * false without touching All, which the row handlers clear beforehand.
     */
    private boolean areAllGamesSelected() {

        if(!_ivTotobolaExtraDash.isSelected())
            return false;

        if(!_ivPopularLotteryDash.isSelected())
            return false;

        if(!_ivEuromillionsDash.isSelected())
            return false;

        if(!_ivAnnuityDash.isSelected())
            return false;

        if(!_ivJokerDash.isSelected())
            return false;

        if(!_ivRaspadinhaDash.isSelected())
            return false;

        if(!_ivTotobolaDash.isSelected())
            return false;

        if(!_ivTotolotoDash.isSelected())
            return false;

        if(!_ivClassicLotteryDash.isSelected())
            return false;

        if(!_ivSmDash.isSelected())
            return false;

        _ivAllDash.setSelected(true);

        return true;

    }


    /**
     * Sets whether close and cancel notify the listener with null; the flag is read at the moment
     * the close handler runs.
     */
    public void setApplyOnClose(boolean b) {
        this._applyOnClose = b;
    }
}
