/*
 * Shows one annuity bet card as a numbers grid and a stars grid, and can cross-fade to horizontal
 * bar charts of how often each number and star occurred. Taps on grid cells and on chart bars both
 * flip the selected flag on the card's shared number and star objects, adjust the card's counters,
 * and ask the AnnuityBetHelper, pointed at this card's matrix, to accept the change. Accepted
 * changes send the new price to the parent fragment on phones or to PlayGameAnnuityScreen on
 * tablets. Rejected changes are rolled back and an alert is shown. doAddListeners needs both the
 * arguments read in onCreate and the views found in doFindViews.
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
import android.widget.ScrollView;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.AnnuityBetCard;
import pt.inm.jscml.entities.AnnuityNumber;
import pt.inm.jscml.entities.AnnuityStar;
import pt.inm.jscml.entities.SelectableItem;
import pt.inm.jscml.helpers.AnnuityBetHelper;
import pt.inm.jscml.helpers.BetHelper;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.http.entities.parcelable.NumberOcurrenceEntity;
import pt.inm.jscml.http.entities.response.annuity.GetStatisticsForAnnuityContainerData;
import pt.inm.jscml.interfaces.IAnnuityStatisticsRequestListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.CardView;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.DoubleArrowTooltip;
import pt.inm.jscml.views.tooltips.RadioTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

/**
 * Acts as the statistics listener: when no statistics came with the arguments, a charts tap
 * registers it, and onSucessRequest later installs the loaded data and enables the charts.
 */
public class PlayCardAnnuityFragment extends BaseFragment implements IAnnuityStatisticsRequestListener{

	private static final String TAG = PlayCardAnnuityFragment.class.getSimpleName();
	
	/**
	 * Length and start delay of every grid/charts cross-fade; a hand tap also waits FADE_DURATION
	 * plus 100 ms, so 600 ms, before emptying the chart lists.
	 */
	public static final int FADE_DURATION = 500, FADE_DELAY = 50;
	
	private static final String KEY_CARD = TAG + "PLAYCARDcardPosition";
	private static final String KEY_BET_HELPER = TAG + "PLAYCARDbetHelper";
	private static final String KEY_CARD_POSITION = TAG + "PLAYCARDposition";
	
	private static final String KEY_STATS_NUMBERS = TAG + "PLAYCARDstatsnumbers";
	private static final String KEY_STATS_STARS = TAG + "PLAYCARDstatsstars";
	
	private static final String KEY_IS_BLIND = TAG + "PLAYCARDisblind";
	
	private static final String KEY_WIDTH_MARGIN = TAG + "WIDTHMARGIN";
	private static final String KEY_HEIGTH_MARGIN = TAG + "HEIGTHMARGIN";

	/**
	 * Its number and star objects are changed in place by the grids and by both chart adapters,
	 * which keeps their selection state in step without copying.
	 */
	private AnnuityBetCard _betCard;
	
	/**
	 * Index of this card's matrix in the bet helper, passed to setCurrentMatrix before every
	 * validation.
	 */
	private int _position;
	private CardView numberGrid;
	private CardView starsGrid;
	private TextView _numbers;
	private TextView _stars;

	private AnnuityBetHelper _betHelper;

	private RelativeLayout gridsLayout;
	private ScrollView chartsLayout;
	private ImageView charts;
	private ImageView hand;

	/**
	 * Chooses which tooltip set getStatisticsTip builds and returns, and is what isOnStatistics
	 * reports.
	 */
	private boolean _onCharts = true;
	private AnnuityNumbersListViewAdapter _hlNumbersAdapter;
	private AnnuityStarsListViewAdapter _hlStarsAdapter;
	private boolean _isBlind;
	/**
	 * False sends a charts tap to the offline dialog instead of the charts; set from the arguments
	 * and again by onSucessRequest.
	 */
	private boolean _canViewStatistics;
	private ArrayList<NumberOcurrenceEntity> _numberStats;
	private ArrayList<NumberOcurrenceEntity> _starStats;
	private HListView chartListView;
	private HListView starsListView;
	
	private GameAnnuityFragment _parentFragment;
	private PlayGameAnnuityScreen _playGameScreen;
	/**
	 * A single handler is kept so that a charts tap can cancel a chart clear still pending from an
	 * earlier hand tap.
	 */
	private final Handler _clearHandler = new Handler();
	/**
	 * Pixel offsets added to every tooltip anchor point computed from view and display positions.
	 */
	private int _heigthMargin;
	private int _widthMargin;
	
