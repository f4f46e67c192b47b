/*
 * Shows the drawn codes and prize tiers for one chosen contest, with a wheel for picking among
 * recent contests. A first request loads the recent contests, caches them, fills the wheel and
 * selects the first one. Each confirmed selection then requests that contest's results. The
 * response is kept in _gameResult and drawn as code rows (sorted or in draw order, as set by
 * _keysNotInOrder) and as prize views: a striped list on tablets, or numbered buttons plus one
 * detail panel on phones. doFindViews must have set resources before the contests response is
 * handled, because the wheel setup reads it.
 */
package pt.inm.jscml.screens.fragments.keysandresults;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelScroller;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ContestDataWheelAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.SmContestData;
import pt.inm.jscml.http.entities.request.contestResults.GetSmResultsRequest;
import pt.inm.jscml.http.entities.response.contestresults.GetSmResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.SmPrizeData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsSmResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager;

public class SmFragment extends AbstractTabFragment {

	/**
	 * Appended to a prize tier index to build its button label; for example, index 3 gives "3º".
	 */
	private static final char ORDER_CHARACTER = 'º';

	private static final String TAG = SmFragment.class.getSimpleName();

	private View _tabContent;

	/**
	 * True shows getCodesSorted and false shows getCodesExtractionOrder. The two toggle listeners
	 * flip it, and the confirm handler briefly sets it to false so that clicking the keys toggle
	 * passes that listener's guard.
	 */
	private boolean _keysNotInOrder = true;

	/**
	 * The phone prize number view that is currently highlighted; a click on this same view is
	 * ignored.
	 */
	private View _currentPrizeSelected;

	private SmContestData _selectedContest;

	private Resources resources;

	private View _keysLayout;
	private View _prizesLayout;
	private View _advise;
	private View _chooseKeysLayout;
	private CustomTextView _chooseKeysText;
	private View _chooseKeysImage;
	private View _chooseGetInOrderLayout;
	private CustomTextView _chooseGetInOrderText;
	private View _chooseGetInOrderImage;
	private TextView _keysTabButton;
	private TextView _prizeTabButton;
	private TextView _prizeDescription;
	private TextView _prizeTotalWinners;
	private TextView _prizeValueText;
	private CustomTextView _jackpotValue;
	private View _jackpotParent;
	private HorizontalScrollView _prizesListScroolView;
	private ViewGroup _prizesListLayout;
	private LinearLayout smContainer;
	private CustomTextView noData;
	private FrameLayout smTabHeader;

	/**
	 * Cached only when the contest list is non-empty, so rebuilding the header reuses it instead
	 * of sending the request again.
	 */
	private GetLastExtractionsSmResponseData _getLastExtractionsSmResponseData;
	private ContestDataWheelAdapter _wheelAdapter;
	private GetSmResultsResponseData _gameResult;
	/**
	 * Set after a new contest is confirmed; the next tier-1 number view built clears it and
	 * scrolls the prize strip back to its start.
	 */
	private boolean _extractionHasChanged;

	public static SmFragment newInstance() {
		final SmFragment keysAndResultsFragment = new SmFragment();
		return keysAndResultsFragment;
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.doOnCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(R.layout.keys_and_results_sm, null);
		return rootView;
	}

	@Override
	protected void addListenersOfHeader(View rootView) {
		// These detail views are looked up only on phones, so they stay null on tablets;
		// populatePrizes is reached only on the phone path.
		if (!_screen.isTablet()) {
			_prizeDescription = (TextView) rootView.findViewById(R.id.sm_tab_prizes_sub_tab_description);
			_prizeTotalWinners = (TextView) rootView.findViewById(R.id.sm_tab_prizes_sub_tab_winners);
			_prizeValueText = (TextView) rootView.findViewById(R.id.sm_tab_prizes_sub_tab_prize_value);
		}
		_tabContent = rootView.findViewById(R.id.keys_and_results_content_layout);
		getLastExtractionsSmRequest();
	}

