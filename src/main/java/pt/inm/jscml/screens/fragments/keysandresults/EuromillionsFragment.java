/*
 * Shows Euromillions draw results in a tab. It loads the list of recent draws once and lets the
 * user pick one on a wheel in the header, then fetches that draw's results and fills the numbers,
 * stars and prize views. Loading starts in addListenersOfHeader and passes through
 * getLastExtractionsEuromillionsResponseProcedure, which selects the first draw and wires the
 * wheel and header, then through getResultsAndPopulateViews, whose response feeds populateResult
 * and the prize list. The text views always hold the sorted numbers and stars; switching to
 * extraction order only moves their layouts between home positions recorded on the first result.
 * Prizes appear as a full table on tablets and, on phones, as a row of numbered buttons sharing
 * one detail area.
 */
package pt.inm.jscml.screens.fragments.keysandresults;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelScroller;

import com.nineoldandroids.view.ViewHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ContestDataWheelAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.entities.Position;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.euromillions.EuromillionsContestData;
import pt.inm.jscml.http.entities.request.contestResults.GetEuromillionsResultsRequest;
import pt.inm.jscml.http.entities.response.contestresults.EuroMillionsPrizeData;
import pt.inm.jscml.http.entities.response.contestresults.GetEuromillionsResultsResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsEuromillionsResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager.RequestListener;

public class EuromillionsFragment extends AbstractTabFragment {

	/**
	 * Used as the fragment tag and as the tag of each request and dialog created here.
	 */
	private static final String TAG = EuromillionsFragment.class.getSimpleName();

	/**
	 * Phones always build this many prize buttons, whatever the size of the prize list in the
	 * response.
	 */
	private final static int NUMBER_OF_EUROMILLION_PRIZES = 13;
	
	/**
	 * Masculine ordinal indicator appended to each phone prize button label, so button 3 reads 3º.
	 */
	private final static char ORDER_CHARACTER = '\u00BA';
	
	private View _fourthNumberLayout;
	private View _firstNumberLayout;
	private View _thirdNumberLayout;
	private View _secondNumberLayout;
	private View _keysLayout;
	private View _prizesLayout;
	private View _chooseKeysLayout;
	private View _chooseKeysImage;
	private CustomTextView _chooseKeysText;
	private View _chooseGetInOrderLayout;
	private View _chooseGetInOrderImage;
	private CustomTextView _chooseGetInOrderText;
	private TextView _keysTabButton;
	private TextView _prizeTabButton;
	private CustomTextView _jackpotValue;
	private View _jackpotParent;
	private View _fifthNumberLayout;
	private TextView _firstNumber;
	private TextView _secondNumber;
	private TextView _thirdNumber;
	private TextView _fourthNumber;
	private TextView _fifthNumber;
	private HorizontalScrollView _prizesListScroolView;
	private ViewGroup _prizesListLayout;
	private View _firstStarLayout;
	private TextView _firstStar;
	private View _secondStarLayout;
	private TextView _secondStar;
	/**
	 * True means sorted mode: setResultNumbersAndStars uses the sorted lists when it is true and
	 * the extraction-order lists when it is false.
	 */
	private boolean _keysNotInOrder = true;
	/**
	 * Latest results response, read later by the prize click handlers and the prize tab button; it
	 * keeps the previous contest's data until a new non-null response arrives.
	 */
	private GetEuromillionsResultsResponseData _gameResult;
	private TextView _prizeDescription;
	private TextView _prizePTWinners;
	private TextView _prizeTotalWinners;
	private TextView _prizeValueText;

	private View _tabContent;

	/**
	 * Contest whose results are shown; changed only on first load and on wheel confirmation, not
	 * while the wheel scrolls.
	 */
	private EuromillionsContestData _selectedContest;

	private ContestDataWheelAdapter _wheelAdapter;

	/**
	 * Cached non-empty extractions response; once set, later calls reuse it instead of requesting
	 * again.
	 */
	private GetLastExtractionsEuromillionsResponseData _getLastExtractionsEuromillionsResponseData;

