/*
 * Builds a form for checking whether bets won: the user enters either one to ten simple bets of
 * five numbers (1 to 49) or one multiple bet of up to eleven numbers, plus a lucky number (1 to
 * 13), chooses a contest on a wheel, and sends the bet for a prize check. doFindViews builds the
 * views for the current device and doAddListeners wires the buttons. addListenersOfHeader starts
 * the last-extractions request, whose response fills the contest wheel and only then installs the
 * header listeners. On a phone, ten fixed bet views sit in a scroll view with a sticky bar; on a
 * tablet, a ViewPager adapter keeps one page per bet and stores typed values per page. Shared
 * state ties these paths together: _bets maps 1-based bet numbers to SimpleBet,
 * _numberOfSimpleBets counts visible bets, and _isInSimpleMode picks which data the search sends.
 */
package pt.inm.jscml.screens.fragments.howmuchiearn;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import antistatic.spinnerwheel.WheelScroller;

import com.example.android.scrolltricks.ObservableScrollView;
import com.nineoldandroids.view.ViewHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ContestDataWheelAdapter;
import pt.inm.jscml.adapters.ViewPagerAdapter;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.ContestData;
import pt.inm.jscml.http.entities.common.TotolotoContestData;
import pt.inm.jscml.http.entities.common.TotolotoNumbersData;
import pt.inm.jscml.http.entities.request.howmuchiwon.CheckBetPrizesTotolotoRequest;
import pt.inm.jscml.http.entities.response.howmuchiwon.CheckBetPrizesTotolotoResponseData;
import pt.inm.jscml.http.entities.response.howmuchiwon.GetLastExtractionsTotolotoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.screens.fragments.dialogs.HowMuchIEarnSearchDialogFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.webrequests.RequestManager;
import pt.inm.jscml.utils.DLog;

/**
 * Implements the scroll-view callbacks so that onScrollChanged can pin the phone's sticky
 * type-and-number bar while the form scrolls.
 */
public class TotolotoFragment extends AbstractTabFragment implements ObservableScrollView.Callbacks {
	
	/**
	 * Groups the five text fields of one simple bet so they can be read in order or cleared
	 * together; the constructor also chains focus from each field to the next.
	 */
	private class SimpleBet{

