/*
 * Shows one Totoloto bet card either as a 49-number grid or as a horizontal chart of how often
 * each number occurred, switched with fades by the charts and hand icons. All setup data arrives
 * through the arguments bundle built in newInstance and is read back in onCreate. A tap on a grid
 * cell or a chart row toggles a TotolotoNumber, adjusts the card's selected counter, and asks the
 * bet helper to accept it; a rejected tap is reverted and the helper's error is shown. Accepted
 * taps push the new price to the parent fragment on phones or to the hosting screen on tablets,
 * whichever onAttach stored. Tutorial tooltips are built lazily once and kept in static lists
 * shared by every instance.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.TotolotoBetCard;
import pt.inm.jscml.entities.TotolotoNumber;
import pt.inm.jscml.helpers.BetHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.TotolotoBetHelper;
import pt.inm.jscml.http.entities.parcelable.NumberOcurrenceEntity;
import pt.inm.jscml.http.entities.request.totoloto.GetStatisticsForTotolotoContainerData;
import pt.inm.jscml.interfaces.ITotoStatisticsRequestListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CardView;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.DoubleArrowTooltip;
import pt.inm.jscml.views.tooltips.RadioTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

/**
 *  Shows a Totoloto bet card with its number grid and statistics chart
 */
public class PlayCardTotolotoFragment extends BaseFragment implements ITotoStatisticsRequestListener {

	/*
	 * Constants and Statics
	 */
	private static final String TAG 				= "PlayCardTotolotoFragment";
	/**
	 * Each key is prefixed with TAG; newInstance writes and onCreate reads with the same constant,
	 * so the two must stay paired.
	 */
	private static final String KEY_CARD			= TAG + "PLAYCARDcardPosition";
	private static final String KEY_BET_HELPER		= TAG + "PLAYCARDbetHelper";
	private static final String KEY_CARD_POSITION	= TAG + "PLAYCARDposition";
	private static final String KEY_STATS_NUMBERS	= TAG + "PLAYCARDstatsnumbers";
	private static final String KEY_IS_BLIND		= TAG + "PLAYCARDisblind";
	private static final String KEY_CAN_VIEW_STATS	= TAG + "PLAYCARDcanviewstats";
	
	/**
	 * Margins passed in by the caller are added to the on-screen coordinates of the tooltips built
	 * below.
	 */
	private static final String KEY_WIDTH_MARGIN	= TAG + "KEYWIDTHMARGIN";
	private static final String KEY_HEIGHT_MARGIN	= TAG + "KEYHEIGTHMARGIN";
	
	/**
	 * Built on first request and never rebuilt, so later instances reuse positions computed from
	 * the first instance's view geometry and display size.
	 */
	private static ArrayList<Tooltip> statisticsTooltips;
	private static ArrayList<Tooltip> chartsTooltips;
	/**
	 * Holds whichever of the two lists getStatisticsTip last returned.
	 */
	private static ArrayList<Tooltip> tooltipsOfCard;
	
	/**
	 * Both values go to AnimationFactory.fadeBetween and are summed, plus 50, into the postDelayed
	 * delay for clearing the chart list.
	 */
	public static final int FADE_DELAY				= 50;
	public static final int FADE_DURATION			= 500;

	/*
	 * Fragment Variables
	 */
	private CardView 					numbersGrid;
	private TextView					numbersAndStars;
	/**
	 * Starts empty; filled with every card number when the chart is opened and emptied again after
	 * returning to the grid.
	 */
	private TotolotoNumbersListViewAdapter _hlNumbersAdapter;
	// Helpers
	private TotolotoBetHelper 				_betHelper;
	private TotolotoBetCard 				_betCard;
	/**
	 * Only one of these two is set in onAttach, chosen by isTablet, and every later use checks
	 * isTablet the same way.
	 */
	private GameTotolotoFragment 			_parentFragment;
	private PlayGameTotolotoScreen 			_playGameScreen;
	/**
	 * Runs the delayed adapter clear; the charts click removes its pending callbacks so a late
	 * clear cannot empty a freshly filled list.
	 */
	private final Handler 					_clearHandler = new Handler();
	// Data
	private int 							_position;
	private boolean 						_isBlind;
	/**
	 * While false, a charts tap shows the offline dialog instead of the chart; onSucessRequest
	 * sets it true.
	 */
	private boolean 						_canViewStats 	= false;
	private int								_widthMargin;
	private int								_heigthMargin;
	
