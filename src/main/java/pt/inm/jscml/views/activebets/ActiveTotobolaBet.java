/*
 * Renders a TotobolaCompositeBetData as a grid built at display time: a column of game names, a
 * column of options per game in the new format, one column per bet entry, and a blank filler
 * column on the right. doGetGameView first sets _isOldFormat, which fillGames, getSuper14Bet and
 * the info/options visibility all read, then clears the recycled holder with resetViews before the
 * fill methods append children. The old format, detected by a non-empty reserved-games list, hides
 * options and info and shows the bottom separator. ActiveTotobolaExtraBet reuses all of this,
 * changing only the icons.
 */
package pt.inm.jscml.views.activebets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.helpers.TotobolaHelper;
import pt.inm.jscml.http.entities.common.totobola.Super14BetEntryData;
import pt.inm.jscml.http.entities.response.bets.TotobolaCompositeBetData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaGameData;
import pt.inm.jscml.http.entities.response.totobola.TotobolaBetData;
import pt.inm.jscml.http.entities.response.totobola.TotobolaBetEntryData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.screens.fragments.activebets.ActiveBetsFragment;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.JokerActiveBetView;
import pt.inm.jscml.views.betscommon.BetType;

public class ActiveTotobolaBet extends ActiveGameBet {

	/**
	 * Holds the containers that the fill methods append to, plus the joker, footer and title icon
	 * views.
	 */
	class TotobolaViewHolder extends ActiveGameViewHolder{
		final JokerActiveBetView joker;
		final LinearLayout gamesContainer, optionsContainer, betsContainer,infoContainer;
		final RelativeLayout columnContainer;
		
		private final HorizontalScrollView horizontalScroll;
		final LinearLayout footer;
		private final ImageView titleIcon;
		
		public TotobolaViewHolder(View v) {
			super(v);
			joker = (JokerActiveBetView)v.findViewById(R.id.bet_history_ttb_joker);
			columnContainer = (RelativeLayout)v.findViewById(R.id.row_active_bet_detail_totobola_columns_container);
			gamesContainer = (LinearLayout)v.findViewById(R.id.row_active_bet_detail_totobola_games_ll_container);
			
			infoContainer = (LinearLayout)v.findViewById(R.id.bet_history_ttb_info_container);
			optionsContainer = (LinearLayout)v.findViewById(R.id.row_active_bet_detail_totobola_options_container);
			betsContainer = (LinearLayout)v.findViewById(R.id.row_active_bet_detail_totobola_bets_ll_container);
			horizontalScroll = (HorizontalScrollView)v.findViewById(R.id.dummy_horizontal_scroll);
			footer = (LinearLayout)v.findViewById(R.id.dummy_footer);
			titleIcon = (ImageView)v.findViewById(R.id.icon);
		}
	}
	
	private final TotobolaCompositeBetData _data;
	/**
	 * Recomputed on every doGetGameView and false until the first render; it must be set before
	 * fillGames and fillBets run.
	 */
	private boolean _isOldFormat;
	
	/**
	 * Stripe position for the Super 14 options cell; isEven(14) is false, so that cell gets the
	 * strong green background.
	 */
	private final static int SUPER_14_POSITION = 14;
	
	/**
	 * Lets resetViews find and remove the filler column that fillEmptySpace added on a previous
	 * render.
	 */
	private final static String EMPTY_SPACE_TAG = "totobola_empty_space_column";
	
	public ActiveTotobolaBet(TotobolaCompositeBetData data) {
		_data = data;
	}
	
	@Override
	public String getCode() {
		return _data.getWagerCode();
	}

	@Override
	public String getChannel() {
		return _data.getChannel() != null ? _data.getChannel().toString() : "n/a";
	}
	
	@Override
	public String getTitle() {
		// Empty when there is no bet data; otherwise the title comes from the simple or multiple
		// type constant and the number of bet entries.
		String res = "";
		final TotobolaBetData betData = _data.getBetData();
		
		if(betData != null){
			final int gamesSize = betData.getBetEntries().size();
			final String betTypeStr = betData.isMultiple() ? Constants.GameConstants.TOTOBOLA_MULTIPLE_BET : Constants.GameConstants.TOTOBOLA_SIMPLE_BET;
			res = TotobolaHelper.getTitle(betTypeStr, gamesSize);
		}
		
		return res;
	}

	@Override
	public int getGameIcon() {
		return R.drawable.logo_totobola_vertical_smart;
	}
	
