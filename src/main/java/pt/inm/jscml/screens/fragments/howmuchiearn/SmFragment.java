/*
 * Fragment screen where the user picks a past draw on a wheel and checks codes against it, either
 * one to five single codes or a pair of codes in the alternative mode. addListenersOfHeader finds
 * the header views and fires the last-extractions request; on success, processData builds the
 * wheel adapter and wires the open and confirm header taps, while doFindViews and doAddListeners
 * build the bet rows and the mode, plus/minus, clean and search handlers. On phones the rows are
 * fixed views registered in _bets by bet number; on tablets the pager adapter's getView registers
 * them. checkBetResultsSmRequest reads codes from _bets or from the two code fields, validates
 * them and sends them with _selectedContest. Shared state is _numberOfSimpleBets, _isInSimpleMode,
 * _selectedContest and the _changingHeader/_changingType guards.
 */
package pt.inm.jscml.screens.fragments.howmuchiearn;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import antistatic.spinnerwheel.WheelScroller;

import com.example.android.scrolltricks.ObservableScrollView;
import com.nineoldandroids.view.ViewHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ContestDataWheelAdapter;
import pt.inm.jscml.adapters.ViewPagerAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.SmContestData;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBetPrizesSmRequest;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesSmResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsSmResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.HowMuchIEarnSearchDialogFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.webrequests.RequestManager;

/**
 * Implements the scroll callbacks so that, on phones, the type-and-number bar can be kept pinned
 * while the bet list scrolls.
 */
public class SmFragment extends AbstractTabFragment implements ObservableScrollView.Callbacks {

