/*
 * Runs the bet-entry screen for the game: five bet cards shown as a grid of small cards and, on
 * phones, also as a pager of full cards, with draw-day selection, a live price and several ways of
 * filling the cards. Setup happens in doOnCreateView (helper, options list, cards, preset
 * arguments), then doFindViews (views, countdown timers, startup requests) and doAddListeners
 * (click handlers and tooltip geometry measured after layout). One shared EuromillionsBetHelper
 * holds every card's selection, switched per card with setCurrentMatrix. Cards are filled from
 * arguments, favourites, plain random draws, or seeds collected during a 5.7-second sound or
 * accelerometer run. Finished bets go to a confirmation fragment, a QR code request or an
 * add-favourite dialog.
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
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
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

import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewDataInterface;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.viewpagerindicator.CirclePageIndicator;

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
import pt.inm.jscml.adapters.FavoritesAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.animations.ZoomOutTransformer;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.BetOption;
import pt.inm.jscml.entities.EuromillionsBetCard;
import pt.inm.jscml.entities.EuromillionsGameData;
import pt.inm.jscml.entities.EuromillionsGameData.EuromillionsEntry;
import pt.inm.jscml.entities.EuromillionsNumber;
import pt.inm.jscml.entities.EuromillionsStar;
import pt.inm.jscml.entities.MultipleBetsOption;
import pt.inm.jscml.entities.Raffle;
import pt.inm.jscml.entities.SettingsEntity;
import pt.inm.jscml.entities.Sm;
import pt.inm.jscml.entities.Som;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.helpers.BetHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.EuromillionsBetHelper;
import pt.inm.jscml.helpers.SeedDigestHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.SmContestData;
import pt.inm.jscml.http.entities.common.euromillions.EuromillionsContestData;
import pt.inm.jscml.http.entities.parcelable.NumberOcurrenceEntity;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.euromillions.QRCodeEuromillionsRequest;
import pt.inm.jscml.http.entities.request.euromillions.RemoveEuromillionsFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.annuity.QRCodeResponseData;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.dashboard.GetDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;
import pt.inm.jscml.http.entities.response.euromillions.GetEuroMillionsFavouritesResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetEuromillionsBetSystemStatusResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetEuromillionsFortuneNumbersResponseData;
import pt.inm.jscml.http.entities.response.euromillions.GetStatisticsForEuroMillionsContainerData;
import pt.inm.jscml.http.entities.response.euromillions.GetStatisticsForEuroMillionsResponseData;
import pt.inm.jscml.http.validators.SCHandleRequestError;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.interfaces.IEuroStatisticsRequestListener;
import pt.inm.jscml.interfaces.IExecuteRequest;
import pt.inm.jscml.interfaces.SettingsListener;
import pt.inm.jscml.screens.FortuneGoodScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.EuromillionsSettingsDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SmSomDialog;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteEuromillionsDialogFragment;
import pt.inm.jscml.screens.images.BackgroundImageScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.utils.NumberUtils;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CardView;
import pt.inm.jscml.views.CardView.SelectionStyle;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.LineTooltip;
import pt.inm.jscml.views.tooltips.RadioTooltip;
import pt.inm.jscml.views.tooltips.TextOnlyTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.RequestManager.ResponseError;
import pt.inm.webrequests.WebRequest;

/**
 * Registers itself as the accelerometer listener during speed generation, and receives alert,
 * confirm and settings dialog callbacks so dialog buttons can drive this screen's state.
 */
public class GameEuromillionsFragment extends GameFragment implements SensorEventListener, AlertDialogClickListener, SettingsListener, ConfirmDialogClickListener {

    /**
     * One tag is shared by the settings dialog and the add-favourite dialog, so opening either
     * removes whichever is showing; executePostFavoriteRequest also finds its dialog by this tag
     * and checks the type before forwarding a retry.
     */
    public static final String DIALOG_FAVORITE_TAG = "dialog";
    private static final String TAG = GameEuromillionsFragment.class.getSimpleName();
    /**
     * Serves two purposes: it is the dialog code for the QR timeout alerts, and the delay in
     * milliseconds before the fortune-numbers option accepts another tap.
     */
    private static final int ERROR_TIMEOUT = 300;
    private static final int FADE_ANIMATION_DURATION = 500;
    /**
     * Passed only as the dialog code of the alert shown when the QR code request fails with a
     * response error.
     */
    private static final int ERROR_500_ERROR_CODE = 500;
    /**
     * Request code for BackgroundImageScreen; onActivityResult matches it and reads the chosen
     * photo path from the result extras.
     */
    private static final int BACKGROUND_REQUEST_CODE = 28;
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * The quoted h is a literal, so a time formats like 21h05.
     */
    private static final String HOUR_FORMAT = "HH'h'mm";
    /**
     * The grid adapter reports one more item than there are cards, and this extra last cell shows
     * the codes counters instead of a card; taps on it are ignored by the grid's item click
     * listener.
     */
    private static final int ICON_POSITION = 5;
    /**
     * Argument key for the preset EuromillionsGameData read back in doOnCreateView.
     */
    private static final String GAME_DATA = GameEuromillionsFragment.class.getSimpleName() + "::GameData";
    private static final String URL_JSCML_ENDPOINT = "https://www.bets-portal.example";
    /**
     * Height in pixels of each grid cell, computed at the first grid layout that has a height. It
     * is static, so every instance of this fragment shares the latest value.
     */
    private static int GRID_CHILD_HEIGHT;
    /**
     * These lists are static, so they are shared by all instances and outlive a recreated
     * fragment; the speed and sound lists are built once and reused while non-empty.
     */
    private static ArrayList<Tooltip> playModeGeneralPagesToolTips = new ArrayList<Tooltip>();
    private static ArrayList<Tooltip> speedModeToolTips = new ArrayList<Tooltip>();
    private static ArrayList<Tooltip> soundModeToolTips = new ArrayList<Tooltip>();
    /**
     * Filled from the current SomSmCardFragment when help is pressed in play mode on a phone, and
     * returned by getHelpTooltips for the later pages.
     */
    private static ArrayList<Tooltip> playModeSomToolTips = new ArrayList<Tooltip>();
    private static ArrayList<Tooltip> playModeSmToolTips = new ArrayList<Tooltip>();

    private FavoritesAdapter favoritesAdapter;
    /**
     * Kept in a field so the same listener can be installed on the grid; it opens the tapped card
     * unless the tap lands on the codes cell.
     */
    private AdapterView.OnItemClickListener _defaultItemClickListener;
    /**
     * A single helper tracks all five cards. Callers must call setCurrentMatrix with a card index
     * before handleClickNumber or handleClickStar, or the clicks land on whatever card was
     * selected last. onActivityResult replaces this object with the one returned by
     * PlayGameScreen.
     */
    private EuromillionsBetHelper _betHelper;
    /**
     * True while a card is open: on phones the pager is showing, on tablets PlayGameScreen was
     * launched. It stops a second launch on tablets and selects the back-press and tooltip
     * behaviour.
     */
    private boolean _inPlayMode;
    private EuromillionsGridViewAdapter _euromillionsGridViewAdapter;
    private EuromillionsPlayCardsAdapter _euromillionsPlayCardsAdapter;
    /**
     * Always five cards after createEuromillionsBetCards; both adapters read this list, and
     * onActivityResult may replace it with the list PlayGameScreen sends back.
     */
    private ArrayList<EuromillionsBetCard> _euromillionsBetCards;
    private GridView _gridView;
    private TextView _qrCodeButton;
    private TextView _tuesdayCheck;
    private TextView _fridayCheck;
    private TextView _bothCheck;
    private LineGraphView _graphView;
    private GraphViewSeries seriesX;
    private GraphViewSeries seriesY;
    private GraphViewSeries seriesZ;
    private SensorManager _sensorManager;
    private Sensor _accelerometer;
    private TextView _betValueTextView;
    private TextView _betValueTextLabel;
    private TextView _betNowButton;
    private View _dayChooseLabel;
    private LinearLayout _dayChooseLayout;
    private LinearLayout _betNormalOptions;
    private RelativeLayout _euroMillionsLayout;
    private RelativeLayout _fragmentLayout;
    private ImageView _imageBackground;
    private RelativeLayout _euroMillionsPlayLayout;
    private ViewPager _viewPager;
    private CirclePageIndicator _viewPageIndicator;
    private SeedDigestHelper _seedDigest;
    private View _betGenerateOptionsLayout;
    private View _betSettings;
    private View _betSound;
    private View _betSpeed;
    private View _betNormal;
    private TextView _generateBetButton;
    private TextView _cancelGenerate;
    private RelativeLayout _soundPanelLayout;
    private TextView _soundMessage;
    private RelativeLayout _soundTimeLayout;
    private TextView _soundTimeToStart;
    private TextView _soundCurrentTime;
    private ProgressBar _soundProgressBar;
    /**
     * Set false when the views are found; the sound run state is otherwise tracked by the generate
     * button's selected flag.
     */
    private boolean _soundRunning;
    private RelativeLayout _speedPanelLayout;
    private TextView _speedMessage;
    private TextView _labelSound;
    private RelativeLayout _speedTimeLayout;
    private TextView _speedTimeToStart;
    private TextView _speedCurrentTime;
    private ProgressBar _speedProgressBar;
    /**
     * onSensorChanged ignores events until this is set by starting a speed run.
     */
    private boolean _speedRunning;
    /**
     * Both timers run for 5700 ms and tick every 25 ms; each tick locks interaction and advances a
     * percentage progress bar.
     */
    private CountDownTimer _soundTimer;
    private CountDownTimer _speedTimer;
    /**
     * Gate checked by optionAction; set from the fortune-numbers response, from a dialog button,
     * or directly when no user is logged in.
     */
    private boolean _canGenerateNewNumbers;
    /**
     * Last fortune-numbers response. Its fortune entries are forced into generated bets and its
     * badluck entries are excluded; it is null for anonymous users, in which case draws are
     * unconstrained.
     */
    private GetEuromillionsFortuneNumbersResponseData _fortuneNumbers;
    private ProgressBar _bar1;
    private ProgressBar _bar2;
    private ProgressBar _bar3;
    private ProgressBar _bar4;
    private ProgressBar _bar5;
    private ProgressBar _bar6;
    private ProgressBar _bar7;
    private ProgressBar _bar8;
    private ProgressBar _bar9;
    private ProgressBar _bar10;
    private ProgressBar _bar11;
    private ProgressBar _bar12;
    private ProgressBar _bar13;
    private ProgressBar _bar14;
    private ProgressBar _bar15;
    private ProgressBar _bar16;
    /**
     * Starts at 25 and grows by one per sensor event; it is both the x coordinate of each new
     * graph point and the point limit passed to appendData.
     */
    private int GRAPH_VIEW_SCROLLER_VALUE = 5 * 5;
    private GetStatisticsForEuroMillionsContainerData _statistics;
    private IEuroStatisticsRequestListener _statisticsListener;
    /**
     * Settings from EuromillionsSettingsDialogFragment. They are only copied into the helper by
     * updateBetHelperSettings at the next generation, and clearBets replaces them with a default
     * entity.
     */
    private SettingsEntity _lastSettings;
    private List<BetOption> _betOptions;
    private ListView _betOptionsListView;
    private ImageView _moreOptionsButton;
    /**
     * Chosen by optionAction and read by generateNewNumbers to decide between sound, speed and
     * plain random generation.
     */
    private GameOption _currentOption;
    /**
     * Kept so that a login retry can reissue the same removal; cleared when the request succeeds.
     */
    private RemoveEuromillionsFavouriteKeyRequest _removeFavoriteRequest;
    private List<EuromillionsBetData> _favorites;
    private TextView _dateLabel;
    private Date _nextExtractionDate;
    /**
     * -1 means no box chosen, 0 both days, 1 Tuesday, 2 Friday, following the codes passed to
     * setOnClickListenerForCheckButtons. A value of 0 doubles the shown price and changes the
     * codes counters.
     */
    private int _raffleDay;
    private Som som;
    private Sm sm;
    /**
     * Remembered so that executeRequest can rerun a fortune-numbers request after login with the
     * same screen-entry flag.
     */
    private boolean _lastFortuneNumbersActionWasForScreenEntry;
    /**
     * These two flags make the options button ignore taps while the list is still fading, so a
     * fade-in and fade-out never overlap.
     */
    private boolean _betOptionsListViewIsFadingIn;
    private boolean _betOptionsListViewIsFadingOut;
    /**
     * Last price shown; the confirmation and favourite screens turn it into a BigDecimal through
     * Float.toString.
     */
    private float _betValue;
    /**
     * Vertical offset added to every Y sample so its line sits apart from the other two series.
     */
    private final int ADJUST_Y_VALUE = 5;
    private ArrayList<Tooltip> playModeGeneralPagesDetailToolTips = new ArrayList<Tooltip>();
    /**
     * Pager page last selected, recorded by the indicator listener and used to choose play-mode
     * tooltips.
     */
    private int _viewPagerDetailPosition;
    /**
     * Debounce flag so repeated taps on the fortune-numbers option within ERROR_TIMEOUT
     * milliseconds send only one request.
     */
    private boolean _fortuneNumbersClicked = false;
    private TextView _draftNumber;
    private TextView _draftDate;
    private TextView _draftHour;
    private LinearLayout _datesPanelRight;
    /**
     * Only when this is true does tryGoToConfirmationFrag pass the blind bet count from
     * _lastSettings to the confirmation screen.
     */
    private boolean areSettingsApplied;
    /**
     * Sent with the QR, confirmation and favourite data; any generation option sets it, while
     * favourites and clearing reset it.
     */
    private boolean quickPick;
    /**
     * Draw day of the next contest from the dashboard: 1 for Tuesday, 2 for any other weekday, -1
     * until the response arrives. The codes cell compares it against _raffleDay.
     */
    private int currentRaffleDay = -1;
    /**
     * Set by the grid adapter when only the next contest counts for the codes, then passed to the
     * codes dialog.
     */
    private boolean showNextContest;

    public static GameEuromillionsFragment newInstance() {
        return new GameEuromillionsFragment();
    }

