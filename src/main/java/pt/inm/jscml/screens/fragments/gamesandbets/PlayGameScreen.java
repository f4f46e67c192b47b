/*
 * Hosts a paging editor for a EuroMillions bet, one card per page, and hands the edited bet back
 * to the screen that launched it. newIntent packs the cards, bet helper, statistics, raffle day,
 * start page, seed and the Som and Sm objects; onCreate unpacks them before any view is built,
 * because building the views already prices the bet and updates the Som and Sm code counts. The
 * inner adapter creates and caches one PlayCardFragment per page. Confirming, going back and the
 * invalid-session dialog all end the screen through finish, which applies the slide-out animation.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.ZoomOutTransformer;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.EuromillionsBetCard;
import pt.inm.jscml.entities.Joker;
import pt.inm.jscml.entities.Sm;
import pt.inm.jscml.entities.Som;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.EuromillionsBetHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.parcelable.NumberOcurrenceEntity;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.common.GetFortuneNumbersElement;
import pt.inm.jscml.http.entities.response.common.StatisticsNumberEntry;
import pt.inm.jscml.http.entities.response.euromillions.GetStatisticsForEuroMillionsContainerData;
import pt.inm.jscml.http.entities.response.euromillions.GetStatisticsForEuroMillionsResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.interfaces.IEuroStatisticsRequestListener;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;

public class PlayGameScreen extends ExecuteRequestScreen implements ConfirmDialogClickListener {

    private static final String TAG = "PlayGameScreen";
    private static final int CARD_JOKER_DETAIL_NUMBER_OF_TIPS = 2;

    /**
     * Extra keys are the tag plus a suffix. KEY_STATISTICS and KEY_STATS use the same suffix, so
     * the incoming and outgoing statistics extras share one key string.
     */
    public static final String KEY_CARDS = TAG + "betcards";
    public static final String KEY_HELPER = TAG + "helper";
    public static final String KEY_STATISTICS = TAG + "stats";
    public static final String KEY_RAFFLE = TAG + "raffle";
    public static final String KEY_VALUE = TAG + "value";
    public static final String KEY_POSITION = TAG + "position";
    public static final String KEY_STATS = TAG + "stats";
    public static final String KEY_SEED = TAG + "seed";
    public static final String KEY_SOM = TAG + "som";
    public static final String KEY_SM = TAG + "sm";
    public static final String KEY_CURRENT_RAFFLE_DAY = TAG + "currentRaffleDay";

    private float _value;

    private ViewPager _viewPager;
    private CirclePageIndicator _viewPageIndicator;
    private int _raffleDay;
    private int _position;
    private IEuroStatisticsRequestListener _statisticsListener;
    private Joker _joker;
    private ArrayList<EuromillionsBetCard> _euromillionsBetCards;
    private EuromillionsBetHelper _betHelper;
    private GetStatisticsForEuroMillionsContainerData _statistics;
    private GetFortuneNumbersElement _jokerStats;
    private Som som;
    private Sm sm;
    private int currentRaffleDay = -1;
    private CustomTextView _betValue;
    private TextView _actionOk;
    private View _actionHelp, _backLayout;
    private GetStatisticsForEuroMillionsContainerData _stats;
    private byte[] _seed;
    /**
     * The general, joker, Som and Sm tip lists are static, so their contents outlive this activity
     * instance; the detail list is per instance.
     */
    private static ArrayList<Tooltip> playModeGeneralPagesToolTips = new ArrayList<>();
    private ArrayList<Tooltip> playModeGeneralPagesDetailToolTips = new ArrayList<>();
    private static ArrayList<Tooltip> playModeJokerPageToolTips = new ArrayList<>();
    private static ArrayList<Tooltip> playModeSomToolTips = new ArrayList<>();
    private static ArrayList<Tooltip> playModeSmToolTips = new ArrayList<>();

    /**
     * Builds the launch intent; every value put here is read back in onCreate under the same key.
     * Statistics is cast to Parcelable so the Parcelable overload of putExtra is chosen.
     */
    public static Intent newIntent(Context context, ArrayList<EuromillionsBetCard> betCards, EuromillionsBetHelper helper, GetStatisticsForEuroMillionsContainerData statistics, int raffleDay, int position, byte[] seed, Som som, Sm sm, int currentRaffleDay) {
        Intent it = new Intent(context, PlayGameScreen.class);
        it.putExtra(KEY_CARDS, betCards);
        it.putExtra(KEY_HELPER, helper);
        it.putExtra(KEY_STATISTICS, (Parcelable) statistics);
        it.putExtra(KEY_RAFFLE, raffleDay);
        it.putExtra(KEY_POSITION, position);
        it.putExtra(KEY_SEED, seed);
        it.putExtra(KEY_SOM, som);
        it.putExtra(KEY_SM, sm);
        it.putExtra(KEY_CURRENT_RAFFLE_DAY, currentRaffleDay);
        return it;
    }

    @Override
    protected String doGetTag() {
        return TAG;
    }

    @Override
    protected void doAfterLogin(UserSessionData userSessionData, boolean newCards, boolean newPromotionCards, boolean selfRefresh) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_game_screen_layout);

        // All extras must be read before findViews, because findViews calls onUpdateValue, which
        // dereferences _betHelper, som and sm. With no extras at all, getExtras returns null and
        // this method fails.
        Bundle bundle = getIntent().getExtras();
        _euromillionsBetCards = bundle.getParcelableArrayList(KEY_CARDS);
        _betHelper = bundle.getParcelable(KEY_HELPER);
        _stats = bundle.getParcelable(KEY_STATISTICS);
        _raffleDay = bundle.getInt(KEY_RAFFLE);
        _position = bundle.getInt(KEY_POSITION);
        _seed = bundle.getByteArray(KEY_SEED);
        som = bundle.getParcelable(KEY_SOM);
        sm = bundle.getParcelable(KEY_SM);
        currentRaffleDay = bundle.getInt(KEY_CURRENT_RAFFLE_DAY);

        findViews();
        addListeners();
    }

    private void findViews() {
        _actionOk = findViewById(R.id.action_bar_action_ok);
        _actionHelp = findViewById(R.id.help_button);
        _betValue = findViewById(R.id.action_bar_bet_value);
        _viewPager = findViewById(R.id.play_euromillions_pager);
        // The margin is negative, so neighbouring cards overlap the current one and show at the
        // edges. Combined with the zoom-out transformer, side pages appear shrunk behind the
        // centre page.
        _viewPager.setPageMargin(-SantaCasaUtils.ConvertDpToPixel(getResources().getInteger(R.integer.pager_negative_margin), this));
        _viewPager.setPageTransformer(true, new ZoomOutTransformer());
        _viewPageIndicator = findViewById(R.id.play_euromillions_indicator);

        // Only one page on each side stays attached; the adapter's fragment cache still keeps
        // instances for the others.
        _viewPager.setOffscreenPageLimit(1);

        _viewPager.setAdapter(new EuromillionsPlayCardsAdapter(getSupportFragmentManager(), _euromillionsBetCards, _stats, _betHelper, _seed));

        _viewPageIndicator.setViewPager(_viewPager);
        // The pager and the indicator are both moved to the page passed in the intent, so the dots
        // match the visible card from the start.
        _viewPager.setCurrentItem(_position);
        _viewPageIndicator.setCurrentItem(_position);
        _backLayout = findViewById(R.id.play_game_layout_back_layout);
        // Sets the initial amount from the helper's price; this also sets _value, which is
        // returned on exit even when nothing was edited.
        onUpdateValue(_betHelper.calculatePrice());
    }

    @Override
    protected String getAnalyticsScreenName() {
        return getString(R.string.analytics_euromillions_step_4);
    }

    private void addListeners() {
        _actionHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // instantiateItem on a FragmentStatePagerAdapter returns the fragment already
                // attached at that position, so the tips describe the page on screen.
                EuromillionsPlayCardsAdapter adapter = (EuromillionsPlayCardsAdapter) _viewPager.getAdapter();
                Fragment item = (Fragment) adapter.instantiateItem(_viewPager, _viewPager.getCurrentItem());

                ArrayList<Tooltip> tooltips = null;
                if (item instanceof PlayCardFragment) {
                    PlayCardFragment playCard = (PlayCardFragment) item;
                    // The shared general list is rebuilt on each click: detail tips are added only
                    // while the card shows statistics, then the card's own statistics tips, so
                    // earlier clicks leave nothing behind.
                    playModeGeneralPagesToolTips.clear();
                    if (playCard.isOnStatistics()) {
                        playModeGeneralPagesToolTips.addAll(playModeGeneralPagesDetailToolTips);
                    }

                    playModeGeneralPagesToolTips.addAll(playCard.getStatisticsTip());
                    tooltips = playModeGeneralPagesToolTips;
                } else if (item instanceof SomSmCardFragment) {
                    // The Som and Sm tip lists are static and live across screen instances. They
                    // are only filled while their size differs from
                    // CARD_JOKER_DETAIL_NUMBER_OF_TIPS, so after a fill of exactly two tips,
                    // later clicks reuse them. A fill of any other size appends again on the next
                    // click.
                    if (playModeSomToolTips.size() != CARD_JOKER_DETAIL_NUMBER_OF_TIPS) {
                        playModeSomToolTips.addAll(((SomSmCardFragment) item).getToolTip(false));
                    }
                    if (playModeSmToolTips.size() != CARD_JOKER_DETAIL_NUMBER_OF_TIPS) {
                        playModeSmToolTips.addAll(((SomSmCardFragment) item).getToolTip(true));
                    }

                    // The Som list is chosen only on the page right after the last card and only
                    // when there are more than seven cards; every other page of this type gets the
                    // Sm list.
                    if (_viewPager.getCurrentItem() == totalCards() + 1) {
                        tooltips = totalCards() > 7 ? playModeSomToolTips : playModeSmToolTips;
                    } else {
                        tooltips = playModeSmToolTips;
                    }
                } else {
                    // Pages that are neither a play card nor a Som/Sm card get the joker tip list.
                    tooltips = playModeJokerPageToolTips;
                }

                Intent tooltipIntent = new Intent(PlayGameScreen.this, TooltipsScreen.class);
                tooltipIntent.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, tooltips);
                startActivity(tooltipIntent);
            }
        });

        _actionOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends back the same helper and card list the pages edited, with the last
                // computed amount. Fresh statistics are added only after a statistics request has
                // succeeded; otherwise the extra is absent.
                Intent it = new Intent();
                it.putExtra(KEY_HELPER, _betHelper);
                it.putExtra(KEY_CARDS, _euromillionsBetCards);
                it.putExtra(KEY_VALUE, _value);
                if (_statistics != null) {
                    it.putExtra(KEY_STATS, (Parcelable) _statistics);
                }

                setResult(RESULT_OK, it);

                finish();
            }
        });

        _backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called with a base price; the amount shown and stored is doubled when the raffle day is 0.
     * For example 2.5 becomes 5.0, while any other raffle day keeps 2.5. Each update also
     * refreshes the Som and Sm code counts.
     */
    public void onUpdateValue(float value) {
        if (_raffleDay == 0)
            value *= 2;
        _value = value;

        _betValue.setText(AmountFormatter.format(value));
        updateCounter();
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent();
        it.putExtra(KEY_HELPER, _betHelper);
        it.putExtra(KEY_CARDS, _euromillionsBetCards);
        it.putExtra(KEY_VALUE, _value);

        if (_statistics != null) {
            it.putExtra(KEY_STATS, (Parcelable) _statistics);
        }

        setResult(RESULT_OK, it);

        finish();
    }

    @Override
    public void onPositiveDialogClick(int dialogID, Bundle data) {
        super.onPositiveDialogClick(dialogID, data);

        // For an invalid session, accepting the dialog starts a login; when it completes,
        // doAfterLogin closes the screen. The loader is dismissed for any dialog.
        if (dialogID == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
            executeLogin(true);
        }

        dismissLoader();
    }

    @Override
    public void onNegativeDialogClick(int dialogID, Bundle data) {
        super.onNegativeDialogClick(dialogID, data);

        // Declining the statistics dialog sends the statistics request anyway and hides the
        // loader.
        if (dialogID == Constants.DialogsEnum.STATISTICS_DIALOG_ID.ordinal()) {
            executeGetStatisticsRequest();
            dismissLoader();
        }

        if (dialogID == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
            // Declining the invalid-session dialog closes the screen with the dialog's ordinal as
            // the result code, so the caller gets that code instead of RESULT_OK.
            setResult(Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal());
            finish();
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setStatisticsListener(IEuroStatisticsRequestListener listener) {
        _statisticsListener = listener;
    }

    private void executeGetStatisticsRequest() {
        // Only success is handled here. The result is kept for the exit intent and forwarded to
        // the listener if one is set.
        WebRequestsContainer.getInstance()
                .getEuromillionsRequests()
                .getStatistics(this, new SCWebRequest(TAG, Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal()), new RequestManager.RequestListener<GetStatisticsForEuroMillionsResponseData>() {
                    @Override
                    public void onRequestSuccess(GetStatisticsForEuroMillionsResponseData data) {
                        _statistics = data.getStatistics();

                        if (_statisticsListener != null) {
                            _statisticsListener.onSucessRequest(data.getStatistics());
                        }
                    }
                });
    }

    @Override
    public void finish() {
        // Every exit path calls finish, so each one leaves with the new screen staying still while
        // this one slides out to the right.
        super.finish();
        overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
    }

    private  void updateCounter() {
        // Each counter asks the helper for the count matching whether that object covers both
        // contests, so Som and Sm can get different totals from one helper.
        som.setTotalCodes(_betHelper.getSomSmCounter(som.isBothContests()));
        sm.setTotalCodes(_betHelper.getSomSmCounter(sm.isBothContests()));
    }

    private int totalCards() {
        // The page count is fixed at 5 regardless of how many cards arrived in the intent; the
        // adapter's array size and getCount both come from here.
        int total = 5;
        return total;
    }

    @Override
    protected void doOnRequestRetry(int requestID) {

    }

    /**
     * Creates each card fragment once and keeps it in _fragments, so a page rebuilt by the pager
     * gets the same instance back.
     */
    public class EuromillionsPlayCardsAdapter extends FragmentStatePagerAdapter {

        private BaseFragment[] _fragments;
        private List<EuromillionsBetCard> _betCards;
        private GetStatisticsForEuroMillionsContainerData _statistics;
        private boolean _hasGeneratedMultiple;
        private boolean _hasGeneratedSimple;
        private EuromillionsBetHelper _betHelper;
        private int _numberSimpleBets;

        public EuromillionsPlayCardsAdapter(FragmentManager supportFragmentManager, List<EuromillionsBetCard> betCards, GetStatisticsForEuroMillionsContainerData statistics, EuromillionsBetHelper helper, byte[] seed) {
            super(supportFragmentManager);

            // The array length comes from totalCards(), so the adapter always reports five pages.
            _fragments = new BaseFragment[totalCards()];
            _betCards = betCards;
            _statistics = statistics;
            _betHelper = helper;
            // The generation flags and the simple-bet count are read once here, so later changes
            // in the helper do not affect pages created afterwards.
            _hasGeneratedMultiple = helper.hasGeneratedMultipleBet();
            _hasGeneratedSimple = _betHelper.hasGeneratedSimpleBet();
            _numberSimpleBets = _betHelper.getNumberSimpleBets();
            _seed = seed;
        }

        @Override
        public Fragment getItem(int position) {
            // A page is blind only if a blind bet was generated and the page is either one of the
            // simple bets or the first page of a multiple bet. For example, with three generated
            // simple bets, pages 0 to 2 are blind and pages 3 and 4 are not.
            boolean isBlind = _betHelper.hasGeneratedBlindBet() && ((_hasGeneratedSimple && position < _numberSimpleBets) || (_hasGeneratedMultiple && position == 0));
            // New lists are built on each call, and they stay empty when no statistics were
            // passed, so the fragment always gets non-null occurrence data.
            List<StatisticsNumberEntry> ms = new LinkedList<>();
            List<StatisticsNumberEntry> ss = new LinkedList<>();

            if (_statistics != null) {
                ms.addAll(_statistics.getNumbers());
                ss.addAll(_statistics.getStars());
            }

            // The negative 5 dp right margin is passed to each card.
            int marginRight = -(int) DimensionsHelper.convertDpToPixel(5, PlayGameScreen.this);

            if (position < 5) {
                // The fragment is created only on first request, so the blind flag and statistics
                // copies built above on later calls are not used. Creating it reads _betCards at
                // the same position, which fails if fewer than five cards were supplied.
                if (_fragments[position] == null) {
                    _fragments[position] = PlayCardFragment.newInstance(_betCards.get(position), _betHelper, position, NumberOcurrenceEntity.createFrom(ms), NumberOcurrenceEntity.createFrom(ss), isBlind, marginRight, 0);
                }
            }

            return _fragments[position];
        }

        @Override
        public int getCount() {
            return _fragments.length;
        }
    }
}
