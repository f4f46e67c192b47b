/*
 * Shows classic lottery results in a keys-and-results tab. It fetches the last extractions, lets
 * the user pick one on a wheel, then fetches that contest's results and spreads them over three
 * sub-tabs: ticket image, prizes and number sequences. addListenersOfHeader starts the extraction
 * request. Its success handler picks the first extraction, wires the header, confirm control and
 * wheel, and calls getResultsAndPopulateViews, which the confirm control calls again for each new
 * choice. _selectedContest drives the header, the ticket image and the official list link, while
 * _gameResult holds the latest results and is null while a result request is pending. Phones show
 * prizes as numbered badges feeding one detail panel, and tablets show a full list of rows.
 */
package pt.inm.jscml.screens.fragments.keysandresults;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import antistatic.spinnerwheel.WheelScroller;

import com.android.volley.ui.NetworkImageView;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.LotteryContestDataWheelAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.ActionsHelper;
import pt.inm.jscml.helpers.ImagesHelper;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ClassicLotteryContestData;
import pt.inm.jscml.http.entities.common.LotteryContestData;
import pt.inm.jscml.http.entities.common.classiclottery.ClassicLotteryPrizeDetailData;
import pt.inm.jscml.http.entities.request.contestResults.GetClassicLotteryResultsRequest;
import pt.inm.jscml.http.entities.response.contestresults.GetClassicLotteryResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetLastExtractionsClassicLotteryResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.PdfViewerScreen;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager;

public class ClassicLotteryFragment extends AbstractTabFragment{
	
	private static final String TAG = "ClassicLotteryFragment";

	/**
	 * Appended after each prize position number on the phone badges.
	 */
	private static final char ORDER_CHARACTER = 186;
	
	private Resources resources; 
	
	/**
	 * The contest whose results are shown. It is set from the first extraction on load and
	 * replaced only when the wheel choice is confirmed, not while the wheel scrolls.
	 */
	private LotteryContestData _selectedContest;	
	/**
	 * Wraps the extractions array, so wheel positions index into it; the confirm and scroll
	 * handlers both read items through it.
	 */
	private LotteryContestDataWheelAdapter _wheelAdapter;
	
	private View _advise;
	private View _shareButton;
	
	private TextView _fourDigitsSequences;
	private TextView _threeDigitsSequences;
	
	//Fraction
	private View _fractionLayout;
	private TextView _fractionText;
	private TextView _fractionButton;
	private NetworkImageView _fractionImage;
	
	//Prizes
	private View _prizesLayout;
	
	private ViewGroup _prizesListLayout;
	
	/**
	 * The badge currently highlighted in the phone prize row. Clicking it again is ignored, and
	 * selecting another badge restores this one's gray style.
	 */
	private View _currentPrizeSelected;
	private TextView _prizeTicket;
	private TextView _prizeTotalValue;
	private TextView _prizeFractionValue;
	
	private View _prizesOfficialListButton;
	private TextView _prizesButton;
	
	private HorizontalScrollView _prizesListScrollView;
	
	//Sequences
	private View _sequencesLayout;
	private TextView _sequencesButton;
	
	//Shared
	private View _firstDivider;
	private View _secondDivider;
	
	/**
	 * The latest results response. It is cleared to null at the start of each results request, so
	 * the prizes and sequences buttons refuse to open until the response arrives.
	 */
	private GetClassicLotteryResultsResponseData _gameResult;