	/**
	 * Home positions of the five number layouts, indexed by slot, so a value sent to index 2 lands
	 * in the third slot.
	 */
	private ArrayList<Position> _numbersPositions;

	/**
	 * Home positions of the two star layouts, indexed by slot like the number positions.
	 */
	private ArrayList<Position> _starsPositions;

	/**
	 * Phone prize button currently highlighted; a click on it is ignored, and it is replaced by
	 * button 1 each time the row is rebuilt.
	 */
	private View _currentPrizeSelected;
	
	private Resources resources;
	
	/**
	 * Set when a new contest is confirmed on the wheel and cleared by the next button 1 that is
	 * built.
	 */
	private boolean _extractionHasChanged;
	
	private View _advise;

	public static EuromillionsFragment newInstance() {

		EuromillionsFragment euromillionsFragment = new EuromillionsFragment();
		return euromillionsFragment;
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.doOnCreateView(inflater, container, savedInstanceState);

		// Inflated without a parent, so the view is returned unattached.
		View view = inflater.inflate(R.layout.keys_and_results_euromillions, null);
		return view;
	}

	@Override
	protected void addListenersOfHeader(View header) { 
		
		// The prize detail views are looked up only on phones; on tablets they stay null, and
		// populatePrizes, which writes them, is called only from phone code.
		if(!_screen.isTablet()) {
		_prizeDescription = (TextView) header.findViewById(R.id.euromillions_tab_prizes_sub_tab_description);
		_prizePTWinners = (TextView) header.findViewById(R.id.euromillions_tab_prizes_sub_tab_pt_winners);
		_prizeTotalWinners = (TextView) header.findViewById(R.id.euromillions_tab_prizes_sub_tab_total_winners);
		_prizeValueText = (TextView) header.findViewById(R.id.euromillions_tab_prizes_sub_tab_prize_value);
		}
		
		_tabContent = header.findViewById(R.id.keys_and_results_content_layout);
		// Data loading starts here, once the header views are known.
		getLastExtractionsEuromillionsRequest();
	}