	/**
	 * The first entry's occurrence count is used by the adapter as the full-height value for every
	 * bar.
	 */
	private ArrayList<NumberOcurrenceEntity> _numberStats;

	/*
	 * Views
	 */
	private ImageView				charts;
	private ImageView				hand;
	private RelativeLayout			chartsLayout;
	private HListView				chartListView;
	private RelativeLayout			gridsLayout;
	
	/**
	 * True while the grid is shown and false while the chart is shown; the hand click sets it true
	 * and the charts click sets it false.
	 */
	private boolean _onCharts = true; 

	/**
	 * Packs every value into the arguments bundle so onCreate can restore them; stats may be null,
	 * in which case the adapter's scale stays zero.
	 */
	public static PlayCardTotolotoFragment newInstance(TotolotoBetCard betCard, TotolotoBetHelper betHelperp, int position, ArrayList<NumberOcurrenceEntity> numberStats, boolean isBlind, boolean canViewStats,int xMargin,int yMargin) {
		PlayCardTotolotoFragment fragment = new PlayCardTotolotoFragment();

		Bundle args = new Bundle();
		args.putParcelable(KEY_CARD, betCard);
		args.putParcelable(KEY_BET_HELPER, betHelperp);
		args.putInt(KEY_CARD_POSITION, position);
		args.putParcelableArrayList(KEY_STATS_NUMBERS, numberStats);
		args.putBoolean(KEY_IS_BLIND, isBlind);
		args.putBoolean(KEY_CAN_VIEW_STATS, canViewStats);
		args.putInt(KEY_WIDTH_MARGIN, xMargin);
		args.putInt(KEY_HEIGHT_MARGIN, yMargin);
		
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// On phones the current fragment of MainScreen is cast to GameTotolotoFragment, which
		// throws ClassCastException if another fragment is current.
		if (!_screen.isTablet())
			_parentFragment = (GameTotolotoFragment) ((MainScreen) _screen).getCurrentFragment();
		else
			_playGameScreen = (PlayGameTotolotoScreen) _screen;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// On phones the parent's listener is released; otherwise only the tablet field is cleared.
		if (!_screen.isTablet()) {
			// Clears the parent's reference to this fragment so a statistics result no longer
			// calls back into a detached instance.
			_parentFragment.setStatisticsListener(null);
			_parentFragment = null;
		}
		else
			_playGameScreen = null;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates through the screen's own inflater with no parent, so the passed inflater and
		// container are not used.
		return _screen.getLayoutInflater().inflate(R.layout.totoloto_big_grid, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		_betCard = (TotolotoBetCard)args.getParcelable(KEY_CARD);
		_betHelper = (TotolotoBetHelper)args.getParcelable(KEY_BET_HELPER);
		_position =  args.getInt(KEY_CARD_POSITION);
		_numberStats = args.getParcelableArrayList(KEY_STATS_NUMBERS);
		_isBlind = args.getBoolean(KEY_IS_BLIND);
		_canViewStats = args.getBoolean(KEY_CAN_VIEW_STATS);
		_widthMargin = args.getInt(KEY_WIDTH_MARGIN);
		_heigthMargin = args.getInt(KEY_HEIGHT_MARGIN);
	}

	@Override
	protected void doFindViews(ViewGroup v) {
		numbersGrid = (CardView)v.findViewById(R.id.totoloto_numbers_small_grid_view);
		chartsLayout = (RelativeLayout)v.findViewById(R.id.rl_charts);
		gridsLayout = (RelativeLayout)v.findViewById(R.id.rl_grids);
		charts = (ImageView)v.findViewById(R.id.totoloto_charts_icon);
		hand = (ImageView)v.findViewById(R.id.totoloto_hand_icon);
		chartListView = (HListView)chartsLayout.findViewById(R.id.hlv_chart_numbers);
		numbersAndStars = (TextView)v.findViewById(R.id.back_values);

	}

	@Override
	protected void doAddListeners() {		
		// Sets properties to customize the card view 
		numbersGrid.setNumberOfNumbers(49);
		numbersGrid.setNumberOfColumns(7);
		numbersGrid.setSelectionStyle(CardView.SelectionStyle.SELECTION_STYLE_NORMAL);
		numbersGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getNumbers()));
		numbersGrid.setSelectionRadius(getResources().getInteger(R.integer.small_card_item_radius_size));
		numbersGrid.setFontSize(getResources().getInteger(R.integer.small_card_number_text_size));
		numbersGrid.setSelectedFontColor(getResources().getColor(R.color.white));
		numbersGrid.setSelectedBackgroundColor(getResources().getColor(R.color.totoloto_bg_dark_color));