	/**
	 * Set when a new extraction is confirmed. The first badge built afterwards consumes it and
	 * scrolls the prize row back to its start.
	 */
	private boolean _extractionHasChanged;
	
	
	public static ClassicLotteryFragment newInstance(){
		ClassicLotteryFragment fragment = new ClassicLotteryFragment();
		return fragment;
	}
	
	
	/** 
	 * Startup Functions
	 */
	
	
	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		super.doOnCreateView(inflater, parent, savedInstanceState);
		View root = inflater.inflate(R.layout.keys_and_results_classic_lottery, null);
		return root;
	}
	

	@Override
	protected void doFindViews(ViewGroup rootView) {
		super.doFindViews(rootView);
		// Cached because the listeners and sub-tab setters read colours from it.
		resources = _screen.getResources();
		_headerTextFixedLabel.setText(resources.getString(R.string.keys_and_results_header_fixed_label_cl_pl));
		_dummyExtractionDate.setText(resources.getString(R.string.keys_and_results_header_date_label_cl_pl));
		_dummySelectedDateInnerLayout.setText(getString(R.string.keys_and_results_header_date_label_cl_pl));
		
		//Fraction Layout
		_fractionLayout = rootView.findViewById(R.id.classic_lottery_tab_fraction_layout);
		
		//Prizes Layout
		_prizesListScrollView = (HorizontalScrollView) rootView.findViewById(R.id.keys_and_results_tab_prizes_list);
		_prizesLayout = rootView.findViewById(R.id.classic_lottery_tab_prizes_layout);
		
		//Sequences Layout
		_sequencesLayout = rootView.findViewById(R.id.classic_lottery_tab_sequences_layout);
		
		_advise = rootView.findViewById(R.id.icon_advise);
		
		// The share button is looked up only on tablets, starting hidden. On phones _shareButton
		// stays null and is passed to the image loader as null.
		if(_screen.isTablet()){
			_shareButton = rootView.findViewById(R.id.share_button);	
			_shareButton.setVisibility(View.GONE);
			_shareButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActionsHelper.shareButtonClicked(_screen, "/sdcard/lottery_file_to_export.png", _fractionImage);
				}
			});
		}
		
		
		doFindFractionViews(rootView);
		doFindPrizesViews(rootView);
		doFindSequecesViews(rootView);
		
		_fractionButton = (TextView) rootView.findViewById(R.id.classic_lottery_tab_fraction_button);
		_firstDivider = rootView.findViewById(R.id.classic_lottery_tab_first_button_divider);
		_secondDivider = rootView.findViewById(R.id.classic_lottery_tab_second_button_divider);
		_prizesButton = (TextView) rootView.findViewById(R.id.classic_lottery_tab_prizes_button);
		_sequencesButton = (TextView) rootView.findViewById(R.id.classic_lottery_tab_sequences_button);

	}

	
	@Override
	protected void addListenersOfHeader(View tabContent) {
		
		// The prize detail views and the content layout are assigned only here, so they stay null
		// until this method runs.
		_prizeTicket = (TextView) tabContent.findViewById(R.id.classic_lottery_tab_prizes_sorted_ticket);
		_prizeTotalValue = (TextView) tabContent.findViewById(R.id.classic_lottery_tab_prizes_total_value);
		_prizeFractionValue = (TextView) tabContent.findViewById(R.id.classic_lottery_tab_prizes_fraction_value);
		_prizesOfficialListButton = tabContent.findViewById(R.id.prizes_official_list_button);
		
		_tabContent = tabContent.findViewById(R.id.keys_and_results_content_layout);
		
		// Starts the whole load chain: the extractions come first, then the results of the first
		// extraction.
		getLastExtractionsClassicLotteryRequest();
	}


	private void getLastExtractionsClassicLotteryRequest(){
			
			// The request id ordinal tags the request so onRequestRetry can reissue the matching
			// call.
			SCWebRequest params = new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_CLASSIC_LOTTERY_REQUEST_ID.ordinal());
			
			addRequest(WebRequestsContainer.getInstance().getContestResultsRequests(). 
					getLastExtractionsClassicLottery(_screen,params,new RequestManager.RequestListener<GetLastExtractionsClassicLotteryResponseData>() {
						
						@Override
						public void onRequestSuccess(
								GetLastExtractionsClassicLotteryResponseData data) {
							
							// A null or empty response leaves the header, wheel and their
							// listeners unset.
							if (data != null && !data.getExtractions().isEmpty()){
								List<ClassicLotteryContestData> lastExtractionsList = data.getExtractions();
								// The list is copied into an array for the wheel adapter, so array
								// positions equal wheel item positions.
								ClassicLotteryContestData[] array = new ClassicLotteryContestData[lastExtractionsList.size()];
								
					            int i = 0;
					            for (ClassicLotteryContestData item : lastExtractionsList) {
					            	array[i++] = item;
					            }
								
								// The first extraction becomes the initial selection.
								_selectedContest = array[0];
								populateHeader(_headerText, _selectedContest);
								getResultsAndPopulateViews();
								
								_headerSelectedDate.setText(StringsHelper.dateFormat(_selectedContest.getContestDate()));
								_headerSelectedInnerWheelDate.setText(_headerSelectedDate.getText().toString());
								
								_wheelAdapter = new LotteryContestDataWheelAdapter(_screen,array);
								_wheelAdapter.setTextColor(resources.getColor(R.color.white));
								_wheelAdapter.setTextSize(24);
								_extractionWheel.setViewAdapter(_wheelAdapter);
								 
								// Zero-duration animations park the wheel one display height above
								// its place and fade it out, so it starts hidden.
								AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
								AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);
								
								_headerLayout.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										// The wheel opens only while hidden, sliding in over 500
										// ms. The arrow is swapped for the confirm control and the
										// content and date fade out behind it.
										if(!_extractionWheelLayout.isShown()){
											AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, -_displayHeight, 0, null);
											AnimationFactory.fadeIn(_extractionWheelLayout, 500, 100);
											
											_headerArrow.setVisibility(View.GONE);
											_headerConfirm.setVisibility(View.VISIBLE);
											
											AnimationFactory.fadeOut(_tabContent, 500, 100, false);
											AnimationFactory.fadeOut(_headerSelectedDateLayout, 500, 100, false);
										}
									}
								});
								
								_headerConfirm.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(_extractionWheelLayout.isShown()){
											
											AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, 0, -_displayHeight, null);
											AnimationFactory.fadeOut(_extractionWheelLayout, 500, 100, false);
											
											_headerArrow.setVisibility(View.VISIBLE);
											_headerConfirm.setVisibility(View.GONE);
											
											// Confirm is the only place the selection changes. The
											// wheel's current position picks the contest, e.g.
											// position 2 picks array[2], and its results are then
											// reloaded.
											_selectedContest = _wheelAdapter.getItemAtPosition(_extractionWheel.getCurrentItem());
											_headerSelectedDate.setText(StringsHelper.dateFormat(_selectedContest.getContestDate()));
											
											AnimationFactory.fadeIn(_tabContent, 500, 100);
											AnimationFactory.fadeIn(_headerSelectedDateInnerWheelLayout, 500, 100);
											AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);
											
											populateHeader(_headerText, _selectedContest);
											getResultsAndPopulateViews();
											
											// Makes the next phone badge row reset its scroll
											// position to the start.
											_extractionHasChanged = true;
										}
									}
								});
								
								// Both touch release and scroll end refresh the header preview;
								// the other callbacks are left empty.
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
									public void onScroll(int arg0) {
										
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
					}),Constants.RequestsEnum.GET_LAST_EXTRACTION_CLASSIC_LOTTERY_REQUEST_ID.ordinal());

		}

	/**
	 * Previews the contest under the wheel in the header text and both date labels. It does not
	 * touch _selectedContest or fetch results; only confirm does that.
	 */
	private void onScrollProcedure() {
		int selectedItem = _extractionWheel.getCurrentItem();
		LotteryContestData contestData = _wheelAdapter.getItemAtPosition(selectedItem);
		populateHeader(_headerText, contestData);
		
		_headerSelectedDate.setText(StringsHelper.dateFormat(contestData.getContestDate()));
		_headerSelectedInnerWheelDate.setText(_headerSelectedDate.getText().toString());
	}
	

	
	private void getResultsAndPopulateViews() {
		// Clearing the old result first makes the prizes and sequences buttons show the error
		// alert until the new response arrives.
		_gameResult = null;
		
		// Returns to the fraction sub-tab on each load, though setFractionSubTab does nothing
		// while the fragment is not visible.
		_fractionButton.performClick();
		
		// Load the ticket image shortly after the fraction tab is shown
		Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// _selectedContest is read when the message fires 500 ms later, so a selection
				// confirmed in between loads the newer contest's image.
				populateImage(_selectedContest.getTicketImageUrl());
				return true;
			}
		});
		
		handler.sendEmptyMessageDelayed(1, 500);
		
		GetClassicLotteryResultsRequest requestParams = new GetClassicLotteryResultsRequest();
		requestParams.setContestId(_selectedContest.getId());
		
		// The label is set here and again on success, so it shows the contest name even if the
		// request fails.
		_fractionText.setText(_selectedContest.getName());
		
		SCWebRequest params = new SCWebRequest(TAG, Constants.RequestsEnum.GET_RESULTS_CLASSIC_LOTTERY_REQUEST_ID.ordinal());
		addRequest(WebRequestsContainer.getInstance().getContestResultsRequests().
				getClassicLotteryResults(_screen, params, requestParams, new RequestManager.RequestListener<GetClassicLotteryResultsResponseData>() {

					@Override
					public void onRequestSuccess(
							GetClassicLotteryResultsResponseData response) {
						
						_gameResult = response;
						
						_fractionText.setText(_selectedContest.getName());
						populateResult();
						// Old prize views are removed before rebuilding, so badges and rows do not
						// pile up across contests.
						_prizesListLayout.removeAllViews();
						
						if(_gameResult.getPrizesDetails().size() > 0){
							if(_screen.isTablet()){
								// Tablets get one row per prize. The loop runs from 1 to size and
								// each row reads index i-1, e.g. 3 prizes give rows for indices 0,
								// 1 and 2.
								for(int i = 1; i <= _gameResult.getPrizesDetails().size(); i++){
									_prizesListLayout.addView(getChildListItemView(i));
								}
							}else{
								// Phones show the first prize in the detail panel at once, plus
								// one numbered badge per prize to switch between them.
								populatePrizes(_gameResult.getPrizesDetails().get(0));
								for(int i = 1; i <= _gameResult.getPrizesDetails().size(); i++){
									_prizesListLayout.addView(getChildNumberView(i));
								}
							}
						}else{
							// With no prize details the panel texts are blanked, so the previous
							// contest's prize does not stay on screen.
							resetPrizeViews();
						}
					}

				}),Constants.RequestsEnum.GET_RESULTS_CLASSIC_LOTTERY_REQUEST_ID.ordinal());
	}




	@Override
	public String doGetTag() {
		return TAG;
	}

	private void populateHeader(TextView headerTextView, LotteryContestData contestData) {
		headerTextView.setText(contestData.toString());
	}

	
	/**
	 * Fraction Functions
	 */
	
	private void populateImage(String url) {
		// Called from the delayed handler in getResultsAndPopulateViews.
		ImagesHelper.tryLoadImage(url, _fractionImage, _shareButton);
		
	}
	

	//Prizes Functions
	private void populatePrizes(ClassicLotteryPrizeDetailData prizeDetail) {
		// Both amounts are BigDecimal values formatted by AmountFormatter: one for the two series
		// and one per fraction.
		String sort = prizeDetail.getTicketNumber();
		BigDecimal standardPrize = prizeDetail.getAmountOn2Series();
		BigDecimal fractionPrize = prizeDetail.getAmountOnFraction();

		_prizeTicket.setText(sort);
		_prizeTotalValue.setText(AmountFormatter.format(standardPrize));
		_prizeFractionValue.setText(AmountFormatter.format(fractionPrize));
	}
	
	private void resetPrizeViews() {
		
		// Null checks are needed because these views are assigned only in addListenersOfHeader.
		if(_prizeTicket != null)
			_prizeTicket.setText("");
		if(_prizeTotalValue != null)
			_prizeTotalValue.setText("");
		if(_prizeFractionValue != null)
			_prizeFractionValue.setText("");
		
	}
	
	//Sequences Functions
	
	private void populateResult() {
		// Both sequence lists come from _gameResult, so this must run only after it is set, as in
		// the results success handler.
		_fourDigitsSequences.setText(StringsHelper.sequenceFormat(_gameResult.getSequences4Numbers()));
		_threeDigitsSequences.setText(StringsHelper.sequenceFormat(_gameResult.getSequences3Numbers()));
	}
	
	
	/**
	 * Define Views
	 */
	
	private void doFindFractionViews(ViewGroup rootView) {
		_fractionText = (TextView) rootView.findViewById(R.id.classic_lottery_tab_fraction_text);
		_fractionImage = (NetworkImageView) rootView.findViewById(R.id.classic_lottery_tab_fraction_img);
		
		
	}
	
	private void doFindPrizesViews(ViewGroup rootView) {
		_prizesListLayout = (ViewGroup)rootView.findViewById(R.id.keys_and_results_tab_prize_list_layout);
	}

	
	private View getChildNumberView(int i){
		
		View view = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_view,null);
		
		final CustomTextView text = (CustomTextView) view.findViewById(R.id.keys_and_results_prize_view_number);
		// The left operand is a String, so the char is appended as a character rather than added
		// as the number 186. Position 1 becomes "1" followed by that character.
		text.setText(String.valueOf(i)+ORDER_CHARACTER);
		
		// Badges are numbered from 1 but the prize list is zero-based, so badge 1 shows get(0).
		final int idx = i -1;
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(v == _currentPrizeSelected)
					return;
				
				
				CustomTextView text = (CustomTextView) v.findViewById(R.id.keys_and_results_prize_view_number);
				// Green with style 2 marks the selected badge, and dark gray with style 1 an
				// unselected one. The previous badge is reverted before the reference moves.
				text.setTextColor(resources.getColor(R.color.steps_bold_green));
				text.setStyle(2);
				
				if(_currentPrizeSelected != null){
					CustomTextView prevText = (CustomTextView) _currentPrizeSelected.findViewById(R.id.keys_and_results_prize_view_number);
					prevText.setTextColor(resources.getColor(R.color.dark_gray));
					prevText.setStyle(1);
				}
				
				_currentPrizeSelected = v;
				
				if(_gameResult.getPrizesDetails() != null || !_gameResult.getPrizesDetails().isEmpty()){
					ClassicLotteryPrizeDetailData prize = _gameResult.getPrizesDetails().get(idx);
					populatePrizes(prize);
				}
				
			}
		});
		
		// The first badge starts highlighted as the current selection, matching the first prize
		// that populatePrizes already showed.
		if(i == 1){
			_currentPrizeSelected = view;
			text.setTextColor(resources.getColor(R.color.steps_bold_green));
			text.setStyle(2);
			
			// After a confirmed extraction change the flag is consumed here, once, and the row is
			// scrolled back to its start.
			if(_extractionHasChanged){
				_extractionHasChanged = false;
				view.performClick();
				_prizesListScrollView.smoothScrollTo(0, 0);
			}
		}
		return view;
	}
	
	private View getChildListItemView(int i){
		
		View view = _screen.getLayoutInflater().inflate(R.layout.lottery_prize_list_item,null);
		
		// Even-numbered rows (2, 4, ...) get a translucent white background, striping the tablet
		// list.
		if(i%2 == 0)
			view.setBackgroundResource(R.color.transparent_white);
		
		
		TextView text = (TextView) view.findViewById(R.id.lottery_prize_list_item_first);
		ClassicLotteryPrizeDetailData prizeDetail = _gameResult.getPrizesDetails().get(i-1);
		text.setText(prizeDetail.getDescription());
		
		text = (TextView) view.findViewById(R.id.lottery_prize_list_item_second);
		text.setText(prizeDetail.getTicketNumber());
		
		text = (TextView) view.findViewById(R.id.lottery_prize_list_item_third);
		text.setText(AmountFormatter.format(prizeDetail.getAmountOn2Series()));
		
		text = (TextView) view.findViewById(R.id.lottery_prize_list_item_fourth);
		text.setText(AmountFormatter.format(prizeDetail.getAmountOnFraction()));
		return view;
	}
	
	private void doFindSequecesViews(ViewGroup rootView) {
		
		_fourDigitsSequences = (TextView) rootView.findViewById(R.id.classic_lottery_4_numbers_sequences);
		_threeDigitsSequences = (TextView) rootView.findViewById(R.id.classic_lottery_3_numbers_sequences);
		
	}
	

	/**
	 * Listeners
	 */

	
	@Override
	protected void doAddListeners() {
		// On phones both the fraction and the sequences helpers set the ticket image's click
		// listener. The sequences one is set last, so it replaces the other.
		addFractionListeners();
		addPrizesListeners();
		addSequencesListeners();
		
		_fractionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setFractionSubTab();
				
			}
		});

		_prizesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The prizes sub-tab opens only when results have loaded with at least one prize
				// detail; otherwise an alert is shown.
				if(_gameResult == null || _gameResult.getPrizesDetails() == null || _gameResult.getPrizesDetails().isEmpty()){
					_screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
					return;
				}
				setPrizesSubTab();
				
			}
		});
		
		_sequencesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// Uses the same prize-detail check, so a result with sequences but no prize
				// details still shows the alert.
				if(_gameResult == null || _gameResult.getPrizesDetails() == null || _gameResult.getPrizesDetails().isEmpty()){
					_screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
					return;
				}
				
				setSequencesSubTab();
				
			}
		});
		// The advise icon gets its warning dialog only on phones.
		if(!_screen.isTablet()){
			_advise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SCAlertDialogFragment.newInstance(null, ClassicLotteryFragment.this.getString(R.string.lotterys_tab_prizes_warning), -1).show(ClassicLotteryFragment.this.getFragmentManager(), TAG);
				}
			});
		}
	}
	
	
	protected void setFractionSubTab() {
		// Because of this check, the performClick in getResultsAndPopulateViews leaves the sub-tab
		// state unchanged while the fragment is hidden.
		if (this.isVisible()) {
			_fractionButton.setBackgroundResource(R.color.steps_bold_green);
			_fractionButton.setTextColor(resources.getColor(R.color.white));

			_prizesButton.setBackgroundResource(R.color.transparent);
			_prizesButton.setTextColor(resources.getColor(R.color.steps_bold_green));

			_sequencesButton.setBackgroundResource(R.color.transparent);
			_sequencesButton.setTextColor(resources.getColor(R.color.steps_bold_green));

			// Divider pattern per sub-tab: fraction hides the first, prizes hides both, and
			// sequences hides the second.
			_firstDivider.setVisibility(View.GONE);
			_secondDivider.setVisibility(View.VISIBLE);

			_fractionLayout.setVisibility(View.VISIBLE);
			_prizesLayout.setVisibility(View.GONE);
			_sequencesLayout.setVisibility(View.GONE);
		}
	}

	protected void setPrizesSubTab() {
		_fractionButton.setBackgroundResource(R.color.transparent);
		_fractionButton.setTextColor(resources.getColor(R.color.steps_bold_green));

		_prizesButton.setBackgroundResource(R.color.steps_bold_green);
		_prizesButton.setTextColor(resources.getColor(R.color.white));

		_sequencesButton.setBackgroundResource(R.color.transparent);
		_sequencesButton.setTextColor(resources.getColor(R.color.steps_bold_green));

		_firstDivider.setVisibility(View.GONE);
		_secondDivider.setVisibility(View.GONE);

		_fractionLayout.setVisibility(View.GONE);
		_prizesLayout.setVisibility(View.VISIBLE);
		_sequencesLayout.setVisibility(View.GONE);
	}

	protected void setSequencesSubTab() {
		_fractionButton.setBackgroundResource(R.color.transparent);
		_fractionButton.setTextColor(resources.getColor(R.color.steps_bold_green));

		_prizesButton.setBackgroundResource(R.color.transparent);
		_prizesButton.setTextColor(resources.getColor(R.color.steps_bold_green));

		_sequencesButton.setBackgroundResource(R.color.steps_bold_green);
		_sequencesButton.setTextColor(resources.getColor(R.color.white));

		_firstDivider.setVisibility(View.VISIBLE);
		_secondDivider.setVisibility(View.GONE);

		_fractionLayout.setVisibility(View.GONE);
		_prizesLayout.setVisibility(View.GONE);
		_sequencesLayout.setVisibility(View.VISIBLE);
	}


	private void addSequencesListeners() {
		if(!_screen.isTablet()){
			_fractionImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Drawable drawable = _fractionImage.getDrawable();
					
					// Without a drawable, e.g. before the image has loaded, no zoom view opens.
					// Otherwise a new Drawable built from the constant state is passed on, so the
					// zoom view gets its own instance.
					if(drawable != null){
						Drawable imgDrawable = drawable.getConstantState().newDrawable();
						_screen.setZoomedImgDrawable(imgDrawable);
						
						_screen.showZoomedImgView(true);
					}
				}
			});
		}
		
	}


	private void addPrizesListeners() {
		_prizesOfficialListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The PDF viewer gets a title and the official prize list URL of the selection
				// current at click time. This depends on _selectedContest having been set by the
				// extraction response.
				Intent intent = new Intent(_screen, PdfViewerScreen.class);
				intent.putExtra("::PDFViewerTitleKey::", getString(R.string.lotterys_tab_prizes_official_prize_list));
				intent.putExtra("::PDFViewerUrlKey::", _selectedContest.getOfficialPrizeListUrl());
				_screen.startActivity(intent);
			}
		});
		
	}

	private void addFractionListeners() {
		if(!_screen.isTablet()){
			_fractionImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Drawable drawable = _fractionImage.getDrawable();
					_screen.setZoomedImgDrawable(drawable);
					_screen.showZoomedImgView(true);
				}
			});
		}
		
	}


	
	@Override
	public void onRequestRetry(int id) {
		
		// Retries are dispatched on the request id ordinal that each request was tagged with.
		if(id == Constants.RequestsEnum.GET_LAST_EXTRACTION_CLASSIC_LOTTERY_REQUEST_ID.ordinal()){
			getLastExtractionsClassicLotteryRequest();
		}else if(id == Constants.RequestsEnum.GET_RESULTS_CLASSIC_LOTTERY_REQUEST_ID.ordinal()){
			// Re-running the results load also reloads the ticket image and resets to the fraction
			// sub-tab for the current _selectedContest.
			getResultsAndPopulateViews();
		}
		
	}

	@Override
	public void resetView() {
		super.resetView();
		// The fraction button exists only after doFindViews, hence the null check. The click
		// returns the tab to the fraction sub-tab.
		if(_fractionButton != null){
			_fractionButton.performClick();
		}
	}
	
}