		private static final String EMPTY_TEXT = "";
		/**
		 * Clears the field once the parsed value exceeds 49, for example "50" becomes empty; empty
		 * or non-numeric text throws inside valueOf and is ignored. Unlike the fragment-level
		 * numbersWatcher, a value of 0 is left in place here, and validateEntries refuses it
		 * later.
		 */
		private TextWatcher numbersWatcher = new TextWatcher() {

			CharSequence lastText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lastText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					int num = Integer.valueOf(s.toString());
					if (num > 49){
						s.clear();
					}
				} catch (Exception e) {}
			}
		};
		
		private TextView firstNumber;
		private TextView secondNumber;
		private TextView thirdNumber;
		private TextView fourthNumber;
		private TextView fifthNumber;
		
		public SimpleBet(TextView first, TextView second, TextView third, TextView fourth, TextView fifth){
			this.firstNumber = first;
			this.secondNumber = second;
			this.thirdNumber = third;
			this.fourthNumber = fourth;
			this.fifthNumber = fifth;
			init();
		}
		
		/**
		 * Empty fields come back as "" in their slot, so the list always has five entries and
		 * validateEntries can see which positions are missing.
		 */
		public List<String> getNumbers(){
			List<String> numbers = new ArrayList<String>();
			numbers.add(firstNumber.getText().toString());
			numbers.add(secondNumber.getText().toString());
			numbers.add(thirdNumber.getText().toString());
			numbers.add(fourthNumber.getText().toString());
			numbers.add(fifthNumber.getText().toString());
			return numbers;
		}
		
		/**
		 * Fields one to four get getWatcher, which validates the value and moves focus on; the
		 * fifth has no next field, so it only gets the range check.
		 */
		private void init(){
			firstNumber.addTextChangedListener(getWatcher(firstNumber, secondNumber));
			secondNumber.addTextChangedListener(getWatcher(secondNumber, thirdNumber));
			thirdNumber.addTextChangedListener(getWatcher(thirdNumber, fourthNumber));
			fourthNumber.addTextChangedListener(getWatcher(fourthNumber, fifthNumber));
			fifthNumber.addTextChangedListener(numbersWatcher);

		}
		
		/**
		 * Setting "" fires the watchers, but parsing the empty text throws and is swallowed, so
		 * clearing never moves focus.
		 */
		public void cleanBet(){
			this.firstNumber.setText(EMPTY_TEXT);
			this.secondNumber.setText(EMPTY_TEXT);
			this.thirdNumber.setText(EMPTY_TEXT);
			this.fourthNumber.setText(EMPTY_TEXT);
			this.fifthNumber.setText(EMPTY_TEXT);
		}
	}
	
	/**
	 * Tablet pager with one page per simple bet; _items only holds placeholder Objects whose count
	 * is the page count, while typed values live in _betValuesArray indexed by page position, so
	 * they outlive recycled page views.
	 */
	private class MyViewPagerAdapter extends ViewPagerAdapter<Object>{

		/**
		 * Stored as the page view's tag, so a reused convertView gives back its fields without new
		 * lookups.
		 */
		private class SimpleBetViewHolder{
			
			TextView title;
			TextView firstNumber;
			TextView secondNumber;
			TextView thirdNumber;
			TextView fourthNumber;
			TextView fifthNumber;
		}
		
		public SparseArray<SimpleBet> bets = new SparseArray<SimpleBet>(10);
		
		/**
		 * Indexes into the five-slot array of HowMuchIWonTotolotoBetEntryData and into the
		 * per-field watchers.
		 */
		private static final int FIRST_NUMBER_POSITION = 0;
		private static final int SECOND_NUMBER_POSITION = 1;
		private static final int THIRD_NUMBER_POSITION = 2;
		private static final int FOURTH_NUMBER_POSITION = 3;
		private static final int FIFTH_NUMBER_POSITION = 4;
		
		/**
		 * Bet views created. Used to reset all the bets easily.
		 */
		private SparseArray<View> views = new SparseArray<View>(5);
		
		public MyViewPagerAdapter(List<Object> items) {
			super(items);
		}
		
		/**
		 * Adds a page. The switch to the new page is posted with a 50 ms delay, so it runs after
		 * notifyDataSetChanged below has told the pager about the new count. Example: with 2 pages
		 * and page 1 shown, initialSize is 2 and page 2 is selected. The bet under key initialSize
		 * + 1 (the new page's 1-based number) is cleared if getView already built it.
		 */
		public void incrementPage(){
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
			
			final SimpleBet bet = _bets.get(initialSize + 1);
			if (bet != null){
				bet.cleanBet();
			}
			_circlePageIndicatorTablet.setVisibility(View.VISIBLE);
			this.notifyDataSetChanged();
			_circlePageIndicatorTablet.notifyDataSetChanged();
		}
		
		/**
		 * If the last page is shown, the pager first steps back one page; 50 ms later the last
		 * placeholder is removed and the adapter is reattached so the pager rebuilds its pages.
		 * Example: 3 pages showing page 2 moves to page 1, then the item count drops to 2. Nothing
		 * happens with zero items.
		 */
		public void decrementPage(){
			final int initialSize = _items.size();
			if (initialSize != 0){
				if (_viewPagerTablet.getCurrentItem() == initialSize - 1){
					_viewPagerTablet.setCurrentItem(initialSize - 1 - 1, true);
				}
				Handler handler = new Handler(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						_items.remove(_items.size() - 1);
						_viewPagerTablet.setAdapter(_pagerAdapterTablet);
						MyViewPagerAdapter.this.notifyDataSetChanged();
						_circlePageIndicatorTablet.notifyDataSetChanged();
						return true;
					}
				});
				handler.sendEmptyMessageDelayed(1, 50);
			}
		}
		
		/**
		 * Pages are stored under keys 0 to n-1 by getView, so counting up to views.size() reaches
		 * each page built so far. Clearing the texts fires SimpleBetTabletTextWatcher, which also
		 * writes "" back into _betValuesArray.
		 */
		public void cleanAllBets(){
			for (int i = 0; i < views.size(); i++){
				View item = views.get(i);
				if (item != null){
					clearBetTexts((SimpleBetViewHolder) item.getTag());
				}
			}
		}
		
		private void clearBetTexts(SimpleBetViewHolder holder) {
			holder.firstNumber.setText("");
			holder.secondNumber.setText("");
			holder.thirdNumber.setText("");
			holder.fourthNumber.setText("");
			holder.fifthNumber.setText("");
		}

		/**
		 * On the first call, slot 0 being null means the array is still empty, so every slot is
		 * filled with a fresh entry. Each call adds a storing watcher and a focus-chaining watcher
		 * per field, registers a SimpleBet, and then restores the stored texts.
		 */
		@Override
		protected View getView(ViewGroup container, final int position, View convertView) {
			if (_betValuesArray[0] == null){
				for (int i = 0; i < _betValuesArray.length; i++){
					_betValuesArray[i] = new HowMuchIWonTotolotoBetEntryData();
				}
			}
			
			SimpleBetViewHolder holder;
			View toReturn = convertView;
			if (toReturn == null){
				LayoutInflater inflater = _screen.getLayoutInflater();
				toReturn = inflater.inflate(R.layout.how_much_i_earn_totoloto_numbers_bet, null);
				holder = new SimpleBetViewHolder();
				holder.title = (TextView) toReturn.findViewById(R.id.how_much_i_earn_totoloto_title);
				holder.firstNumber = (TextView) toReturn.findViewById(R.id.how_much_i_earn_totoloto_first_bet_number);
				holder.secondNumber = (TextView) toReturn.findViewById(R.id.how_much_i_earn_totoloto_second_bet_number);
				holder.thirdNumber = (TextView) toReturn.findViewById(R.id.how_much_i_earn_totoloto_third_bet_number);
				holder.fourthNumber = (TextView) toReturn.findViewById(R.id.how_much_i_earn_totoloto_fourth_bet_number);
				holder.fifthNumber = (TextView) toReturn.findViewById(R.id.how_much_i_earn_totoloto_fifth_bet_number);
				toReturn.setTag(holder);
			} else {
				holder = (SimpleBetViewHolder) toReturn.getTag();
			}
			
			// Adds the 1-based page number to the title, for example " 1" for position 0.
			holder.title.append(" " + String.valueOf(position + 1));
			
			holder.firstNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, FIRST_NUMBER_POSITION));
			holder.secondNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, SECOND_NUMBER_POSITION));
			holder.thirdNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, THIRD_NUMBER_POSITION));
			holder.fourthNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, FOURTH_NUMBER_POSITION));
			holder.fifthNumber.addTextChangedListener(new SimpleBetTabletTextWatcher(position, FIFTH_NUMBER_POSITION));
			
			holder.firstNumber.addTextChangedListener(getWatcher(holder.firstNumber, holder.secondNumber));
			holder.secondNumber.addTextChangedListener(getWatcher(holder.secondNumber, holder.thirdNumber));
			holder.thirdNumber.addTextChangedListener(getWatcher(holder.thirdNumber, holder.fourthNumber));
			holder.fourthNumber.addTextChangedListener(getWatcher(holder.fourthNumber, holder.fifthNumber));
			holder.fifthNumber.addTextChangedListener(numbersWatcher);
			SimpleBet bet = new SimpleBet(holder.firstNumber, holder.secondNumber, holder.thirdNumber, holder.fourthNumber, holder.fifthNumber);
			// Keyed by position + 1 so tablet bets use the same 1-based numbering as fillBetView
			// on the phone.
			_bets.put(position + 1, bet);
			
			// Lets cleanAllBets find this page's view later by its position.
			views.put(position, toReturn);
			
			// Runs after the watchers are attached, so restoring a value fires
			// SimpleBetTabletTextWatcher, which stores the same text again; a slot never typed
			// gives "" through getNumberAtPosition.
			holder.firstNumber.setText(_betValuesArray[position].getNumberAtPosition(FIRST_NUMBER_POSITION));
			holder.secondNumber.setText(_betValuesArray[position].getNumberAtPosition(SECOND_NUMBER_POSITION));
			holder.thirdNumber.setText(_betValuesArray[position].getNumberAtPosition(THIRD_NUMBER_POSITION));
			holder.fourthNumber.setText(_betValuesArray[position].getNumberAtPosition(FOURTH_NUMBER_POSITION));
			holder.fifthNumber.setText(_betValuesArray[position].getNumberAtPosition(FIFTH_NUMBER_POSITION));
			
			return toReturn;
		}
		
		/**
		 * Sized by NUMBER_OF_SIMPLE_BETS (10), which matches MAX_SIMPLE_BETS, so page positions 0
		 * to 9 can index it.
		 */
		private HowMuchIWonTotolotoBetEntryData[] _betValuesArray = new HowMuchIWonTotolotoBetEntryData[NUMBER_OF_SIMPLE_BETS];
		
		/**
		 * Holds the raw text of one tablet bet's five fields; a slot stays null until its field is
		 * first edited.
		 */
		public class HowMuchIWonTotolotoBetEntryData{
			private String[] numbers = new String[5];
			
			public String getNumberAtPosition(int position){
				String toReturn = this.numbers[position];
				// Maps a never-typed slot to "" so setText receives a string.
				return toReturn != null ? toReturn : EMPTY_STRING;
			}
			
			public void setNumberAtPosition(String value, int positon){
				this.numbers[positon] = value;
			}
			
			public TotolotoNumbersData toTotolotoBetEntryData(){
				// Arrays.asList wraps the array itself as a fixed-size list, so null slots reach
				// the request data as null, and validateEntries treats them as empty.
				return new TotolotoNumbersData(Arrays.asList(numbers));
			}
			
		}
		
		/**
		 * Bound to one page and one field position; after each edit it stores the field's whole
		 * text into that page's entry.
		 */
		private class SimpleBetTabletTextWatcher implements TextWatcher{

			private int _itemPosition;
			private int _position;
			
			public SimpleBetTabletTextWatcher(int itemPosition, int position){
				_itemPosition = itemPosition;
				_position = position;
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				_betValuesArray[_itemPosition].setNumberAtPosition(s.toString(), _position);
			}
			
		}
		
		/**
		 * Returns the adapter's own array, which checkBetResultsTotolotRequest reads page by page.
		 */
		public HowMuchIWonTotolotoBetEntryData[] getBetValuesArray(){
			return _betValuesArray;
		}
	}
	
	public static TotolotoFragment newInstance() {
		return new TotolotoFragment();
	}
	
	
	
	private static final String TAG = "TotolotoFragment";
	
	@Override
	public String doGetTag() {
		return TAG;
	}

	/**
	 * Removes the layout listener that doFindSmartPhoneViews added, so it no longer calls
	 * onScrollChanged once the views are gone; on a tablet the field stays null and nothing is
	 * removed.
	 */
	@Override
	public void onDestroyView() {
		if (_globalLayoutListenerSmartPhone != null) {
			_observableScrollViewSmartPhone.getViewTreeObserver().removeGlobalOnLayoutListener(_globalLayoutListenerSmartPhone);
			_globalLayoutListenerSmartPhone = null;
		}
		super.onDestroyView();
	}
	
	private static final String EMPTY_STRING = "";
	private static final String PLUS_STRING = "+";
	private static final int SIDE_ANIMATION_TIME = 500;
	
	/**
	 * Keeps the inflater because resetMultipleBetViews and addMultipleNumberView inflate number
	 * views later, outside view creation.
	 */
	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.doOnCreateView(inflater, container, savedInstanceState);
		_inflater = inflater;
		View toReturn = inflater.inflate(R.layout.how_much_i_earn_totoloto, null);
		return toReturn;
	}
	
	
	/**
	 * Looks up the layouts that the header's open and confirm animations move; the phone and
	 * tablet branches fill different fields, and the request at the end installs the listeners
	 * that use them.
	 */
	@Override
	protected void addListenersOfHeader(View container) {
		if (!_screen.isTablet()){
			_observableScrollViewSmartPhone = (ObservableScrollView) (container.findViewById(R.id.how_much_i_earn_totoloto_scroll_view));
		} else {
			_headerExternalLayout = container.findViewById(R.id.how_much_i_earn_header);
			_typeAndNumberLayout = container.findViewById(R.id.how_much_i_earn_totoloto_type_and_number_layout);
		}
		_headerDivider = container.findViewById(R.id.how_much_i_earn_header_bets_divider);
		
		_simpleBetsLayout = container.findViewById(R.id.how_much_i_earn_simple_bet_type_layout);
		_multipleBetsLayout = container.findViewById(R.id.how_much_i_earn_multiple_bet_type_layout);
		
		_buttonsLayout = container.findViewById(R.id.how_much_i_earn_buttons);
		
		
		getLastResultsTotolotoRequest();
	}
	
	/**
	 * On success the extraction list is copied into an array in list order, so wheel index i is
	 * extraction i. The first extraction becomes _selectedContest, and the header and both date
	 * labels show it. The wheel is hidden at once, and the header, confirm and wheel-scroll
	 * listeners are installed. Until a response arrives, the header has no click listener. The
	 * code expects at least one extraction, because arra[0] is read without a size check.
	 */
	private void getLastResultsTotolotoRequest(){
		addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().getLastExtractionsTotoloto(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOLOTO_REQUEST_ID.ordinal()), new RequestManager.RequestListener<GetLastExtractionsTotolotoResponseData>() {

			@Override
			public void onRequestSuccess(GetLastExtractionsTotolotoResponseData responseData) {
				if (responseData != null){
					List<TotolotoContestData> list = responseData.getExtractions();
					TotolotoContestData[] arra = new TotolotoContestData[list.size()];
					Iterator<TotolotoContestData> it = list.iterator();
					int i = 0;
					while(it.hasNext()){
						arra[i] = it.next();
						i++;
					}
					_selectedContest = arra[0];
						
					populateHeader(_headerText, _selectedContest);
					final String dateFormat = StringsHelper.dateFormat(_selectedContest.getContestDate());
					_headerSelectedDate.setText(dateFormat);
					_headerSelectedInnerWheelDate.setText(dateFormat);
					
					_wheelAdapter = new ContestDataWheelAdapter(_screen,arra);
					_wheelAdapter.setTextColor(getResources().getColor(R.color.white));
					_wheelAdapter.setTextSize(24);
					_extractionWheel.setViewAdapter(_wheelAdapter);
					
					// Zero-duration animations move the wheel one display height up and fade it
					// out, so it starts hidden.
					AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 0, 0, 0, -_displayHeight, null);
					AnimationFactory.fadeOut(_extractionWheelLayout, 0, 0, false);
					
					// Opens the contest wheel only when it is not already shown. It hides the
					// keyboard, freezes phone scrolling or slides the tablet header aside, swaps
					// the arrow for the confirm button, and fades out the bets and buttons.
					_headerLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							_screen.hideKeyboard();
							if (!_extractionWheelLayout.isShown()){
								if (!_screen.isTablet()){
									_observableScrollViewSmartPhone.setScrollEnable(false);
									AnimationFactory.fadeOut(_stickyViewSmartPhone, 500, 100, false);
								} else {
									AnimationFactory.fromLeftToRightAnimation(_typeAndNumberLayout, 500, 0, 0, -_displayHeight, null);
									AnimationFactory.fromRightToLeftAnimation(_typeAndNumberLayout, 500, 0, 0, _displayHeight/2, null);
									AnimationFactory.fromRightToLeftAnimation(_headerExternalLayout, 500, 0, 0, _displayHeight/2, null);
									AnimationFactory.fadeOut(_headerDivider, 500, 100, false);
								}
								AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 100, -_displayHeight, 0, null);
								AnimationFactory.fadeIn(_extractionWheelLayout, 500, 100);
								_headerArrow.setVisibility(View.GONE);
								_headerConfirm.setVisibility(View.VISIBLE);
								AnimationFactory.fadeOut(_buttonsLayout, 500, 100, false);
								
								AnimationFactory.fadeOut(_simpleBetsLayout, 500, 100, false);
								AnimationFactory.fadeOut(_multipleBetsLayout, 500, 100, false);
								
								AnimationFactory.fadeOut(_headerSelectedDateLayout, 500, 100, false);
							}
						}
					});
					
					// Commits the wheel choice: the item under the wheel becomes _selectedContest.
					// The animations are reversed, and only the bet layout that matches
					// _isInSimpleMode is faded back in.
					_headerConfirm.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (_extractionWheelLayout.isShown()){
								int cur = _extractionWheel.getCurrentItem();
								AnimationFactory.fadeOut(_extractionWheelLayout, 250, 0, false);
								AnimationFactory.fromTopToBottomAmination(_extractionWheelLayout, 500, 100, 0, -_displayHeight, null);
								
								_headerArrow.setVisibility(View.VISIBLE);
								_headerConfirm.setVisibility(View.GONE);
								// The cast holds because the adapter was built from the
								// TotolotoContestData array above.
								_selectedContest = (TotolotoContestData) _wheelAdapter.getItemAtPosition(cur);
								_headerSelectedDate.setText(StringsHelper.dateFormat(_selectedContest.getContestDate()));
								if (_isInSimpleMode){
									AnimationFactory.fadeIn(_simpleBetsLayout, 500, 250);
								} else {
									AnimationFactory.fadeIn(_multipleBetsLayout, 500, 250);
								}
								AnimationFactory.fadeIn(_buttonsLayout, 500, 100);
								if (!_screen.isTablet()){
									_observableScrollViewSmartPhone.setScrollEnable(true);
									AnimationFactory.fadeIn(_stickyViewSmartPhone, 500, 100);
								} else {
									AnimationFactory.fadeIn(_headerDivider, 500, 100);
									AnimationFactory.fromRightToLeftAnimation(_headerExternalLayout, 500, 500, _displayHeight/2, 0, null);
									AnimationFactory.fromLeftToRightAnimation(_typeAndNumberLayout, 500, 500, -_displayHeight, 0, null);
									AnimationFactory.fromRightToLeftAnimation(_typeAndNumberLayout, 500, 500, _displayHeight/2, 0, null);
								}
								AnimationFactory.fadeIn(_headerSelectedDateLayout, 500, 100);
								populateHeader(_headerText, _selectedContest);
							}
						}
					});
					
					// Touch-up and finish only preview the contest in the header; _selectedContest
					// changes only when confirm is pressed.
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
						public void onScroll(int value) {
							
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
		}), Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOLOTO_REQUEST_ID.ordinal());
	}
	
	/**
	 * Shows the wheel's current item in the header text and in both date labels, without changing
	 * _selectedContest.
	 */
	private void onScrollProcedure(){
		int cur = _extractionWheel.getCurrentItem();
		ContestData item = _wheelAdapter.getItemAtPosition(cur);
		populateHeader(_headerText, item);
		final String dateFormat = StringsHelper.dateFormat(item.getContestDate());
		_headerSelectedDate.setText(dateFormat);
		_headerSelectedInnerWheelDate.setText(dateFormat);
	}
	
	/**
	 * The header text is whatever ContestData.toString returns.
	 */
	private void populateHeader(TextView header, ContestData data){
		header.setText(data.toString());
	}
	

	/**
	 * Sizes the tablet's _betValuesArray and so limits page positions to 0 to 9.
	 */
	private final static int NUMBER_OF_SIMPLE_BETS = 10;
	
	/**
	 * Starting value of _currentNumberAddingView; resetMultipleBetViews sets the counter to 5
	 * before its first use.
	 */
	private final static int DEFAULT_NUMBER_SIZE = 6;
	/**
	 * Once _currentNumberAddingView reaches this, tapping the last "+" adds a spacer instead of a
	 * new placeholder, which caps the multiple bet at eleven fields.
	 */
	private final static int MAX_MULTIPLE_NUMBERS = 11;
	private final static int MINIMUM_SIMPLE_BETS = 1;
	/**
	 * Upper bound checked by numbersWatcher and getWatcher; zero is refused as well.
	 */
	private final static int MAX_NUMBER = 49;
	/**
	 * Upper bound for both lucky-number fields; zero is refused as well.
	 */
	private final static int MAX_LUCKY_NUMBER = 13;
	private final static int MAX_SIMPLE_BETS = 10;
	
	private CirclePageIndicator _circlePageIndicatorTablet;
	private View _headerExternalLayout;
	private View _typeAndNumberLayout;
	private View _headerDivider;
	private View _buttonsLayout;
	private View _multipleBetsLayout;
	private View _searchButton;
	private View _simpleBetsLayout;
	private View _simpleBetsNumberChooser;
	private View _cleanButton;
	
	private TextView _simpleBetsNumberText;
	private View _simpleBetsPlus;
	private View _simpleBetsMinus;
	
	private View _typePicker;
	private TextView _typePickerText;
	private LinearLayout _numbersMultipleLayout;
	private HorizontalScrollView _multipleNumbersHorizontalScrollView;
	private EditText _multipleLuckyNumber;
	private TextView _luckyNumber;
	
	private ViewPager _viewPagerTablet;
	
	private ObservableScrollView _observableScrollViewSmartPhone;
	private ViewTreeObserver.OnGlobalLayoutListener _globalLayoutListenerSmartPhone;
	private LayoutInflater _inflater;
	private LinearLayout.LayoutParams _params;
	private Resources _resources;
	/**
	 * Side length in pixels of the square multiple-bet number views, read from a dimension
	 * resource.
	 */
	private int widthAnHeight;
	
	private TotolotoContestData _selectedContest;
	private ContestDataWheelAdapter _wheelAdapter;
	
	private View _stickyViewSmartPhone;
	private View _placeholderViewSmartPhone;
	
	private View _firstBetSmartPhone;
	private View _secondBetSmartPhone;
	private View _emptyFillViewSmartPhone;
	private View _thirdBetSmartPhone;
	private View _fourthBetSmartPhone;
	private View _fifthBetSmartPhone;
	private View _sixthBetSmartPhone;
	private View _seventhBetSmartPhone;
	private View _eigthBetSmartPhone;
	private View _ninthBetSmartPhone;
	private View _tenthBetSmartPhone;
	
	private boolean _isTablet;
	
	/**
	 * Holds phone bet views two to ten in order, so index i is bet i + 2 and index n - 1 is the
	 * first bet hidden when n bets show.
	 */
	private ArrayList<View> betsListSmartPhone = new ArrayList<View>(4);
	/**
	 * Turns a "+" placeholder into an editable number. The field becomes numeric and focusable,
	 * loses this click listener so only its first tap converts it, joins
	 * _numberViewsOfMultipleBet, and gets focus and the keyboard. Then the next placeholder is
	 * added while the counter is below the maximum. From the reset state (four fields, counter 5),
	 * taps at counters 5 to 10 add six more placeholders and the tap at 11 adds a spacer: 7 taps
	 * give 4 + 7 = 11 fields.
	 */
	private View.OnClickListener multipleNumberClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			EditText editText = (EditText) v;
			editText.setText("");
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.addTextChangedListener(numbersWatcher);
			editText.clearFocus();
			v.setOnClickListener(null);
			_numberViewsOfMultipleBet.add(editText);
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager)_screen.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
			
			// Chains each field to the next, so that the field just converted receives focus when
			// the one before it is filled with two digits.
			for (int i = 0; i < _numberViewsOfMultipleBet.size() - 1;i++){
				TextView current = _numberViewsOfMultipleBet.get(i);
				TextView next = _numberViewsOfMultipleBet.get(i+1);
				current.addTextChangedListener(getWatcher(current, next));
			}
			
			if (_currentNumberAddingView != MAX_MULTIPLE_NUMBERS){
				_currentNumberAddingView++;
				addMultipleNumberView();
			} else {
				_numbersMultipleLayout.addView(_inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
			}
			
			_multipleNumbersHorizontalScrollView.computeScroll();
		}
	};
	
	/**
	 * The editable fields of the multiple bet in screen order; "+" placeholders join only once
	 * tapped, so getMultipleBet never reads a "+".
	 */
	private ArrayList<EditText> _numberViewsOfMultipleBet = new ArrayList<EditText>(5);
	/**
	 * Number of visible simple bets, kept between MINIMUM_SIMPLE_BETS and MAX_SIMPLE_BETS by the
	 * plus and minus buttons.
	 */
	private int _numberOfSimpleBets = MINIMUM_SIMPLE_BETS;
	private boolean _isInSimpleMode = true;
	private MyViewPagerAdapter _pagerAdapterTablet;
	/**
	 * Key is the 1-based bet number: fillBetView registers keys 1 to 10 on the phone, and getView
	 * registers position + 1 on the tablet.
	 */
	private SparseArray<SimpleBet> _bets = new SparseArray<SimpleBet>(5);
	
	/**
	 * One LayoutParams object is given to every number view, so the margins that
	 * resetMultipleBetViews sets on it also apply to views added later.
	 */
	private void init() {
		widthAnHeight = (int) _screen.getResources().getDimension(R.dimen.euromillion_number_size);
		_params = new LinearLayout.LayoutParams(widthAnHeight, widthAnHeight);
	}

	/**
	 * Counts multiple-bet slots for multipleNumberClickListener; it is compared with
	 * MAX_MULTIPLE_NUMBERS.
	 */
	private int _currentNumberAddingView = DEFAULT_NUMBER_SIZE;
	
	/**
	 * init must run before resetMultipleBetViews because that method uses _params.
	 * resetMultipleBetViews runs before _multipleLuckyNumber is looked up, so its null check skips
	 * clearing the lucky field on this first call.
	 */
	@Override
	protected void doFindViews(ViewGroup container) {
		super.doFindViews(container);
		SantaCasaUtils.updatePaddingFor29(container);
		_isTablet = _screen.isTablet();
		_resources = getResources();
		init();
		_headerTextFixedLabel = (TextView) container.findViewById(R.id.header_date_fixed_label);
		_headerTextFixedLabel.setText(getString(R.string.keys_and_results_header_fixed_label_em_tt_jk));
		_typePicker = container.findViewById(R.id.how_much_i_earn_totoloto_type_picker_layout);
		_typePickerText = (TextView) container.findViewById(R.id.how_much_i_earn_totoloto_picker_text);
		_searchButton = container.findViewById(R.id.how_much_i_earn_totoloto_search);
		_cleanButton = container.findViewById(R.id.how_much_i_earn_totoloto_clean);
		
		_simpleBetsLayout = container.findViewById(R.id.how_much_i_earn_simple_bet_type_layout);
		_multipleBetsLayout = container.findViewById(R.id.how_much_i_earn_multiple_bet_type_layout);
		_simpleBetsNumberChooser = container.findViewById(R.id.how_much_i_earn_totoloto_simple_bet_number_layout);
		_simpleBetsNumberText = (TextView) container.findViewById(R.id.how_much_i_earn_totoloto_number);
		_simpleBetsPlus = container.findViewById(R.id.how_much_i_earn_totoloto_plus);
		_simpleBetsMinus = container.findViewById(R.id.how_much_i_earn_totoloto_minus);
		
		_multipleNumbersHorizontalScrollView =  (HorizontalScrollView) container.findViewById(R.id.how_much_i_earn_multiple_numbers_scroll);
		_multipleNumbersHorizontalScrollView.setSmoothScrollingEnabled(true);
		_numbersMultipleLayout = (LinearLayout) container.findViewById(R.id.how_much_i_earn_totoloto_scroll_numbers_content_layout);
		_luckyNumber = (TextView) container.findViewById(R.id.totoloto_lucky_number_first);
		
		if (!_screen.isTablet()){
			doFindSmartPhoneViews(container);
		} else {
			doFindTabletViews(container);
		}
		
		resetMultipleBetViews();
		_multipleLuckyNumber = (EditText) container.findViewById(R.id.how_much_i_earn_totoloto_lucky_number_first);
		// Refuses a lucky number above 13 or equal to 0 by restoring the text from before the
		// edit. Example: "1" then typing "4" gives 14, so the field goes back to "1". The previous
		// text is kept as a String copy, because the Editable itself has already changed. Empty
		// text fails parsing and is allowed.
		_luckyNumber.addTextChangedListener(new TextWatcher() {
			
			CharSequence lastText;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lastText = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					int num = Integer.valueOf(s.toString());
					if (num > MAX_LUCKY_NUMBER || num == 0){
						CharSequence previous = lastText;
						s.clear();
						s.append(previous);
					}
				} catch (Exception e) {}
			}
		});
		
		// Same rule as the simple-mode lucky number, applied to the multiple-bet lucky field.
		_multipleLuckyNumber.addTextChangedListener(new TextWatcher() {
			
			CharSequence lastText;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lastText = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					int num = Integer.valueOf(s.toString());
					if (num > MAX_LUCKY_NUMBER || num == 0){
						CharSequence previous = lastText;
						s.clear();
						s.append(previous);
					}
				} catch (Exception e) {}
			}
		});
	}

	/**
	 * Rebuilds the multiple-bet row. The counter is set to 5, then a leading spacer and four
	 * editable fields (the loop runs i = 1 to 4) are added, the fields are focus-chained, the
	 * lucky field is cleared once it exists, and a "+" placeholder goes at the end.
	 */
	private void resetMultipleBetViews() {
		_currentNumberAddingView = 5;
		_numbersMultipleLayout.invalidate();
		_numbersMultipleLayout.removeAllViews();
		_numberViewsOfMultipleBet = new ArrayList<EditText>();
		_numbersMultipleLayout.addView(_inflater.inflate(R.layout.how_much_i_earn_empty_view_for_margin, null));
		for (int i = 1; i < _currentNumberAddingView;i++){
			final EditText number = (EditText) _inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
			// Sets a 5 dp margin on each side, converted to pixels for this screen.
			final int margin = (int) DimensionsHelper.convertDpToPixel(5, _screen);
			_params.setMargins(margin, 0, margin, 0);
			number.setLayoutParams(_params);
			number.setOnClickListener(null);
			_numbersMultipleLayout.addView(number);
			
			final EditText textNumber = (EditText) number.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);
			textNumber.addTextChangedListener(numbersWatcher);
			_numberViewsOfMultipleBet.add(textNumber);
		}
		
		for (int i = 0; i < _numberViewsOfMultipleBet.size() - 1;i++){
			TextView current = _numberViewsOfMultipleBet.get(i);
			TextView next = _numberViewsOfMultipleBet.get(i+1);
			current.addTextChangedListener(getWatcher(current, next));
		}
		
		if (_multipleLuckyNumber != null){
			_multipleLuckyNumber.setText(EMPTY_STRING);
		}
		
		addMultipleNumberView();
	}
	
	/**
	 * The global layout listener re-applies the sticky-bar position after every layout pass, so
	 * the bar also follows layout changes that produce no scroll callback. fillBetView registers
	 * bets 1 to 10 in _bets.
	 */
	private void doFindSmartPhoneViews(ViewGroup container) {
		_observableScrollViewSmartPhone = (ObservableScrollView) (container.findViewById(R.id.how_much_i_earn_totoloto_scroll_view));
		_observableScrollViewSmartPhone.setCallbacks(this);
		ViewTreeObserver vto = _observableScrollViewSmartPhone.getViewTreeObserver();
		
		_globalLayoutListenerSmartPhone = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				onScrollChanged(_observableScrollViewSmartPhone.getScrollY());
			}
		};
		vto.addOnGlobalLayoutListener(_globalLayoutListenerSmartPhone);
		_stickyViewSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_type_and_number_layout);
		_placeholderViewSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_placeholder);
		
		_firstBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_first_bet);
		_secondBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_second_bet);
		_emptyFillViewSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_empty_fill_view);
		
		_thirdBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_third_bet);
		_fourthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_fourth_bet);
		_fifthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_fifth_bet);
		_sixthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_sixth_bet);
		_seventhBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_seventh_bet);
		_eigthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_eigth_bet);
		_ninthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_ninth_bet);
		_tenthBetSmartPhone = container.findViewById(R.id.how_much_i_earn_totoloto_tenth_bet);
		
		fillBetView(_firstBetSmartPhone, 1);
		fillBetView(_secondBetSmartPhone, 2);
		fillBetView(_thirdBetSmartPhone, 3);
		fillBetView(_fourthBetSmartPhone, 4);
		fillBetView(_fifthBetSmartPhone, 5);
		fillBetView(_sixthBetSmartPhone, 6);
		fillBetView(_seventhBetSmartPhone, 7);
		fillBetView(_eigthBetSmartPhone, 8);
		fillBetView(_ninthBetSmartPhone, 9);
		fillBetView(_tenthBetSmartPhone, 10);
		
		//first bet is never on the array. It is always visible.
		betsListSmartPhone.add(_secondBetSmartPhone);
		betsListSmartPhone.add(_thirdBetSmartPhone);
		betsListSmartPhone.add(_fourthBetSmartPhone);
		betsListSmartPhone.add(_fifthBetSmartPhone);
		betsListSmartPhone.add(_sixthBetSmartPhone);
		betsListSmartPhone.add(_seventhBetSmartPhone);
		betsListSmartPhone.add(_eigthBetSmartPhone);
		betsListSmartPhone.add(_ninthBetSmartPhone);
		betsListSmartPhone.add(_tenthBetSmartPhone);
		
	}
	
	/**
	 * An offscreen limit of 9 lets the pager keep up to ten pages built, which is the most bets
	 * allowed, so cleanAllBets can reach each page view. The adapter starts with a single
	 * placeholder item, meaning one page.
	 */
	private void doFindTabletViews(ViewGroup container){
		
		_viewPagerTablet = (ViewPager) container.findViewById(R.id.how_much_i_earn_simple_bets_pager);
		_viewPagerTablet.setOffscreenPageLimit(9);
		_circlePageIndicatorTablet = (CirclePageIndicator) container.findViewById(R.id.how_much_i_earn_simple_bets_pager_indicator);
		
		ArrayList<Object> bets = new ArrayList<Object>(1);
		bets.add(new Object());
		_pagerAdapterTablet = new MyViewPagerAdapter(bets);
		_viewPagerTablet.setAdapter(_pagerAdapterTablet);
		_viewPagerTablet.setFadingEdgeLength(150);
		_circlePageIndicatorTablet.setViewPager(_viewPagerTablet);
		_circlePageIndicatorTablet.setFillColor(_resources.getColor(R.color.white));
		_circlePageIndicatorTablet.setPageColor(_resources.getColor(R.color.gray));
	}

	/**
	 * Appends a "+" placeholder. With no input type and no focus, a tap reaches
	 * multipleNumberClickListener instead of opening the keyboard. "+" fails parsing, so the
	 * number watcher leaves it alone.
	 */
	private void addMultipleNumberView() {
		final View number = _inflater.inflate(R.layout.how_much_i_earn_multiple_number_view, null);
		final EditText textNumber = (EditText) number.findViewById(R.id.how_much_i_earn_euromillions_multiple_number_text);
		textNumber.setText(PLUS_STRING);
		textNumber.setInputType(InputType.TYPE_NULL);
		textNumber.setFocusable(false);
		textNumber.setFocusableInTouchMode(false);
		textNumber.setOnClickListener(multipleNumberClickListener);
		number.setLayoutParams(_params);
		textNumber.addTextChangedListener(numbersWatcher);
		_numbersMultipleLayout.addView(number);
	}

	/**
	 * One shared instance checks multiple-bet and fifth simple-bet fields: text is cleared when it
	 * parses above 49 or to 0. Examples: "50" and "00" are cleared, "07" stays. Empty or "+" text
	 * throws and is ignored.
	 */
	private TextWatcher numbersWatcher = new TextWatcher() {

		CharSequence lastText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			lastText = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				String temp = s.toString();
				int num = Integer.valueOf(temp);
				if (num > MAX_NUMBER || num == 0){
					s.clear();
				} 
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * Same range check as numbersWatcher; in addition, once a valid value has two characters,
	 * focus jumps to next. Example: "4" stays put, "45" moves focus, and a single digit such as
	 * "5" needs a manual move.
	 */
	private TextWatcher getWatcher(final TextView current, final TextView next){
		return new TextWatcher() {

			CharSequence lastText;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
				lastText = s;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					String temp = s.toString();
					int num = Integer.valueOf(temp);
					if (num > MAX_NUMBER || num == 0){
						s.clear();
					} else if (s.length() > 1){
						current.clearFocus();
						next.requestFocus();
					}
				} catch (Exception e) {
				}
			}
		};
	}
	
	/**
	 * Chains the first four fields, and the SimpleBet built here adds its own watchers. The bet is
	 * registered under its 1-based number and its row label is set.
	 */
	private void fillBetView(View bet, int betNumbers){
		TextView firstNumber = (TextView) bet.findViewById(R.id.totoloto_bet_numbers_first);
		TextView secondNumber = (TextView) bet.findViewById(R.id.totoloto_bet_numbers_second);
		TextView thirdNumber = (TextView) bet.findViewById(R.id.totoloto_bet_numbers_third);
		TextView fourthNumber = (TextView) bet.findViewById(R.id.totoloto_bet_numbers_fourth);
		TextView fifthNumber = (TextView) bet.findViewById(R.id.totoloto_bet_numbers_fifth);
		
		firstNumber.addTextChangedListener(getWatcher(firstNumber, secondNumber));
		secondNumber.addTextChangedListener(getWatcher(secondNumber, thirdNumber));
		thirdNumber.addTextChangedListener(getWatcher(thirdNumber, fourthNumber));
		fourthNumber.addTextChangedListener(getWatcher(fourthNumber, fifthNumber));
		
		SimpleBet simpleBet = new SimpleBet(firstNumber, secondNumber, thirdNumber, fourthNumber, fifthNumber);
		_bets.put(betNumbers, simpleBet);
		
		TextView numberLineText = (TextView) bet.findViewById(R.id.totoloto_numbers_label);
		numberLineText.setText(getNumberLine(betNumbers));
	}

	/**
	 * Builds the row label from two string resources around the bet number, for example "<first
	 * part> 3 <numbers part>" for bet 3.
	 */
	private String getNumberLine(int number) {
		return getString(R.string.how_much_i_earn_simple_bet_label_first_part) + " " + String.valueOf(number)  + " " + getString(R.string.how_much_i_earn_euromillions_simple_bet_label_numbers_part);
	}
	
	@Override
	protected void doAddListeners() {
		
		// Switching to multiple mode hides the bet-count chooser, clears the simple bets, and
		// calls resetView and resetMultipleBetViews. The flag is flipped last, so resetView still
		// sees simple mode and does not click the picker again. Switching back only shows the
		// simple layout.
		_typePicker.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				_screen.hideKeyboard();
				if (_isInSimpleMode){
					_simpleBetsNumberChooser.setVisibility(View.INVISIBLE);
					showMultipleBetsType();
					if (!_isTablet){
						for (int i = 1; i <= _numberOfSimpleBets; i++){
							// Compares the count of registered bets with i instead of looking the
							// key up; on the phone keys 1 to 10 exist, so each visible bet is
							// cleared.
							if (_bets.size() >= i){
								_bets.get(i).cleanBet();
							}
						}
					} else {
						_pagerAdapterTablet.cleanAllBets();
					}
					_multipleBetsLayout.invalidate();
					resetView();
					resetMultipleBetViews();
				} else {
					_simpleBetsNumberChooser.setVisibility(View.VISIBLE);
					showSimpleBetsType();
				}
				_isInSimpleMode = !_isInSimpleMode;
			}
		});
		
		// Scrolls the phone form to the bottom; the plus button posts this after a 50 ms delay so
		// that the newly shown bet is laid out first.
		final Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (!_isTablet){
					_observableScrollViewSmartPhone.fullScroll(View.FOCUS_DOWN);
				}
				return true;
			}
		});
		
		// Below ten bets, it shows the next bet and clears its fields on the phone, or adds a
		// tablet page. Both use the count before the increment: with n = 1, list index 0 is bet 2.
		_simpleBetsPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (_numberOfSimpleBets != MAX_SIMPLE_BETS){
					if (!_isTablet){
						showLastBet(true);
						handler.sendEmptyMessageDelayed(1, 50);
						View temp = betsListSmartPhone.get(_numberOfSimpleBets - 1);
						
						TextView first = (TextView) temp.findViewById(R.id.totoloto_bet_numbers_first);
						TextView second = (TextView) temp.findViewById(R.id.totoloto_bet_numbers_second);
						TextView third = (TextView) temp.findViewById(R.id.totoloto_bet_numbers_third);
						TextView fourth = (TextView) temp.findViewById(R.id.totoloto_bet_numbers_fourth);
						TextView fifth = (TextView) temp.findViewById(R.id.totoloto_bet_numbers_fifth);
						first.setText(EMPTY_STRING);
						second.setText(EMPTY_STRING);
						third.setText(EMPTY_STRING);
						fourth.setText(EMPTY_STRING);
						fifth.setText(EMPTY_STRING);
					} else {
						_pagerAdapterTablet.incrementPage();
					}
					_numberOfSimpleBets++;
					_simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));
				}
			}
		});
		
		// The count is lowered first, so showLastBet indexes the bet being removed. Example: 3
		// becomes 2, and list index 1, bet 3, is hidden. On a tablet, the page indicator is hidden
		// again at one bet.
		_simpleBetsMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (_numberOfSimpleBets != MINIMUM_SIMPLE_BETS){
					_numberOfSimpleBets--;
					if (!_isTablet){
						showLastBet(false);
					} else {
						_pagerAdapterTablet.decrementPage();
					}
					_simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));
					if (_numberOfSimpleBets == MINIMUM_SIMPLE_BETS && _isTablet){
						_circlePageIndicatorTablet.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
		// Clears the simple bets and the simple lucky number, then rebuilds the multiple row,
		// which also clears its lucky field.
		_cleanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_screen.hideKeyboard();
				if (!_isTablet){
					for (int i = 1; i <= _numberOfSimpleBets; i++){
						if (_bets.size() >= i){
							_bets.get(i).cleanBet();
						}
					}
					_luckyNumber.setText(EMPTY_STRING);					
				} else {
					_pagerAdapterTablet.cleanAllBets();
					_luckyNumber.setText(EMPTY_STRING);
				}
				resetMultipleBetViews();
			}
		});
		
		// Same clearing as a click, without rebuilding the multiple row; returning true consumes
		// the long press.
		_cleanButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				_screen.hideKeyboard();
				if (!_isTablet){
					for (int i = 1; i <= _numberOfSimpleBets; i++){
						if (_bets.size() >= i){
							_bets.get(i).cleanBet();
						}
					}
					_luckyNumber.setText(EMPTY_STRING);	
				} else {
					_pagerAdapterTablet.cleanAllBets();
					_luckyNumber.setText(EMPTY_STRING);
				}
				return true;
			}
		});
		// The search button hides the keyboard and starts validation and the prize-check request.
		_searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_screen.hideKeyboard();
				checkBetResultsTotolotRequest();
			}
		});
		
		// A tablet starts with one page, so the indicator stays hidden until a second bet is
		// added.
		if (_isTablet){
			_circlePageIndicatorTablet.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns early before doFindViews has run. Both clean handlers are triggered, and minus is
	 * clicked until one bet remains. On a tablet, a fresh one-page adapter then replaces the old
	 * one, with its own empty _betValuesArray, so the stored values are dropped. In multiple mode,
	 * clicking the picker returns the form to simple mode.
	 */
	@Override
	public void resetView() {
		if (_cleanButton == null){
			return;
		}
		_cleanButton.performLongClick();
		_cleanButton.performClick();
		
		while (_numberOfSimpleBets > 1){
			_simpleBetsMinus.performClick();
		}
		
		if (_isTablet){
			List<Object> items = new ArrayList<Object>();
			items.add(new Object());
			_pagerAdapterTablet = new MyViewPagerAdapter(items);
			_viewPagerTablet.setAdapter(_pagerAdapterTablet);
			_circlePageIndicatorTablet.setViewPager(_viewPagerTablet);
		}
		
		_simpleBetsNumberText.setText(String.valueOf(_numberOfSimpleBets));
		
		if (!_isInSimpleMode){
			_typePicker.performClick();
		}
	}
	
	/**
	 * Builds the request from the active mode. The loop stops at the first bet that fails
	 * validateEntries, which has already shown its dialog. Simple bets share the simple lucky
	 * field, while the multiple bet uses its own lucky field.
	 */
	private void checkBetResultsTotolotRequest(){
		final CheckBetPrizesTotolotoRequest request = new CheckBetPrizesTotolotoRequest();
		final List<TotolotoNumbersData> data = new ArrayList<TotolotoNumbersData>();
		if (_isInSimpleMode){
			if (!_isTablet){
				for (int i = 1; i <= _numberOfSimpleBets; i++){
					TotolotoNumbersData simpleBet = getSmartphoneSimpleBet(i);
					data.add(simpleBet);
					if (!validateEntries(simpleBet, _luckyNumber.getText().toString())){
						return;
					}
				}
			} else {
				MyViewPagerAdapter.HowMuchIWonTotolotoBetEntryData[] betValuesArray = _pagerAdapterTablet.getBetValuesArray();
				// Reads every page the tablet adapter holds, including pages whose views were
				// never edited, whose entries are null slots.
				for (int i  = 0; i < _pagerAdapterTablet.getCount(); i++){
					TotolotoNumbersData simpleBet = betValuesArray[i].toTotolotoBetEntryData();
					data.add(simpleBet);
					if (!validateEntries(simpleBet, _luckyNumber.getText().toString())){
						return;
					}
				}
			}
			request.setLuckyNumber(_luckyNumber.getText().toString());
		} else {
			TotolotoNumbersData multipleBet = getMultipleBet();
			data.add(multipleBet);
			// A multiple bet with five fields or fewer is refused before the per-number checks.
			// Other sizes go on to validateEntries, which refuses any empty field. getMultipleBet
			// reads every field, empty ones included.
			if (multipleBet.getNumbers().size() <= 5){
				_screen.showAlertDialog(null, _screen.getString(R.string.invalid_bet_combination), 0);
				return;
			}
			if (!validateEntries(multipleBet, _multipleLuckyNumber.getText().toString())){
				return;
			}
			request.setLuckyNumber(_multipleLuckyNumber.getText().toString());	
		}
		request.setBetEntries(data);
		// With no contest chosen yet, the request is silently not sent.
		if (_selectedContest == null){
			return;
		}
		request.setContestId(_selectedContest.getId());
		addRequest(WebRequestsContainer.getInstance().getHowMuchIWonRequests().checkBetPrizesTotoloto(_screen, new SCWebRequest(TAG, Constants.RequestsEnum.CHECK_BET_RESULTS_TOTOLOTO_REQUEST_ID.ordinal()), request, new RequestManager.RequestListener<CheckBetPrizesTotolotoResponseData>() {
			
			@Override
			public void onRequestSuccess(CheckBetPrizesTotolotoResponseData responseData) {
				// A response flagged as an invalid bet shows nothing; an empty entry list means no
				// prize, and otherwise the results dialog opens with the selected contest.
				if (responseData != null && responseData.getBetData() != null && responseData.getBetData().getBetEntries() != null){
					if (responseData.isInvalidBet()){
						return;
					}
					if (responseData.getBetData().getBetEntries().size() == 0){
						_screen.showAlertDialog(null, _screen.getString(R.string.key_didnt_won), 0);
						return;
					}
					HowMuchIEarnSearchDialogFragment dialog = new HowMuchIEarnSearchDialogFragment(_screen, 1, responseData, _selectedContest);
					dialog.show(getFragmentManager(), "SearchDialog");
				}
			}
		}), Constants.RequestsEnum.CHECK_BET_RESULTS_TOTOLOTO_REQUEST_ID.ordinal());
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, each showing its own dialog.
	 * First, a bet with every field empty and no lucky number gets the empty-bet warning. Then a
	 * list with no entries is refused. Then each number is checked: all-zero text, a repeated
	 * value, or an empty field is refused. Last, the lucky number must be present and not "0".
	 * Example: empty fields with lucky "5" pass the first check but fail as an invalid combination
	 * at the first empty field.
	 */
	private boolean validateEntries(TotolotoNumbersData bet, String luckyNumber){
		int invalidAmounts = 0;
		for (String number:bet.getNumbers()){
			if (number != null && number.length() >= 1){
				continue;
			} else {
				invalidAmounts++;
			}
		}
		if (invalidAmounts == bet.getNumbers().size()){
			if (luckyNumber == null || luckyNumber.isEmpty()){
				_screen.showAlertDialog(null, _screen.getString(R.string.empty_bet_warning), 0);
				return false;
			}
		}

		final HashMap<String, String> numberSet = new HashMap<String, String>();
		if (bet.getNumbers().size() == 0){
			if (luckyNumber == null || luckyNumber.isEmpty()){
				_screen.showAlertDialog(null, _screen.getString(R.string.empty_bet_warning), 0);
			}
			return false;
		}
		
		for (String number:bet.getNumbers()){
			if (number != null && number.length() >= 1){
				// Catches "0", "00" and similar before the duplicate check, so every key stored
				// below is a nonzero number.
				if (number.matches("0+")){
					_screen.showAlertDialog(null, _screen.getString(R.string.how_much_i_earn_invalid_bet_warning), 0);
					return false;
				}
				// Duplicates are detected by text without leading zeros, with the map used as a set.
				String key = number.replaceFirst("^0+(?=.)", "");
				if (numberSet.get(key) != null){
					_screen.showAlertDialog(null, _screen.getString(R.string.how_much_i_earn_repeated_numbers), 0);
					return false;
				}
				numberSet.put(key, key);
			} else {
				_screen.showAlertDialog(null, _screen.getString(R.string.invalid_bet_combination), 0);
				return false;
			}
		}
		
		DLog.d(TAG, "Lucky Number : " + luckyNumber);
		// A missing lucky number is refused even when all bet numbers are valid.
		if (luckyNumber != null && !luckyNumber.isEmpty()){
			if (luckyNumber.equals("0")){
				_screen.showAlertDialog(null, _screen.getString(R.string.how_much_i_earn_invalid_bet_warning), 0);
				return false;
			}
		} else {
			_screen.showAlertDialog(null, _screen.getString(R.string.invalid_bet_combination), 0);
			return false;
		}
		return true;
	}

	/**
	 * Expects fillBetView to have registered this 1-based bet number.
	 */
	private TotolotoNumbersData getSmartphoneSimpleBet(int betNumber) {
		SimpleBet simpleBet = _bets.get(betNumber);
		return new TotolotoNumbersData(simpleBet.getNumbers());
	}
	
	/**
	 * Reads every editable field, empty ones included, so the list size equals the number of
	 * converted fields.
	 */
	private TotolotoNumbersData getMultipleBet() {
		List<String> strings = new ArrayList<String>();
		for (TextView textView:_numberViewsOfMultipleBet){
			strings.add(textView.getText().toString());
		}
		return new TotolotoNumbersData(strings);
	}
	
	/**
	 * Swaps the picker text and cross-fades from the multiple layout to the simple one.
	 */
	private void showSimpleBetsType(){
		_typePickerText.setText(getString(R.string.how_much_i_earn_simple_bet_type));
		AnimationFactory.fadeOut(_multipleBetsLayout, 500, 0, true);
		AnimationFactory.fadeIn(_simpleBetsLayout, 500, 100, 0f, 1f);

	}
	
	/**
	 * Swaps the picker text and cross-fades from the simple layout to the multiple one.
	 */
	private void showMultipleBetsType(){
		_typePickerText.setText(getString(R.string.how_much_i_earn_multiple_bet_type));
		AnimationFactory.fadeOut(_simpleBetsLayout, 500, 0, true);
		AnimationFactory.fadeIn(_multipleBetsLayout, 500, 100, 0f, 1f);
	}
	
	/**
	 * Both callers arrange for _numberOfSimpleBets - 1 to index bet n + 1: plus calls this before
	 * incrementing and minus after decrementing. The filler view shows only when bet one stands
	 * alone.
	 */
	private void showLastBet(boolean show){
		if (show){
			betsListSmartPhone.get(_numberOfSimpleBets - 1).setVisibility(View.VISIBLE);
			_emptyFillViewSmartPhone.setVisibility(View.GONE);
		} else {
			if (_numberOfSimpleBets == 1){
				_emptyFillViewSmartPhone.setVisibility(View.VISIBLE);
			}
			betsListSmartPhone.get(_numberOfSimpleBets - 1).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onScrollChanged(int scrollViewY) {
		// Keep the sticky bar from scrolling above its placeholder
		float z = Math.max(_placeholderViewSmartPhone.getTop(), scrollViewY);
		if (z == _placeholderViewSmartPhone.getTop()){
			_stickyViewSmartPhone.setBackgroundResource(R.color.transparent);
		} else {
			_stickyViewSmartPhone.setBackgroundResource(R.drawable.sticky_gradient);
		}
		AnimationFactory.translate(_stickyViewSmartPhone, 0, 0, ViewHelper.getX(_stickyViewSmartPhone), z);

	}
	
	@Override
	public void onDownMotionEvent() {
		// Nothing to do
	}
	
	@Override
	public void onUpOrCancelMotionEvent() {}
	
	/**
	 * Maps the request id back to its method and repeats the request with the form's current
	 * state.
	 */
	@Override
	public void onRequestRetry(int requestType) {
		if (requestType == Constants.RequestsEnum.GET_LAST_EXTRACTION_TOTOLOTO_REQUEST_ID.ordinal()){
			getLastResultsTotolotoRequest();
		} else if (requestType == Constants.RequestsEnum.CHECK_BET_RESULTS_TOTOLOTO_REQUEST_ID.ordinal()){
			checkBetResultsTotolotRequest();
		}
	}
}
