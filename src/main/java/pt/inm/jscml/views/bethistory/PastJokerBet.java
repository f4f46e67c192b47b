/*
 * Adapts one Joker wager from the bet history into a PastGameBet row: getters expose the wager's
 * code, status, price, prize and dates, and doGetGameView fills a recycled expanded-row layout.
 * fillNumbers shows the drawn seven digits, marks the trailing matched ones and bolds the same
 * tail of the played number. The prize strip builds one order button per prize and writes the
 * details of whichever button is selected into the shared holder. The viewHolder and
 * _currentPrizeSelected fields are shared by doGetGameView, the prize buttons and their click
 * listeners, so the holder must be assigned before the buttons are built. When the Joker is tied
 * to a Euromillions or Totoloto parent bet, the favourite and bet-again listeners rebuild that
 * parent game with this Joker attached and the two prices summed.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.entities.EuromillionsGameData;
import pt.inm.jscml.entities.Sm;
import pt.inm.jscml.entities.Som;
import pt.inm.jscml.entities.TotolotoGameData;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.common.joker.JokerExtractionResultData;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetData;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetEntryData;
import pt.inm.jscml.http.entities.response.common.JokerNumberData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;
import pt.inm.jscml.http.entities.response.history.JokerHistPrizeData;
import pt.inm.jscml.http.entities.response.history.JokerHistoryBetData;
import pt.inm.jscml.http.entities.response.history.JokerHistoryWagerData;
import pt.inm.jscml.http.entities.response.joker.JokerFavouriteData;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteEuromillionsDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteTotolotoDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.EuromillionsConfirmationFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.TotolotoConfirmationFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class PastJokerBet extends PastGameBet{

	/**
	 * Digit count of a Joker number; it sizes the holder's digit views and matches the seven
	 * placeholder zeros used when no draw is known.
	 */
	public final static int NUMBER_COUNT = 7;
	/**
	 * Suffix appended to prize order labels, so order 1 is shown as "1º".
	 */
	private final static char ORDER_CHARACTER = 'º'; 
	
	/**
	 * Fixed at construction: the bet's name when present, otherwise its number run through
	 * StringsHelper.addSpaces.
	 */
	private final String _title;
	
	/**
	 * Prize order button currently highlighted; it is reset to null on every redraw so that the
	 * first button built becomes the selection.
	 */
	private View _currentPrizeSelected;
	
	private final JokerHistoryWagerData _entity;
	/**
	 * Holder of the most recently drawn row; populateEuromillionsPrize writes into it, so it must
	 * point at the row the prize buttons belong to.
	 */
	private InternalViewHolder viewHolder;
	
	public PastJokerBet(JokerHistoryWagerData bet) {
		_entity = bet;
		
		if(bet.getBetData().getName() != null){
			_title = bet.getBetData().getName();
		}else{
			_title = StringsHelper.addSpaces(bet.getBetData().getNumber());
		}
	}

	@Override
	public String getCode() {
		return _entity.getWagerCode();
	}
	
	@Override
	public BetStatus getBetStatus() {
		return _entity.getBetStatus();
	}
	
	@Override
	public String getChannel() {
		String channel = _entity.getChannel();
		// Returns an empty string rather than null when the wager has no channel.
		return channel != null ? channel.toString() : "";
	}
	
	@Override
	public String getTitle() {
		return _title;
	}
	
	@Override
	public boolean hasPrize() {
		// Any positive amount counts; getPrizeValue turns a missing amount into zero, so this
		// comparison never sees null.
		return getPrizeValue().doubleValue() > 0;
	}
	
	@Override
	protected BigDecimal getPriceValue() {
		return _entity.getBetPrice();
	}

	@Override
	protected View.OnClickListener getAddToFavouritesClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only bets tied to a parent Euromillions or Totoloto bet can be saved; the
				// parent's entries are copied and this Joker's number and name are attached.
				if(_entity.getEuromillionsParentBet() != null){
					//Multi Keys
					EuromillionsBetData euroBet = new EuromillionsBetData();
					euroBet.setBetEntries(_entity.getEuromillionsParentBet().getBetEntries());
					
					JokerNumberData joker = new JokerNumberData();
					joker.setNumber(_entity.getBetData().getNumber());
					euroBet.setName(_entity.getBetData().getName());
					
					EuromillionsGameData euroGameData = getEuromillionsGameData(euroBet);
					
					// getEuromillionsGameData sets the Joker price alone, so it is replaced here
					// with the Joker price plus the parent price, e.g. 1.00 + 2.50 = 3.50.
					euroGameData.setPrice(_entity.getBetPrice().add(_entity.getEuromillionsParentBet().getBetPrice()));
					
					AddFavoriteEuromillionsDialogFragment.newInstance(euroGameData)
							.show(_screen.getSupportFragmentManager(), "favoriteDialog");
				}else if(_entity.getTotolotoParentBet() != null){
					
					//Multi Keys
					TotolotoBetData totBet = new TotolotoBetData();
					totBet.setBetEntries(_entity.getTotolotoParentBet().getBetEntries());
					
					JokerFavouriteData joker = new JokerFavouriteData();
					joker.setNumber(_entity.getBetData().getNumber());
					totBet.setJoker(joker);
					totBet.setName(_entity.getBetData().getName());
					

					TotolotoGameData totolotoGameData = getTotolotoGameData(totBet);
					// totBet carries no lucky number on this path, so the parent's lucky number is
					// set on the game data directly.
					totolotoGameData.setLuckyNumber(_entity.getTotolotoParentBet().getLuckyNumber());

					// As with Euromillions, the stored price becomes the Joker price plus the
					// parent bet price.
					totolotoGameData.setBetPrice(_entity.getBetPrice().add(_entity.getTotolotoParentBet().getBetPrice()));
					
					AddFavoriteTotolotoDialogFragment.newInstance(totolotoGameData)
							.show(_screen.getSupportFragmentManager(), "favoriteDialog");
					
					
				}else if(_entity.getOrphanJoker()){
					//Not implemented yet
				}
			}
		};
	}

	@Override
	protected View.OnClickListener getBetNowClickListener() {
		return new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				
				//Multi Keys
				if(_entity.getEuromillionsParentBet() != null){
					EuromillionsBetData euroBet = new EuromillionsBetData();
					euroBet.setBetEntries(_entity.getEuromillionsParentBet().getBetEntries());
					
					JokerNumberData joker = new JokerNumberData();
					joker.setNumber(_entity.getBetData().getNumber());
					euroBet.setName(_entity.getBetData().getName());
					
					EuromillionsGameData euroGameData = getEuromillionsGameData(euroBet);
					euroGameData.setPrice(_entity.getEuromillionsParentBet().getBetPrice().add(_entity.getBetPrice()));
					// The entry count goes into either the multiple-bet or the simple-bet counter,
					// depending on whether the entries form a multiple bet, never both.
					boolean isMultipleBet = SantaCasaUtils.isEuromillionsMultipleBet(euroGameData.getEntries());
					euroGameData.setIsMultipleBet(isMultipleBet);
					if(isMultipleBet){
						euroGameData.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsEuromillions(euroGameData.getEntries()));
					}else{
						euroGameData.setNumberOfSimpleBets(SantaCasaUtils.getNumberOfBetsEuromillions(euroGameData.getEntries()));
					}
					euroGameData.setDate(-1);
					Som som = new Som();
					som.setCurrentActive(false);
					som.setNextActive(false);
					euroGameData.setSom(som);
					// Both Som flags stay off, while the Sm code total is derived from the entries
					// through SantaCasaUtils.getSomSmCounter.
					Sm sm = new Sm();
					sm.setCurrentActive(true);
					sm.setNextActive(true);
					sm.setTotalCodes(SantaCasaUtils.getSomSmCounter(euroGameData.getEntries()));
					euroGameData.setSm(sm);
					EuromillionsConfirmationFragment fragment = EuromillionsConfirmationFragment.newInstance(euroGameData, true, 0);
					_screen.addFragment(fragment);
				
				}else if(_entity.getTotolotoParentBet() != null){
					
					TotolotoBetData totBet = new TotolotoBetData();
					totBet.setBetEntries(_entity.getTotolotoParentBet().getBetEntries());
					// Unlike the favourites path, the lucky number is set on totBet here, so
					// getTotolotoGameData copies it through.
					totBet.setLuckyNumber(_entity.getTotolotoParentBet().getLuckyNumber());
					
					JokerFavouriteData joker = new JokerFavouriteData();
					joker.setNumber(_entity.getBetData().getNumber());
					totBet.setJoker(joker);
					totBet.setName(_entity.getBetData().getName());
					
					TotolotoGameData totolotoGameData = getTotolotoGameData(totBet);
					// Total price is the parent bet price plus the Joker price.
					totolotoGameData.setPrice(_entity.getTotolotoParentBet().getBetPrice().add(_entity.getBetPrice()));
					boolean isMultipleBet = SantaCasaUtils.isTotolotoMultipleBet(totolotoGameData.getEntries());
					totolotoGameData.setIsMultipleBet(isMultipleBet);
					if(isMultipleBet){
						totolotoGameData.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsTotoloto(totolotoGameData.getEntries()));
					}else{
						totolotoGameData.setNumberOfSimpleBets(SantaCasaUtils.getNumberOfBetsTotoloto(totolotoGameData.getEntries()));
					}
					totolotoGameData.setDate(-1);
					TotolotoConfirmationFragment fragment = TotolotoConfirmationFragment.newInstance(totolotoGameData, true, 0);
					_screen.addFragment(fragment);	
				}
				
			}
		};
	}
	
	protected String getPaymentDate() {
		return _entity.getPaymentStatusDescription();
	}

	protected String getPaymentLabel() {
		return _entity.getPaymentStatusLabel();
	}	

	@Override
	protected BigDecimal getPrizeValue() {
		
		// A missing prize amount is reported as zero so callers such as hasPrize can compare
		// without a null check.
		if(_entity.getBetPrizeAmount() != null){
			return _entity.getBetPrizeAmount();
		}else{
			return new BigDecimal(0);
		}
	}	

	@Override
	protected int getNumberOfPrizes() {
		return _entity.getPrizes().size();
	}

	@Override
	public Date getExtractionDate() {
		return _entity.getExtractionDate();
	}
	
	@Override
	public String getCompositeNumber(){
		return _entity.getCompositeNumber();
	}
	
	@Override
	public boolean isSomActive(){
		return false;
	}

	@Override
	public View doGetGameView(LayoutInflater inflater, View view, ViewGroup parent) {
		// A new holder is inflated and tagged only for a fresh row; a recycled row reuses the
		// holder stored in its tag.
		if(view == null){
			view = inflater.inflate(R.layout.row_bet_history_expanded_joker, parent, false);
			
			viewHolder = new InternalViewHolder(view);
			
			view.setTag(viewHolder);
		}else{
			viewHolder = (InternalViewHolder) view.getTag();
		}
				
		// Digits are filled on every call because a recycled row may still show another bet's
		// values.
		fillNumbers(inflater, viewHolder);

		// The prize strip is rebuilt from scratch only when there is a prize; clearing
		// _currentPrizeSelected first lets the first prize button become selected and fill the
		// details.
		if(hasPrize()){
			_currentPrizeSelected = null;
			viewHolder.prizesListLayout.removeAllViews();
			for (JokerHistPrizeData prize : _entity.getPrizes()) {
				viewHolder.prizesListLayout.addView(getChildNumberView(inflater, prize.getPrizeOrder()));
			}
		}
		
		return view;
	}
	
	@Override
	public boolean showJokerIcon(){
		return false;
	}
	
	@Override
	protected boolean isToShowButtons() {
		return false;
	}


	private void fillNumbers(LayoutInflater inflater, InternalViewHolder holder){
		Context ctx = inflater.getContext();
		
		JokerExtractionResultData result = _entity.getExtractionResult(); 
		// No extraction result: every digit shows "?", the played number shows seven zeros and the
		// label reports zero correct numbers.
		if(result == null){
			for(CustomTextView t: holder.numbers){
				t.setText("?");
				t.setSelected(false);
			}
			holder.playedNumbers.setText("0000000");
			holder.correctNumbersLabel.setText(ctx.getResources().getString(R.string.joker_winner_total_numbers_correct, 
					0));
			return;
		}		
		String realNumbers = _entity.getExtractionResult().getNumber();
		String possibleWinning = _entity.getBetData().getNumberMatch();
		
		// An all-zero drawn number gets the same placeholder display as a missing result.
		if(realNumbers.equals("0000000")){
			for(CustomTextView t: holder.numbers){
				t.setText("?");
				t.setSelected(false);
			}
			holder.playedNumbers.setText("0000000");
			holder.correctNumbersLabel.setText(ctx.getResources().getString(R.string.joker_winner_total_numbers_correct,
					0));
			return;
		}
		

		// Shows each drawn digit unselected; realNumbers must hold at least seven characters or
		// charAt throws.
		for(int i = 0; i < holder.numbers.length; ++i){
			holder.numbers[i].setText(String.valueOf(realNumbers.charAt(i)));
			holder.numbers[i].setSelected(false);
		}

		// Matching counts from the right: a match string of length 3 gives 7 - 3 = 4, so digits 4
		// to 6 are selected.
		int firstMatchIndex = holder.numbers.length - possibleWinning.length();
		
		for(int i = firstMatchIndex; i < holder.numbers.length; ++i){
			holder.numbers[i].setSelected(true);
		}

		String gridNumbers = StringsHelper.addSpaces(_entity.getBetData().getNumber());

		if (possibleWinning.isEmpty()) {

			holder.playedNumbers.setText(gridNumbers);
		} else {
			SpannableString s = new SpannableString(gridNumbers);
			// The bold span covers n matched digits plus the n - 1 separators between them, so it
			// expects one separator character between digits; e.g. a 13-character grid with 3
			// matches bolds 5 characters from index 8.
			int highlightedCharsCount = (possibleWinning.length() * 2) - 1;
			int startIndex = gridNumbers.length() - highlightedCharsCount;
			s.setSpan(new StyleSpan(Typeface.BOLD), startIndex, gridNumbers.length(), 0);
			holder.playedNumbers.setText(s);
		}
		
		
		
        // Jokers with no parent bet have nothing to replay or save, so the button bar is hidden.
        if(this._entity.getEuromillionsParentBet() == null && this._entity.getTotolotoParentBet() == null){
            holder.buttonsParent.setVisibility(View.GONE);
        }

		// This label replaces any earlier text; the message depends only on whether the result
		// reports an extraction.
		boolean hasExtraction = _entity.getExtractionResult().hasExtractionResult();

		int messageId = hasExtraction ? R.string.bet_history_em_extracted_numbers_winner_description
				: R.string.draft_not_occured;
		holder.correctNumbersLabel.setText(ctx.getString(messageId));
	}	
	
	/**
	 * Adds the seven digit views, the correct-numbers label and the played-number text to the
	 * shared history holder, looked up once per inflated row.
	 */
	private class InternalViewHolder extends BetHistoryViewHolder{
		final CustomTextView[] numbers;
		final CustomTextView correctNumbersLabel;
		final CustomTextView playedNumbers;
		
		public InternalViewHolder(View row){
			super(row);
			correctNumbersLabel = (CustomTextView)row.findViewById(R.id.bet_history_joker_total_correct);
			
			numbers = new CustomTextView[NUMBER_COUNT];
			numbers[0] = (CustomTextView)row.findViewById(R.id.bet_history_joker_number_1);
			numbers[1] = (CustomTextView)row.findViewById(R.id.bet_history_joker_number_2);
			numbers[2] = (CustomTextView)row.findViewById(R.id.bet_history_joker_number_3);
			numbers[3] = (CustomTextView)row.findViewById(R.id.bet_history_joker_number_4);
			numbers[4] = (CustomTextView)row.findViewById(R.id.bet_history_joker_number_5);
			numbers[5] = (CustomTextView)row.findViewById(R.id.bet_history_joker_number_6);
			numbers[6] = (CustomTextView)row.findViewById(R.id.bet_history_joker_number_7);
			
			playedNumbers = (CustomTextView)row.findViewById(R.id.bet_history_joker_played_numbers);
		}
	}

	@Override
	public BetType getType() {
		return BetType.Joker;
	}

	@Override
	public Date getBetDate() {
		return _entity.getBetEffectiveDate();
	}

	@Override
	public String getWeekDay() {
		// Returns a fixed label regardless of the extraction date.
		return "Domingo";
	}
	
	/**
	 * Converts the parent bet's entries into game entries and attaches this Joker's number and
	 * random flag; the price set here is the Joker price alone, and callers overwrite it.
	 */
	private EuromillionsGameData getEuromillionsGameData( EuromillionsBetData betData ){
		EuromillionsGameData eurData = new EuromillionsGameData();
		ArrayList<EuromillionsGameData.EuromillionsEntry> euromillionsEntries = new ArrayList<EuromillionsGameData.EuromillionsEntry>();
		for (EuromillionsBetEntryData entry : betData.getBetEntries()) {
			euromillionsEntries.add(new EuromillionsGameData.EuromillionsEntry(entry.getNumbers(), entry.getStars()));
		}
		eurData.setEntries(euromillionsEntries);
		JokerHistoryBetData joker = this._entity;
		if ( null != joker ) {
			eurData.setJoker(new EuromillionsGameData.Joker(
									joker.getBetData().getNumber(), 
									joker.getBetData().isRandomJoker(), 
									false, 
									true));
		}
		eurData.setPrice(_entity.getBetPrice());
		return eurData;
	}	
	
	/**
	 * Same conversion for Totoloto, also copying the lucky number from betData; the bet price set
	 * here is again the Joker price alone.
	 */
	private TotolotoGameData getTotolotoGameData( TotolotoBetData betData ){
		TotolotoGameData totData = new TotolotoGameData();
		ArrayList<TotolotoGameData.TotolotoEntry> totolotoEntries = new ArrayList<TotolotoGameData.TotolotoEntry>();
		for (TotolotoBetEntryData entry : betData.getBetEntries()) {
			totolotoEntries.add(new TotolotoGameData.TotolotoEntry(entry.getNumbers()));
		}

		totData.setEntries(totolotoEntries);
		totData.setLuckyNumber(betData.getLuckyNumber());
		JokerHistoryBetData joker = this._entity;
		if ( null != joker ) {
			totData.setJoker(new TotolotoGameData.Joker(
					joker.getBetData().getNumber(), 
					joker.getBetData().isRandomJoker(), 
					false, 
					true));
		}
		
		totData.setBetPrice(_entity.getBetPrice());
		return totData;
	}		
	
	@Override
	protected int getTextColor() {
		return R.color.joker_strong_orange_text_color;
	}	
		
	/**
	 * Builds one prize order button labelled like "2º"; during a redraw, only the first button
	 * built while _currentPrizeSelected is null is selected and fills the prize details.
	 */
	private View getChildNumberView(LayoutInflater inflater, final int order){
		View overallView = inflater.inflate(R.layout.number_prize_view, null);		
		
		CustomTextView numberTxt = (CustomTextView)overallView.findViewById(R.id.prize_view_number);
		numberTxt.setText(String.valueOf(order) + ORDER_CHARACTER);
		
		numberTxt.setBackgroundResource(R.drawable.circular_joker_selector);
		numberTxt.setTextColor(inflater.getContext().getResources().getColorStateList(R.color.joker_text_selector));

		// On a fresh build overallView is new, so the equality test matches nothing and only the
		// null check selects a button.
		if(_currentPrizeSelected == null || _currentPrizeSelected == overallView){
			JokerHistPrizeData d = getPrizeData(order);
			if(d != null){
				populateEuromillionsPrize(d);
			}
			
			_currentPrizeSelected = overallView;
			numberTxt.setSelected(true);
		}
		
		
		overallView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking the selected button does nothing; otherwise the new button is selected
				// with style 2, the previous one is reset to style 1, and the details are refilled
				// for this order.
				if(v == _currentPrizeSelected){
					// already selected
					return;
				}

				CustomTextView temp = (CustomTextView)v.findViewById(R.id.prize_view_number);
				temp.setSelected(true);
				temp.setStyle(2);
				
				if(_currentPrizeSelected != null){
					temp = (CustomTextView)_currentPrizeSelected.findViewById(R.id.prize_view_number);
					temp.setSelected(false);
					temp.setStyle(1);
				}

				JokerHistPrizeData d = getPrizeData(order);
				
				_currentPrizeSelected = v;
				if(d != null){
					populateEuromillionsPrize(d);
				}
			}
		});

		return overallView;
	}	
	
	private void populateEuromillionsPrize(JokerHistPrizeData prizeData){		
		
		// Writes quantity, matched digits, per-prize amount and total into the current viewHolder,
		// with amounts formatted by AmountFormatter.
		this.viewHolder.quantityValue.setText(String.valueOf(prizeData.getQuantity()));
		this.viewHolder.matchesValue.setText(prizeData.getDigits());
		this.viewHolder.amountValue.setText(AmountFormatter.format(prizeData.getValuePerPrize()));
		this.viewHolder.totalWinningsValue.setText(AmountFormatter.format(prizeData.getValue()));
	}	
	
	/**
	 * Linear search returning the first prize with the given order, or null when none matches, in
	 * which case callers leave the details unchanged.
	 */
	private JokerHistPrizeData getPrizeData(int order){
		for(JokerHistPrizeData p: _entity.getPrizes()){
			if(p.getPrizeOrder() == order){
				return p;
			}
		}
		
		return null;
	}
	
	@Override
	public int getGameIcon(){
		return R.drawable.logo_joker_vertical_smart;
	}
}
