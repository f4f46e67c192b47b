/*
 * An activity that shows Totoloto bet cards as pages of a swipeable pager, keeps the displayed bet
 * price up to date, opens help tooltips for the page on screen and hands the edited cards back to
 * the caller. newIntent packs the cards, helper, statistics, raffle day, start position and seed
 * into extras. onCreate unpacks them before findViews builds the pager and shows the first price,
 * then addListeners builds the tooltips and click handlers. The OK button and back both return the
 * helper, cards, value and any fetched statistics with RESULT_OK.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.TotolotoPlayCardsAdapter;
import pt.inm.jscml.animations.ZoomOutTransformer;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.TotolotoBetCard;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.TotolotoBetHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.totoloto.GetStatisticsForTotolotoContainerData;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.totoloto.GetStatisticsForTotolotoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.interfaces.ITotoStatisticsRequestListener;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.tooltips.DoubleArrowTooltip;
import pt.inm.jscml.views.tooltips.TextOnlyTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;

public class PlayGameTotolotoScreen
    extends ExecuteRequestScreen implements ConfirmDialogClickListener {

    private static final String TAG = "PlayGameTotolotoScreen";

    private static final int    CARD_JOKER_DETAIL_NUMBER_OF_TIPS     = 3;
    
    /** The Constant KEY_CARDS. */
    public static final String KEY_CARDS               = TAG + "betcards";
    public static final String KEY_HELPER              = TAG + "helper";
    public static final String KEY_STATISTICS          = TAG + "stats";
    public static final String KEY_RAFFLE          = TAG + "raffle";
    public static final String KEY_VALUE               = TAG + "value";
    public static final String KEY_POSITION               = TAG + "position";
    public static final String KEY_STATS = TAG + "stats";
    public static final String KEY_SEED = TAG + "seed";
    /**
     * The static tooltip lists are shared by every instance of this screen, so each is cleared
     * before it is refilled.
     */
    private static ArrayList<Tooltip> playModeGeneralPagesToolTips = new ArrayList<Tooltip>();
    /**
     * Per-instance list that addListeners appends the swipe tooltip to; it holds the extra tips
     * shown when a card page is on its statistics view.
     */
    private ArrayList<Tooltip> playModeGeneralPagesDetailToolTips = new ArrayList<Tooltip>();
    private static ArrayList<Tooltip> playModeJokerPageToolTips = new ArrayList<Tooltip>();
    private static ArrayList<Tooltip> playModeLuckyNumberPageToolTips = new ArrayList<Tooltip>();
    private static ArrayList<Tooltip> playModeLuckyNumberChartsPageToolTips = new ArrayList<Tooltip>();
    
    private ArrayList<TotolotoBetCard> _totolotoBetCards;
     private CustomTextView             _betValue;
    private TotolotoBetHelper          _betHelper;

    /** The raffle day */
    private int _raffleDay;
    private int _position;
    private byte[] _seed;
    /**
     * Set only by a successful statistics request; unlike _stats, which comes from the intent, it
     * is put in the result only when non-null.
     */
    private GetStatisticsForTotolotoContainerData _statistics;

    /** The _action ok. */
    private TextView                   _actionOk;
    private View _actionHelp;

    /** value */
    private float                      _value;

    /** The _back layout. */
    private View                       _backLayout;

    /** The ViewPager */
    private ViewPager                  _viewPager;
    private CirclePageIndicator        _viewPageIndicator;
    
    private ITotoStatisticsRequestListener _statisticsListener;

    private GetStatisticsForTotolotoContainerData _stats;
    
    /**
     * Creates the intent that opens this screen.
     * 
     * @param cards
     *            the cards
     * @return the intent
     */
    public static Intent newIntent(Context context, ArrayList<TotolotoBetCard> cards, TotolotoBetHelper helper, GetStatisticsForTotolotoContainerData statistics, int raffle, int position, byte[] seed) {
        Intent intent = new Intent(context, PlayGameTotolotoScreen.class);
        intent.putExtra(KEY_CARDS, cards);
        intent.putExtra(KEY_HELPER, helper);
        intent.putExtra(KEY_STATISTICS, (Parcelable) statistics);
        intent.putExtra(KEY_RAFFLE, raffle);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_SEED, seed);
        return intent;
    }

    @Override
    protected String doGetTag() {
        return TAG;
    }

    @Override
    protected void doOnRequestRetry(int requestId) {
        ((TotolotoPlayCardsAdapter)_viewPager.getAdapter()).onRequestRetry(requestId);
    }

    @Override
    protected void doAfterLogin(UserSessionData content, boolean wasAuthenticationCancelled,
        boolean isLoggedWithFacebook, boolean force) {
        // Any login completion, cancelled or not, just marks authentication as no longer needed
        // for the app.
        SCApplication.getInstance().setAuthenticationNotNeeded();
        
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_game_totoloto_layout);

        // The extras must be read before findViews, because the adapter and the initial price are
        // built from these fields.
        Bundle extras = getIntent().getExtras();
        _totolotoBetCards = extras.getParcelableArrayList(KEY_CARDS);
        _betHelper = extras.getParcelable(KEY_HELPER);
        _stats = extras.getParcelable(KEY_STATISTICS);
        _raffleDay = extras.getInt(KEY_RAFFLE);
        _position = extras.getInt(KEY_POSITION);
        _seed = extras.getByteArray(KEY_SEED);
        
        findViews();
        addListeners();
    }

    private void findViews() {
        _actionOk = (TextView) findViewById(R.id.action_bar_action_ok);
        _actionHelp = findViewById(R.id.help_button);
        _betValue = (CustomTextView) findViewById(R.id.action_bar_bet_value);
        _backLayout = findViewById(R.id.play_game_totoloto_layout_back_layout);
        _viewPager  = (ViewPager) findViewById(R.id.play_totoloto_pager);
        
        
        // A negative page margin makes pages overlap, so neighbouring cards show at the edges
        // while ZoomOutTransformer scales them.
        _viewPager.setPageMargin(-SantaCasaUtils.ConvertDpToPixel(getResources().getInteger(R.integer.pager_negative_margin), this));
        
        _viewPager.setPageTransformer(true, new ZoomOutTransformer());
        
        _viewPageIndicator = (CirclePageIndicator) findViewById(R.id.play_totoloto_indicator);
        _viewPageIndicator.setFillColor(getResources().getColor(R.color.totoloto_bg_dark_color));
        
        // Keeps two pages on each side of the current one alive, so swiping back does not rebuild
        // them.
        _viewPager.setOffscreenPageLimit(2);
        
        _viewPager.setAdapter(new TotolotoPlayCardsAdapter(getSupportFragmentManager(), _totolotoBetCards, _betHelper, _stats, _seed));
        _viewPageIndicator.setViewPager(_viewPager);
        // The pager and the indicator are both moved to the start position so the dots match the
        // page shown.
        _viewPager.setCurrentItem(_position);
        _viewPageIndicator.setCurrentItem(_position);
        
        // Shows the price for the incoming cards straight away; later updates arrive through
        // onUpdateValue.
        onUpdateValue(_betHelper.calculatePrice());
    }

    @Override
    protected String getAnalyticsScreenName() {
        return getString(R.string.analytics_totoloto_step_4);
    }

    
    private void addListeners() {
        
        int height = (int)DimensionsHelper.convertDpToPixel(10, this);
        // Tooltip geometry follows the display size; for a 1080x1920 display the swipe tip sits at
        // (540, 1120), is 540 wide, its text is offset -360 horizontally, and its text width
        // argument is 720.
        Point tooltipPosition = new Point(_displayWidth / 2, _displayHeight / 2 + _displayHeight / 12);
        Size tooltipSize = new Size(_displayWidth / 2, height);
        Point arrowPosition = new Point(0, 0);
        Point stringPosition = new Point(-((tooltipSize.getWidth() / 3) * 2), tooltipSize.getHeight());
        DoubleArrowTooltip tooltip = new DoubleArrowTooltip(tooltipPosition, tooltipSize, getString(R.string.tooltip_game_detail_pager_swipe), arrowPosition, stringPosition, -1, -1, (tooltipSize.getWidth() / 3) * 4);
        playModeGeneralPagesDetailToolTips.add(tooltip);
        
        
        // With the same 1080x1920 display, the numbers tip sits at (180, 640) with a text width
        // argument of 720; its zero size and positions leave it as text only.
        Point numberTooltipPosition = new Point(_displayWidth / 6, _displayHeight / 3);
        Size textOnlyTooltipSize = new Size(0, 0);
        Point textPosition = new Point(0, 0);
        Point lineEndPosition = new Point(0, 0);
        TextOnlyTooltip numbersTooltip = new TextOnlyTooltip(numberTooltipPosition, textOnlyTooltipSize, getString(R.string.tooltip_game_detail_lucky_number_number), textPosition, lineEndPosition, -1, -1, (_displayWidth / 6) * 4);
        
        // The charts list is rebuilt on each onCreate; the swipe tip is shared with the card-page
        // detail list.
        playModeLuckyNumberChartsPageToolTips.clear();
        playModeLuckyNumberChartsPageToolTips.add(tooltip);
        playModeLuckyNumberChartsPageToolTips.add(numbersTooltip);
        
        _actionHelp.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Asks the adapter for the page at the current index so the tips can depend on
                // which kind of page and which view is showing.
                Fragment showingFragment = (Fragment) _viewPager.getAdapter().instantiateItem(_viewPager, _viewPager.getCurrentItem());
                if (showingFragment instanceof PlayCardTotolotoFragment) {
                    PlayCardTotolotoFragment fragment = (PlayCardTotolotoFragment) showingFragment;
                    playModeGeneralPagesToolTips.clear();
                    
                    // Card pages always get the page's own statistics tips, and the swipe tip
                    // comes first only while the page is on its statistics view.
                    if (fragment.isOnStatistics()) {
                        playModeGeneralPagesToolTips.addAll(playModeGeneralPagesDetailToolTips);
                    }
                    playModeGeneralPagesToolTips.addAll(fragment.getStatisticsTip());
                    
                    Intent intent = new Intent(PlayGameTotolotoScreen.this, TooltipsScreen.class);
                    intent.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, playModeGeneralPagesToolTips);
                    startActivity(intent);  
                } else {
                    // Any page that is not a PlayCardTotolotoFragment is treated as a
                    // LuckyNumbersFragments.
                    LuckyNumbersFragments fragment = (LuckyNumbersFragments) showingFragment;
                    playModeLuckyNumberPageToolTips.clear();
                    
                    // Lucky-number pages show their own tips on the statistics view and the swipe
                    // and numbers tips otherwise.
                    if (fragment.isOnStatistics()) {
                        playModeLuckyNumberPageToolTips.addAll(fragment.getStatisticsTip());
                    } else {
                        playModeLuckyNumberPageToolTips.addAll(playModeLuckyNumberChartsPageToolTips);
                    }
        
                    Intent intent = new Intent(PlayGameTotolotoScreen.this, TooltipsScreen.class);
                    intent.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, playModeLuckyNumberPageToolTips);
                    startActivity(intent);
                }
            }
        });
        
        _actionOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_HELPER, _betHelper);
                intent.putExtra(KEY_CARDS, _totolotoBetCards);
                intent.putExtra(KEY_VALUE, _value);
                // Statistics are added only after a request in this screen has succeeded.
                if (_statistics != null) {
                    intent.putExtra(KEY_STATS, (Parcelable) _statistics);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        _backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The back area runs the same path as the system back button, so both return the
                // current state.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not discard edits: it returns the same result with RESULT_OK that the OK
        // button does.
        Intent intent = new Intent();
        intent.putExtra(KEY_HELPER, _betHelper);
        intent.putExtra(KEY_CARDS, _totolotoBetCards);
        intent.putExtra(KEY_VALUE, _value);
        if (_statistics != null) {
            intent.putExtra(KEY_STATS, (Parcelable) _statistics);
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    public void onUpdateValue(float value) {
        // When the raffle day is 0 the price is doubled, e.g. a calculated 1.0 is stored and shown
        // as 2.0; any other value is shown as given.
        if (_raffleDay == 0) {
            value = 2 * value;
        }
        
        _value = value;
        _betValue.setText(AmountFormatter.format(value));
    }

    public void updateLuckyNumber(int number) {
        // Only the helper is updated here; the shown price changes only when onUpdateValue is
        // called.
        _betHelper.setLuckyNumber(number);
    }

    @Override
    public void onPositiveDialogClick(int requestId, Bundle contextInfo) {
        super.onPositiveDialogClick(requestId, contextInfo);

        // For the invalid-session dialog, a login is started first; after the loader is dismissed
        // the screen finishes with the dialog's ordinal as its result code instead of RESULT_OK.
        if (requestId == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
            executeLogin(true);
        }

        dismissLoader();
        
        if (requestId == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
            setResult(Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal());
            finish();
        }
    }
    
    @Override
    public void onNegativeDialogClick(int requestId, Bundle contextInfo) {
        super.onNegativeDialogClick(requestId, contextInfo);
        
        // Declining the statistics dialog sends the statistics request again; other dialog ids
        // only get the base handling.
        if (requestId == Constants.DialogsEnum.STATISTICS_DIALOG_ID.ordinal()) {
            executeGetStatisticsRequest();
            dismissLoader();
        }
        
    }
    
    public void setStatisticsListener(ITotoStatisticsRequestListener listener) {
        // Only one listener is kept; a later call replaces the earlier one, and null stops the
        // forwarding.
        _statisticsListener = listener;
    }
    
    private void executeGetStatisticsRequest() {
        WebRequestsContainer.getInstance().getTotolotoRequests().getStatistics(this, new SCWebRequest(TAG, Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal()), new RequestManager.RequestListener<GetStatisticsForTotolotoResponseData>() {
            @Override
            public void onRequestSuccess(GetStatisticsForTotolotoResponseData data) {
                // The response is stored first so that it is returned with the result even when no
                // listener is set.
                _statistics = data.getStatistics();
                if (_statisticsListener != null) {
                    _statisticsListener.onSucessRequest(data.getStatistics());
                }
            }
        });
    }
    
    @Override
    public void finish() {
        // The exit animation is applied right after finishing, so every close path, OK, back or
        // session expiry, slides out to the right.
        super.finish();
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }
}
