/*
 * Activity that shows an annuity bet as a swipeable pager of card fragments and hands the edited
 * bet back to the screen that opened it. Callers build the launch intent with newIntent; onCreate
 * unpacks those extras before findViews builds the pager, because the adapter and the first price
 * update read the unpacked fields. The OK button and the back action both finish with RESULT_OK,
 * carrying the helper, the cards, the displayed value and any statistics fetched here. Statistics
 * are fetched again when the statistics dialog is dismissed negatively; the result is stored and
 * passed to a registered listener.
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
import pt.inm.jscml.entities.AnnuityBetCard;
import pt.inm.jscml.helpers.AnnuityBetHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.parcelable.NumberOcurrenceEntity;
import pt.inm.jscml.http.entities.response.annuity.GetStatisticsForAnnuityContainerData;
import pt.inm.jscml.http.entities.response.annuity.GetStatisticsForAnnuityResponseData;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;
import pt.inm.jscml.http.entities.response.common.StatisticsNumberEntry;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.interfaces.IAnnuityStatisticsRequestListener;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.screens.TooltipsScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.tooltips.Tooltip;
import pt.inm.webrequests.RequestManager;

public class PlayGameAnnuityScreen extends ExecuteRequestScreen implements ConfirmDialogClickListener {
	private static final String TAG = "PlayGameAnnuityScreen";

	/**
	 * Intent extra keys. KEY_STATISTICS and KEY_STATS both resolve to TAG + "stats", so the
	 * incoming statistics and the returned statistics travel under the same key.
	 */
	public static final String KEY_CARDS = TAG + "betcards";
	public static final String KEY_HELPER = TAG + "helper";
	public static final String KEY_STATISTICS = TAG + "stats";
	public static final String KEY_RAFFLE = TAG + "raffle";
	public static final String KEY_VALUE = TAG + "value";
	public static final String KEY_POSITION = TAG + "position";
	public static final String KEY_STATS = TAG + "stats";
	public static final String KEY_SEED = TAG + "seed";
	public static final String KEY_CURRENT_RAFFLE_DAY = TAG + "currentRaffleDay";

	/**
	 * Size at which the Som and Sm tip lists stop being appended to.
	 */
	private static final int CARD_JOKER_DETAIL_NUMBER_OF_TIPS = 2;

	/**
	 * Static lists, so their contents are shared by every instance of this screen and outlive a
	 * single launch. Only the general list is cleared and rebuilt on each help click.
	 */
	private static ArrayList<Tooltip> playModeGeneralPagesToolTips = new ArrayList<Tooltip>();
	private static ArrayList<Tooltip> playModeJokerPageToolTips = new ArrayList<Tooltip>();
	private static ArrayList<Tooltip> playModeSomToolTips = new ArrayList<Tooltip>();
	private static ArrayList<Tooltip> playModeSmToolTips = new ArrayList<Tooltip>();
	/**
	 * Per-instance tips placed ahead of a card's statistics tips when that card is showing its
	 * statistics view.
	 */
	private ArrayList<Tooltip> playModeGeneralPagesDetailToolTips = new ArrayList<Tooltip>();

	public class AnnuityPlayCardsAdapter extends FragmentStatePagerAdapter {

		/**
		 * Caches each page's fragment once getItem creates it. Its length, totalCards() or 5, is
		 * also the page count.
		 */
		private BaseFragment[] _fragments = new BaseFragment[totalCards()];
		private List<AnnuityBetCard> _betCards;
		private GetStatisticsForAnnuityContainerData _statistics;
		private AnnuityBetHelper _betHelper;
		private int _numberSimpleBets;
		private boolean _hasGeneratedSimple;
		private boolean _hasGeneratedMultiple;

		/**
		 * The helper's generated flags and simple-bet count are copied once here, so later changes
		 * to the helper do not change which pages count as blind. _seed is the activity's field,
		 * and onCreate already stored this same array in it.
		 */
		public AnnuityPlayCardsAdapter(FragmentManager fm, List<AnnuityBetCard> betCards,
				GetStatisticsForAnnuityContainerData statistics, AnnuityBetHelper betHelper, byte[] seed) {
			super(fm);

			_betCards = betCards;
			_statistics = statistics;
			_betHelper = betHelper;
			_hasGeneratedMultiple = betHelper.hasGeneratedMultipleBet();
			_hasGeneratedSimple = betHelper.hasGeneratedSimpleBet();
			_numberSimpleBets = betHelper.getNumberSimpleBets();
			_seed = seed;
		}

		@Override
		public int getCount() {
			return _fragments.length;
		}

		@Override
		public Fragment getItem(int position) {
			// A page is blind only if a blind bet was generated. If a multiple bet was generated,
			// page 0 is blind. If simple bets were generated, pages below the simple-bet count are
			// blind. Example: simple generated, two simple bets, no multiple, so pages 0 and 1 are
			// blind and pages 2 to 4 are not.
			boolean isBlind = false;
			if (_betHelper.hasGeneratedBlindBet()) {
				if (_hasGeneratedSimple && position < _numberSimpleBets || _hasGeneratedMultiple) {
					if (position == 0 && _hasGeneratedMultiple) {
						isBlind = true;
					} else if (position < _numberSimpleBets && _hasGeneratedSimple) {
						isBlind = true;
					}
				}
			}

			// Fresh lists on every call. Null statistics give empty number and star lists rather
			// than failing.
			List<StatisticsNumberEntry> numbersList = new LinkedList<StatisticsNumberEntry>();
			List<StatisticsNumberEntry> starsList = new LinkedList<StatisticsNumberEntry>();
			if (_statistics != null) {
				numbersList.addAll(_statistics.getNumbers());
				starsList.addAll(_statistics.getStars());
			}
			// 5dp converted to pixels and passed negated to the fragment.
			int margin = (int) DimensionsHelper.convertDpToPixel(5, PlayGameAnnuityScreen.this);
			// The fragment is created only the first time a position is requested and reused
			// afterwards. The position < 5 guard matches the array length.
			if (_fragments[position] == null) {
				if (position < 5) {
					_fragments[position] = PlayCardAnnuityFragment.newInstance(_betCards.get(position), _betHelper, position,
							NumberOcurrenceEntity.createFrom(numbersList), NumberOcurrenceEntity.createFrom(starsList), isBlind, -margin, 0);
				}
			}

			return _fragments[position];
		}
	}

	/**
	 * Packs everything onCreate reads back. The cast selects the Parcelable overload of putExtra
	 * for the statistics container.
	 */
	public static Intent newIntent(Context context, ArrayList<AnnuityBetCard> betCards, AnnuityBetHelper helper, GetStatisticsForAnnuityContainerData statistics, int raffleDay, int position,
			byte[] seed, int currentRaffleDay) {
		Intent intent = new Intent(context, PlayGameAnnuityScreen.class);
		intent.putExtra(KEY_CARDS, betCards);
		intent.putExtra(KEY_HELPER, helper);
		intent.putExtra(KEY_STATISTICS, (Parcelable) statistics);
		intent.putExtra(KEY_RAFFLE, raffleDay);
		intent.putExtra(KEY_POSITION, position);
		intent.putExtra(KEY_SEED, seed);
		intent.putExtra(KEY_CURRENT_RAFFLE_DAY, currentRaffleDay);
		return intent;
	}
	/**
	 * Read from the extras in onCreate. It stays -1 only before then.
	 */
	private int currentRaffleDay = -1;
	@Override
	protected String doGetTag() {
		return TAG;
	}

	@Override
	protected void doAfterLogin(UserSessionData value, boolean isNationalLogin, boolean isRegistoTotalLogin, boolean isRegistoTotalGoldLogin) {
		// A completed login simply closes this screen.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.play_game_annuity_screen_layout);

		// The extras must come from newIntent. These fields must be set before findViews, which
		// builds the adapter from them and calls onUpdateValue, which reads _raffleDay.
		Bundle extras = getIntent().getExtras();
		_annuityBetCards = extras.getParcelableArrayList(KEY_CARDS);
		_betHelper = extras.getParcelable(KEY_HELPER);
		_stats = extras.getParcelable(KEY_STATISTICS);
		_raffleDay = extras.getInt(KEY_RAFFLE);
		_position = extras.getInt(KEY_POSITION);
		_seed = extras.getByteArray(KEY_SEED);
		currentRaffleDay = extras.getInt(KEY_CURRENT_RAFFLE_DAY);
		findViews();
		addListeners();
	}

	private AnnuityBetHelper _betHelper;
	private ArrayList<AnnuityBetCard> _annuityBetCards;
	private float _value;
	private TextView _actionOk;
	private View _actionHelp;
	private ViewPager _viewPager;
	private CirclePageIndicator _viewPageIndicator;
	private int _raffleDay;
	private int _position;
	/**
	 * Holds statistics fetched by this screen and is what gets returned. _stats holds the
	 * statistics received at launch and is what the adapter shows.
	 */
	private GetStatisticsForAnnuityContainerData _statistics;
	private GetStatisticsForAnnuityContainerData _stats;
	private IAnnuityStatisticsRequestListener _statisticsListener;
	private CustomTextView _betValue;
	private byte[] _seed;

	private void findViews() {
		_actionOk = (TextView) findViewById(R.id.action_bar_action_ok);
		_actionHelp = findViewById(R.id.help_button);
		_betValue = (CustomTextView) findViewById(R.id.action_bar_bet_value);

		_viewPager = (ViewPager) findViewById(R.id.play_annuity_pager);
		// A negative page margin makes neighbouring cards overlap the current one.
		float margin = SantaCasaUtils.ConvertDpToPixel(getResources().getInteger(R.integer.pager_negative_margin), this);
		_viewPager.setPageMargin((int)-margin);
		_viewPager.setPageTransformer(true, new ZoomOutTransformer());

		_viewPageIndicator = (CirclePageIndicator) findViewById(R.id.play_annuity_indicator);

		// Keeps one page on each side of the current page alive.
		_viewPager.setOffscreenPageLimit(1);
		_viewPager.setAdapter(new AnnuityPlayCardsAdapter(getSupportFragmentManager(), _annuityBetCards, _stats, _betHelper, _seed));
		_viewPageIndicator.setViewPager(_viewPager);
		// Set only after the adapter and indicator are attached, so both start on the card the
		// caller selected.
		_viewPager.setCurrentItem(_position);
		_viewPageIndicator.setCurrentItem(_position);
		_viewPageIndicator.setFillColor(getResources().getColor(R.color.annuity_bg_color));
		_viewPageIndicator.setPageColor(getResources().getColor(R.color.dark_gray));

		_backLayout = findViewById(R.id.play_game_layout_back_layout);

		// Shows the initial price. This needs _betValue found above and _raffleDay already read.
		onUpdateValue(_betHelper.calculatePrice());
	}

	@Override
	protected String getAnalyticsScreenName() {
		return getString(R.string.analytics_annuity_step_4);
	}

	private View _backLayout;

	private void addListeners() {
		_actionHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// instantiateItem returns the fragment already shown for the visible page, not a new one.
				Fragment fragment = (Fragment) ((AnnuityPlayCardsAdapter) _viewPager.getAdapter()).instantiateItem(_viewPager, _viewPager.getCurrentItem());

				ArrayList<Tooltip> list;
				if (fragment instanceof PlayCardFragment) {
					PlayCardFragment cardFragment = (PlayCardFragment) fragment;

					// Rebuilt on each click so tips do not pile up: detail tips first if the card
					// shows statistics, then that card's own statistics tips.
					playModeGeneralPagesToolTips.clear();

					if (cardFragment.isOnStatistics()) {
						playModeGeneralPagesToolTips.addAll(playModeGeneralPagesDetailToolTips);
					}
					playModeGeneralPagesToolTips.addAll(cardFragment.getStatisticsTip());

					list = playModeGeneralPagesToolTips;

				} else if (fragment instanceof SomSmCardFragment) {
					// Tips are appended only until the list holds two entries, so repeated
					// clicks do not duplicate them.
					if (playModeSomToolTips.size() != CARD_JOKER_DETAIL_NUMBER_OF_TIPS)
						playModeSomToolTips.addAll(((SomSmCardFragment) fragment).getToolTip(false));

					if (playModeSmToolTips.size() != CARD_JOKER_DETAIL_NUMBER_OF_TIPS)
						playModeSmToolTips.addAll(((SomSmCardFragment) fragment).getToolTip(true));

					// The Som list is chosen only on page index 6 when totalCards() exceeds 7.
					// Every other Som/Sm case uses the Sm list.
					if (_viewPager.getCurrentItem() == 6) {
						if (totalCards() > 7) {
							list = playModeSomToolTips;
						} else {
							list = playModeSmToolTips;
						}
					} else {
						list = playModeSmToolTips;
					}
				} else {

					if (playModeJokerPageToolTips.size() == 3) {
					}

					// Any other fragment type gets the joker list unchanged.
					list = playModeJokerPageToolTips;
				}

				// The chosen list is handed to the tooltip screen as a parcelable list extra.
				Intent intent = new Intent(PlayGameAnnuityScreen.this, TooltipsScreen.class);
				intent.putParcelableArrayListExtra(TooltipsScreen.TOOLTIPS, list);
				startActivity(intent);
			}
		});

		_actionOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the same extras as onBackPressed. _statistics is added only if a fetch
				// here succeeded.
				Intent intent = new Intent();
				intent.putExtra(KEY_HELPER, _betHelper);
				intent.putExtra(KEY_CARDS, _annuityBetCards);
				intent.putExtra(KEY_VALUE, _value);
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
				onBackPressed();
			}
		});

	}

	/**
	 * Fixed at 5. It sizes the adapter's fragment array and therefore the page count.
	 */
	private int totalCards() {
		return 5;
	}

	/**
	 * On raffle day 0 the price is doubled before it is stored and shown. For example, 1.5 becomes
	 * 3.0. The stored _value is the amount returned to the caller.
	 */
	public void onUpdateValue(float value) {
		if (_raffleDay == 0) {
			value *= 2;
		}
		_value = value;
		_betValue.setText(AmountFormatter.format(_value));
	}

	@Override
	public void onBackPressed() {
		// Mirrors the OK button, so backing out also returns RESULT_OK with the current edits
		// instead of cancelling them.
		Intent intent = new Intent();
		intent.putExtra(KEY_HELPER, _betHelper);
		intent.putExtra(KEY_CARDS, _annuityBetCards);
		intent.putExtra(KEY_VALUE, _value);
		if (_statistics != null) {
			intent.putExtra(KEY_STATS, (Parcelable) _statistics);
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onPositiveDialogClick(int requestCode, Bundle data) {
		super.onPositiveDialogClick(requestCode, data);
		if (requestCode == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
			executeLogin(true);
		}

		dismissLoader();
	}

	@Override
	public void onNegativeDialogClick(int requestCode, Bundle data) {
		super.onNegativeDialogClick(requestCode, data);
		if (requestCode == Constants.DialogsEnum.STATISTICS_DIALOG_ID.ordinal()) {
			executeGetStatisticsRequest();
			dismissLoader();
		}
		
		if (requestCode == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
			setResult(Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal());
			finish();
		}
	}

	/**
	 * Retries are handled by the statistics dialog path instead of here.
	 */
	@Override
	protected void doOnRequestRetry(int reqID) {
	}

	/**
	 * Receives the fetched statistics after a successful request. A null listener is tolerated.
	 */
	public void setStatisticsListener(IAnnuityStatisticsRequestListener statisticsListener) {
		_statisticsListener = statisticsListener;
	}

	/**
	 * Only a success callback is supplied. _statistics is set before the listener runs, so a later
	 * OK or back returns the new data.
	 */
	private void executeGetStatisticsRequest() {
		WebRequestsContainer.getInstance().getAnnuityRequests().getStatistics(this, new SCWebRequest(TAG, Constants.RequestsEnum.GET_STATISTICS_REQUEST_ID.ordinal()),
				new RequestManager.RequestListener<GetStatisticsForAnnuityResponseData>() {

					@Override
					public void onRequestSuccess(GetStatisticsForAnnuityResponseData resultData) {
						_statistics = resultData.getStatistics();

						if (_statisticsListener != null)
							_statisticsListener.onSucessRequest(resultData.getStatistics());
					}
				});
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.nothing, android.R.anim.slide_out_right);
	}
}