	private void getLastExtractionsEuromillionsRequest() {

		if (_getLastExtractionsEuromillionsResponseData != null) {
			// Já sei a resposta a esta chamada por isso não faço a chamada novamente.
			getLastExtractionsEuromillionsResponseProcedure(_getLastExtractionsEuromillionsResponseData);
			return;
		}

		SCWebRequest request = new SCWebRequest(TAG, RequestsEnum.GET_LAST_EXTRACTION_EUROMILLIONS_REQUEST_ID.ordinal());
		// On success the response is cached and handed to the same procedure as the cached path;
		// the request id is what onRequestRetry uses to pick the call to repeat.
		addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().getLastExtractionsEuromillions(_screen, request, new RequestListener<GetLastExtractionsEuromillionsResponseData>() {
			@Override
			public void onRequestSuccess(GetLastExtractionsEuromillionsResponseData response) {

				// A null response or an empty list is ignored and nothing is cached, so the next
				// call requests again.
				if (response == null || response.getExtractions().isEmpty()) {
					return;
				}

				_getLastExtractionsEuromillionsResponseData = response;

				getLastExtractionsEuromillionsResponseProcedure(response);
			}
		}), RequestsEnum.GET_LAST_EXTRACTION_EUROMILLIONS_REQUEST_ID.ordinal());
	}

	private void getLastExtractionsEuromillionsResponseProcedure(GetLastExtractionsEuromillionsResponseData response) {

		// The list is never empty here, because only non-empty responses are cached or passed on,
		// so data[0] below exists.
		List<EuromillionsContestData> extractions = response.getExtractions();
		EuromillionsContestData[] data = new EuromillionsContestData[extractions.size()];

		int counter = 0;
		for (EuromillionsContestData euromillionsContestData : extractions) {
			data[counter++] = euromillionsContestData;
		}

		// The first extraction in the response is selected initially.
		_selectedContest = data[0];

		// Header.
		populateHeader(_headerText, _selectedContest);
		// Results for the first extraction are requested right away, before the wheel is wired.
		getResultsAndPopulateViews();
		String newDate = StringsHelper.dateFormat(_selectedContest.getContestDate());
		_headerSelectedDate.setText(newDate);
		_headerSelectedInnerWheelDate.setText(newDate);

		// Wheel.
		_wheelAdapter = new ContestDataWheelAdapter(_screen, data);
		_wheelAdapter.setTextColor(resources.getColor(R.color.white));
		_wheelAdapter.setTextSize(24);
		_extractionWheel.setViewAdapter(_wheelAdapter);
		// Zero-duration moves that park the wheel one display height above its place and
		// invisible, so it starts hidden until the header is tapped.
		AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
		AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

		// Listeners.
		_headerLayout.setOnClickListener(new OnClickListener() {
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

		// Confirm closes the wheel and commits the item under it as the selected contest, then
		// refreshes the header and requests that contest's results.
		_headerConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_extractionWheelLayout.isShown()) {
					int selectedPosition = _extractionWheel.getCurrentItem();
					AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, 0, -_displayHeight, null);
					AnimationFactory.fadeOut(_extractionWheelLayout, 500, 100, false);
					_headerArrow.setVisibility(View.VISIBLE);
					_headerConfirm.setVisibility(View.GONE);

					_selectedContest = (EuromillionsContestData) _wheelAdapter.getItemAtPosition(selectedPosition);
					// The inner wheel date is not set here; the scroll handler already wrote it
					// for this item.
					String newDate = StringsHelper.dateFormat(_selectedContest.getContestDate());
					_headerSelectedDate.setText(newDate);
					AnimationFactory.fadeIn(_tabContent, 500, 100);
					AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);
					populateHeader(_headerText, _selectedContest);

					getResultsAndPopulateViews();

					// Clearing the flag makes the keys listener act, since it does nothing while
					// the flag is true. That switches the toggle back to sorted mode and sends the
					// views home before the new contest's sorted numbers are written. Before the
					// first result arrives, the listener is not set yet and this click has no
					// effect, so the flag is then set back to sorted mode directly.
					_keysNotInOrder = false;
					_chooseKeysLayout.performClick();
					_keysNotInOrder = true;
					// Consumed by the first phone prize button built from the new results.
					_extractionHasChanged = true;
				}
				return;
			}
		});
		// Only touch-up and finished events act, both through onScrollProcedure; the other
		// callbacks are empty.
		_extractionWheel.setScrollerListener(new WheelScroller.ScrollingListener() {
			@Override
			public void onTouchUp() {
				onScrollProcedure();
			}

			@Override
			public void onStarted() {

			}

			@Override
			public void onScroll(int delta) {

			}

			@Override
			public void onJustify() {

			}

			@Override
			public void onFinished() {
				onScrollProcedure();
			}

			@Override
			public void onTouch() {

			}
		});
	}

	private void onScrollProcedure() {
		// Previews the item under the wheel in the header and both date labels without changing
		// _selectedContest or fetching results; that waits for confirm.
		int selectedPosition = _extractionWheel.getCurrentItem();
		ContestData selectedItem = _wheelAdapter.getItemAtPosition(selectedPosition);
		populateHeader(_headerText, selectedItem);
		String newDate = StringsHelper.dateFormat(selectedItem.getContestDate());
		_headerSelectedDate.setText(newDate);
		_headerSelectedInnerWheelDate.setText(newDate);
	}

	private void populateHeader(TextView headerTextView, ContestData contestData) {
		// The header shows contestData.toString(), so its wording comes from that class.
		StringBuilder stringBuilder = new StringBuilder(contestData.toString());
		headerTextView.setText(stringBuilder);
	}

	private void getResultsAndPopulateViews() {

		// Switches back to the keys tab first, then requests results for _selectedContest; each
		// response replaces the views whatever contest was shown before.
		setEuromillionKeyTabVisibility();

		GetEuromillionsResultsRequest contestResultsRequest = new GetEuromillionsResultsRequest();

		contestResultsRequest.setContestId(_selectedContest.getId());

		SCWebRequest request = new SCWebRequest(TAG, RequestsEnum.GET_RESULTS_EUROMILLIONS_REQUEST_ID.ordinal());
		addRequest(WebRequestsContainer.getInstance().getContestResultsRequests().getEuromillionsResults(_screen, request,
				contestResultsRequest, new RequestListener<GetEuromillionsResultsResponseData>() {
					@Override
					public void onRequestSuccess(GetEuromillionsResultsResponseData response) {

						// A null response leaves the previous result and views in place.
						if (response == null) {
							return;
						}

						_gameResult = response;

						// populateResult runs first: it writes the sorted numbers and installs the
						// order toggle listeners.
						populateResult();
						boolean isTablet = _screen.isTablet();
						// With an empty prize list the old prize views stay, and the prize tab
						// button then shows an error instead of opening.
						if (!_gameResult.getPrizes().isEmpty()) {
							if(isTablet) {
								// Removing the old rows first keeps them from piling up across
								// contests.
								_prizesListLayout.removeAllViews();
								// Tablets get one row per prize in the response, numbered from 1.
								for (int childNumber = 1; childNumber <= _gameResult.getPrizes().size(); childNumber++) {
									_prizesListLayout.addView(getChildListItemView(childNumber));
								}
							} else {
								// Phones show the first prize in the detail area, then rebuild the
								// buttons; building button 1 makes it the current selection.
								populatePrizes(_gameResult.getPrizes().get(0), 1);
								_prizesListLayout.removeAllViews();
								for (int childNumber = 1; childNumber <= NUMBER_OF_EUROMILLION_PRIZES; childNumber++) {
									_prizesListLayout.addView(getChildNumberView(childNumber));
								}
							}
						}
						
						
					}
				}), RequestsEnum.GET_RESULTS_EUROMILLIONS_REQUEST_ID.ordinal());

	}

	@Override
	protected void doFindViews(ViewGroup container) {
		super.doFindViews(container);

		// Stored for the colour lookups done by the listeners and view builders.
		resources = _screen.getResources();
		// Text do Header:

		_headerTextFixedLabel.setText(resources.getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));
		_dummyExtractionDate.setText(resources.getString(R.string.keys_and_results_header_date_label_em_tt_jk));
		// Fim do texto do Header.

		_keysLayout = container.findViewById(R.id.euromillions_tab_key_sub_tab_layout);
		_prizesLayout = container.findViewById(R.id.euromillions_tab_prizes_sub_tab_layout);
		_advise = container.findViewById(R.id.icon_advise);
		_chooseKeysLayout = container.findViewById(R.id.euromillions_tab_choose_keys_layout);
		_chooseKeysText = (CustomTextView) container.findViewById(R.id.euromillions_tab_choose_keys);
		_chooseKeysImage = container.findViewById(R.id.euromillions_tab_choose_keys_arrow);
		_chooseGetInOrderLayout = container.findViewById(R.id.euromillions_tab_choose_get_order_layout);
		_chooseGetInOrderText = (CustomTextView) container.findViewById(R.id.euromillions_tab_choose_get_order);
		_chooseGetInOrderImage = container.findViewById(R.id.euromillions_tab_choose_get_order_arrow);
		_firstNumberLayout = container.findViewById(R.id.euromillions_numbers_first_layout);
		_firstNumber = (TextView) container.findViewById(R.id.euromillions_numbers_first);
		_secondNumberLayout = container.findViewById(R.id.euromillions_numbers_second_layout);
		_secondNumber = (TextView) container.findViewById(R.id.euromillions_numbers_second);
		_thirdNumberLayout = container.findViewById(R.id.euromillions_numbers_third_layout);
		_thirdNumber = (TextView) container.findViewById(R.id.euromillions_numbers_third);
		_fourthNumberLayout = container.findViewById(R.id.euromillions_numbers_fourth_layout);
		_fourthNumber = (TextView) container.findViewById(R.id.euromillions_numbers_fourth);
		_fifthNumberLayout = container.findViewById(R.id.euromillions_numbers_fifth_layout);
		_fifthNumber = (TextView) container.findViewById(R.id.euromillions_numbers_fifth);
		_firstStarLayout = container.findViewById(R.id.euromillions_stars_first_layout);
		_firstStar = (TextView) container.findViewById(R.id.euromillions_stars_first);
		_secondStarLayout = container.findViewById(R.id.euromillions_stars_second_layout);
		_secondStar = (TextView) container.findViewById(R.id.euromillions_stars_second);
		_keysTabButton = (TextView) container.findViewById(R.id.euromillions_tab_keys);
		_prizeTabButton = (TextView) container.findViewById(R.id.euromillions_tab_prizes);
		_jackpotValue = (CustomTextView) container.findViewById(R.id.jackpot_value);
		_jackpotParent = container.findViewById(R.id.jackpot_parent);
		_prizesListScroolView = (HorizontalScrollView) container.findViewById(R.id.keys_and_results_tab_prizes_list);
		_prizesListLayout = (ViewGroup) container.findViewById(R.id.keys_and_results_tab_prize_list_layout);

	}

	private View getChildNumberView(int childNumber) {
		// Builds one phone prize button labelled with its 1-based number; a click shows prize
		// childNumber - 1 in the detail area, so button 3 shows the third prize.
		View view = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_view, null);
		CustomTextView prizeView = (CustomTextView)view.findViewById(R.id.keys_and_results_prize_view_number);

		
		view.setOnClickListener(new OnClickListener() {
			
			 @Override
			    public void onClick(View v) {
				 	 
				 	// Clicking the highlighted button again does nothing, so the detail area stays
				 	// as it is.
				 	if(v == _currentPrizeSelected) {
				 		return;
				 	}
				 	
				 	CustomTextView newPrizeView = (CustomTextView)v.findViewById(R.id.keys_and_results_prize_view_number);
					// The new button turns green with style 2 and the old one returns to dark gray
					// with style 1.
					newPrizeView.setTextColor(resources.getColor(R.color.steps_bold_green));
					newPrizeView.setStyle(2);
					
					if(_currentPrizeSelected != null ) {
						CustomTextView oldPrizeView = (CustomTextView)_currentPrizeSelected.findViewById(R.id.keys_and_results_prize_view_number);
						oldPrizeView.setTextColor(resources.getColor(R.color.dark_gray));
						oldPrizeView.setStyle(1);
					}
					
					_currentPrizeSelected = v;
					EuroMillionsPrizeData euroMillionsPrizeData = _gameResult.getPrizes().get(childNumber - 1);
					populatePrizes(euroMillionsPrizeData, childNumber);
			 }
		});
		
		prizeView.setText(String.valueOf(childNumber) + ORDER_CHARACTER);
		// Button 1 starts highlighted and current without a click, matching the first prize
		// already written by the response handler.
		if( childNumber == 1 ){
			_currentPrizeSelected = view;
			prizeView.setTextColor(resources.getColor(R.color.steps_bold_green));
			prizeView.setStyle(2);
			// The flag is cleared at once, so only the first button built after a wheel
			// confirmation scrolls the row back to its start.
			if(_extractionHasChanged) {
				_extractionHasChanged = false;
				view.performClick();
				_prizesListScroolView.smoothScrollTo(0, 0);
			}
		}
		return view;
	}
	
	private View getChildListItemView(int childNumber) {
		// Builds one tablet table row for prize childNumber - 1; even rows get a translucent
		// background so the rows alternate.
		View view = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_list_item, null);
		if(childNumber % 2  == 0) {
			view.setBackgroundResource(R.color.transparent_white);
		}
		
		TextView first = (TextView)view.findViewById(R.id.euromillions_prize_list_item_first);
		first.setText(String.valueOf(childNumber) + this.getString(R.string.keys_and_results_prizes_tabs_first_column_value_concat));
		EuroMillionsPrizeData euroMillionsPrizeData = _gameResult.getPrizes().get(childNumber - 1);
		
		TextView second = (TextView)view.findViewById(R.id.euromillions_prize_list_item_second);
		second.setText(euroMillionsPrizeData.getDigitsDescription());
		
		TextView third = (TextView)view.findViewById(R.id.euromillions_prize_list_item_third);
		third.setText(StringsHelper.ammountValueFormat(euroMillionsPrizeData.getPortugueseWinners()));
		
		TextView fourth = (TextView)view.findViewById(R.id.euromillions_prize_list_item_fourth);
		fourth.setText(StringsHelper.ammountValueFormat(euroMillionsPrizeData.getTotalWinners()));
		
		TextView fifth = (TextView)view.findViewById(R.id.euromillions_prize_list_item_fifth);
		fifth.setText(AmountFormatter.format(euroMillionsPrizeData.getValue().doubleValue()));		
		
		// With a jackpot, row 1 shows the marker (1) instead of a value, and the panel shows the
		// expected first prize or a fixed text when none is given.
		if(childNumber == 1 && _gameResult.getJackpot()) {
			fifth.setText("(1)");
			_jackpotParent.setVisibility(View.VISIBLE);
			_jackpotValue.setText(_gameResult.getExpectedFirstPrize() != null?AmountFormatter.format(_gameResult.getExpectedFirstPrize()):"não disponível");
		}
		
		// Every row hides the panel when there is no jackpot; when there is one, only row 1
		// touches it, so it ends visible.
		if(!_gameResult.getJackpot()) {
			_jackpotParent.setVisibility(View.GONE);
		}
		
		return view;
	}

	@Override
	protected void doAddListeners() {

		// This tab does nothing while the fragment is not visible, since
		// setEuromillionKeyTabVisibility returns early.
		_keysTabButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setEuromillionKeyTabVisibility();
			}
		});

		_prizeTabButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prize tab opens only when the current result has at least one prize;
				// otherwise an alert is shown and the keys tab stays.
				if (_gameResult == null || _gameResult.getPrizes() == null || _gameResult.getPrizes().isEmpty()) {
					_screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
				} else {
					setEuromillionPrizeTab();
				}
			}
		});
		
		// The warning icon is wired on phones only.
		if(!_screen.isTablet()) {
			_advise.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SCAlertDialogFragment alertDialogFragment = SCAlertDialogFragment.newInstance(null, getString(R.string.lotterys_tab_prizes_warning), -1);
					alertDialogFragment.show(getFragmentManager(), TAG);
				}
			});
		}
		
		
	}

	private void setEuromillionKeyTabVisibility() {
		// Só mexo no UI se estiver visível
		if(!isVisible()) {
			return;
		}
		// Shows the keys panel and styles the keys button as selected, green background with white
		// text, and the prize button the other way.
		_keysLayout.setVisibility(View.VISIBLE);
		_prizesLayout.setVisibility(View.GONE);
		_keysTabButton.setBackgroundResource(R.color.steps_bold_green);
		_keysTabButton.setTextColor(resources.getColor(R.color.white));
		_prizeTabButton.setBackgroundResource(R.color.white);
		_prizeTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));
		// On phones with buttons built, clicking button 1 moves the highlight and detail back to
		// the first prize when another was selected; if button 1 is already current the click is
		// ignored. The row is then scrolled to its start.
		if(!_screen.isTablet() && _prizesListLayout.getChildAt(0) != null) {
			_prizesListLayout.getChildAt(0).performClick();
			_prizesListScroolView.smoothScrollTo(0, 0);
		}
	}

	private void setEuromillionPrizeTab() {
		// Mirror of the keys tab switch for the prize panel, without its visibility check or prize
		// reset.
		_prizesLayout.setVisibility(View.VISIBLE);
		_keysLayout.setVisibility(View.GONE);
		_keysTabButton.setBackgroundResource(R.color.white);
		_keysTabButton.setTextColor(resources.getColor(R.color.steps_bold_green));
		_prizeTabButton.setBackgroundResource(R.color.steps_bold_green);
		_prizeTabButton.setTextColor(resources.getColor(R.color.white));
	}

	private void populateResult() {

		// Positions are captured only on the first call, before any toggle exists to move the
		// layouts; later results reuse these home slots.
		if (_numbersPositions == null) {
			_numbersPositions = new ArrayList<Position>(5);
			_numbersPositions.add(new Position(ViewHelper.getX(_firstNumberLayout), ViewHelper.getY(_firstNumberLayout)));
			_numbersPositions.add(new Position(ViewHelper.getX(_secondNumberLayout), ViewHelper.getY(_secondNumberLayout)));
			_numbersPositions.add(new Position(ViewHelper.getX(_thirdNumberLayout), ViewHelper.getY(_thirdNumberLayout)));
			_numbersPositions.add(new Position(ViewHelper.getX(_fourthNumberLayout), ViewHelper.getY(_fourthNumberLayout)));
			_numbersPositions.add(new Position(ViewHelper.getX(_fifthNumberLayout), ViewHelper.getY(_fifthNumberLayout)));
		}
		if (_starsPositions == null) {
			_starsPositions = new ArrayList<Position>(2);
			_starsPositions.add(new Position(ViewHelper.getX(_firstStarLayout), ViewHelper.getY(_firstStarLayout)));
			_starsPositions.add(new Position(ViewHelper.getX(_secondStarLayout), ViewHelper.getY(_secondStarLayout)));
		}

		// Expects at least five numbers and two stars; fewer throw IndexOutOfBoundsException on
		// these get calls.
		List<String> numbers = _gameResult.getNumbersSorted();
		_firstNumber.setText(numbers.get(0));
		_secondNumber.setText(numbers.get(1));
		_thirdNumber.setText(numbers.get(2));
		_fourthNumber.setText(numbers.get(3));
		_fifthNumber.setText(numbers.get(4));

		List<String> stars = _gameResult.getStarsSorted();
		_firstStar.setText(stars.get(0));
		_secondStar.setText(stars.get(1));

		// Sorted-order toggle: acts only when extraction order is showing, then bolds its label,
		// shows its arrow and moves the layouts back to their sorted slots.
		_chooseKeysLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!_keysNotInOrder) {
					_chooseGetInOrderText.setStyle(1);
					_chooseKeysText.setStyle(2);
					_chooseGetInOrderImage.setVisibility(View.INVISIBLE);
					_chooseKeysImage.setVisibility(View.VISIBLE);
					_keysNotInOrder = true;
					setResultNumbersAndStars(_keysNotInOrder);
				}
			}
		});

		// Extraction-order toggle: acts only in sorted mode, flips the labels and arrows and moves
		// each layout to the slot its value has in the extraction order.
		_chooseGetInOrderLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_keysNotInOrder) {
					_chooseKeysText.setStyle(1);
					_chooseGetInOrderText.setStyle(2);
					_chooseKeysImage.setVisibility(View.INVISIBLE);
					_chooseGetInOrderImage.setVisibility(View.VISIBLE);
					_keysNotInOrder = false;
					setResultNumbersAndStars(_keysNotInOrder);
				}
			}
		});
	}

	private void populatePrizes(EuroMillionsPrizeData euroMillionsPrizeData, int childNumber) {
		
		// A null prize leaves the detail fields as they were, but the jackpot check below still
		// runs.
		if(euroMillionsPrizeData != null) {
			String digitsDescription = euroMillionsPrizeData.getDigitsDescription();
			int portugueseWinners = euroMillionsPrizeData.getPortugueseWinners();
			int totalWinners = euroMillionsPrizeData.getTotalWinners();
			BigDecimal value = euroMillionsPrizeData.getValue();
			_prizeDescription.setText(digitsDescription);
			_prizePTWinners.setText(StringsHelper.ammountValueFormat(portugueseWinners));
			_prizeTotalWinners.setText(StringsHelper.ammountValueFormat(totalWinners));
			_prizeValueText.setText(AmountFormatter.format(value));
		}
		
		
		
		// Only prize 1 of a jackpot draw shows (1) and the expected first prize; any other
		// selection hides the jackpot panel.
		if (childNumber == 1 && _gameResult.getJackpot()) {
			_prizeValueText.setText("(1)");
			_jackpotParent.setVisibility(View.VISIBLE);
			_jackpotValue.setText(_gameResult.getExpectedFirstPrize() != null?AmountFormatter.format(_gameResult.getExpectedFirstPrize()):"não disponível");
		} else {
			_jackpotParent.setVisibility(View.GONE);
		}
	}

	/**
	 * Translate the number and stars to the correct positions.
	 */
	private void setResultNumbersAndStars(boolean keysNotInOrder) {
		List<String> numbersToCompare;
		List<String> starsToCompare;

		// True picks the sorted lists, false the extraction-order lists.
		if (keysNotInOrder) {
			numbersToCompare = _gameResult.getNumbersSorted();
			starsToCompare = _gameResult.getStarsSorted();
		} else {
			numbersToCompare = _gameResult.getNumbersExtractionOrder();
			starsToCompare = _gameResult.getStarsExtractionOrder();
		}

		if (numbersToCompare == null || numbersToCompare.isEmpty()) {
			return;
		}

		// Each text view keeps its sorted value, so its index in the target list is the slot it
		// must move to. Example: sorted 3, 12, 25, 40, 48 and extraction order 25, 3, 48, 12, 40;
		// in extraction mode the view showing 3 finds index 1 and moves to the second home
		// position, while the one showing 25 moves to the first.
		int currentNumberIndex = numbersToCompare.indexOf(_firstNumber.getText().toString());
		if (currentNumberIndex < 0) {
			// Número não encontrado, não consigo mexer nas posições.
			return;
		}
		Position firstNumberPosition = _numbersPositions.get(currentNumberIndex);
		AnimationFactory.translate(_firstNumberLayout, 300, 50, firstNumberPosition.x, firstNumberPosition.y);

		currentNumberIndex = numbersToCompare.indexOf(_secondNumber.getText().toString());
		Position secondNumberPosition = _numbersPositions.get(currentNumberIndex);
		AnimationFactory.translate(_secondNumberLayout, 300, 60, secondNumberPosition.x, secondNumberPosition.y);

		currentNumberIndex = numbersToCompare.indexOf(_thirdNumber.getText().toString());
		Position thirdNumberPosition = _numbersPositions.get(currentNumberIndex);
		AnimationFactory.translate(_thirdNumberLayout, 300, 70, thirdNumberPosition.x, thirdNumberPosition.y);

		currentNumberIndex = numbersToCompare.indexOf(_fourthNumber.getText().toString());
		Position fourthNumberPosition = _numbersPositions.get(currentNumberIndex);
		AnimationFactory.translate(_fourthNumberLayout, 300, 80, fourthNumberPosition.x, fourthNumberPosition.y);

		currentNumberIndex = numbersToCompare.indexOf(_fifthNumber.getText().toString());
		Position fifthNumberPosition = _numbersPositions.get(currentNumberIndex);
		AnimationFactory.translate(_fifthNumberLayout, 300, 90, fifthNumberPosition.x, fifthNumberPosition.y);

		// Stars follow the same rule with their two home positions.
		int currentStarIndex = starsToCompare.indexOf(_firstStar.getText().toString());
		Position firstStarPosition = _starsPositions.get(currentStarIndex);
		AnimationFactory.translate(_firstStarLayout, 300, 90, firstStarPosition.x, firstStarPosition.y);

		currentStarIndex = starsToCompare.indexOf(_secondStar.getText().toString());
		Position secondStarPosition = _starsPositions.get(currentStarIndex);
		AnimationFactory.translate(_secondStarLayout, 300, 100, secondStarPosition.x, secondStarPosition.y);
	}

	@Override
	public void onRequestRetry(int requestId) {

		// Repeats whichever request the id names; a retried extractions request reuses the cached
		// response if one exists.
		if (requestId == RequestsEnum.GET_LAST_EXTRACTION_EUROMILLIONS_REQUEST_ID.ordinal()) {
			getLastExtractionsEuromillionsRequest();
		} else if (requestId == RequestsEnum.GET_RESULTS_EUROMILLIONS_REQUEST_ID.ordinal()) {
			getResultsAndPopulateViews();
		}
	}

	@Override
	public void resetView() {
		super.resetView();
		// This avoids a null pointer exception on the method setEuromillionKeyTabVisibility() when the view has not been instantiated yet.
		if(_keysTabButton != null) {
			// After the base reset, this click returns the view to the keys panel and, on phones,
			// to the first prize.
			_keysTabButton.performClick();
		}
	}
}