	/**
	 * Static, so each list is built once by whichever instance asks first and is then shared by
	 * all instances, with the positions computed at that first build.
	 */
	private static ArrayList<Tooltip> chartsTooltips;
	private static ArrayList<Tooltip> statisticsTooltips;
	private static ArrayList<Tooltip> tooltipsOfCard;
	
	/**
	 * Packs every input into the arguments bundle that onCreate reads back; the two statistics
	 * lists may be empty, which leaves the charts disabled until statistics load.
	 */
	public static PlayCardAnnuityFragment newInstance(AnnuityBetCard betCard, AnnuityBetHelper betHelper, int position, ArrayList<NumberOcurrenceEntity> statsNumbers, ArrayList<NumberOcurrenceEntity> statsStars, boolean isBlind, int widthMargin, int heightMargin){
		
		PlayCardAnnuityFragment jScoreFragment = new PlayCardAnnuityFragment();
		
		Bundle args = new Bundle();
		args.putParcelable(KEY_CARD, betCard);
		args.putParcelable(KEY_BET_HELPER, betHelper);
		args.putInt(KEY_CARD_POSITION, position);
		args.putParcelableArrayList(KEY_STATS_NUMBERS, statsNumbers);
		args.putParcelableArrayList(KEY_STATS_STARS, statsStars);
		args.putBoolean(KEY_IS_BLIND, isBlind);
		args.putInt(KEY_WIDTH_MARGIN, widthMargin);
		args.putInt(KEY_HEIGTH_MARGIN, heightMargin);
		jScoreFragment.setArguments(args);

		return jScoreFragment;
	}
	
	@Override
	public String doGetTag() {
		return TAG;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
		if(!_screen.isTablet() && ((MainScreen)_screen).getCurrentFragment() instanceof GameAnnuityFragment){
			_parentFragment = (GameAnnuityFragment) ((MainScreen)_screen).getCurrentFragment();
		} else {
			_playGameScreen = (PlayGameAnnuityScreen) _screen;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		// Removing itself as the parent's statistics listener keeps a later statistics reply from
		// reaching this detached fragment.
		if(_parentFragment != null){
			_parentFragment.setStatisticsListener(null);
			_parentFragment = null;
		} else{
			_playGameScreen = null;
		}
		
	}
	
	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root element's layout parameters from the XML are
		// not applied.
		return _screen.getLayoutInflater().inflate(R.layout.annuity_big_grid, null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		_betCard = args.getParcelable(KEY_CARD);
		_betHelper = args.getParcelable(KEY_BET_HELPER);
		_position = args.getInt(KEY_CARD_POSITION);
		
		_numberStats = args.getParcelableArrayList(KEY_STATS_NUMBERS);
		_starStats = args.getParcelableArrayList(KEY_STATS_STARS);
		_isBlind = args.getBoolean(KEY_IS_BLIND);
		
		_widthMargin = args.getInt(KEY_WIDTH_MARGIN);
		_heigthMargin =args.getInt(KEY_HEIGTH_MARGIN);
		
		// Charts open when either list has entries, so number statistics with empty star
		// statistics still show the number chart alone.
		_canViewStatistics = _numberStats.size() != 0 || _starStats.size() != 0;
	}
	
	@Override
	protected void doFindViews(ViewGroup container) {
		
		numberGrid = (CardView) container.findViewById(R.id.annuity_numbers_big_card_view);
		starsGrid = (CardView) container.findViewById(R.id.annuity_stars_big_grid_view);
		chartsLayout = (ScrollView) container.findViewById(R.id.rl_charts);
		gridsLayout = (RelativeLayout) container.findViewById(R.id.rl_grids);
		charts = (ImageView) container.findViewById(R.id.annuity_charts_icon);
		hand = (ImageView) container.findViewById(R.id.annuity_hand_icon);
		_numbers = (TextView) container.findViewById(R.id.tv_values);
		_stars = (TextView) container.findViewById(R.id.star_values);
		
		chartListView = (HListView) chartsLayout.findViewById(R.id.hlv_chart_numbers);
		starsListView  = (HListView) chartsLayout.findViewById(R.id.hlv_chart_stars);
	}
	
	@Override
	protected void doAddListeners() {

		// Numbers sit in 8 columns and stars in 5; each grid is pre-marked from the card's current
		// selected flags.
		numberGrid.setNumberOfNumbers(Constants.GameConstants.ANNUITY_NUMBER_COUNT);
		numberGrid.setNumberOfColumns(8);
		numberGrid.setSelectionStyle(CardView.SelectionStyle.SELECTION_STYLE_NORMAL);
		numberGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getNumbers()));
		