	/**
	 * Uses the cached contest list if there is one. Otherwise it sends the request: a non-empty
	 * list is cached and processed, an empty list switches to the no-data layout, and a null
	 * response changes nothing. onRequestRetry calls this method again for this request id.
	 */
	private void getLastExtractionsSmRequest() {
		if (_getLastExtractionsSmResponseData != null) {
			getLastExtractionsSmResponseProcedure(_getLastExtractionsSmResponseData);
		} else {
			addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().getLastExtractionsSm(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_SM_REQUEST_ID.ordinal()), new RequestManager.RequestListener<GetLastExtractionsSmResponseData>() {
				@Override
				public void onRequestSuccess(GetLastExtractionsSmResponseData data) {
					if (data != null) {
						if (data.getExtractions().size() > 0) {
							_getLastExtractionsSmResponseData = data;
							getLastExtractionsSmResponseProcedure(data);
						} else {
							populateNoData();
						}
					}
				}
			}), Constants.RequestsEnum.GET_LAST_EXTRACTION_SM_REQUEST_ID.ordinal());
		}

	}

	private void getLastExtractionsSmResponseProcedure(GetLastExtractionsSmResponseData data) {
		List<SmContestData> extractions = data.getExtractions();
		// The iterator fills the array in list order, so index 0 is the first contest returned.
		// Callers only pass lists with at least one element, so contestData[0] exists.
		SmContestData[] contestData = new SmContestData[extractions.size()];
		Iterator<SmContestData> iterator = extractions.iterator();
		int i = 0;
		while (iterator.hasNext()) {
			SmContestData next = iterator.next();
			contestData[i] = next;
			i++;
		}
		_selectedContest = contestData[0];
		populateHeader(_headerText, _selectedContest);
		getResultsAndPopulateViews();
		String dateFormat = StringsHelper.dateFormat(_selectedContest.getContestDate());
		_headerSelectedDate.setText(dateFormat);
		_headerSelectedInnerWheelDate.setText(dateFormat);

		_wheelAdapter = new ContestDataWheelAdapter(_screen, contestData);
		// resources is assigned in doFindViews; it must run before this point or this line throws.
		_wheelAdapter.setTextColor(resources.getColor(R.color.white));
		_wheelAdapter.setTextSize(24);
		_extractionWheel.setViewAdapter(_wheelAdapter);

		// Zero-duration animations move the wheel layout up by the full display height and fade it
		// out, so it starts hidden and the first header click slides it down into view.
		AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
		AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

		// Opens the wheel only while it is hidden, and swaps the arrow for the confirm button
		// while the tab content and selected date fade out.
		_headerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_extractionWheelLayout.isShown()) {
					AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, -_displayHeight, 0, null);
					AnimationFactory.fadeIn(_extractionWheelLayout, 500, 100);
					_headerArrow.setVisibility(View.GONE);
					_headerConfirm.setVisibility(View.VISIBLE);
					AnimationFactory.fadeOut(_tabContent, 500, 100, false);
					AnimationFactory.fadeOut(_headerSelectedDateLayout, 500, 100, false);
				}
			}
		});

		// Commits the wheel choice. It reads the position before the close animations run,
		// replaces _selectedContest, and requests that contest's results.
		_headerConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_extractionWheelLayout.isShown()) {
					int currentPosition = _extractionWheel.getCurrentItem();
					AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, 0, -_displayHeight, null);
					AnimationFactory.fadeOut(_extractionWheelLayout, 500, 100, false);
					_headerArrow.setVisibility(View.VISIBLE);
					_headerConfirm.setVisibility(View.GONE);

					_selectedContest = (SmContestData) _wheelAdapter.getItemAtPosition(currentPosition);
					String dateFormat = StringsHelper.dateFormat(_selectedContest.getContestDate());
					_headerSelectedDate.setText(dateFormat);
					AnimationFactory.fadeIn(_tabContent, 500, 100);
					AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);
					populateHeader(_headerText, _selectedContest);
					getResultsAndPopulateViews();
					// The keys-toggle listener acts only when the flag is false. Forcing false and
					// clicking it restyles the toggle to sorted mode and redraws rows from the
					// current _gameResult. Before the first results arrive the listener is not
					// attached yet, so restoring true afterwards leaves sorted mode set in either
					// case.
					_keysNotInOrder = false;
					_chooseKeysLayout.performClick();
					_keysNotInOrder = true;
					_extractionHasChanged = true;
				}
			}
		});

		// When a drag ends or the wheel stops, the header preview follows the item under the
		// wheel. _selectedContest and the results do not change until confirm is tapped.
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
			public void onFinished() {
				onScrollProcedure();
			}

			@Override
			public void onJustify() {

			}

			@Override
			public void onScroll(int distance) {

			}
		});
	}

	/**
	 * Updates only the header text and both date labels from the wheel's current item; it does not
	 * send any request.
	 */
	private void onScrollProcedure() {
		int currentPosition = _extractionWheel.getCurrentItem();
		ContestData contest = _wheelAdapter.getItemAtPosition(currentPosition);
		populateHeader(_headerText, contest);
		String dateFormat = StringsHelper.dateFormat(contest.getContestDate());
		_headerSelectedDate.setText(dateFormat);
		_headerSelectedInnerWheelDate.setText(dateFormat);
	}

	private void populateHeader(TextView headerText, ContestData contest) {
		headerText.setText(contest.toString());
	}

	/**
	 * Switches to the keys sub-tab first, then requests results for _selectedContest by id. On
	 * success it stores the data, redraws the code rows and rebuilds the prize views. When the
	 * prize list is empty, the prize views are left untouched, and the prize tab button shows an
	 * alert instead.
	 */
	private void getResultsAndPopulateViews() {
		setTabVisibility();
		GetSmResultsRequest request = new GetSmResultsRequest();
		request.setContestId(_selectedContest.getId());
		addRequest(WebRequestsContainer.getInstance().getContestResultsRequests().getSmResults(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_RESULTS_SM_REQUEST_ID.ordinal()), request, new RequestManager.RequestListener<GetSmResultsResponseData>() {

			@Override
			public void onRequestSuccess(GetSmResultsResponseData data) {
				if (data != null) {
					_gameResult = data;
					populateResult();
					if (_gameResult.getPrizes().isEmpty() == false) {
						if (_screen.isTablet()) {
							_prizesListLayout.removeAllViews();
							// Indexes are 1-based because the item builders read prizes.get(index
							// - 1) and use index for labels, striping and the tier-1 jackpot case.
							for (int i = 1; i <= _gameResult.getPrizes().size(); i++) {
								_prizesListLayout.addView(getChildListItemView(i));
							}
						} else {
							// Fills the detail panel with tier 1 before the buttons are rebuilt,
							// so the panel matches the button that getChildNumberView(1)
							// highlights.
							populatePrizes(_gameResult.getPrizes().get(0), 1);
							_prizesListLayout.removeAllViews();
							for (int i = 1; i <= _gameResult.getPrizes().size(); i++) {
								_prizesListLayout.addView(getChildNumberView(i));
							}
						}
					}
				}
			}
		}), Constants.RequestsEnum.GET_RESULTS_SM_REQUEST_ID.ordinal());

	}

	@Override
	protected void doFindViews(ViewGroup rootView) {
		super.doFindViews(rootView);
		resources = _screen.getResources();
		_headerTextFixedLabel.setText(resources.getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));
		_dummyExtractionDate.setText(resources.getString(R.string.keys_and_results_header_date_label_em_tt_jk));

		_keysLayout = rootView.findViewById(R.id.sm_tab_key_sub_tab_layout);
		_prizesLayout = rootView.findViewById(R.id.sm_tab_prizes_sub_tab_layout);
		_advise = rootView.findViewById(R.id.icon_advise);

		_chooseKeysLayout = rootView.findViewById(R.id.sm_tab_choose_keys_layout);
		_chooseKeysText = (CustomTextView) rootView.findViewById(R.id.sm_tab_choose_keys);
		_chooseKeysImage = rootView.findViewById(R.id.sm_tab_choose_keys_arrow);
		_chooseGetInOrderLayout = rootView.findViewById(R.id.sm_tab_choose_get_order_layout);
		_chooseGetInOrderText = (CustomTextView) rootView.findViewById(R.id.sm_tab_choose_get_order);
		_chooseGetInOrderImage = rootView.findViewById(R.id.sm_tab_choose_get_order_arrow);

		_keysTabButton = (TextView) rootView.findViewById(R.id.sm_tab_keys);
		_prizeTabButton = (TextView) rootView.findViewById(R.id.sm_tab_prizes);

		_jackpotValue = (CustomTextView) rootView.findViewById(R.id.jackpot_value);
		_jackpotParent = rootView.findViewById(R.id.jackpot_parent);

		_prizesListScroolView = (HorizontalScrollView) rootView.findViewById(R.id.keys_and_results_tab_prizes_list);
		_prizesListLayout = (ViewGroup) rootView.findViewById(R.id.keys_and_results_tab_prize_list_layout);

		smContainer = (LinearLayout) rootView.findViewById(R.id.sm_container);

		noData = (CustomTextView) rootView.findViewById(R.id.no_data);
		smTabHeader = (FrameLayout) rootView.findViewById(R.id.sm_tab_header);

		// Only on phones is this prize label looked up and its text replaced.
		TextView dummy;
		if (!_screen.isTablet()) {
			dummy = (TextView) rootView.findViewById(R.id.keys_and_results_tab_prizes_label);
			dummy.setText(getResources().getString(R.string.euromillions_tab_prizes_prize_label));

		}
	}

	/**
	 * Builds one phone tier button. A click highlights this view (green, style 2), resets the
	 * previous one (dark gray, style 1), records it as current and fills the detail panel from
	 * prizes[index - 1]. The tier-1 view is pre-highlighted and made current as soon as it is
	 * built.
	 */
	private View getChildNumberView(final int index) {
		View childNumberView = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_view, null);
		final CustomTextView childNumberTextView = (CustomTextView) childNumberView.findViewById(R.id.keys_and_results_prize_view_number);
		childNumberView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == _currentPrizeSelected) {
					return;
				} else {
					final CustomTextView childNumberTextView = (CustomTextView) v.findViewById(R.id.keys_and_results_prize_view_number);
					childNumberTextView.setTextColor(resources.getColor(R.color.steps_bold_green));
					childNumberTextView.setStyle(2);
					if (_currentPrizeSelected != null) {
						CustomTextView previousLabelTextView = (CustomTextView) _currentPrizeSelected.findViewById(R.id.keys_and_results_prize_view_number);
						previousLabelTextView.setTextColor(resources.getColor(R.color.dark_gray));
						previousLabelTextView.setStyle(1);
					}
					_currentPrizeSelected = v;

					SmPrizeData prizeData = _gameResult.getPrizes().get(index - 1);
					populatePrizes(prizeData, index);

				}
			}
		});

		final String text = String.valueOf(index) + ORDER_CHARACTER;
		childNumberTextView.setText(text);

		if (index == 1) {
			_currentPrizeSelected = childNumberView;
			childNumberTextView.setTextColor(resources.getColor(R.color.steps_bold_green));
			childNumberTextView.setStyle(2);
			// After a contest change, the flag is cleared so only the first tier-1 view built
			// afterwards reacts, and the strip scrolls back to its left edge.
			if (_extractionHasChanged == true) {
				_extractionHasChanged = false;
				childNumberView.performClick();
				_prizesListScroolView.smoothScrollTo(0, 0);
			}
		}
		return childNumberView;
	}

	/**
	 * Builds one tablet list row: prize description, digits description, formatted winner count
	 * and formatted value. Even indexes get the transparent white background, so rows 2, 4 and so
	 * on alternate with rows 1, 3 and so on.
	 */
	private View getChildListItemView(int index) {

		View listItem = _screen.getLayoutInflater().inflate(R.layout.lottery_prize_list_item, null);
		if (index % 2 == 0) {
			listItem.setBackgroundResource(R.color.transparent_white);
		}

		SmPrizeData prizeData = _gameResult.getPrizes().get(index - 1);
		TextView first = (TextView) listItem.findViewById(R.id.lottery_prize_list_item_first);
		first.setText(prizeData.getPrizeDescription());

		TextView second = (TextView) listItem.findViewById(R.id.lottery_prize_list_item_second);
		second.setText(prizeData.getDigitsDescription());

		TextView third = (TextView) listItem.findViewById(R.id.lottery_prize_list_item_third);
		third.setText(StringsHelper.ammountValueFormat(prizeData.getTotalWinners()));

		TextView fourth = (TextView) listItem.findViewById(R.id.lottery_prize_list_item_fourth);

		fourth.setText(AmountFormatter.format(prizeData.getValue().doubleValue()));
		// For tier 1 with a jackpot, the value column shows "(1)" and the jackpot panel shows the
		// expected first prize, or the fixed fallback text when that value is null.
		if (index == 1 && _gameResult.getJackpot()) {
			fourth.setText("(1)");
			_jackpotParent.setVisibility(View.VISIBLE);
			_jackpotValue.setText(_gameResult.getExpectedFirstPrize() != null ? AmountFormatter.format(_gameResult.getExpectedFirstPrize()) : "não disponível");
		}

		// This runs for every row, so the jackpot panel is hidden whenever the result has no
		// jackpot.
		if (_gameResult.getJackpot() != true) {
			_jackpotParent.setVisibility(View.GONE);
		}

		return listItem;
	}

	/**
	 * The keys tab button always returns to the keys sub-tab. The prize tab button opens the prize
	 * sub-tab only when prizes exist and otherwise shows an alert. The advise icon gets its
	 * listener only on phones.
	 */
	@Override
	protected void doAddListeners() {

		_keysTabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabVisibility();
			}
		});

		_prizeTabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_gameResult == null || _gameResult.getPrizes() == null || _gameResult.getPrizes().isEmpty()) {
					_screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
				} else {
					setPrizeTab();
				}
			}
		});

		if (!_screen.isTablet()) {
			_advise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SCAlertDialogFragment.newInstance(null, getString(R.string.lotterys_tab_prizes_warning), -1).show(getFragmentManager(), TAG);
				}
			});
		}
	}

	/**
	 * Does nothing while the fragment is not visible. It shows the keys sub-tab and styles the two
	 * tab buttons as selected and unselected.
	 */
	private void setTabVisibility() {
		if (isVisible()) {
			_keysLayout.setVisibility(View.VISIBLE);
			_prizesLayout.setVisibility(View.GONE);
			_keysTabButton.setBackgroundResource(R.color.steps_bold_green);
			_keysTabButton.setTextColor(resources.getColor(R.color.white));
			_prizeTabButton.setBackgroundResource(R.color.white);
			_prizeTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));

			// On phones it clicks the first tier button, which selects tier 1 unless that button
			// is already current, and scrolls the strip to its start.
			if (!_screen.isTablet()) {
				if (_prizesListLayout.getChildAt(0) != null) {
					_prizesListLayout.getChildAt(0).performClick();
					_prizesListScroolView.smoothScrollTo(0, 0);
				}
			}
		}
	}

	private void setPrizeTab() {
		_prizesLayout.setVisibility(View.VISIBLE);
		_keysLayout.setVisibility(View.GONE);
		_keysTabButton.setBackgroundResource(R.color.white);
		_keysTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));
		_prizeTabButton.setBackgroundResource(R.color.steps_bold_green);
		_prizeTabButton.setTextColor(resources.getColor(R.color.white));
	}

	/**
	 * Draws the rows in the current mode, then attaches both toggle listeners again each time
	 * results arrive. Each listener acts only when it changes the mode. For example, with sorted
	 * mode shown, tapping draw order swaps the text styles and arrows, sets the flag to false and
	 * rebuilds the rows from getCodesExtractionOrder.
	 */
	private void populateResult() {
		setResults(_keysNotInOrder);

		_chooseKeysLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_keysNotInOrder) {
					_chooseGetInOrderText.setStyle(1);
					_chooseKeysText.setStyle(2);
					_chooseGetInOrderImage.setVisibility(View.INVISIBLE);
					_chooseKeysImage.setVisibility(View.VISIBLE);

					_keysNotInOrder = true;
					setResults(_keysNotInOrder);
				}
			}
		});
		_chooseGetInOrderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_keysNotInOrder) {
					_chooseKeysText.setStyle(1);
					_chooseGetInOrderText.setStyle(2);
					_chooseKeysImage.setVisibility(View.INVISIBLE);
					_chooseGetInOrderImage.setVisibility(View.VISIBLE);

					_keysNotInOrder = false;
					setResults(_keysNotInOrder);
				}
			}
		});
	}

	/**
	 * Fills the phone detail panel. A null prizeData leaves the previous texts in place, but the
	 * jackpot check still runs. For tier 1 with a jackpot, "(1)" overwrites the value text and the
	 * jackpot panel is shown; in every other case the panel is hidden.
	 */
	private void populatePrizes(SmPrizeData prizeData, int index) {
		if (prizeData != null) {
			String description = prizeData.getDigitsDescription();
			int ammountWinners = prizeData.getTotalWinners();
			BigDecimal prizeValue = prizeData.getValue();
			_prizeDescription.setText(description);
			_prizeTotalWinners.setText(StringsHelper.ammountValueFormat(ammountWinners));
			_prizeValueText.setText(AmountFormatter.format(prizeValue));
		}
		if (index == 1 && _gameResult.getJackpot()) {
			_prizeValueText.setText("(1)");
			_jackpotParent.setVisibility(View.VISIBLE);
			_jackpotValue.setText(_gameResult.getExpectedFirstPrize() != null ? AmountFormatter.format(_gameResult.getExpectedFirstPrize()) : "não disponível");
		} else {
			_jackpotParent.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the container and adds one inflated row per code, in the order of the chosen list.
	 * Rows are inflated against smContainer without attaching, so they get its layout params and
	 * are then added once.
	 */
	private void setResults(boolean isNotInOrder) {
		smContainer.removeAllViews();
		List<String> listOfCodes = isNotInOrder ? _gameResult.getCodesSorted() : _gameResult.getCodesExtractionOrder();
		for (String code : listOfCodes) {
			LinearLayout row = (LinearLayout) _screen.getLayoutInflater().inflate(R.layout.sm_code_row, smContainer, false);
			CustomTextView text = (CustomTextView) row.findViewById(R.id.code_text);
			text.setText(code);
			smContainer.addView(row);
		}
	}

	/**
	 * Resends whichever of the two requests matches the id; any other id is ignored.
	 */
	@Override
	public void onRequestRetry(int requestId) {
		if (requestId == Constants.RequestsEnum.GET_LAST_EXTRACTION_SM_REQUEST_ID.ordinal()) {
			getLastExtractionsSmRequest();
		} else if (requestId == Constants.RequestsEnum.GET_RESULTS_SM_REQUEST_ID.ordinal()) {
			getResultsAndPopulateViews();
		}
	}

	/**
	 * Clicking the keys tab button returns the screen to the keys sub-tab. The null check skips
	 * this when the views have not been looked up yet.
	 */
	@Override
	public void resetView() {
		super.resetView();
		if (_keysTabButton != null) {
			_keysTabButton.performClick();
		}
	}

	/**
	 * Shows the no-data message and hides both the tab content and the tab header.
	 */
	private void populateNoData() {
		noData.setVisibility(View.VISIBLE);
		_tabContent.setVisibility(View.GONE);
		smTabHeader.setVisibility(View.GONE);
	}

}
