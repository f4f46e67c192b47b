/*
 * Shows Totobola or Totobola Extra results in a tab. It first loads the list of recent extractions
 * and puts them on a wheel in the header. For the chosen contest it then loads the results and
 * fills a keys tab and a prizes tab. The boolean from the arguments chooses which pair of web
 * requests runs and which verification link is opened. The chain is: addListenersOfHeader starts
 * the extractions request, its listener calls fillLastExtraction, and that selects the first
 * contest and calls getResultsAndPopulateViews; the results listener stores the response in
 * _gameResult and drives populateResult and the prize views. _gameResult, _isOldFormat and
 * _isGameAnnulled are set on each results response and read by the populate methods, so they must
 * be set before those methods run.
 */
package pt.inm.jscml.screens.fragments.keysandresults;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelScroller;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ContestDataWheelAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.helpers.TotobolaHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.request.contestResults.GetTotobolaResultsRequest;
import pt.inm.jscml.http.entities.response.contestresults.GetLastExtractionsTotobolaResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetTotobolaResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.LeagueInformationData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaContestData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaGameWithOutcomeData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaPrizeData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaReservedGameData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager;

/**
 * Implements the confirm-dialog listener so that the positive button of the Super 14 warning
 * dialog can open the verification page for the selected contest.
 */
public class TotobolaFragment extends AbstractTabFragment implements ConfirmDialogClickListener {

	private static final String TAG = TotobolaFragment.class.getSimpleName();
	/**
	 * Base URLs for the result-verification page; onPositiveDialogClick appends the selected
	 * contest id. Both are built when the class is loaded, so the application instance must
	 * already exist at that point.
	 */
	public static final String VERIFY_SUPER14_LINK = SCApplication.getInstance().getString(R.string.santa_casa_url) + "/web/SCCartazResult/bolaNormal?selectContest=";
	public static final String VERIFY_SUPER14_LINK_EXTRA = SCApplication.getInstance().getString(R.string.santa_casa_url) + "/web/SCCartazResult/bolaExtra1?selectContest=";

	/**
	 * Duration passed to the header wheel slide and fade animations run from the click handlers;
	 * the initial hidden placement uses zero instead.
	 */
	private final static int HEADER_ANIMATION_DURATION = 500;
	/**
	 * Character appended after each numbered prize button's rank, so rank 2 is labelled "2"
	 * followed by this character.
	 */
	private final static char ORDER_CHARACTER = (char) 186;
	/**
	 * Bundle key for the extra-variant flag, written by newInstance and read back in onCreate.
	 */
	private static final String ARG_IS_EXTRA = "::argIsExtra::";

	private TextView _prizeDescription;
	private TextView _prizeWinners;
	private TextView _prizeValueText;

	private CustomTextView _reserveGamesTab;
	private CustomTextView _competitionsTab;

	private CustomTextView _annulledTextView;
	private CustomTextView _annulledTextViewPrizes;

	private LinearLayout _reserveGames;
	private LinearLayout _raffleGames;
	private LinearLayout _gamesOfThisExtraction;

	/**
	 * Set when the user confirms a contest on the wheel; getChildNumberView reads it and clears it
	 * when it builds the first unselected prize button.
	 */
	private boolean _extractionHasChanged;

	private CustomTextView _key1;
	private CustomTextView _key2;
	private CustomTextView _key3;
	private CustomTextView _key4;
	private CustomTextView _key5;
	private CustomTextView _key6;
	private CustomTextView _key7;
	private CustomTextView _key8;
	private CustomTextView _key9;
	private CustomTextView _key10;
	private CustomTextView _key11;
	private CustomTextView _key12;
	private CustomTextView _key13;
	private CustomTextView _key14;

	private CustomTextView _keyResult1;
	private CustomTextView _keyResult2;
	private CustomTextView _keyResult3;
	private CustomTextView _keyResult4;
	private CustomTextView _keyResult5;
	private CustomTextView _keyResult6;
	private CustomTextView _keyResult7;
	private CustomTextView _keyResult8;
	private CustomTextView _keyResult9;
	private CustomTextView _keyResult10;
	private CustomTextView _keyResult11;
	private CustomTextView _keyResult12;
	private CustomTextView _keyResult13;
	private CustomTextView _keyResult14;

	private View _advise;
	/**
	 * Prize button view currently highlighted on phones; click handlers compare against it to
	 * ignore a repeated tap and to un-highlight the previous button.
	 */
	private View _currentPrizeSelected;
	private CustomTextView _jackpotValue;

	/**
	 * Last results response; it is null until the first results request succeeds, which is why the
	 * prize tab click and the tablet row builder check it.
	 */
	private GetTotobolaResultsResponseData _gameResult;

	private ResultsWebRequest _resultsWebRequest;
	private ExtractionWebResquest _extractionWebRequest;

	private CustomTextView _keyInfo1;
	private CustomTextView _keyInfo2;
	private CustomTextView _keyInfo3;
	private CustomTextView _keyInfo4;
	private CustomTextView _keyInfo5;
	private CustomTextView _keyInfo6;
	private CustomTextView _keyInfo7;
	private CustomTextView _keyInfo8;
	private CustomTextView _keyInfo9;
	private CustomTextView _keyInfo10;
	private CustomTextView _keyInfo11;
	private CustomTextView _keyInfo12;
	private CustomTextView _keyInfo13;
	private CustomTextView _keyInfo14;

	/**
	 * _isGameAnnulled is set by populateAnnulledGame; _isOldFormat is true when the response has a
	 * non-empty reserved games list, and it chooses the reserve and raffle layout over the info
	 * and option layout.
	 */
	private boolean _isGameAnnulled;
	private boolean _isOldFormat;
	private boolean _isTotobolaExtra;

	/**
	 * Contest whose results are shown. It starts as the first extraction and is replaced only when
	 * a wheel choice is confirmed, not while the wheel scrolls.
	 */
	protected TotobolaContestData _selectedContest;
	protected ContestDataWheelAdapter _wheelAdapter;

	/**
	 * Cached from the screen in doFindViews; the later callbacks do all colour lookups through
	 * this field.
	 */
	private Resources resources;