	private static final String TAG = "SmFragment";
	/**
	 * Upper and lower bounds for _numberOfSimpleBets, enforced only by the plus and minus click
	 * handlers.
	 */
	private static final int MAX_SIMPLE_BETS = 5;
	private static final int MINIMUM_SIMPLE_BETS = 1;
	private static final int MAX_CODE = Constants.GameConstants.SM_CODE_COUNT;
	private static final int MAX_STAR = Constants.GameConstants.EUROMILLIONS_STAR_COUNT;
	/**
	 * Count of bet rows the user currently sees; it starts at one because the first row is always
	 * present.
	 */
	private int _numberOfSimpleBets = 1;
	private View _simpleBetsMinus;
	private View _simpleBetsNumberChooser;
	private View _simpleBetsPlus;
	private TextView _simpleBetsNumberText;
	private View _simpleBetsLayout;
	private View _multipleBetsLayout;
	/**
	 * Current mode; it is flipped only in the type picker handler, after that handler's work is
	 * done.
	 */
	private boolean _isInSimpleMode = true;
	private View _typePicker;
	private TextView _typePickerText;
	private View _searchButton;
	private View _cleanButton;
	private SmContestData _selectedContest;
	private LayoutInflater _inflater;
	/**
	 * Phone rows two to five, so index _numberOfSimpleBets - 1 is the next row to reveal; for
	 * example, with one bet, index 0 is the second row.
	 */
	private ArrayList<View> betsList = new ArrayList<View>(4);
	/**
	 * Bet entries keyed by 1-based bet number, filled by fillBetView on phones and by the pager
	 * adapter's getView on tablets.
	 */
	private SparseArray<SimpleBet> _bets = new SparseArray<SimpleBet>(5);
	private boolean _isTablet;
	private ContestDataWheelAdapter _wheelAdapter;
	private ViewPager _viewPagerTablet;
	private CirclePageIndicator _circlePageIndicatorTablet;
	private LinearLayout.LayoutParams _params;
	private MyViewPagerAdapter _pagerAdapterTablet;
	private static final int SIDE_ANIMATION_TIME = 700;
	private View _typeAndNumberLayout;
	/**
	 * Set while the draw wheel is open; the type picker ignores taps until the confirm button
	 * clears it.
	 */
	private boolean _changingHeader = false;
	/**
	 * Set while a mode switch animation runs and cleared after SIDE_ANIMATION_TIME, so rapid taps
	 * cannot start overlapping switches.
	 */
	private boolean _changingType = false;
	private View _headerExternalLayout;
	private View _headerDivider;
	private ObservableScrollView _observableScrollViewSmartPhone;
	private View _stickyViewSmartPhone;
	private View _placeholderViewSmartPhone;
	private View _emptyFillViewSmartPhone;
	private View _firstBetSmartPhone;
	private View _secondBetSmartPhone;
	private View _thirdBetSmartPhone;
	private View _fourthBetSmartPhone;
	private View _fifthBetSmartPhone;
	private Resources _resources;
	private TextView codeFirst;
	private TextView codeLast;
	private int widthAnHeight;
	private View _buttonsLayout;
	/**
	 * Kept in a field so onDestroyView can detach the exact instance added in
	 * doFindSmartPhoneViews.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener _globalLayoutListenerSmartPhone;

	public static SmFragment newInstance() {
		SmFragment f = new SmFragment();
		return f;
	}

	@Override
	public void onDestroyView() {
		// Removes the layout listener so the destroyed view's tree no longer calls
		// onScrollChanged; the field is then nulled so this runs only once.
		if (_globalLayoutListenerSmartPhone != null && _observableScrollViewSmartPhone != null) {
			_observableScrollViewSmartPhone.getViewTreeObserver()
					.removeGlobalOnLayoutListener(_globalLayoutListenerSmartPhone);
			_globalLayoutListenerSmartPhone = null;
		}
		super.onDestroyView();
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.doOnCreateView(inflater, container, savedInstanceState);

		_inflater = inflater;

		View view = inflater.inflate(R.layout.how_much_i_earn_sm, null);

		return view;

	}

	@Override
	protected void addListenersOfHeader(View view) {
		// The phone scroll view must be found here, because doFindSmartPhoneViews later calls
		// setCallbacks on it and assumes it is already set.
		if (_screen.isTablet()) {

			_headerExternalLayout = view.findViewById(R.id.how_much_i_earn_header);
			_typeAndNumberLayout = view.findViewById(R.id.how_much_i_earn_euromillions_type_and_number_layout);

		} else {

			_observableScrollViewSmartPhone = (ObservableScrollView) view.findViewById(R.id.how_much_i_earn_euromillions_scroll_view);

		}

		_headerDivider = view.findViewById(R.id.how_much_i_earn_header_bets_divider);
		_simpleBetsLayout = view.findViewById(R.id.how_much_i_earn_simple_bet_type_layout);
		_multipleBetsLayout = view.findViewById(R.id.how_much_i_earn_multiple_bet_type_layout);
		_buttonsLayout = view.findViewById(R.id.how_much_i_earn_buttons);
		// The request is sent as soon as the header views exist; the response arrives
		// asynchronously and drives processData or populateNoData.
		getLastExtractionsSmRequest();
	}

	private void getLastExtractionsSmRequest() {
		addRequest(
				WebRequestsContainer.getInstance().getHowMuchIWonRequests().getLastExtractionsSm(
						_screen,
						new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_SM_REQUEST_ID
								.ordinal()),
						new RequestManager.RequestListener<GetLastExtractionsSmResponseData>() {
							@Override
							public void onRequestSuccess(
									GetLastExtractionsSmResponseData data) {

								// A null response is ignored, while an empty extraction list
								// switches the screen to the no-data panel instead of building the
								// wheel.
								if (data != null) {

									List<SmContestData> extractions = data
											.getExtractions();
									
									if (extractions.size() > 0) {

										SmFragment.this
												.processData(extractions);

									} else {
									
										populateNoData();
										
									}

								}

							}
						}
						), Constants.RequestsEnum.GET_LAST_EXTRACTION_SM_REQUEST_ID.ordinal());

	}

	private void processData(List<SmContestData> extractions) {

		// The list is copied into an array because the wheel adapter takes an array; element 0
		// becomes the default selected contest.
		SmContestData[] contestsArrayData = new SmContestData[extractions
				.size()];

		int index = 0;
		for (SmContestData contestData : extractions) {
			contestsArrayData[index++] = contestData;
		}

		_selectedContest = contestsArrayData[0];

		populateHeader(_headerText, _selectedContest);

		String date = StringsHelper.dateFormat(_selectedContest
				.getContestDate());

		_headerSelectedDate.setText(date);
		_headerSelectedInnerWheelDate.setText(date);

		// Create our Adapter
		_wheelAdapter = new ContestDataWheelAdapter(_screen,
				contestsArrayData);

		_wheelAdapter.setTextColor(_screen.getResources().getColor(
				R.color.white));
		_wheelAdapter.setTextSize(24);

		// Set the adapter
		_extractionWheel.setViewAdapter(_wheelAdapter);

		// The two zero-duration animations move the wheel one display height above its place and
		// hide it, so it starts off screen until the header is tapped.
		AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
		AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

		_headerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Marks the wheel as open so the type picker handler refuses mode switches until a
				// draw is confirmed.
				_changingHeader = true;

				_screen.hideKeyboard();


				// Only open the wheel if it is not already shown
				if (!_extractionWheelLayout.isShown()) {

					// The wheel slides in after the surrounding views clear: 100 ms after the
					// phone sticky bar starts fading, or 500 ms for the longer tablet side
					// animations.
					int delay = 0;

					if (!_screen.isTablet()) {

						_observableScrollViewSmartPhone.setScrollEnable(false);

						AnimationFactory.fadeOut(_stickyViewSmartPhone, 500, 100, false);

						delay = 100;

					} else {

						AnimationFactory.fromLeftToRightAnimation(_typeAndNumberLayout, 500, 0, 0, -_displayHeight, null);
						AnimationFactory.fromRightToLeftAnimation(_typeAndNumberLayout, 500, 0, 0, _displayHeight / 2, null);

						AnimationFactory.fromRightToLeftAnimation(_headerExternalLayout, 500, 0, 0, _displayHeight / 2, null);

						AnimationFactory.fadeOut(_headerDivider, 500, 100, false);

						delay = 500;

					}

					AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, delay, -_displayHeight, 0, null);
					AnimationFactory.fadeIn(_extractionWheelLayout, 500, delay);

					_headerArrow.setVisibility(View.GONE);
					_headerConfirm.setVisibility(View.VISIBLE);

					AnimationFactory.fadeOut(_buttonsLayout, 500, 100, false);
					AnimationFactory.fadeOut(_simpleBetsLayout, 500, 100, false);
					AnimationFactory.fadeOut(_multipleBetsLayout, 500, 100, false);
					AnimationFactory.fadeOut(_headerSelectedDateLayout, 500, 100, false);

				}

			}
		});

		// Confirm the contest selected on the wheel
		_headerConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Confirm acts only while the wheel is visible, so a stray tap on the button does
				// nothing.
				if (_extractionWheelLayout.isShown()) {

					_changingHeader = false;

					int currentPosition = _extractionWheel.getCurrentItem();

					AnimationFactory.fadeOut(_extractionWheelLayout, 250, 0, false);
					AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 100, 0, -_displayHeight, null);

					_headerArrow.setVisibility(View.VISIBLE);
					_headerConfirm.setVisibility(View.GONE);

					// The selected contest changes only here; scrolling the wheel alone only
					// previews the header text and dates.
					_selectedContest = (SmContestData) _wheelAdapter.getItemAtPosition(currentPosition);

					_headerSelectedDate.setText(StringsHelper.dateFormat(_selectedContest.getContestDate()));

					// Restores only the layout that matches the current mode, since the other one
					// was hidden when the mode was last switched.
					if (_isInSimpleMode) {

						AnimationFactory.fadeIn(_simpleBetsLayout, 500, 250);

					} else {

						AnimationFactory.fadeIn(_multipleBetsLayout, 500, 250);
						
					}
					
					AnimationFactory.fadeIn(_buttonsLayout, 500, 100);

					if (!_screen.isTablet()) {

						_observableScrollViewSmartPhone.setScrollEnable(true);

						AnimationFactory.fadeIn(_stickyViewSmartPhone, 500, 100);

					} else {

						AnimationFactory.fadeIn(_headerDivider, 500, 100);

						AnimationFactory.fromRightToLeftAnimation(_headerExternalLayout, 500, 500, _displayHeight / 2, 0, null);

						AnimationFactory.fromLeftToRightAnimation(_typeAndNumberLayout, 500, 500, -_displayHeight, 0, null);
						AnimationFactory.fromRightToLeftAnimation(_typeAndNumberLayout, 500, 500, _displayHeight / 2, 0, null);

					}

					AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);

					populateHeader(_headerText, _selectedContest);

				}
			}
		});

		_extractionWheel.setScrollerListener(new WheelScroller.ScrollingListener() {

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
			public void onFinished() {

				// Both the end of a fling and lifting the finger refresh the preview, so the
				// header follows the wheel however the scroll ends.
				onScrollProcedure();

			}

			@Override
			public void onTouchUp() {

				onScrollProcedure();

			}

			@Override
			public void onJustify() {

			}

		});

	}

	/**
	 * Reads the wheel's current item and writes its text and formatted date into the header and
	 * inner wheel labels; it leaves _selectedContest alone, so a search still uses the last
	 * confirmed draw.
	 */
	private void onScrollProcedure() {
		int currentItem = _extractionWheel.getCurrentItem();
		ContestData itemAtPosition = _wheelAdapter
				.getItemAtPosition(currentItem);
		populateHeader(_headerText, itemAtPosition);
		String date = StringsHelper
				.dateFormat(itemAtPosition.getContestDate());

		_headerSelectedDate.setText(date);
		_headerSelectedInnerWheelDate.setText(date);

	}