		numberGrid.setSelectedBackgroundColor(getContext().getResources().getColor(R.color.annuity_bg_color));
		
		starsGrid.setNumberOfNumbers(Constants.GameConstants.ANNUITY_STAR_COUNT);
		starsGrid.setNumberOfColumns(5);
		starsGrid.setSelectionStyle(CardView.SelectionStyle.SELECTION_STYLE_NORMAL);
		starsGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getStars()));
		
		starsGrid.setSelectedBackgroundColor(getContext().getResources().getColor(R.color.annuity_bg_color));
		
		
		// Blind cards hide their numbers, using a separate hiding call on tablets.
		if(_screen.isTablet()){
			numberGrid.setHideCardNumbersTablet(_isBlind);
			starsGrid.setHideCardNumbersTablet(_isBlind);
		} else {
			numberGrid.setHideCardNumbers(_isBlind);
			starsGrid.setHideCardNumbers(_isBlind);
		}
		
		// Blind cards get no cell listeners, so their grids cannot change the bet.
		if(!_isBlind){
			
			numberGrid.setOnNumberClickListener(new CardView.OnNumberClickListener() {
				
				@Override
				public boolean onClick(int position) {
					// CardView positions are 1-based: tapping cell 1 reads getNumbers().get(0).
					// The returned value is the cell's new selection state, false when the helper
					// rejects it.
					return trySelectNumber(_betCard.getNumbers().get(position-1));
				}
			});
			
			starsGrid.setOnNumberClickListener(new CardView.OnNumberClickListener() {
				
				@Override
				public boolean onClick(int position) {
					return trySelectStar(_betCard.getStars().get(position-1));
				}
			});
		}

	    charts.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(_isBlind){
					return;
				}
				if(_canViewStatistics){
					
					updateNumbersAndStars();
					
					// Cancelling first stops a clear still queued by a recent hand tap from
					// emptying the lists that are filled just below.
					_clearHandler.removeCallbacksAndMessages(null);
					_hlNumbersAdapter.clear();
					_hlStarsAdapter.clear();
					// The adapter gets one item per card number, and its getView reads the
					// statistics by the same position, so the number statistics need at least as
					// many entries as the card has numbers.
					for(AnnuityNumber number: _betCard.getNumbers()){
						_hlNumbersAdapter.add(number);
					}
					
					// With no star statistics the star adapter stays empty, so its getView never
					// indexes into the empty list.
					if(!_starStats.isEmpty()){
						for(AnnuityStar star: _betCard.getStars()){
							_hlStarsAdapter.add(star);
						}
					}
					
					AnimationFactory.fadeBetween(gridsLayout, chartsLayout, FADE_DURATION,
							FADE_DELAY, true, true);
					_onCharts = false;
				}else{
					// Registering before the dialog lets the phone's parent fragment or the tablet
					// screen call onSucessRequest when statistics arrive.
					if(_screen.isTablet()){
						_playGameScreen.setStatisticsListener(PlayCardAnnuityFragment.this);
					} else{
						_parentFragment.setStatisticsListener(PlayCardAnnuityFragment.this);
					}
					_screen.showConfirmDialog(null, getString(R.string.statistics_offline), getString(R.string.continue_label), getString(R.string.try_again_label), Constants.DialogsEnum.STATISTICS_DIALOG_ID.ordinal());
				}
				// _onCharts is true while the grids are shown and false once the charts are opened;
				// it stays true when only the offline dialog appears.
			}
	    });
	    
	    hand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Chart taps may have changed selections while the grids were hidden, so the grids
				// are re-marked from the card and redrawn before they fade back in.
				_onCharts = true;
				numberGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getNumbers()));
				starsGrid.setSelectedNumbers(BetHelper.getNumbersSelected(_betCard.getStars()));
				numberGrid.invalidate();
				starsGrid.invalidate();
				AnimationFactory.fadeBetween(chartsLayout, gridsLayout, FADE_DURATION,
						FADE_DELAY, true, true);
				
				// empty the chart lists once the fade has finished
				final Handler handler = _clearHandler;
				final Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						_hlNumbersAdapter.clear();
						_hlStarsAdapter.clear();
					}
				};
				
				// Clearing waits FADE_DURATION + 100 = 600 ms so the charts keep their bars while
				// they fade out.
				handler.postDelayed(runnable, FADE_DURATION+100);
			}
	    });
		
	    // Both adapters start empty; a charts tap fills them from the card.
	    _hlNumbersAdapter = new AnnuityNumbersListViewAdapter(getActivity(), new ArrayList<AnnuityNumber>(), _betCard, _numberStats);
	    
	    chartListView.setAdapter(_hlNumbersAdapter);
	    
	    _hlStarsAdapter = new AnnuityStarsListViewAdapter(getActivity(), new ArrayList<AnnuityStar>(), _betCard, _starStats);
	    
	    starsListView.setAdapter(_hlStarsAdapter);
	    
	}
	
	/**
	 * The flag is flipped and counted before validation so the helper sees the new state. A
	 * rejected select is undone, restoring flag and count; a rejected deselect leaves the number
	 * unselected with its count already lowered. CardView marks the cell using the returned value.
	 */
	private boolean trySelectNumber(AnnuityNumber clickedNumber){
		
		clickedNumber.setIsSelected(!clickedNumber.isSelected());
		
		if(clickedNumber.isSelected()){
			_betCard.incrementNumberOfNumbersSelected();
		} else {
			_betCard.decrementNumberOfNumbersSelected();
		}

		if(verifyCurrentBet(clickedNumber, _position)){
			updateNumbersAndStars();
			return clickedNumber.isSelected();
		} else{
			if(clickedNumber.isSelected()){
				clickedNumber.setIsSelected(false);
				_betCard.decrementNumberOfNumbersSelected();
			}
			return false;
		}
	}
	
	/**
	 * Same flow as trySelectNumber, applied to a star and the card's star counter.
	 */
	private boolean trySelectStar(AnnuityStar clickedStar){
		
		clickedStar.setIsSelected(!clickedStar.isSelected());
		
		if(clickedStar.isSelected()){
			_betCard.incrementNumberOfStarsSelected();
		} else {
			_betCard.decrementNumberOfStarsSelected();
		}

		if(verifyCurrentBet(clickedStar, _position)){
			updateNumbersAndStars();
			return clickedStar.isSelected(); 
		} else{
			if(clickedStar.isSelected()){
				clickedStar.setIsSelected(false);
				_betCard.decrementNumberOfStarsSelected();
			}
			return false;
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// On tablets a back press closes the PlayGameAnnuityScreen; true is returned on phones and
		// tablets alike.
		if(_screen.isTablet()){
			_playGameScreen.finish();
		}
		return true;
	}
	
	/**
	 * Builds space-separated lists of the selected numbers and stars in card order: selected 3, 17
	 * and 42 give "3 17 42 " with a trailing space, and no selection gives empty text.
	 */
	private void updateNumbersAndStars(){
		
		String vals = "";
		
		for(AnnuityNumber n: _betCard.getNumbers()){

			if(!n.isSelected()){
				continue;
			}
			vals += n.getNumber() + " ";
		}
		
		_numbers.setText(vals);
		
		vals = "";
		
		for(AnnuityStar n: _betCard.getStars()){

			if(!n.isSelected()){
				continue;
			}
			vals += n.getNumber() + " ";
		}
		
		_stars.setText(vals);
	}
	
	/**
	 * The helper is pointed at this card's matrix before each check. On acceptance the current
	 * favorite bet ID is cleared and the recalculated price goes to the tablet screen or the
	 * parent fragment; on rejection the helper's error message is shown and false returned.
	 */
	private boolean verifyCurrentBet(SelectableItem card, int currentMatrix){

		_betHelper.setCurrentMatrix(currentMatrix);
		
		if(handleClick(card)){
			
			_betHelper.clearCurrentFavoriteBetID();
			
			if(_screen.isTablet()){
				_playGameScreen.onUpdateValue(_betHelper.calculatePrice());
			} else{
				_parentFragment.onUpdateValue(_betHelper.calculatePrice());
			}
			
			return true;
		} else{
			showAlertDialog(null, _betHelper.getErrorMessage(_screen), 0);
			return false;
		}
	}
	
	private boolean handleClick(SelectableItem clickedNumber){
		
		// The helper takes 0-based indices, so number 7 is sent as 6; any item that is not an
		// AnnuityNumber goes to the star handler.
		int position = clickedNumber.getNumber()-1;
		
		if(clickedNumber instanceof AnnuityNumber){
			return _betHelper.handleClickNumber(position);
		}else{
			return _betHelper.handleClickStar(position);
		}
	}
	
	/**
	 * Bars follow the order of the statistics list, while each bar's item is found in the card's
	 * numbers by its value.
	 */
	private class AnnuityNumbersListViewAdapter extends ArrayAdapter<AnnuityNumber>{

		private AnnuityBetCard _betCard;
		private List<NumberOcurrenceEntity> _stats;
		/**
		 * Scale for the bars, refreshed from the first statistics entry whenever position 0 is
		 * drawn; until then it keeps its previous value, starting at 1.
		 */
		private int _max;

		public AnnuityNumbersListViewAdapter(Context context, List<AnnuityNumber> objects, AnnuityBetCard betCard, List<NumberOcurrenceEntity> stats) {
			super(context, 0, objects);
			_betCard = betCard;
			_stats = stats;
			_max = 1;
		} 
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AnnuityNumberListViewHolder holder;
			View view = null;
			
			NumberOcurrenceEntity occurrence = _stats.get(position);
			
			// the first entry holds the highest occurrence count
			if(position==0){
				_max = occurrence.getOcurrences();
			}
			
			// Keeps the percentage division below from dividing by zero when the top count is 0.
			if(_max == 0){
				_max = 1;
			}

			// Items are looked up by value, so the item at index n-1 must be number n: a
			// statistics entry for 12 uses item 11.
			final AnnuityNumber number = getItem(occurrence.getNumber()-1);
			
			if(convertView == null){
				holder = new AnnuityNumberListViewHolder();
				
				view = LayoutInflater.from(getContext()).inflate(R.layout.chart_item_annuity, null);
				holder.number = (TextView) view.findViewById(R.id.tv_number);
				holder.pbar = (ProgressBar) view.findViewById(R.id.progressbar_number);
				view.setTag(holder);
				
			}else {
				view = convertView;
				holder = (AnnuityNumberListViewHolder) view.getTag();
			}

			holder.number.setSelected(number.isSelected());
			
			// Bar length is a percentage of the top count: 10 occurrences against a maximum of 40
			// gives 25.
			holder.pbar.setProgress((occurrence.getOcurrences() *100) / _max);
			if(!number.isSelected()){
				if(_screen.isTablet()){
					holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_gray));
				} else{
					holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar));
				}
			} else{
				holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_selected_annuity));
			}
			
			holder.number.setText(String.valueOf(occurrence.getNumber()));
			// Blind cards never show a number as selected, whatever its flag.
			holder.number.setSelected(!_isBlind && number.isSelected());
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!_isBlind){
						selectNumberChart(number, holder);
					}
				}
			});
			
			return view;
		}
		
		/**
		 * Same toggle-validate-rollback as trySelectNumber, but the row's label and bar are
		 * updated at once and forced off when the helper rejects the change.
		 */
		private void selectNumberChart(AnnuityNumber number, AnnuityNumberListViewHolder holder){
			
			number.setIsSelected(!number.isSelected());

			holder.number.setSelected(number.isSelected());
			holder.pbar.setSelected(number.isSelected());
			
			if(number.isSelected()){
				_betCard.incrementNumberOfNumbersSelected();
			} else {
				_betCard.decrementNumberOfNumbersSelected();
			}

			// On rejection the item is forced off, and the count is balanced so that the item ends
			// up counted once as unselected.
			if(!verifyCurrentBet(number, _position)){
				if(!number.isSelected()){
					_betCard.incrementNumberOfNumbersSelected();
				}
				number.setIsSelected(false);
				holder.number.setSelected(false);
				holder.pbar.setSelected(false);
				
				_betCard.decrementNumberOfNumbersSelected();
			}
			
			// Redrawing the whole list lets every bar pick up the drawable for its new selection
			// state.
			updateNumbersAndStars();
			notifyDataSetChanged();
		}

		
		 public class AnnuityNumberListViewHolder { 
		       public TextView number; 
		       public ProgressBar pbar; 
		  }
	}
	
	/**
	 * Works like the number adapter, except the scale is taken once in the constructor from the
	 * first statistics entry and stays 0 for null or empty statistics until getView raises it to
	 * 1.
	 */
	private class AnnuityStarsListViewAdapter extends ArrayAdapter<AnnuityStar>{

		private AnnuityBetCard _betCard;
		private List<NumberOcurrenceEntity> _stats;
		private int _max;

		public AnnuityStarsListViewAdapter(Context context, List<AnnuityStar> objects, AnnuityBetCard betCard, List<NumberOcurrenceEntity> stats) {
			super(context, 0, objects);
			_betCard = betCard;
			_stats = stats;
			if(stats != null && !stats.isEmpty()){
				_max = stats.get(0).getOcurrences();
			}
		} 
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AnnuityNumberListViewHolder holder;
			View view = null;
			
			NumberOcurrenceEntity occurrence = _stats.get(position);
			
			final AnnuityStar star = getItem(occurrence.getNumber()-1);
			
			if(_max == 0){
				_max = 1;
			}
			
			if(convertView == null){
				holder = new AnnuityNumberListViewHolder();
				
				view = LayoutInflater.from(getContext()).inflate(R.layout.chart_item_annuity, null);
				holder.number = (TextView) view.findViewById(R.id.tv_number);
				holder.pbar = (ProgressBar) view.findViewById(R.id.progressbar_number);
				view.setTag(holder);
				
			}else {
				view = convertView;
				holder = (AnnuityNumberListViewHolder) view.getTag();
			}

			holder.number.setSelected(star.isSelected());
			
			if(!star.isSelected()){
				if(_screen.isTablet()){
					holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_gray));
				} else{
					holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar));
				}
			} else{
				holder.pbar.setProgressDrawable(_screen.getResources().getDrawable(R.drawable.vertical_chart_bar_selected_annuity));
			}
			// Same percentage scale as the numbers: 5 occurrences against a top count of 20 gives
			// 25.
			holder.pbar.setProgress((occurrence.getOcurrences() *100) / _max);
			holder.number.setText(String.valueOf(occurrence.getNumber()));
			holder.number.setSelected(!_isBlind && star.isSelected());
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!_isBlind){
						selectStarChart(star, holder);
					}
				}
			});
			
			return view;
		}
		
		/**
		 * Same flow as selectNumberChart for a star and the star counter: a rejected select is
		 * undone, a rejected deselect leaves the star unselected with its count lowered.
		 */
		private void selectStarChart(AnnuityStar star, AnnuityNumberListViewHolder holder){
			
			star.setIsSelected(!star.isSelected());

			holder.number.setSelected(star.isSelected());
			holder.pbar.setSelected(star.isSelected());
			
			if(star.isSelected()){
				_betCard.incrementNumberOfStarsSelected();
			} else {
				_betCard.decrementNumberOfStarsSelected();
			}

			if(!verifyCurrentBet(star, _position)){
				if(!star.isSelected()){
					_betCard.incrementNumberOfStarsSelected();
				}
				star.setIsSelected(false);
				holder.number.setSelected(false);
				holder.pbar.setSelected(false);
				
				_betCard.decrementNumberOfStarsSelected();
			}
			
			updateNumbersAndStars();
			notifyDataSetChanged();
		}

		
		 public class AnnuityNumberListViewHolder { 
		       public TextView number; 
		       public ProgressBar pbar; 
		  }
	}

	@Override
	public void onSucessRequest(GetStatisticsForAnnuityContainerData data) {
		_numberStats = NumberOcurrenceEntity.createFrom(data.getNumbers());
		_starStats = NumberOcurrenceEntity.createFrom(data.getStars());

	    // These adapters start over empty lists, like the ones in doAddListeners, since each charts
	    // tap fills them from the card.
	    _hlNumbersAdapter = new AnnuityNumbersListViewAdapter(getActivity(), new ArrayList<AnnuityNumber>(), _betCard, _numberStats);
	    chartListView.setAdapter(_hlNumbersAdapter);
	    
	    _hlStarsAdapter = new AnnuityStarsListViewAdapter(getActivity(), new ArrayList<AnnuityStar>(), _betCard, _starStats);
	    starsListView.setAdapter(_hlStarsAdapter);
	    
	    _canViewStatistics = true;
	    _screen.dismissLoader();
	}

	/**
	 * While the grids show, the list holds the charts-icon and swipe hints; once the charts are
	 * open it holds the scroll, back-to-manual and select-number hints.
	 */
	public ArrayList<Tooltip> getStatisticsTip() {
		if(_onCharts){
			tryCreateChartsTooltips();
			tooltipsOfCard = chartsTooltips;
		} else{
			tryCreateStatisticsTooltips();
			tooltipsOfCard = statisticsTooltips;
		}
		return tooltipsOfCard;
	}
	
	public boolean isOnStatistics(){
		return _onCharts;
	}
	
	/**
	 * Built once: the first hint is anchored on the hand icon's on-screen rectangle plus the
	 * margins, the others on fractions of the display size.
	 */
	private void tryCreateStatisticsTooltips(){
		
		if(statisticsTooltips==null){
			
			statisticsTooltips = new ArrayList<Tooltip>();
			
			Tooltip tip;
			int dimension;
			Size size;
			Point circlePoint;
			Point textPoint;
			Point translation;
			int lenght;
			Rect locationRect;
			
			locationRect = new Rect();
			hand.getGlobalVisibleRect(locationRect);
			
			
			if(_screen.isTablet()){
				dimension = (int)DimensionsHelper.convertDpToPixel(35, _screen);
				
				size = new Size(dimension, dimension);
			
				circlePoint = new Point(locationRect.centerX()+_widthMargin,locationRect.top+_heigthMargin);
				
				textPoint = new Point(circlePoint.x-dimension,circlePoint.y+dimension);
				
				translation = new Point(-(_displayWidth/3-dimension), dimension);
				
				// This reduces to -translation.x: with _displayWidth 1200 and dimension 70 it is
				// 400 - 70 = 330.
				lenght = circlePoint.x- (circlePoint.x+translation.x);
			} else{
				dimension = (int)DimensionsHelper.convertDpToPixel(35, _screen);
				
				size = new Size(dimension, dimension);
			
				circlePoint = new Point(locationRect.centerX()+_widthMargin+Constants.DP_5,locationRect.top-Constants.DP_10+_heigthMargin);
				
				textPoint = new Point(circlePoint.x-dimension,circlePoint.y-dimension);
				
				translation = new Point(-(_displayWidth/2+dimension), -size.getWidth()*2);
				
				lenght = _displayWidth/2;
			}

			tip = new CircleTooltip(
									  circlePoint, size, 
									  _screen.getString(R.string.tooltip_game_detail_statistics_back_to_manual), 
									  textPoint,
									  translation,
									  -1, -1,
									  lenght);

			if(_screen.isTablet()){
				dimension = (int) DimensionsHelper.convertDpToPixel(30, _screen);
				size = new Size(dimension, dimension);
				circlePoint = new Point(_displayWidth/2+_displayWidth/12+_widthMargin,_displayHeight/3+_heigthMargin);
				textPoint   = new Point(0,0);
				translation = new Point(-(_displayWidth/3), -dimension);
				lenght = _displayWidth/4;		
			}else{
				dimension = (int) DimensionsHelper.convertDpToPixel(30, _screen);
				size = new Size(dimension, dimension);
				circlePoint = new Point(_displayWidth/4*3+_widthMargin,_displayHeight/3+_displayHeight/12+_heigthMargin);
				textPoint   = new Point(0,0);
				translation = new Point(-(_displayWidth/2+dimension), -dimension);
				lenght = _displayWidth/2;
			}

			Tooltip tooltip2 = new RadioTooltip(circlePoint, 
																  size, 
																  _screen.getString(R.string.tooltip_game_detail_statistics_select_number),
																  textPoint, 
																  translation,
																  1, -1,
																  lenght);
			
			
			// Double-arrow hint across the charts: on tablets its width is _displayWidth/5, its
			// text shifts left by that width and its line is twice as long, e.g. 1200 gives 240,
			// -240 and 480.
			if(_screen.isTablet()){
				dimension = (int)DimensionsHelper.convertDpToPixel(10, _screen);
				
				circlePoint = new Point(_displayWidth/2,_displayHeight/5*3); 
				
				lenght = _displayWidth/5;
				size  = new Size(lenght, dimension);
					
				textPoint = new Point(0,0);
			
				translation = new Point(-size.getWidth(), dimension*2);
				
				lenght = size.getWidth()*2;
			} else{
				dimension = (int)DimensionsHelper.convertDpToPixel(10, _screen);
				
				circlePoint = new Point(_displayWidth/2,_displayHeight/2+_displayHeight/12); 
				
				lenght = _displayWidth/2;
				size  = new Size(lenght, dimension);
				
				textPoint = new Point(0,0);
			
				translation = new Point(-(_displayWidth/5*2), dimension*2);
				
				lenght = _displayWidth/5*4;
			}

			Tooltip tooltip3 = new DoubleArrowTooltip(circlePoint, 
														 size, 
														 _screen.getString(R.string.tooltip_game_detail_statistics_scroll_statistics), 
														 textPoint,
														 translation,
														 -1, -1, 
														 lenght);
			
			// List order is scroll hint, back-to-manual hint, select-number hint.
			statisticsTooltips.add(tooltip3);
			statisticsTooltips.add(tip);
			statisticsTooltips.add(tooltip2);
		}
	}
	
	/**
	 * Built once; the circle hint is anchored on the charts icon's on-screen rectangle plus the
	 * margins.
	 */
	private void tryCreateChartsTooltips(){
		
		if(chartsTooltips==null){
			
			chartsTooltips = new ArrayList<Tooltip>();
			
			Tooltip tip;
			int dimension;
			Size size;
			Point circlePoint;
			Point textPoint;
			Point translation;
			int lenght;
			Rect locationRect;
			
			locationRect = new Rect();
			charts.getGlobalVisibleRect(locationRect);
			
			
					
			if(_screen.isTablet()){
				dimension = (int)DimensionsHelper.convertDpToPixel(35, _screen);
				
				size = new Size(dimension, dimension);
			
				circlePoint = new Point(locationRect.centerX()+_widthMargin,locationRect.top+_heigthMargin);
				
				textPoint = new Point(circlePoint.x-dimension,circlePoint.y+dimension);
				
				translation = new Point(-(_displayWidth/3), dimension);
				
				lenght = _displayWidth/3;
			} else {
				dimension = (int)DimensionsHelper.convertDpToPixel(35, _screen);
				
				size = new Size(dimension, dimension);
			
				circlePoint = new Point(locationRect.centerX()+_widthMargin+Constants.DP_5,locationRect.top-Constants.DP_10+_heigthMargin);
				
				textPoint = new Point(circlePoint.x-dimension,circlePoint.y+dimension);
				
				translation = new Point(-(_displayWidth/3*2), dimension);
				
				lenght = _displayWidth/3*2;
			}

			tip = new CircleTooltip(
										  circlePoint, size, 
										  _screen.getString(R.string.tooltip_game_detail_statistics), 
										  textPoint,
										  translation,
										  -1, -1,
										  lenght);
			
			
			if(_screen.isTablet()){
				dimension = (int)DimensionsHelper.convertDpToPixel(10, _screen);
				
				circlePoint = new Point(_displayWidth/2,_displayHeight/2+_displayHeight/12); 
				
				lenght = _displayWidth/2;
				size  = new Size(lenght, dimension);
				
				textPoint = new Point(0,0);
			
				translation = new Point(-size.getWidth()/2, size.getHeight());
				
				lenght = size.getWidth();
			} else{
				dimension = (int)DimensionsHelper.convertDpToPixel(10, _screen);
				
				circlePoint = new Point(_displayWidth/2,_displayHeight/2+_displayHeight/12); 
				
				// On phones the arrow spans the display minus two dimensions: 1080 with dimension
				// 30 gives width 1020, a shift of -340 and length 680.
				lenght = _displayWidth-dimension*2;
				size  = new Size(lenght, dimension);
				
				textPoint = new Point(0,0);
			
				translation = new Point(-(size.getWidth()/3), size.getHeight());
				
				lenght = size.getWidth()/3*2;
			}

			Tooltip tooltip3 = new DoubleArrowTooltip(circlePoint, 
																 size, 
																 _screen.getString(R.string.tooltip_game_detail_pager_swipe), 
																 textPoint,
																 translation,
																 -1, -1, 
																 lenght);
			// List order is the swipe hint, then the statistics hint.
			chartsTooltips.add(tooltip3);
			chartsTooltips.add(tip);
		}
	}
	
	public boolean isBlind(){
		return _isBlind;
	}
	
	@Override
	protected boolean sendAnalyticsScreenName() {
		return false;
	}
	
}
