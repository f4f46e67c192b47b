/*
 * Runs the lottery game screen. It keeps ten bet cards and a lucky number in a TotolotoBetHelper,
 * and fills them by hand taps, from a saved favorite, from the arguments bundle, or by random
 * generation. Random numbers can be seeded from microphone volume, from accelerometer motion, or
 * drawn at once, and fortune numbers fetched from the server are put first. The card list and the
 * helper are created in init and shared by reference with every pager adapter, so adapters must be
 * rebuilt or notified after either changes. Server calls go through addRequest with a request id.
 * When a call needs login, it is replayed by onRequestRetry, which maps that id back to the
 * method. The finished bet is priced, doubled when both draws are chosen, and passed to the
 * confirmation or QR code fragment.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewDataInterface;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.CirclePageVerticalIndicator;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.FavoritesTotolotoAdapter;
import pt.inm.jscml.adapters.TotolotoCardsAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.animations.ZoomOutTransformer;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.BetOption;
import pt.inm.jscml.entities.SettingsEntity;
import pt.inm.jscml.entities.TotolotoBetCard;
import pt.inm.jscml.entities.TotolotoGameData;
import pt.inm.jscml.entities.TotolotoNumber;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.SeedDigestHelper;
import pt.inm.jscml.helpers.TotolotoBetHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.TotolotoContestData;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetEntryData;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetWithFavoriteData;
import pt.inm.jscml.http.entities.parcelable.NumberOcurrenceEntity;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.totoloto.GetStatisticsForTotolotoContainerData;
import pt.inm.jscml.http.entities.request.totoloto.QRCodeTotolotoRequest;
import pt.inm.jscml.http.entities.request.totoloto.RemoveTotolotoFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.annuity.QRCodeResponseData;
import pt.inm.jscml.http.entities.response.common.GetFortuneNumbersElement;
import pt.inm.jscml.http.entities.response.common.StatisticsNumberEntry;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.dashboard.GetDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetStatisticsForTotolotoResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoBetSystemStatusResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoFavouritesResponseData;
import pt.inm.jscml.http.entities.response.totoloto.GetTotolotoFortuneNumbersResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.interfaces.IExecuteRequest;
import pt.inm.jscml.interfaces.ITotoStatisticsRequestListener;
import pt.inm.jscml.interfaces.IUpdateBalanceListener;
import pt.inm.jscml.interfaces.SettingsListener;
import pt.inm.jscml.screens.FortuneGoodScreen;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.TotolotoSettingsDialogDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteTotolotoDialogFragment;
import pt.inm.jscml.screens.images.BackgroundImageScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.NumberUtils;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.DoubleArrowTooltip;
import pt.inm.jscml.views.tooltips.LineTooltip;
import pt.inm.jscml.views.tooltips.RadioTooltip;
import pt.inm.jscml.views.tooltips.TextOnlyTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class GameTotolotoFragment extends GameFragment implements SensorEventListener,
        AlertDialogClickListener, SettingsListener, ConfirmDialogClickListener{

    /**
     * The generation mode chosen in optionAction and read by generateNewNumbers. NORMAL is only
     * the starting value set in init; the switch in generateNewNumbers has no NORMAL case, so
     * pressing generate before a mode is picked does nothing.
     */
    public enum GameOption {NORMAL, RANDOM, SOUND, SPEED}

    private static final String TAG = GameTotolotoFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance(TotolotoGameData) stores the prefilled game. init reads
     * the same key back to preselect numbers on each card.
     */
    private static final String GAME_DATA = TAG + "::" + "GameData";

    private static final String DATE_FORMAT = "dd/MM/yyyy";

    private static final String URL_JSCML_ENDPOINT = "https://www.lottery-portal.example";

    // dialog tags
    public static final String TOTOLOTO_REGULAMENT_DIALOG = "regulamentoTotoloto";
    /**
     * One tag shared by the add-favorite dialog and the settings dialog. Each show first removes
     * any fragment already under this tag. executePostFavoriteRequest looks the tag up and acts
     * only when it finds an AddFavoriteTotolotoDialogFragment.
     */
    public static final String DIALOG_FAVORITE_TAG = "dialog";
    /**
     * Request code for BackgroundImageScreen. onActivityResult matches it to apply the returned
     * photo path; the tablet play screen uses the literal code 5 instead.
     */
    private static final int BACKGROUND_REQUEST_CODE = 28;

    /**
     * Used here only as the dialog id of the QR code server-error alert, not compared against any
     * HTTP status in this class.
     */
    private static final int ERROR_500_ERROR_CODE = 500;
    /**
     * Dialog id shared by the QR code connection-error alert and the QR code timeout alert.
     */
    private static final int ERROR_TIMEOUT = 300;

    private GameOption _currentOption;

    private LineGraphView _graphView;
    /**
     * Three lines plotted while speed mode runs, filled in onSensorChanged. seriesX receives the z
     * reading and seriesZ receives the x reading; seriesY receives y shifted by ADJUST_Y_VALUE.
     */
    private GraphViewSeries seriesX, seriesY, seriesZ;
    private final int ADJUST_Y_VALUE = 5;
    /**
     * X coordinate of the next accelerometer sample. onSensorChanged also passes it as the maximum
     * number of points a series keeps, then increments it. It starts at 5 and nothing in this
     * class lowers it, so the value keeps growing across speed runs.
     */
    private int GRAPH_VIEW_SCROLLER_VALUE = 5;

    /**
     * Last price shown to the user, already doubled when both draws are chosen. It is sent as a
     * BigDecimal with favorites and confirmation data, and formatted for the QR code summary.
     */
    private float _betValue;

    /**
     * Gate checked by optionAction before a generation mode may start. It is set true when the
     * user is logged out, or after the fortune-numbers request succeeds. It is set false when that
     * request ends without an option view to act on.
     */
    private boolean _canProceedGeneratingNumbers;

    /**
     * Draw choice from the day buttons: -1 for none, 0 for both draws, 1 for Wednesday, 2 for
     * Saturday. onUpdateValue doubles the price only when it is 0.
     */
    private int _raffleDay;

    private List<BetOption> _betOptions;

    private TotolotoBetHelper _betHelper;

    // Views
    private boolean _betOptionsListViewIsFadingIn, _betOptionsListViewIsFadingOut;
    private ListView _betOptionsListView;
    private TextView _qrCodeButton;
    private TextView _betNowButton;
    private ImageView _moreOptionsButton;
    private TextView _betValueTextView, _betValueTextLabel;
    private View _dayChooseLabel;

    // Tablet Next DraFt
    private TextView _draftNumber;
    private TextView _draftDate;
    private TextView _draftHour;

    // date panel
    private TextView _dateLabel;

    private TextView _bothCheck, _wednesdayCheck, _saturdayCheck;
    private View _betNormal;
    private LinearLayout _dayChooseLayout;
    private LinearLayout _datesPanelRight;
    private LinearLayout _betNormalOptions;
    /**
     * True while the phone play pager is shown, or while the tablet PlayGameTotolotoScreen is
     * open. onBackPressed and the help tooltip choice read it, and onActivityResult clears it.
     */
    private boolean _inPlayMode;
    private RelativeLayout _totolotoLayout;
    private ViewPager _viewPager;
    private CirclePageIndicator _viewPageIndicator;
    private RelativeLayout _totolotoPlayLayout;
    private CirclePageIndicator _mainViewPageIndicator;
    /**
     * Tablet-only views: they are found only in the tablet branch of doFindViews and stay null on
     * phones. Callers check isTablet before touching them.
     */
    private CirclePageVerticalIndicator _mainViewPageTabletIndicator;
    private ViewPager _mainViewPager;
    private View _betGenerateOptionsLayout;
    private View _betSettings;
    private VerticalViewPager _mainViewPagerTablet;
    private TextView _generateBetButton;
    private TextView _cancelGenerate;

    private RelativeLayout _soundPanelLayout;
    private RelativeLayout _soundTimeLayout;
    private TextView _soundMessage;
    private TextView _soundTimeToStart;
    private ProgressBar _soundProgressBar;
    private boolean _soundRunning;
    /**
     * Sound-mode countdown of 5.7 s that ticks every 25 ms. It is built in doFindViews and started
     * by generateNewNumbers.
     */
    private CountDownTimer _soundTimer;

    private RelativeLayout _speedPanelLayout;
    private RelativeLayout _speedTimeLayout;
    private TextView _speedMessage;
    private TextView _speedTimeToStart;
    private TextView _speedCurrentTime;
    private ProgressBar _speedProgressBar;
    /**
     * Set true when speed generation starts. onSensorChanged ignores accelerometer events unless
     * it is true.
     */
    private boolean _speedRunning;
    private CountDownTimer _speedTimer;

    private View _betSound;
    private View _betSpeed;

    /**
     * Sixteen equalizer bars driven by moveBars while the sound timer ticks.
     */
    private ProgressBar _bar1, _bar2, _bar3, _bar4, _bar5, _bar6, _bar7, _bar8, _bar9, _bar10,
            _bar11, _bar12, _bar13, _bar14, _bar15, _bar16;

    private SensorManager _sensorManager;
    private Sensor _accelerometer;

    // Fortune Numbers
    private GetTotolotoFortuneNumbersResponseData _fortuneNumbers;
    /**
     * Built with the activity in init. It collects accelerometer readings through update(), hands
     * out seeds through generateSeed(), and is reset after each random generation.
     */
    private SeedDigestHelper _seedDigest;

    private ImageView _imageBackground;

    /**
     * Remembers the forScreenEntry flag across a login, so that executeRequest can replay the
     * fortune-numbers request the same way once login succeeds.
     */
    private boolean _lastFortuneNumbersActionWasForScreenEntry;

    // Statistics
    private ITotoStatisticsRequestListener _statisticsListener;
    /**
     * Latest statistics, from the statistics request or from the tablet play screen result. The
     * phone play adapter copies the number lists into the pages it creates.
     */
    private GetStatisticsForTotolotoContainerData _statistics;

    // Statistics - Lucky Number
    private GetFortuneNumbersElement _statisticsJoker;

    // view pager setup
    private int _viewPagerDetailPosition;
    /**
     * Height given to each card on the tablet card pager: (pager height minus grid spacing) / 2,
     * raised to GAME_AREA_MIN_HEIGHT when smaller. onActivityResult and onBackPressed reuse it
     * when they rebuild the adapter.
     */
    private int _pagerTabletHeight;
    private int _childHeight;
    //tooltips stuff
    private static ArrayList<Tooltip> speedModeToolTips = new ArrayList<Tooltip>();
    private static ArrayList<Tooltip> soundModeToolTips = new ArrayList<Tooltip>();
    /**
     * Cleared and refilled on each help press in play mode, from the current page's own tips plus
     * the bet-now tip when that page shows statistics.
     */
    private ArrayList<Tooltip> playModeGeneralPagesToolTips = new ArrayList<Tooltip>();
    private ArrayList<Tooltip> playModeLuckyNumberPageToolTips = new ArrayList<Tooltip>();
    private ArrayList<Tooltip> playModeLuckyNumberChartsPageToolTips = new ArrayList<Tooltip>();
    private ArrayList<Tooltip> playModeJokerPageToolTips = new ArrayList<Tooltip>();
    private ArrayList<Tooltip> playModeGeneralPagesDetailToolTips = new ArrayList<Tooltip>();
    /**
     * Debounce for the fortune-number option: further taps are ignored until a handler resets it
     * 300 ms later.
     */
    private boolean _fortuneNumbersClicked = false;

    private ArrayList<TotolotoBetCard> _totolotoBetCards;
    private List<TotolotoBetWithFavoriteData> _favorites;
    /**
     * Pending removal, kept so that a login retry can resend it through executeRequest. It is
     * cleared once the server accepts it.
     */
    private RemoveTotolotoFavouriteKeyRequest _removeFavoriteRequest;
    private FavoritesTotolotoAdapter favoritesAdapter;

    // Draft date data
    private Date _nextExtraction;
    private String _jokerResponse;
    /**
     * Set by the normal, sound and speed buttons and sent with QR, favorite and confirmation data;
     * clearBets and applyBetEntries set it back to false.
     */
    private boolean quickPick = false;
    /**
     * Marks that generated settings are in force. Generate and the normal option set it true; the
     * clean option and applyBetEntries set it false. With blind settings it decides whether
     * confirmation receives the simple-bet count.
     */
    private boolean areSettingsApplied;
    /**
     * Settings chosen in the settings dialog. They reach the helper only at the next generation,
     * through updateBetHelperSettings. clearBets replaces them with a fresh default
     * SettingsEntity.
     */
    private SettingsEntity _lastSettings;

    public static GameTotolotoFragment newInstance() {
        GameTotolotoFragment f = new GameTotolotoFragment();
        return f;
    }

    /**
     * Puts the game into the arguments bundle under GAME_DATA, so that init can mark the matching
     * numbers on each card.
     */
    public static GameTotolotoFragment newInstance(TotolotoGameData data) {
        GameTotolotoFragment f = new GameTotolotoFragment();

        Bundle args = new Bundle();
        args.putParcelable(GAME_DATA, data);
        f.setArguments(args);

        return f;
    }

    public GameTotolotoFragment() {
        super();
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    /**
     * Left empty: init reads GAME_DATA straight from getArguments instead.
     */
    @Override
    protected void doObtainArguments(Bundle bundle) {

    }

    @Override
    public void onAlertDialogClick(int dialogId) {
        if (dialogId == Constants.DialogsEnum.PLAY_LUCKY_NUMBER_DIALOG_ID.ordinal()) {
            onClickGridItem(10);
        } else if (dialogId == Constants.DialogsEnum.CLEAR_BETS_DIALOG_ID.ordinal()) {
            clearBets(true);
            _moreOptionsButton.performClick();
        } else if(dialogId == Constants.DialogsEnum.FILL_NUMBERS_DIALOG_ID.ordinal()) {
            _moreOptionsButton.performClick();
        }
    }

    @Override
    public void onSettingsSet(SettingsEntity settings) {
        _lastSettings = settings;
    }

    /**
     * Copies the last dialog settings into the helper before each generation. When no settings
     * were ever chosen, it does nothing and the helper keeps the single simple bet set in init.
     */
    private void updateBetHelperSettings() {
        if (_lastSettings != null) {
            _betHelper.setSimpleBet(_lastSettings.getIsSimple());
            _betHelper.setMultipleBet(_lastSettings.getIsMultiple());
            _betHelper.setNumberSimpleBets(_lastSettings.getSimpleBets());
            _betHelper.setBlindBet(_lastSettings.isBlind());
            _betHelper.setNumberMultipleBets(_lastSettings.getMultipleBets());
        }
    }

    /**
     * Builds the six entries of the more-options list, in display order. Each listener first
     * clicks the more-options button, which, with the list open, starts its fade-out before the
     * action runs.
     */
    private void createBetOptions() {
        _betOptions = new LinkedList<BetOption>();

        _betOptions.add(new BetOption(
                getString(R.string.label_options_fortune_number),
                R.drawable.icon_fortune_number,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fortune-number option passes forScreenEntry true, so a non-empty
                        // server answer opens FortuneGoodScreen instead of starting a generation.
                        if (!_fortuneNumbersClicked) {
                            _fortuneNumbersClicked = true;
                            _moreOptionsButton.performClick();
                            executeGetTotolotoFortuneNumbersRequest(true, null);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    _fortuneNumbersClicked = false;
                                }
                            }, 300);
                        }
                    }
                }
        ));


        _betOptions.add(new BetOption(
                getString(R.string.label_options_prize_plan),
                R.drawable.icon_prizes_tl,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _moreOptionsButton.performClick();
                        executeGetBackOfficeContentRequestPrize();
                    }
                }
        ));

        _betOptions.add(new BetOption(
                getString(R.string.label_options_extract),
                R.drawable.icon_terms,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _moreOptionsButton.performClick();
                        executeGetBackOfficeContentRequest();
                    }
                }
        ));

        _betOptions.add(new BetOption(
                getString(R.string.label_options_add_to_favorites),
                R.drawable.icon_favoritos_small_totoloto,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _moreOptionsButton.performClick();
                        // Saving a favorite requires three checks in order: the overall bet must
                        // validate, a lucky number must be chosen (0 means none), and the bet must
                        // not be a generated blind bet.
                        if (!_betHelper.overallValidate(_screen)) {
                            _screen.showAlertDialog(null, _betHelper.getErrorMessage(), 0);
                        } else {
                            if (_betHelper.getLuckyNumber() == 0) {
                                showAlertDialog(null,
                                        getString(R.string.play_lucky_numbers),
                                        Constants.DialogsEnum.PLAY_LUCKY_NUMBER_DIALOG_ID.ordinal());
                            } else {
                                if (_betHelper.hasGeneratedBlindBet()) {
                                    showAlertDialog(null, getString(R.string.cannot_save_blind_bet), 0);
                                } else {
                                    // display addFavorite dialog
                                    tryAddFavoriteAddDialog();
                                }
                            }
                        }
                    }
                }
        ));

        _betOptions.add(new BetOption(
                getString(R.string.label_options_change_image),
                R.drawable.icon_camera_tl,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _moreOptionsButton.performClick();

                        // Go to imageSelection Screen
                        Intent intent = new Intent(_screen,
                                BackgroundImageScreen.class);
                        // The result comes back to onActivityResult under BACKGROUND_REQUEST_CODE
                        // with the chosen photo path.
                        startActivityForResult(intent, BACKGROUND_REQUEST_CODE);
                    }
                }
        ));

        _betOptions.add(new BetOption(
                getString(R.string.label_options_clean),
                R.drawable.icon_clean_game,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //For when the settings are set, and new opt, delete has been clicked
                        areSettingsApplied = false;
                        _moreOptionsButton.performClick();
                        clearBets(true);
                        _moreOptionsButton.performClick();
                    }
                }
        ));
    }

    /**
     * Opens the add-favorite dialog with a snapshot of the current bet. When logged out, it asks
     * for login with DIALOG_ADD_FAVORITE_OPT_CLICK_ID, which executeRequest maps back to this
     * method after login.
     */
    private void tryAddFavoriteAddDialog() {
        if(_screen.isNotLoggedIn())
            _screen.executeLoginWithRetryPending(Constants.RequestsEnum.DIALOG_ADD_FAVORITE_OPT_CLICK_ID.ordinal());
        else {
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();

            Fragment prev = getFragmentManager().findFragmentByTag(DIALOG_FAVORITE_TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            TotolotoGameData data = new TotolotoGameData();
            // getBetEntries keeps only cards that have numbers, so the favorite stores entries
            // without their original card positions.
            List<TotolotoGameData.TotolotoEntry> entries = getBetEntries();
            data.setEntries(entries);
            data.setQuickPick(quickPick);
            // The float's shortest decimal text is used, so 0.9f becomes 0.9.
            data.setBetPrice(new BigDecimal(String.valueOf(_betValue)));
            data.setLuckyNumber(String.valueOf(_betHelper.getLuckyNumber()));
            // The multiple-bet count is derived from the entries themselves by SantaCasaUtils.
            data.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsTotoloto(entries));

            AddFavoriteTotolotoDialogFragment newFragment = AddFavoriteTotolotoDialogFragment
                    .newInstance(data);

            newFragment.show(ft, DIALOG_FAVORITE_TAG);
        }
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout params are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_totoloto, null);
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        super.onInitialization(savedInstanceState);
        init();
    }

    /**
     * The helper must exist before createTotolotoBetCards and the argument replay, because
     * selectNumbersOnIndex feeds every number into it. The single-simple-bet default is applied
     * last.
     */
    private void init() {
        _raffleDay = -1;

        _betHelper = new TotolotoBetHelper();

        this._inPlayMode = false;

        // create bet options
        createBetOptions();

        // quick fill or game data
        createTotolotoBetCards();

        Bundle args = getArguments();
        // Only fragments made by newInstance(TotolotoGameData) carry arguments; the no-argument
        // factory leaves this branch skipped.
        if (args != null) {
            TotolotoGameData gameData = args.getParcelable(GAME_DATA);
            for (int i = 0; i < _totolotoBetCards.size(); i++) {
                // Points the helper at card i, so that the following number taps are recorded for
                // that card's matrix.
                _betHelper.setCurrentMatrix(i);

                TotolotoBetCard card = _totolotoBetCards.get(i);
                List<TotolotoGameData.TotolotoEntry> entries = gameData.getEntries();

                // Entry i fills card i. Cards past the end of the list, or with a null entry, are
                // cleared.
                if (i < entries.size() && entries.get(i) != null)
                    selectNumbersOnIndex(card, entries.get(i).getNumbers());
                else
                    card.resetSelectedNumbers();
            }
        }

        this._currentOption = GameOption.NORMAL;

        _seedDigest = new SeedDigestHelper(getActivity(), true);
        _betHelper.setSimpleBet(true);
        _betHelper.setNumberSimpleBets(1);
    }

    /**
     * Numbers arrive as 1-based strings, while the helper takes 0-based indexes: "7" becomes
     * handleClickNumber(6). The price is recalculated after every number.
     */
    private void selectNumbersOnIndex(TotolotoBetCard card, List<String> numbers) {
        for (String numberStr : numbers) {
            int number = Integer.parseInt(numberStr);
            _betHelper.handleClickNumber(number - 1);
            card.incrementNumberOfNumbersSelected();
            _betHelper.calculatePrice();
        }

        // Selection flags are set by comparing plain decimal text, so number 7 is selected only
        // when the list contains "7".
        for (TotolotoNumber n : card.getNumbers())
            n.setIsSelected(numbers.contains(String.valueOf(n.getNumber())));
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler();
        Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (_screen.allRequestsInactive()) {
                    _screen.dismissLoader();
                }
            }
        };
        handler.postDelayed(dismissRunnable, 3000);
    }

    @Override
    protected void doFindViews(ViewGroup view) {
        SantaCasaUtils.updatePaddingFor29(view);
        _betOptionsListView = (ListView) _rootView.findViewById(R.id.totoloto_more_options_listview);
        _qrCodeButton = (TextView) _rootView.findViewById(R.id.tv_qrcodelabel);
        _betNowButton = (TextView) _rootView.findViewById(R.id.tv_betnowlabel);
        _moreOptionsButton = (ImageView) _rootView.findViewById(R.id.totoloto_more_options_button);
        _betValueTextView = (TextView) _rootView.findViewById(R.id.tv_betvalue);
        _dayChooseLabel = _rootView.findViewById(R.id.label_games);

        _bothCheck = (TextView) _rootView.findViewById(R.id.totoloto_both_check);
        _wednesdayCheck = (TextView) _rootView.findViewById(R.id.totoloto_wed_check);
        _saturdayCheck = (TextView) _rootView.findViewById(R.id.totoloto_sat_check);

        _betNormal = _rootView.findViewById(R.id.bet_normal);
        _dayChooseLayout = (LinearLayout) _rootView
                .findViewById(R.id.totoloto_day_choose_layout);
        _betNormalOptions = (LinearLayout) _rootView
                .findViewById(R.id.totoloto_normal_bets);

        _totolotoLayout = (RelativeLayout) _rootView
                .findViewById(R.id.totoloto_home);
        _viewPager = (ViewPager) _rootView
                .findViewById(R.id.play_totoloto_pager);
        _viewPageIndicator = (CirclePageIndicator) _rootView
                .findViewById(R.id.play_totoloto_indicator);
        _totolotoPlayLayout = (RelativeLayout) _rootView
                .findViewById(R.id.totoloto_play);

        _betGenerateOptionsLayout = _rootView.findViewById(R.id.rl_optionsPanel);
        _betSettings = _rootView.findViewById(R.id.bet_settings);
        _generateBetButton = (TextView) _rootView.findViewById(R.id.iv_generate);
        _cancelGenerate = (TextView) _rootView.findViewById(R.id.iv_cancel);

        _soundPanelLayout = (RelativeLayout) _rootView
                .findViewById(R.id.home_sound_panel);
        _betSound = _rootView.findViewById(R.id.bet_sound);
        _betSpeed = _rootView.findViewById(R.id.bet_speed);

        _soundMessage = (TextView) _soundPanelLayout.findViewById(R.id.label_instructions);
        _soundTimeLayout = (RelativeLayout) _soundPanelLayout
                .findViewById(R.id.relative_info_timer);
        _soundTimeToStart = (TextView) _soundPanelLayout
                .findViewById(R.id.tv_timeToStart);
        _soundProgressBar = (ProgressBar) _soundPanelLayout
                .findViewById(R.id.timer_progress);
        _soundRunning = false;

        FrameLayout graph = (FrameLayout) _rootView.findViewById(R.id.graph_layout);
        _graphView = new LineGraphView(_screen, "GraphView");
        graph.addView(_graphView);

        _speedPanelLayout = (RelativeLayout) _rootView
                .findViewById(R.id.home_speed_panel);
        _speedMessage = (TextView) _speedPanelLayout
                .findViewById(R.id.tv_speed_message);
        _speedTimeLayout = (RelativeLayout) _speedPanelLayout
                .findViewById(R.id.relative_info_timer);
        _speedTimeToStart = (TextView) _speedPanelLayout
                .findViewById(R.id.tv_timeToStart);
        _speedCurrentTime = (TextView) _speedPanelLayout
                .findViewById(R.id.tv_currentTime);
        _speedProgressBar = (ProgressBar) _speedPanelLayout
                .findViewById(R.id.timer_progress);
        _speedRunning = false;
        // Keeps two pages on each side alive, so swiping between neighbouring cards does not
        // recreate their fragments.
        _viewPager.setOffscreenPageLimit(2);

        _imageBackground = (ImageView) _rootView
                .findViewById(R.id.image_background);

        //Tablet layout
        if (_screen.isTablet()) {

            _draftNumber = (TextView) _rootView.findViewById(R.id.totoloto_next_draft_number);
            _draftDate = (TextView) _rootView.findViewById(R.id.totoloto_next_draft_date);
            _draftHour = (TextView) _rootView.findViewById(R.id.totoloto_next_draft_hour);
            _datesPanelRight = (LinearLayout) _rootView.findViewById(R.id.panel_dates_right);
            _mainViewPagerTablet = (VerticalViewPager) _rootView.findViewById(R.id.totoloto_small_pager);
            _mainViewPageTabletIndicator =
                    (CirclePageVerticalIndicator) _rootView.findViewById(R.id.totoloto_small_pager_indicator);
            _mainViewPageTabletIndicator.setFillColor(getResources().getColor(R.color.totoloto_bg_dark_color));

            _viewPager.setPageMargin(-SantaCasaUtils.ConvertDpToPixel(
                    getResources().getInteger(R.integer.pager_negative_margin),
                    getActivity()));

            // The card adapter needs a real height, so it is attached only on the first layout
            // where the computed height is positive. The listener then removes itself, so the
            // adapter is not rebuilt on later layouts.
            _mainViewPagerTablet.getViewTreeObserver().addOnGlobalLayoutListener(
                    new OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            _pagerTabletHeight = _mainViewPagerTablet.getHeight() -
                                    (getResources().getDimensionPixelSize(R.dimen.game_grid_vertical_spacing));
                            // Two cards share the pager height. For example, a 900 px pager with
                            // 20 px spacing gives (900 - 20) / 2 = 440 px per card, unless that is
                            // below GAME_AREA_MIN_HEIGHT.
                            _pagerTabletHeight = _pagerTabletHeight / 2;
                            if (_pagerTabletHeight > 0) {
                                // Test Min Height
                                if (_pagerTabletHeight < GAME_AREA_MIN_HEIGHT)
                                    _pagerTabletHeight = GAME_AREA_MIN_HEIGHT;

                                _mainViewPagerTablet.setAdapter(new TotolotoCardsAdapter(_screen.getSupportFragmentManager(),
                                        _totolotoBetCards,
                                        _betHelper,
                                        _pagerTabletHeight));
                                _mainViewPageTabletIndicator.setViewPager(_mainViewPagerTablet);
                                _mainViewPagerTablet.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                // Built here because the tip is positioned from the pager's
                                // on-screen rectangle, which is known only after layout.
                                createCardDetailTip(_mainViewPagerTablet);
                            }
                        }
                    });

        }
        //smartphone layout
        else {
            _betValueTextLabel = (TextView) _rootView
                    .findViewById(R.id.tv_betlabel);
            _dateLabel = (TextView) _rootView
                    .findViewById(R.id.tv_date_label);
            _mainViewPageIndicator = (CirclePageIndicator) _rootView.findViewById(R.id.totoloto_small_pager_indicator);
            _mainViewPager = (ViewPager) _rootView.findViewById(R.id.totoloto_small_pager);

            //animation stuff
            _viewPager.setPageTransformer(true, new ZoomOutTransformer());

            _viewPageIndicator.setFillColor(getResources()
                    .getColor(R.color.totoloto_bg_dark_color));
            _mainViewPageIndicator.setFillColor(getResources().getColor(R.color.totoloto_bg_dark_color));
            // Phone card pager keeps a single page on each side alive.
            _mainViewPager.setOffscreenPageLimit(1);
            _mainViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Same split as on tablets: (pager height - spacing) / 2, raised to
                    // GAME_AREA_MIN_HEIGHT when smaller, then used as the height of each card.
                    _childHeight = _mainViewPager.getHeight() -
                            (getResources().getDimensionPixelSize(R.dimen.game_grid_vertical_spacing));
                    _childHeight = _childHeight / 2;
                    if (_childHeight > 0) {
                        // Test Min Height
                        if (_childHeight < GAME_AREA_MIN_HEIGHT)
                            _childHeight = GAME_AREA_MIN_HEIGHT;

                        _mainViewPager.setAdapter(new TotolotoCardsAdapter(_screen.getSupportFragmentManager(),
                                _totolotoBetCards,
                                _betHelper,
                                _childHeight));
                        _mainViewPageIndicator.setViewPager(_mainViewPager);
                        _mainViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        createCardDetailTip(_mainViewPager);
                    }
                }
            });

            // set adapter
            _viewPager.setAdapter(new TotolotoPlayCardsAdapter(
                    _screen.getSupportFragmentManager(),
                    _totolotoBetCards, _betHelper));

            _viewPageIndicator.setViewPager(_viewPager);

        }

        // On phones the indicator forwards page changes. The stored position lets getHelpTooltips
        // tell the lucky-number page from the card pages.
        if (!_screen.isTablet()) {
            _viewPageIndicator.setOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int i) {
                            _viewPagerDetailPosition = i;
                        }

                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    }
            );
        }

        // Sound mode lasts 5.7 s. Each tick keeps input blocked, shows the whole seconds left
        // (truncated), and moves the progress bar.
        _soundTimer = new CountDownTimer(5700, 25) {

            public void onTick(long millisUntilFinished) {
                // disable interaction
                _isInteractionEnable = false;
                _screen.disableButtons();
                _soundTimeToStart.setText("" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                int startingTime = 5700;
                // Progress as a percentage of elapsed time: with 2850 ms left, (5700 - 2850) * 100
                // / 5700 = 50.
                int current = (startingTime - (int) millisUntilFinished) * 100 / startingTime;
                _soundProgressBar.setProgress(current);

                // move bars distribution
                moveBars(getAudioVolume());
            }

            // Clicking cancel while it is selected makes its listener generate numbers from the
            // collected seed, rather than discard the run.
            public void onFinish() {
                _isInteractionEnable = true;
                _screen.enableButtons();

                // cancel bar action
                _cancelGenerate.setSelected(true);
                _cancelGenerate.performClick();

                sendRandomBetAnalyticsEvent("Sound");
            }
        };

        // Speed mode uses the same 5.7 s / 25 ms timing. Samples come in through onSensorChanged;
        // this timer only updates the countdown and progress.
        _speedTimer = new CountDownTimer(5700, 25) {

            public void onTick(long millisUntilFinished) {

                _isInteractionEnable = false;
                _screen.disableButtons();

                _speedTimeToStart.setText("" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                int startingTime = 5700;
                int current = (startingTime - (int) millisUntilFinished) * 100 / startingTime;
                _speedProgressBar.setProgress(current);
            }

            public void onFinish() {

                _isInteractionEnable = true;
                _screen.enableButtons();

                // cancel bar action
                _cancelGenerate.setSelected(true);
                _cancelGenerate.performClick();

                // The finish path matches sound mode, except for the analytics label passed here.
                sendRandomBetAnalyticsEvent("Accel");
            }
        };

        _bar1 = (ProgressBar) _rootView.findViewById(R.id.bar1);
        _bar2 = (ProgressBar) _rootView.findViewById(R.id.bar2);
        _bar3 = (ProgressBar) _rootView.findViewById(R.id.bar3);
        _bar4 = (ProgressBar) _rootView.findViewById(R.id.bar4);
        _bar5 = (ProgressBar) _rootView.findViewById(R.id.bar5);
        _bar6 = (ProgressBar) _rootView.findViewById(R.id.bar6);
        _bar7 = (ProgressBar) _rootView.findViewById(R.id.bar7);
        _bar8 = (ProgressBar) _rootView.findViewById(R.id.bar8);
        _bar9 = (ProgressBar) _rootView.findViewById(R.id.bar9);
        _bar10 = (ProgressBar) _rootView.findViewById(R.id.bar10);
        _bar11 = (ProgressBar) _rootView.findViewById(R.id.bar11);
        _bar12 = (ProgressBar) _rootView.findViewById(R.id.bar12);
        _bar13 = (ProgressBar) _rootView.findViewById(R.id.bar13);
        _bar14 = (ProgressBar) _rootView.findViewById(R.id.bar14);
        _bar15 = (ProgressBar) _rootView.findViewById(R.id.bar15);
        _bar16 = (ProgressBar) _rootView.findViewById(R.id.bar16);

        // Restores the background chosen earlier, either a file path or a drawable name, as
        // setLayoutBackground handles.
        setLayoutBackground(SCApplication.getInstance().getSelectedBackgroundImageUrl());

        _screen.updateUserBalance(new IUpdateBalanceListener() {
            @Override
            public void onBalanceUpdated(String userBalance) {
                _screen.isTablet();
            }
        });

        // get statistics data
        executeGetStatisticsRequest();

        // The favorites and joker calls are made only with a session. Without one, generation is
        // allowed at once, because the fortune-numbers request would first need a login.
        if (SCApplication.getInstance().getUserSessionData() != null) {
            executeGetTotolotoFavouritesRequest();
            executeGetJokerNumbers();
        } else {
            this._canProceedGeneratingNumbers = true;
        }

        executeGetTotolotoBetSystemStatusRequest();
        executeGetDashboardRequest();
        // Also fetches the sensor manager and accelerometer, which the speed mode and
        // cancelSpeedGeneration use later.
        initializeGraphViewForMovements();
    }

    /**
     * Places the card-detail tip relative to the given pager's on-screen rectangle, with separate
     * placement for tablets and phones.
     */
    private void createCardDetailTip(View betNowButton) {
        Rect buttonRect = new Rect();
        betNowButton.getGlobalVisibleRect(buttonRect);
        // For example, a rectangle with top 200 and centerY 600 gives yMargin 200. The tip then
        // sits at y = 200 + 100 = 300 on phones, or at y = 600 - 200 = 400 on tablets.
        int yMargin = (buttonRect.centerY() - buttonRect.top) / 2;
        int xPos = _screen.isTablet() ? buttonRect.centerX() / 3 : buttonRect.centerX();
        int yPos = _screen.isTablet() ? buttonRect.centerY() - yMargin
                : buttonRect.top + yMargin / 2;
        Point tooltipPos = new Point(xPos, yPos);

        int iconSize = (int) DimensionsHelper.convertDpToPixel(25, _screen);
        Size tooltipBubbleSize = new Size(iconSize, iconSize);
        Point imgAnchorPoint = new Point(0, 0);

        Point anchorOffset;
        int maxW;
        int elementAlign;
        if (_screen.isTablet()) {
            anchorOffset = new Point(iconSize, -iconSize);
            maxW = -1;
            elementAlign = 0;
        } else {
            // Integer arithmetic runs left to right: with iconSize 50, -50 * 3 / 5 * 4 = -30 * 4 =
            // -120.
            anchorOffset = new Point(-_displayWidth / 3, -iconSize * 3 / 5 * 4);
            maxW = _displayWidth / 3 * 2;
            elementAlign = 2;
        }

        cardDetailGameTip = new RadioTooltip(
                tooltipPos,
                tooltipBubbleSize,
                getString(R.string.tooltip_game_card_detail),
                imgAnchorPoint,
                anchorOffset,
                elementAlign,
                -1,
                maxW
        );
    }

    /**
     * Shows the helper's warning message from the dashboard only when it is non-empty.
     */
    private void validateWarningMessage() {
        if (_betHelper.getWarningMessage() != null
                && _betHelper.getWarningMessage().length() > 0) {
            showAlertDialog(null, _betHelper.getWarningMessage(), 0);
        }
    }

    /**
     * Loads the next draw. It fills the draw label, preselects that draw's weekday, and stores the
     * game price and warning message in the helper before the price is recalculated.
     */
    private void executeGetDashboardRequest() {
        addRequest(WebRequestsContainer.getInstance().getDashboardRequests().getDashboardInfo(
                _screen,
                new SCWebRequest(TAG, Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal()),
                new RequestListener<GetDashboardInfoResponseData>() {
                    public void onRequestSuccess(
                            GetDashboardInfoResponseData requestData) {
                        TotolotoContestData totolotoContestData = requestData.getTotolotoContestData();

                        // get the date time
                        _nextExtraction = totolotoContestData.getContestDate();
                        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

                        if (_nextExtraction != null) {
                            if (_screen.isTablet()) {

                                _draftNumber.setText(totolotoContestData.getContestCompositeNumber());
                                _draftDate.setText(String.format(
                                        "%s", SantaCasaUtils
                                                .formatDayOfTheWeek(_nextExtraction))
                                );
                                _draftHour.setText(sdf.format(_nextExtraction));

                            } else {
                                String dateText = String.format(getString(R.string.date_hour_label),
                                        totolotoContestData.getContestCompositeNumber(),
                                        sdf.format(_nextExtraction));

                                _dateLabel.setText(dateText);
                            }

                            Calendar cal = Calendar.getInstance();
                            cal.setTime(_nextExtraction);

                            // Automatic selection
                            if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
                                _wednesdayCheck.setSelected(true);
                            } else {
                                _saturdayCheck.setSelected(true);
                            }

                            _betHelper.setGamePrice(totolotoContestData.getGamePrice());
                            _betHelper.setWarningMessage(totolotoContestData.getWarningMessage());
                        }

                        // Runs even when the contest date is null, so the display still shows a
                        // price calculated from the helper's current price.
                        onUpdateValue(_betHelper.calculatePrice());
                        validateWarningMessage();
                    }
                }), Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal());
    }

    private void executeGetTotolotoBetSystemStatusRequest() {
        addRequest(WebRequestsContainer.getInstance().getTotolotoRequests().getTotolotoBetSystemStatus(
                _screen,
                new SCWebRequest(TAG, Constants.RequestsEnum.GET_TOTOLOTO_BET_SYSTEM_STATUS_ID.ordinal()),
                new RequestListener<GetTotolotoBetSystemStatusResponseData>() {
                    @Override
                    public void onRequestSuccess(GetTotolotoBetSystemStatusResponseData data) {
                        // Only an unavailable system produces an alert, carrying the server's
                        // message.
                        if (!data.getAvailable()) {
                            showAlertDialog(null, data.getMessage(), 0);
                        }
                    }
                }), Constants.RequestsEnum.GET_TOTOLOTO_BET_SYSTEM_STATUS_ID.ordinal());
    }

    /**
     * Fetches the user's fortune numbers, which generation puts first or excludes. When logged
     * out, it stores forScreenEntry and requests login with this request's id, so that
     * executeRequest can replay it.
     */
    private void executeGetTotolotoFortuneNumbersRequest(final boolean forScreenEntry,
                                                         final View optionView) {

        final int totolotoRequestId = Constants.RequestsEnum.GET_TOTOLOTO_FORTUNE_NUMBERS_REQUEST_ID.ordinal();

        if (_screen.isNotLoggedIn()) {
            _lastFortuneNumbersActionWasForScreenEntry = forScreenEntry;
            _screen.executeLoginWithRetryPending(totolotoRequestId);
        } else {
            addRequest(WebRequestsContainer.getInstance().getTotolotoRequests().getTotolotoFortuneNumbers(
                    _screen,
                    new SCWebRequest(TAG, totolotoRequestId),
                    new RequestListener<GetTotolotoFortuneNumbersResponseData>() {

                        @Override
                        public void onRequestSuccess(final GetTotolotoFortuneNumbersResponseData requestData) {
                            // Lets see if we have favourites = not empty lists
                            _fortuneNumbers = requestData;

                            if (_fortuneNumbers != null) {
                                // "Has data" means at least one of the four lists, fortune or
                                // bad-luck for main numbers or for the lucky number, is non-empty.
                                if (!(_fortuneNumbers.getLuckyNumber().getBadluck().size() == 0
                                        && _fortuneNumbers.getLuckyNumber().getFortune().size() == 0
                                        && _fortuneNumbers.getNumbers().getFortune().size() == 0
                                        && _fortuneNumbers.getNumbers().getBadluck().size() == 0)) {
                                    // From the screen-entry option with data, the user goes to
                                    // FortuneGoodScreen and no generation follows, because of the
                                    // return.
                                    if (forScreenEntry) {
                                        Intent intent = new Intent(_screen, FortuneGoodScreen.class);
                                        intent.putExtra("-TOTOLOTO_KEY-", true);
                                        _screen.startActivity(intent);
                                        _canProceedGeneratingNumbers = true;
                                        return;
                                    } else {
                                        _canProceedGeneratingNumbers = true;
                                    }
                                } else {
                                    // From the screen-entry option with no data, only the
                                    // not-configured alert is shown.
                                    if (forScreenEntry) {
                                        showAlertDialog(null, getString(R.string.favorites_not_configured), 0);
                                        return;
                                    }
                                    _canProceedGeneratingNumbers = true;
                                }
                            }

                            // With an option view, the pending sound, speed or normal press
                            // continues through optionAction. Without one, generation is blocked
                            // again. The not-configured alert is reached from here only when the
                            // response itself was null.
                            if (optionView != null) {
                                optionAction(optionView);
                            } else {
                                if (forScreenEntry) {
                                    showAlertDialog(null, getString(R.string.favorites_not_configured), 0);
                                }
                                _canProceedGeneratingNumbers = false;
                            }

                            _lastFortuneNumbersActionWasForScreenEntry = false;
                        }
                    }

            ), Constants.RequestsEnum.GET_TOTOLOTO_FORTUNE_NUMBERS_REQUEST_ID.ordinal());
        }
    }

    /**
     * Requests a QR code for the current bet. It sends the blind flag, the draw choice, the
     * entries and the quick-pick flag, and opens the QR fragment on success.
     */
    private void executeQRCodeRequest() {
        final int qrCodeRequest = Constants.RequestsEnum.TRY_TO_SHOW_QR_CODE_POPUP_TOTOLOTO.ordinal();

        QRCodeTotolotoRequest requestData = new QRCodeTotolotoRequest();

        requestData.setBlindWager(_betHelper.hasGeneratedBlindBet());

        // Set day options
        if (_bothCheck.isSelected()) {
            requestData.setWednesdayContest(true);
            requestData.setSaturdayContestContest(true);
        } else if (_wednesdayCheck.isSelected()) {
            requestData.setWednesdayContest(true);
        } else if (_saturdayCheck.isSelected()) {
            requestData.setSaturdayContestContest(true);
        } else {
            requestData.setNextContest(true);
        }

        List<TotolotoBetEntryData> entries = new LinkedList<TotolotoBetEntryData>();
        for (int i = 0; i < getBetEntries().size(); i++) {
            TotolotoGameData.TotolotoEntry current = getBetEntries().get(i);

            // Entries are sent in order, and the loop stops at the first entry with no numbers.
            if (current.getNumbers().size() == 0)
                break;

            TotolotoBetEntryData betEntry = new TotolotoBetEntryData(current.getNumbers());

            entries.add(betEntry);
        }

        requestData.setBetEntries(entries);
        requestData.setQuickPick(quickPick);
        addRequest(WebRequestsContainer.getInstance().getTotolotoRequests().getQRCodeTotoloto(
                _screen,
                new SCWebRequest(TAG, qrCodeRequest),
                requestData,
                new RequestListener<QRCodeResponseData>() {
                    @Override
                    public void onRequestSuccess(QRCodeResponseData responseData) {
                        addQRCodeFragment(responseData.getImage());
                    }

                    @Override
                    public void onRequestHeaderInvalid(Object data) {
                        super.onRequestHeaderInvalid(data);
                    }
                },
                new SCHandleRequestError() {

                    // Every failure type maps to an alert: a server error gets the processing
                    // message, and connection loss or timeout gets the timeout message.
                    @Override
                    public void onRequestError(Activity context,
                                               RequestManager.ResponseError error,
                                               WebRequest webRequest) {
                        showAlertDialog(null, context.getString(R.string.processed_qrcode_error), ERROR_500_ERROR_CODE);
                    }

                    @Override
                    public void onInternetConnectionError(
                            Activity context,
                            WebRequest webRequest) {
                        showAlertDialog(null, context.getString(R.string.qrcode_timeout_error), ERROR_TIMEOUT);
                    }

                    @Override
                    public void onRequestTimeout(Activity context,
                                                 WebRequest webRequest) {
                        showAlertDialog(null, context.getString(R.string.qrcode_timeout_error), ERROR_TIMEOUT);
                    }
                }
        ), Constants.RequestsEnum.TRY_TO_SHOW_QR_CODE_POPUP_TOTOLOTO.ordinal());
    }

    /**
     * Confirming the fortune-number dialog unblocks generation; other dialogs go to the base
     * class. Either way the loader is hidden.
     */
    @Override
    public void onPositiveDialogClick(int dialogId, Bundle arguments) {
        if(dialogId == Constants.DialogsEnum.FORTUNE_NUMBER_DIALOG_ID.ordinal()){
            _canProceedGeneratingNumbers = true;
        }
        else{
            super.onPositiveDialogClick(dialogId, arguments);
        }

        _screen.dismissLoader();
    }

    /**
     * Cancelling the fortune-number or statistics dialog re-issues that request; the
     * fortune-number replay carries no option view.
     */
    @Override
    public void onNegativeDialogClick(int dialogId, Bundle bundle) {
        if(dialogId == Constants.DialogsEnum.FORTUNE_NUMBER_DIALOG_ID.ordinal()){
            executeGetTotolotoFortuneNumbersRequest(false, null);
        }
        else if(dialogId == Constants.DialogsEnum.STATISTICS_DIALOG_ID.ordinal()){
            executeGetStatisticsRequest();
        }
        else{
            super.onNegativeDialogClick(dialogId, bundle);
        }
    }

    /**
     * Stores the statistics for the play pages, and forwards them to the listener when one has
     * been registered through setStatisticsListener.
     */
    private void executeGetStatisticsRequest() {
        addRequest(WebRequestsContainer.getInstance().getTotolotoRequests().getStatistics(
                _screen,
                new SCWebRequest(TAG, Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal()),
                new RequestManager.RequestListener<GetStatisticsForTotolotoResponseData>() {
                    @Override
                    public void onRequestSuccess(GetStatisticsForTotolotoResponseData data) {
                        _statistics = data.getStatistics();

                        if (_statisticsListener != null)
                            _statisticsListener.onSucessRequest(data.getStatistics());
                    }
                }
        ), Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal(), true);
    }

    // Favorites
    private void executeGetTotolotoFavouritesRequest() {
        // Replaces the favorites list and hands a new adapter to the screen's favorites drawer.
        // The adapter is kept so that onDestroy can reset its animations.
        addRequest(WebRequestsContainer.getInstance().getTotolotoRequests().getTotolotoFavourites(
                _screen,
                new SCWebRequest(TAG, Constants.RequestsEnum.GET_TOTOLOTO_FAVOURITES_ID.ordinal()),
                new RequestManager.RequestListener<GetTotolotoFavouritesResponseData>() {
                    @Override
                    public void onRequestSuccess(GetTotolotoFavouritesResponseData data) {
                        _favorites = data.getFavourites();
                        favoritesAdapter = new FavoritesTotolotoAdapter(_screen, _favorites);
                        _screen.setFavoritesAdapter(favoritesAdapter);
                    }
                }
        ), Constants.RequestsEnum.GET_TOTOLOTO_FAVOURITES_ID.ordinal(), true);

    }

    /**
     * Loads the rules content by its back-office id and shows it in a dialog tagged
     * TOTOLOTO_REGULAMENT_DIALOG.
     */
    private void executeGetBackOfficeContentRequest() {
        GetBackOfficeContentRequest contentData = new GetBackOfficeContentRequest();
        contentData.setContentId(BackOfficeContentId.TL_EXTRATO_REGULAMENTO);

        addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(
                _screen,
                new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
                contentData, new RequestListener<BackOfficeContentDetailData>() {
                    @Override
                    public void onRequestSuccess(BackOfficeContentDetailData requestData) {


                        BackOfficeContentDialogFragment newFragment = BackOfficeContentDialogFragment
                                .newInstance(requestData.getTitle(),
                                        requestData.getContent());

                        newFragment
                                .show(getFragmentManager(),
                                        TOTOLOTO_REGULAMENT_DIALOG);
                    }
                }
        ), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal(), true);
    }

    /**
     * Loads the prize plan entry, whose file URL is opened as a PDF, rather than showing its
     * content.
     */
    private void executeGetBackOfficeContentRequestPrize() {
        GetBackOfficeContentRequest contentData = new GetBackOfficeContentRequest();
        contentData.setContentId(BackOfficeContentId.TL_PRECO_E_PLANO_PREMIOS);

        addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(
                _screen,
                new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
                contentData, new RequestListener<BackOfficeContentDetailData>() {
                    @Override
                    public void onRequestSuccess(BackOfficeContentDetailData requestData) {

                        // Logs the full document address before it is opened.
                        DLog.e(TAG, getString(R.string.santa_casa_url) + requestData.getFileUrl());
                        String title = requestData.getTitle();
                        // fileUrl is appended to the santa_casa_url setting as is, so it has to
                        // start with a path.
                        String ref = getString(R.string.santa_casa_url) + requestData.getFileUrl();

                        showPdf(title, ref);
                    }
                }
        ), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
    }

    private void executeGetJokerNumbers() {

    }

    /**
     * Creates ten empty cards labelled with the "set" string and numbers 1 to 10. The capacity of
     * 12 only presizes the list. The play adapter adds an eleventh page, index 10, for the lucky
     * number.
     */
    private void createTotolotoBetCards() {
        String prefix = getString(R.string.set);

        _totolotoBetCards = new ArrayList<TotolotoBetCard>(12);
        for (int i = 0; i < 10; i++) {
            _totolotoBetCards.add(new TotolotoBetCard(prefix + " " + (i + 1)));
        }
    }

    /**
     * Replays the save inside the open add-favorite dialog with code 123, the same code
     * executeRequest maps back here.
     */
    private void executePostFavoriteRequest() {
        Fragment prev = getFragmentManager().findFragmentByTag(DIALOG_FAVORITE_TAG);
        if (prev instanceof AddFavoriteTotolotoDialogFragment) {
            IExecuteRequest dialog = (IExecuteRequest) prev;
            dialog.onRequestRetry(123);
        }
    }

    /**
     * The base class handles the retry first; this class then replays its own request for the id.
     */
    @Override
    public void onRequestRetry(int retryOp) {
        super.onRequestRetry(retryOp);
        executeRequest(retryOp);
    }

    /**
     * Maps each retry id to the method that issued it. The drawer id refreshes favorites and then
     * opens the drawer after a delay. Ids not listed here are ignored.
     */
    private void executeRequest(int retryOp) {
        if (retryOp == Constants.RequestsEnum.GET_TOTOLOTO_FORTUNE_NUMBERS_REQUEST_ID.ordinal()) {
            executeGetTotolotoFortuneNumbersRequest(_lastFortuneNumbersActionWasForScreenEntry, null);
        } else if (retryOp == Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()) {
            executeGetBackOfficeContentRequest();
        } else if (retryOp == Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal()) {
            executeGetStatisticsRequest();
        } else if (retryOp == Constants.RequestsEnum.GET_TOTOLOTO_FAVOURITES_ID.ordinal()) {
            executeGetTotolotoFavouritesRequest();
        } else if (retryOp == Constants.RequestsEnum.FAVORITES_DRAWER_OPEN_ID.ordinal()) {
            executeGetTotolotoFavouritesRequest();
            onFavoritesButtonClickDelayed();
        } else if (retryOp == Constants.RequestsEnum.GET_TOTOLOTO_BET_SYSTEM_STATUS_ID.ordinal()) {
            executeGetTotolotoBetSystemStatusRequest();
        } else if (retryOp == 123) {
            executePostFavoriteRequest();
        } else if (retryOp == Constants.RequestsEnum.DIALOG_ADD_FAVORITE_OPT_CLICK_ID.ordinal()) {
            tryAddFavoriteAddDialog();
        } else if (retryOp == Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal()) {
            executeGetDashboardRequest();
        } else if (retryOp == Constants.RequestsEnum.REMOVE_FAVORITE_REQUEST_ID.ordinal()) {
            removeFavorite(_removeFavoriteRequest);
        } else if (retryOp == Constants.RequestsEnum.TRY_GO_TO_TT_CONFIRMATION.ordinal()) {
            tryGoToConfirmationFrag();
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return _screen.getString(R.string.analytics_totoloto_step_1);
    }

    /**
     * Wires every control on the screen. All taps except generate, cancel and the normal option
     * are ignored while _isInteractionEnable is false, that is, while a sound or speed run is
     * counting down.
     */
    @Override
    protected void doAddListeners() {
        _betOptionsListView.setAdapter(new BetOptionsAdapter(_screen,  _betOptions));

        _moreOptionsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!_isInteractionEnable)
                    return;

                if (!_betOptionsListViewIsFadingOut
                        && !_betOptionsListViewIsFadingIn) {
                    // Opening: the list is made visible before its fade-in, and the main layout
                    // and labels dim to half opacity over the same 500 ms.
                    if (_betOptionsListView.getVisibility() == View.GONE) {
                        _betOptionsListView.setVisibility(View.VISIBLE);

                        Animation fadeAnim = AnimationFactory.fadeInAnimation(
                                500, _betOptionsListView);
                        fadeAnim.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {
                                _betOptionsListViewIsFadingIn = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                _betOptionsListViewIsFadingIn = false;
                            }
                        });
                        _betOptionsListView.clearAnimation();
                        _betOptionsListView.startAnimation(fadeAnim);

                        _moreOptionsButton.setSelected(true);
                        ObjectAnimator.ofFloat(_totolotoLayout, "alpha", 1.0f, 0.5f)
                                .setDuration(500).start();

                        if (!_screen.isTablet()) {
                            ObjectAnimator.ofFloat(_dateLabel, "alpha", 1.0f, 0.5f)
                                    .setDuration(500).start();
                            ObjectAnimator.ofFloat(_betValueTextView, "alpha", 1.0f, 0.5f)
                                    .setDuration(500).start();
                            ObjectAnimator.ofFloat(_betValueTextLabel, "alpha", 1.0f, 0.5f)
                                    .setDuration(500).start();
                        } else {
                            // fade dates on right panel
                            ObjectAnimator.ofFloat(_datesPanelRight, "alpha", 1.0f, 0.5f)
                                    .setDuration(500).start();
                        }
                    } else { // fade out
                        // Closing: the flag is set before the animation starts, because the list
                        // stays VISIBLE until onAnimationEnd hides it. Meanwhile further toggles
                        // and dispatchTouchEvent skip it.
                        _betOptionsListViewIsFadingOut = true;

                        Animation fadeAnim = AnimationFactory
                                .fadeOutAnimation(500, _betOptionsListView);
                        fadeAnim.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                _betOptionsListView.setVisibility(View.GONE);
                                _betOptionsListViewIsFadingOut = false;
                            }
                        });
                        _betOptionsListView.clearAnimation();
                        _betOptionsListView.startAnimation(fadeAnim);

                        _moreOptionsButton.setSelected(false);
                        ObjectAnimator.ofFloat(_totolotoLayout, "alpha", 0.5f, 1.0f)
                                .setDuration(500).start();

                        if (!_screen.isTablet()) {
                            ObjectAnimator.ofFloat(_dateLabel, "alpha", 0.5f, 1.0f)
                                    .setDuration(500).start();
                            ObjectAnimator.ofFloat(_betValueTextView, "alpha", 0.5f, 1.0f)
                                    .setDuration(500).start();
                            ObjectAnimator.ofFloat(_betValueTextLabel, "alpha", 0.5f, 1.0f)
                                    .setDuration(500).start();
                        } else {
                            // fade dates on right panel
                            ObjectAnimator.ofFloat(_datesPanelRight, "alpha", 0.5f, 1.0f)
                                    .setDuration(500).start();
                        }
                    }
                }
            }
        });

        // Builds the day, random-mode, more-options, swipe and bet-now tooltips from measured view
        // rectangles. It runs on layouts until one happens with interaction enabled and the button
        // visible, then removes itself, so they are built once.
        _moreOptionsButton.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (_isInteractionEnable && _moreOptionsButton.getVisibility() == View.VISIBLE) {
                    Rect topPanelChildRect = new Rect();
                    _dayChooseLayout.getGlobalVisibleRect(topPanelChildRect);
                    Rect generatePanelRect = new Rect();
                    _betGenerateOptionsLayout.getGlobalVisibleRect(generatePanelRect);
                    Rect moreOptionsRect = new Rect();
                    _moreOptionsButton.getGlobalVisibleRect(moreOptionsRect);

                    int maxGeneratePanelW = (int) DimensionsHelper.convertDpToPixel(35,  _screen);
                    int margin = (int) DimensionsHelper.convertDpToPixel(15, _screen);
                    int iconSize = (int) DimensionsHelper.convertDpToPixel(
                            getResources().getInteger(R.integer.tooltip_game_aditional_options_size)
                            , _screen);

                    Point tooltipPos;
                    Size tooltipSize;
                    Point imgTooltipPos;
                    Point tooltipOffset;
                    int orientation;
                    int maxW;
                    //day choose tip
                    if (_screen.isTablet()) {
                        tooltipPos = new Point(topPanelChildRect.left + margin,
                                topPanelChildRect.centerY() - _dayChooseLayout.getHeight() / 2);

                        tooltipSize = new Size(_dayChooseLayout.getWidth() - margin * 3, 0);

                        imgTooltipPos = new Point(tooltipPos.x + tooltipSize.getWidth() / 2,
                                tooltipPos.y - margin);

                        tooltipOffset = new Point(margin, -margin * 4);
                        maxW = tooltipSize.getWidth();
                    } else {
                        tooltipPos = new Point(topPanelChildRect.left + _dayChooseLabel.getWidth(),
                                topPanelChildRect.centerY() - _dayChooseLayout.getHeight());

                        // Phone width of the day tip: with a 600 px layout, a 150 px label and a
                        // 30 px margin, 600 - 30 - (150 + 30) = 390 px; maxW adds one margin,
                        // giving 420.
                        tooltipSize = new Size(_dayChooseLayout.getWidth() - margin
                                        - (_dayChooseLabel.getWidth() + margin), 0);

                        imgTooltipPos = new Point(_displayWidth / 2, tooltipPos.y - margin);
                        tooltipOffset = new Point(-margin, -(_dayChooseLayout.getHeight() + (int)((double)margin * 1.5)));
                        maxW = tooltipSize.getWidth() + margin;
                    }

                    dayChooseGameTip = new LineTooltip(
                            tooltipPos,
                            tooltipSize,
                            getString(R.string.tooltip_game_day_choose),
                            imgTooltipPos,
                            tooltipOffset,
                            -1,
                            -1,
                            maxW
                    );

                    //Random bets tip
                    if (_screen.isTablet()) {
                        tooltipPos = new Point(generatePanelRect.left + _betSettings.getWidth(),
                                generatePanelRect.top);
                        tooltipSize =  new Size(0,
                                _betGenerateOptionsLayout.getHeight() / 2);
                        imgTooltipPos = new Point(
                                tooltipPos.x - maxGeneratePanelW / 2,
                                tooltipPos.y + tooltipSize.getHeight() / 2);
                        tooltipOffset = new Point(-(_betGenerateOptionsLayout.getWidth() - _betSettings.getWidth()),
                                0);
                        orientation = 1;
                        // The expression reduces to panel width - settings width -
                        // maxGeneratePanelW. For example, 400 - 100 - 70 = 230 px.
                        maxW = tooltipPos.x - (tooltipPos.x - (_betGenerateOptionsLayout.getWidth() - _betSettings.getWidth())) - maxGeneratePanelW;
                    } else {
                        tooltipPos = new Point(generatePanelRect.left + _betSettings.getWidth(),
                                generatePanelRect.top - _betGenerateOptionsLayout.getHeight() / 2);
                        tooltipSize =  new Size(_betGenerateOptionsLayout.getWidth() - _betSettings.getWidth() - iconSize,
                                0);
                        imgTooltipPos = new Point(
                                tooltipPos.x + maxGeneratePanelW / 2,
                                tooltipPos.y - maxGeneratePanelW / 2);
                        tooltipOffset = new Point(-2 * margin,
                                -imgTooltipPos.y / 5);
                        orientation = 2;
                        maxW = (tooltipSize.getWidth() + margin * 2);
                    }

                    randomKeyOptionsGameTip = new LineTooltip(
                            tooltipPos,
                            tooltipSize,
                            getString(R.string.tooltip_game_random_key_options),
                            imgTooltipPos,
                            tooltipOffset,
                            orientation,
                            -1,
                            maxW
                    );
                    // Kept because tooltipSize is reassigned next, while the tablet more-options
                    // offset still needs the random-key tip's height.
                    Size randomKeyTipSize = tooltipSize;

                    // more options button tip
                    int anchorX = moreOptionsRect.centerX();
                    int anchorY = moreOptionsRect.centerY();
                    if (_screen.isTablet()) {
                        tooltipSize = new Size(iconSize, iconSize);

                        tooltipPos = new Point(anchorX,
                                anchorY - tooltipSize.getHeight() / 2
                                        - (int) DimensionsHelper.convertDpToPixel(5, _screen));

                        imgTooltipPos = new Point(
                                anchorX,
                                imgTooltipPos.y - margin * 2 - 2 * (int) DimensionsHelper.convertDpToPixel(15, _screen));

                        tooltipOffset = new Point(-_betGenerateOptionsLayout.getWidth() / 4 * 3,
                                -(tooltipPos.y - imgTooltipPos.y) - randomKeyTipSize.getHeight() / 2);

                        orientation = -1;
                        maxW = (_betGenerateOptionsLayout.getWidth() / 4 * 3) - margin;
                    } else {
                        tooltipSize = new Size(iconSize, iconSize);

                        tooltipPos = new Point(anchorX,
                                anchorY - tooltipSize.getHeight() / 2
                                        - (int) DimensionsHelper.convertDpToPixel(10, _screen));

                        // The phone anchor is built from the random-key tip's imgTooltipPos and
                        // tooltipOffset, still held in those variables. Moving this block before
                        // the random-key block would change it.
                        imgTooltipPos = new Point(
                                anchorX,
                                imgTooltipPos.y + tooltipOffset.y
                                        - (int) DimensionsHelper.convertDpToPixel(15, _screen));

                        tooltipOffset = new Point(-_displayWidth / 5 * 3,
                                -imgTooltipPos.y - tooltipOffset.y / 2);

                        orientation = 1;
                        maxW = (_displayWidth / 3 * 2) - iconSize / 2;
                    }

                    aditionalOptionsGameTip = new CircleTooltip(
                            tooltipPos,
                            tooltipSize,
                            getString(R.string.tooltip_game_aditional_options),
                            imgTooltipPos,
                            tooltipOffset,
                            orientation,
                            -1,
                            maxW);

                    //pager animation
                    int betNowIconSize = (int) DimensionsHelper.convertDpToPixel(30, _screen);
                    int arrowSize = (int) DimensionsHelper.convertDpToPixel(10, _screen);
                    int bottomMargin = (int) DimensionsHelper.convertDpToPixel(5, _screen);

                    DoubleArrowTooltip animationTip;
                    if (_screen.isTablet()) {
                        tooltipPos = new Point(_displayWidth / 2, _displayHeight / 2
                                + _displayHeight / 12);
                        tooltipSize = new Size(_displayWidth / 2,
                                arrowSize);
                        imgTooltipPos = new Point(0, 0);
                        tooltipOffset = new Point(-tooltipSize.getWidth() / 2,
                                tooltipSize.getHeight());
                        orientation = -1;
                        maxW = tooltipSize.getWidth();

                        animationTip = new DoubleArrowTooltip(
                                tooltipPos,
                                tooltipSize,
                                _screen.getString(R.string.tooltip_game_detail_pager_swipe),
                                imgTooltipPos,
                                tooltipOffset,
                                -1,
                                -1,
                                maxW);
                    } else {
                        tooltipPos = new Point(_displayWidth / 2, _displayHeight / 2 + _displayHeight / 12);
                        tooltipSize = new Size(_displayWidth - arrowSize * 2,
                                arrowSize);
                        imgTooltipPos = new Point(0, 0);
                        tooltipOffset = new Point(-tooltipSize.getWidth() / 3,
                                tooltipSize.getHeight());
                        orientation = -1;
                        maxW = (tooltipSize.getWidth() / 3 * 2);

                        animationTip = new DoubleArrowTooltip(
                                tooltipPos,
                                tooltipSize,
                                _screen.getString(R.string.tooltip_game_detail_pager_swipe),
                                imgTooltipPos,
                                tooltipOffset,
                                -1,
                                -1,
                                maxW);
                    }

                    tooltipSize = new Size(betNowIconSize, betNowIconSize);
                    // The bet-now tip sits one and a half icons plus a margin above the bottom:
                    // with height 1920, a 90 px icon and a 15 px margin, 1920 - 135 - 15 = 1770.
                    tooltipPos = new Point(_displayWidth / 2, _displayHeight - (tooltipSize.getWidth()
                            / 2) * 3 - bottomMargin);
                    imgTooltipPos = new Point(0, 0);

                    if (_screen.isTablet()) {
                        tooltipOffset = new Point(tooltipPos.x / 3 * -2,
                                -tooltipSize.getWidth() * 2);
                    } else {
                        tooltipOffset = new Point(tooltipPos.x / 3 * -2,
                                -tooltipSize.getWidth() * 2);
                    }

                    // The text width is twice the horizontal offset: on a 1080 px display, x =
                    // 540, offset x = 540 / 3 * -2 = -360, and maxW = 720.
                    Tooltip betNowTip = new RadioTooltip(
                            tooltipPos,
                            tooltipSize,
                            _screen.getString(R.string.tooltip_game_detail_bet_now),
                            imgTooltipPos,
                            tooltipOffset,
                            -1,
                            -1,
                            tooltipOffset.x * -1 * 2
                    );

                    // Goes to the detail list, which onHelpButtonClick adds only when the current
                    // card page shows statistics.
                    playModeGeneralPagesDetailToolTips.add(betNowTip);

                    //Pages
                    //number of chosen numbers


                    Tooltip numbersNumberTip = new TextOnlyTooltip(
                            new Point(_displayWidth / 6, _displayHeight / 3),
                            new Size(0, 0),
                            getString(R.string.tooltip_game_detail_lucky_number_number),
                            new Point(0, 0),
                            new Point(0, 0),
                            -1,
                            -1,
                            (_displayWidth / 6) * 4
                    );
                    // The swipe hint and the count text form the help set for the lucky-number
                    // page when it is not showing statistics.
                    playModeLuckyNumberChartsPageToolTips.add(animationTip);
                    playModeLuckyNumberChartsPageToolTips.add(numbersNumberTip);

                    _moreOptionsButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // QR CODE ACTIONS
        _qrCodeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!_isInteractionEnable)
                    return;

                // The QR code is requested only for a bet that passes the helper's overall
                // validation. A bet with no lucky number is still allowed here, unlike bet-now.
                if (!_betHelper.overallValidate(_screen)) {
                    _screen.showAlertDialog(null, _betHelper.getErrorMessage(), 0);
                    return;
                } else { // if bet is correct, request the QR code
                    executeQRCodeRequest();
                }
            }
        });

        _betNowButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!_isInteractionEnable)
                    return;

                // Bet-now checks the same validation, then requires a lucky number. Only after
                // that does it go to confirmation and stop accelerometer updates.
                if (!_betHelper.overallValidate(_screen)) {
                    _screen.showAlertDialog(null, _betHelper.getErrorMessage(), 0);
                    return;
                } else {
                    if(_betHelper.getLuckyNumber() == 0) {
                        showAlertDialog(null,
                                getString(R.string.play_lucky_numbers),
                                Constants.DialogsEnum.PLAY_LUCKY_NUMBER_DIALOG_ID.ordinal());
                        return;
                    }
                    tryGoToConfirmationFrag();
                    _sensorManager.unregisterListener(GameTotolotoFragment.this);
                }
            }
        });

        // day choose buttons
        setOnClickListenerForCheckButtons(_bothCheck, 0);
        setOnClickListenerForCheckButtons(_wednesdayCheck, 1);
        setOnClickListenerForCheckButtons(_saturdayCheck, 2);

        // Clears the sound and speed option highlight and marks settings as applied.
        // generateNewNumbers then acts on _currentOption, which the highlight does not affect.
        _generateBetButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                _betSound.setSelected(false);
                _betSpeed.setSelected(false);
                areSettingsApplied = true;

                generateNewNumbers();
            }
        });

        // Has two roles. When selected, at timer end or on an early stop, it turns the collected
        // seed into numbers. Otherwise it discards the run. Either way it then unlocks input and
        // restores the normal views.
        _cancelGenerate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                _isInteractionEnable = true;
                _screen.enableButtons();
                _soundTimer.cancel();
                _speedTimer.cancel();

                // if fragment is visible
                if(isVisible())
                    _generateBetButton.setText(getString(R.string.generation_label));

                if (_cancelGenerate.isSelected()) {

                    generateRandomNumbers(_seedDigest.generateSeed());

                } else {

                    cancelSoundGeneration();
                    cancelSpeedGeneration();
                }

                enableRandomOpt(true);
                showNormalBetViews();
            }
        });

        // Opens the settings dialog with the last settings. The listener is attached after show;
        // onSettingsSet only stores the result for the next generation.
        _betSettings.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!_isInteractionEnable)
                    return;

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag(DIALOG_FAVORITE_TAG);
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                TotolotoSettingsDialogDialogFragment dialog = TotolotoSettingsDialogDialogFragment.newInstance(GameTotolotoFragment.this._lastSettings);

                dialog.show(ft, DIALOG_FAVORITE_TAG);
                dialog.setListener(GameTotolotoFragment.this);
            }
        });

        _betSound.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!_isInteractionEnable)
                    return;

                // Goes through optionPressed, which may wait for the fortune-numbers request
                // before switching mode. The bars are zeroed at once, and quick pick is marked
                // before that answer arrives.
                optionPressed(_betSound);
                moveBars(-1);

                quickPick = true;
            }
        });

        _betSpeed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!_isInteractionEnable)
                    return;

                optionPressed(_betSpeed);
                quickPick = true;
            }
        });

        // Not guarded by _isInteractionEnable. In RANDOM mode, optionAction generates at once,
        // unless a fortune-numbers request must come first.
        _betNormal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                areSettingsApplied = true;
                optionPressed(_betNormal);
                quickPick = true;
                sendRandomBetAnalyticsEvent("Normal");
            }
        });
    }

    /**
     * Builds the confirmation data and opens TotolotoConfirmationFragment. When logged out, it
     * requests login with TRY_GO_TO_TT_CONFIRMATION, which executeRequest maps back here.
     */
    private void tryGoToConfirmationFrag() {
        int requestCode = Constants.RequestsEnum.TRY_GO_TO_TT_CONFIRMATION.ordinal();
        if(_screen.isNotLoggedIn())
            _screen.executeLoginWithRetryPending(requestCode);
        else {
            TotolotoGameData data = new TotolotoGameData();

            List<TotolotoGameData.TotolotoEntry> entries = getBetEntries();

            data.setPrice(new BigDecimal(String.valueOf(_betValue)));
            // Draw codes: 1 for Wednesday, 2 for Saturday, -1 for none. Both draws give 3 when the
            // next draw falls on a Wednesday and 4 otherwise; without a known next draw, today's
            // weekday decides.
            if (_wednesdayCheck.isSelected()) {
                data.setDate(1);
            } else if (_saturdayCheck.isSelected()) {
                data.setDate(2);
            } else if (_bothCheck.isSelected()) {
                Calendar calendar = Calendar.getInstance();
                if (_nextExtraction != null) {
                    calendar.setTime(_nextExtraction);
                }
                int date = calendar.get(Calendar.DAY_OF_WEEK) == 4 ? 3 : 4;
                data.setDate(date);
            } else {
                data.setDate(-1);
            }
            data.setEntries(entries);
            data.setFavouriteBetId(_betHelper.getFavoriteBetId());
            data.setHasBlindBet(_betHelper.hasGeneratedBlindBet());
            data.setQuickPick(quickPick);
            data.setIsMultipleBet(_betHelper.isMultipleBet());
            data.setNumberOfSimpleBets(_betHelper.getNumberSimpleBets());
            data.setLuckyNumber(String.valueOf(_betHelper.getLuckyNumber()));
            data.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsTotoloto(entries));

            // The simple-bet count is passed only for blind settings that were actually applied by
            // generation; in every other case it is 0.
            int numberOfBets = 0;
            if(_lastSettings != null)
                if(_lastSettings.isBlind() && areSettingsApplied)
                    numberOfBets = _lastSettings.getSimpleBets();


            _screen.addFragment(TotolotoConfirmationFragment.newInstance(data, numberOfBets));
        }
    }

    /**
     * Prepares the tooltip list that getHelpTooltips will return for the current state. The help
     * press is ignored while a sound or speed run blocks interaction.
     */
    @Override
    protected void onHelpButtonClick() {
        if(!_isInteractionEnable)
            return;

        //sets the panel tips
        if (!_screen.isTablet()) {
            if (_inPlayMode) {
                TotolotoPlayCardsAdapter adapter =
                        (TotolotoPlayCardsAdapter) _viewPager.getAdapter();
                // instantiateItem returns the adapter's cached fragment for the current page, so
                // its live statistics state can be read.
                Fragment frag = (Fragment) adapter.instantiateItem(_viewPager, _viewPager.getCurrentItem());
                // figure out if it's a normal page or the numbers page
                if (frag instanceof PlayCardTotolotoFragment) {
                    PlayCardTotolotoFragment fragTemp = (PlayCardTotolotoFragment) frag;
                    playModeGeneralPagesToolTips.clear();
                    if (fragTemp.isOnStatistics()) {
                        playModeGeneralPagesToolTips.addAll(playModeGeneralPagesDetailToolTips);
                    }
                    playModeGeneralPagesToolTips.addAll(fragTemp.getStatisticsTip());
                } else {
                    LuckyNumbersFragments fragTemp = (LuckyNumbersFragments) frag;
                    playModeLuckyNumberPageToolTips.clear();
                    if (fragTemp.isOnStatistics()) {
                        playModeLuckyNumberPageToolTips.addAll(fragTemp.getStatisticsTip());
                    } else {
                        playModeLuckyNumberPageToolTips.addAll(playModeLuckyNumberChartsPageToolTips);
                    }
                }
            }
        }

        //sets the speed mode tips
        if (_speedPanelLayout.getVisibility() == View.VISIBLE) {
            // Built only when the static list is empty, so the first measurement of the generate
            // button is reused for later help presses and later instances.
            if (speedModeToolTips.isEmpty()) {
                Rect generateButtonRect = new Rect();
                _generateBetButton.getGlobalVisibleRect(generateButtonRect);

                int maxWidthIconSize = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen);
                int tooltipIconSize = (int) DimensionsHelper.convertDpToPixelWithDensity(25, _screen);

                Tooltip generateModeBtnTip;

                Point tooltipPos, tooltipIconPos, tooltipIconOffset;
                Size tooltipSize;
                int characterLimit;
                int maxTextWidth;
                if (_screen.isTablet()) {
                    tooltipPos = new Point(
                            generateButtonRect.centerX(),
                            generateButtonRect.top);
                    tooltipSize = new Size(
                            tooltipIconSize, tooltipIconSize);
                    tooltipIconPos = new Point(0, 0);
                    tooltipIconOffset = new Point(
                            -_generateBetButton.getWidth() / 2,
                            -(_generateBetButton.getHeight() + _generateBetButton.getHeight() / 2));
                    characterLimit = -1;
                    maxTextWidth = _generateBetButton.getWidth();
                } else {
                    tooltipPos = new Point(
                            generateButtonRect.centerX(),
                            generateButtonRect.top - maxWidthIconSize);
                    tooltipSize = new Size(
                            tooltipIconSize, tooltipIconSize);
                    tooltipIconPos = new Point(0, 0);
                    tooltipIconOffset = new Point(
                            -_generateBetButton.getWidth() / 2,
                            -(int) ((double) _generateBetButton.getHeight() * 2.5));
                    characterLimit = getResources().getInteger(R.integer.tooltip_default_text_size);
                    maxTextWidth = _generateBetButton.getWidth();
                }

                generateModeBtnTip = new RadioTooltip(
                        tooltipPos,
                        tooltipSize,
                        getString(R.string.tooltip_game_move_mode_button),
                        tooltipIconPos,
                        tooltipIconOffset,
                        -1,
                        characterLimit,
                        maxTextWidth);

                Tooltip generateModeCenterTip;

                if (_screen.isTablet()) {
                    tooltipPos = new Point(
                            _displayWidth / 2 - _displayWidth / 4,
                            _displayHeight / 2);
                } else {
                    tooltipPos = new Point(
                            _displayWidth / 2 - _displayWidth / 5,
                            _displayHeight / 2 - _displayHeight / 5);
                }
                tooltipSize = new Size(0, 0);
                tooltipIconPos = new Point(0, 0);
                tooltipIconOffset = new Point(0, 0);
                characterLimit = -1;
                maxTextWidth = (_displayWidth / 2);

                generateModeCenterTip = new TextOnlyTooltip(
                        tooltipPos,
                        tooltipSize,
                        getString(R.string.tooltip_game_move_mode_center_text),
                        tooltipIconPos,
                        tooltipIconOffset,
                        -1,
                        characterLimit,
                        maxTextWidth);
                speedModeToolTips.add(generateModeBtnTip);
                speedModeToolTips.add(generateModeCenterTip);
            }
        } else if (_soundPanelLayout.getVisibility() == View.VISIBLE) {
            // Same construction as the speed tips, except that the center text comes first in the
            // list, ahead of the button tip.
            if (soundModeToolTips.isEmpty()) {
                Rect generateButtonRect = new Rect();
                _generateBetButton.getGlobalVisibleRect(generateButtonRect);

                int maxWidthIconSize = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen);
                int tooltipIconSize = (int) DimensionsHelper.convertDpToPixelWithDensity(25, _screen);

                Tooltip generateModeBtnTip;

                Point tooltipPos, tooltipIconPos, tooltipIconOffset;
                Size tooltipSize;
                int characterLimit;
                int maxTextWidth;
                if (_screen.isTablet()) {
                    tooltipPos = new Point(
                            generateButtonRect.centerX(),
                            generateButtonRect.top);
                    tooltipSize = new Size(
                            tooltipIconSize, tooltipIconSize);
                    tooltipIconPos = new Point(0, 0);
                    tooltipIconOffset = new Point(
                            -_generateBetButton.getWidth() / 2,
                            -(_generateBetButton.getHeight() + _generateBetButton.getHeight() / 2));
                    characterLimit = -1;
                    maxTextWidth = _generateBetButton.getWidth();
                } else {
                    tooltipPos = new Point(
                            generateButtonRect.centerX(),
                            generateButtonRect.top - maxWidthIconSize);
                    tooltipSize = new Size(
                            tooltipIconSize, tooltipIconSize);
                    tooltipIconPos = new Point(0, 0);
                    tooltipIconOffset = new Point(
                            -_generateBetButton.getWidth() / 2,
                            -(int) ((double) _generateBetButton.getHeight() * 2.5));
                    characterLimit = getResources().getInteger(R.integer.tooltip_default_text_size);
                    maxTextWidth = _generateBetButton.getWidth();
                }

                generateModeBtnTip = new RadioTooltip(
                        tooltipPos,
                        tooltipSize,
                        getString(R.string.tooltip_game_sound_mode_button),
                        tooltipIconPos,
                        tooltipIconOffset,
                        -1,
                        characterLimit,
                        maxTextWidth);

                Tooltip generateModeCenterTip;

                if (_screen.isTablet()) {
                    tooltipPos = new Point(
                            _displayWidth / 2 - _displayWidth / 4,
                            _displayHeight / 2);
                } else {
                    tooltipPos = new Point(
                            _displayWidth / 2 - _displayWidth / 5,
                            _displayHeight / 2 - _displayHeight / 5);
                }
                tooltipSize = new Size(0, 0);
                tooltipIconPos = new Point(0, 0);
                tooltipIconOffset = new Point(0, 0);
                characterLimit = -1;
                maxTextWidth = (_displayWidth / 4) * 2;

                generateModeCenterTip = new TextOnlyTooltip(
                        tooltipPos,
                        tooltipSize,
                        getString(R.string.tooltip_game_sound_mode_center_text),
                        tooltipIconPos,
                        tooltipIconOffset,
                        -1,
                        characterLimit,
                        maxTextWidth);
                soundModeToolTips.add(generateModeCenterTip);
                soundModeToolTips.add(generateModeBtnTip);
            }
        }
    }

    //get appropriate tip to present
    @Override
    public ArrayList<Tooltip> getHelpTooltips() {
        ArrayList<Tooltip> toReturn;
        if (_inPlayMode) {
            if (_viewPagerDetailPosition == _viewPager.getAdapter().getCount() - 1)
                toReturn = playModeLuckyNumberPageToolTips;
            else
                toReturn = playModeGeneralPagesToolTips;
        } else if (_speedPanelLayout.getVisibility() == View.VISIBLE) {
            toReturn = speedModeToolTips;
        } else if (_soundPanelLayout.getVisibility() == View.VISIBLE) {
            toReturn = soundModeToolTips;
        } else {
            toReturn = super.getHelpTooltips();
        }
        return toReturn;
    }

    /**
     * Cancels both generation modes, then shows the card pager, day choice and bet-now button, and
     * hides both mode panels.
     */
    private void showNormalBetViews() {
        cancelSpeedGeneration();
        cancelSoundGeneration();

        _cancelGenerate.setSelected(false);

        // play basic game bets
        _betNormalOptions.setVisibility(View.GONE);
        _betNowButton.setVisibility(View.VISIBLE);
        _dayChooseLayout.setVisibility(View.VISIBLE);
        _soundPanelLayout.setVisibility(View.GONE);
        _speedPanelLayout.setVisibility(View.GONE);
        _betNormal.setSelected(false);
        _betSound.setSelected(false);
        _betSpeed.setSelected(false);
        setPagerAndIndicatorVisible(true);
    }

    /**
     * Tries the value as an image file path first. If it does not decode, the value is looked up
     * as a drawable name, and getIdentifier returns 0 when no drawable has that name.
     */
    private void setLayoutBackground(String imagePath) {

        if (imagePath != null && !imagePath.isEmpty()) {

            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            if (bitmap != null) {
                BitmapDrawable backgroundImage = new BitmapDrawable(getResources(), bitmap);
                // set background image
                _imageBackground.setImageDrawable(backgroundImage);
            } else {
                int id = getResources().getIdentifier(imagePath, "drawable", _screen.getPackageName());
                _imageBackground.setImageResource(id);
            }
        }
    }

    /**
     * Request code 5 is the tablet play screen. It returns its own helper, cards and price, which
     * replace the fields here before the tablet card pager is rebuilt. The background result
     * applies the chosen photo. Every path hides the loader after 200 ms and leaves play mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 5) {
            if (intent != null) {
                Bundle extras = intent.getExtras();

                _betHelper = extras.getParcelable(PlayGameTotolotoScreen.KEY_HELPER);
                _totolotoBetCards = extras.getParcelableArrayList(PlayGameTotolotoScreen.KEY_CARDS);
                Parcelable parcelable;

                parcelable = extras.getParcelable(PlayGameTotolotoScreen.KEY_STATISTICS);
                if (parcelable != null) {
                    _statistics = (GetStatisticsForTotolotoContainerData) parcelable;
                }

                // updateValueUI stores the value as given, so a doubled both-draws price from the
                // play screen is not doubled a second time.
                updateValueUI(extras.getFloat(PlayGameTotolotoScreen.KEY_VALUE));
            }
            _screen.dismissLoader();
            _mainViewPagerTablet.setAdapter(new TotolotoCardsAdapter(_screen.getSupportFragmentManager(),
                    _totolotoBetCards,
                    _betHelper,
                    _pagerTabletHeight));
        } else if (requestCode == BACKGROUND_REQUEST_CODE) {
            if (intent != null) {
                if (intent.hasExtra("-:BACKGROUND_RETURN_PHOTO:-")) {
                    String photoPath = intent.getStringExtra("-:BACKGROUND_RETURN_PHOTO:-");
                    setLayoutBackground(photoPath);
                }
            }
        } else if (resultCode == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
            _screen.afterLogout();
        }

        Handler handler = new Handler();
        Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                _screen.dismissLoader();
            }
        };
        handler.postDelayed(dismissRunnable, 200);
        this._inPlayMode = false;
    }

    private void setPagerAndIndicatorVisible(boolean value) {
        if (_screen.isTablet()) {
            _mainViewPagerTablet.setVisibility(value ? View.VISIBLE : View.GONE);
            _mainViewPageTabletIndicator.setVisibility(value ? View.VISIBLE : View.GONE);
        } else {
            _mainViewPager.setVisibility(value ? View.VISIBLE : View.GONE);
            _mainViewPageIndicator.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Applies the dialog settings first, then acts on the current mode. In sound or speed mode, a
     * second press while the generate button is selected stops the run through cancel, which still
     * generates numbers from what was collected.
     */
    private void generateNewNumbers() {
        updateBetHelperSettings();

        switch (_currentOption) {
            case SOUND:
                if (!_generateBetButton.isSelected()) {

                    try {
                        // A failed start is only logged. The countdown still runs and the bars
                        // follow whatever getAudioVolume reports.
                        startRecording();
                    } catch (IOException e) {
                        DLog.e("Recording ERROR ", "Error Starting Recording -> error msg:" + e.getMessage());
                    }

                    _soundMessage.setVisibility(View.INVISIBLE);
                    _soundTimeLayout.setVisibility(View.VISIBLE);
                    _generateBetButton.setSelected(true);
                    _cancelGenerate.setSelected(false);
                    _generateBetButton.setText(getString(R.string.stop_label));
                    _soundTimer.start();
                    enableRandomOpt(false);

                } else { // if running cancel
                    _cancelGenerate.setSelected(true);
                    _cancelGenerate.performClick();
                    return;
                }

                break;

            case SPEED:

                if (!_generateBetButton.isSelected()) {

                    setPagerAndIndicatorVisible(false);
                    _speedPanelLayout.setVisibility(View.VISIBLE);
                    _speedMessage.setVisibility(View.INVISIBLE);
                    _speedTimeLayout.setVisibility(View.VISIBLE);
                    // Samples arrive in onSensorChanged. cancelSpeedGeneration unregisters the
                    // listener, and bet-now also does.
                    _sensorManager.registerListener(this, _accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                    _cancelGenerate.setSelected(false);
                    _generateBetButton.setSelected(true);
                    _speedRunning = true;
                    _generateBetButton.setText(getString(R.string.stop_label));
                    _speedTimer.start();
                    enableRandomOpt(false);

                } else { // if running cancel
                    _cancelGenerate.setSelected(true);
                    _cancelGenerate.performClick();
                    return;
                }

                break;

            case RANDOM:

                // Random mode fills the cards straight away; with a null seed, NumberUtils is left
                // to choose its own randomness.
                setPagerAndIndicatorVisible(true);

                // display the basic game views
                showNormalBetViews();

                // generate random numbers
                generateRandomNumbers(null);

                break;

            default:
                break;
        }

    }

    /**
     * Opens the QR code fragment with a text summary: bet kind and count, formatted price, chosen
     * draw, and the image string from the server. It also passes the entries and the lucky number.
     */
    private void addQRCodeFragment(String qrCode) {
        Map<String, String> betData = new HashMap<String, String>();
        if (_betHelper.isMultipleBet()) {
            // A multiple bet is always described as one bet; simple bets are counted from the
            // non-empty entries.
            betData.put("bet", "1 Aposta Multipla");
        } else {
            if (getBetEntries().size() == 1) {
                betData.put("bet", "1 Aposta Simples");
            } else {
                betData.put("bet", String.valueOf(getBetEntries().size()) + " Apostas Simples");
            }
        }

        betData.put("value", AmountFormatter.format(_betValue));

        if(_wednesdayCheck.isSelected()) {
            betData.put("extraction", getResources().getString(R.string.wednesday_checkout));
        }
        else if(_saturdayCheck.isSelected()) {
            betData.put("extraction", getResources().getString(R.string.saturday));
        }
        else if(_bothCheck.isSelected()) {
            betData.put("extraction", getResources().getString(R.string.both));
        }
        else {
            betData.put("extraction", getResources().getString(R.string.next_checkout));
        }

        betData.put("base64String", qrCode);

        QRCodeFragment fragment = QRCodeFragment.newInstance(
                ListGameType.Totoloto,
                betData,
                _betHelper.isMultipleBet(),
                _betHelper.getGamePrice(),
                _betHelper.hasGeneratedBlindBet());

        fragment._betEntriesTotoloto = getBetEntries();
        fragment.setLuckyNumber(String.valueOf(_betHelper.getLuckyNumber()));

        _screen.addFragment(fragment);
    }

    /**
     * Enables or disables the four mode buttons together, and dims disabled ones to 60% opacity.
     */
    private void enableRandomOpt(boolean flag) {

        _betSettings.setEnabled(flag);
        ViewHelper.setAlpha(_betSettings, flag ? 1 : 0.6f);
        _betSound.setEnabled(flag);
        ViewHelper.setAlpha(_betSound, flag ? 1 : 0.6f);
        _betSpeed.setEnabled(flag);
        ViewHelper.setAlpha(_betSpeed, flag ? 1 : 0.6f);
        _betNormal.setEnabled(flag);
        ViewHelper.setAlpha(_betNormal, flag ? 1 : 0.6f);
    }

    /**
     * Stops the speed timer and the accelerometer, empties all three graph series, and returns the
     * panel to its instruction message.
     */
    private void cancelSpeedGeneration() {
        _screen.enableButtons();

        _speedTimer.cancel();
        _speedCurrentTime.setText("0s");
        _speedProgressBar.setProgress(0);
        _speedMessage.setVisibility(View.VISIBLE);
        _speedTimeLayout.setVisibility(View.INVISIBLE);
        _sensorManager.unregisterListener(this);
        seriesX.resetData(new GraphViewDataInterface[]{});
        seriesY.resetData(new GraphViewDataInterface[]{});
        seriesZ.resetData(new GraphViewDataInterface[]{});
        _generateBetButton.setSelected(false);
        _cancelGenerate.setSelected(false);
    }

    /**
     * Re-enables input, zeroes the bars, restores the sound instructions, and stops the recording.
     */
    private void cancelSoundGeneration() {
        _isInteractionEnable = true;
        _screen.enableButtons();
        moveBars(-1);

        _soundProgressBar.setProgress(0);
        _soundMessage.setText(R.string.sound_gen_instructions);
        _soundTimer.cancel();
        _soundMessage.setVisibility(View.VISIBLE);
        _soundTimeLayout.setVisibility(View.INVISIBLE);

        // stop recording
        stopRecording();

        _generateBetButton.setSelected(false);
        _cancelGenerate.setSelected(false);
    }

    /**
     * Each series starts with a single (0,0) point. The viewport starts at x = 2 and shows 10
     * units, and scrolling lets scrollToEnd follow new samples.
     */
    private void initializeGraphViewForMovements() {
        // init series data
        seriesX = new GraphViewSeries(
                "Xaxis",
                new GraphViewSeries.GraphViewSeriesStyle(
                        getResources().getColor(R.color.green_axis_light), 3),
                new GraphView.GraphViewData[]{
                        new GraphView.GraphViewData(0, 0)
                }
        );

        seriesY = new GraphViewSeries(
                "Yaxis",
                new GraphViewSeries.GraphViewSeriesStyle(
                        getResources().getColor(R.color.blue_axis_dark), 3),
                new GraphView.GraphViewData[]{
                        new GraphView.GraphViewData(0, 0)
                }
        );

        seriesZ = new GraphViewSeries(
                "Zaxis",
                new GraphViewSeries.GraphViewSeriesStyle(
                        getResources().getColor(R.color.blue_axis_light), 3),
                new GraphView.GraphViewData[]{
                        new GraphView.GraphViewData(0, 0)
                }
        );

        _graphView.setDrawBackground(false);
        _graphView.setTitle("");
        _graphView.setShowHorizontalLabels(false);
        _graphView.setShowVerticalLabels(false);
        _graphView.getGraphViewStyle().setNumVerticalLabels(3);
        _graphView.getGraphViewStyle().setGridColor(getResources().getColor(
                android.R.color.transparent));
        _graphView.addSeries(seriesX); // data
        _graphView.addSeries(seriesY);
        _graphView.addSeries(seriesZ);
        _graphView.setViewPort(2, 10);
        _graphView.setScrollable(true);

        // sensor manager instantiation
        MainScreen mainScreen = _screen;
        _sensorManager = (SensorManager) mainScreen.getSystemService(Context.SENSOR_SERVICE);

        _accelerometer = _sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * Loads a favorite into the cards. Blind mode, applied settings and quick pick are cleared
     * first, and the lucky number is set before pricing. The favorite ids are stored after
     * onUpdateValue, so this bet is remembered as that favorite.
     */
    public void applyBetEntries(List<TotolotoBetEntryData> entries, int favoriteKeyId, int luckyNumber) {
        _screen.closeFavoritesSlideMenu();
        _betHelper.setBlindBet(false);
        _betHelper.clearBets(true);
        areSettingsApplied = false;
        quickPick = false;
        _betHelper.setLuckyNumber(luckyNumber);

        TotolotoBetCard card;

        for (int i = 0; i < _totolotoBetCards.size(); i++) {
            _betHelper.setCurrentMatrix(i);
            card = _totolotoBetCards.get(i);
            card.resetSelectedNumbers();

            // Entry i fills card i. Favorites come from getBetEntries, which drops empty cards, so
            // saved bets load onto the first cards in order.
            if (i < entries.size() && entries.get(i) != null)
                selectNumbersOnIndex(card, entries.get(i).getNumbers());
            else
                card.resetSelectedNumbers();
        }

        if(!_screen.isTablet()){
            // Phone: the card pager is notified, but the play pager gets a new adapter, because
            // its adapter caches page fragments that would otherwise keep their old numbers.
            _mainViewPager.getAdapter().notifyDataSetChanged();
            _viewPager.setAdapter(new TotolotoPlayCardsAdapter(
                    _screen.getSupportFragmentManager(),
                    _totolotoBetCards, _betHelper));
        }
        else{
            _mainViewPagerTablet.getAdapter().notifyDataSetChanged();
        }

        // set value accordingly
        onUpdateValue(_betHelper.calculatePrice());

        // update current favorite
        _betHelper.setFavoriteBetKeyId(favoriteKeyId);
        _betHelper.setCurrentFavoriteBetID(favoriteKeyId);
    }

    /**
     * A touch-down outside the open options list closes it with the same fade as the toggle, and
     * returns true to consume the touch. Touches inside the list, or while it is already fading
     * out, are not consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && _betOptionsListView.getVisibility() == View.VISIBLE
                && !_betOptionsListViewIsFadingOut) {
            Rect rect = new Rect();
            _betOptionsListView.getGlobalVisibleRect(rect);

            if (!rect.contains((int) ev.getRawX(),
                    (int) ev.getRawY())) {

                _betOptionsListViewIsFadingOut = true;

                Animation fadeAnim = AnimationFactory
                        .fadeOutAnimation(500, _betOptionsListView);
                fadeAnim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        _betOptionsListView.setVisibility(View.GONE);
                        _betOptionsListViewIsFadingOut = false;
                    }
                });
                _betOptionsListView.clearAnimation();
                _betOptionsListView.startAnimation(fadeAnim);

                _moreOptionsButton.setSelected(false);
                ObjectAnimator.ofFloat(_totolotoLayout, "alpha", 0.5f, 1.0f)
                        .setDuration(500).start();

                if (!_screen.isTablet()) {
                    ObjectAnimator.ofFloat(_dateLabel, "alpha", 0.5f, 1.0f)
                            .setDuration(500).start();
                    ObjectAnimator.ofFloat(_betValueTextView, "alpha", 0.5f, 1.0f)
                            .setDuration(500).start();
                    ObjectAnimator.ofFloat(_betValueTextLabel, "alpha", 0.5f, 1.0f)
                            .setDuration(500).start();
                } else {
                    // fade dates on right panel
                    ObjectAnimator.ofFloat(_datesPanelRight, "alpha", 0.5f, 1.0f)
                            .setDuration(500).start();
                }
                return true;
            }
        }

        return false;
    }

    // simulates an equalizer from the given volume; a negative volume resets the bars
    private void moveBars(int volume) {
        Random random = new Random();
        // For example, with volume 50, bar 9 shows 50 + 18 - (0 to 24) + (0 to 6), between 44 and
        // 74. The larger offsets on the middle bars make them taller than the edges.
        _bar1.setProgress(volume < 0 ? 0 : volume - random.nextInt(25));
        _bar2.setProgress(volume < 0 ? 0 : volume - random.nextInt(25));
        _bar3.setProgress(volume < 0 ? 0 : volume - random.nextInt(25));
        _bar4.setProgress(volume < 0 ? 0 : volume - random.nextInt(25));
        _bar5.setProgress(volume < 0 ? 0 : volume + 10 - random.nextInt(25));
        _bar6.setProgress(volume < 0 ? 0 : volume + 10 - random.nextInt(25));
        _bar7.setProgress(volume < 0 ? 0 : volume + 10 - random.nextInt(25) + random.nextInt(7));
        _bar8.setProgress(volume < 0 ? 0 : volume + 10 - random.nextInt(25) + random.nextInt(7));
        _bar9.setProgress(volume < 0 ? 0 : volume + 18 - random.nextInt(25) + random.nextInt(7));
        _bar10.setProgress(volume < 0 ? 0 : volume + 18 - random.nextInt(25) + random.nextInt(7));
        _bar11.setProgress(volume < 0 ? 0 : volume + 18 - random.nextInt(25) + random.nextInt(7));
        _bar12.setProgress(volume < 0 ? 0 : volume + 18 - random.nextInt(25) + random.nextInt(7));
        _bar13.setProgress(volume < 0 ? 0 : volume + 10 - random.nextInt(25) + random.nextInt(7));
        _bar14.setProgress(volume < 0 ? 0 : volume + 10 - random.nextInt(25));
        _bar15.setProgress(volume < 0 ? 0 : volume - random.nextInt(25));
        _bar16.setProgress(volume < 0 ? 0 : volume - random.nextInt(25));
    }

    /**
     * Feeds each accelerometer reading into the seed digest and plots it, but only while speed
     * mode is running.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (_speedRunning) {

            // use values from accelerometer
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            _seedDigest.update(x, y, z);

            // Tablets scale readings by 30 before plotting, for display only; the seed digest gets
            // the raw values.
            int multiplier = _screen.isTablet() ? 30 : 1;

            seriesZ.appendData(
                    new GraphView.GraphViewData(GRAPH_VIEW_SCROLLER_VALUE, x
                            * multiplier), false, GRAPH_VIEW_SCROLLER_VALUE);
            seriesY.appendData(new GraphView.GraphViewData(GRAPH_VIEW_SCROLLER_VALUE,
                    ADJUST_Y_VALUE + y * multiplier), false,
                    GRAPH_VIEW_SCROLLER_VALUE);
            seriesX.appendData(
                    new GraphView.GraphViewData(GRAPH_VIEW_SCROLLER_VALUE, z
                            * multiplier), false, GRAPH_VIEW_SCROLLER_VALUE);
            _graphView.scrollToEnd();
            GRAPH_VIEW_SCROLLER_VALUE++;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void doOnActionBarButtonClicked(int id) {
        super.doOnActionBarButtonClicked(id);
    }

    /**
     * Makes the three day buttons act as a radio group that can also be fully unselected: tapping
     * a selected button clears it, and tapping another clears the rest.
     */
    private void setOnClickListenerForCheckButtons(View view, final int raffleDay) {

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!_isInteractionEnable)
                    return;

                boolean isBoth = (v == _bothCheck ? true : false);
                boolean isWednesday = (v == _wednesdayCheck ? true : false);
                boolean isSaturday = (v == _saturdayCheck ? true : false);

                boolean noDaySelected = false;

                if (isBoth) {
                    _bothCheck.setSelected(!_bothCheck.isSelected());
                    _wednesdayCheck.setSelected(false);
                    _saturdayCheck.setSelected(false);
                    // For example, tapping "both" while it is already selected deselects it and
                    // sets noDaySelected, so _raffleDay becomes -1 and the price is no longer
                    // doubled.
                    noDaySelected = _bothCheck.isSelected() ? false : true;
                } else if (isWednesday) {
                    _wednesdayCheck.setSelected(!_wednesdayCheck.isSelected());
                    _bothCheck.setSelected(false);
                    _saturdayCheck.setSelected(false);
                    noDaySelected = _wednesdayCheck.isSelected() ? false : true;
                } else if (isSaturday) {
                    _saturdayCheck.setSelected(!_saturdayCheck.isSelected());
                    _wednesdayCheck.setSelected(false);
                    _bothCheck.setSelected(false);
                    noDaySelected = _saturdayCheck.isSelected() ? false : true;
                }

                _raffleDay = noDaySelected ? -1 : raffleDay;

                // set value accordingly
                onUpdateValue(_betHelper.calculatePrice());

                // reset favorite
                _betHelper.setFavoriteBetKeyId(_betHelper.getCurrentFavoriteBetID());
            }
        });
    }

    /**
     * Fills the cards from the seed and the fortune numbers. seedValue is null for random mode and
     * a digest seed for sound or speed mode. Which cards receive numbers depends on the simple or
     * multiple settings the helper holds.
     */
    private void generateRandomNumbers(byte[] seedValue) {

        // reset bet dependencies
        _betHelper.clearBets(false);


        List<Integer> fortuneLucky = new ArrayList<Integer>();
        List<Integer> badLuckLucky = new ArrayList<Integer>();
        List<Integer> luckyNumberFortune = new ArrayList<Integer>();
        List<Integer> luckyNumberBadLuck = new ArrayList<Integer>();
        // Server numbers are strings; they are parsed into four lists: fortune and bad-luck
        // numbers for the main grid and for the lucky number.
        if (_fortuneNumbers != null) {
            if (_fortuneNumbers.getNumbers() != null) {
                for (String num : _fortuneNumbers.getNumbers().getFortune())
                    fortuneLucky.add(Integer.parseInt(num));
                for (String num : _fortuneNumbers.getNumbers().getBadluck())
                    badLuckLucky.add(Integer.parseInt(num));
            }
            if (_fortuneNumbers.getLuckyNumber() != null) {
                for (String num : _fortuneNumbers.getLuckyNumber().getFortune())
                    luckyNumberFortune.add(Integer.parseInt(num));
                for (String num : _fortuneNumbers.getLuckyNumber().getBadluck())
                    luckyNumberBadLuck.add(Integer.parseInt(num));
            }
        }

        for (int i = 0; i < _totolotoBetCards.size(); i++) {
            TotolotoBetCard betCard = _totolotoBetCards.get(i);
            betCard.resetSelectedNumbers();
            List<TotolotoNumber> numbers = _totolotoBetCards.get(i).getNumbers();


            // set matrix on _betHelper to separate bet entries
            _betHelper.setCurrentMatrix(i);
            List<Integer> fortuneNumbersS = new ArrayList<Integer>();

            // When the helper has neither a generated simple nor a generated multiple bet, every
            // card stays empty after the reset above.
            if (_betHelper.hasGeneratedSimpleBet() || _betHelper.hasGeneratedMultipleBet()) {
                // if it's Simple Bet type
                if (_betHelper.hasGeneratedSimpleBet()
                        && i < _betHelper.getNumberSimpleBets()) {

                    fortuneNumbersS.addAll(fortuneLucky);
                    // A simple bet has 5 numbers: the fortune numbers come first, and the rest are
                    // drawn from 1 to 49, skipping bad-luck and fortune numbers. With fortune
                    // numbers [7, 21], three more are drawn.
                    List<Integer> random = NumberUtils.select(5 - fortuneLucky.size(), seedValue)
                            .from(1)
                            .to(49)
                            .ignore(badLuckLucky)
                            .ignore(fortuneLucky)
                            .generate();
                    fortuneNumbersS.addAll(random);
                }
                // if it's Multiple Bet type
                else if (_betHelper.hasGeneratedMultipleBet() && i == 0) {

                    // A multiple bet goes only on card 0. It uses the settings dialog's generator
                    // with a fresh digest seed, not seedValue.
                    fortuneNumbersS = TotolotoSettingsDialogDialogFragment.
                            generateMultipleBet(_betHelper.getNumberMultipleBets(),
                                    _seedDigest.generateSeed(), fortuneLucky, badLuckLucky);

                }
            }

            // Each generated number is 1-based: it taps index number - 1 in the helper and selects
            // the matching TotolotoNumber on the card.
            for (Integer number : fortuneNumbersS) {
                _betHelper.handleClickNumber(number - 1);
                betCard.incrementNumberOfNumbersSelected();
                numbers.get(number - 1).setIsSelected(true);
            }
        }
        //Lucky Number part

        int luckyNumber = 0;

        // The first fortune lucky number wins. Otherwise one is drawn from 1 to 13, skipping the
        // bad-luck lucky numbers, with NumberUtils choosing its own randomness.
        if (!luckyNumberFortune.isEmpty())
            luckyNumber = luckyNumberFortune.get(0);
        else {
            luckyNumber = NumberUtils.select(1, null)
                    .from(1)
                    .to(13)
                    .ignore(luckyNumberBadLuck)
                    .generate()
                    .get(0);
        }

        _betHelper.setLuckyNumber(luckyNumber);

        // set price
        _betHelper.calculatePrice();

        if(!_screen.isTablet()){
            _mainViewPager.getAdapter().notifyDataSetChanged();
            _viewPager.setAdapter(new TotolotoPlayCardsAdapter(
                    _screen.getSupportFragmentManager(),
                    _totolotoBetCards, _betHelper));
        }
        else{
            _mainViewPagerTablet.getAdapter().notifyDataSetChanged();
        }

        // Resets the digest after use, so the next sound or speed run builds its seed from new
        // readings only.
        _seedDigest.reset();

        // set value accordingly
        onUpdateValue(_betHelper.calculatePrice());

        // reset favorite
        _betHelper.clearCurrentFavoriteBetID();
    }

    /**
     * Wipes every card, the lucky number, the draw choice and quick pick, and puts the default
     * settings back. It then reloads the dashboard, whose answer preselects the next draw's
     * weekday again.
     */
    private void clearBets(boolean reset) {
        _betHelper.setBlindBet(false);
        _lastSettings = new SettingsEntity(true, false, 1, 0, false);
        quickPick = false;
        _bothCheck.setSelected(false);
        _saturdayCheck.setSelected(false);
        _raffleDay = -1;
        _wednesdayCheck.setSelected(false);
        executeGetDashboardRequest();

        _betHelper.clearBets(true);

        for (TotolotoBetCard bet : _totolotoBetCards) {
            List<TotolotoNumber> numbers = bet.getNumbers();
            bet.resetSelectedNumbers();
            for (TotolotoNumber number : numbers)
                number.setIsSelected(false);
        }

        _betHelper.setLuckyNumber(0);

        // The reset flag only controls the pager refresh; the data is cleared either way.
        if (reset)
            if (!_screen.isTablet()) {
                _mainViewPager.getAdapter().notifyDataSetChanged();
                _viewPager.setAdapter(new TotolotoPlayCardsAdapter(
                        _screen.getSupportFragmentManager(),
                        _totolotoBetCards, _betHelper));
            } else {

                _mainViewPagerTablet.getAdapter().notifyDataSetChanged();
            }

        _betHelper.clearCurrentFavoriteBetID();
    }

    /**
     * When logged in, the mode switch waits for fresh fortune numbers, which then call
     * optionAction with this view. When logged out, it clears any fortune numbers and switches at
     * once.
     */
    private void optionPressed(View v) {

        if(_screen.isNotLoggedIn()) {
            _canProceedGeneratingNumbers = true;
            _fortuneNumbers = null;
            optionAction(v);
        }
        else {
            executeGetTotolotoFortuneNumbersRequest(false, v);
        }
    }

    /**
     * Switches the panels to the pressed mode and records it in _currentOption. Only the normal
     * option generates at once; sound and speed wait for the generate button. While generation is
     * still blocked and the user is logged in, the fortune numbers are requested again without an
     * option view.
     */
    private void optionAction(View v) {
        if (_canProceedGeneratingNumbers) {
            boolean isSpeed = false, isSound = false, generate = false;

            if (v.getId() == _betSpeed.getId())
                isSpeed = true;

            if (v.getId() == _betSound.getId())
                isSound = true;

            if (v.getId() == _betNormal.getId())
                generate = true;

            // Switching from speed to sound, or from sound to speed, first cancels the run of the
            // mode being left.
            if (isSound && _betSpeed.isSelected()) {
                cancelSpeedGeneration();
                _soundMessage.setText(R.string.sound_gen_instructions);
            }
            if (isSpeed && _betSound.isSelected()) {
                cancelSoundGeneration();
            }

            _betSound.setSelected(isSound);
            _betSpeed.setSelected(isSpeed);
            _speedMessage.setVisibility(isSpeed ? View.VISIBLE : View.GONE);
            _soundMessage.setVisibility(isSound ? View.VISIBLE : View.GONE);
            _speedPanelLayout.setVisibility(isSpeed ? View.VISIBLE : View.GONE);
            _soundPanelLayout.setVisibility(isSound ? View.VISIBLE : View.GONE);

            setPagerAndIndicatorVisible(false);

            if(!_screen.isTablet())
                _dayChooseLayout.setVisibility(View.INVISIBLE);

            _cancelGenerate.setText(_screen.getString(R.string.cancel_label));

            _betNormalOptions.setVisibility(View.VISIBLE);
            _betNowButton.setVisibility(View.INVISIBLE);

            _currentOption = (isSound ? GameOption.SOUND : isSpeed ? GameOption.SPEED : GameOption.RANDOM);

            if (generate)
                generateNewNumbers();
        } else if (!_screen.isNotLoggedIn()) {
            executeGetTotolotoFortuneNumbersRequest(false, null);
        }
    }

    /**
     * Turns each BetOption into a row: its icon on the left and its name, with the option's click
     * listener set on the row. Recycled rows reuse their holder.
     */
    private class BetOptionsAdapter extends ArrayAdapter<BetOption> {

        public BetOptionsAdapter(Context context, List<BetOption> options) {
            super(context, 0, options);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BetOption current = this.getItem(position);
            BetOptionHolder holder;

            if (convertView == null) {
                convertView = _screen.getLayoutInflater().inflate(
                        R.layout.bet_option_totoloto, null);

                holder = new BetOptionHolder();
                holder.tv = (TextView) convertView;

                convertView.setTag(holder);
            } else {
                holder = (BetOptionHolder) convertView.getTag();
            }

            holder.tv.setCompoundDrawablesWithIntrinsicBounds(
                    current.getImgRsc(), 0, 0, 0);
            holder.tv.setText(current.getName());
            holder.tv.setCompoundDrawablePadding((int) DimensionsHelper.convertDpToPixel(15, _screen));
            convertView.setOnClickListener(current.getOnClickListener());
            return convertView;
        }

        private class BetOptionHolder {
            TextView tv;
        }

    }

    /**
     * Both draws cost twice the helper price, for example 1.0 becomes 2.0. The result is stored
     * and then displayed.
     */
    public void onUpdateValue(float value) {
        // both draws selected
        if (_raffleDay == 0)
            value *= 2;

        _betValue = value;

        updateValueUI(value);
    }

    private void updateValueUI(float value) {

        // Shown only while this fragment is the screen's current one. On tablets, the screen
        // displays the value in its own bar.
        if(_screen.getCurrentFragment() instanceof GameTotolotoFragment) {
            _betValue = value;
            String textValue = AmountFormatter.format(value);

            if (!_screen.isTablet()) {
                _betValueTextView.setText(textValue);
            } else {
                _screen.setBetValueForTablet(textValue);
            }
        }
    }

    /**
     * Opens card index, where index 10 is the lucky-number page. Tablets start
     * PlayGameTotolotoScreen with request code 5, once per play session. Phones swap to the play
     * layout and jump the pager to that page.
     */
    public void onClickGridItem(int index) {


        if (_screen.isTablet()) {

            if (!_inPlayMode) {
                _inPlayMode = true;
                startActivityForResult(PlayGameTotolotoScreen.newIntent(_screen,
                        _totolotoBetCards,
                        this._betHelper,
                        this._statistics,
                        _raffleDay,
                        index,
                        _seedDigest.generateSeed()),
                        5);
            }
        } else {
            _totolotoLayout.setVisibility(View.GONE);
            _totolotoPlayLayout.setVisibility(View.VISIBLE);

            // goes to selected card
            _viewPager.setCurrentItem(index);
            _viewPageIndicator.setCurrentItem(index);

            _inPlayMode = true;

            // hide basic game views
            _betNormalOptions.setVisibility(View.GONE);
            _betNowButton.setVisibility(View.VISIBLE);
        }
    }

    public void setLuckyNumber(int luckyNumbers) {
        this._betHelper.setLuckyNumber(luckyNumbers);
    }

    /**
     * Play pages: one per card, followed by the lucky-number page at index 10. Created fragments
     * are cached in an array of 11 and returned on later calls, so changed data needs a new
     * adapter.
     */
    public class TotolotoPlayCardsAdapter extends FragmentStatePagerAdapter {

        private List<TotolotoBetCard> _betCards;
        private BaseFragment[] _fragments;
        private TotolotoBetHelper _helper;

        public TotolotoPlayCardsAdapter(FragmentManager fm,
                                        List<TotolotoBetCard> betCards, TotolotoBetHelper helper) {
            super(fm);

            _betCards = betCards;
            _helper = helper;
            _fragments = new BaseFragment[11];
        }

        @Override
        public Fragment getItem(int position) {
            // separate blind bet
            boolean isBlindBet = false;
            // A page is marked blind only when a blind bet was generated and the page is one of
            // the generated simple cards, card 0 of a multiple bet, or the lucky-number page.
            if (_helper.hasGeneratedBlindBet() && (

                            (_helper.hasGeneratedSimpleBet()
                                    && position < _helper.getNumberSimpleBets())
                                    || (_helper.hasGeneratedMultipleBet() && position == 0)
                                    || position == 10
                    )
                    ) {
                isBlindBet = true;
            }

            ArrayList<StatisticsNumberEntry> aux = new ArrayList<StatisticsNumberEntry>();

            // A 5 dp negative offset, passed to every card page.
            int pageOffset = (int) DimensionsHelper.convertDpToPixel(5, _screen);
            if (position == 10 && _fragments[position] == null) {

                // sets statistics
                if (_statistics != null)
                    aux.addAll(_statistics.getLuckyNumbers());

                // The lucky-number page gets the lucky-number statistics, and the card pages get
                // the main-number statistics, when statistics have already loaded.
                _fragments[position] = LuckyNumbersFragments.newInstance(_helper, isBlindBet, aux);
            } else {

                // Fragment with details includes new fragment page to show statistics
                if (_fragments[position] == null) {

                    // sets statistics
                    if (_statistics != null)
                        aux.addAll(_statistics.getNumbers());

                    _fragments[position] =
                            PlayCardTotolotoFragment.newInstance(_betCards.get(position),
                                    _helper,
                                    position,
                                    NumberOcurrenceEntity.createFrom(aux),
                                    isBlindBet,
                                    aux.size() != 0,
                                    -pageOffset, 0);
                }
            }
            return _fragments[position];
        }

        @Override
        public int getCount() {
            // The card count plus one for the lucky-number page: 11 with the ten cards.
            return (_betCards.size() + 1);
        }
    }

    /**
     * Back first closes the options list, then leaves play mode, stopping both timers and
     * rebuilding the card pager so it shows the edits. Only otherwise does the base class handle
     * it.
     */
    @Override
    public boolean onBackPressed() {

        if (_betOptionsListView.getVisibility() == View.VISIBLE) {
            this._moreOptionsButton.performClick();
            return true;
        } else if (_inPlayMode) {
            // cancel timers
            _soundTimer.cancel();
            _speedTimer.cancel();

            if(!_screen.isTablet()){
                _mainViewPager.setAdapter(new TotolotoCardsAdapter(_screen.getSupportFragmentManager(),
                        _totolotoBetCards,
                        _betHelper,
                        _childHeight));
            }
            else{
                _mainViewPagerTablet.setAdapter(new TotolotoCardsAdapter(_screen.getSupportFragmentManager(),
                        _totolotoBetCards,
                        _betHelper,
                        _pagerTabletHeight));
            }

            _totolotoPlayLayout.setVisibility(View.GONE);
            _totolotoLayout.setVisibility(View.VISIBLE);

            _inPlayMode = false;



            return true;
        }

        return super.onBackPressed();
    }

    /**
     * Sends a favorite removal and keeps it pending for a login retry. A null request does
     * nothing.
     */
    public void removeFavorite(RemoveTotolotoFavouriteKeyRequest removeFavoriteRequest) {
        if (removeFavoriteRequest == null)
            return;

        _removeFavoriteRequest = removeFavoriteRequest;

        addRequest(WebRequestsContainer.getInstance().getTotolotoRequests().removeTotolotoFavouriteKey(
                _screen,
                new SCWebRequest(TAG, Constants.RequestsEnum.REMOVE_FAVORITE_REQUEST_ID.ordinal()),
                removeFavoriteRequest,
                new RequestListener<Void>() {

                    @Override
                    public void onRequestSuccess(Void requestData) {
                        _removeFavoriteRequest = null;
                    }

                }), Constants.RequestsEnum.REMOVE_FAVORITE_REQUEST_ID.ordinal(), true);
    }

    @Override
    public int getFavoritesBackgroundRscId() {
        return R.drawable.gradient_favorites_totoloto;
    }

    @Override
    public int getFirstActionBarColorRscId() {
        return R.color.totoloto_bg_dark_color;
    }

    @Override
    public int getLogoRscId() {
        return R.drawable.action_bar_totoloto_logo;
    }

    @Override
    public int getSecondActionBarColorRscId() {
        return R.color.totoloto_bg_middle_color;
    }

    @Override
    public int getStackLevel() {
        return 1;
    }

    @Override
    public int getThirdActionBarColorRscId() {
        return R.color.totoloto_bg_light_color;
    }

    @Override
    public int getTitleRscId() {
        return 0;
    }

    @Override
    public boolean menuSwipeEnable() {
        return false;
    }

    /**
     * After login, loads favorites if they are not loaded yet, and joker data if it is missing,
     * then refreshes the screen before the base class handles the login.
     */
    @Override
    public boolean onUserLogin(boolean userLogged) {
        this._screen.setLoggedInMode(userLogged);

        if (userLogged) {
            if (_favorites == null)
                executeGetTotolotoFavouritesRequest();

            if (_statisticsJoker == null)
                executeGetJokerNumbers();
        }
        _screen.updateView(this);
        return super.onUserLogin(userLogged);
    }

    /**
     * Builds one entry per card that has at least one number, in card order. Empty cards are
     * skipped, so card 3 alone becomes entry 0.
     */
    private List<TotolotoGameData.TotolotoEntry> getBetEntries() {

        // <entries>[{"0":["Numero1","Numero2",...,"NumeroN"]},{"N":[...]}]</entries>
        List<TotolotoGameData.TotolotoEntry> entries =
                new ArrayList<TotolotoGameData.TotolotoEntry>();

        for (int i = 0; i < _totolotoBetCards.size(); i++) {
            TotolotoBetCard card = _totolotoBetCards.get(i);
            if (card.getNumberOfNumbersSelected() > 0) {
                entries.add(
                        new TotolotoGameData.TotolotoEntry(card.getNumbersAsStrings()));
            }
        }

        return entries;
    }

    public void setStatisticsListener(ITotoStatisticsRequestListener listener) {
        this._statisticsListener = listener;
    }

    /**
     * Stops the favorites adapter's animations before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (this.favoritesAdapter != null) {
            this.favoritesAdapter.resetAnimations();
        }
        super.onDestroy();
    }
}