	private void populateHeader(TextView text, ContestData contestData) {

		// The header text is whatever the contest object's toString returns.
		text.setText(contestData.toString());

	}

	private void init() {

		// The dimension is truncated to whole pixels and used for both width and height, giving
		// square layout params.
		widthAnHeight = (int)_resources.getDimension(R.dimen.euromillion_number_size);

		_params = new LinearLayout.LayoutParams(widthAnHeight, widthAnHeight);

	}

	@Override
	protected void doFindViews(ViewGroup container) {
		super.doFindViews(container);

		SantaCasaUtils.updatePaddingFor29(container);

		// Cached because the pager and click handlers branch on it repeatedly.
		_isTablet = _screen.isTablet();

		_resources = _screen.getResources();

		// init depends on _resources, which is set on the line above.
		init();

		_headerTextFixedLabel = (TextView) container
				.findViewById(R.id.header_date_fixed_label);

		_headerTextFixedLabel
				.setText(_screen
						.getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));

		_typePicker = container
				.findViewById(R.id.how_much_i_earn_euromillions_type_picker_layout);
		_typePickerText = (TextView) container
				.findViewById(R.id.how_much_i_earn_euromillions_picker_text);

		_simpleBetsNumberChooser = container
				.findViewById(R.id.how_much_i_earn_euromillions_simple_bet_number_layout);
		_simpleBetsNumberText = (TextView) container
				.findViewById(R.id.how_much_i_earn_euromillions_number);
		_simpleBetsPlus = container
				.findViewById(R.id.how_much_i_earn_euromillions_plus);
		_simpleBetsMinus = container
				.findViewById(R.id.how_much_i_earn_euromillions_minus);

