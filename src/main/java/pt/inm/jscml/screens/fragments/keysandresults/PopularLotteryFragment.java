/*
 * Shows lottery results for one contest at a time, chosen from a wheel of recent extractions in
 * the header. A first request loads the extractions, selects the first one and wires the header,
 * wheel and confirm controls. Each confirmed choice sends a results request, whose handler fills
 * three sub-tabs: the ticket fraction image, the prizes, and the two-digit sequences. Phones show
 * one numbered chip per prize and a single prize panel, while tablets list every prize as a row.
 * The handlers share _selectedContest and _gameResult, and they write into views that doFindViews
 * and addListenersOfHeader must have bound before a response arrives. onRequestRetry resends
 * either request by its id.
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
import pt.inm.jscml.http.entities.common.LotteryContestData;
import pt.inm.jscml.http.entities.common.PopularLotteryContestData;
import pt.inm.jscml.http.entities.request.contestResults.GetPopularLotteryResultsRequest;
import pt.inm.jscml.http.entities.response.contestresults.GetLastExtractionsPopularLotteryResponseData;
import pt.inm.jscml.http.entities.response.contestresults.GetPopularLotteryResultsResponseData;
import pt.inm.jscml.http.entities.response.contestresults.PopularLotteryPrizeDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.PdfViewerScreen;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager;

public class PopularLotteryFragment extends AbstractTabFragment {

	/**
	 * Used as the fragment tag, as the tag of each SCWebRequest sent here, and as the tag of the
	 * warning dialog.
	 */
	private static final String TAG = "PopularLotteryFragment";
	/**
	 * Appended to each prize position, so position 1 is labelled "1º".
	 */
	private static final char ORDER_CHARACTER = 'º';

	/**
	 * Results of the last finished request for _selectedContest. It is set to null when a new load
	 * starts, so the prizes and sequences buttons show an error dialog until the response arrives.
	 */
	private GetPopularLotteryResultsResponseData _gameResult;
	private View _fractionLayout, _prizesLayout, _sequencesLayout, _advise;
	private TextView _fractionButton, _prizesButton, _sequencesButton, _extractedSeries;
	private TextView _fractionText, _prizeDescription, _prizeTotalValue, _prizeFractionValue;
	private TextView _twoDigitsSequences;
	private TextView _popularLotteryTabPrizesSecondLabel, _popularLotteryTabPrizesThirdLabel,
			_popularLotteryTabPrizesFourthLabel;
	private View _shareButton, _firstDivider, _secondDivider;	
	private ViewGroup _prizesListLayout;
	private NetworkImageView _fractionImage;
	/**
	 * Assigned in doFindViews and used for colors and strings everywhere, so no color lookup can
	 * run before doFindViews.
	 */
	private Resources resources;

	/**
	 * Prize chip that is highlighted in the phone layout. Its click handler compares against this
	 * to ignore taps on the chip already chosen, and dims this chip when another one is chosen.
	 */
	private View _currentPrizeSelected;

	/**
	 * Set when the user confirms a contest on the wheel. It is consumed when the next prize list
	 * builds chip 1, which then scrolls the chip row back to its start.
	 */
	private boolean _extractionHasChanged;

	private HorizontalScrollView _prizesListScroolView;

	private View _prizesOfficialListButton;

	/**
	 * Contest whose results are shown. It starts as the first extraction received and changes only
	 * when the wheel choice is confirmed. The results request, the delayed image load and the
	 * official list button all read it.
	 */
	private LotteryContestData _selectedContest;

	/**
	 * Built from the extractions response. It maps a wheel position back to its contest.
	 */
	private LotteryContestDataWheelAdapter _wheelAdapter;

	public static PopularLotteryFragment newInstance() {
		return new PopularLotteryFragment();
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.doOnCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.keys_and_results_popular_lottery, null);
	}

	@Override
	protected void addListenersOfHeader(View view) {
		// Binds the prize detail labels and the official list button, then starts the extractions
		// request that fills the header.
		_prizeDescription = (TextView) view.findViewById(R.id.popular_lottery_tab_prizes_description);
		_prizeTotalValue = (TextView) view.findViewById(R.id.popular_lottery_tab_prizes_total_value);
		_prizeFractionValue = (TextView) view.findViewById(R.id.popular_lottery_tab_prizes_fraction_value);
		_popularLotteryTabPrizesSecondLabel = (TextView) view
				.findViewById(R.id.popular_lottery_tab_prizes_second_label);
		_popularLotteryTabPrizesThirdLabel = (TextView) view.findViewById(R.id.popular_lottery_tab_prizes_third_label);
		_popularLotteryTabPrizesFourthLabel = (TextView) view
				.findViewById(R.id.popular_lottery_tab_prizes_fourth_label);
		_prizesOfficialListButton = view.findViewById(R.id.prizes_official_list_button);
		// Kept in the shared base field so the tab content can be faded out while the wheel is
		// open.
		_tabContent=view.findViewById(R.id.keys_and_results_content_layout);

		// Sent after the bindings above, because the response handlers write into these views.
		getLastExtractionsPopularLotteryRequest();

	}


	/**
	 * Requests the recent extractions. On success it picks the default contest, fills the header,
	 * loads that contest's results, and wires the wheel and the header buttons. The request is
	 * registered under its id so that onRequestRetry can send it again.
	 */
	private void getLastExtractionsPopularLotteryRequest() {
		addRequest(WebRequestsContainer.getInstance().getContestResultsRequests()
				.getLastExtractionsPopularLottery(_screen,
				new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_POPULAR_LOTTERY_REQUEST_ID.ordinal()),
				new RequestManager.RequestListener<GetLastExtractionsPopularLotteryResponseData>() {

					@Override
					public void onRequestSuccess(GetLastExtractionsPopularLotteryResponseData data) {
						List<PopularLotteryContestData> extractions = data.getExtractions();
						// With no extractions, nothing is selected or wired and no results request
						// is made, so the header keeps the labels set in doFindViews.
						if (extractions.isEmpty())
							return;
						// The list is copied into an array for the adapter in the same order, so
						// wheel position i is extractions.get(i).
						PopularLotteryContestData[] array = new PopularLotteryContestData[extractions.size()];

						int i = 0;
						for (PopularLotteryContestData contestData : extractions)
							array[i++] = contestData;

						// Index 0 is the default selection.
						_selectedContest = array[0];
						String contestTitle = _selectedContest.toString();
						_headerText.setText(contestTitle);
						// Called only after _selectedContest is set, because it reads the
						// contest's id, name and image URL.
						getResultsAndPopulateViews();
						String dateText = StringsHelper.dateFormat(_selectedContest.getContestDate());
						_headerSelectedDate.setText(dateText);
						_headerSelectedInnerWheelDate.setText(dateText);
						_wheelAdapter = new LotteryContestDataWheelAdapter(_screen, array);
						_wheelAdapter.setTextColor(resources.getColor(R.color.white));
						_wheelAdapter.setTextSize(24);
						_extractionWheel.setViewAdapter(_wheelAdapter);
						// Both animations use a 0 ms duration, so the wheel is moved up by the
						// display height and faded out at once; it starts closed.
						AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
						AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);
						_headerLayout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Opens the wheel only when it is hidden. It slides the wheel down
								// from -_displayHeight to 0 over 500 ms, swaps the arrow for the
								// confirm button, and fades out the tab content and the date.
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
						_headerConfirm.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Reverses the opening animation, then commits the wheel's current
								// item as the selected contest and reloads the results. Scrolling
								// alone only previews a contest; this is the only place the wheel
								// changes _selectedContest.
								if (_extractionWheelLayout.isShown()) {
									AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 0, 0, -_displayHeight, null);
									AnimationFactory.fadeOut(_extractionWheelLayout, 500, 100, false);
									_headerArrow.setVisibility(View.VISIBLE);
									_headerConfirm.setVisibility(View.GONE);
									_selectedContest = _wheelAdapter.getItemAtPosition(_extractionWheel.getCurrentItem());
									_headerSelectedDate.setText(StringsHelper.dateFormat(_selectedContest.getContestDate()));
									AnimationFactory.fadeIn(_tabContent, 500, 100);
									AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);
									getResultsAndPopulateViews();
									// Read when the results response builds the phone prize chips,
									// so that the new list starts scrolled to its beginning.
									_extractionHasChanged = true;
								}
							}

						});
						// Only onFinished and onTouchUp react, and both refresh the header
						// preview; the other callbacks do nothing.
						_extractionWheel.setScrollerListener(new WheelScroller.ScrollingListener() {

							@Override
							public void onTouch() {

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

							@Override
							public void onStarted() {

							}

							@Override
							public void onTouchUp() {
								onScrollProcedure();
							}

						});

					}

				}), Constants.RequestsEnum.GET_LAST_EXTRACTION_POPULAR_LOTTERY_REQUEST_ID.ordinal());
	}

	/**
	 * Shows the contest under the wheel in the header title and in both date labels. It does not
	 * change _selectedContest or load results; the confirm button does that.
	 */
	private void onScrollProcedure() {
		int current = _extractionWheel.getCurrentItem();
		LotteryContestData item = _wheelAdapter.getItemAtPosition(current);
		populateHeader(_headerText, item);
		String dateText = StringsHelper.dateFormat(item.getContestDate());
		_headerSelectedDate.setText(dateText);
		_headerSelectedInnerWheelDate.setText(dateText);
	}

	/**
	 * Starts a results load for _selectedContest. It clears the old result, returns to the
	 * fraction sub-tab, schedules the image load, and sends the request whose handler fills all
	 * three sub-tabs.
	 */
	private void getResultsAndPopulateViews() {

		_gameResult = null;
		// performClick runs the fraction button's listener, setFractionSubTab, which acts only
		// while the fragment is visible.
		_fractionButton.performClick();
		_fractionButton.performClick();

		// The image loads 500 ms later through a Handler bound to the calling thread's looper. The
		// callback reads _selectedContest when it fires, so if a newer contest is confirmed within
		// those 500 ms, the newer contest's image is the one loaded.
		new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message arg0) {
				populateImage(_selectedContest.getTicketImageUrl());
				return true;
			}

		}).sendEmptyMessageDelayed(1, 500);

		GetPopularLotteryResultsRequest request = new GetPopularLotteryResultsRequest();
		request.setContestId(_selectedContest.getId());
		// The name is shown at once and set again when the response arrives.
		_fractionText.setText(_selectedContest.getName());

		addRequest(WebRequestsContainer.getInstance().getContestResultsRequests()
				.getPopularLotteryResults(_screen,
				new SCWebRequest(TAG, Constants.RequestsEnum.GET_RESULTS_POPULAR_LOTTERY_REQUEST_ID.ordinal()), request,
				new RequestManager.RequestListener<GetPopularLotteryResultsResponseData>() {

					@Override
					public void onRequestSuccess(GetPopularLotteryResultsResponseData data) {
						_gameResult = data;

						// A real null and the literal text "null" are both shown as an empty
						// series.
						if (_gameResult.getExtractedSeries() != null 
								&& !"null".equals(_gameResult.getExtractedSeries())) {
                            
                            _extractedSeries.setText(_gameResult.getExtractedSeries());                            
                        }
                        else{
                        	_extractedSeries.setText("");   
                        }

						_fractionText.setText(_selectedContest.getName());
						populateResult();
						// Old chips or rows are removed before rebuilding, so switching contests
						// does not append to the previous list.
						_prizesListLayout.removeAllViews();

						if (_gameResult.getPrizesDetails().size() > 0) {
							// Positions count from 1 because chip or row i shows detail i-1. For
							// example, three details give chips "1º", "2º" and "3º", and the phone
							// panel starts on detail 0.
							if (_screen.isTablet()) {
								for (int i = 1; i <= _gameResult.getPrizesDetails().size(); i++)
									_prizesListLayout.addView(getChildListItemView(i));
							} else {
								populatePrizes(_gameResult.getPrizesDetails().get(0));
								for (int i = 1; i <= _gameResult.getPrizesDetails().size(); i++)
									_prizesListLayout.addView(getChildNumberView(i));
							}

						} else {
							// With no prize details the labels are cleared, and the prizes and
							// sequences buttons will show the error dialog.
							resetPrizeViews();
						}

						// A null flag counts as false.
						boolean isInOlimpo = (_gameResult.getContestInOlimpo() != null) ? _gameResult
								.getContestInOlimpo() : false;
						// When true, the series wording in the current label texts becomes
						// fraction wording. Otherwise the texts are restored from resources,
						// because the replacement works on the current text, and an earlier
						// contest would otherwise leave "Fração" behind.
						if (isInOlimpo) {
							if (_popularLotteryTabPrizesSecondLabel != null) {
								_popularLotteryTabPrizesSecondLabel.setText(replaceSerieWithFraction(_popularLotteryTabPrizesSecondLabel
										.getText().toString()));
							}
							if (_popularLotteryTabPrizesThirdLabel != null) {
								_popularLotteryTabPrizesThirdLabel.setText(replaceSerieWithFraction(_popularLotteryTabPrizesThirdLabel
										.getText().toString()));
							}
							if (_popularLotteryTabPrizesFourthLabel != null) {
								_popularLotteryTabPrizesFourthLabel.setText(replaceSerieWithFraction(_popularLotteryTabPrizesFourthLabel
										.getText().toString()));
							}
						} else {
							if (_popularLotteryTabPrizesSecondLabel != null) {
								_popularLotteryTabPrizesSecondLabel.setText(R.string.popular_lottery_tab_prizes_second_label);
							}
							if (_popularLotteryTabPrizesThirdLabel != null) {
								_popularLotteryTabPrizesThirdLabel.setText(R.string.popular_lottery_tab_prizes_third_label);
							}
							if (_popularLotteryTabPrizesFourthLabel != null) {
								_popularLotteryTabPrizesFourthLabel.setText(R.string.extracted_serie);
							}
						}

					}

				}), Constants.RequestsEnum.GET_RESULTS_POPULAR_LOTTERY_REQUEST_ID.ordinal());

	}

	/**
	 * The plural form is checked first. Checking "Série" first would turn "Séries" into "Fraçãos".
	 * Only one branch runs, so a text containing both forms gets only its plural forms replaced.
	 */
	private String replaceSerieWithFraction(String string) {
		String result = string;
		if (string.contains("Séries")) {
			result = string.replace("Séries", "Frações");
		} else if (string.contains("Série")) {
			result = string.replace("Série", "Fração");
		}
		return result;
	}

	private void populateHeader(TextView headerText, LotteryContestData item) {
		// Uses the contest's toString, the same title that the first response puts in the header.
		String title = item.toString();
		headerText.setText(title);
	}

	private void populateImage(String ticketImageUrl) {
		// _shareButton is assigned only on tablets, so on phones null is passed.
		ImagesHelper.tryLoadImage(ticketImageUrl, _fractionImage, _shareButton);
	}

	/**
	 * Fills the single phone prize panel from one detail: the ticket number, the amount on the
	 * extracted series and the amount on the other series. Both amounts go through doubleValue, so
	 * neither may be null.
	 */
	private void populatePrizes(PopularLotteryPrizeDetailData data) {
		String description = data.getTicketNumber();
		BigDecimal prizeSerieValue = data.getAmountOnExtractedSeries();
		BigDecimal prizeFractionValue = data.getAmountOnOtherSeries();
		_prizeDescription.setText(description);
		_prizeTotalValue.setText(AmountFormatter.format(prizeSerieValue.doubleValue()));
		_prizeFractionValue.setText(AmountFormatter.format(prizeFractionValue.doubleValue()));
	}

	/**
	 * Each label is checked for null, because findViewById returns null when the current layout
	 * lacks that id.
	 */
	private void resetPrizeViews() {
		if (_prizeDescription != null)
			_prizeDescription.setText("");
		if (_prizeTotalValue != null)
			_prizeTotalValue.setText("");
		if (_prizeFractionValue != null)
			_prizeFractionValue.setText("");
	}

	private void populateResult() {
		// This is the only content of the sequences sub-tab.
		_twoDigitsSequences.setText(StringsHelper.sequenceFormat(_gameResult.getSequences2Numbers()));

	}

	@Override
	protected void doFindViews(ViewGroup view) {
		// The base class runs first so that the shared header fields used just below are bound.
		super.doFindViews(view);
		resources = _screen.getResources();
		_headerTextFixedLabel.setText(resources.getString(R.string.keys_and_results_header_fixed_label_cl_pl));
		_dummyExtractionDate.setText(resources.getString(R.string.keys_and_results_header_date_label_cl_pl));
		_dummySelectedDateInnerLayout.setText(getString(R.string.keys_and_results_header_date_label_cl_pl));
		_fractionLayout = view.findViewById(R.id.popular_lottery_tab_fraction_layout);
		_prizesListScroolView = (HorizontalScrollView) view.findViewById(R.id.keys_and_results_tab_prizes_list);
		_prizesLayout = view.findViewById(R.id.popular_lottery_tab_prizes_layout);
		_sequencesLayout = view.findViewById(R.id.popular_lottery_tab_sequences_layout);
		_advise = view.findViewById(R.id.icon_advise);
		doFindFractionViews(view);
		doFindPrizesViews(view);
		doFindSequecesViews(view);
		_fractionButton = (TextView) view.findViewById(R.id.popular_lottery_tab_fraction_button);
		_firstDivider = view.findViewById(R.id.popular_lottery_tab_first_button_divider);
		_secondDivider = view.findViewById(R.id.popular_lottery_tab_second_button_divider);
		_prizesButton = (TextView) view.findViewById(R.id.popular_lottery_tab_prizes_button);
		_sequencesButton = (TextView) view.findViewById(R.id.popular_lottery_tab_sequences_button);
		// The share button is bound and hidden only on tablets; on phones the field stays null.
		if (_screen.isTablet()) {
			_shareButton = view.findViewById(R.id.share_button);
			_shareButton.setVisibility(View.GONE);
			_shareButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) { // bt share

					// Shares the ticket image shown in the fraction tab.
					ActionsHelper.shareButtonClicked(_screen, "/sdcard/lottery_file_to_export.png",
							_fractionImage);

				}
			});
		}
	}

	private void doFindFractionViews(ViewGroup view) {
		_fractionText = (TextView) view.findViewById(R.id.popular_lottery_tab_fraction_text);
		_fractionImage = (NetworkImageView) view.findViewById(R.id.popular_lottery_tab_fraction_img);
	}

	private void doFindPrizesViews(ViewGroup view) {
		_prizesListLayout = (ViewGroup) view.findViewById(R.id.keys_and_results_tab_prize_list_layout);
		_extractedSeries = (TextView) view.findViewById(R.id.popular_lottery_tab_prizes_extracted_serie_value);

	}

	/**
	 * Builds one phone prize chip, for example "2º" for position 2. Tapping it turns it green with
	 * style 2, turns the previous chip dark gray with style 1, and shows detail number-1 in the
	 * prize panel.
	 */
	private View getChildNumberView(final int number) {
		View view = _screen.getLayoutInflater().inflate(R.layout.euromillion_prize_view, null);
		final CustomTextView prizeTV = (CustomTextView) view.findViewById(R.id.keys_and_results_prize_view_number);
		prizeTV.setText(String.valueOf(number) + ORDER_CHARACTER);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the chip that is already selected changes nothing.
				if (v == _currentPrizeSelected)
					return;
				else {
					CustomTextView cPrizeTV = (CustomTextView) v.findViewById(R.id.keys_and_results_prize_view_number);
					cPrizeTV.setTextColor(resources.getColor(R.color.steps_bold_green));
					cPrizeTV.setStyle(2);
					if (_currentPrizeSelected != null) {
						cPrizeTV = (CustomTextView) _currentPrizeSelected
								.findViewById(R.id.keys_and_results_prize_view_number);
						cPrizeTV.setTextColor(resources.getColor(R.color.dark_gray));
						cPrizeTV.setStyle(1);
					}
					_currentPrizeSelected = v;
					if (_gameResult.getPrizesDetails() != null || !_gameResult.getPrizesDetails().isEmpty()) {
						PopularLotteryPrizeDetailData data = _gameResult.getPrizesDetails().get(number - 1);
						populatePrizes(data);
					}
				}
			}
		});
		// Chip 1 is highlighted and becomes the current selection every time the list is rebuilt.
		// After a contest change, the flag is cleared and the chip row is scrolled back to its
		// start.
		if (number == 1) {
			_currentPrizeSelected = view;
			prizeTV.setTextColor(resources.getColor(R.color.steps_bold_green));
			prizeTV.setStyle(2);
			if (_extractionHasChanged) {
				_extractionHasChanged = false;
				view.performClick();
				_prizesListScroolView.smoothScrollTo(0, 0);
			}

		}
		return view;

	}

	/**
	 * Builds the tablet row for prize i, counted from 1. Even rows (2, 4, …) get a transparent
	 * white background, which stripes the list. The cells hold the description, the ticket number,
	 * the amount on the extracted series and the amount on the other series.
	 */
	private View getChildListItemView(int i) {

		View view = _screen.getLayoutInflater().inflate(R.layout.popular_lottery_prize_list_item, null);
		if ((i % 2) == 0)
			view.setBackgroundResource(R.color.transparent_white);
		TextView v = (TextView) view.findViewById(R.id.popular_lottery_prize_list_item_first);
		PopularLotteryPrizeDetailData data = _gameResult.getPrizesDetails().get(i - 1);
		v.setText(data.getDescription());

		if (data != null) {
			v = (TextView) view.findViewById(R.id.popular_lottery_prize_list_item_second);
			v.setText(data.getTicketNumber());

			v = (TextView) view.findViewById(R.id.popular_lottery_prize_list_item_third);
			v.setText(AmountFormatter.format(data.getAmountOnExtractedSeries()));

			v = (TextView) view.findViewById(R.id.popular_lottery_prize_list_item_fourth);
			v.setText(AmountFormatter.format(data.getAmountOnOtherSeries().doubleValue()));
		}

		return view;
	}

	private void doFindSequecesViews(ViewGroup view) {
		_twoDigitsSequences = (TextView) view.findViewById(R.id.popular_lottery_2_numbers_sequences);
	}

	@Override
	protected void doAddListeners() {
		// Wires the official list button and the phone image zoom before the three sub-tab
		// buttons.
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
				// The prizes sub-tab opens only when a result with prize details has arrived;
				// otherwise the prize_list_error alert is shown.
				if (_gameResult != null && _gameResult.getPrizesDetails() != null && !_gameResult.getPrizesDetails().isEmpty())
					setPrizesSubTab();
				else {
					_screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
				}

			}
		});
		_sequencesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sequences sub-tab is gated on the same prize-details check as the prizes
				// sub-tab.
				if (_gameResult != null && _gameResult.getPrizesDetails() != null && !_gameResult.getPrizesDetails().isEmpty())
					setSequencesSubTab();
				else {
					_screen.showAlertDialog(null, _screen.getString(R.string.prize_list_error), 0);
				}
			}
		});
		// The warning icon opens its dialog only on phones.
		if (!_screen.isTablet()) {
			_advise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SCAlertDialogFragment.newInstance(null, getString(R.string.lotterys_tab_prizes_warning), -1).show(
							getFragmentManager(), TAG);
				}
			});
		}
	}

	/**
	 * Takes effect only while the fragment is visible, so a performClick made while it is hidden
	 * leaves the sub-tab state unchanged. The divider next to the chosen button is hidden:
	 * fraction hides the first divider, prizes hides both, and sequences hides the second.
	 */
	protected void setFractionSubTab() {
		if (isVisible()) {
			_fractionButton.setBackgroundResource(R.color.steps_bold_green);
			_fractionButton.setTextColor(resources.getColor(R.color.white));
			_prizesButton.setBackgroundResource(R.color.transparent);
			_prizesButton.setTextColor(resources.getColor(R.color.steps_bold_green));
			_sequencesButton.setBackgroundResource(R.color.transparent);
			_sequencesButton.setTextColor(resources.getColor(R.color.steps_bold_green));
			_firstDivider.setVisibility(View.GONE);
			_secondDivider.setVisibility(View.VISIBLE);
			_fractionLayout.setVisibility(View.VISIBLE);
			_prizesLayout.setVisibility(View.GONE);
			_sequencesLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Has no visibility check; its only caller runs it after the prize-details check.
	 */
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

	/**
	 * On phones, tapping the fraction image sends a new drawable built from the image's constant
	 * state to the screen's zoom view. An image that has not loaded yet, with no drawable, is
	 * ignored.
	 */
	private void addSequencesListeners() {
		if (!_screen.isTablet()) {
			_fractionImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Drawable drawable = _fractionImage.getDrawable();
					if (drawable != null) {
						Drawable c = drawable.getConstantState().newDrawable();
						_screen.setZoomedImgDrawable(c);
						_screen.showZoomedImgView(true);
					}
				}
			});
		}

	}

	/**
	 * Opens PdfViewerScreen with a title and the official prize list URL, passed under string
	 * keys. _selectedContest is read at tap time, so this opens the confirmed contest's list, not
	 * the one previewed on the wheel.
	 */
	private void addPrizesListeners() {

		_prizesOfficialListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_screen, PdfViewerScreen.class);
				intent.putExtra("::PDFViewerTitleKey::", getString(R.string.lotterys_tab_prizes_official_prize_list));
				intent.putExtra("::PDFViewerUrlKey::", _selectedContest.getOfficialPrizeListUrl());
				_screen.startActivity(intent);
			}
		});

	}

	@Override
	public void onRequestRetry(int requestId) {
		if (requestId == Constants.RequestsEnum.GET_LAST_EXTRACTION_POPULAR_LOTTERY_REQUEST_ID.ordinal()) {
			getLastExtractionsPopularLotteryRequest();
		} else if (requestId == Constants.RequestsEnum.GET_RESULTS_POPULAR_LOTTERY_REQUEST_ID.ordinal()) {
			getResultsAndPopulateViews();
		}
	}

	@Override
	public void resetView() {
		// After the base reset, the fraction sub-tab is restored. The null check covers a reset
		// that comes before doFindViews has bound the button.
		super.resetView();
		if (_fractionButton != null)
			_fractionButton.performClick();
	}

}
