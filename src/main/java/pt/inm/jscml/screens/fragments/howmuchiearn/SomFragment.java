/*
 * Lets the user check codes against one of the latest draws. addListenersOfHeader collects the
 * header views and requests the draw list, and processData loads it into a wheel that the header
 * opens and confirm closes. Codes are entered either as one to five simple bets or as a first/last
 * pair in multiple mode, then validated and sent by checkBetResultsSomRequest. Phones show five
 * fixed bet rows in a scroll view with a sticky bar; tablets add and remove ViewPager pages. State
 * shared across these paths: _numberOfSimpleBets, _isInSimpleMode, _bets (keyed from 1) and
 * _selectedContest.
 */
package pt.inm.jscml.screens.fragments.howmuchiearn;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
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

public class SomFragment extends AbstractTabFragment implements
		ObservableScrollView.Callbacks
{

	private static final String TAG = "SomFragment";
	/**
	 * Lower bound of _numberOfSimpleBets; the minus button and resetView never go below it.
	 */
	private static final int MINIMUM_SIMPLE_BETS = 1;
	/**
	 * Upper bound of _numberOfSimpleBets; the plus button stops here, and it sizes _bets and the
	 * tablet pager's offscreen limit.
	 */
	private static final int MAX_SIMPLE_BETS = 5;
	/**
	 * Length at which a code field is validated and its background set to normal or red.
	 */
	private static final int MAX_CODE = Constants.GameConstants.SM_CODE_COUNT;
	/**
	 * Duration of the simple/multiple cross-fade, and also the delay before a new type toggle is
	 * accepted.
	 */
	private static final int SIDE_ANIMATION_TIME = 700;
	private View _headerDivider;

	// GENERAL FIELDS
	private boolean _isTablet;
	private View _headerExternalLayout;
	/**
	 * Starts at 1 to match the single bet row or page that is visible at start.
	 */
	private int _numberOfSimpleBets = 1;
	private boolean _isInSimpleMode = true;
	private Resources _resources;
	private LinearLayout.LayoutParams _params;
	private int widthAnHeight;
	private View _buttonsLayout;
	private View _simpleBetsLayout;
	private View _multipleBetsLayout;
	private View _typeAndNumberLayout;
	/**
	 * Phone bet rows two to five; index k holds row k+2, so showLastBet can use count-1 as the
	 * index.
	 */
	private ArrayList<View> betsList = new ArrayList<View>(4);
	/**
	 * True from opening the draw wheel until confirm; while set, the type picker ignores taps.
	 */
	private boolean _changingHeader = false;
	/**
	 * Blocks repeated type toggles until the side animation has had SIDE_ANIMATION_TIME to finish.
	 */
	private boolean _changingType = false;
	private View _typePicker;
	private TextView _typePickerText;
	private View _simpleBetsPlus;
	private View _simpleBetsMinus;
	private View _searchButton;
	private View _cleanButton;
	private View _emButton;
	private ContestDataWheelAdapter _wheelAdapter;
	private SmContestData _selectedContest;
	/**
	 * Code holders keyed by bet number 1..5; fillBetView fills it on phones, and on tablets
	 * getView replaces entries as pages are built.
	 */
	private SparseArray<SimpleBet> _bets = new SparseArray<SimpleBet>(
			MAX_SIMPLE_BETS);
	private TextView _simpleBetsNumberText;
	private View _simpleBetsNumberChooser;
	private TextView codeFirst;
	private TextView codeLast;
	private LayoutInflater _inflater;
	private TextView ptCode;
	private TextView ptCodeFirst;
	private TextView ptCodeLast;

	// TABLET
	private MyViewPagerAdapter _pagerAdapterTablet;
	private ViewPager _viewPagerTablet;
	private CirclePageIndicator _circlePageIndicatorTablet;

	// SMART PHONE
	private View _stickyViewSmartPhone;
	private View _placeholderViewSmartPhone;
	private ObservableScrollView _observableScrollViewSmartPhone;
	/**
	 * Kept so that onDestroyView can unregister the same listener instance.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener _globalLayoutListenerSmartPhone;
	private View _firstBetSmartPhone;
	private View _secondBetSmartPhone;
	private View _thirdBetSmartPhone;
	private View _fourthBetSmartPhone;
	private View _fifthBetSmartPhone;
	private View _emptyFillViewSmartPhone;

	private RelativeLayout smdata;
	private TextView noData;

	public static SomFragment newInstance()
	{
		SomFragment fragment = new SomFragment();
		return fragment;
	}

	@Override
	public String doGetTag()
	{
		return TAG;
	}

	@Override
	public void onDestroyView()
	{
		// Only the phone path registers this listener, so on tablets the field stays null and the
		// block is skipped.
		if (_globalLayoutListenerSmartPhone != null)
		{
			_observableScrollViewSmartPhone.getViewTreeObserver()
					.removeGlobalOnLayoutListener(_globalLayoutListenerSmartPhone);
			_globalLayoutListenerSmartPhone = null;
		}
		super.onDestroyView();
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		super.doOnCreateView(inflater, container, savedInstanceState);
		_inflater = inflater;
		// Inflated without a parent; the fragment base class attaches the returned view.
		return inflater.inflate(R.layout.how_much_i_earn_sm, null);
	}

	/**
	 * Finds views by device type, then starts the draw request. _observableScrollViewSmartPhone is
	 * assigned here and doFindSmartPhoneViews uses it, so this must run before that method.
	 */
	protected void addListenersOfHeader(View view)
	{

		if (!_screen.isTablet())
		{
			_observableScrollViewSmartPhone = ((ObservableScrollView) view
					.findViewById(R.id.how_much_i_earn_euromillions_scroll_view));
		} else
		{
			_headerExternalLayout = view
					.findViewById(R.id.how_much_i_earn_header);
			_typeAndNumberLayout = view
					.findViewById(R.id.how_much_i_earn_euromillions_type_and_number_layout);
		}

		
		_headerDivider = view.findViewById(R.id.how_much_i_earn_header_bets_divider);
		_simpleBetsLayout = view
				.findViewById(R.id.how_much_i_earn_simple_bet_type_layout);
		_multipleBetsLayout = view
				.findViewById(R.id.how_much_i_earn_multiple_bet_type_layout);
		_buttonsLayout = view.findViewById(R.id.how_much_i_earn_buttons);

		getLastExtractionsSomRequest();
	}

	/**
	 * Fetches the latest draws. On success a non-empty list goes to processData and an empty one
	 * to populateNoData; null data leaves the screen untouched. The request id lets onRequestRetry
	 * reissue it.
	 */
	private void getLastExtractionsSomRequest()
	{
		addRequest(WebRequestsContainer
				.getInstance()
				.getHowMuchIWonRequests()
				.getLastExtractionsSom(
						_screen,
						new SCWebRequest(
								TAG,
								Constants.RequestsEnum.GET_LAST_EXTRACTION_SOM_REQUEST_ID
										.ordinal()),
						new RequestManager.RequestListener<GetLastExtractionsSmResponseData>()
						{
							@Override
							public void onRequestSuccess(
									GetLastExtractionsSmResponseData data)
							{
								if (data != null)
								{
									List<SmContestData> extractions = data
											.getExtractions();
									if (extractions.size() > 0)
									{
										processData(extractions);
									}
									else
									{
										populateNoData();
									}
								}
							}
						}),
				Constants.RequestsEnum.GET_LAST_EXTRACTION_SOM_REQUEST_ID
						.ordinal());
	}

	/**
	 * Copies the draws into an array for the wheel adapter, makes the first draw the default
	 * selection and fills both header date labels. It then parks the wheel and wires the header,
	 * confirm and wheel-scroll listeners.
	 */
	private void processData(List<SmContestData> extractionms)
	{
		int i = 0;
		SmContestData[] extractions = new SmContestData[extractionms.size()];

		for (SmContestData smContestData : extractionms)
		{
			extractions[i] = smContestData;
			i += 1;
		}

		_selectedContest = extractions[0];

		populateHeader(_headerText, _selectedContest);
		String aux = StringsHelper.dateFormat(_selectedContest.getContestDate());
		_headerSelectedDate.setText(aux);
		_headerSelectedInnerWheelDate.setText(aux);

		_wheelAdapter = new ContestDataWheelAdapter(_screen, extractions);
		_wheelAdapter.setTextColor(_screen.getResources()
				.getColor(R.color.white));
		_wheelAdapter.setTextSize(24);

		_extractionWheel.setViewAdapter(_wheelAdapter);

		// Zero-duration animations move the wheel one display height up and fade it out at once,
		// so the first header tap can slide it down into view.
		AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0,
				0, -_displayHeight, null);
		AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);

		_headerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Set even when the wheel is already open; only confirm clears it.
				_changingHeader = true;
				_screen.hideKeyboard();

				if (_extractionWheelLayout.isShown() == false)
				{
					final int initialDelay;
					// Phones wait 100 ms after fading the sticky bar. Tablets wait 500 ms so the
					// side layouts have slid away before the wheel drops in.
					if (!_screen.isTablet())
					{
						initialDelay = 100;
						_observableScrollViewSmartPhone.setScrollEnable(false);

						AnimationFactory.fadeOut(_stickyViewSmartPhone, 500,
								initialDelay, false);
					} else
					{
						initialDelay = 500;
						AnimationFactory.fromLeftToRightAnimation(_typeAndNumberLayout, 500, 0, 0, -_displayHeight,
								null);
						AnimationFactory.fromRightToLeftAnimation(_typeAndNumberLayout, 500, 0, 0, _displayHeight / 2,
								null);
						AnimationFactory.fromRightToLeftAnimation(_headerExternalLayout, 500, 0, 0, _displayHeight / 2,
								null);
						AnimationFactory.fadeOut(_headerDivider, 500, 100, false);
						
					}

					AnimationFactory.fromTopToBottomAmination(
							_extractionWheelLayout, 500, initialDelay,
							-_displayHeight, 0, null);
					AnimationFactory.fadeIn(_extractionWheelLayout, 500,
							initialDelay);

					// Inner header
					_headerArrow.setVisibility(View.GONE);
					_headerConfirm.setVisibility(View.VISIBLE);

					// Show/hide elements
					AnimationFactory.fadeOut(_buttonsLayout, 500, 100, false);
					AnimationFactory.fadeOut(_simpleBetsLayout, 500, 100, false);
					AnimationFactory.fadeOut(_multipleBetsLayout, 500, 100,
							false);

					AnimationFactory.fadeOut(_headerSelectedDateLayout, 500, 100,
							false);
				}
			}
		});

		_headerConfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Confirm does nothing unless the wheel is open.
				if (_extractionWheelLayout.isShown())
				{

					_changingHeader = false;

					int position = _extractionWheel.getCurrentItem();
					
					AnimationFactory.fadeOut(_extractionWheelLayout, 250, 0, false);
					AnimationFactory.fromTopToBottomAmination(
							_extractionWheelLayout, 500, 100,
							0, -_displayHeight, null);
					

					_headerArrow.setVisibility(View.VISIBLE);
					_headerConfirm.setVisibility(View.GONE);

					
					// Only confirm commits the draw. Scrolling the wheel refreshes the header
					// texts but not _selectedContest, so a search always uses the last confirmed
					// draw.
					_selectedContest = (SmContestData) _wheelAdapter.getItemAtPosition(position);
					
					_headerSelectedDate.setText(
							StringsHelper.dateFormat(_selectedContest.getContestDate()));

					// Restores whichever bet layout matches the current mode.
					if (_isInSimpleMode)
						AnimationFactory.fadeIn(_simpleBetsLayout, 500, 250);
					else
						AnimationFactory.fadeIn(_multipleBetsLayout, 500, 250);

					AnimationFactory.fadeIn(_buttonsLayout, 500, 100);
					
					if (!_screen.isTablet())
					{
						_observableScrollViewSmartPhone.setScrollEnable(true);
						AnimationFactory.fadeIn(_stickyViewSmartPhone, 500, 100);
					}
					else
					{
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

		_extractionWheel.setScrollerListener(new WheelScroller.ScrollingListener()
		{
			@Override
			public void onTouchUp()
			{
				// Refreshing on touch-up and again on finish keeps the header in step whether the
				// user drags and releases or the fling settles later.
				onScrollProcedure();
			}

			@Override
			public void onScroll(int value)
			{

			}

			@Override
			public void onTouch()
			{

			}

			@Override
			public void onStarted()
			{

			}

			@Override
			public void onFinished()
			{
				onScrollProcedure();
			}

			@Override
			public void onJustify()
			{

			}
		});

	}

	/**
	 * Previews the draw under the wheel's current item in the header text and both date labels,
	 * without changing _selectedContest.
	 */
	private void onScrollProcedure()
	{
		int position = _extractionWheel.getCurrentItem();
		ContestData contest = _wheelAdapter.getItemAtPosition(position);
		populateHeader(_headerText, contest);
		String aux = StringsHelper.dateFormat(contest.getContestDate());
		_headerSelectedDate.setText(aux);
		_headerSelectedInnerWheelDate.setText(aux);
		
	}

	/**
	 * The header shows whatever the contest's toString returns.
	 */
	private void populateHeader(TextView t, ContestData contest)
	{
		t.setText(contest.toString());
	}

	/**
	 * Builds square layout params whose side is the number-size dimension. _resources must already
	 * be set.
	 */
	private void init()
	{
		widthAnHeight = (int) _resources
				.getDimension(R.dimen.euromillion_number_size);
		_params = new LinearLayout.LayoutParams(widthAnHeight, widthAnHeight);

	}

	/**
	 * _resources is read before init, and the code fields get watchers and filters before
	 * resetMultipleMode clears them. The device-specific lookup must come before the indicator is
	 * hidden, because the indicator is found there.
	 */
	@Override
	protected void doFindViews(ViewGroup view)
	{
		super.doFindViews(view);
		SantaCasaUtils.updatePaddingFor29(view);
		_isTablet = _screen.isTablet();
		_resources = _screen.getResources();
		init();

		_headerTextFixedLabel = (TextView) view
				.findViewById(R.id.header_date_fixed_label);
		_headerTextFixedLabel
				.setText(_screen
						.getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));

		_typePicker = view
				.findViewById(R.id.how_much_i_earn_euromillions_type_picker_layout);
		_typePickerText = (TextView) view
				.findViewById(R.id.how_much_i_earn_euromillions_picker_text);
		_simpleBetsNumberChooser = view
				.findViewById(R.id.how_much_i_earn_euromillions_simple_bet_number_layout);
		_simpleBetsNumberText = (TextView) view.findViewById(R.id.how_much_i_earn_euromillions_number);

		_simpleBetsPlus = view.findViewById(R.id.how_much_i_earn_euromillions_plus);
		_simpleBetsMinus = view.findViewById(R.id.how_much_i_earn_euromillions_minus);

		_searchButton = view.findViewById(R.id.how_much_i_earn_euromillions_search);
		_cleanButton = view.findViewById(R.id.how_much_i_earn_euromillions_clean);
		_emButton = view.findViewById(R.id.how_much_i_earn_euromillions);

		codeFirst = (TextView) view.findViewById(R.id.code_first);
		codeLast = (TextView) view.findViewById(R.id.code_last);
		codeFirst.addTextChangedListener(getCodeWatcher(codeFirst));
		codeLast.addTextChangedListener(getCodeWatcher(codeLast));
		codeFirst.setFilters(getFilters());
		codeLast.setFilters(getFilters());

		if (!_screen.isTablet())
		{
			doFindSmartPhoneViews(view);
		}
		else
		{
			doFindTabletViews(view);
		}
		
		resetMultipleMode();
		

		// With only one bet page the tablet indicator stays hidden; incrementPage shows it.
		if (_isTablet == true)
			_circlePageIndicatorTablet.setVisibility(View.INVISIBLE);

		noData = (TextView) view.findViewById(R.id.no_data);
		smdata = (RelativeLayout) view.findViewById(R.id.sm_data);
		
		ptCode = (TextView) view.findViewById(R.id.pt_code);
		ptCodeFirst= (TextView) view.findViewById(R.id.pt_code_first);
		ptCodeLast = (TextView) view.findViewById(R.id.pt_code_last);
		
		ptCodeFirst.setVisibility(View.VISIBLE);
		ptCodeLast.setVisibility(View.VISIBLE);
		
		_emButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Empties both multiple-mode code fields and restores their normal background, undoing any red
	 * warning from the watcher.
	 */
	private void resetMultipleMode() {
		codeFirst.setText("");
		codeLast.setText("");
		
		setWarning(codeFirst, R.drawable.code_row_rounded_corners);
		setWarning(codeLast, R.drawable.code_row_rounded_corners);
	}

	/**
	 * Registers for scroll callbacks and for a global layout listener that recomputes the sticky
	 * bar after every layout. The bar then stays placed when content height changes without a
	 * scroll, for example when a bet row appears.
	 */
	private void doFindSmartPhoneViews(ViewGroup view)
	{
		_observableScrollViewSmartPhone
				.setCallbacks(this);

		_globalLayoutListenerSmartPhone =
						new ViewTreeObserver.OnGlobalLayoutListener()
						{
							@Override
							public void onGlobalLayout()
							{
								onScrollChanged(_observableScrollViewSmartPhone
										.getScrollY());
							}
						};
		_observableScrollViewSmartPhone
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(_globalLayoutListenerSmartPhone);

		_stickyViewSmartPhone = view
				.findViewById(R.id.how_much_i_earn_euromillions_type_and_number_layout);
		_placeholderViewSmartPhone = view
				.findViewById(R.id.how_much_i_earn_euromillions_placeholder);

		_firstBetSmartPhone = view
				.findViewById(R.id.how_much_i_earn_euromillions_first_bet);
		_secondBetSmartPhone = view
				.findViewById(R.id.how_much_i_earn_euromillions_second_bet);
		_thirdBetSmartPhone = view
				.findViewById(R.id.how_much_i_earn_euromillions_third_bet);
		_fourthBetSmartPhone = view
				.findViewById(R.id.how_much_i_earn_euromillions_fourth_bet);
		_fifthBetSmartPhone = view
				.findViewById(R.id.how_much_i_earn_euromillions_fifth_bet);
		_emptyFillViewSmartPhone = view
				.findViewById(R.id.how_much_i_earn_euromillions_empty_fill_view);

		// Rows are registered under keys 1..5, so _bets.get(i) maps directly to bet number i.
		fillBetView(_firstBetSmartPhone, 1);
		fillBetView(_secondBetSmartPhone, 2);
		fillBetView(_thirdBetSmartPhone, 3);
		fillBetView(_fourthBetSmartPhone, 4);
		fillBetView(_fifthBetSmartPhone, 5);

		// Cleared first so that rebuilding the view does not stack old rows; row one is never
		// hidden, so it is left out.
		betsList.clear();
		betsList.add(_secondBetSmartPhone);
		betsList.add(_thirdBetSmartPhone);
		betsList.add(_fourthBetSmartPhone);
		betsList.add(_fifthBetSmartPhone);
	}

	/**
	 * The offscreen limit of four keeps all five possible pages alive, so code fields on pages the
	 * user swiped away keep their text and their _bets entries.
	 */
	private void doFindTabletViews(ViewGroup view)
	{
		_viewPagerTablet = (ViewPager) view.findViewById(R.id.how_much_i_earn_simple_bets_pager);
		_viewPagerTablet.setOffscreenPageLimit(MAX_SIMPLE_BETS - 1);
		_circlePageIndicatorTablet = (CirclePageIndicator) view.findViewById(R.id.how_much_i_earn_simple_bets_pager_indicator);

		// Page items are placeholder objects; only the list size matters, and one item means one
		// bet page.
		ArrayList<Object> myList1 = new ArrayList<Object>(1);
		myList1.add(new Object());
		_pagerAdapterTablet = new MyViewPagerAdapter(myList1);
		_viewPagerTablet.setAdapter(_pagerAdapterTablet);
		_circlePageIndicatorTablet.setViewPager(_viewPagerTablet);
		_circlePageIndicatorTablet.setFillColor(_resources.getColor(R.color.white));
		_circlePageIndicatorTablet.setPageColor(_resources.getColor(R.color.gray));

	}

	/**
	 * Wraps the row's code field as bet number number in _bets, adds the watcher and input
	 * filters, and labels the row with that number.
	 */
	private void fillBetView(View view, int number)
	{
		TextView code = (TextView) view.findViewById(R.id.code);
		TextView ptCode = (TextView) view.findViewById(R.id.pt_code);
		SimpleBet bet = new SimpleBet(number, code);
		_bets.put(number, bet);
		code.addTextChangedListener(getCodeWatcher(code));
		code.setFilters(getFilters());
		((TextView) view.findViewById(R.id.code_label)).setText(getNumberLine(number));
		ptCode.setVisibility(View.VISIBLE);
	}

	/**
	 * One page per entry in _items. views maps page position to its inflated view so cleanAllBets
	 * can reach every page built so far.
	 */
	private class MyViewPagerAdapter extends ViewPagerAdapter<Object>
	{
		private SparseArray<View> views = new SparseArray<View>(5);

		public MyViewPagerAdapter(List<Object> items)
		{
			super(items);
		}

		/**
		 * Adds a page. If the user is on the last page, the move to the new page is posted 50 ms
		 * later, after notifyDataSetChanged below has run. Example: two pages, current item 1, so
		 * after the delay the pager moves to item 2. Bet number initialSize+1 is cleared if an
		 * earlier page registered it.
		 */
		public void incrementPage()
		{
			final int initialSize = _items.size();
			_items.add(new Object());

			if (_viewPagerTablet.getCurrentItem() == (initialSize - 1))
			{
				new Handler(new Handler.Callback()
				{
					@Override
					public boolean handleMessage(Message msg)
					{
						_viewPagerTablet.setCurrentItem(initialSize, true);
						return true;
					}
				}).sendEmptyMessageDelayed(1, 50);
			}
			
			SimpleBet bet = _bets.get(initialSize + 1);
			if(bet != null) {				
				bet.cleanBet();
			}
			
			notifyDataSetChanged();

			_circlePageIndicatorTablet.notifyDataSetChanged();
			_circlePageIndicatorTablet.setVisibility(View.VISIBLE);
		}

		/**
		 * If the user is on the last page, it first scrolls back one; the item is removed 50 ms
		 * later. Example: three pages on item 2, move to item 1, then drop the third item and
		 * reattach the adapter. Resetting the adapter rebuilds pages from the shorter list.
		 */
		public void decrementPage()
		{
			int initialSize = _items.size();

			if (initialSize == 0)
				return;

			if (_viewPagerTablet.getCurrentItem() == (initialSize - 1))
			{
				_viewPagerTablet.setCurrentItem(initialSize - 2, true);
			}

			new Handler(new Handler.Callback()
			{
				@Override
				public boolean handleMessage(Message msg)
				{
					_items.remove(_items.size() - 1);
					_viewPagerTablet.setAdapter(_pagerAdapterTablet);
					notifyDataSetChanged();

					_circlePageIndicatorTablet.notifyDataSetChanged();
					return true;
				}
			}).sendEmptyMessageDelayed(1, 50);

		}

		/**
		 * Walks positions 0..size-1 of views and blanks each page's code field and warning
		 * background.
		 */
		public void cleanAllBets()
		{
			for (int i = 0; i < views.size(); i++)
			{
				View view = views.get(i);
				if (view != null)
				{
					SimpleBetViewHolder holder = (SimpleBetViewHolder) view
							.getTag();
					clearBetTexts(holder);
				}
			}
		}

		private void clearBetTexts(SimpleBetViewHolder holder)
		{
			holder.code.setText("");
			setWarning(holder.code, R.drawable.code_row_rounded_corners);
		}

		/**
		 * Reuses the holder stored in the view tag when a view is recycled. The page at position p
		 * is titled and registered as bet p+1, matching the phone's 1-based keys.
		 */
		@Override
		protected View getView(ViewGroup parent, int position, View convertView)
		{
			SimpleBetViewHolder holder;

			if (convertView == null)
			{
				convertView = _screen.getLayoutInflater().inflate(
						R.layout.how_much_i_earn_sm_code, null);
				holder = new SimpleBetViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.code_label);
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.ptCode = (TextView) convertView.findViewById(R.id.pt_code);

				convertView.setTag(holder);
			}
			else
			{
				holder = (SimpleBetViewHolder) convertView.getTag();
			}

			holder.title.setText(String.format(_resources
					.getString(R.string.winnings_sm_simple), position + 1));
			
			holder.code.addTextChangedListener(getCodeWatcher(holder.code));
			holder.code.setFilters(getFilters());
			holder.ptCode.setVisibility(View.VISIBLE);

			SimpleBet bet = new SimpleBet(position, holder.code);
			_bets.put(position + 1, bet);
			views.put(position, convertView);

			return convertView;
		}

		private class SimpleBetViewHolder
		{
			TextView title;
			TextView code;
			TextView ptCode;
		}
	}

	/**
	 * Validates only when the text reaches MAX_CODE characters: normal background if valid, red if
	 * not. Shorter text keeps the previous background. Any exception thrown during the check is
	 * caught so that typing carries on.
	 */
	private TextWatcher getCodeWatcher(final TextView textView) {
		return new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					String text = s.toString();
					if (text.length() == MAX_CODE) {
						if (SantaCasaUtils.isCodeValid(text)) {
							setWarning(textView, R.drawable.code_row_rounded_corners);
						}
						else {
							setWarning(textView, R.drawable.code_row_rounded_corners_red);
						}
					}				
				}
				catch (Exception e) {
				}	
				
			}
		};
	}
	
	/**
	 * Ties one code field to a bet number; cleanBet empties it, clears the filled flag and resets
	 * the background.
	 */
	private class SimpleBet
	{
		private static final String EMPTY_TEXT = "";

		private TextView code;
		private boolean filled = false;

		public SimpleBet(int position, TextView code)
		{
			this.code = code;
			init();
		}

		private void init()
		{
			code.addTextChangedListener(getCodeWatcher(code));
		}

		public void cleanBet()
		{
			code.setText(EMPTY_TEXT);
			setFilled(false);
			setWarning(code, R.drawable.code_row_rounded_corners);
		}

		public void setFilled(boolean filled)
		{
			this.filled = filled;
		}

		public String getCode() {
			return code.getText().toString();
		}
		
		
	}

	/**
	 * Formats the bet label string with the given bet number.
	 */
	private String getNumberLine(int number)
	{
		return (String.format(
				_resources.getString(R.string.winnings_sm_simple), number));
	}

	/**
	 * Wires the type picker, the bet count buttons, clean, search and the button that calls
	 * perfomClickHowMuchIEarn on the screen.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void doAddListeners()
	{
		_typePicker.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Ignores the tap while a type change is animating or the draw wheel is open.
				if (!_changingType && !_changingHeader)
				{
					_changingType = true;
					_screen.hideKeyboard();

					// Leaving simple mode clears the simple bets and calls resetView.
					// _isInSimpleMode flips only at the end, so resetView still sees simple mode
					// and does not click the picker again.
					if (_isInSimpleMode)
					{
						_simpleBetsNumberChooser.setVisibility(View.INVISIBLE);
						showMultipleBetsType();
						_screen.hideKeyboard();

						// erase numbers from simple bet
						if (!_isTablet)
							for (int i = 1; i <= _numberOfSimpleBets; i++)
							{
								if (_bets.size() >= i)
									_bets.get(i).cleanBet();
							}
						else 
							_pagerAdapterTablet.cleanAllBets();
						
						_multipleBetsLayout.invalidate();
						resetView();
						resetMultipleMode();
					}
					else
					{
						_simpleBetsNumberChooser.setVisibility(View.VISIBLE);
						showSimpleBetsType();
					}
					_isInSimpleMode = !_isInSimpleMode;
				}

				// Posted on every tap, including ignored ones, so _changingType is always released
				// after SIDE_ANIMATION_TIME.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						_changingType = false;
					}
				}, SIDE_ANIMATION_TIME);
			}
		});

		// On phones, scrolls to the bottom. The 50 ms delayed message lets a newly shown row be
		// laid out first.
		final Handler handler = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message msg)
			{
				if (!_isTablet)
					_observableScrollViewSmartPhone.fullScroll(View.FOCUS_DOWN);
				
				return true;
			}
		});

		_simpleBetsPlus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Count is read before the increment. With two bets, showLastBet shows
				// betsList[1], the third row, which is also emptied. Tablets add a page instead.
				if (_numberOfSimpleBets != MAX_SIMPLE_BETS)
				{
					if (!_isTablet)
					{
						showLastBet(true);
						handler.sendEmptyMessageDelayed(1, 50);
						TextView code = ((TextView) betsList.get((_numberOfSimpleBets) - 1).findViewById(R.id.code));
						code.setText("");
						
					}
					else
					{

						_pagerAdapterTablet.incrementPage();
					}
					_numberOfSimpleBets++;
					_simpleBetsNumberText.setText(String
							.valueOf(_numberOfSimpleBets));
				}

			}
		});

		_simpleBetsMinus.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Count is decremented first. Going from 3 to 2 hides betsList[1], the third row;
				// tablets drop the last page.
				if (_numberOfSimpleBets != MINIMUM_SIMPLE_BETS)
				{
					_numberOfSimpleBets--;
					if (!_isTablet)
					{
						showLastBet(false);
					}
					else
					{
						_pagerAdapterTablet.decrementPage();
					}
					_simpleBetsNumberText.setText(String
							.valueOf(_numberOfSimpleBets));
				}
				// Hides the tablet indicator once only one bet is left.
				if (_numberOfSimpleBets == MINIMUM_SIMPLE_BETS)
				{
					if (_isTablet)
					{
						_circlePageIndicatorTablet
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

		// Empties simple bets 1..n through _bets and clears both multiple-mode codes.
		_cleanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				_screen.hideKeyboard();
				for (int i = 1; i <= _numberOfSimpleBets; i++)
				{
					if (_bets.size() >= i)
						_bets.get(i).cleanBet();
				}
				_multipleBetsLayout.invalidate();
				resetMultipleMode();
			}
		});
		
		// Returning false means a real long press is followed by the normal click on release, so
		// both clears run. Tablets clear through the page views instead of _bets.
		_cleanButton.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				_screen.hideKeyboard();
				if (!_isTablet)
				{
					// erase numbers from simple bet
					for (int i = 1; i <= _numberOfSimpleBets; i++)
					{
						if (_bets.size() >= i)
							_bets.get(i).cleanBet();
					}
				}
				else
				{
					_pagerAdapterTablet.cleanAllBets();
				}
				_multipleBetsLayout.invalidate();
				return false;
			}
		});

		_searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				_screen.hideKeyboard();
				checkBetResultsSomRequest();
			}
		});
		
		_emButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				_screen.perfomClickHowMuchIEarn(true);
			}
		});

	}
	
	/**
	 * Returns early when the views have not been found yet. The long click and click clear the
	 * fields, and the minus loop steps down to one bet; each click lowers the count, so the loop
	 * ends. Tablets then get a fresh one-page adapter, and multiple mode is toggled back to
	 * simple.
	 */
	@Override
	public void resetView() {
		if (_cleanButton == null)
			return;
		
		_cleanButton.performLongClick();
		_cleanButton.performClick();
		
		while (_numberOfSimpleBets > MINIMUM_SIMPLE_BETS){ _simpleBetsMinus.performClick(); }
		
		List<Object> myList1 = new ArrayList<Object>(1);
		myList1.add(new Object());
		
		if(_isTablet){
			_pagerAdapterTablet = new MyViewPagerAdapter(myList1);
			_viewPagerTablet.setAdapter(_pagerAdapterTablet);
			_circlePageIndicatorTablet.setViewPager(_viewPagerTablet);
		}		
		
		_simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));
		
		if (!_isInSimpleMode)
			_typePicker.performClick();
		
	}
	
	/**
	 * Builds the code list, with a P prefix on each code. Simple mode takes bets 1..n and multiple
	 * mode takes the first and last codes. Nothing is sent if any code fails validation or no draw
	 * is selected. The simple flag is sent as "1" or "0".
	 */
	private void checkBetResultsSomRequest()
	{
		final CheckBetPrizesSmRequest request = new CheckBetPrizesSmRequest();

		final List<String> codes = new ArrayList<String>();
		
		if (_isInSimpleMode) {
			for (int i=1; i<=_numberOfSimpleBets; i++) {
				codes.add("P" + _bets.get(i).getCode());
			}
		}
		else {
			codes.add("P" + codeFirst.getText().toString());
			codes.add("P" + codeLast.getText().toString());
		}
		
		if (!validateCodes(codes))
			return;

		if (_selectedContest == null)
			return;
		
		request.setCodes(codes);
		request.setContestId(_selectedContest.getId());
		request.setSimpleBet(_isInSimpleMode ? "1" : "0");
		

		addRequest(WebRequestsContainer
				.getInstance()
				.getHowMuchIWonRequests()
				.checkBetPrizesSom(
						_screen,
						new SCWebRequest(
								TAG,
								Constants.RequestsEnum.CHECK_BET_RESULTS_SOM_REQUEST_ID
										.ordinal()),
						request,

						new

						RequestManager.RequestListener<CheckBetPrizesSmResponseData>()
						{
							@Override
							public void onRequestSuccess(
									CheckBetPrizesSmResponseData data)
							{

								if (data != null)
								{
									// Each failure outcome shows an alert and stops, so the
									// results dialog opens only for a valid bet with at least one
									// prize.
									if (data.isInvalidBet())
									{
										_screen.showAlertDialog(
												null,
												_screen.getString(R.string.invalid_bet),
												0);
										return;
									}

									// An empty prize list means no win and gets its own message.
									if (data.getPrizes().size() == 0)
									{
										_screen.showAlertDialog(
												null,
												_screen.getString(R.string.key_didnt_won),
												0);
										return;
									}

									HowMuchIEarnSearchDialogFragment dialog = new HowMuchIEarnSearchDialogFragment(
											_screen,
											4,
											data,
											_selectedContest);

									dialog.show(getFragmentManager(),
											"SearchDialog");
								}
							}
						}),
				Constants.RequestsEnum.CHECK_BET_RESULTS_SOM_REQUEST_ID
						.ordinal());
	}

	/**
	 * Strips the one-character prefix added by the caller before checking. Any failing or null
	 * code shows a single alert, worded for one code in simple mode or for the pair in multiple
	 * mode.
	 */
	private boolean validateCodes(List<String> codes) {
		int invalidCodesCount = 0;
		
		for (String code : codes) {
			if (code == null || !SantaCasaUtils.isCodeValid(code.substring(1))) {
				invalidCodesCount += 1;
			}
		}
		
		if (invalidCodesCount > 0) {
			int warningCode = _isInSimpleMode ? R.string.winnings_sm_empty_code : R.string.winnings_sm_empty_codes;			
			_screen.showAlertDialog(null, _screen.getString(warningCode), 0);
			return false;
		}
		else
			return true;
	}

	/**
	 * Fades out the multiple layout while the simple layout fades in after a 140 ms delay;
	 * showMultipleBetsType mirrors this.
	 */
	private void showSimpleBetsType()
	{
		_typePickerText.setText(_screen
				.getString(R.string.how_much_i_earn_simple_bet_type));
		AnimationFactory.fadeOut(_multipleBetsLayout, SIDE_ANIMATION_TIME, 0,
				true);
		AnimationFactory.fadeIn(_simpleBetsLayout, SIDE_ANIMATION_TIME, 140,
				0.0f, 1.0f);
	}

	private void showMultipleBetsType()
	{
		_typePickerText.setText(_screen
				.getString(R.string.how_much_i_earn_multiple_bet_type));
		AnimationFactory.fadeOut(_simpleBetsLayout, SIDE_ANIMATION_TIME, 0,
				true);
		AnimationFactory.fadeIn(_multipleBetsLayout, SIDE_ANIMATION_TIME, 140,
				0.0f, 1.0f);
	}

	/**
	 * Shows are called with the count before it is incremented, and hides with the count after it
	 * is decremented. The filler view is hidden whenever an extra row shows and returns only when
	 * one bet is left.
	 */
	private void showLastBet(boolean show)
	{
		if (show)
		{
			betsList.get(_numberOfSimpleBets - 1).setVisibility(View.VISIBLE);
			_emptyFillViewSmartPhone.setVisibility(View.GONE);
		}
		else
		{
			if (_numberOfSimpleBets == MINIMUM_SIMPLE_BETS)
				_emptyFillViewSmartPhone.setVisibility(View.VISIBLE);

			betsList.get(_numberOfSimpleBets - 1).setVisibility(View.GONE);
		}
	}

	/**
	 * Pins the sticky bar at the lower of its placeholder position and the scroll offset. With
	 * placeholder top 300 and scrollY 120 the result is 300, so it stays in place and is
	 * transparent. With scrollY 450 it follows to 450 and gets the gradient.
	 */
	@Override
	public void onScrollChanged(int scrollY)
	{
		float transitionY = Math.max(
				_placeholderViewSmartPhone.getTop(), scrollY);

		if (transitionY == _placeholderViewSmartPhone.getTop())
			_stickyViewSmartPhone.setBackgroundResource(R.color.transparent);
		else
			_stickyViewSmartPhone
					.setBackgroundResource(R.drawable.sticky_gradient);

		AnimationFactory.translate(_stickyViewSmartPhone, 0, 0,
				ViewHelper.getX(_stickyViewSmartPhone), transitionY);
	}

	/**
	 * Reissues whichever request failed, matched by the ordinal passed when it was added.
	 */
	@Override
	public void onRequestRetry(int id)
	{
		if (id == Constants.RequestsEnum.GET_LAST_EXTRACTION_SOM_REQUEST_ID
				.ordinal())
		{
			getLastExtractionsSomRequest();
		}
		else
		{
			if (id == Constants.RequestsEnum.CHECK_BET_RESULTS_SOM_REQUEST_ID
					.ordinal())
			{
				checkBetResultsSomRequest();
			}
		}
	}

	/**
	 * Uses setBackground above JELLY_BEAN and the deprecated setter otherwise; both set the same
	 * drawable.
	 */
	@SuppressWarnings("deprecation")
	private void setWarning(TextView t, int drawable)
	{
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
			t.setBackground(_resources.getDrawable(drawable));
		else
			t.setBackgroundDrawable(_resources.getDrawable(drawable));
	}

	@Override
	public void onDownMotionEvent()
	{
		
	}

	@Override
	public void onUpOrCancelMotionEvent()
	{
		
	}
	
	/**
	 * Returns a new array on each call: input is forced to upper case and capped at 8 characters.
	 */
	private InputFilter[] getFilters() {
		return new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(8)};
	}

	/**
	 * Shown when no draws come back: the message replaces the data area and the action buttons are
	 * hidden.
	 */
	private void populateNoData() {
		noData.setVisibility(View.VISIBLE);
		smdata.setVisibility(View.GONE);
		_buttonsLayout.setVisibility(View.GONE);
	}
}