	@Override
	public View doGetGameView(LayoutInflater inflater, View reuse, ViewGroup parent) {
		TotobolaViewHolder holder;
		
		if (reuse == null) {
			reuse = inflater.inflate(R.layout.row_active_bet_detail_totobola, parent,false);
			holder = new TotobolaViewHolder(reuse);
			reuse.setTag(holder);
		}else{
			holder = (TotobolaViewHolder)reuse.getTag();
		}
		
		// Assumes the inflater's context is a MainScreen, which supplies isTablet and the current
		// fragment.
		final MainScreen context =  (MainScreen)inflater.getContext();
		
		if(_data.getBetData() != null){
			
			_isOldFormat = _data.getInfo().getReservedGames().size() == 0 ? false : true;

			// Must run before the fill methods, since they only append and a recycled row would
			// otherwise show the old bet's cells too.
			resetViews(holder);
			
			fillGames(context, holder);
			fillBets(context, holder);
			
			// Runs after fillBets, so the filler column is positioned to the right of the filled
			// bets container.
			fillEmptySpace(context, holder);
			
			// New format shows options and info (fillInfo hides the bottom separator), while old
			// format hides both and shows the separator instead.
			if(!_isOldFormat){
				holder.optionsContainer.setVisibility(View.VISIBLE);
				fillInfo(context, holder);
			}else{
				holder.infoContainer.setVisibility(View.GONE);
				holder.optionsContainer.setVisibility(View.GONE);
				holder.footer.findViewById(R.id.separator_bottom).setVisibility(View.VISIBLE);
			}
			
		}
		
		if(showJokerIcon()){
			holder.joker.setVisibility(View.VISIBLE);
			// The joker view receives the current fragment, cast to ActiveBetsFragment.
			ActiveBetsFragment currentFragment = (ActiveBetsFragment)context.getCurrentFragment();
			holder.joker.setValues(_data.getJoker(), false,currentFragment);
		}else {
			holder.joker.setVisibility(View.GONE);
		}
		
		holder.betPrice.setText(StringsHelper.moneyValueFormatEuroStart(_data.getBetPrice()));
		
		// Only tablets show the title icon, and only when a subclass returns a non-zero resource.
		if(getTitleIcon() != 0 && context.isTablet())
			holder.titleIcon.setImageResource(getTitleIcon());
		
		return reuse;
	}
	
	@Override
	public BetType getType() {
		return BetType.Totobola;
	}

	@SuppressLint("InflateParams")
	private void fillOptions(final List<String> options,final Context context,final int position, final TotobolaViewHolder holder) {
		// Options cells use text type 2 and are striped by game position so they line up with the
		// game-name rows.
		CustomTextView textView = createTextView(context, 2, TotobolaHelper.buildStringGameOption(options), Gravity.CENTER, isEven(position));
		holder.optionsContainer.addView(textView);
	}