    /**
     * Stores the preset game data under GAME_DATA; doOnCreateView reads it and selects each entry
     * on the card at the same index.
     */
    public static GameEuromillionsFragment newInstance(EuromillionsGameData gameData) {
        GameEuromillionsFragment fragment = new GameEuromillionsFragment();
        Bundle args = new Bundle();
        args.putParcelable(GAME_DATA, gameData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty because the preset game data is read in doOnCreateView, after the cards it fills
     * have been created.
     */
    @Override
    protected void doObtainArguments(Bundle arguments) {
    }

    @Override
    public void onSettingsSet(SettingsEntity settingsEntity) {
        _lastSettings = settingsEntity;
    }

    @Override
    public void onAlertDialogClick(int code) {
        if (code == Constants.DialogsEnum.FILL_NUMBERS_DIALOG_ID.ordinal()) {
            _moreOptionsButton.performClick();
        } else if (code == Constants.DialogsEnum.CLEAR_BETS_DIALOG_ID.ordinal()) {
            clearBets(true);
            _moreOptionsButton.performClick();
        }
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    /**
     * The order matters: the helper and the five cards must exist before the preset entries are
     * applied, and _seedDigest must exist before doFindViews builds the phone pager with a
     * generated seed.
     */
    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_euromillions, null);
        som = new Som();
        sm = new Sm();
        _raffleDay = -1;

        // Create bet helper
        _betHelper = new EuromillionsBetHelper();

        _inPlayMode = false;

        // The bet options read strings through getString, so they are built here while the
        // fragment is attached rather than at field initialisation.
        createBetOptions();

        createEuromillionsBetCards();

        // Handle game data arguments
        Bundle args = getArguments();
        if (args != null) {
            EuromillionsGameData gameData = args.getParcelable(GAME_DATA);
            if (gameData != null) {
                // Each card is first made current in the helper and then filled or reset; for
                // example, preset data with two entries fills cards 0 and 1 and resets cards 2 to
                // 4.
                for (int i = 0; i < _euromillionsBetCards.size(); i++) {

                    _betHelper.setCurrentMatrix(i);
                    List<EuromillionsEntry> entries = gameData.getEntries();
                    // A shorter entry list or a null entry both count as no entry for that card.
                    boolean hasEntry = i < entries.size() && entries.get(i) != null;

                    if (hasEntry) {
                        selectNumbersAndStarsOnIndex(_euromillionsBetCards.get(i), entries.get(i).getNumbers(), entries.get(i).getStars());
                    } else {
                        _euromillionsBetCards.get(i).resetSelectedNumbersAndStars();
                    }
                }
            }
        }

        // NORMAL has no branch in generateNewNumbers, so nothing is generated until an option is
        // chosen.
        _currentOption = GameOption.NORMAL;

        _seedDigest = new SeedDigestHelper(getActivity(), true);

        // Default bet shape is one simple bet; updateBetHelperSettings overrides it once settings
        // exist.
        _betHelper.setSimpleBet(true);
        _betHelper.setNumberSimpleBets(1);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three seconds after resuming, the loader is hidden if no request is still running; a
        // busy request keeps it visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_screen.allRequestsInactive()) {
                    _screen.dismissLoader();
                }
            }
        }, 3000);
    }

    /**
     * Loads the next contest and uses it to fill the date labels, preselect the next draw day box,
     * copy contest data into som and sm, recompute the price and rebuild the phone pager.
     * clearBets calls it again so the day box comes back after a reset.
     */
    private void executeGetDashboardRequest() {
        addRequest(WebRequestsContainer.getInstance().getDashboardRequests().getDashboardInfo(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal()), new RequestListener<GetDashboardInfoResponseData>() {

            @Override
            public void onRequestSuccess(GetDashboardInfoResponseData data) {
                // Skips the update when the fragment is not visible, since the labels and pager
                // may no longer be on screen.
                if (isVisible()) {
                    EuromillionsContestData contestData = data.getEuroMillionsContestData();
                    SmContestData smData = data.getSmContestData();

                    _nextExtractionDate = contestData.getContestDate();

                    SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT);
                    SimpleDateFormat hourFormatter = new SimpleDateFormat(HOUR_FORMAT);

                    if (_nextExtractionDate != null) {

                        // Tablets show number, weekday and date in three separate labels; phones
                        // fill one templated label with the composite number and the date.
                        if (_screen.isTablet()) {
                            _draftNumber.setText(contestData.getContestCompositeNumber());
                            _draftDate.setText(String.format("%s", SantaCasaUtils.formatDayOfTheWeek(_nextExtractionDate)));
                            _draftHour.setText(dateFormatter.format(_nextExtractionDate));

                        } else {

                            String dateText = String.format(getString(R.string.date_hour_label), contestData.getContestCompositeNumber(), dateFormatter.format(_nextExtractionDate));
                            _dateLabel.setText(dateText);
                        }

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(_nextExtractionDate);
                        // A Tuesday contest selects the Tuesday box with code 1; any other weekday
                        // selects Friday with code 2. _raffleDay is not changed here, so the price
                        // keeps its previous day state.
                        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                            _tuesdayCheck.setSelected(true);
                            currentRaffleDay = 1;
                        } else {
                            _fridayCheck.setSelected(true);
                            currentRaffleDay = 2;
                        }
                    }

                    //BEGIN: check if som is active
                    som.setCurrentActive(contestData.isSom());
                    som.setNextActive(contestData.isNextSom());
                    som.setBothContests(false);
                    som.setBetDate(contestData.getContestDate());
                    som.setBetCloseDate(contestData.getContestDate());
                    som.setCompositeNumber(contestData.getContestCompositeNumber());
                    som.setNextContestDate(contestData.getNextContestDate());
                    som.setNextCompositeNumber(contestData.getNextContestCompositeNumber());
                    //END: check if som is active

                    //BEGIN: check if sm is active
                    if (smData != null) {
                        sm.setCurrentActive(true);
                        sm.setNextActive(true);
                        sm.setBothContests(false);
                        sm.setBetDate(smData.getContestDate());
                        sm.setBetCloseDate(smData.getContestDate());
                        sm.setCompositeNumber(smData.getContestCompositeNumber());
                    }
                    //END: check if sm is active

                    onUpdateValue(_betHelper.calculatePrice());

                    if (!_screen.isTablet()) {
                        // Update adapter
                        _euromillionsPlayCardsAdapter = new EuromillionsPlayCardsAdapter(_screen.getSupportFragmentManager(), _euromillionsBetCards, _betHelper, _seedDigest.generateSeed(), som, sm);
                        _viewPager.setAdapter(_euromillionsPlayCardsAdapter);
                    }
                }
            }

        }), Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal());
    }

    /**
     * forScreenEntry is true when the user opened the fortune-numbers option; option is the tapped
     * generation view, or null when only the numbers need refreshing.
     */
    private void executeGetEuromillionsFortuneNumbersRequest(final boolean forScreenEntry, final View option) {
        final int requestId = Constants.RequestsEnum.GET_EUROMILLIONS_FORTUNE_NUMBERS_REQUEST_ID.ordinal();
        _lastFortuneNumbersActionWasForScreenEntry = forScreenEntry;

        // Anonymous users are sent to login with this request id; after login executeRequest
        // reruns the request with the stored flag and no option view.
        if (_screen.isNotLoggedIn()) {
            DLog.i(TAG, "executeGetEuromillionsFortuneNumbersRequest() need authentication");

            _screen.executeLoginWithRetryPending(requestId);
        } else {
            SCWebRequest request = new SCWebRequest(TAG, requestId);
            addRequest(WebRequestsContainer.getInstance().getEuromillionsRequests().getEuromillionsFortuneNumbers(_screen, request, new RequestListener<GetEuromillionsFortuneNumbersResponseData>() {
                @Override
                public void onRequestSuccess(GetEuromillionsFortuneNumbersResponseData data) {
                    _fortuneNumbers = data;

                    if (_fortuneNumbers != null) {
                        // não ha numeros da sorte preenchidos
                        if (_fortuneNumbers.getStars().getBadluck().size() == 0 &&
                                _fortuneNumbers.getStars().getFortune().size() == 0 &&
                                _fortuneNumbers.getNumbers().getFortune().size() == 0 &&
                                _fortuneNumbers.getNumbers().getBadluck().size() == 0) {
                            if (forScreenEntry) {
                                showAlertDialog(null, getString(R.string.favorites_not_configured), 0);
                                return;
                            } else {
                                _canGenerateNewNumbers = true;
                            }
                        } else {
                            // Notifica o user que as configurações foram selecionadas
                            if (forScreenEntry) {
                                _screen.startActivity(new Intent(_screen, FortuneGoodScreen.class));
                                _canGenerateNewNumbers = true;
                                return;
                            } else {
                                _canGenerateNewNumbers = true;
                            }
                        }
                    }

                    // With an option view, the delayed option is applied now. Without one,
                    // generation is turned off, so with no option and a successful response
                    // _canGenerateNewNumbers always ends false.
                    if (option != null) {
                        optionAction(option);
                    } else {
                        if (forScreenEntry) {
                            showAlertDialog(null, getString(R.string.favorites_not_configured), 0);
                        }
                        _canGenerateNewNumbers = false;
                    }

                    // Reset so a later login retry does not repeat the screen-entry behaviour.
                    _lastFortuneNumbersActionWasForScreenEntry = false;
                }
            }), requestId);
        }
    }

    /**
     * Sends the current bets to the server to obtain a QR code image, which addQRCodeFragment then
     * shows together with the bet summary.
     */
    private void executeQRCodeRequest() {
        QRCodeEuromillionsRequest request = new QRCodeEuromillionsRequest();
        request.setBlindWager(_betHelper.hasGeneratedBlindBet());

        // Day flags follow a fixed priority: both days, then Tuesday, then Friday, and with no box
        // selected the request asks for the next contest.
        if (_bothCheck.isSelected()) {
            request.setTuesdayContest(true);
            request.setFridayContest(true);
        } else if (_tuesdayCheck.isSelected()) {
            request.setTuesdayContest(true);
        } else if (_fridayCheck.isSelected()) {
            request.setFridayContest(true);
        } else {
            request.setNextContest(true);
        }


        List<EuromillionsBetEntryData> betEntries = new LinkedList<EuromillionsBetEntryData>();

        // getBetEntries already drops cards with nothing selected, so this loop stops at the first
        // remaining entry that has stars but no numbers, and later entries are not sent.
        for (int i = 0; i < getBetEntries().size(); i++) {
            EuromillionsEntry bet = getBetEntries().get(i);

            if (bet.getNumbers().size() == 0) {
                break;
            }

            betEntries.add(new EuromillionsBetEntryData(bet.getNumbers(), bet.getStars()));
        }

        request.setBetEntries(betEntries);
        request.setQuickPick(quickPick);

        // Three failure types map to alerts: a response error uses ERROR_500_ERROR_CODE, while no
        // connection and timeout share the timeout message and code.
        addRequest(WebRequestsContainer.getInstance().getEuromillionsRequests().getQRCodeEuromillions(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.TRY_TO_SHOW_QR_CODE_POPUP_EUROMILLIONS.ordinal()), request,
                new RequestListener<QRCodeResponseData>() {

                    @Override
                    public void onRequestSuccess(QRCodeResponseData response) {
                        addQRCodeFragment(response.getImage());
                    }

                    @Override
                    public void onRequestHeaderInvalid(Object error) {
                        super.onRequestHeaderInvalid(error);
                    }

                }, new SCHandleRequestError() {

            @Override
            public void onRequestError(Activity activity, ResponseError error, WebRequest request) {
                showAlertDialog(null, activity.getString(R.string.processed_qrcode_error), ERROR_500_ERROR_CODE);
            }

            @Override
            public void onInternetConnectionError(Activity activity, WebRequest request) {
                showAlertDialog(null, activity.getString(R.string.qrcode_timeout_error), ERROR_TIMEOUT);
            }

            @Override
            public void onRequestTimeout(Activity activity, WebRequest request) {
                showAlertDialog(null, activity.getString(R.string.qrcode_timeout_error), ERROR_TIMEOUT);
            }

        }), Constants.RequestsEnum.TRY_TO_SHOW_QR_CODE_POPUP_EUROMILLIONS.ordinal());
    }

    @Override
    public void onPositiveDialogClick(int code, final Bundle bundle) {

        if (code == Constants.DialogsEnum.FORTUNE_NUMBERS_DIALOG_ID.ordinal()) {
            _canGenerateNewNumbers = true;
        } else {
            super.onPositiveDialogClick(code, bundle);
        }
        _screen.dismissLoader();
    }

    @Override
    public void onNegativeDialogClick(int code, final Bundle bundle) {

        if (code == Constants.DialogsEnum.FORTUNE_NUMBERS_DIALOG_ID.ordinal()) {
            executeGetEuromillionsFortuneNumbersRequest(false, null);
        } else if (code == Constants.DialogsEnum.STATISTICS_DIALOG_ID.ordinal()) {
            executeGetStatisticsRequest();
        } else {
            super.onNegativeDialogClick(code, bundle);
        }
    }

    /**
     * Fetches a back-office content item by id and shows its title and content in a dialog.
     */
    private void executeGetBackOfficeContentRequest(final BackOfficeContentId contentId, final int requestId) {
        // Construct data used for the request
        GetBackOfficeContentRequest data = new GetBackOfficeContentRequest();
        data.setContentId(contentId);

        addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(TAG, requestId), data, new RequestListener<BackOfficeContentDetailData>() {

            @Override
            public void onRequestSuccess(BackOfficeContentDetailData data) {
                BackOfficeContentDialogFragment.newInstance(data.getTitle(), data.getContent()).
                        show(getFragmentManager(), "regulamentoEuromillions");
            }

        }), requestId, true);
    }

    /**
     * The returned file path is appended to the santa_casa_url setting to form the document address.
     */
    private void executeGetBackOfficeContentRequestPrize() {
        // Construct data used for the request
        GetBackOfficeContentRequest data = new GetBackOfficeContentRequest();
        // This content is shown as a PDF through showPdf rather than in the text dialog used for
        // the regulation.
        data.setContentId(BackOfficeContentId.EM_PRECO_E_PLANO_PREMIOS);

        addRequest(WebRequestsContainer.getInstance().getContentsRequests().
                getBackOfficeContent(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
                        data, new RequestListener<BackOfficeContentDetailData>() {

                            @Override
                            public void onRequestSuccess(BackOfficeContentDetailData response) {
                                DLog.e(TAG, getString(R.string.santa_casa_url) + response.getFileUrl());
                                String title = response.getTitle();
                                String url = getString(R.string.santa_casa_url) + response.getFileUrl();
                                showPdf(title, url);
                            }
                        }), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());

    }

    /**
     * The stored statistics feed the pager's card fragments and PlayGameScreen; a registered
     * listener also receives them, and the return only ends the callback.
     */
    private void executeGetStatisticsRequest() {
        addRequest(WebRequestsContainer.getInstance().getEuromillionsRequests().getStatistics(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal()), new RequestListener<GetStatisticsForEuroMillionsResponseData>() {

            @Override
            public void onRequestSuccess(GetStatisticsForEuroMillionsResponseData response) {
                _statistics = response.getStatistics();

                if (_statisticsListener != null) {
                    _statisticsListener.onSucessRequest(response.getStatistics());
                    return;
                }
            }
        }), Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal());
    }

    /**
     * The favourites adapter is handed to the screen, which owns the favourites drawer; onDestroy
     * resets its animations.
     */
    private void executeGetEuromillionsFavouritesRequest() {
        addRequest(WebRequestsContainer.getInstance().getEuromillionsRequests().getEuroMillionsFavourites(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_EUROMILLIONS_FAVOURITES_ID.ordinal()), new RequestListener<GetEuroMillionsFavouritesResponseData>() {

            @Override
            public void onRequestSuccess(GetEuroMillionsFavouritesResponseData response) {
                _favorites = response.getFavourites();

                favoritesAdapter = new FavoritesAdapter(_screen, _favorites);
                _screen.setFavoritesAdapter(favoritesAdapter);
            }
        }), Constants.RequestsEnum.GET_EUROMILLIONS_FAVOURITES_ID.ordinal(), true);
    }

    /**
     * Only an unavailable bet system produces output: an alert with the server's message.
     */
    private void executeGetEuromillionsBetSystemStatusRequest() {
        addRequest(WebRequestsContainer.getInstance().getEuromillionsRequests().getEuromillionsBetSystemStatus(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_EUROMILLIONS_BET_SYSTEM_STATUS_ID.ordinal()), new RequestListener<GetEuromillionsBetSystemStatusResponseData>() {

            @Override
            public void onRequestSuccess(GetEuromillionsBetSystemStatusResponseData response) {
                if (!response.getAvailable()) {
                    showAlertDialog(null, response.getMessage(), 0);
                }
            }
        }), Constants.RequestsEnum.GET_EUROMILLIONS_BET_SYSTEM_STATUS_ID.ordinal(), true);
    }

    /**
     * Forwards a retry with id 123 to the add-favourite dialog. The type check is needed because
     * the settings dialog uses the same tag.
     */
    private void executePostFavoriteRequest() {
        // Get fragment by tag
        Fragment currentFragment = getFragmentManager().findFragmentByTag(DIALOG_FAVORITE_TAG);

        if (currentFragment instanceof AddFavoriteEuromillionsDialogFragment) {
            ((IExecuteRequest) currentFragment).onRequestRetry(123);
        }
    }

    @Override
    public void onRequestRetry(int id) {
        super.onRequestRetry(id);
        executeRequest(id);
    }

    private void executeRequest(int id) {
        if (id == Constants.RequestsEnum.GET_EUROMILLIONS_FORTUNE_NUMBERS_REQUEST_ID.ordinal()) {
            // A fortune retry never carries an option view, so it only refreshes the numbers and
            // the generation gate.
            executeGetEuromillionsFortuneNumbersRequest(_lastFortuneNumbersActionWasForScreenEntry, null);
        } else if (id == Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()) {
            // This id is used by both the regulation and the prize-plan requests; a retry with it
            // reissues the regulation request.
            executeGetBackOfficeContentRequest(BackOfficeContentId.EM_EXTRATO_REGULAMENTO, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
        } else if (id == Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal()) {
            executeGetStatisticsRequest();
        } else if (id == Constants.RequestsEnum.GET_EUROMILLIONS_FAVOURITES_ID.ordinal()) {
            executeGetEuromillionsFavouritesRequest();
        } else if (id == Constants.RequestsEnum.FAVORITES_DRAWER_OPEN_ID.ordinal()) {
            // The drawer id reloads favourites and then asks the screen to open the drawer after a
            // delay.
            executeGetEuromillionsFavouritesRequest();
            onFavoritesButtonClickDelayed();
        } else if (id == Constants.RequestsEnum.GET_EUROMILLIONS_BET_SYSTEM_STATUS_ID.ordinal()) {
            executeGetEuromillionsBetSystemStatusRequest();
        } else if (id == 123) {
            executePostFavoriteRequest();
        } else if (id == Constants.RequestsEnum.DIALOG_ADD_FAVORITE_OPT_CLICK_ID.ordinal()) {
            tryAddFavoriteAddDialog();
        } else if (id == Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal()) {
            executeGetDashboardRequest();
        } else if (id == Constants.RequestsEnum.REMOVE_FAVORITE_REQUEST_ID.ordinal()) {
            removeFavorite(_removeFavoriteRequest);
        } else if (id == Constants.RequestsEnum.TRY_GO_TO_EM_CONFIRMATION.ordinal()) {
            tryGoToConfirmationFrag();
        }

    }

    /**
     * Besides finding views, this builds the timers, loads the background and starts the
     * statistics, favourites, status and dashboard requests, so it must run after doOnCreateView
     * has created the helper, cards and seed digest.
     */
    @Override
    protected void doFindViews(ViewGroup view) {
        SantaCasaUtils.updatePaddingFor29(view);

        _betOptionsListView = (ListView) _rootView.findViewById(R.id.euromillions_more_options_listview);
        _qrCodeButton = (TextView) _rootView.findViewById(R.id.tv_qrcodelabel);
        _betNowButton = (TextView) _rootView.findViewById(R.id.tv_betnowlabel);
        _moreOptionsButton = (ImageView) _rootView.findViewById(R.id.euromillions_more_options_button);
        _betValueTextView = (TextView) _rootView.findViewById(R.id.tv_betvalue);
        _gridView = (GridView) _rootView.findViewById(R.id.euromillions_grid_view);
        _bothCheck = (TextView) _rootView.findViewById(R.id.euromillions_both_check);
        _tuesdayCheck = (TextView) _rootView.findViewById(R.id.euromillions_tuesday_check);
        _fridayCheck = (TextView) _rootView.findViewById(R.id.euromillions_friday_check);
        _betNormal = _rootView.findViewById(R.id.bet_normal);
        _dayChooseLayout = (LinearLayout) _rootView.findViewById(R.id.euromillions_day_choose_layout);
        _dayChooseLabel = _rootView.findViewById(R.id.label_games);
        _betNormalOptions = (LinearLayout) _rootView.findViewById(R.id.euromillions_normal_bets);
        _euroMillionsLayout = (RelativeLayout) _rootView.findViewById(R.id.euromillions_home);
        _fragmentLayout = (RelativeLayout) _rootView.findViewById(R.id.rl_fragment);
        _imageBackground = (ImageView) _rootView.findViewById(R.id.image_background);
        _euroMillionsPlayLayout = (RelativeLayout) _rootView.findViewById(R.id.euromillion_play);
        _betGenerateOptionsLayout = _rootView.findViewById(R.id.rl_optionsPanel);
        _betSettings = _rootView.findViewById(R.id.bet_settings);
        _generateBetButton = (TextView) _rootView.findViewById(R.id.iv_generate);
        _cancelGenerate = (TextView) _rootView.findViewById(R.id.iv_cancel);
        _soundPanelLayout = (RelativeLayout) _rootView.findViewById(R.id.home_sound_panel);
        _betSound = _rootView.findViewById(R.id.bet_sound);
        // The sound and speed panels reuse the same child ids, so their widgets are looked up
        // inside each panel rather than from the root.
        _soundMessage = (TextView) _soundPanelLayout.findViewById(R.id.label_instructions);

        _soundTimeLayout = (RelativeLayout) _soundPanelLayout.findViewById(R.id.relative_info_timer);
        _soundTimeToStart = (TextView) _soundPanelLayout.findViewById(R.id.tv_timeToStart);
        _soundCurrentTime = (TextView) _soundPanelLayout.findViewById(R.id.tv_currentTime);
        _soundProgressBar = (ProgressBar) _soundPanelLayout.findViewById(R.id.timer_progress);
        _soundRunning = false;

        _speedPanelLayout = (RelativeLayout) _rootView.findViewById(R.id.home_speed_panel);
        _betSpeed = _rootView.findViewById(R.id.bet_speed);
        // Looked up from the root, so it gets the first view with this id in the tree;
        // cancelSoundGeneration and optionAction reset its text.
        _labelSound = (TextView) _rootView.findViewById(R.id.label_instructions);
        FrameLayout graphLayout = (FrameLayout) _rootView.findViewById(R.id.graph_layout);
        // The graph is created in code and added to its placeholder; its series are created later
        // in initializeGraphViewForMovements.
        _graphView = new LineGraphView(_screen, "GraphView");
        graphLayout.addView(_graphView);
        _speedMessage = (TextView) _speedPanelLayout.findViewById(R.id.tv_speed_message);
        _speedTimeLayout = (RelativeLayout) _speedPanelLayout.findViewById(R.id.relative_info_timer);
        _speedTimeToStart = (TextView) _speedPanelLayout.findViewById(R.id.tv_timeToStart);
        _speedCurrentTime = (TextView) _speedPanelLayout.findViewById(R.id.tv_currentTime);
        _speedProgressBar = (ProgressBar) _speedPanelLayout.findViewById(R.id.timer_progress);
        _speedRunning = false;

        if (_screen.isTablet()) {
            _draftNumber = (TextView) _rootView.findViewById(R.id.euromillions_next_draft_number);
            _draftDate = (TextView) _rootView.findViewById(R.id.euromillions_next_draft_date);
            _draftHour = (TextView) _rootView.findViewById(R.id.euromillions_next_draft_hour);

            _datesPanelRight = (LinearLayout) _rootView.findViewById(R.id.panel_dates_right);
        } else {
            // Only phones build the pager here; tablets use PlayGameScreen instead, so _viewPager
            // and the indicator stay null on tablets.
            _viewPager = (ViewPager) _rootView.findViewById(R.id.play_euromillions_pager);
            _viewPager.setPageTransformer(true, new ZoomOutTransformer());
            _viewPageIndicator = (CirclePageIndicator) _rootView.findViewById(R.id.play_euromillions_indicator);
            // One page is kept alive on each side of the current card.
            _viewPager.setOffscreenPageLimit(1);
            _euromillionsPlayCardsAdapter = new EuromillionsPlayCardsAdapter(_screen.getSupportFragmentManager(), _euromillionsBetCards, _betHelper, _seedDigest.generateSeed(), som, sm);
            _viewPager.setAdapter(_euromillionsPlayCardsAdapter);
            _viewPageIndicator.setViewPager(_viewPager);
            _dateLabel = (TextView) _rootView.findViewById(R.id.tv_date_label);
            _betValueTextLabel = (TextView) _rootView.findViewById(R.id.tv_betlabel);

        }

        // Sound run: 5700 ms, ticking every 25 ms. Each tick locks interaction, shows whole
        // seconds left and moves the bars by the current audio volume.
        _soundTimer = new CountDownTimer(5700L, 25L) {
            // Update the countdown on each tick
            @Override
            public void onTick(long millisUntilFinished) {
                _isInteractionEnable = false;
                _screen.disableButtons();

                final long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                _soundTimeToStart.setText("" + seconds);

                // Progress is elapsed time as a percentage; with 2850 ms left, (5700 - 2850) * 100
                // / 5700 gives 50.
                int progressTmp = 5700 - (int) millisUntilFinished;
                progressTmp = (progressTmp * 100 / 5700);
                _soundProgressBar.setProgress(progressTmp);

                moveBars(getAudioVolume());
            }

            // When the timer will finish
            @Override
            public void onFinish() {
                // At the end the cancel button is marked selected before being clicked, which
                // makes its handler generate numbers from the collected seed instead of discarding
                // the run.
                _isInteractionEnable = true;
                _screen.enableButtons();

                _cancelGenerate.setSelected(true);
                _cancelGenerate.performClick();
                // it must send analytic event here
                sendRandomBetAnalyticsEvent("Sound");
            }
        };

        // Speed run: same timing and progress as the sound timer, but samples arrive through
        // onSensorChanged rather than per tick.
        _speedTimer = new CountDownTimer(5700L, 25L) {
            // Update the countdown on each tick
            @Override
            public void onTick(long millisUntilFinished) {
                _screen.disableButtons();
                _isInteractionEnable = false;
                final long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                _speedTimeToStart.setText("" + seconds);

                int progressTmp = 5700 - (int) millisUntilFinished;
                progressTmp = (progressTmp * 100 / 5700);
                _speedProgressBar.setProgress(progressTmp);
            }

            // When the timer will finish
            @Override
            public void onFinish() {
                _isInteractionEnable = true;
                _screen.enableButtons();

                _cancelGenerate.setSelected(true);
                _cancelGenerate.performClick();
                // it must send analytic event here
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


        String urlBackround = SCApplication.getInstance().getSelectedBackgroundImageUrl();
        setLayoutBackground(urlBackround);

        executeGetStatisticsRequest();

        // Without a session there are no fortune numbers to load, so generation is allowed at
        // once.
        if (SCApplication.getInstance().getUserSessionData() != null) {
            executeGetEuromillionsFavouritesRequest();
        } else {
            _canGenerateNewNumbers = true;
        }

        executeGetEuromillionsBetSystemStatusRequest();
        executeGetDashboardRequest();

        // Creates the graph series and looks up the accelerometer; the cancel paths and
        // generateNewNumbers use these, so this call must come first.
        initializeGraphViewForMovements();
    }


    /**
     * Builds the five cards labelled with the localised set word and a number, for example "<set>
     * 3" for the third card.
     */
    private void createEuromillionsBetCards() {
        String set = getString(R.string.set);

        _euromillionsBetCards = new ArrayList<EuromillionsBetCard>(6);
        for (int i = 1; i <= 5; i++) {
            _euromillionsBetCards.add(new EuromillionsBetCard(set + " " + i));
        }
    }


    @Override
    protected String getAnalyticsScreenName() {
        return _screen.getString(R.string.analytics_euromillions_step_1);
    }

    /**
     * Wires every control; the options adapter needs _betOptions from createBetOptions, and the
     * grid adapter is created later, at first layout.
     */
    @Override
    protected void doAddListeners() {
        _betOptionsListView.setAdapter(new BetOptionsAdapter(_screen, _betOptions));

        if (!_screen.isTablet()) {
            // Records the selected card page so getHelpTooltips can tell which tooltip set fits
            // the page in view.
            _viewPageIndicator.setOnPageChangeListener(new OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    _viewPagerDetailPosition = position;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

        }

        // Toggles the options list. Taps are ignored while interaction is locked or while a fade
        // runs; opening dims the main layout and the grid (phones) or the dates panel (tablets) to
        // half opacity, and closing restores them.
        _moreOptionsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_isInteractionEnable)
                    return;

                if (_betOptionsListViewIsFadingOut || _betOptionsListViewIsFadingIn) {
                    return;
                }

                if (_betOptionsListView.getVisibility() == View.GONE) {
                    _betOptionsListView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationFactory.fadeInAnimation(FADE_ANIMATION_DURATION, _betOptionsListView);
                    animation.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The fade-in flag is raised when the animation starts, while the
                            // fade-out flag is raised right at the tap, so a close tap blocks
                            // further taps immediately.
                            _betOptionsListViewIsFadingIn = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            _betOptionsListViewIsFadingIn = false;
                        }
                    });
                    _betOptionsListView.clearAnimation();
                    _betOptionsListView.startAnimation(animation);

                    _moreOptionsButton.setSelected(true);

                    ObjectAnimator.ofFloat(_euroMillionsLayout, "alpha", 1.0f, 0.5f).setDuration(FADE_ANIMATION_DURATION).start();
                    if (!_screen.isTablet()) {
                        ObjectAnimator.ofFloat(_gridView, "alpha", 1.0f, 0.5f).setDuration(FADE_ANIMATION_DURATION).start();
                    } else {
                        ObjectAnimator.ofFloat(_datesPanelRight, "alpha", 1.0f, 0.5f).setDuration(FADE_ANIMATION_DURATION).start();
                    }

                } else {
                    _betOptionsListViewIsFadingOut = true;
                    Animation animation = AnimationFactory.fadeOutAnimation(FADE_ANIMATION_DURATION, _betOptionsListView);
                    animation.setAnimationListener(new AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The list becomes GONE only after the fade ends so the fade stays
                            // visible; dispatchTouchEvent ignores touches while this fade is
                            // pending.
                            _betOptionsListView.setVisibility(View.GONE);
                            _betOptionsListViewIsFadingOut = false;
                        }
                    });
                    _betOptionsListView.clearAnimation();
                    _betOptionsListView.startAnimation(animation);

                    _moreOptionsButton.setSelected(false);

                    ObjectAnimator.ofFloat(_euroMillionsLayout, "alpha", 0.5f, 1.0f).setDuration(FADE_ANIMATION_DURATION).start();

                    if (!_screen.isTablet()) {
                        ObjectAnimator.ofFloat(_gridView, "alpha", 0.5f, 1.0f).setDuration(FADE_ANIMATION_DURATION).start();
                    } else {
                        ObjectAnimator.ofFloat(_datesPanelRight, "alpha", 0.5f, 1.0f).setDuration(FADE_ANIMATION_DURATION).start();
                    }
                }
            }
        });
        // Computes tooltip positions once real view bounds exist. It returns early without
        // removing itself while interaction is locked or the button is hidden, so it tries again
        // on later layouts; the last line removes it after one full pass.
        _moreOptionsButton.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!_isInteractionEnable)
                    return;

                if (_moreOptionsButton.getVisibility() != View.VISIBLE) {
                    return;
                }

                Rect dayChooseRect = new Rect();
                _dayChooseLayout.getGlobalVisibleRect(dayChooseRect);

                Rect cloudRect = new Rect();
                _betGenerateOptionsLayout.getGlobalVisibleRect(cloudRect);

                Rect moreOptionsRect = new Rect();
                _moreOptionsButton.getGlobalVisibleRect(moreOptionsRect);

                // Sizes are given in dp and converted to pixels so the tooltips scale with screen
                // density.
                int _cloud_height = (int) DimensionsHelper.convertDpToPixel(35, _screen);

                int marginFs = (int) DimensionsHelper.convertDpToPixel(15, _screen);

                int tip_size = (int) DimensionsHelper.convertDpToPixel(getResources().getInteger(R.integer.tooltip_game_aditional_options_size), _screen);


                // Day choose tooltip
                Size content_size;
                Point initial;
                Point content_offset;
                Point text_offset;
                int direction;
                int maxWidth = -1;

                if (_screen.isTablet()) {
                    // On tablets the day tooltip starts inside the day layout at its top edge and
                    // spans its width minus three margins.
                    initial = new Point(dayChooseRect.left + marginFs, (dayChooseRect.centerY() - (_dayChooseLayout.getHeight() / 2)));
                    content_size = new Size(_dayChooseLayout.getWidth() - (marginFs * 3), 0);
                    content_offset = new Point(initial.x + (content_size.getWidth() / 2), initial.y - marginFs);
                    text_offset = new Point(marginFs, -(marginFs * 4));
                    direction = -1;
                    maxWidth = content_size.getWidth();
                } else {
                    // On phones the tooltip starts just right of the day label, one layout height
                    // above the layout's centre, and its content is centred on the screen width.
                    initial = new Point(dayChooseRect.left + _dayChooseLabel.getWidth(), dayChooseRect.centerY() - _dayChooseLayout.getHeight());
                    content_size = new Size(_dayChooseLayout.getWidth() - (marginFs + (_dayChooseLabel.getWidth() + marginFs)), 0);
                    content_offset = new Point((_displayWidth / 2), initial.y - marginFs);
                    text_offset = new Point(-marginFs, -(_dayChooseLayout.getHeight() + ((int) (marginFs * 1.5))));
                    direction = -1;
                    maxWidth = content_size.getWidth() + marginFs;
                }

                dayChooseGameTip = new LineTooltip(initial, content_size, getString(R.string.tooltip_game_day_choose), content_offset, text_offset, direction, -1,
                        maxWidth);

                // Random options tooltip
                if (_screen.isTablet()) {
                    initial = new Point(cloudRect.left + _betSettings.getWidth(), cloudRect.top);
                    int cloudHeight = _betGenerateOptionsLayout.getHeight() / 2;
                    content_size = new Size(0, cloudHeight);
                    content_offset = new Point(initial.x - _cloud_height / 2, initial.y + cloudHeight / 2);
                    text_offset = new Point(-(_betGenerateOptionsLayout.getWidth() - _betSettings.getWidth()), 0);
                    direction = 1;
                    // This reduces to layout width minus settings width minus the cloud height;
                    // for example 600 - 100 - 70 gives 430 pixels.
                    maxWidth = (initial.x - (initial.x - (_betGenerateOptionsLayout.getWidth() - _betSettings.getWidth())) - _cloud_height);
                } else {
                    // On phones the random-options tooltip starts right of the settings button,
                    // raised by half the options panel height.
                    initial = new Point(cloudRect.left + _betSettings.getWidth(), cloudRect.top - (_betGenerateOptionsLayout.getHeight() / 2));
                    content_size = new Size(_betGenerateOptionsLayout.getWidth() - _betSettings.getWidth() - tip_size, 0);
                    content_offset = new Point(initial.x + (_cloud_height / 2), initial.y - (_cloud_height / 2));
                    text_offset = new Point(-(marginFs * 2), -content_offset.y / 5);
                    maxWidth = content_size.getWidth() + (marginFs * 2);
                    direction = 2;
                }

                randomKeyOptionsGameTip = new LineTooltip(initial, content_size, getString(R.string.tooltip_game_random_key_options), content_offset, text_offset, direction, -1,
                        maxWidth);

                int xMoreOptions = moreOptionsRect.centerX();
                int yMoreOptions = moreOptionsRect.centerY();

                // Additional options tooltip, placed relative to the random options tooltip
                Size circle_size = new Size(tip_size, tip_size);
                Point circle_initial;
                Point circle_content_offset;
                Point circle_text_offset;
                if (_screen.isTablet()) {
                    // The circle is centred on the options button, lifted by half its size plus a
                    // few dp; its text offset is then taken relative to the random-options tooltip
                    // computed above.
                    circle_initial = new Point(xMoreOptions, (yMoreOptions - (circle_size.getHeight() / 2)) - (int) DimensionsHelper.convertDpToPixel(5, _screen));
                    circle_content_offset = new Point(xMoreOptions, (content_offset.y - (marginFs * 2) - (marginFs * 2)));
                    circle_text_offset = new Point(-(_betGenerateOptionsLayout.getWidth() / 4) * 3, -(circle_initial.y - circle_content_offset.y) - (content_size.getHeight() / 2));
                    direction = -1;
                    maxWidth = ((_betGenerateOptionsLayout.getWidth() / 4) * 3) - marginFs;
                } else {
                    circle_initial = new Point(xMoreOptions, (yMoreOptions - (circle_size.getHeight() / 2)) - (int) DimensionsHelper.convertDpToPixel(10, _screen));
                    circle_content_offset = new Point(xMoreOptions, (content_offset.y + text_offset.y) - marginFs);
                    circle_text_offset = new Point(-(_displayWidth / 5) * 3, -circle_content_offset.y - (text_offset.y / 2));
                    direction = 1;
                    maxWidth = ((_displayWidth / 3) * 2) - (tip_size / 2);
                }

                aditionalOptionsGameTip = new CircleTooltip(circle_initial, circle_size, getString(R.string.tooltip_game_aditional_options), circle_content_offset, circle_text_offset, direction,
                        -1, maxWidth);

                // Bet now detail tooltip
                int cardSize = (int) DimensionsHelper.convertDpToPixel(30, _screen);
                int fs_cardSize = (int) DimensionsHelper.convertDpToPixel(5, _screen);
                content_size = new Size(cardSize, cardSize);
                // The bet-now marker sits centred horizontally, one and a half card sizes plus a
                // small gap above the bottom of the display.
                initial = new Point(_displayWidth / 2, _displayHeight - ((content_size.getWidth() / 2) * 3) - fs_cardSize);
                content_offset = new Point(0, 0);

                if (_screen.isTablet()) {
                    text_offset = new Point((initial.x / 3) * -2, -(content_size.getWidth() * 2));
                } else {
                    text_offset = new Point((initial.x / 3) * -2, -(content_size.getWidth() * 2));
                }
                // The text width limit is twice the leftward text offset; for example initial.x
                // 540 gives an offset of -360 and a width of 720.
                RadioTooltip betNowDetailTip = new RadioTooltip(initial, content_size,
                        _screen.getString(R.string.tooltip_game_detail_bet_now), content_offset, text_offset, -1, -1,
                        ((text_offset.x * -1) * 2));

                // Kept apart from the general lists; onHelpButtonClick adds it only when the open
                // card is showing its statistics.
                playModeGeneralPagesDetailToolTips.add(betNowDetailTip);

                _moreOptionsButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        _qrCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_isInteractionEnable)
                    return;
                // The helper validates all cards first; on failure its message is shown and no
                // request is sent.
                if (!_betHelper.overallValidate(_screen)) {
                    _screen.showAlertDialog(null, _betHelper.getErrorMessage(), 0);
                    return;
                }
                executeQRCodeRequest();
            }
        });

        _betNowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_isInteractionEnable)
                    return;
                if (!_betHelper.overallValidate(_screen)) {
                    _screen.showAlertDialog(null, _betHelper.getErrorMessage(), 0);
                    return;
                }

                // Validation must pass before leaving; the accelerometer listener is then dropped
                // so no speed samples arrive while the confirmation screen is shown.
                tryGoToConfirmationFrag();

                _sensorManager.unregisterListener(GameEuromillionsFragment.this);
            }
        });

        // The second argument is the raffle code stored in _raffleDay: 0 both days, 1 Tuesday, 2
        // Friday.
        setOnClickListenerForCheckButtons(_bothCheck, 0);
        setOnClickListenerForCheckButtons(_tuesdayCheck, 1);
        setOnClickListenerForCheckButtons(_fridayCheck, 2);

        ViewTreeObserver viewTreeObserverGridView = _gridView.getViewTreeObserver();

        viewTreeObserverGridView.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Two rows share the grid height minus one vertical spacing; for example 610
                // pixels with 10 spacing gives 300 per cell, raised to GAME_AREA_MIN_HEIGHT if
                // smaller.
                GRID_CHILD_HEIGHT = (_gridView.getHeight() - getResources().getDimensionPixelSize(R.dimen.game_grid_vertical_spacing)) / 2;

                if (GRID_CHILD_HEIGHT > 0) {
                    if (GRID_CHILD_HEIGHT < GAME_AREA_MIN_HEIGHT) {
                        GRID_CHILD_HEIGHT = GAME_AREA_MIN_HEIGHT;
                    }

                    // The grid adapter is created here, once the grid has a height, so its cells
                    // get GRID_CHILD_HEIGHT; the listener removes itself only after this succeeds.
                    _euromillionsGridViewAdapter = new EuromillionsGridViewAdapter(_screen, _euromillionsBetCards);
                    _gridView.setAdapter(_euromillionsGridViewAdapter);

                    _gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });

        _defaultItemClickListener = new OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != ICON_POSITION) {
                    showCard(position);
                }
            }
        };

        _gridView.setOnItemClickListener(_defaultItemClickListener);

        _generateBetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Deselecting the mode views does not change _currentOption, so generateNewNumbers
                // still runs the mode chosen earlier.
                _betSound.setSelected(false);
                _betSpeed.setSelected(false);
                areSettingsApplied = true;
                generateNewNumbers();
            }
        });

        // Ends any running mode. A selected cancel button, set by a finished timer or a second
        // generate tap, means generate now from the collected seed; otherwise the run is
        // discarded. showNormalBetViews then cancels both modes in either case.
        _cancelGenerate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _isInteractionEnable = true;
                _screen.enableButtons();
                _soundTimer.cancel();
                _speedTimer.cancel();
                if (isVisible()) {
                    _generateBetButton.setText(getString(R.string.generation_label));
                }

                enableRandomOpt(true);

                if (_cancelGenerate.isSelected()) {
                    generateRandomNumbers(_seedDigest.generateSeed());
                } else {
                    cancelSoundGeneration();
                    cancelSpeedGeneration();
                }


                showNormalBetViews();
            }
        });

        _betSettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_isInteractionEnable)
                    return;
                // Any dialog with the shared tag is removed in the same transaction, and the
                // listener is attached after show so onSettingsSet receives the result.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag(DIALOG_FAVORITE_TAG);
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                EuromillionsSettingsDialogFragment settingsDialog = EuromillionsSettingsDialogFragment.newInstance(_lastSettings);
                settingsDialog.show(ft, DIALOG_FAVORITE_TAG);
                settingsDialog.setListener(GameEuromillionsFragment.this);
            }
        });

        _betSound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_isInteractionEnable)
                    return;

                optionPressed(_betSound);
                // A negative value drops every bar to zero before the sound run starts.
                moveBars(-1);
                quickPick = true;
            }
        });

        _betSpeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_isInteractionEnable)
                    return;
                // Series and sensor are set up again on each tap so the graph starts from empty
                // series.
                initializeGraphViewForMovements();
                optionPressed(_betSpeed);
                quickPick = true;
            }
        });

        _betNormal.setOnClickListener(new View.OnClickListener() {
            // Unlike the other mode buttons this one does not check _isInteractionEnable; it also
            // marks the settings as applied, so a blind count reaches the confirmation screen.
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
     * Tablets launch PlayGameScreen with request code 4 once, and onActivityResult reads the
     * edited cards back and clears _inPlayMode. Phones swap the grid layout for the pager, showing
     * the tapped card.
     */
    private void showCard(int position) {
        if (!_isInteractionEnable)
            return;
        if (_screen.isTablet()) {

            if (!_inPlayMode) {
                _inPlayMode = true;

                startActivityForResult(PlayGameScreen.newIntent(_screen, _euromillionsBetCards, _betHelper, _statistics, _raffleDay, position, _seedDigest.generateSeed(),
                        som, sm, currentRaffleDay), 4);
            }
        } else {
            _euroMillionsLayout.setVisibility(View.INVISIBLE);
            _euroMillionsPlayLayout.setVisibility(View.VISIBLE);

            _viewPager.setCurrentItem(position);
            _viewPageIndicator.setCurrentItem(position);

            _inPlayMode = true;

            _betNormalOptions.setVisibility(View.INVISIBLE);
            _betNowButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the game data for the confirmation screen, or sends the user to login first with a
     * retry id that leads back here.
     */
    private void tryGoToConfirmationFrag() {
        // When logged in, go to the EuromillionsConfirmationFragment screen
        final int requestId = Constants.RequestsEnum.TRY_GO_TO_EM_CONFIRMATION.ordinal();
        if (_screen.isNotLoggedIn()) {
            _screen.executeLoginWithRetryPending(requestId);
        } else {
            // Construct data used for screen
            EuromillionsGameData gameData = new EuromillionsGameData();
            List<EuromillionsEntry> entries = getBetEntries();
            // Going through Float.toString keeps the shown decimal: 2.2f becomes BigDecimal 2.2
            // rather than the float's binary expansion 2.2000000476837158203125.
            gameData.setPrice(new BigDecimal(Float.toString(_betValue)));
            if (_tuesdayCheck.isSelected()) {
                gameData.setDate(1);
            } else if (_fridayCheck.isSelected()) {
                gameData.setDate(2);
            } else if (_bothCheck.isSelected()) {
                // For both days the code depends on the next draw: 3 when it falls on a Tuesday, 4
                // otherwise; without a dashboard date, today's weekday is used.
                Calendar calendar = Calendar.getInstance();
                if (_nextExtractionDate != null) {
                    calendar.setTime(_nextExtractionDate);
                }
                int dateDrawType = (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) ? 3 : 4;
                gameData.setDate(dateDrawType);
            } else {
                gameData.setDate(-1);
            }

            gameData.setEntries(entries);
            gameData.setFavouriteBetId(_betHelper.getFavoriteBetId());
            gameData.setHasBlindBet(_betHelper.hasGeneratedBlindBet());
            gameData.setQuickPick(quickPick);
            gameData.setIsMultipleBet(_betHelper.isMultipleBet());
            gameData.setNumberOfSimpleBets(_betHelper.getNumberSimpleBets());
            gameData.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsEuromillions(entries));
            gameData.setSom(som);
            gameData.setSm(sm);
            gameData.setRaffleDay(_raffleDay);
            gameData.setCurrentRaffleDay(currentRaffleDay);

            int numberOfBetBlind = 0;
            // The blind bet count is sent only when the last settings asked for blind bets and a
            // generation button applied them.
            if (_lastSettings != null && _lastSettings.isBlind() && areSettingsApplied) {
                numberOfBetBlind = _lastSettings.getSimpleBets();
            }

            EuromillionsConfirmationFragment nextFragment = EuromillionsConfirmationFragment.newInstance(gameData, numberOfBetBlind);
            _screen.addFragment(nextFragment);
        }
    }

    /**
     * Collects a Portuguese bet summary, the formatted value and the draw label, for example "3
     * Apostas Simples" for three filled cards, and passes them with the QR image to
     * QRCodeFragment.
     */
    private void addQRCodeFragment(String data) {
        Map<String, String> hasMap = new HashMap<String, String>();

        if (_betHelper.isMultipleBet()) {
            hasMap.put("bet", "1 Aposta Multipla");
        } else if (getBetEntries().size() == 1) {
            hasMap.put("bet", "1 Aposta Simples");
        } else {
            hasMap.put("bet", String.valueOf(getBetEntries().size()) + " Apostas Simples");
        }

        hasMap.put("value", AmountFormatter.format(_betValue));

        // The draw label checks Tuesday, then Friday, then both, and falls back to the next
        // contest when no box is selected.
        if (_tuesdayCheck.isSelected()) {
            hasMap.put("extraction", getResources().getString(R.string.tuesday_checkout));
        } else if (_fridayCheck.isSelected()) {
            hasMap.put("extraction", getResources().getString(R.string.friday_checkout));
        } else if (_bothCheck.isSelected()) {
            hasMap.put("extraction", getResources().getString(R.string.both));
        } else {
            hasMap.put("extraction", getResources().getString(R.string.next_checkout));
        }

        hasMap.put("base64String", data);
        QRCodeFragment fragment = QRCodeFragment.newInstance(ListGameType.Euromillions, hasMap, _betHelper.isMultipleBet(), _betHelper.getGamePrice(), _betHelper.hasGeneratedBlindBet());
        fragment._betEntriesEuromillions = getBetEntries();
        _screen.addFragment(fragment);
    }

    /**
     * Disabled options stay visible at 60 percent opacity; the last line writes the same rule with
     * the condition inverted.
     */
    private void enableRandomOpt(boolean enable) {

        _betSettings.setEnabled(enable);
        ViewHelper.setAlpha(_betSettings, (enable ? 1 : 0.6f));

        _betSound.setEnabled(enable);
        ViewHelper.setAlpha(_betSound, (enable ? 1 : 0.6f));

        _betSpeed.setEnabled(enable);
        ViewHelper.setAlpha(_betSpeed, (enable ? 1 : 0.6f));

        _betNormal.setEnabled(enable);
        ViewHelper.setAlpha(_betNormal, (!enable ? 0.6f : 1));

    }

    @Override
    protected void onHelpButtonClick() {
        if (!_isInteractionEnable)
            return;
        // On a phone with a card open, the tooltips come from the current page's fragment;
        // instantiateItem returns the adapter's fragment for that page.
        if ((!_screen.isTablet() && _inPlayMode)) {
            Fragment fragment_card = (Fragment) ((EuromillionsPlayCardsAdapter) _viewPager.getAdapter()).instantiateItem(_viewPager, _viewPager.getCurrentItem());
            if (fragment_card instanceof PlayCardFragment) {
                PlayCardFragment playFragment = (PlayCardFragment) fragment_card;
                playModeGeneralPagesToolTips.clear();
                // When the card shows statistics, the bet-now detail tip is listed first, followed
                // by the card's own statistics tips.
                if (playFragment.isOnStatistics()) {
                    playModeGeneralPagesToolTips.addAll(playModeGeneralPagesDetailToolTips);
                }
                playModeGeneralPagesToolTips.addAll(playFragment.getStatisticsTip());

            } else if (fragment_card instanceof SomSmCardFragment) {
                playModeSomToolTips.addAll(((SomSmCardFragment) fragment_card).getToolTip(false));
                playModeSmToolTips.addAll(((SomSmCardFragment) fragment_card).getToolTip(true));
            }
            return;
        } else if (_speedPanelLayout.getVisibility() == View.VISIBLE) {
            // Speed tooltips are built only while the list is empty, so they are measured on the
            // first help tap and reused afterwards.
            if (speedModeToolTips.isEmpty()) {
                Rect dayChooseRect = new Rect();
                _generateBetButton.getGlobalVisibleRect(dayChooseRect);
                Point content_offset;
                Point text_offset;
                Size content_size;
                int direction = 0;
                int tip_size = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen);
                int fs_size = (int) DimensionsHelper.convertDpToPixelWithDensity(25, _screen);
                int textSize = getResources().getInteger(R.integer.tooltip_default_text_size);

                int maxWidth = -1;
                // Focus area
                if (_screen.isTablet()) {
                    // The focus ring is placed on the top centre of the generate button; on phones
                    // it is raised by a further tip_size.
                    content_offset = new Point(dayChooseRect.centerX(), dayChooseRect.top);
                    content_size = new Size(fs_size, fs_size);
                    text_offset = new Point(-(_generateBetButton.getWidth() / 2), -(_generateBetButton.getHeight() + (_generateBetButton.getHeight() / 2)));
                    textSize = -1;
                    direction = -1;
                    maxWidth = _generateBetButton.getWidth();
                } else {
                    content_offset = new Point(dayChooseRect.centerX(), dayChooseRect.top - tip_size);
                    content_size = new Size(fs_size, fs_size);
                    text_offset = new Point(-(_generateBetButton.getWidth() / 2), -((int) (_generateBetButton.getHeight() * 2.5)));
                    direction = -1;
                    textSize = getResources().getInteger(R.integer.tooltip_default_text_size);
                    maxWidth = _generateBetButton.getWidth();
                }
                RadioTooltip speedFocus = new RadioTooltip(content_offset, content_size, getString(R.string.tooltip_game_move_mode_button), new Point(0, 0), text_offset, direction,
                        textSize, maxWidth);

                // Acelerometro construtor
                direction = -1;
                int tx = 0, ty = 0;
                if (_screen.isTablet()) {
                    // The centre text sits left of centre: on tablets x is a quarter and y half
                    // the display, on phones 3/10 each; a 1080x1920 phone gives (324, 576).
                    tx = (_displayWidth / 2) - (_displayWidth / 4);
                    ty = _displayHeight / 2;
                } else {
                    tx = (_displayWidth / 2) - (_displayWidth / 5);
                    ty = (_displayHeight / 2) - (_displayHeight / 5);
                }
                Point center_offset = new Point(tx, ty);
                content_size = new Size(0, 0);
                content_offset = new Point(0, 0);
                text_offset = new Point(0, 0);
                maxWidth = _displayWidth / 2;
                TextOnlyTooltip speedConstructor = new TextOnlyTooltip(center_offset, content_size, getString(R.string.tooltip_game_move_mode_center_text), content_offset, text_offset,
                        direction, -1, maxWidth);

                speedModeToolTips.add(speedFocus);
                speedModeToolTips.add(speedConstructor);


            }
            return;
        } else if (_soundPanelLayout.getVisibility() == View.VISIBLE) {
            // Sound tooltips are built once; later help taps reuse the list.
            if (!soundModeToolTips.isEmpty()) {
                return;
            }

            Rect dayChooseRect = new Rect();
            _generateBetButton.getGlobalVisibleRect(dayChooseRect);
            Point content_offset;
            Point text_offset;
            Size content_size;
            int tip_size = (int) DimensionsHelper.convertDpToPixelWithDensity(10, _screen);
            int fs_size = (int) DimensionsHelper.convertDpToPixelWithDensity(25, _screen);
            int textSize = getResources().getInteger(R.integer.tooltip_default_text_size);
            int direction = 0;
            int maxWidth = -1;
            // Focus area
            if (_screen.isTablet()) {
                content_offset = new Point(dayChooseRect.centerX(), dayChooseRect.top);
                content_size = new Size(fs_size, fs_size);
                text_offset = new Point(-(_generateBetButton.getWidth() / 2), -(_generateBetButton.getHeight() + (_generateBetButton.getHeight() / 2)));
                direction = -1;
                textSize = -1;
                maxWidth = _generateBetButton.getWidth();
            } else {
                content_offset = new Point(dayChooseRect.centerX(), dayChooseRect.top - tip_size);
                content_size = new Size(fs_size, fs_size);
                text_offset = new Point(-(_generateBetButton.getWidth() / 2), -((int) (_generateBetButton.getHeight() * 2.5)));
                direction = -1;
                maxWidth = _generateBetButton.getWidth();
            }
            RadioTooltip soundFocus = new RadioTooltip(content_offset, content_size, getString(R.string.tooltip_game_sound_mode_button), new Point(0, 0), text_offset, direction, textSize,
                    maxWidth);

            int tx = 0, ty = 0;
            if (_screen.isTablet()) {
                tx = (_displayWidth / 2) - (_displayWidth / 4);
                ty = _displayHeight / 2;
            } else {
                tx = (_displayWidth / 2) - (_displayWidth / 5);
                ty = (_displayHeight / 2) - (_displayHeight / 5);
            }
            Point center_offset = new Point(tx, ty);
            content_size = new Size(0, 0);
            content_offset = new Point(0, 0);
            text_offset = new Point(0, 0);
            // Half the display width, for example 540 pixels on a 1080-pixel-wide screen.
            maxWidth = (_displayWidth / 4) * 2;
            TextOnlyTooltip soundConstructor = new TextOnlyTooltip(center_offset, content_size, getString(R.string.tooltip_game_sound_mode_center_text), content_offset, text_offset,
                    direction, -1, maxWidth);

            // The sound list holds the centre text before the focus ring, the reverse of the speed
            // list's order.
            soundModeToolTips.add(soundConstructor);
            soundModeToolTips.add(soundFocus);
        }
    }

    @Override
    public ArrayList<Tooltip> getHelpTooltips() {
        ArrayList<Tooltip> tip = null;
        if (_inPlayMode) {
            if (_viewPagerDetailPosition < 5)
                tip = playModeGeneralPagesToolTips;
            else if (_viewPagerDetailPosition == 6) {
                if (totalCards() > 7) {
                    tip = playModeSomToolTips;
                    DLog.d("teste", "tooltip som");
                } else {
                    tip = playModeSmToolTips;
                    DLog.d("teste", "tooltip sm");
                }
            } else {
                tip = playModeSmToolTips;
                DLog.d("teste", "tooltip sm else");
            }
        } else {
            if (_speedPanelLayout.getVisibility() == View.VISIBLE)
                tip = speedModeToolTips;
            else if (_soundPanelLayout.getVisibility() == View.VISIBLE)
                tip = soundModeToolTips;
            else
                tip = super.getHelpTooltips();
        }

        return tip;
    }

    /**
     * Returns the bottom area to the card grid: both generation modes are cancelled, the options
     * panel is hidden, and the bet button, day choice and grid come back with no mode selected.
     */
    private void showNormalBetViews() {
        cancelSpeedGeneration();
        cancelSoundGeneration();

        _cancelGenerate.setSelected(false);
        _betNormalOptions.setVisibility(View.GONE);
        _betNowButton.setVisibility(View.VISIBLE);
        _dayChooseLayout.setVisibility(View.VISIBLE);
        _gridView.setVisibility(View.VISIBLE);
        _soundPanelLayout.setVisibility(View.GONE);
        _speedPanelLayout.setVisibility(View.GONE);

        _betNormal.setSelected(false);
        _betSound.setSelected(false);
        _betSpeed.setSelected(false);
    }


    /**
     * Settings are applied to the helper first so generation uses the latest bet shape. Sound and
     * speed act as toggles on the generate button's selected state: the first tap starts a timed
     * run, a second tap finishes it early and generates from the seed collected so far.
     */
    private void generateNewNumbers() {

        updateBetHelperSettings();

        final byte[] seed;
        switch (_currentOption) {
            case SOUND:
                if (!_generateBetButton.isSelected()) {
                    try {
                        // A failed recording start is only logged; the timer still runs and the
                        // bars follow whatever getAudioVolume returns.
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
                } else {
                    _cancelGenerate.setSelected(true);
                    _cancelGenerate.performClick();
                }

                break;
            case SPEED:
                if (!_generateBetButton.isSelected()) {

                    // Old samples are cleared so the graph shows only this run; the accelerometer
                    // is registered at the game rate.
                    seriesX.resetData(new GraphViewDataInterface[0]);
                    seriesY.resetData(new GraphViewDataInterface[0]);
                    seriesZ.resetData(new GraphViewDataInterface[0]);

                    _gridView.setVisibility(View.GONE);
                    _speedPanelLayout.setVisibility(View.VISIBLE);

                    _speedMessage.setVisibility(View.INVISIBLE);
                    _speedTimeLayout.setVisibility(View.VISIBLE);
                    _sensorManager.registerListener(this, _accelerometer, SensorManager.SENSOR_DELAY_GAME);
                    _cancelGenerate.setSelected(false);
                    _generateBetButton.setSelected(true);
                    _generateBetButton.setText(getString(R.string.stop_label));
                    _speedRunning = true;
                    _speedTimer.start();

                    enableRandomOpt(false);
                } else {
                    _cancelGenerate.setSelected(true);
                    _cancelGenerate.performClick();
                }

                break;
            case RANDOM:
                _gridView.setVisibility(View.VISIBLE);
                showNormalBetViews();
                // RANDOM passes no seed, so the draw does not depend on collected sensor or audio
                // data.
                seed = null;
                generateRandomNumbers(seed);
                break;
        }
    }

    /**
     * Called from several paths whether or not a run is active; it resets every speed widget,
     * unlocks interaction and unregisters the sensor listener.
     */
    private void cancelSpeedGeneration() {
        _isInteractionEnable = true;
        _screen.enableButtons();
        _speedTimer.cancel();
        _speedCurrentTime.setText("0s");
        _speedProgressBar.setProgress(0);

        _speedMessage.setVisibility(View.VISIBLE);
        _speedTimeLayout.setVisibility(View.INVISIBLE);
        _sensorManager.unregisterListener(this);
        seriesX.resetData(new GraphViewDataInterface[0]);
        seriesY.resetData(new GraphViewDataInterface[0]);
        seriesZ.resetData(new GraphViewDataInterface[0]);
        _generateBetButton.setSelected(false);
    }

    /**
     * Like the speed variant this runs with or without an active run; it always calls
     * stopRecording and returns the bars and progress to zero.
     */
    private void cancelSoundGeneration() {
        _isInteractionEnable = true;
        _screen.enableButtons();
        _speedMessage.setVisibility(View.INVISIBLE);
        moveBars(-1);
        _soundProgressBar.setProgress(0);
        _labelSound.setText(R.string.sound_gen_instructions);
        _soundMessage.setVisibility(View.VISIBLE);
        _soundTimeLayout.setVisibility(View.INVISIBLE);
        stopRecording();
        _soundTimer.cancel();
        _generateBetButton.setSelected(false);
    }

    private void updateBetHelperSettings() {
        // Without settings the helper keeps its current configuration, which starts as one simple
        // bet.
        if (_lastSettings != null) {
            _betHelper.setSimpleBet(_lastSettings.getIsSimple());
            _betHelper.setMultipleBet(_lastSettings.getIsMultiple());
            _betHelper.setNumberSimpleBets(_lastSettings.getSimpleBets());
            _betHelper.setBlindBet(_lastSettings.isBlind());
            _betHelper.setNumberMultipleBets(_lastSettings.getMultipleBets());
        }
    }

    /**
     * Creates three fresh series, each starting with one point at the origin, and adds them to the
     * graph with a scrollable window of 15 units starting at x 2.
     */
    private void initializeGraphViewForMovements() {
        seriesX = new GraphViewSeries("Xaxis", new GraphViewSeries.GraphViewSeriesStyle(getResources().getColor(R.color.green_axis_light), 3),
                new GraphViewData[]{new GraphViewData(0, 0.0d)});
        seriesY = new GraphViewSeries("Yaxis", new GraphViewSeries.GraphViewSeriesStyle(getResources().getColor(R.color.blue_axis_dark), 3),
                new GraphViewData[]{new GraphViewData(0, 0.0d)});
        seriesZ = new GraphViewSeries("Zaxis", new GraphViewSeries.GraphViewSeriesStyle(getResources().getColor(R.color.blue_axis_light), 3),
                new GraphViewData[]{new GraphViewData(0, 0.0d)});

        _graphView.setDrawBackground(false);
        _graphView.setTitle("");
        _graphView.setShowHorizontalLabels(false);
        _graphView.setShowVerticalLabels(false);

        _graphView.getGraphViewStyle().setNumVerticalLabels(3);
        _graphView.getGraphViewStyle().setGridColor(getResources().getColor(android.R.color.transparent));

        _graphView.addSeries(seriesX);
        _graphView.addSeries(seriesY);
        _graphView.addSeries(seriesZ);
        _graphView.setViewPort(2, 15);
        _graphView.setScrollable(true);

        _sensorManager = (SensorManager) _screen.getSystemService(Context.SENSOR_SERVICE);

        _accelerometer = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * The string is first tried as a file path; if no bitmap decodes, it is treated as a drawable
     * resource name in this package. Null or empty strings leave the background unchanged.
     */
    private void setLayoutBackground(String urlBackround) {
        Bitmap bitmap = null;

        if (urlBackround != null && !urlBackround.isEmpty()) {
            bitmap = BitmapFactory.decodeFile(urlBackround);

            if (bitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
                _imageBackground.setImageDrawable(bd);
            } else {
                int resId = getResources().getIdentifier(urlBackround, "drawable", _screen.getPackageName());
                _imageBackground.setImageResource(resId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == 4) {
                    Bundle extras = data.getExtras();

                    _betHelper = extras.getParcelable(PlayGameScreen.KEY_HELPER);
                    Parcelable parcelable = extras.getParcelable(PlayGameScreen.KEY_STATISTICS);

                    if (parcelable != null) {
                        _statistics = (GetStatisticsForEuroMillionsContainerData) parcelable;
                    }

                    // The grid adapter still holds the list it was built with, but its getView
                    // reads _euromillionsBetCards directly, so the refresh shows the returned
                    // cards.
                    _euromillionsBetCards = extras.getParcelableArrayList(PlayGameScreen.KEY_CARDS);
                    _euromillionsGridViewAdapter.notifyDataSetChanged();

                    updateValueUI(extras.getFloat(PlayGameScreen.KEY_VALUE));
                } else if (requestCode == BACKGROUND_REQUEST_CODE) {
                    if (data.hasExtra("-:BACKGROUND_RETURN_PHOTO:-")) {
                        String photoPath = data.getStringExtra("-:BACKGROUND_RETURN_PHOTO:-");
                        setLayoutBackground(photoPath);
                    }
                }
            }
        } else if (resultCode == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
            _screen.afterLogout();
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                _screen.dismissLoader();
            }
        };

        Handler handler = new Handler();
        handler.postDelayed(runnable, 200);

        _inPlayMode = false;

    }

    /**
     * Loads a favourite into the cards: blind bets, applied settings and quick pick are cleared,
     * and each card is filled from the entry at its index; a favourite with two entries fills
     * cards 0 and 1 and leaves cards 2 to 4 empty. The favourite id is then recorded in both
     * helper fields.
     */
    public void applyBetEntries(List<EuromillionsBetEntryData> betEntries, int favoriteBetId) {
        _screen.closeFavoritesSlideMenu();
        _betHelper.setBlindBet(false);
        areSettingsApplied = false;
        quickPick = false;
        _betHelper.clearBets();

        for (int i = 0; i < _euromillionsBetCards.size(); i++) {
            _betHelper.setCurrentMatrix(i);

            EuromillionsBetCard betCard = _euromillionsBetCards.get(i);
            betCard.resetSelectedNumbersAndStars();
            boolean hasBet = i < betEntries.size() && betEntries.get(i) != null;
            // if there is a bet choose this bet, otherwise reset
            if (hasBet) {
                selectNumbersAndStarsOnIndex(betCard, betEntries.get(i).getNumbers(), betEntries.get(i).getStars());
            } else {
                betCard.resetSelectedNumbersAndStars();
            }
        }

        if (!_screen.isTablet()) {
            // Update adapter
            _euromillionsPlayCardsAdapter = new EuromillionsPlayCardsAdapter(_screen.getSupportFragmentManager(), _euromillionsBetCards, _betHelper, _seedDigest.generateSeed(), som, sm);
            _viewPager.setAdapter(_euromillionsPlayCardsAdapter);
        }

        _euromillionsGridViewAdapter.notifyDataSetChanged();
        onUpdateValue(_betHelper.calculatePrice());

        _betHelper.setFavoriteBetKeyId(favoriteBetId);
        _betHelper.setCurrentFavoriteBetID(favoriteBetId);
    }

    /**
     * Precondition: the caller has already made this card current in the helper. Entries are
     * one-based strings while the helper uses zero-based indexes, so "7" clicks index 6.
     */
    private void selectNumbersAndStarsOnIndex(EuromillionsBetCard betCard, List<String> numbers, List<String> stars) {
        for (String stringNumber : numbers) {
            _betHelper.handleClickNumber(Integer.parseInt(stringNumber) - 1);
            betCard.incrementNumberOfNumbersSelected();
            _betHelper.calculatePrice();
        }
        for (String stringStar : stars) {
            _betHelper.handleClickStar(Integer.parseInt(stringStar) - 1);
            betCard.incrementNumberOfStarsSelected();
            _betHelper.calculatePrice();
        }
        // Mark the card's numbers and stars as selected or not
        for (EuromillionsNumber euromillionsNumber : betCard.getNumbers()) {
            euromillionsNumber.setIsSelected(numbers.contains(String.valueOf(euromillionsNumber.getNumber())));
        }
        for (EuromillionsStar star : betCard.getStars()) {
            star.setIsSelected(stars.contains(String.valueOf(star.getNumber())));
        }
    }


    @Override
    public int getTitleRscId() {
        return 0;
    }

    @Override
    public int getLogoRscId() {
        return R.drawable.action_bar_euromilhoes_logo;
    }

    @Override
    public int getFavoritesBackgroundRscId() {
        return R.drawable.gradient_favorites_euromillions;
    }

    @Override
    public int getFirstActionBarColorRscId() {
        return R.color.euromillions_bg_color;
    }

    @Override
    public int getSecondActionBarColorRscId() {
        return R.color.euromillions_bg_middle_color;
    }

    @Override
    public int getThirdActionBarColorRscId() {
        return R.color.euromillions_blue_tablet_light;
    }

    @Override
    public int getStackLevel() {
        return 1;
    }

    @Override
    public boolean menuSwipeEnable() {
        return false;
    }


    /**
     * A tap outside the open options list closes it and consumes the touch; taps while it is
     * fading out pass through. Every other touch returns false and is not consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && _betOptionsListView.getVisibility() == View.VISIBLE && !_betOptionsListViewIsFadingOut) {
            Rect moreOptionsRect = new Rect();
            _betOptionsListView.getGlobalVisibleRect(moreOptionsRect);

            int xOffset = (int) ev.getRawX();
            int yOffset = (int) ev.getRawY();

            if (!moreOptionsRect.contains(xOffset, yOffset)) {
                _moreOptionsButton.performClick();
                return true;
            }
        }

        return false;
    }


    /**
     * Negative progress empties every bar. Otherwise each bar gets a random drop of 0 to 24 from a
     * base that rises towards the middle: outer bars use progress, the next ones progress + 10,
     * the middle four progress + 18 with up to 6 added back. With progress 40, bar1 falls in 16 to
     * 40 and bar9 in 34 to 64.
     */
    private void moveBars(int progress) {
        Random rand = new Random();
        _bar1.setProgress(progress < 0 ? 0 : progress - rand.nextInt(25));
        _bar2.setProgress(progress < 0 ? 0 : progress - rand.nextInt(25));
        _bar3.setProgress(progress < 0 ? 0 : progress - rand.nextInt(25));
        _bar4.setProgress(progress < 0 ? 0 : progress - rand.nextInt(25));

        _bar5.setProgress(progress < 0 ? 0 : (progress + 10) - rand.nextInt(25));
        _bar6.setProgress(progress < 0 ? 0 : (progress + 10) - rand.nextInt(25));
        _bar7.setProgress(progress < 0 ? 0 : (progress + 10) - rand.nextInt(25) + rand.nextInt(7));
        _bar8.setProgress(progress < 0 ? 0 : (progress + 10) - rand.nextInt(25) + rand.nextInt(7));

        _bar9.setProgress(progress < 0 ? 0 : (progress + 18) - rand.nextInt(25) + rand.nextInt(7));
        _bar10.setProgress(progress < 0 ? 0 : (progress + 18) - rand.nextInt(25) + rand.nextInt(7));
        _bar11.setProgress(progress < 0 ? 0 : (progress + 18) - rand.nextInt(25) + rand.nextInt(7));
        _bar12.setProgress(progress < 0 ? 0 : (progress + 18) - rand.nextInt(25) + rand.nextInt(7));

        _bar13.setProgress(progress < 0 ? 0 : (progress + 10) - rand.nextInt(25) + rand.nextInt(7));
        _bar14.setProgress(progress < 0 ? 0 : (progress + 10) - rand.nextInt(25));
        _bar15.setProgress(progress < 0 ? 0 : progress - rand.nextInt(25));
        _bar16.setProgress(progress < 0 ? 0 : progress - rand.nextInt(25));
    }

    /**
     * The three day boxes act as a group where at most one is selected: tapping one toggles it and
     * clears the other two. Tapping Tuesday once gives _raffleDay 1, and tapping it again gives
     * -1.
     */
    private void setOnClickListenerForCheckButtons(View text, final int raffleDay) {
        OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_isInteractionEnable)
                    return;
                boolean allWeekSelected = (v == _bothCheck);
                boolean tuesdaySelected = (v == _tuesdayCheck);
                boolean fridaySelected = (v == _fridayCheck);

                if (allWeekSelected) {
                    _bothCheck.setSelected(!_bothCheck.isSelected());
                    _tuesdayCheck.setSelected(false);
                    _fridayCheck.setSelected(false);
                } else if (tuesdaySelected) {
                    _tuesdayCheck.setSelected(!_tuesdayCheck.isSelected());
                    _bothCheck.setSelected(false);
                    _fridayCheck.setSelected(false);
                } else if (fridaySelected) {
                    _fridayCheck.setSelected(!_fridayCheck.isSelected());
                    _tuesdayCheck.setSelected(false);
                    _bothCheck.setSelected(false);
                }

                if (allWeekSelected) {
                    _raffleDay = _bothCheck.isSelected() ? raffleDay : -1;
                } else if (tuesdaySelected) {
                    _raffleDay = _tuesdayCheck.isSelected() ? raffleDay : -1;
                } else if (fridaySelected) {
                    _raffleDay = _fridayCheck.isSelected() ? raffleDay : -1;
                }

                // After a day change the price is recalculated, doubled for both days, and the
                // phone pager is rebuilt from the current helper state.
                onUpdateValue(_betHelper.calculatePrice());
                if (!_screen.isTablet()) {
                    // Update adapter
                    _euromillionsPlayCardsAdapter = new EuromillionsPlayCardsAdapter(_screen.getSupportFragmentManager(), _euromillionsBetCards, _betHelper, _seedDigest.generateSeed(), som, sm);
                    _viewPager.setAdapter(_euromillionsPlayCardsAdapter);
                }

                showSmWarning();

                // Restores the favourite key id from the current favourite id, which generation
                // and clearing reset.
                _betHelper.setFavoriteBetKeyId(_betHelper.getCurrentFavoriteBetID());
            }
        };

        text.setOnClickListener(listener);
    }

    /**
     * Fills the cards from scratch. Simple bets fill the first N cards, each with the fortune
     * numbers plus enough draws to reach 5 numbers and 2 stars, skipping fortune and badluck
     * values; a multiple bet fills only card 0. With fortune numbers 7 and 23 and badluck 13, each
     * simple card gets 7, 23 and three draws from the rest.
     */
    private void generateRandomNumbers(byte[] seed) {
        _betHelper.clearBets();

        List<Integer> fortuneNumbers = new LinkedList<Integer>();
        List<Integer> badluckNumbers = new LinkedList<Integer>();

        List<Integer> fortuneStars = new LinkedList<Integer>();
        List<Integer> badluckStars = new LinkedList<Integer>();

        // Fortune and badluck numbers
        if (_fortuneNumbers != null) {

            if (_fortuneNumbers.getNumbers() != null) {
                for (String number : _fortuneNumbers.getNumbers().getFortune()) {
                    fortuneNumbers.add(Integer.parseInt(number));
                }
                for (String number : _fortuneNumbers.getNumbers().getBadluck()) {
                    badluckNumbers.add(Integer.parseInt(number));
                }
            }

            if (_fortuneNumbers.getStars() != null) {
                for (String number : _fortuneNumbers.getStars().getFortune()) {
                    fortuneStars.add(Integer.parseInt(number));
                }
                for (String number : _fortuneNumbers.getStars().getBadluck()) {
                    badluckStars.add(Integer.parseInt(number));
                }
            }
        }

        // Every card is reset and made current before filling, so cards that get no bet end up
        // empty.
        for (int i = 0; i < _euromillionsBetCards.size(); i++) {
            EuromillionsBetCard bet = _euromillionsBetCards.get(i);
            bet.resetSelectedNumbersAndStars();
            List<EuromillionsNumber> numbers = bet.getNumbers();
            List<EuromillionsStar> stars = bet.getStars();
            List<Integer> betNumbers;
            List<Integer> betStars;

            _betHelper.setCurrentMatrix(i);

            // Generate number based on Simple Bet & Multiple Bet
            betNumbers = new ArrayList<Integer>();
            betStars = new ArrayList<Integer>();

            // If neither a simple nor a multiple bet was generated, no card receives numbers.
            if (_betHelper.hasGeneratedSimpleBet() || _betHelper.hasGeneratedMultipleBet()) {
                if (_betHelper.hasGeneratedSimpleBet() && i < _betHelper.getNumberSimpleBets()) {
                    betNumbers.addAll(fortuneNumbers);
                    betStars.addAll(fortuneStars);

                    // Generate a collection of numbers representing our bet
                    betNumbers.addAll(NumberUtils.select(5 - fortuneNumbers.size(), seed).from(1).to(Constants.GameConstants.EUROMILLIONS_NUMBER_COUNT).ignore(fortuneNumbers).ignore(badluckNumbers).generate());

                    // Generate a collection of stars representing our bet
                    betStars.addAll(NumberUtils.select(2 - fortuneStars.size(), seed).from(1).to(Constants.GameConstants.EUROMILLIONS_STAR_COUNT).ignore(fortuneStars).ignore(badluckStars).generate());
                } else if (_betHelper.hasGeneratedMultipleBet() && i == 0) {
                    MultipleBetsOption multipleBetNum = EuromillionsSettingsDialogFragment.generateMultipleBet(_betHelper.getNumberMultipleBets(), _seedDigest.generateSeed(), fortuneNumbers, badluckNumbers, fortuneStars, badluckStars);

                    // No valid multiple bet could be generated from the fortune configuration
                    if (multipleBetNum == null) {
                        SCAlertDialogFragment.newInstance(_screen.getString(R.string.jscl_app_default_title), _screen.getString(R.string.numbers_configuration_invalid_for_random_generation), -1)
                                .show(_screen.getSupportFragmentManager(), "");
                    } else {
                        betNumbers = multipleBetNum.getNumbers();
                        betStars = multipleBetNum.getStars();
                    }
                }
            }

            // The card's number and star lists are indexed by value minus one, so value 1 is
            // position 0; the helper takes the same zero-based index.
            for (int number : betNumbers) {
                _betHelper.handleClickNumber(number - 1);
                bet.incrementNumberOfNumbersSelected();
                numbers.get(number - 1).setIsSelected(true);
            }

            for (int star : betStars) {
                _betHelper.handleClickStar(star - 1);
                bet.incrementNumberOfStarsSelected();
                stars.get(star - 1).setIsSelected(true);
            }
        }

        _euromillionsGridViewAdapter.notifyDataSetChanged();

        // The seed digest is reset so the next sound or speed run starts from fresh data.
        _seedDigest.reset();

        if (!_screen.isTablet()) {
            // Update adapter
            _euromillionsPlayCardsAdapter = new EuromillionsPlayCardsAdapter(_screen.getSupportFragmentManager(), _euromillionsBetCards, _betHelper, _seedDigest.generateSeed(), som, sm);
            _viewPager.setAdapter(_euromillionsPlayCardsAdapter);
        }

        onUpdateValue(_betHelper.calculatePrice());

        // A fresh draw is no longer a saved favourite, so the current favourite id is cleared.
        _betHelper.clearCurrentFavoriteBetID();
    }

    /**
     * Resets the cards, settings, quick pick, day boxes and price. The dashboard request then
     * selects the next draw's day box again once it answers. With updateCards false, the grid and
     * pager are not refreshed.
     */
    private void clearBets(boolean updateCards) {

        _betHelper.setBlindBet(false);

        // reset settings
        _lastSettings = new SettingsEntity(true, false, 1, 0, false);
        quickPick = false;
        _bothCheck.setSelected(false);
        _tuesdayCheck.setSelected(false);
        _fridayCheck.setSelected(false);

        executeGetDashboardRequest();
        updateValueUI(0);
        _raffleDay = -1;

        _betHelper.clearBets();

        for (EuromillionsBetCard bet : _euromillionsBetCards) {
            List<EuromillionsNumber> numbers = bet.getNumbers();
            List<EuromillionsStar> stars = bet.getStars();
            bet.resetSelectedNumbersAndStars();

            for (EuromillionsNumber euromillionsNumber : numbers) {
                euromillionsNumber.setIsSelected(false);
            }

            for (EuromillionsStar star : stars) {
                star.setIsSelected(false);
            }
        }

        if (updateCards) {
            _euromillionsGridViewAdapter.notifyDataSetChanged();
            // The pager exists only on phones, so tablets skip rebuilding it.
            if (_viewPager != null) {
                _euromillionsPlayCardsAdapter = new EuromillionsPlayCardsAdapter(_screen.getSupportFragmentManager(), _euromillionsBetCards, _betHelper, _seedDigest.generateSeed(), som, sm);
                _viewPager.setAdapter(_euromillionsPlayCardsAdapter);
            }
        }

        _betHelper.clearCurrentFavoriteBetID();
    }

    /**
     * Anonymous users have no fortune numbers, so the option applies at once; logged-in users
     * first load their numbers, and the response applies the option.
     */
    private void optionPressed(final View v) {
        // logged-in users load their fortune numbers before the option is applied
        if (_screen.isNotLoggedIn()) {
            _canGenerateNewNumbers = true;
            _fortuneNumbers = null;
            optionAction(v);
        } else {
            executeGetEuromillionsFortuneNumbersRequest(false, v);
        }
    }

    private void optionAction(View v) {

        // When generation is allowed, switching between sound and speed cancels the other run
        // first, then the matching panel is shown in place of the grid. NORMAL maps to RANDOM and
        // generates immediately; the other modes wait for the generate button.
        if (_canGenerateNewNumbers) {
            boolean isSpeed = v.getId() == _betSpeed.getId();
            boolean isSound = v.getId() == _betSound.getId();
            boolean isNormal = v.getId() == _betNormal.getId();

            if (isSound && _betSpeed.isSelected()) {
                cancelSpeedGeneration();
                _labelSound.setText(R.string.sound_gen_instructions);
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

            if (!_screen.isTablet())
                _dayChooseLayout.setVisibility(View.INVISIBLE);

            _cancelGenerate.setText(_screen.getString(R.string.cancel_label));
            _betNormalOptions.setVisibility(View.VISIBLE);
            _betNowButton.setVisibility(View.INVISIBLE);
            _gridView.setVisibility(View.GONE);

            _currentOption = isSound ? GameOption.SOUND : isSpeed ? GameOption.SPEED : GameOption.RANDOM;

            if (isNormal)
                generateNewNumbers();
        } else if (!_screen.isNotLoggedIn()) {
            executeGetEuromillionsFortuneNumbersRequest(false, null);
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each sample feeds the seed digest raw and is drawn scaled by 30 on tablets or 1 on
        // phones. The graph scrolls to the newest point, and the x position advances by one per
        // event.
        if (_speedRunning) {
            int factor = 30;
            if (!_screen.isTablet())
                factor = 1;
            _seedDigest.update(event.values[0], event.values[1], event.values[2]);
            seriesZ.appendData(new GraphViewData(GRAPH_VIEW_SCROLLER_VALUE, (event.values[0] * factor)), false, GRAPH_VIEW_SCROLLER_VALUE);
            seriesY.appendData(new GraphViewData(GRAPH_VIEW_SCROLLER_VALUE, (event.values[1] * factor) + ADJUST_Y_VALUE), false, GRAPH_VIEW_SCROLLER_VALUE);
            seriesX.appendData(new GraphViewData(GRAPH_VIEW_SCROLLER_VALUE, (event.values[2] * factor)), false, GRAPH_VIEW_SCROLLER_VALUE);

            _graphView.scrollToEnd();
            GRAPH_VIEW_SCROLLER_VALUE++;
        }
    }

    /**
     * Both days doubles the helper's price; for example 2.5 becomes 5.0. The grid is refreshed so
     * the codes cell picks up the new counters.
     */
    public void onUpdateValue(float value) {
        float updatedValue = (_raffleDay == 0) ? value * 2 : value;
        updateValueUI(updatedValue);
        _euromillionsGridViewAdapter.notifyDataSetChanged();
    }

    private void updateValueUI(float value) {
        // Does nothing unless this fragment is the screen's current one, so a late request
        // callback cannot overwrite the value shown by another screen.
        if (_screen.getCurrentFragment() instanceof GameEuromillionsFragment) {
            _betValue = value;
            String result = AmountFormatter.format(value);
            if (!_screen.isTablet()) {
                _betValueTextView.setText(result);
                _betValueTextView.setTag(Float.valueOf(value));
            } else {
                _screen.setBetValueForTablet(result);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (!_isInteractionEnable)
            return false;

        boolean keyWasHandled = false;

        if (_betOptionsListView.getVisibility() == View.VISIBLE) {
            keyWasHandled = true;
            _moreOptionsButton.performClick();
        } else if (_inPlayMode) {
            keyWasHandled = true;

            _soundTimer.cancel();
            _speedTimer.cancel();

            // On phones the open card gets its own back handling before the pager is hidden and
            // the grid comes back.
            if (!_screen.isTablet()) {
                EuromillionsPlayCardsAdapter playCardAdapter = (EuromillionsPlayCardsAdapter) _viewPager.getAdapter();
                BaseFragment fgmAux = playCardAdapter.getFragment(_viewPager.getCurrentItem());
                fgmAux.onBackPressed();
                _euroMillionsPlayLayout.setVisibility(View.GONE);
            }

            _euromillionsGridViewAdapter.notifyDataSetChanged();
            _euroMillionsLayout.setVisibility(View.VISIBLE);
            _inPlayMode = false;
        } else {
            keyWasHandled = super.onBackPressed();
        }

        return keyWasHandled;

    }


    public void removeFavorite(RemoveEuromillionsFavouriteKeyRequest data) {
        // The request is kept for a login retry and cleared on success; a null request is ignored.
        if (data != null) {
            _removeFavoriteRequest = data;

            addRequest(WebRequestsContainer.getInstance().getEuromillionsRequests().removeEuromillionsFavouriteKey(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.REMOVE_FAVORITE_REQUEST_ID.ordinal()), data, new RequestListener<Void>() {

                @Override
                public void onRequestSuccess(Void response) {
                    _removeFavoriteRequest = null;
                }
            }), Constants.RequestsEnum.REMOVE_FAVORITE_REQUEST_ID.ordinal(), true);
        }
    }

    @Override
    public boolean onUserLogin(boolean state) {
        _screen.setLoggedInMode(state);

        // Favourites are fetched after login only if none were loaded before.
        if (state && _favorites == null) {
            executeGetEuromillionsFavouritesRequest();
        }

        _screen.updateView(this);

        return super.onUserLogin(state);
    }

    public void setStatisticsListener(IEuroStatisticsRequestListener statisticsListener) {
        _statisticsListener = statisticsListener;
    }

    /**
     * Keeps card order but drops cards with nothing selected, so if only cards 0 and 2 are filled,
     * the result has two entries and the second one comes from card 2.
     */
    private List<EuromillionsEntry> getBetEntries() {
        List<EuromillionsEntry> entries = new ArrayList<EuromillionsEntry>();

        for (int i = 0; i < _euromillionsBetCards.size(); i++) {
            EuromillionsBetCard bet = _euromillionsBetCards.get(i);
            // only cards with a selection become entries
            if (bet.getNumberOfNumbersSelected() > 0 || bet.getNumberOfStarsSelected() > 0) {
                entries.add(new EuromillionsEntry(bet.getNumbersAsStrings(), bet.getStarsAsStrings()));
            }
        }

        return entries;
    }

    @Override
    public void onDestroy() {
        if (favoritesAdapter != null) {
            favoritesAdapter.resetAnimations();
        }
        super.onDestroy();
    }

    /**
     * Builds the options list entries in display order. Most actions close the list through its
     * button, while the prize-plan entry leaves it open.
     */
    private void createBetOptions() {
        _betOptions = new LinkedList<BetOption>();

        _betOptions.add(new BetOption(getString(R.string.label_options_fortune_number), R.drawable.icon_fortune_number, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag blocks repeated taps for ERROR_TIMEOUT milliseconds; the request runs
                // as a screen entry, so it reports the fortune configuration instead of generating
                // numbers.
                if (!_fortuneNumbersClicked) {
                    _fortuneNumbersClicked = true;
                    _moreOptionsButton.performClick();
                    executeGetEuromillionsFortuneNumbersRequest(true, null);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            _fortuneNumbersClicked = false;

                        }
                    }, ERROR_TIMEOUT);
                }

            }
        }));

        _betOptions.add(new BetOption(getString(R.string.label_options_prize_plan), R.drawable.icon_prizes_em, new OnClickListener() {

            @Override
            public void onClick(View v) {
                executeGetBackOfficeContentRequestPrize();
            }
        }));

        _betOptions.add(new BetOption(getString(R.string.label_options_extract_em), R.drawable.icon_terms, new OnClickListener() {

            @Override
            public void onClick(View v) {
                executeGetBackOfficeContentRequest(BackOfficeContentId.EM_EXTRATO_REGULAMENTO, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
                _moreOptionsButton.performClick();
            }
        }));

        _betOptions.add(new BetOption(getString(R.string.label_options_add_to_favorites), R.drawable.icon_favoritos_small_euromilhoes, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is closed before validation so any alert appears over the game. Blind
                // bets are refused because their numbers are hidden.
                _moreOptionsButton.performClick();

                if (!_betHelper.overallValidate(_screen)) {
                    _screen.showAlertDialog(null, _betHelper.getErrorMessage(), 0);
                    return;
                }

                if (_betHelper.hasGeneratedBlindBet()) {
                    showAlertDialog(null, getString(R.string.cannot_save_blind_bet), 0);
                    return;
                }

                tryAddFavoriteAddDialog();
            }
        }));

        _betOptions.add(new BetOption(getString(R.string.label_options_change_image), R.drawable.icon_camera_em, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(_screen, BackgroundImageScreen.class);
                startActivityForResult(i, BACKGROUND_REQUEST_CODE);
                _moreOptionsButton.performClick();
            }
        }));

        _betOptions.add(new BetOption(getString(R.string.label_options_clean), R.drawable.icon_clean_game, new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearBets(true);
                areSettingsApplied = false;
                _moreOptionsButton.performClick();
            }
        }));
    }

    /**
     * Opens the add-favourite dialog with the current entries, price and codes data, or asks for
     * login first with a retry id that returns here.
     */
    private void tryAddFavoriteAddDialog() {
        if (_screen.isNotLoggedIn()) {
            _screen.executeLoginWithRetryPending(Constants.RequestsEnum.DIALOG_ADD_FAVORITE_OPT_CLICK_ID.ordinal());
        } else {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag(DIALOG_FAVORITE_TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            EuromillionsGameData gameData = new EuromillionsGameData();
            List<EuromillionsEntry> entries = getBetEntries();
            gameData.setEntries(entries);
            gameData.setQuickPick(quickPick);
            gameData.setPrice(new BigDecimal(Float.toString(_betValue)));
            gameData.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsEuromillions(entries));
            gameData.setSm(sm);
            gameData.setSom(som);

            AddFavoriteEuromillionsDialogFragment.newInstance(gameData).show(ft, DIALOG_FAVORITE_TAG);


        }
    }

    /**
     * Each row is a single TextView holding the option's icon and name; the click listener is
     * attached to the row view itself.
     */
    private class BetOptionsAdapter extends ArrayAdapter<BetOption> {

        public BetOptionsAdapter(Context context, List<BetOption> options) {
            super(context, 0, options);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BetOption option = getItem(position);

            BetOptionHolder holder;

            if (convertView == null) {
                convertView = _screen.getLayoutInflater().inflate(R.layout.bet_option, null);
                holder = new BetOptionHolder();
                holder.tv = (TextView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (BetOptionHolder) convertView.getTag();
            }

            holder.tv.setCompoundDrawablesWithIntrinsicBounds(option.getImgRsc(), 0, 0, 0);
            holder.tv.setText(option.getName());
            // Icon padding is 15 dp converted to pixels so spacing scales with density.
            holder.tv.setCompoundDrawablePadding((int) DimensionsHelper.convertDpToPixel(15, _screen));

            convertView.setOnClickListener(option.getOnClickListener());

            return convertView;
        }

        private class BetOptionHolder {
            TextView tv;
        }
    }


    /**
     * Shows the five cards plus one extra cell at ICON_POSITION that holds the codes counters
     * instead of a card.
     */
    private class EuromillionsGridViewAdapter extends ArrayAdapter<EuromillionsBetCard> {

        public EuromillionsGridViewAdapter(Context context, List<EuromillionsBetCard> euromillionsBetCards) {
            super(context, 0, euromillionsBetCards);

        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EuromillionsBetCard bet = null;

            // Position 5 is the codes cell and has no card, so bet stays null there.
            if (position < 5) {
                bet = _euromillionsBetCards.get(position);
            }

            EuromillionsGridViewHolder holder;

            if (convertView == null) {
                convertView = _screen.getLayoutInflater().inflate(R.layout.euromillions_small_grid, null);
                // The height is set only when a row is inflated; reused rows keep the height they
                // were created with.
                convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GRID_CHILD_HEIGHT));

                holder = new EuromillionsGridViewHolder();
                holder.numbersCardView = (CardView) convertView.findViewById(R.id.euromillions_small_grid_v2_numbers_card_view);
                holder.starsCardView = (CardView) convertView.findViewById(R.id.euromillions_small_grid_v2_stars_card_view);
                holder.som = (TextView) convertView.findViewById(R.id.euromillions_small_grid_som);
                holder.sm = (TextView) convertView.findViewById(R.id.euromillions_small_grid_sm);
                holder.codes = (TextView) convertView.findViewById(R.id.euromillions_small_grid_sm_som_codes);
                holder.codes_label = (TextView) convertView.findViewById(R.id.euromillions_small_grid_sm_som_codes_label);
                holder.starSeparator = (ImageView) convertView.findViewById(R.id.euromillions_star_separator);

                holder.numbersCardView.setNumberOfColumns(8);
                holder.numbersCardView.setNumberOfNumbers(Constants.GameConstants.EUROMILLIONS_NUMBER_COUNT);
                holder.numbersCardView.setSelectionRadius(getResources().getInteger(R.integer.small_card_item_radius_size));
                holder.numbersCardView.setFontSize(getResources().getInteger(R.integer.small_card_number_text_size));
                holder.numbersCardView.setSelectionStyle(SelectionStyle.SELECTION_STYLE_NORMAL);

                holder.starsCardView.setNumberOfColumns(8);
                holder.starsCardView.setNumberOfNumbers(Constants.GameConstants.EUROMILLIONS_STAR_COUNT);
                holder.starsCardView.setSelectionRadius(getResources().getInteger(R.integer.small_card_item_radius_size));
                holder.starsCardView.setFontSize(getResources().getInteger(R.integer.small_card_number_text_size));
                holder.starsCardView.setSelectionStyle(SelectionStyle.SELECTION_STYLE_STAR);

                convertView.setTag(holder);
            } else {
                holder = (EuromillionsGridViewHolder) convertView.getTag();
            }

            // A card's numbers are hidden when blind bets were generated and the card got one:
            // with 3 simple bets, cards 0 to 2 are hidden; with a multiple bet, only card 0.
            boolean useBlindBet = _betHelper.hasGeneratedBlindBet() && ((_betHelper.hasGeneratedSimpleBet() && position < _betHelper.getNumberSimpleBets()) || (_betHelper.hasGeneratedMultipleBet() && position == 0));

            if (bet != null) {
                holder.numbersCardView.setSelectedNumbers(BetHelper.getNumbersSelected(bet.getNumbers()));
                holder.starsCardView.setSelectedNumbers(BetHelper.getNumbersSelected(bet.getStars()));
                holder.numbersCardView.setHideCardNumbers(useBlindBet);
                holder.starsCardView.setHideCardNumbers(useBlindBet);
                holder.numbersCardView.invalidate();
                holder.starsCardView.invalidate();
            }

            final View finalV = convertView;
            // The card-detail tooltip anchors to cell 1 on phones and cell 0 on tablets; the
            // listener removes itself only after it runs while the fragment is visible.
            if (position == (!_screen.isTablet() ? 1 : 0)) {
                convertView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isVisible()) {
                            Rect dayChooseRect = new Rect();
                            finalV.getGlobalVisibleRect(dayChooseRect);
                            // The anchor sits halfway between the cell's top and centre.
                            int half_dist = (dayChooseRect.centerY() - dayChooseRect.top) / 2;
                            Point initial = new Point(dayChooseRect.centerX(), dayChooseRect.centerY() - half_dist);
                            Size content_size;
                            Point content_offset;
                            Point text_offset;
                            int direction;
                            int maxWidth = -1;

                            int tip_size = (int) DimensionsHelper.convertDpToPixel(25, _screen);
                            content_size = new Size(tip_size, tip_size);
                            text_offset = new Point(0, 0);
                            if (_screen.isTablet()) {
                                content_offset = new Point(tip_size, -tip_size);
                                direction = 0;
                            } else {
                                content_offset = new Point(-(_displayWidth / 3), ((tip_size * 3) / 5) * -4);
                                direction = 2;
                                maxWidth = (_displayWidth / 3) * 2;
                            }

                            cardDetailGameTip = new RadioTooltip(initial, content_size, getString(R.string.tooltip_game_card_detail), text_offset, content_offset, direction,
                                    -1, maxWidth);

                            finalV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
            }
            if (position == ICON_POSITION) {
                // When the chosen day differs from the next draw's day, the som state depends on
                // which contests are active; otherwise only the current contest counts. Each case
                // sets the som code total that the counter below adds up.
                if (_raffleDay != -1 && _raffleDay != currentRaffleDay) {
                    if (_raffleDay == 0) {
                        if (som.isCurrentActive() && !som.isNextActive()) {
                            holder.som.setVisibility(View.VISIBLE);
                            som.setTotalCodes(_betHelper.getSomSmCounter(false));
                        } else if (!som.isCurrentActive() && som.isNextActive()) {
                            holder.som.setVisibility(View.VISIBLE);
                            som.setTotalCodes(_betHelper.getSomSmCounter(false));
                            showNextContest = true;
                        } else if (som.isCurrentActive() && som.isNextActive()) {
                            holder.som.setVisibility(View.VISIBLE);
                            som.setTotalCodes(_betHelper.getSomSmCounter(true));
                        } else {
                            holder.som.setVisibility(View.GONE);
                            som.setTotalCodes(0);
                        }
                    } else {
                        if (som.isNextActive()) {
                            holder.som.setVisibility(View.VISIBLE);
                            som.setTotalCodes(_betHelper.getSomSmCounter(false));
                            showNextContest = true;
                        } else {
                            holder.som.setVisibility(View.GONE);
                            som.setTotalCodes(0);
                        }
                    }


                } else {
                    if (som.isCurrentActive()) {
                        holder.som.setVisibility(View.VISIBLE);
                        som.setTotalCodes(_betHelper.getSomSmCounter(false));
                    } else {
                        holder.som.setVisibility(View.GONE);
                        som.setTotalCodes(0);
                    }
                }
                // sm codes are counted for both contests when both days are chosen; the shown
                // total is the sum, for example 2 sm codes and 0 som codes show "2".
                sm.setTotalCodes(_betHelper.getSomSmCounter(_raffleDay == 0));
                holder.codes.setText(String.valueOf(sm.getTotalCodes() + som.getTotalCodes()));

                holder.som.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSomSmDialog(som, showNextContest);
                    }
                });
                holder.sm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showSomSmDialog(sm, false);
                    }
                });
                // The codes cell hides the card drawings and shows only the counters.
                holder.numbersCardView.setVisibility(View.INVISIBLE);
                holder.starsCardView.setVisibility(View.INVISIBLE);
                holder.starSeparator.setVisibility(View.INVISIBLE);
            } else {
                // Card cells hide the counter widgets and show the drawings again, since a
                // recycled view may come from the codes cell; the drawings are display-only and do
                // not take clicks.
                holder.starSeparator.setVisibility(View.VISIBLE);
                holder.som.setVisibility(View.GONE);
                holder.sm.setVisibility(View.GONE);
                holder.codes.setVisibility(View.GONE);
                holder.codes_label.setVisibility(View.GONE);
                holder.numbersCardView.setVisibility(View.VISIBLE);
                holder.starsCardView.setVisibility(View.VISIBLE);
                holder.numbersCardView.setEnabled(false);
                holder.numbersCardView.setClickable(false);
                holder.starsCardView.setEnabled(false);
                holder.starsCardView.setClickable(false);
            }

            holder.starsCardView.setVerticalScrollBarEnabled(false);
            holder.numbersCardView.setVerticalScrollBarEnabled(false);

            return convertView;
        }

        @Override
        public int getCount() {
            // One extra item beyond the cards makes room for the codes cell.
            return super.getCount() + 1;
        }

        public class EuromillionsGridViewHolder {
            public CardView numbersCardView;
            public CardView starsCardView;
            public TextView som;
            public TextView sm;
            public TextView codes;
            public TextView codes_label;
            public ImageView starSeparator;
        }
    }

    private void showSmWarning() {
        // Nothing is shown until the dashboard has supplied the next extraction date.
        if (_nextExtractionDate == null) {
            return;
        }

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(calendarNow.getTime());

        Calendar calendarExtraction = Calendar.getInstance();
        calendarExtraction.setTime(_nextExtractionDate);

        // The warning appears when Tuesday or both days are chosen, today is Wednesday to Friday,
        // and the next extraction is on a Friday.
        if ((_bothCheck.isSelected() || _tuesdayCheck.isSelected()) &&
                ((calendarNow.get(Calendar.DAY_OF_WEEK) >= Calendar.WEDNESDAY) && (calendarNow.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY)) &&
                (calendarExtraction.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)) {
            _screen.showAlertDialog(null, _screen.getString(R.string.warning_sm), -1);
        }

    }

    /**
     * Any earlier codes dialog is removed in the same transaction before a new one is shown.
     */
    private void showSomSmDialog(Raffle raffle, boolean showNext) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog_som_sm");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        SmSomDialog smSomDialog = SmSomDialog.newInstance(raffle, showNext);
        smSomDialog.show(ft, "dialog_som_sm");
    }

    /**
     * Holds one fragment per card in a fixed array of totalCards() slots, created on first
     * request. The helper's simple, multiple and count state is copied when the adapter is built,
     * which is why callers build a new adapter after each change.
     */
    public class EuromillionsPlayCardsAdapter extends FragmentStatePagerAdapter {

        private BaseFragment[] _fragments;
        private List<EuromillionsBetCard> _betCards;
        private EuromillionsBetHelper _betHelper;
        private byte[] _seed;
        private boolean _hasGeneratedSimple;
        private boolean _hasGeneratedMultiple;
        private int _numberSimpleBets;

        public EuromillionsPlayCardsAdapter(FragmentManager fm, List<EuromillionsBetCard> bets, EuromillionsBetHelper betHelper, byte[] seed, Som som, Sm sm) {
            super(fm);
            _fragments = new BaseFragment[totalCards()];
            _betCards = bets;
            _betHelper = betHelper;
            _hasGeneratedMultiple = betHelper.hasGeneratedMultipleBet();
            _hasGeneratedSimple = _betHelper.hasGeneratedSimpleBet();
            _numberSimpleBets = _betHelper.getNumberSimpleBets();
            _seed = seed;
        }

        @Override
        public Fragment getItem(int position) {

            // Uses the same blind-bet rule as the grid, but with the flags copied at construction.
            boolean hasBlindBet = _betHelper.hasGeneratedBlindBet() && ((_hasGeneratedSimple && position < _numberSimpleBets) || (_hasGeneratedMultiple && position == 0));

            List numberEntities = new LinkedList<>();
            List starEntities = new LinkedList<>();

            // Without loaded statistics the card fragments get empty occurrence lists.
            if (_statistics != null) {
                numberEntities.addAll(_statistics.getNumbers());
                starEntities.addAll(_statistics.getStars());
            }

            // Each card is moved up by 5 dp, converted to pixels.
            int displacement = (int) -DimensionsHelper.convertDpToPixel(5, _screen);
            if (_fragments[position] == null) {
                if (position < 5) {
                    _fragments[position] = PlayCardFragment.newInstance(_betCards.get(position), _betHelper, position, NumberOcurrenceEntity.createFrom(numberEntities), NumberOcurrenceEntity.createFrom(starEntities),
                            hasBlindBet, displacement, 0);
                }
            }


            return _fragments[position];
        }

        @Override
        public int getCount() {
            return _fragments.length;
        }

        /**
         * Returns null for a page whose fragment has not been created yet.
         */
        public BaseFragment getFragment(int position) {
            return _fragments[position];
        }

    }

    /**
     * Fixes the pager size at five; getHelpTooltips compares against it when choosing the som or
     * sm tooltips.
     */
    private int totalCards() {
        return 5;
    }

    /**
     * NORMAL is only the starting value; optionAction maps the normal button to RANDOM.
     */
    public enum GameOption {
        NORMAL,
        RANDOM,
        SOUND,
        SPEED
    }

}