		_searchButton = container
				.findViewById(R.id.how_much_i_earn_euromillions_search);
		_cleanButton = container
				.findViewById(R.id.how_much_i_earn_euromillions_clean);

		codeFirst = (TextView) container.findViewById(R.id.code_first);
		codeLast = (TextView) container.findViewById(R.id.code_last);

		// The two fields of the alternative mode get the same validation watcher and input filters
		// as the single-bet rows.
		codeFirst.addTextChangedListener(getCodeWatcher(codeFirst));
		codeLast.addTextChangedListener(getCodeWatcher(codeLast));

		codeFirst.setFilters(getFilters());
		codeLast.setFilters(getFilters());

		if (!_screen.isTablet()) {

			doFindSmartPhoneViews(container);

		} else {

			doFindTabletViews(container);

		}

		// Starts the two-field mode empty with the normal background.
		resetMultipleMode();
		
		// With only one bet page on tablets there is nothing to page through, so the indicator
		// stays hidden.
		if (_isTablet) {
			_circlePageIndicatorTablet.setVisibility(View.INVISIBLE);
		}
		
		// These two views are used only by populateNoData, which therefore relies on doFindViews
		// having run first.
		noData = (TextView) container.findViewById(R.id.no_data);
		smdata = (RelativeLayout) container.findViewById(R.id.sm_data);

	}

	private void resetMultipleMode() {
		codeFirst.setText("");
		codeLast.setText("");
		setWarning(codeFirst, R.drawable.code_row_rounded_corners);
		setWarning(codeLast, R.drawable.code_row_rounded_corners);
		
	}

	private void doFindSmartPhoneViews(ViewGroup container) {

		_observableScrollViewSmartPhone.setCallbacks(this);

		// Recomputes the sticky bar position on every layout pass, so it is placed correctly
		// before the user scrolls at all.
		_globalLayoutListenerSmartPhone =
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								onScrollChanged(_observableScrollViewSmartPhone
										.getScrollY());
							}
						};
		_observableScrollViewSmartPhone.getViewTreeObserver()
				.addOnGlobalLayoutListener(_globalLayoutListenerSmartPhone);

		_stickyViewSmartPhone = container
				.findViewById(R.id.how_much_i_earn_euromillions_type_and_number_layout);
		_placeholderViewSmartPhone = container
				.findViewById(R.id.how_much_i_earn_euromillions_placeholder);

		_firstBetSmartPhone = container.findViewById(R.id.how_much_i_earn_euromillions_first_bet);
		_secondBetSmartPhone = container.findViewById(R.id.how_much_i_earn_euromillions_second_bet);
		_thirdBetSmartPhone = container.findViewById(R.id.how_much_i_earn_euromillions_third_bet);
		_fourthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_euromillions_fourth_bet);
		_fifthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_euromillions_fifth_bet);
		
		_emptyFillViewSmartPhone = container.findViewById(R.id.how_much_i_earn_euromillions_empty_fill_view);

		// Each number becomes both the bet's key in _bets and the number shown in its label.
		fillBetView(_firstBetSmartPhone, 1);
		fillBetView(_secondBetSmartPhone, 2);
		fillBetView(_thirdBetSmartPhone, 3);
		fillBetView(_fourthBetSmartPhone, 4);
		fillBetView(_fifthBetSmartPhone, 5);
		
		// The first row is left out because it is never hidden; betsList index 0 is bet two.
		this.betsList.add(_secondBetSmartPhone);
		this.betsList.add(_thirdBetSmartPhone);
		this.betsList.add(_fourthBetSmartPhone);
		this.betsList.add(_fifthBetSmartPhone);
		
	}

	private void doFindTabletViews(ViewGroup container) {
		// Locate the ViewPager
		_viewPagerTablet = (ViewPager) container.findViewById(R.id.how_much_i_earn_simple_bets_pager);
		// A limit of four pages on each side keeps all five possible bet pages attached, so views
		// stored by the adapter stay live.
		_viewPagerTablet.setOffscreenPageLimit(4);
		_circlePageIndicatorTablet = (CirclePageIndicator) container.findViewById(R.id.how_much_i_earn_simple_bets_pager_indicator);

		// One placeholder item means the pager starts with a single bet page; items carry no data
		// and only their count matters.
		ArrayList<Object> objectList = new ArrayList<Object>(1);
		objectList.add(new Object());

		_pagerAdapterTablet = new MyViewPagerAdapter(objectList);

		_viewPagerTablet.setAdapter(_pagerAdapterTablet);
		_circlePageIndicatorTablet.setViewPager(_viewPagerTablet);
		_circlePageIndicatorTablet.setFillColor(_resources.getColor(R.color.white));
		_circlePageIndicatorTablet.setPageColor(_resources.getColor(R.color.gray));

	}

	private void fillBetView(View betView, int i) {

		TextView code = (TextView) betView.findViewById(R.id.code);

		// Registers the row in _bets under its 1-based number; the SimpleBet constructor also
		// attaches a watcher to the same field.
		SimpleBet bet = new SimpleBet(i, code);
		_bets.put(i, bet);

		code.addTextChangedListener(getCodeWatcher(code));

		// Input is forced to upper case and capped at eight characters.
		code.setFilters(getFilters());

		TextView text = (TextView) betView.findViewById(R.id.code_label);
		text.setText(getNumberLine(i));

	}

	/**
	 * The watcher judges a code only once its length equals MAX_CODE, colouring the field normally
	 * or red; shorter text keeps whatever background it had. Exceptions are swallowed, leaving the
	 * background unchanged.
	 */
	private TextWatcher getCodeWatcher(final TextView textView) {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				try {

					String code = s.toString();

					if (code.length() == MAX_CODE) {

						if (SantaCasaUtils.isCodeValid(code)) {

							setWarning(textView, R.drawable.code_row_rounded_corners);

						} else {

							setWarning(textView, R.drawable.code_row_rounded_corners_red);

						}
					}

				} catch (Exception e) {

				}

			}
		};
	}

	private String getNumberLine(int tag) {

		// The bet number is substituted into the resource format string, for example bet 3
		// produces that string with 3 in it.
		return String.format(_resources.getString(R.string.winnings_sm_simple), tag);

	}

	@Override
	protected void doAddListeners() {

		_typePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Taps during a running switch or while the wheel is open are ignored, but the
				// delayed reset of _changingType below is still scheduled.
				if (!_changingType && !_changingHeader) {

					_changingType = true;

					_screen.hideKeyboard();

					// Going to the two-field mode clears all single bets and calls resetView;
					// since _isInSimpleMode is still true at that point, resetView does not click
					// the type picker again.
					if (_isInSimpleMode) {
						_simpleBetsNumberChooser.setVisibility(View.INVISIBLE);

						showMultipleBetsType();

						_screen.hideKeyboard();

						if (!_isTablet) {

							// The size check skips bet numbers not yet registered in _bets.
							for (int i = 1; i <= _numberOfSimpleBets; i++) {

								if (_bets.size() >= i) {

									_bets.get(i).cleanBet();

								}
							}

						} else {

							SmFragment.this._pagerAdapterTablet.cleanAllBets();

						}

						_multipleBetsLayout.invalidate();
						
						resetView();
						
						resetMultipleMode();

					} else {

						_simpleBetsNumberChooser.setVisibility(View.VISIBLE);

						showSimpleBetsType();

					}

					// Flipped only after the work above, so the calls inside this handler still
					// see the old mode.
					_isInSimpleMode = !_isInSimpleMode;

				}

				// Clears the guard after the 700 ms switch animation.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						_changingType = false;

					}
				}, SIDE_ANIMATION_TIME);

			}
		});

		// Scrolls the phone list to the bottom; it is sent 50 ms late so the newly shown row is
		// laid out before scrolling.
		final Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				if (!_isTablet) {

					_observableScrollViewSmartPhone.fullScroll(View.FOCUS_DOWN);

				}

				return true;
			}
		});

		_simpleBetsPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// On phones the row is revealed before the count increases; for example, with two
				// bets betsList.get(1), the third row, is shown and emptied, then the count
				// becomes three.
				if (_numberOfSimpleBets != MAX_SIMPLE_BETS) {

					if (!_isTablet) {

						SmFragment.this.showLastBet(true);

						handler.sendEmptyMessageDelayed(1, 50);

						TextView easyCode = (TextView) SmFragment.this.betsList.get(_numberOfSimpleBets - 1).findViewById(R.id.code);
						easyCode.setText("");

					} else {

						// On tablets a new pager page is added instead of revealing a fixed row.
						_pagerAdapterTablet.incrementPage();

					}

					_numberOfSimpleBets++;

					_simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));

				}
			}
		});

		_simpleBetsMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The count drops first, so showLastBet(false) hides the row at the new count
				// minus one; for example, three becomes two and betsList.get(1), the third row, is
				// hidden.
				if (_numberOfSimpleBets != MINIMUM_SIMPLE_BETS) {

					_numberOfSimpleBets--;

					if (!_isTablet) {

						showLastBet(false);

					} else {

						_pagerAdapterTablet.decrementPage();

					}

					_simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));
				}

				// Checked on every tap, so the tablet indicator disappears once a single page
				// remains.
				if (_numberOfSimpleBets == 1 && _isTablet) {

					_circlePageIndicatorTablet.setVisibility(View.INVISIBLE);

				}

			}
		});

		_cleanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				_screen.hideKeyboard();

				// A short click clears bets one to the current count on both layouts, since tablet
				// rows are also in _bets, and then empties the two-field mode.
				for (int i = 1; i <= _numberOfSimpleBets; i++) {

					if (_bets.size() >= i) {

						_bets.get(i).cleanBet();

					}
				}

				_multipleBetsLayout.invalidate();
				
				resetMultipleMode();

			}
		});

		// A long click on tablets clears every page view the adapter holds, including pages beyond
		// the current count; returning false reports the event as not consumed.
		_cleanButton.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				_screen.hideKeyboard();

				if (!_isTablet) {

					for (int i = 1; i <= _numberOfSimpleBets; i++) {

						if (_bets.size() >= i) {

							_bets.get(i).cleanBet();

						}
					}

				} else {

					_pagerAdapterTablet.cleanAllBets();

				}

				_multipleBetsLayout.invalidate();

				return false;
			}
		});

		_searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_screen.hideKeyboard();
				checkBetResultsSmRequest();
			}
		});

	}

	@Override
	public void resetView() {
		
		// resetView can run before the views are found; without buttons there is nothing to reset.
		if (_cleanButton == null) {

			return;

		}
		
		// Clears through both clean handlers, removes rows down to one by clicking minus, gives
		// tablets a fresh single-page adapter, and returns to simple mode through the type picker,
		// which its _changingType guard may ignore.
		_cleanButton.performLongClick();
		_cleanButton.performClick();
		
		while (_numberOfSimpleBets > 1) {

			_simpleBetsMinus.performClick();

		}
		
		ArrayList<Object> objectList = new ArrayList<Object>(1);
		objectList.add(new Object());

		if (_isTablet) {

			_pagerAdapterTablet = new MyViewPagerAdapter(objectList);

			_viewPagerTablet.setAdapter(_pagerAdapterTablet);
			_circlePageIndicatorTablet.setViewPager(_viewPagerTablet);

		}
		
		_simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));
		
		if (!_isInSimpleMode) {

			_typePicker.performClick();

		}
		

	}
	
	private void checkBetResultsSmRequest() {
		final CheckBetPrizesSmRequest requestData = new CheckBetPrizesSmRequest();

		List<String> codes = new ArrayList<String>();

		// Simple mode sends the codes of bets one to the current count; the other mode always
		// sends exactly the two field values.
		if (_isInSimpleMode) {

			// Add all bet codes
			for (int i = 1; i <= _numberOfSimpleBets; i++) {
				SimpleBet simpleBet = _bets.get(i);
				
				codes.add(simpleBet.getCode());

			}

		} else {

			codes.add(codeFirst.getText().toString());
			codes.add(codeLast.getText().toString());
			
		}

		// validateCodes shows its own alert, so an invalid list just stops here without sending.
		if (!validateCodes(codes)) {

			return;
			
		} else {
			
			requestData.setCodes(codes);	
			
		}
		

		// No contest is set until the extractions request succeeds, so a search before then sends
		// nothing.
		if (_selectedContest == null) {

			return;

		}

		requestData.setContestId(_selectedContest.getId());
		// The mode is sent as the string "1" for simple bets and "0" otherwise.
		requestData.setSimpleBet(_isInSimpleMode ? "1" : "0");

		addRequest(
				WebRequestsContainer.getInstance().getHowMuchIWonRequests().checkBetPrizesSm(
						_screen,
						new SCWebRequest(TAG,
								Constants.RequestsEnum.CHECK_BET_RESULTS_SM_REQUEST_ID.ordinal()),
						requestData,
						new RequestManager.RequestListener<CheckBetPrizesSmResponseData>() {

							@Override
							public void onRequestSuccess(CheckBetPrizesSmResponseData data) {

								if (data != null) {

									// An invalid bet and an empty prize list each show an alert;
									// only a result with prizes opens the results dialog with the
									// selected contest.
									if (data.isInvalidBet()) {

										_screen.showAlertDialog(
												null,
												_screen.getString(R.string.invalid_bet),
												0);

									} else if (data.getPrizes().size() == 0) {

										_screen.showAlertDialog(
												null,
												_screen.getString(R.string.key_didnt_won),
												0);

									} else {
									
										HowMuchIEarnSearchDialogFragment fragment = new HowMuchIEarnSearchDialogFragment(
												_screen, 3, data, _selectedContest);

										fragment.show(
												getFragmentManager(), "SearchDialog");
									}
									
								}

							}
						}), Constants.RequestsEnum.CHECK_BET_RESULTS_SM_REQUEST_ID.ordinal());

	}
	
	/**
	 * Counts null or invalid codes, and any invalid one triggers a single mode-specific alert; for
	 * example, two fields with one bad code give one invalid entry, so the alert shows and false
	 * is returned.
	 */
	private boolean validateCodes(List<String> codes) {
		
		int invalids = 0;
		
		for (String code : codes) {

			if (code == null || !SantaCasaUtils.isCodeValid(code)) {

				invalids++;

			}

		}
		
		if (invalids > 0) {

			int stringId = 0;

			if (_isInSimpleMode) {
				
				stringId = R.string.winnings_sm_empty_code;
				
			} else {

				stringId = R.string.winnings_sm_empty_codes;

			}
			
			_screen.showAlertDialog(null,
					_screen.getString(stringId),
					0);

			return false;
		}

		return true;
		
	}
	
	/**
	 * Crossfade: the hidden layout fades out over 700 ms while the shown one fades in starting 140
	 * ms later.
	 */
	private void showSimpleBetsType() {
		
		_typePickerText.setText(_screen.getString(R.string.how_much_i_earn_simple_bet_type));

		AnimationFactory.fadeOut(_multipleBetsLayout, SIDE_ANIMATION_TIME, 0, true);
		AnimationFactory.fadeIn(_simpleBetsLayout, SIDE_ANIMATION_TIME, 140, 0.0f, 1.0f);
		
	}

	private void showMultipleBetsType() {
		
		_typePickerText.setText(_screen.getString(R.string.how_much_i_earn_multiple_bet_type));

		AnimationFactory.fadeOut(_simpleBetsLayout, SIDE_ANIMATION_TIME, 0, true);
		AnimationFactory.fadeIn(_multipleBetsLayout, SIDE_ANIMATION_TIME, 140, 0.0f, 1.0f);

	}
	
	
	/**
	 * With true, the row at index count minus one (count not yet increased) is shown and the
	 * filler removed; with false, the row at index count minus one (count already decreased) is
	 * hidden, and the filler returns when one bet remains.
	 */
	private void showLastBet(boolean inOut) {

		if (inOut) {

			betsList.get(_numberOfSimpleBets - 1).setVisibility(View.VISIBLE);

			_emptyFillViewSmartPhone.setVisibility(View.GONE);

		} else {
			
			if (_numberOfSimpleBets == 1) {

				_emptyFillViewSmartPhone.setVisibility(View.VISIBLE);

			}
			
			betsList.get(_numberOfSimpleBets - 1).setVisibility(View.GONE);
			
		}
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent() {

	}

	/**
	 * The bar's offset is the larger of the placeholder top and the scroll position; for example,
	 * with top 300, scrollY 120 gives 300 and a transparent bar, while scrollY 450 gives 450 and
	 * the gradient background.
	 */
	@Override
	public void onScrollChanged(int scrollY) {

		// Keep the sticky bar pinned below the placeholder while scrolling
		float headerTranslationY = Math.max(
				_placeholderViewSmartPhone.getTop(), scrollY);
		if (headerTranslationY == _placeholderViewSmartPhone.getTop()) {

			_stickyViewSmartPhone
					.setBackgroundResource(R.color.transparent);

		} else {

			_stickyViewSmartPhone
					.setBackgroundResource(R.drawable.sticky_gradient);

		}

		AnimationFactory.translate(_stickyViewSmartPhone, 0, 0,
				ViewHelper.getX(_stickyViewSmartPhone), headerTranslationY);

	}

	/**
	 * Retries dispatch on the request id used when each request was added, resending the matching
	 * request.
	 */
	@Override
	public void onRequestRetry(int requestId) {

		if (requestId == Constants.RequestsEnum.GET_LAST_EXTRACTION_SM_REQUEST_ID
				.ordinal()) {

			getLastExtractionsSmRequest();

		} else if (requestId == Constants.RequestsEnum.CHECK_BET_RESULTS_SM_REQUEST_ID
				.ordinal()) {

			checkBetResultsSmRequest();

		}

	}
	
	
	/**
	 * View pager adapter
	 * 
	 */

	private class MyViewPagerAdapter extends ViewPagerAdapter<Object> {

		/**
		 * Page views keyed by pager position, filled in getView and read by cleanAllBets.
		 */
		private SparseArray<View> views = new SparseArray<View>(5);
		
		public MyViewPagerAdapter(List<Object> items) {
			super(items);
		}

		/**
		 * Adds a page and, if the user was on the last page, moves to the new one 50 ms later once
		 * the pager knows about it; for example, with one page it moves to page 1 and clears bet
		 * two if it already exists.
		 */
		public void incrementPage() {

			final int initialSize = _items.size();
			
			_items.add(new Object());
			
			if (_viewPagerTablet.getCurrentItem() == initialSize - 1){
			
				Handler handler = new Handler(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						
						_viewPagerTablet.setCurrentItem(initialSize, true);
						
						return true;
					}
				});
				
				handler.sendEmptyMessageDelayed(1, 50);
				
			}
			
			SimpleBet simpleBet = _bets.get(initialSize + 1);
			
			if (simpleBet != null) {

				simpleBet.cleanBet();

			}
			
			notifyDataSetChanged();
			_circlePageIndicatorTablet.notifyDataSetChanged();
			_circlePageIndicatorTablet.setVisibility(View.VISIBLE);

		}

		/**
		 * Leaves the last page first, then removes the item and reattaches the adapter 50 ms later
		 * so the pager rebuilds with one page fewer.
		 */
		public void decrementPage() {
			
			int initialSize = _items.size();
			
			if (initialSize != 0) {

				if (_viewPagerTablet.getCurrentItem() == initialSize - 1){
					
					_viewPagerTablet.setCurrentItem(initialSize - 2, true);
					
				}
				
				Handler handler = new Handler(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						
						_items.remove(_items.size() - 1);
						_viewPagerTablet.setAdapter(SmFragment.this._pagerAdapterTablet);
						
						notifyDataSetChanged();
						_circlePageIndicatorTablet.notifyDataSetChanged();
						
						return true;
					}
				});
				
				handler.sendEmptyMessageDelayed(1, 50);
				
			}
			
		}

		public void cleanAllBets() {

			// Reads views by position keys 0 to size minus one, which matches how getView stores
			// them.
			for (int i = 0; i < this.views.size(); i++) {

				View view = this.views.get(i);

				if (view != null) {
					
					SimpleBetViewHolder simpleBetView = (SimpleBetViewHolder) view.getTag();

					clearBetTexts(simpleBetView);

				}
			}

		}
		
		private void clearBetTexts(SimpleBetViewHolder simpleBet) {

			simpleBet.code.setText("");

			setWarning(simpleBet.code, R.drawable.code_row_rounded_corners);
			
		}

		/**
		 * Builds or reuses a page view through its tag holder, labels it with position plus one,
		 * and registers it in _bets under position plus one, so tablet bets use the same 1-based
		 * keys as phone rows.
		 */
		@Override
		protected View getView(ViewGroup container, final int position,
				View view) {
			SimpleBetViewHolder holder;

			if (view == null) {

				view = _screen.getLayoutInflater().inflate(R.layout.how_much_i_earn_sm_code,
						null);

				holder = new SimpleBetViewHolder();

				holder.title = (TextView) view
						.findViewById(R.id.code_label);
				holder.code = (TextView) view
						.findViewById(R.id.code);
				
				view.setTag(holder);

			} else {

				holder = (SimpleBetViewHolder) view.getTag();

			}

			holder.title.setText(String.format(
					_resources.getString(R.string.winnings_sm_simple),
					position + 1));

			// A watcher is added on every getView call, including when the view is reused.
			holder.code.addTextChangedListener(getCodeWatcher(holder.code));

			holder.code.setFilters(getFilters());

			SimpleBet bet = new SimpleBet(position, holder.code);
			_bets.put(position + 1, bet);
			
			this.views.put(position, view);
			
			return view;

		}

		private class SimpleBetViewHolder {

			TextView title;

			TextView code;

		}

	}
	
	/**
	 * Wraps one bet's code field; the code is always read from the field itself, never stored
	 * separately.
	 */
	private class SimpleBet {

		private static final String EMPTY_TEXT = "";

		private TextView code;

		private boolean filled = false;

		public SimpleBet(int n, TextView code) {
			super();
			this.code = code;

			init();
		}

		private void init() {

			this.code.addTextChangedListener(getCodeWatcher(this.code));

		}

		/**
		 * Empties the field and restores the normal background, which the watcher would not do for
		 * text shorter than a full code.
		 */
		public void cleanBet() {

			this.code.setText(EMPTY_TEXT);

			setFilled(false);
			setWarning(this.code, R.drawable.code_row_rounded_corners);
			
		}

		public void setFilled(boolean filled) {

			this.filled = filled;

		}

		/**
		 * Returns the live field text, so a search sends exactly what is currently typed.
		 */
		public String getCode() {

			return this.code.getText().toString();

		}

	}
	
	/**
	 * Code logic
	 */
	
	private void setWarning(TextView view, int resId) {

		// Newer API levels use setBackground, while older ones fall back to the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT > 16) {

			view.setBackground(_resources.getDrawable(resId));

		} else {

			view.setBackgroundDrawable(_resources.getDrawable(resId));

		}
	}
	
	private InputFilter[] getFilters() {
		
		// A new array is built per call, so each field gets its own filter instances.
		return new InputFilter[] {
			new InputFilter.AllCaps(), 
			new InputFilter.LengthFilter(8)
		};
		
	}
	
	/**
	 * Assigned at the end of doFindViews.
	 */
	private TextView noData;
	private RelativeLayout smdata;
	
	/**
	 * Shows the empty-data message and hides the bet area and buttons, so no search can be
	 * started.
	 */
	private void populateNoData() {

		noData.setVisibility(View.VISIBLE);
		smdata.setVisibility(View.GONE);
		_buttonsLayout.setVisibility(View.GONE);

	}

}