	/**
	 * Pads the grid on the right with a blank striped column as wide as the space left over, using
	 * the inherited tablet or phone measurement helper.
	 */
	private void fillEmptySpace(final MainScreen context, final TotobolaViewHolder holder){
		int emptySpaceWidth;
		
		if(context.isTablet()){
			emptySpaceWidth = getRightRemaining(holder.horizontalScroll, context);
		}else{
			emptySpaceWidth = getRightSPRemaining(holder.horizontalScroll, context);
		}
		
		// A zero or negative remaining width adds no column.
		if(emptySpaceWidth > 0){
			
			LinearLayout columnContainer = createRowContainer(context, 0, false);			
			columnContainer.setTag(EMPTY_SPACE_TAG);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(emptySpaceWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
			columnContainer.setLayoutParams(layoutParams);
			
			if(_data.getInfo().getGames() != null){
				
				boolean isEvenAux = true;
				
				// One cell per game plus one more, so 13 games give 14 cells. Stripes alternate
				// starting with white so they match the neighbouring columns.
				for (int i = 0; i < _data.getInfo().getGames().size() + 1; i++) {
					
					CustomTextView spaceStrong = createTextView(context, 2, "   ", Gravity.CENTER, isEvenAux);
					isEvenAux = !isEvenAux;
					columnContainer.addView(spaceStrong, emptySpaceWidth, LinearLayout.LayoutParams.WRAP_CONTENT);	
				}
				
				// The LinearLayout params set above are replaced here, because the column goes
				// into a RelativeLayout and must be anchored right of betsContainer.
				RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(emptySpaceWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams2.addRule(RelativeLayout.RIGHT_OF,holder.betsContainer.getId());
				columnContainer.setLayoutParams(layoutParams2);
				
				holder.columnContainer.addView(columnContainer);
			}
		}
	}
	
	/**
	 * The first child of the games and options containers is kept and only the appended ones are
	 * removed; e.g. 5 children gives removeViews(1, 4). The bets and info containers are emptied
	 * completely.
	 */
	private void resetViews(TotobolaViewHolder holder) {
		
		if(holder.gamesContainer.getChildCount() > 1){
			holder.gamesContainer.removeViews(1,holder.gamesContainer.getChildCount() - 1);
		}
		
		if(holder.optionsContainer.getChildCount() > 1){
			holder.optionsContainer.removeViews(1,holder.optionsContainer.getChildCount() - 1);
		}
		
		holder.betsContainer.removeAllViews();
		holder.infoContainer.removeAllViews();
		
		final View oldEmptySpace = holder.columnContainer.findViewWithTag(EMPTY_SPACE_TAG);
		if(oldEmptySpace != null){
			holder.columnContainer.removeView(oldEmptySpace);
		}

	}
	
	@SuppressLint("InflateParams")
	private void fillGames(final Context context, final TotobolaViewHolder holder){
		// Adds one row per game labelled with its 1-based index, home and visitor. Game 1 gets
		// isEven(1) true and a white background. The Super 14 game is appended last with a strong
		// green background, and options cells are added only in the new format.
		final List<TotobolaGameData> games = _data.getInfo().getGames();
		
		if(games!=null){
			TotobolaGameData game;
			String name;
			
			for (int i = 0; i < games.size(); i++ ) {
				game = games.get(i);
				name =  context.getString(R.string.totobola_game_format , i+1, game.getHome(), game.getVisitor());
				
				final CustomTextView textView = createTextView(context, 1, name, 0, isEven(i+1));
				holder.gamesContainer.addView(textView);
				
				if(!_isOldFormat)
					fillOptions(game.getOptions(), context,i+1,holder);
			}	
			
			if(_data.getInfo().getSuper14Game() != null){
				
				final TotobolaGameData super14Game =  _data.getInfo().getSuper14Game();
				final String name14 =  context.getString(R.string.totobola_game_14_format , super14Game.getHome(), super14Game.getVisitor());
				final CustomTextView textView = createTextView(context, 1, name14, 0, false);
				
				holder.gamesContainer.addView(textView);
				
				if(!_isOldFormat)
					fillOptions(super14Game.getOptions(), context,SUPER_14_POSITION,holder);
			}
			
		}
	}
	
	/**
	 * Adds one text view per info string, each with isEven(0), which is false and so strong green.
	 */
	private void fillInfo(final Context context, final TotobolaViewHolder holder){
		holder.footer.findViewById(R.id.separator_bottom).setVisibility(View.GONE);
		holder.infoContainer.setVisibility(View.VISIBLE);
		
		for(String info : _data.getInfo().getInfo()){
			CustomTextView infoTextView = createTextView(context, 0, info ,Gravity.START, isEven(0));
			holder.infoContainer.addView(infoTextView);
		}
	}
	
	/**
	 * Builds one numbered column per bet entry, numbered from 1. Each cell's whitespace is
	 * stripped, so "1 X" shows as "1X", and stripes alternate starting with white. The widest
	 * cell, measured with an unspecified spec, sets the column width, and the first column also
	 * gets the Super 14 cell.
	 */
	private void fillBets(final Screen context, final TotobolaViewHolder adapter){
		
		if(_data.getBetData() != null && _data.getBetData().getBetEntries()!=null){

			for (int i = 0; i < _data.getBetData().getBetEntries().size(); i++) {
				
				TotobolaBetEntryData betEntryData = _data.getBetData().getBetEntries().get(i);
				final LinearLayout rowContainer = createRowContainer(context, i+1, true);
				boolean isEven = true;
				List<String> entryGames = betEntryData.getRows();
				int rowCellWidth = 0;
				// Capacity leaves room for the extra Super 14 cell.
				List<TextView> gameCells = new ArrayList<TextView>(entryGames.size() + 1);
				
				for (int j = 0; j < entryGames.size(); j++ ) {
					CustomTextView gameCell = createTextView(context, 1, entryGames.get(j).replaceAll("\\s", ""), Gravity.CENTER, isEven);
					gameCell.measure(0,0);
					
					if(rowCellWidth < gameCell.getMeasuredWidth()){
						rowCellWidth = gameCell.getMeasuredWidth();
					}
					 
					gameCells.add(gameCell);
					rowContainer.addView(gameCell);
					
					isEven = !isEven;
				}
				
				if(i == 0){
					CustomTextView gameCell14 = createTextView(context, 1, getSuper14Bet(adapter), Gravity.CENTER, isEven);
					gameCell14.measure(0,0);
					
					if(rowCellWidth < gameCell14.getMeasuredWidth()){
						rowCellWidth = gameCell14.getMeasuredWidth();
					}
					
					gameCells.add(gameCell14);
					rowContainer.addView(gameCell14);
				}
				
				// If the whole column is wider than its widest cell, the column width wins, and
				// every cell then stretches in fillRowWidth.
				rowContainer.measure(0,0);
				
				if(rowCellWidth < rowContainer.getMeasuredWidth()){
					rowCellWidth = rowContainer.getMeasuredWidth();
				}
				
				fillRowWidth(gameCells, rowCellWidth);				
				adapter.betsContainer.addView(rowContainer);
			}
		}
	}
	
	/**
	 * Cells as wide as rowCellWidth keep WRAP_CONTENT, and the rest get MATCH_PARENT so they
	 * stretch to the column. E.g. widths 20, 35 and 35 give a maximum of 35, so only the 20-wide
	 * cell stretches. Relies on each cell already being in a LinearLayout, so its params cast.
	 */
	private void fillRowWidth(final List<TextView> gameCells, final int rowCellWidth) {
				
		for (TextView cell : gameCells) {
			
			cell.measure(0,0);
			
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)cell.getLayoutParams();
			
			if(cell.getMeasuredWidth() == rowCellWidth){
				params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			}else{
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			}
				
			cell.setLayoutParams(params);
			cell.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Old format joins both team values with ":", so "2" and "1" give "2:1"; the new format uses
	 * the entry's row string.
	 */
	private String getSuper14Bet(final TotobolaViewHolder adapter){
		String res;
		Super14BetEntryData super14data = _data.getBetData().getSuper14();
		
		if(_isOldFormat){
			res = super14data.getFirstTeam()+":"+super14data.getSecondTeam();
		}else{
			res = super14data.getRow();
		}
		
		return res;
	}
	
	@SuppressLint("InflateParams")
	private LinearLayout createColumnContainer(final Context context , final int id , final boolean displayId){
		final LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.totobola_bet_column, null);
		final CustomTextView textView = (CustomTextView) row.findViewById(R.id.totobola_bet_column_number);
		textView.setText(String.valueOf(id));
		
		if(!displayId)
			textView.setVisibility(View.INVISIBLE);
			
		return row;
	}
	
	@SuppressLint("InflateParams")
	private LinearLayout createRowContainer(final Context context , final int id , final boolean displayId){
		final LinearLayout column = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.totobola_bet_column, null);
		final CustomTextView textView = (CustomTextView) column.findViewById(R.id.totobola_bet_column_number);
		textView.setText(String.valueOf(id));
		
		if(!displayId)
			textView.setVisibility(View.INVISIBLE);
			
		return column;
	}
	
	/**
	 * The type is passed straight to CustomTextView. Text size is set in pixels from a dimension,
	 * and horizontal padding is equal on both sides. isEven true gives a white background, false
	 * gives strong green.
	 */
	private CustomTextView createTextView(final Context context , final int type , final String text , final int gravity ,final boolean isEven){
		final int leftPadding = context.getResources().getDimensionPixelSize(R.dimen.totobola_bet_games_padding_left);
		
		final CustomTextView textView = new CustomTextView(context, type);
		textView.setText(text);
		textView.setGravity(gravity);
		textView.setTextColor(context.getResources().getColor(R.color.totobola_green_text));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.totobola_bet_grid_text_size));
		