	private ViewGroup _prizesListLayout;
	private HorizontalScrollView _prizesListScroolView;
	private TextView _keysTabButton;
	private TextView _prizeTabButton;
	private View _keysLayout;
	private View _prizesScrollLayout;
	private ViewGroup _prizesLayout;
	private View _raffleGamesLabel;
	private View _jackpotParent;

    /**
     * Stores the flag in the fragment arguments so onCreate can read it back. A null argument
     * fails when it is unboxed for putBoolean.
     */
    public static TotobolaFragment newInstance(Boolean isExtra) {

        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_IS_EXTRA, isExtra);
        TotobolaFragment instance = new TotobolaFragment();
        instance.setArguments(arguments);
        return instance;
    }
    
	@Override
	public String doGetTag() {

		return TAG;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The flag read here decides every request endpoint and verification link the fragment
		// uses.
		_isTotobolaExtra = getArguments().getBoolean(ARG_IS_EXTRA);
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.doOnCreateView(inflater, container, savedInstanceState);

		// Inflated without a parent view, so the root's XML layout parameters are not resolved
		// against the container.
		return inflater.inflate(R.layout.keys_and_results_totobola, null);
	}

	@Override
	protected void addListenersOfHeader(View view) {

		// Both listeners are created before the first request is issued, so the extraction
		// callback exists when getLastExtractionsTotobolaRequest passes it on.
		_resultsWebRequest = new ResultsWebRequest();
		_extractionWebRequest = new ExtractionWebResquest();

		_prizeDescription = ((TextView) view.findViewById(R.id.totobola_tab_prizes_sub_tab_description));
		_prizeWinners = ((TextView) view.findViewById(R.id.totobola_tab_prizes_sub_tab_winners));
		_prizeValueText = ((TextView) view.findViewById(R.id.totobola_tab_prizes_sub_tab_prize_value));

		_tabContent = view.findViewById(R.id.keys_and_results_content_layout);

		// Starts the load chain: first the extractions, then the results for the first contest.
		getLastExtractionsTotobolaRequest();
	}

	@Override
	protected void doFindViews(ViewGroup parentView) {

		super.doFindViews(parentView);

		// Cached here because the later callbacks read colours through this field.
		resources = _screen.getResources();

		_headerTextFixedLabel.setText(_screen.getString(R.string.keys_and_results_header_fixed_label_tb_tbe));
		_dummyExtractionDate.setText(_screen.getString(R.string.keys_and_results_header_date_label_tb_tbe));

		_keysLayout = parentView.findViewById(R.id.totobola_tab_key_sub_tab_layout);
		_prizesScrollLayout = parentView.findViewById(R.id.totobola_tab_prizes_sub_tab_layout);

		_advise = parentView.findViewById(R.id.icon_advise);

		_key1 = (CustomTextView) parentView.findViewById(R.id.totobola_key_1);
		_keyResult1 = (CustomTextView) parentView.findViewById(R.id.totobola_key_1_result);
		_keyInfo1 = (CustomTextView) parentView.findViewById(R.id.totobola_key_1_info);

		_key2 = (CustomTextView) parentView.findViewById(R.id.totobola_key_2);
		_keyResult2 = (CustomTextView) parentView.findViewById(R.id.totobola_key_2_result);
		_keyInfo2 = (CustomTextView) parentView.findViewById(R.id.totobola_key_2_info);

		_key3 = (CustomTextView) parentView.findViewById(R.id.totobola_key_3);
		_keyResult3 = (CustomTextView) parentView.findViewById(R.id.totobola_key_3_result);
		_keyInfo3 = (CustomTextView) parentView.findViewById(R.id.totobola_key_3_info);

		_key4 = (CustomTextView) parentView.findViewById(R.id.totobola_key_4);
		_keyResult4 = (CustomTextView) parentView.findViewById(R.id.totobola_key_4_result);
		_keyInfo4 = (CustomTextView) parentView.findViewById(R.id.totobola_key_4_info);

		_key5 = (CustomTextView) parentView.findViewById(R.id.totobola_key_5);
		_keyResult5 = (CustomTextView) parentView.findViewById(R.id.totobola_key_5_result);
		_keyInfo5 = (CustomTextView) parentView.findViewById(R.id.totobola_key_5_info);

		_key6 = (CustomTextView) parentView.findViewById(R.id.totobola_key_6);
		_keyResult6 = (CustomTextView) parentView.findViewById(R.id.totobola_key_6_result);
		_keyInfo6 = (CustomTextView) parentView.findViewById(R.id.totobola_key_6_info);

		_key7 = (CustomTextView) parentView.findViewById(R.id.totobola_key_7);
		_keyResult7 = (CustomTextView) parentView.findViewById(R.id.totobola_key_7_result);
		_keyInfo7 = (CustomTextView) parentView.findViewById(R.id.totobola_key_7_info);

		_key8 = (CustomTextView) parentView.findViewById(R.id.totobola_key_8);
		_keyResult8 = (CustomTextView) parentView.findViewById(R.id.totobola_key_8_result);
		_keyInfo8 = (CustomTextView) parentView.findViewById(R.id.totobola_key_8_info);

		_key9 = (CustomTextView) parentView.findViewById(R.id.totobola_key_9);
		_keyResult9 = (CustomTextView) parentView.findViewById(R.id.totobola_key_9_result);
		_keyInfo9 = (CustomTextView) parentView.findViewById(R.id.totobola_key_9_info);

		_key10 = (CustomTextView) parentView.findViewById(R.id.totobola_key_10);
		_keyResult10 = (CustomTextView) parentView.findViewById(R.id.totobola_key_10_result);
		_keyInfo10 = (CustomTextView) parentView.findViewById(R.id.totobola_key_10_info);

		_key11 = (CustomTextView) parentView.findViewById(R.id.totobola_key_11);
		_keyResult11 = (CustomTextView) parentView.findViewById(R.id.totobola_key_11_result);
		_keyInfo11 = (CustomTextView) parentView.findViewById(R.id.totobola_key_11_info);

		_key12 = (CustomTextView) parentView.findViewById(R.id.totobola_key_12);
		_keyResult12 = (CustomTextView) parentView.findViewById(R.id.totobola_key_12_result);
		_keyInfo12 = (CustomTextView) parentView.findViewById(R.id.totobola_key_12_info);

		_key13 = (CustomTextView) parentView.findViewById(R.id.totobola_key_13);
		_keyResult13 = (CustomTextView) parentView.findViewById(R.id.totobola_key_13_result);
		_keyInfo13 = (CustomTextView) parentView.findViewById(R.id.totobola_key_13_info);

		_key14 = (CustomTextView) parentView.findViewById(R.id.totobola_key_14);
		_keyResult14 = (CustomTextView) parentView.findViewById(R.id.totobola_key_14_result);
		_keyInfo14 = (CustomTextView) parentView.findViewById(R.id.totobola_key_14_info);

		_gamesOfThisExtraction = (LinearLayout) parentView.findViewById(R.id.totobola_games_of_this_extraction);
		_raffleGamesLabel = parentView.findViewById(R.id.totobola_raffle_games_label);

		_reserveGames = (LinearLayout) parentView.findViewById(R.id.totobola_reserve_games);

		_raffleGames = (LinearLayout) parentView.findViewById(R.id.totobola_raffle_games);

		_keysTabButton = (TextView) parentView.findViewById(R.id.totobola_tab_keys);
		_annulledTextView = (CustomTextView) parentView.findViewById(R.id.keys_and_results_totobola_text_annulled);
		_annulledTextViewPrizes = (CustomTextView) parentView.findViewById(R.id.keys_and_results_totobola_text_annulled_prizes);
		_reserveGamesTab = (CustomTextView) parentView.findViewById(R.id.keys_and_results_totobola_tab_reserve_games);
		_competitionsTab = (CustomTextView) parentView.findViewById(R.id.keys_and_results_totobola_tab_competitions);
		_prizeTabButton = (TextView) parentView.findViewById(R.id.totobola_tab_prizes);
		_jackpotValue = (CustomTextView) parentView.findViewById(R.id.jackpot_value);
		_jackpotParent = parentView.findViewById(R.id.jackpot_parent);
		_prizesListScroolView = (HorizontalScrollView) parentView.findViewById(R.id.keys_and_results_tab_prizes_list);
		_prizesListLayout = (ViewGroup) parentView.findViewById(R.id.keys_and_results_tab_prize_list_layout);
		_prizesLayout = (ViewGroup) parentView.findViewById(R.id.keys_and_results_tab_prizes_list_layout);

	}

	private void getLastExtractionsTotobolaRequest() {

		// Both branches use the same request id, so onRequestRetry can re-run this method for
		// either variant; only the endpoint differs.
		addRequest(
				!_isTotobolaExtra ? WebRequestsContainer
						.getInstance()
						.getContestResultsRequests()
						.getLastExtractionsTotobola(
								_screen,
								new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOBOLA_REQUEST_ID.ordinal()),
								_extractionWebRequest) : WebRequestsContainer
						.getInstance()
						.getContestResultsRequests()
						.getLastExtractionsTotobolaExtra(
								_screen,
								new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOBOLA_REQUEST_ID.ordinal()),
								_extractionWebRequest), Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOBOLA_REQUEST_ID.ordinal());
	}

	/**
	 * Forwards a successful extraction list to fillLastExtraction; only the success callback is
	 * overridden.
	 */
	private class ExtractionWebResquest extends RequestManager.RequestListener<GetLastExtractionsTotobolaResponseData> {

		@Override
		public void onRequestSuccess(GetLastExtractionsTotobolaResponseData response) {

			fillLastExtraction(response);
		}

	}

	private void fillLastExtraction(GetLastExtractionsTotobolaResponseData response) {

		// Nothing is built when the response or its list is null or empty, so the header wheel
		// gets no adapter and no listeners.
		if (response != null && response.getExtractions() != null && !response.getExtractions().isEmpty()) {

			List<TotobolaContestData> list = response.getExtractions();

			// The list is copied into an array because the wheel adapter takes an array; index 0
			// becomes the initial selection.
			TotobolaContestData[] contestData = new TotobolaContestData[list.size()];
			contestData = list.toArray(contestData);

			_selectedContest = contestData[0];
			// The header text and the results request run before the wheel is built, so results
			// load for the first contest even if the user never opens the wheel.
			populateHeader(_headerText, _selectedContest);
			getResultsAndPopulateViews();

			String selectedDateString = StringsHelper.dateFormat(_selectedContest.getContestDate());
			if (_headerSelectedDate != null) {
				_headerSelectedDate.setText(selectedDateString);
			}
			// The same formatted date goes both to the header label and to its copy inside the
			// wheel area.
			_headerSelectedInnerWheelDate.setText(selectedDateString);
			_wheelAdapter = new ContestDataWheelAdapter(_screen, contestData);
			_wheelAdapter.setTextColor(resources.getColor(R.color.white));
			_wheelAdapter.setTextSize(24);
			_extractionWheel.setViewAdapter(_wheelAdapter);

			// Zero-duration animations move the wheel layout up by the display height and fade it
			// out, so it starts hidden; the header click later reverses both.
			AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
			AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

			// Opening the wheel runs only while it is hidden. It slides the wheel down from
			// -_displayHeight to 0, swaps the arrow for the confirm button and fades out the tab
			// content and the date labels.
			_headerLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!_extractionWheelLayout.isShown()) {

						AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, HEADER_ANIMATION_DURATION, 0, -_displayHeight, 0, null);
						AnimationFactory.fadeIn(_extractionWheelLayout, HEADER_ANIMATION_DURATION, 100);

						_headerArrow.setVisibility(View.GONE);
						_headerConfirm.setVisibility(View.VISIBLE);

						AnimationFactory.fadeOut(_tabContent, HEADER_ANIMATION_DURATION, 100, false);
						AnimationFactory.fadeOut(_headerSelectedDateInnerWheelLayout, HEADER_ANIMATION_DURATION, 100, false);
						AnimationFactory.fadeOut(_headerSelectedDateLayout, HEADER_ANIMATION_DURATION, 100, false);
					}

				}
			});

			// Confirming runs only while the wheel is shown. It reads the wheel's current
			// position, hides the wheel, takes that contest as _selectedContest, requests its
			// results and sets _extractionHasChanged for getChildNumberView.
			_headerConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (_extractionWheelLayout.isShown()) {

						int currentPosition = _extractionWheel.getCurrentItem();

						AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, HEADER_ANIMATION_DURATION, 0, 0, -_displayHeight, null);
						AnimationFactory.fadeOut(_extractionWheelLayout, HEADER_ANIMATION_DURATION, 100, false);

						_headerArrow.setVisibility(View.VISIBLE);
						_headerConfirm.setVisibility(View.GONE);

						// The cast holds because the adapter was built from a TotobolaContestData
						// array.
						_selectedContest = (TotobolaContestData) _wheelAdapter.getItemAtPosition(currentPosition);

						_headerSelectedDate.setText(StringsHelper.dateFormat((_selectedContest.getContestDate())));
						AnimationFactory.fadeIn(_tabContent, HEADER_ANIMATION_DURATION, 100);
						AnimationFactory.fadeIn(_headerSelectedDateInnerWheelLayout, HEADER_ANIMATION_DURATION, 100);
						AnimationFactory.fadeIn(_headerSelectedDateLayout, HEADER_ANIMATION_DURATION, 100);

						populateHeader(_headerText, _selectedContest);
						getResultsAndPopulateViews();
						_extractionHasChanged = true;
					}

				}
			});

			_dummyExtractionDate.setText(getString(R.string.keys_and_results_header_date_label_tb_tbe));
			_dummySelectedDateInnerLayout.setText(getString(R.string.keys_and_results_header_date_label_tb_tbe));

			// A touch release and the end of a scroll both run onScrollProcedure, so the header
			// previews the contest under the wheel; the other callbacks need no action.
			_extractionWheel.setScrollerListener(new WheelScroller.ScrollingListener() {

				@Override
				public void onTouchUp() {
					onScrollProcedure();
				}

				@Override
				public void onTouch() {

				}

				@Override
				public void onStarted() {

				}

				@Override
				public void onScroll(int distance) {

				}

				@Override
				public void onJustify() {

				}

				@Override
				public void onFinished() {
					onScrollProcedure();
				}

			});

		}
	}

	/**
	 * Preview only: it updates the header text and both date labels from the wheel position but
	 * leaves _selectedContest unchanged and requests nothing; that happens on confirm.
	 */
	protected void onScrollProcedure() {

		int currentPosition = _extractionWheel.getCurrentItem();

		ContestData selectedContest = _wheelAdapter.getItemAtPosition(currentPosition);

		populateHeader(_headerText, selectedContest);

		String selectedDateString = StringsHelper.dateFormat(selectedContest.getContestDate());
		_headerSelectedDate.setText(selectedDateString);
		_headerSelectedInnerWheelDate.setText(selectedDateString);
	}

	/**
	 * Writes the contest's toString into the header; a null view or a null contest leaves the
	 * header unchanged.
	 */
	protected void populateHeader(TextView headerText, ContestData selectedContest) {

		if (headerText != null && selectedContest != null) {

			headerText.setText(selectedContest.toString());
		}
	}

	/**
	 * Handles a results response: it records the format, stores the response, fills the keys tab
	 * and rebuilds the prize list. A null response changes nothing.
	 */
	private class ResultsWebRequest extends RequestManager.RequestListener<GetTotobolaResultsResponseData> {

		@Override
		public void onRequestSuccess(GetTotobolaResultsResponseData response) {

			if (response != null) {

				// Old format means the response carries a non-empty reserved games list. This flag
				// picks reserve games and raffle lines over info lines and option lines throughout
				// populateResult.
				_isOldFormat = response.getReservedGames() != null && response.getReservedGames().size() > 0;

				_gameResult = response;

				// populateResult must run before the prize views are built because it sets
				// _isGameAnnulled, which the prize rows and details read.
				populateResult();

				if (!_gameResult.getPrizes().isEmpty()) {

					// Tablets get one table row per prize, with i running from 1 to the prize
					// count; with 4 prizes, rows 1 to 4 map to prizes 0 to 3.
					if (_screen.isTablet()) {

						_prizesListLayout.removeAllViews();

						for (int i = 1; i <= _gameResult.getPrizes().size(); i++) {
							_prizesListLayout.addView(getChildListItemView(i));
						}

					}
					else {

						// Phones show the details of prize 0 first, then add a fixed first button
						// for prize 0 and numbered buttons 1 to size minus 1; with 4 prizes that
						// is the first button plus 1, 2 and 3.
						populatePrizes(_gameResult.getPrizes().get(0), 0);
						_prizesListLayout.removeAllViews();
						_prizesListLayout.addView(getChildLuckyNumberView());

						for (int i = 1; i <= _gameResult.getPrizes().size() - 1; i++) {
							_prizesListLayout.addView(getChildNumberView(i));
						}
					}
				}
			}
		}
	}

	protected void getResultsAndPopulateViews() {

		// Switches back to the keys tab before the new request. On phones this also clicks the
		// first prize button of the list currently shown.
		setTotobolaKeyTabVisibility();

		GetTotobolaResultsRequest getTotobolaResultsRequest = new GetTotobolaResultsRequest();

		// Requires _selectedContest to be set. Callers reach here only after fillLastExtraction,
		// after a confirm or after a retry.
		getTotobolaResultsRequest.setContestId(_selectedContest.getId());

		addRequest(!_isTotobolaExtra ? WebRequestsContainer
				.getInstance()
				.getContestResultsRequests()
				.getTotobolaResults(
						_screen,
						new SCWebRequest(TAG, Constants.RequestsEnum.GET_RESULTS_TOTOBOLA_REQUEST_ID.ordinal()),
						getTotobolaResultsRequest,
						_resultsWebRequest) : WebRequestsContainer
				.getInstance()
				.getContestResultsRequests()
				.getTotobolaExtraResults(
						_screen,
						new SCWebRequest(TAG, Constants.RequestsEnum.GET_RESULTS_TOTOBOLA_REQUEST_ID.ordinal()),
						getTotobolaResultsRequest,
						_resultsWebRequest), Constants.RequestsEnum.GET_RESULTS_TOTOBOLA_REQUEST_ID.ordinal());
	}

	/**
	 * Builds a phone prize button for rank i. Tapping it highlights it, un-highlights the previous
	 * selection and shows prize i; for i = 2 the tap shows getPrizes().get(2).
	 */
	private View getChildNumberView(int i) {

		View childView = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_view, null);

		final CustomTextView number = (CustomTextView) childView.findViewById(R.id.keys_and_results_prize_view_number);
		// Copied into a final local so the anonymous listener can capture it.
		final int index = i;

		number.setText(String.valueOf(i) + ORDER_CHARACTER);

		childView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View prizeView) {

				// already selected
				if (prizeView == _currentPrizeSelected) {
					return;
				}

				CustomTextView currentPrizeView = (CustomTextView) prizeView.findViewById(R.id.keys_and_results_prize_view_number);

				currentPrizeView.setTextColor(resources.getColor(R.color.steps_bold_green));
				// Style 2 with green marks the selected button, and style 1 with dark gray marks
				// an unselected one.
				currentPrizeView.setStyle(2);

				if (_currentPrizeSelected != null) {

					CustomTextView prevView = (CustomTextView) _currentPrizeSelected.findViewById(R.id.keys_and_results_prize_view_number);
					prevView.setTextColor(resources.getColor(R.color.dark_gray));
					prevView.setStyle(1);
				}

				_currentPrizeSelected = prizeView;

				populatePrizes(_gameResult.getPrizes().get(index), index);

			}
		});

		// If no button is selected yet, this one becomes the selection. If a wheel choice was just
		// confirmed, the flag is cleared, a click is performed on this view and the list scrolls
		// back to its start.
		if (_currentPrizeSelected == null) {

			_currentPrizeSelected = childView;
			number.setTextColor(resources.getColor(R.color.steps_bold_green));
			number.setStyle(2);

			if (_extractionHasChanged) {

				_extractionHasChanged = false;
				childView.performClick();
				_prizesListScroolView.smoothScrollTo(0, 0);

			}
		}

		return childView;
	}

	/**
	 * Builds the phone button for prize 0, with the fixed "S\n14" label on two lines. It is made
	 * the current, highlighted selection because the response handler shows prize 0 just before
	 * adding it.
	 */
	private View getChildLuckyNumberView() {

		View childView = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_view, null);

		final CustomTextView number = (CustomTextView) childView.findViewById(R.id.keys_and_results_prize_view_number);

		number.setText("S\n14");
		number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		number.setStyle(2);

		// Overwrites any earlier selection, so after each rebuild the first button is the selected
		// one.
		_currentPrizeSelected = childView;
		number.setTextColor(resources.getColor(R.color.steps_bold_green));

		childView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View prizeView) {

				// already selected
				if (prizeView == _currentPrizeSelected) {
					return;
				}

				CustomTextView currentPrizeView = (CustomTextView) prizeView.findViewById(R.id.keys_and_results_prize_view_number);

				currentPrizeView.setTextColor(resources.getColor(R.color.steps_bold_green));
				currentPrizeView.setStyle(2);

				if (_currentPrizeSelected != null) {

					CustomTextView prevView = (CustomTextView) _currentPrizeSelected.findViewById(R.id.keys_and_results_prize_view_number);
					prevView.setTextColor(resources.getColor(R.color.dark_gray));
					prevView.setStyle(1);

				}

				_currentPrizeSelected = prizeView;

				// This button always maps to the first prize, index 0.
				populatePrizes(_gameResult.getPrizes().get(0), 0);

			}
		});

		return childView;
	}

	/**
	 * Builds one tablet prize row for 1-based position i, showing prize i-1. Row 1 gets the Super
	 * 14 label and the others get rank i-1 plus a suffix string; i = 3 shows "2" followed by the
	 * suffix, with the data of prize index 2.
	 */
	private View getChildListItemView(int i) {

		View childView = _screen.getLayoutInflater().inflate(R.layout.totobola_prize_list_item, null);

		// Rows at even positions get a translucent background, so the table alternates.
		if (i % 2 == 0) {
			childView.setBackgroundResource(R.color.transparent_white);
		}

		TextView first = (TextView) childView.findViewById(R.id.totobola_prize_list_item_first);

		if (i != 1) {
			first.setText(String.valueOf(i - 1) + getString(R.string.keys_and_results_prizes_tabs_first_column_value_concat));
		}
		else {
			first.setText(_screen.getString(R.string.totobola_super_forteen));
		}

		// Without a response only the label column is filled.
		if (_gameResult == null) {
			return childView;
		}

		TotobolaPrizeData totobolaPrizeData = _gameResult.getPrizes().get(i - 1);

		TextView second = (TextView) childView.findViewById(R.id.totobola_prize_list_item_second);
		TextView third = (TextView) childView.findViewById(R.id.totobola_prize_list_item_third);
		TextView fourth = (TextView) childView.findViewById(R.id.totobola_prize_list_item_fourth);

		// An annulled contest shows the n/a string in all three value columns.
		if (!_isGameAnnulled) {

			second.setText(totobolaPrizeData.getDigitsDescription());

			third.setText(String.valueOf(totobolaPrizeData.getTotalWinners()));

			fourth.setText(AmountFormatter.format(totobolaPrizeData.getValue()));
		}
		else {

			String no = getString(R.string.n_a);

			second.setText(no);

			third.setText(no);

			fourth.setText(no);
		}

		// With a jackpot, the first row's value becomes "(1)" and the jackpot box shows the
		// expected first prize, or a fixed fallback text when that is null. Without a jackpot,
		// each row hides the box.
		if (i == 1 && _gameResult.getJackpot()) {

			fourth.setText("(1)");

			_jackpotParent.setVisibility(View.VISIBLE);
			_jackpotValue.setText(_gameResult.getExpectedFirstPrize() != null ? AmountFormatter.format(_gameResult.getExpectedFirstPrize()) : "não disponível");
		}

		if (!_gameResult.getJackpot()) {

			_jackpotParent.setVisibility(View.GONE);

		}

		// Only the first row gets the alert icon on its left and the touch listener that opens the
		// Super 14 warning.
		if (i == 1) {
			fourth.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_alert_results, 0, 0, 0);
			fourth.setOnTouchListener(new DrawableRightClickListener());
		}

		return childView;

	}

	@Override
	protected void doAddListeners() {

		_keysTabButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Returns the page to the keys sub-tab, with the same effect as a new contest
				// load.
				setTotobolaKeyTabVisibility();

			}
		});

		// The prize tab opens only when a response with at least one prize exists; otherwise an
		// alert reports that the prize list is unavailable.
		_prizeTabButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (_gameResult != null && _gameResult.getPrizes() != null && !_gameResult.getPrizes().isEmpty()) {

					setTotobolaPrizeTab();
				}
				else {

					_screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
				}

			}
		});

		// The advise icon listener is attached only on phones.
		if (!_screen.isTablet()) {
			_advise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					SCAlertDialogFragment.newInstance(null, getString(R.string.lotterys_tab_prizes_warning), -1).show(getFragmentManager(), TAG);

				}
			});
		}
	}

	/**
	 * For old-format results with a non-empty raffle list, adds one "index. home - visitor" line
	 * per game and shows the raffle section. New-format results hide the section. Old-format
	 * results without raffle games leave its visibility as it was.
	 */
	private void populateRaffle() {

		if (_isOldFormat) {
			if (_gameResult.getGamesByRaffle() != null && _gameResult.getGamesByRaffle().size() > 0) {

				_raffleGamesLabel.setVisibility(View.VISIBLE);
				_raffleGames.setVisibility(View.VISIBLE);
				for (TotobolaGameWithOutcomeData game : _gameResult.getGamesByRaffle()) {

					TextView textView = new TextView(_screen);
					textView.setTextColor(resources.getColor(R.color.white));
					textView.setText(game.getIndex() + ". " + game.getHome() + " - " + game.getVisitor());
					_raffleGames.addView(textView);
				}
			}
		}
		else {
			_raffleGamesLabel.setVisibility(View.GONE);
			_raffleGames.setVisibility(View.GONE);
		}

	}

	/**
	 * The annulled flag is set first because fillTextGame and the 14th game read it. The three
	 * containers are then cleared before the league, reserve, raffle and info methods append to
	 * them, so a new contest does not stack on the previous one.
	 */
	private void populateResult() {

		populateAnnulledGame();
		populateGames();

		_gamesOfThisExtraction.removeAllViews();
		_reserveGames.removeAllViews();
		_raffleGames.removeAllViews();

		if (_screen.isTablet()) {
			populateLeagueInformationDataTablet();
		}
		else {
			populateLeagueInformationData();
		}
		populateReservedGames();
		populateRaffle();
		populateInfo();

		// The competitions tab title depends on the format, matching what the reserve tab lists.
		_competitionsTab.setText(_isOldFormat ? _screen.getString(R.string.totobola_tab_games) : _screen.getString(R.string.totobola_model_competitions_tab));
	}

	/**
	 * Fills one key row for game number index. The three views are cleared first, so a row whose
	 * index has no game in the list stays empty instead of keeping the previous contest's text.
	 * Only the first game with a matching index is used.
	 */
	private void fillTextGame(CustomTextView gameTextView, CustomTextView resultTextView, CustomTextView textViewInfo, int index) {

		gameTextView.setText(null);
		resultTextView.setText(null);
		textViewInfo.setText(null);

		for (TotobolaGameWithOutcomeData game : _gameResult.getGames()) {

			if (index != game.getIndex()) {
				continue;
			}

			// For an annulled contest only the game names are shown; the result and info views are
			// hidden.
			if (_isGameAnnulled) {

				textViewInfo.setVisibility(View.GONE);
				resultTextView.setVisibility(View.GONE);

				TotobolaHelper.setGamesText(_screen, gameTextView, null, index, game);
			}
			else {
				resultTextView.setVisibility(View.VISIBLE);

				// New-format games with options get an extra info line built by the helper.
				// Otherwise the game's note is passed and no info view is used.
				if (!_isOldFormat && game.getOptions() != null && game.getOptions().size() > 0) {

					textViewInfo.setVisibility(View.VISIBLE);
					TotobolaHelper.setGamesTextWithOutcome(_screen, gameTextView, resultTextView, textViewInfo, game, index, null);

				}
				else {
					TotobolaHelper.setGamesTextWithOutcome(_screen, gameTextView, resultTextView, null, game, index, game.getNote());

				}
			}
			break;
		}

	}

	/**
	 * Formats a league range. A start of 14 gives "Super 14 - name" and ignores the end; any other
	 * start gives, for 1 and 4, "1 a 4 - name".
	 */
	private String leagueInfoFormat(int startIndex, int endIndex, String name) {

		StringBuilder sb = new StringBuilder();

		if (startIndex == 14) {
			sb.append("Super ").append(startIndex);
		}
		else {
			sb.append(startIndex).append(" a ").append(endIndex);
		}

		sb.append(" - ").append(name);
		return sb.toString();
	}

	private void populateAnnulledGame() {

		// A null annulled value counts as not annulled. When annulled, the text goes into both the
		// keys and the prizes views. Otherwise both are cleared, the keys view is removed from
		// layout and the prizes view is hidden but keeps its space.
		if (_gameResult.getAnnulled() != null && _gameResult.getAnnulled()) {

			TotobolaHelper.fillAnnulledTextView(_isTotobolaExtra, _gameResult.getAnnulledInfo(), _annulledTextView, _screen, TAG);
			TotobolaHelper.fillAnnulledTextView(_isTotobolaExtra, _gameResult.getAnnulledInfo(), _annulledTextViewPrizes, _screen, TAG);

			_isGameAnnulled = true;
		}
		else {

			_annulledTextView.setText(null);
			_annulledTextViewPrizes.setText(null);

			_annulledTextView.setVisibility(View.GONE);
			_annulledTextViewPrizes.setVisibility(View.INVISIBLE);

			_isGameAnnulled = false;
		}

	}

	/**
	 * Games 1 to 13 come from the games list by index, and game 14 comes from a separate entry.
	 * When the list is null or empty, the thirteen rows are not touched.
	 */
	private void populateGames() {

		List<TotobolaGameWithOutcomeData> gameList = _gameResult.getGames();

		if (gameList != null && gameList.size() > 0) {

			fillTextGame(_key1, _keyResult1, _keyInfo1, 1);
			fillTextGame(_key2, _keyResult2, _keyInfo2, 2);
			fillTextGame(_key3, _keyResult3, _keyInfo3, 3);
			fillTextGame(_key4, _keyResult4, _keyInfo4, 4);
			fillTextGame(_key5, _keyResult5, _keyInfo5, 5);
			fillTextGame(_key6, _keyResult6, _keyInfo6, 6);
			fillTextGame(_key7, _keyResult7, _keyInfo7, 7);
			fillTextGame(_key8, _keyResult8, _keyInfo8, 8);
			fillTextGame(_key9, _keyResult9, _keyInfo9, 9);
			fillTextGame(_key10, _keyResult10, _keyInfo10, 10);
			fillTextGame(_key11, _keyResult11, _keyInfo11, 11);
			fillTextGame(_key12, _keyResult12, _keyInfo12, 12);
			fillTextGame(_key13, _keyResult13, _keyInfo13, 13);
		}

		TotobolaGameWithOutcomeData fourteenthGame = _gameResult.getSuper14Game();

		if (fourteenthGame != null) {

			// A null note is replaced with an empty string so the formatted text does not contain
			// the word null.
			_key14.setText(_screen.getString(R.string.totobola_game_14_format_with_note, fourteenthGame.getHome(), fourteenthGame.getVisitor(),
					fourteenthGame.getNote() != null ? fourteenthGame.getNote() : ""));

			_keyResult14.setText(null);
			_keyInfo14.setText(null);

			// When not annulled, the outcome is shown, plus the option line for new-format games
			// with options; when annulled, both are hidden.
			if (!_isGameAnnulled) {

				_keyResult14.setText(fourteenthGame.getOutcome());
				_keyResult14.setVisibility(View.VISIBLE);

				if (!_isOldFormat && fourteenthGame.getOptions() != null && fourteenthGame.getOptions().size() > 0) {

					_keyInfo14.setVisibility(View.VISIBLE);

					_keyInfo14.setText(TotobolaHelper.buildStringGameOption(fourteenthGame.getOptions()));
				}

			}
			else {
				_keyResult14.setVisibility(View.GONE);
				_keyInfo14.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Splits the league lines into two vertical columns, each with 50 dp of padding on both sides.
	 * half is the size divided by two and rounded down, so with 5 leagues, indexes 0 and 1 go left
	 * and 2 to 4 go right.
	 */
	private void populateLeagueInformationDataTablet() {

		int half = _gameResult.getLeagueInformation().size() / 2;

		LinearLayout leftSide = new LinearLayout(_screen);
		LinearLayout rightSide = new LinearLayout(_screen);

		leftSide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rightSide.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		leftSide.setOrientation(LinearLayout.VERTICAL);
		rightSide.setOrientation(LinearLayout.VERTICAL);

		leftSide.setPadding((int) DimensionsHelper.convertDpToPixel(50.0f, _screen), 0, (int) DimensionsHelper.convertDpToPixel(50.0f, _screen), 0);
		rightSide.setPadding((int) DimensionsHelper.convertDpToPixel(50.0f, _screen), 0, (int) DimensionsHelper.convertDpToPixel(50.0f, _screen), 0);

		int index = 0;

		for (LeagueInformationData leagueInformationData : _gameResult.getLeagueInformation()) {

			TextView text = getTextViewOfLeagueInformation(leagueInformationData);

			if (index < half) {
				leftSide.addView(text);
			}
			else {
				rightSide.addView(text);
			}

			index++;
		}

		_gamesOfThisExtraction.addView(leftSide);
		_gamesOfThisExtraction.addView(rightSide);

	}

	/**
	 * Phones list every league line in a single column.
	 */
	private void populateLeagueInformationData() {

		for (LeagueInformationData leagueInformationData : _gameResult.getLeagueInformation()) {

			TextView text = getTextViewOfLeagueInformation(leagueInformationData);

			_gamesOfThisExtraction.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Old format only: numbers the reserve games from 1 as "n home - visitor (league)", followed
	 * by a line break and the description when it is present. The second game with teams A and B
	 * in league L reads "2 A - B (L)".
	 */
	private void populateReservedGames() {

		int g = 0;
		if (_isOldFormat) {
			_reserveGamesTab.setText(_screen.getString(R.string.totobola_tab_games_res));

			for (TotobolaReservedGameData reservedGameData : _gameResult.getReservedGames()) {

				TextView textView = new TextView(_screen);
				textView.setTextColor(resources.getColor(R.color.white));
				g++;
				textView.setText(String.format("%d %s - %s (%s)%s", g, reservedGameData.getHome(), reservedGameData.getVisitor(), reservedGameData.getLeague(),
						reservedGameData.getDescription() != null ? "\n" + reservedGameData.getDescription() : "\n"));
				_reserveGames.addView(textView);
			}
		}
	}

	/**
	 * New format only: sets the tab title to info and lists each info string. Its condition on
	 * _isOldFormat is the opposite of populateReservedGames, so only one of the two fills
	 * _reserveGames.
	 */
	private void populateInfo() {

		if (!_isOldFormat) {

			_reserveGamesTab.setText(_screen.getString(R.string.totobola_model_info_tab));

			for (String info : _gameResult.getInfo()) {

				TextView textView = new TextView(_screen);
				textView.setTextColor(resources.getColor(R.color.white));
				textView.setText(info);
				_reserveGames.addView(textView);
			}
		}
	}

	private TextView getTextViewOfLeagueInformation(LeagueInformationData leagueInformationData) {

		// Style-2 text, left-aligned and white, with Constants.DP_5 of bottom padding between
		// lines.
		TextView textView = new CustomTextView(_screen, 2);
		textView.setPadding(0, 0, 0, Constants.DP_5);
		textView.setGravity(Gravity.LEFT);
		textView.setTextColor(resources.getColor(R.color.white));
		textView.setText(leagueInfoFormat(leagueInformationData.getStartIndex(), leagueInformationData.getEndIndex(), leagueInformationData.getName()));
		return textView;
	}

	/**
	 * Shows one prize in the phone detail area. The description and winner count become n/a when
	 * the contest is annulled, but the value is still formatted.
	 */
	private void populatePrizes(TotobolaPrizeData totobolaPrizeData, int listPosition) {

		String prizeDescription = totobolaPrizeData.getDigitsDescription();
		int winners = totobolaPrizeData.getTotalWinners();
		BigDecimal prizeValue = totobolaPrizeData.getValue();

		_prizeDescription.setText(_isGameAnnulled ? getString(R.string.n_a) : prizeDescription);
		_prizeWinners.setText(_isGameAnnulled ? getString(R.string.n_a) : StringsHelper.ammountValueFormat(winners));
		_prizeValueText.setText(AmountFormatter.format(prizeValue.doubleValue()));

		// Position 0 with a jackpot shows "(1)" instead of the value and reveals the jackpot box;
		// every other case hides the box.
		if (listPosition == 0 && _gameResult.getJackpot()) {

			_prizeValueText.setText("(1)");

			_jackpotParent.setVisibility(View.VISIBLE);
			_jackpotValue.setText(_gameResult.getExpectedFirstPrize() != null ? AmountFormatter.format(_gameResult.getExpectedFirstPrize()) : "não disponível");
		}
		else {
			_jackpotParent.setVisibility(View.GONE);
		}

		// Only position 0 carries the alert icon; other positions clear it. A touch listener left
		// from an earlier position 0 then finds no drawable and lets the touch through.
		if (listPosition == 0) {

			_prizeValueText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_alert_results, 0, 0, 0);
			_prizeValueText.setOnTouchListener(new DrawableRightClickListener());

		}
		else {

			_prizeValueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Shows the Super 14 warning confirm dialog with SUPER_14_NORMAL_WARNING_ID, the id that
	 * onPositiveDialogClick matches to open the verification link.
	 */
	public abstract class AbstractClickListener {

		protected void doOnClick() {

			_screen.showConfirmDialog(
					null,
					_screen.getString(R.string.totobola_warning_super_14),
					_screen.getString(R.string.portal_verify),
					_screen.getString(R.string.back),
					Constants.DialogsEnum.SUPER_14_NORMAL_WARNING_ID.ordinal()
			);
		}

	}

	/**
	 * Turns a press on the leading compound drawable of a TextView into the warning dialog.
	 */
	private class DrawableRightClickListener extends AbstractClickListener implements View.OnTouchListener {

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Index 0 of getCompoundDrawables is the left drawable, which is where the alert icon
			// is set.
			final int HORIZONTAL = 0;

			TextView tv = (TextView) v;
			Drawable rightDrawable = tv.getCompoundDrawables()[HORIZONTAL];

			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				int[] tvPosition = new int[2];

				tv.getLocationOnScreen(tvPosition);

				// Hit test on press: the raw X must be at most the view's left edge on screen plus
				// the drawable width, so a view at x = 100 with a 40 px icon accepts presses up to
				// 140. A drawable without a constant state is skipped because the comparison below
				// needs one.
				if (rightDrawable != null && event.getRawX() <= rightDrawable.getBounds().width() + tvPosition[0]
						&& (rightDrawable.getConstantState() != null ? true : false)) {

					// The icon is recognised by comparing constant states with a freshly loaded
					// alert drawable; API 21 and later load it through the context, older versions
					// through the resources call.
					if (Build.VERSION.SDK_INT >= 21) {

						if (rightDrawable.getConstantState().equals(_screen.getDrawable(R.drawable.icon_alert_results).getConstantState())) {

							doOnClick();
							return true;
						}
					}
					else {
						if (rightDrawable.getConstantState().equals(resources.getDrawable(R.drawable.icon_alert_results).getConstantState())) {

							doOnClick();
							return true;
						}
					}

				}
			}

			// Returning false lets every other touch reach the view's normal handling.
			return false;
		}

	}

	@Override
	public void onRequestRetry(int requestId) {

		// Re-issues whichever request failed, matched by the ids used when the requests were
		// added.
		if (requestId == Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOBOLA_REQUEST_ID.ordinal()) {

			getLastExtractionsTotobolaRequest();

		}

		else if (requestId == Constants.RequestsEnum.GET_RESULTS_TOTOBOLA_REQUEST_ID.ordinal()) {

			getResultsAndPopulateViews();

		}

	}

	@Override
	public void onPositiveDialogClick(int dialogId, Bundle bundle) {

		super.onPositiveDialogClick(dialogId, bundle);

		if (dialogId == Constants.DialogsEnum.SUPER_14_NORMAL_WARNING_ID.ordinal()) {

			// The link uses the extra base URL for the extra variant and ends with the selected
			// contest id.
			Uri uriUrl = Uri.parse((_isTotobolaExtra ? VERIFY_SUPER14_LINK_EXTRA : VERIFY_SUPER14_LINK) + _selectedContest.getId());
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);

			startActivity(launchBrowser);
		}
	}

	@Override
	public void resetView() {

		// Clicking the keys tab returns a reset view to the keys tab; this is skipped if the views
		// were never found.
		super.resetView();

		if (_keysTabButton != null) {

			_keysTabButton.performClick();

		}

	}

	/**
	 * Acts only while the fragment is visible. It shows keys, hides prizes and swaps the tab
	 * colours; on phones it also clicks the first prize button and scrolls the list to its start,
	 * so the prize tab reopens on the first prize.
	 */
	private void setTotobolaKeyTabVisibility() {

		if (isVisible()) {

			_keysLayout.setVisibility(View.VISIBLE);
			_prizesScrollLayout.setVisibility(View.GONE);

			_keysTabButton.setBackgroundResource(R.color.steps_bold_green);
			_keysTabButton.setTextColor(resources.getColor(R.color.white));

			_prizeTabButton.setBackgroundResource(R.color.white);
			_prizeTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));

			if (!_screen.isTablet() && _prizesListLayout.getChildAt(0) != null) {

				_prizesListLayout.getChildAt(0).performClick();
				_prizesListScroolView.smoothScrollTo(0, 0);

			}
		}

	}

	private void setTotobolaPrizeTab() {

		if (!_screen.isTablet()) {
			// On phones the prize detail block is hidden for annulled contests.
			_prizesLayout.setVisibility(_isGameAnnulled ? View.GONE : View.VISIBLE);
		}
		_prizesScrollLayout.setVisibility(View.VISIBLE);
		_keysLayout.setVisibility(View.GONE);

		_keysTabButton.setBackgroundResource(R.color.white);
		_keysTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));

		_prizeTabButton.setBackgroundResource(R.color.steps_bold_green);
		_prizeTabButton.setTextColor(resources.getColor(R.color.white));
	}
}