		// Blind cards hide their numbers through a tablet-specific or phone-specific setter.
		if(_screen.isTablet())
			numbersGrid.setHideCardNumbersTablet(_isBlind);
		else numbersGrid.setHideCardNumbers(_isBlind);

		// Listener to select/deselect card number
		if (!_isBlind) {
			numbersGrid.setOnNumberClickListener(new CardView.OnNumberClickListener() {

				@Override
				public boolean onClick(int number) {
					// The returned flag tells the grid whether the number ends up selected after
					// validation.
					return trySelectNumber(_betCard.getNumbers().get(number - 1));
				}
			});
		}
		
		charts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(_isBlind)
					return;
				
				// With stats loaded, the adapter is refilled with all card numbers in list order,
				// because getView looks items up by number minus one.
				if(_canViewStats) {
					_clearHandler.removeCallbacksAndMessages(null);
					_hlNumbersAdapter.clear();
					for(TotolotoNumber number : _betCard.getNumbers())
						_hlNumbersAdapter.add(number);
					
					AnimationFactory.fadeBetween(gridsLayout, chartsLayout, FADE_DURATION, FADE_DELAY, true, true);
					_onCharts = false;
				} 
				else {
					// Without stats, this fragment registers as the statistics listener on the
					// tablet screen or parent fragment before the offline dialog appears, so
					// onSucessRequest can later enable the chart.
					if(_screen.isTablet())
						_playGameScreen.setStatisticsListener(PlayCardTotolotoFragment.this);
					else 
						_parentFragment.setStatisticsListener(PlayCardTotolotoFragment.this);
				
					_screen.showConfirmDialog(null, getString(R.string.statistics_offline), getString(R.string.continue_label), getString(R.string.try_again_label), Constants.DialogsEnum.STATISTICS_DIALOG_ID.ordinal());
				}
			}
		});
		
		hand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				// Chart taps change the same TotolotoNumber objects, so the grid selection is
				// rebuilt from the card before it fades back in.
				_onCharts = true;
				numbersGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getNumbers()));
				numbersGrid.invalidate();
				
				AnimationFactory.fadeBetween(chartsLayout, gridsLayout, FADE_DURATION, FADE_DELAY, true, true);
				
				// The delay is 500 + 50 + 50 = 600, so the list empties only after the fade back
				// to the grid has run.
				_clearHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						_hlNumbersAdapter.clear();
					}
				}, (FADE_DURATION+FADE_DELAY+50));
			}
		});
		
		
		// Created empty with the stats from the arguments; onSucessRequest replaces it when fresh
		// stats arrive.
		_hlNumbersAdapter = new TotolotoNumbersListViewAdapter(getActivity(), new ArrayList<TotolotoNumber>(), _betCard, _numberStats);
		chartListView.setAdapter(_hlNumbersAdapter);

	}
	
	
	/**
	 * Grid view returns the two chart-button tooltips; chart view returns the three statistics
	 * tooltips.
	 */
	public ArrayList<Tooltip> getStatisticsTip() {
		if(_onCharts) {
			tryCreateChartsTooltips();
			tooltipsOfCard = chartsTooltips;
		} else {
			tryCreateStatisticsTooltips();
			tooltipsOfCard = statisticsTooltips;
		}
		
		return tooltipsOfCard;
	}
	
	public boolean isOnStatistics() {
		return _onCharts;
	}
	
	/**
	 * Anchored on the hand icon's global visible rectangle, with separate tablet and phone
	 * geometry for each of the three tooltips.
	 */
	private void tryCreateStatisticsTooltips() {
		if(statisticsTooltips == null) {
			statisticsTooltips = new ArrayList<Tooltip>();
			
			Point center;
			Size handSize;
			Point aim;
			Point posRelToCircle;
			int backToManualWidth;
			Rect stats = new Rect();
			hand.getGlobalVisibleRect(stats);
			
			// Back to manual help tooltip
			if(_screen.isTablet()) {					
				int handSide = (int)DimensionsHelper.convertDpToPixel(35, _screen);
				center = new Point(stats.centerX()+_widthMargin , stats.top+_heigthMargin);
				handSize = new Size(handSide, handSide);
				aim = new Point(center.x-handSize.getWidth(), center.y+handSize.getHeight());
				// The text box is pulled left by a third of the display minus the icon side.
				posRelToCircle = new Point(-(_displayWidth/3-handSize.getWidth()), handSize.getHeight());
				// This reduces to -posRelToCircle.x, for example 1200/3 - 70 = 330 pixels on a
				// 1200-pixel display with a 70-pixel icon.
				backToManualWidth = center.x-(center.x+posRelToCircle.x);
			}
			else	{
				int handSide = (int)DimensionsHelper.convertDpToPixel(35, _screen);
				center = new Point(stats.centerX()+_widthMargin +Constants.DP_5, stats.top -Constants.DP_10 +_heigthMargin);
				handSize = new Size(handSide, handSide);
				aim = new Point(center.x-handSize.getWidth(), center.y-handSize.getHeight());
				// On phones the box sits up and to the left of the icon and is half the display
				// wide.
				posRelToCircle = new Point(-(_displayWidth/2+handSize.getWidth()), -handSize.getWidth()*2);
				backToManualWidth = _displayWidth/2;
			}
			CircleTooltip backToManual = new CircleTooltip(center, handSize, _screen.getString(R.string.tooltip_game_detail_statistics_back_to_manual), aim, posRelToCircle, -1, -1, backToManualWidth);
			
			// Select number tooltip
			Point buttonPosition;
			Size buttonSize;
			Point additionalPadding;
			Point aimRadio;
			int selectNumberWidth;
			if(_screen.isTablet()) {				
				int tooltipDistanceBetweenTextAndButton = (int) DimensionsHelper.convertDpToPixel(30, _screen);
				// Tablet button sits at 7/12 of the width and a third of the height; for a 1200 by
				// 900 display that is 600 + 100 = 700 by 300, before margins.
				buttonPosition = new Point(_displayWidth/2+_displayWidth/12+_widthMargin, _displayHeight/3+_heigthMargin);
				buttonSize = new Size(tooltipDistanceBetweenTextAndButton, tooltipDistanceBetweenTextAndButton);
				additionalPadding = new Point(0, 0);
				aimRadio = new Point(-(_displayWidth/3), -tooltipDistanceBetweenTextAndButton);
				selectNumberWidth = _displayWidth/4;
			}
			else {
				int tooltipDistanceBetweenTextAndButton = (int) DimensionsHelper.convertDpToPixel(30, _screen);
				// Integer division runs first: for a 1080-pixel width, 1080/4*3 = 270*3 = 810.
				buttonPosition = new Point(_displayWidth/4*3+_widthMargin, _displayHeight/3+_displayHeight/12+_heigthMargin);	
				buttonSize = new Size(tooltipDistanceBetweenTextAndButton, tooltipDistanceBetweenTextAndButton);
				additionalPadding = new Point(0, 0);
				aimRadio = new Point(-(_displayWidth/2+tooltipDistanceBetweenTextAndButton), -tooltipDistanceBetweenTextAndButton);
				selectNumberWidth = _displayWidth/2;
			}
			RadioTooltip selectNumber = new RadioTooltip(buttonPosition, buttonSize, _screen.getString(R.string.tooltip_game_detail_statistics_select_number), additionalPadding, aimRadio, 1, -1, selectNumberWidth);
			
			// Scroll Grid Statistics
			Point topLeft;
			Size stringBoxSize;
			Point offset;
			Point mAim;
			int scrollWidth;
			int marginPixels = (int) DimensionsHelper.convertDpToPixel(10, _screen);
			if(_screen.isTablet()) {
				// Unlike the other two, this tooltip adds no margins; it sits at half width and
				// three fifths of the height.
				topLeft = new Point(_displayWidth/2, _displayHeight/5*3);
				stringBoxSize = new Size(_displayWidth/5, marginPixels);	
				offset = new Point(0, 0);
				mAim = new Point(-stringBoxSize.getWidth(), marginPixels*2);
				scrollWidth = stringBoxSize.getWidth()*2;
			}
			else {
				topLeft = new Point(_displayWidth/2, _displayHeight/2+_displayHeight/12);
				stringBoxSize = new Size(_displayWidth/2, marginPixels);	
				offset = new Point(0, 0);
				// For a 1080-pixel width, 1080/5*2 = 432 pixels left, with a text width of
				// 1080/5*4 = 864.
				mAim = new Point(-(_displayWidth/5*2), marginPixels*2);
				scrollWidth = _displayWidth/5*4;
			}
			DoubleArrowTooltip scrollControllers = new DoubleArrowTooltip(topLeft, stringBoxSize, _screen.getString(R.string.tooltip_game_detail_statistics_scroll_statistics), offset, mAim, -1, -1, scrollWidth);

			statisticsTooltips.add(scrollControllers);
			statisticsTooltips.add(backToManual);
			statisticsTooltips.add(selectNumber);
		}
	}
	
	/**
	 * Same lazy pattern as the statistics list, anchored on the charts icon instead of the hand
	 * icon.
	 */
	private void tryCreateChartsTooltips() {
		if(chartsTooltips == null) {
			chartsTooltips = new ArrayList<Tooltip>();
			
			Point center;
			Size handSize;
			Point aim;
			Point posRelToCircle;
			int statisticsWidth;
			Rect stats = new Rect();
			charts.getGlobalVisibleRect(stats);

			if(_screen.isTablet()) {				
				int handSide = (int)DimensionsHelper.convertDpToPixel(35, _screen);
				center = new Point(stats.centerX()+_widthMargin , stats.top+_heigthMargin);
				handSize = new Size(handSide, handSide);
				aim = new Point(center.x-handSize.getWidth(), center.y+handSize.getHeight());
				posRelToCircle = new Point(-(_displayWidth/3), handSize.getHeight());
				statisticsWidth = _displayWidth/3;
			}
			else {
				int handSide = (int)DimensionsHelper.convertDpToPixel(35, _screen);
				center = new Point(stats.centerX()+_widthMargin+Constants.DP_5, stats.top-Constants.DP_10+_heigthMargin);
				handSize = new Size(handSide, handSide);
				aim = new Point(center.x-handSize.getWidth(), center.y+handSize.getHeight());
				// For a 1080-pixel width, 360 * -2 = -720, matching the 720-pixel text width
				// below.
				posRelToCircle = new Point(_displayWidth/3*(-2), handSize.getHeight());
				statisticsWidth = _displayWidth/3*2;
			}
			CircleTooltip statisticsToolTip = new CircleTooltip(center, handSize, _screen.getString(R.string.tooltip_game_detail_statistics), aim, posRelToCircle, -1, -1, statisticsWidth);

			Point topLeft;
			Size stringBoxSize;
			Point offset;
			Point mAim;
			int swipeWidth;
			int marginPixels = (int) DimensionsHelper.convertDpToPixel(10, _screen);
			if(_screen.isTablet()) {
				topLeft = new Point(_displayWidth/2, _displayHeight/2+_displayHeight/12);
				stringBoxSize = new Size(_displayWidth/2, marginPixels);	
				offset = new Point(0, 0);
				mAim = new Point(-stringBoxSize.getWidth()/2, stringBoxSize.getHeight());
				swipeWidth = stringBoxSize.getWidth();
			}
			else {
				topLeft = new Point(_displayWidth/2, _displayHeight/2+_displayHeight/12);
				// Phone box spans the display minus a 10dp margin on each side; with 1080 pixels
				// and a 30-pixel margin that is 1020, aim -340 and text width 680.
				stringBoxSize = new Size(_displayWidth-marginPixels*2, marginPixels);	
				offset = new Point(0, 0);
				mAim = new Point(-(stringBoxSize.getWidth()/3), stringBoxSize.getHeight());
				swipeWidth = stringBoxSize.getWidth()/3*2;
			}
			DoubleArrowTooltip scrollControllers = new DoubleArrowTooltip(topLeft, stringBoxSize, _screen.getString(R.string.tooltip_game_detail_pager_swipe), offset, mAim, -1, -1, swipeWidth);

			chartsTooltips.add(scrollControllers);
			chartsTooltips.add(statisticsToolTip);
		}
	}
	
	@Override
	public boolean onBackPressed() {

		// Tablets close the hosting screen and consume the event; phones let the parent fragment
		// decide.
		if(_screen.isTablet()) {
			_playGameScreen.finish();
			return true;	
		}

		return _parentFragment.onBackPressed();
	}

	/*
	 * Selects a number of the card grid
	 */
	private boolean trySelectNumber(TotolotoNumber number) {
		// The counter is updated before validation, so on rejection the number is forced
		// unselected and the counter decremented to undo it.
		number.setIsSelected(!number.isSelected());

		if (number.isSelected()) 
			_betCard.incrementNumberOfNumbersSelected();
		else 
			_betCard.decrementNumberOfNumbersSelected();

		if(!verifyCurrentBet(number, _position)) {
			number.setIsSelected(false);
			_betCard.decrementNumberOfNumbersSelected();
		}
		updateNumbers(); // to update the numbers in the footer
		
		// Returns the final state after any revert, which the grid uses to draw the cell.
		return number.isSelected();
	}

	/*
	 * Verifies the bet after a number click and updates the price.
	 * Shows the helper's error message when the click is rejected.
	 * 
	 * @param number
	 * @param position
	 * 
	 * @return if successful
	 */
	private boolean verifyCurrentBet(TotolotoNumber number, int position) {
		// The helper must be pointed at this card's matrix before the click is handled, since one
		// helper serves every card position.
		_betHelper.setCurrentMatrix(position);

		// The helper takes a zero-based index, so number 1 is passed as 0.
		if(_betHelper.handleClickNumber(number.getNumber()-1)) {
			// Any accepted change drops the favourite bet id, then the recomputed price goes to
			// the tablet screen or the phone parent fragment.
			_betHelper.clearCurrentFavoriteBetID();
			if(_screen.isTablet())
				_playGameScreen.onUpdateValue(_betHelper.calculatePrice());
			else 
				_parentFragment.onUpdateValue(_betHelper.calculatePrice());

			return true;
		}

		// On rejection the helper supplies the message; the caller reverts the selection
		// afterwards.
		showAlertDialog(null, _betHelper.getErrorMessage(_screen), 0);
		return false;
	}

	private void updateNumbers() {
		// Builds the footer text in card order, e.g. selected 3, 17 and 42 give "3 17 42 " with a
		// trailing space, or an empty string if none.
		String numbersSelected = "";
		for(TotolotoNumber number: _betCard.getNumbers()) {
			if(number.isSelected())
				numbersSelected += number.getNumber() + " ";
		}

		numbersAndStars.setText(numbersSelected);
	}

	public boolean isBlind() {
		return _isBlind;
	}
	
	@Override	
	public void onSucessRequest(GetStatisticsForTotolotoContainerData result) {		
		// The new adapter starts empty, as each chart tap fills it, and _canViewStats lets the next
		// chart tap fade straight to the chart.
		_numberStats = NumberOcurrenceEntity.createFrom(result.getNumbers());
		_hlNumbersAdapter = new TotolotoNumbersListViewAdapter(getActivity(), new ArrayList<TotolotoNumber>(), _betCard, _numberStats);
		chartListView.setAdapter(_hlNumbersAdapter);
		
		_canViewStats = true;
		_screen.dismissLoader();
	}
	
	@Override
	protected boolean sendAnalyticsScreenName() {
		return false;
	}

	/*
	 * Private classes
	 */

	/*
	 * Adapter for List view in statistics menu
	 */
	private class TotolotoNumbersListViewAdapter extends ArrayAdapter<TotolotoNumber> {

		private List<NumberOcurrenceEntity> _stats;
		private TotolotoBetCard _betCard;
		/**
		 * Stays zero when stats are null or empty; every bar is scaled against it, so the first
		 * entry's count maps to 100.
		 */
		private int _max;

		public TotolotoNumbersListViewAdapter(Context context, List<TotolotoNumber> objects, TotolotoBetCard betCard, List<NumberOcurrenceEntity> stats) {
			super(context, 0, objects);
			
			_betCard = betCard;
			_stats = stats;
			
			if(stats != null && !stats.isEmpty())
				_max = stats.get(0).getOcurrences();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row position indexes the stats list, while the bar's number is fetched from the
			// adapter items, whose count comes from ArrayAdapter, so rows exist only while the
			// card numbers are loaded.
			NumberOcurrenceEntity statEntity = _stats.get(position);
			final TotolotoNumber item = getItem(statEntity.getNumber()-1);
			final TotolotoNumberListViewHolder holder;

			// Recycled rows reuse the holder stored in the view tag, avoiding new findViewById
			// calls.
			if (convertView == null) {
				holder = new TotolotoNumberListViewHolder();
				LayoutInflater inflater = LayoutInflater.from(getContext());
				convertView = inflater.inflate(R.layout.chart_item_totoloto, null);
				holder.number = (TextView)convertView.findViewById(R.id.tv_number);
				holder.pbar = (ProgressBar)convertView.findViewById(R.id.progressbar_number);
				convertView.setTag(holder);
			}
			else {
				holder = (TotolotoNumberListViewHolder)convertView.getTag();
			}
			
			// The bar drawable follows the current selection, since a recycled row may have shown
			// a different number.
			if(!item.isSelected()) {
				// Tablets use a gray bar for unselected numbers
				if(_screen.isTablet()) holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_gray));
				else holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar));
			}
			else holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_selected_totoloto));

			// Multiplying before dividing keeps integer precision: 45 occurrences against a
			// maximum of 60 give 4500/60 = 75.
			holder.pbar.setProgress(statEntity.getOcurrences()*100/_max);
			holder.number.setText(String.valueOf(statEntity.getNumber()));
			// Blind cards never show a number as selected in the chart.
			holder.number.setSelected(_isBlind ? false : item.isSelected());
			
			// A fresh listener per bind captures this row's item and holder, so recycled rows act
			// on the number they now show.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!_isBlind)
						selectNumberChart(item, holder);
					
				}
			});
			
			return convertView;
		}
		
		/**
		 * Same toggle, count, validate and revert order as trySelectNumber, but also updates this
		 * row's views; the grid is resynced when the hand icon is tapped.
		 */
		private void selectNumberChart(TotolotoNumber number, TotolotoNumberListViewHolder holder) {
			number.setIsSelected(!number.isSelected());
			holder.number.setSelected(number.isSelected());
			holder.pbar.setSelected(number.isSelected());

			if (number.isSelected()) 
				_betCard.incrementNumberOfNumbersSelected();
			else 
				_betCard.decrementNumberOfNumbersSelected();

			if(!verifyCurrentBet(number, _position)) {
				number.setIsSelected(false);	
				holder.number.setSelected(false);
				holder.pbar.setSelected(false);
				_betCard.decrementNumberOfNumbersSelected();
			}
			
			updateNumbers();
			
			// Redraws all rows so getView reapplies the selected or unselected bar drawable.
			notifyDataSetChanged();
		}

		/**
		 * Caches the number label and bar of one chart row for reuse through the view tag.
		 */
		public class TotolotoNumberListViewHolder {
			public TextView number;
			public ProgressBar pbar;
		}
	}
}