		if (isEven) {
			textView.setBackgroundResource(R.color.white);
		} else {
			textView.setBackgroundResource(R.color.totobola_strong_green);
		}
		
		textView.setPadding(leftPadding, 0, leftPadding, 0);
		
		return textView;
	}
	
	@Override
	String getCancelId() {
		return _data.getWagerId();
	}

	@Override
	String getCancelGameSeqNum() {
		return _data.getGameSeqNum();
	}

	@Override
	boolean isCancelable() {
		return _data.isCancelable();
	}

	@Override
	public String getWeekDay() {
		// Shows a dashed placeholder when no week day is known.
		return _data.getWeekDay() != null ? _data.getWeekDay() : "--/--/----";
	}

	@Override
	public boolean showJokerIcon() {
		return _data.getJoker() != null;
	}

	@Override
	public Date getBetDate() {
		return _data.getBetEffectiveDate();
	}
	
	@Override
	public Date getExtractionDate() {
		return _data.getExtractionDate();
	}

	@Override
	public String getCompositeNumber() {
		return _data.getCompositeNumber();
	}
	
	@Override
	public BetStatus getBetStatus() {
		// Returned as is, so unlike the SM bet this can be null.
		return _data.getBetStatus();
	}
	
	/**
	 * True when the lowest bit is set: 1 and 3 give true, while 0, 2 and 14 give false.
	 */
	private boolean isEven(final int position){
		return (position & 1) != 0;
		
	}

	@Override
	protected int getTextColor() {
		return R.color.totobola_text;
	}

	/**
	 * Zero means no title icon; doGetGameView skips it.
	 */
	public int getTitleIcon(){
		return 0;
	}

	@Override
	int getWarningDrawable() {
		return R.drawable.icon_alert_totobola;
	}

	@Override
	public boolean isJokerActive() {
		return true;
	}
	
	@Override
	public boolean isSmActive() {
		return false;
	}

	@Override
	public boolean isSomActive() {
		return false;
	}
}
