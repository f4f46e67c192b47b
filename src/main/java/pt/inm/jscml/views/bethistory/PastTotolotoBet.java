/*
 * Renders one past Totoloto wager in the bet history list and lets the user bet it again or save
 * it as a favourite. getTitle decides from the first entry whether the bet is simple or multiple
 * and stores that in _isSimple, which fillNumbers later reads, so the title must be asked for
 * before the expanded view is built. doGetGameView fills an InternalViewHolder with the played
 * rows, the lucky number and the drawn key, then adds one selectable chip per prize tier; picking
 * a chip copies that tier's figures into the holder's prize fields. The bet-now path fetches the
 * current game price from the dashboard before it opens the confirmation screen.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.entities.TotolotoGameData;
import pt.inm.jscml.helpers.TotolotoBetHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.TotolotoContestData;
import pt.inm.jscml.http.entities.response.dashboard.GetDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.history.JokerHistoryBetData;
import pt.inm.jscml.http.entities.response.history.TotolotoHistPrizeData;
import pt.inm.jscml.http.entities.response.history.TotolotoHistoryBetEntryData;
import pt.inm.jscml.http.entities.response.history.TotolotoHistoryWagerData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteTotolotoDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.TotolotoConfirmationFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.BetHistoryJokerView;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class PastTotolotoBet extends PastGameBet {

	/**
	 * Appended after the prize number to build an ordinal label for each prize chip.
	 */
	private static final char ORDER_CHARACTER = 186;
	private final TotolotoHistoryWagerData _entity;
	private InternalViewHolder _viewHolder;
	/**
	 * Set only by getTitle; true when the first entry has exactly five numbers.
	 */
	private boolean _isSimple;
	/**
	 * The prize chip currently shown as selected; null means the next chip built takes the
	 * selection.
	 */
	private View _currentPrizeSelected;
	/**
	 * Made anew on each bet-now click, and read by the dashboard callback that click starts.
	 */
	private TotolotoBetHelper _betHelper;	

	public PastTotolotoBet(TotolotoHistoryWagerData entity) {
		super();
		_entity = entity;
	}
	
	public String getCode() {
		return _entity.getWagerCode();
	}

	@Override
	public BetStatus getBetStatus() {
		// Every past Totoloto wager reports the same status, whatever its prize or payment state.
		return BetStatus.Submitted;
	}
	
	public String getChannel() {
		// Falls back to "n/a" when the wager has no channel recorded.
		return (_entity.getChannel() != null) ? _entity.getChannel().toString() : "n/a";
	}

	@Override
	public String getTitle() {
		// A user-given name wins; otherwise the title comes from how many entries there are and
		// their kind. entries.get(0) needs at least one entry.
		String title = _entity.getBetData().getName();
		List<TotolotoHistoryBetEntryData> entries  = _entity.getBetData().getBetEntries();
		Context context = SCApplication.getInstance();
		int totalNumberOfBets = entries.size();
		
		//it will be simple or multiple entries
		_isSimple = entries.get(0).getNumbers().size() == 5;
		
		// For example, an unnamed simple bet with three entries gets the plural resource for three
		// rows, while any multiple bet gets one fixed title.
		if(title != null) {
			return title;
		} else {
			if(_isSimple) {
				return context.getResources().getQuantityString(R.plurals.numberOfBetsRow, totalNumberOfBets, totalNumberOfBets);
			} else {
				return context.getString(R.string.multiple_bet_title);
			}
		}
	}

	@Override
	public boolean hasPrize() {
		// A missing prize amount counts as zero (see getPrizeValue), so it yields false rather
		// than failing.
		return getPrizeValue().doubleValue() > 0;
	}

	@Override
	protected BigDecimal getPriceValue() {
		return _entity.getBetPrice();
	}

	@Override
	protected OnClickListener getAddToFavouritesClickListener() {
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rebuilds the game from the recorded wager, so the dialog gets the stored
				// numbers, lucky number and joker.
				AddFavoriteTotolotoDialogFragment.newInstance(getTotolotoGameData()).show(_screen.getSupportFragmentManager(), "favoriteDialog");
			}
		};
	}

	@Override
	protected OnClickListener getBetNowClickListener() {
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The helper is kept in a field because the asynchronous callback below sets its
				// price and counts.
				_betHelper = new TotolotoBetHelper();
				
				//goes to dashboard to get game price
				WebRequest weRequest = WebRequestsContainer.getInstance().getDashboardRequests().
																				getDashboardInfo(_screen, new SCWebRequest("PastEuromillionsBet"
																						, RequestsEnum.GET_DASHBOARD_INFO.ordinal()), 
																						new RequestListener<GetDashboardInfoResponseData>() {

									@Override
									public void onRequestSuccess(GetDashboardInfoResponseData result) {
										TotolotoContestData contestData = result.getTotolotoContestData();
										// A missing contest or a price of zero or less cannot give
										// a valid bet price, so the user gets an alert instead.
										if(contestData != null && contestData.getGamePrice() > 0) {

											_betHelper.setGamePrice(contestData.getGamePrice());
											TotolotoGameData gameData = getTotolotoGameData();
											// Whether the bet is multiple is worked out again from
											// the entries; it does not use _isSimple, so this path
											// does not depend on getTitle having run.
											boolean isMultipleBet = SantaCasaUtils.isTotolotoMultipleBet(gameData.getEntries());

											_betHelper.setMultipleBet(isMultipleBet);
											_betHelper.setSimpleBet(!isMultipleBet);
											gameData.setIsMultipleBet(isMultipleBet);
											if(isMultipleBet) {
												// The bet count goes to both the game data and the
												// helper, under the multiple or simple setter as
												// fits, since the helper's price calculation reads
												// its own copy.
												gameData.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsTotoloto(gameData.getEntries()));
												_betHelper.setNumberMultipleBets(SantaCasaUtils.getNumberOfBetsTotoloto(gameData.getEntries()));
											} else {
												gameData.setNumberOfSimpleBets(SantaCasaUtils.getNumberOfBetsTotoloto(gameData.getEntries()));
												_betHelper.setNumberSimpleBets(SantaCasaUtils.getNumberOfBetsTotoloto(gameData.getEntries()));
											}											
											
											// The recorded draw date is discarded and a marker of
											// -1 is stored in its place.
											gameData.setDate(-1);
											// Overwrites the stored historical price with one
											// worked out from the current dashboard game price.
											gameData.setPrice(BigDecimal.valueOf(_betHelper.calculatePricePastBet()));

											_screen.addFragment(TotolotoConfirmationFragment.newInstance(gameData, true, 0));
										} else {
											_screen.showAlertDialog(null, _screen.getString(R.string.error_loading_price_from_dashboard), 0);
										}
									}
									
								});
				// The request only runs once the screen queues it; the callback above then
				// finishes the flow.
				_screen.addRequest(weRequest, RequestsEnum.GET_DASHBOARD_INFO.ordinal());
			}
		};
	}

	@Override
	protected BigDecimal getPrizeValue() {
		return this._entity.getBetPrizeAmount()!=null?this._entity.getBetPrizeAmount():new BigDecimal(0);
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
	public String getCompositeNumber() {
		return _entity.getCompositeNumber();
	}

	@Override
	public View doGetGameView(LayoutInflater inflater, View parent, ViewGroup container) {
		// Follows the recycled-view pattern: a new row gets its holder stored as the view tag, and
		// a reused row gets its holder back from that tag.
		View view = parent;
		
		if(view == null){
			view = inflater.inflate(R.layout.row_bet_history_expanded_totoloto, container, false);
			_viewHolder = new InternalViewHolder(view); 
			view.setTag(_viewHolder);
		} else {
			_viewHolder = (InternalViewHolder) view.getTag();
		}
		
		// Runs on every call, including reused rows, because the played rows and key highlights
		// depend on this wager.
		fillNumbers(inflater.getContext(), _viewHolder);
		
		if( hasPrize() ) {
			//fill prizes

			_currentPrizeSelected = null;
			
			// Old chips from a reused row are removed first, so chips never pile up across binds.
			_viewHolder.prizesListLayout.removeAllViews();

			for(TotolotoHistPrizeData prize : _entity.getPrizes() ) {
				_viewHolder.prizesListLayout.addView(getChildNumberView(inflater, prize.getPrizeOrder()));
			}
		}
		
		return view;
	}

	private TotolotoGameData getTotolotoGameData() {
		// Copies only each entry's numbers; prize and match data from the history are not carried
		// over.
		TotolotoGameData gameData = new TotolotoGameData();
		
		ArrayList<TotolotoGameData.TotolotoEntry> entries = new ArrayList<TotolotoGameData.TotolotoEntry>();
		for(TotolotoHistoryBetEntryData entryData : _entity.getBetData().getBetEntries()) {
			entries.add(new TotolotoGameData.TotolotoEntry(entryData.getNumbers()));
		}
		
		gameData.setEntries(entries);
		gameData.setLuckyNumber(_entity.getBetData().getLuckyNumber());
		
		//populate Joker
		JokerHistoryBetData joker = _entity.getJoker();
		if(joker != null) {
			// The joker's number and random flag come from the history; the other two flags are
			// fixed values.
			gameData.setJoker(new TotolotoGameData.Joker(joker.getBetData().getNumber(), joker.getBetData().isRandomJoker(), false, true));
		}
		
		// This recorded price is kept by the favourites dialog but replaced in the bet-now flow.
		gameData.setPrice(_entity.getBetPrice());
		
		return gameData;
	}

	private void fillNumbers(Context context, InternalViewHolder viewHolder) {
		// empty the list
		viewHolder.playedNumbersContainerLl.removeAllViews();

		List<String> winningKeyNumbers = _entity.getExtractionResult()
				.getNumbersSorted();
		String winningKeyStar = _entity.getExtractionResult().getLuckyNumber();
		// Calls equals on the played lucky number, so the bet data must carry one.
		boolean luckyNumberMatched = _entity.getBetData().getLuckyNumber()
				.equals(winningKeyStar);

		// Starts from the first entry, then the loop below moves to whichever entry has the
		// largest positive prize.
		TotolotoHistoryBetEntryData entryWithBiggestPrize = _entity.getBetData()
				.getBetEntries().get(0);
		// Toggles after each row, so rows alternate: the first plain, the second on white, and so
		// on.
		boolean firstRow = false;

		int totalNumberOfBets = _entity.getBetData().getBetEntries().size();
		
		if(_isSimple){
			if(_entity.getBetData().getBetEntries().size() == 1) {
				viewHolder.playedNumbersDescription.setText(context.getString(R.string.simple_bets_label, context.getResources().getQuantityString(R.plurals.numberOfBetsRow, totalNumberOfBets, totalNumberOfBets)));
			} else {
				viewHolder.playedNumbersDescription.setText(context.getString(R.string.multiple_simple_bets_label, context.getResources().getQuantityString(R.plurals.numberOfBetsRow, totalNumberOfBets, totalNumberOfBets)));
			}
		} else {
			viewHolder.playedNumbersDescription.setText(context.getString(R.string.multiple_bet_label));
		}

		// Each entry becomes one line of text; buildBoldSpannable emphasises the entry's numbers
		// against the winning numbers.
		for (TotolotoHistoryBetEntryData entry : _entity.getBetData()
				.getBetEntries()) {
			CustomTextView textView = createTextView(context, firstRow);
			SpannableStringBuilder stringBuilder = buildBoldSpannable("",
					entry.getNumbers(), winningKeyNumbers);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
			spannableStringBuilder.append(stringBuilder);
			textView.setText(spannableStringBuilder);
			viewHolder.playedNumbersContainerLl.addView(textView);
			firstRow = !firstRow;

			if (entryWithBiggestPrize == null
					&& entry.getPrizeAmount() != null
					&& entry.getPrizeAmount().doubleValue() > 0) {
				entryWithBiggestPrize = entry;
			}

			// Worked example with prizes [none, 3.00, 10.00]: entry 0 keeps itself since its prize
			// is null, entry 1 replaces it because the holder's prize is still null, and entry 2
			// replaces that because 3.00 is less than 10.00.
			if (entryWithBiggestPrize.getPrizeAmount() == null) {
				entryWithBiggestPrize = entry;
			} else if (entry.getPrizeAmount() != null
					&& entry.getPrizeAmount().doubleValue() > 0) {

				// compare prize quantities and take the bigger one
				if (entryWithBiggestPrize.getPrizeAmount().compareTo(
						entry.getPrizeAmount()) < 0) {
					entryWithBiggestPrize = entry;
				}
			}
		}

		CustomTextView plusTextView;
		CustomTextView luckyNumberView;
		
		// With one entry, the plus sign and lucky number stay unshaded; with more, they continue
		// the row striping, each shaded the other way from the one before.
		if(_entity.getBetData().getBetEntries().size() == 1) {
			plusTextView = createTextView(context, false);
			luckyNumberView = createTextView(context, false);
		} else {
			plusTextView = createTextView(context, firstRow);
			luckyNumberView = createTextView(context, !firstRow);
		}

		plusTextView.setText("+");
		viewHolder.playedNumbersContainerLl.addView(plusTextView);

		if (luckyNumberMatched) {
			luckyNumberView.setTypeface(null, Typeface.BOLD);
		}
		luckyNumberView.setText(_entity.getBetData().getLuckyNumber());
		viewHolder.playedNumbersContainerLl.addView(luckyNumberView);

		viewHolder.keyStar1.setText(winningKeyStar);
		int currentIdx = 0;
		// Writes one key cell per winning number, so the extraction result may hold at most five
		// numbers (the size of the holder arrays).
		for (String key : winningKeyNumbers) {
			viewHolder.keyNumbers[currentIdx].setText(key);
			// A drawn number is highlighted only when the wager won and the best entry actually
			// matched it; otherwise the flag is reset, which clears highlights left on a reused
			// row.
			if (hasPrize() && entryWithBiggestPrize.getPrizeAmount() != null) {
				viewHolder.betKeyExtractionNumberContainers[currentIdx]
						.setSelected(entryWithBiggestPrize
								.getNumbersMatched().contains(key));
			} else {
				viewHolder.betKeyExtractionNumberContainers[currentIdx]
						.setSelected(false);
			}
			currentIdx++;
		}

		if (hasPrize()) {
			// The lucky-number cell lights up only when the wager won something and the lucky
			// number matched.
			viewHolder.keyStar1.setSelected(luckyNumberMatched);

		} else {
			viewHolder.keyStar1.setSelected(false);
		}

		viewHolder.keyDescription
				.setText(_entity.getExtractionResult().hasExtractionResult() ? context
						.getString(R.string.bet_history_em_extracted_numbers_winner_description)
						: "Sorteio ainda não realizado");

	}

	private CustomTextView createTextView(Context context, boolean firstRow) {
		// create TextViews
		CustomTextView textView = new CustomTextView(context, 1);
		textView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		textView.setTextColor(context.getResources().getColor(
				R.color.totoloto_text));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Converts 5dp into pixels for the current screen; at a density of 2.0 this gives 10px on
		// every side.
		int px = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		textView.setPadding(px, px, px, px);
		// Only rows flagged true get a white background; the rest keep the container's own.
		if (firstRow) {
			textView.setBackgroundResource(R.color.white);
		}
		return textView;
	}

	@Override
	public BetType getType() {
		return BetType.Totoloto;
	}

	@Override
	public boolean showJokerIcon() {
		return _entity.getJoker() != null;
	}

	@Override
	public Date getBetDate() {
		return _entity.getBetEffectiveDate();
	}

	private View getChildNumberView(LayoutInflater inflater, final int prizeNum) {
		// Inflated without a parent; doGetGameView adds it to the prize list afterwards.
		final View view = inflater.inflate(R.layout.number_prize_view, null);
		
		CustomTextView prizeLabel = (CustomTextView) view.findViewById(R.id.prize_view_number);
		prizeLabel.setBackgroundResource(R.drawable.circular_totoloto_selector);
		prizeLabel.setTextColor(inflater.getContext().getResources().getColorStateList(R.color.blue_white_totoloto_text_selector));
		
		// Prize tiers 1 to 5 get an ordinal label, and tier 6 is shown as the special prize "S".
		if (prizeNum != 6) {
			prizeLabel.setText(String.valueOf(prizeNum) + String.valueOf(ORDER_CHARACTER));
		} else { //prize 6 is special prize
			prizeLabel.setText("S");
		}
		
		// When nothing is selected yet, this chip becomes the selected one and its tier fills the
		// detail fields; since doGetGameView clears the selection first, that is the first chip
		// built.
		if (_currentPrizeSelected == null || _currentPrizeSelected == view) {

			TotolotoHistPrizeData prizeData = getPrizeData(prizeNum);
			if (prizeData != null) {
				populatePrize(prizeData);
			}

			_currentPrizeSelected = view;
			// Style 2 marks a selected chip and style 1 an unselected one, as the click handler
			// below also does.
			prizeLabel.setStyle(2);
			prizeLabel.setSelected(true);
		}

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the chip that is already selected does nothing, which avoids redrawing
				// the same figures.
				if (v == _currentPrizeSelected) {
					return;
				}

				// set the new one selected
				CustomTextView text = (CustomTextView) v
						.findViewById(R.id.prize_view_number);
				text.setSelected(true);
				text.setStyle(2);

				// put the old one unselected
				if (_currentPrizeSelected != null) {
					CustomTextView textOld = (CustomTextView) _currentPrizeSelected
							.findViewById(R.id.prize_view_number);
					textOld.setSelected(false);
					textOld.setStyle(1);
				}

				// The tier is looked up again on each tap, so the detail fields always show this
				// wager's prize list.
				TotolotoHistPrizeData prizeData = getPrizeData(prizeNum);

				_currentPrizeSelected = v;

				if (prizeData != null) {
					populatePrize(prizeData);
				}
			}
		});
		return view;
	}

	private void populatePrize(TotolotoHistPrizeData prize) {
		// Writes into the holder from the most recent doGetGameView call, so it must run after
		// that call has set _viewHolder.
		_viewHolder.quantityValue.setText(String.valueOf(prize.getQuantity()));
		_viewHolder.matchesValue.setText(prize.getDigits());
		_viewHolder.amountValue.setText(AmountFormatter.format(prize
				.getValuePerPrize()));
		_viewHolder.totalWinningsValue.setText(AmountFormatter.format(prize
				.getValue()));
	}

	private TotolotoHistPrizeData getPrizeData(int prizeNum) {
		// Linear search by prize order; the first match wins and null means this wager has no
		// prize of that tier.
		for (TotolotoHistPrizeData prizeData : _entity.getPrizes()) {
			if (prizeData.getPrizeOrder() == prizeNum) {
				return prizeData;
			}
		}

		return null;
	}

	
	@Override
	protected String getPaymentDate() {
		// Takes its text from the payment status description, not from a date field.
		return _entity.getPaymentStatusDescription();
	}
	
	@Override
	protected String getPaymentLabel() {
		return _entity.getPaymentStatusLabel();
	}

	@Override
	public int getGameIcon() {
		return R.drawable.logo_totoloto_vertical_smart;
	}

	@Override
	protected int getTextColor() {
		return R.color.totoloto_text;
	}

	@Override
	public String getWeekDay() {
		// Totoloto rows show no weekday.
		return null;
	}

	@Override
	public boolean isSomActive() {
		// Turns off the feature the base class names Som for Totoloto rows.
		return false;
	}
	
	@Override
	protected boolean isToShowButtons() {
		// Totoloto history rows always offer the favourite and bet-now buttons.
		return true;
	}

	class InternalViewHolder extends BetHistoryViewHolder {
		/**
		 * Matches the five drawn numbers shown in the key area.
		 */
		private static final int TOTAL_NUMBERS = 5;
		final FrameLayout[] betKeyExtractionNumberContainers = new FrameLayout[TOTAL_NUMBERS];
		final CustomTextView[] keyNumbers = new CustomTextView[TOTAL_NUMBERS];
		final CustomTextView keyStar1;
		final CustomTextView keyDescription;
		final BetHistoryJokerView joker;
		final CustomTextView luckyNumber;
		final CustomTextView playedNumbersDescription;
		final LinearLayout playedNumbersContainerLl;

		public InternalViewHolder(final View v) {
			super(v);
			joker = (BetHistoryJokerView) v
					.findViewById(R.id.bet_history_totoloto_joker_area);

			keyDescription = (CustomTextView) v
					.findViewById(R.id.bet_history_ttl_key_description);

			betKeyExtractionNumberContainers[0] = (FrameLayout) v
					.findViewById(R.id.bet_history_ttl_number_1_container);
			betKeyExtractionNumberContainers[1] = (FrameLayout) v
					.findViewById(R.id.bet_history_ttl_number_2_container);
			betKeyExtractionNumberContainers[2] = (FrameLayout) v
					.findViewById(R.id.bet_history_ttl_number_3_container);
			betKeyExtractionNumberContainers[3] = (FrameLayout) v
					.findViewById(R.id.bet_history_ttl_number_4_container);
			betKeyExtractionNumberContainers[4] = (FrameLayout) v
					.findViewById(R.id.bet_history_ttl_number_5_container);

			// Each container holds its own text view under the same id, so the lookup is done
			// inside the container rather than on the whole row.
			for (int idx = 0; idx < betKeyExtractionNumberContainers.length; idx++) {
				keyNumbers[idx] = (CustomTextView) betKeyExtractionNumberContainers[idx]
						.findViewById(R.id.bet_history_totoloto_number_text_view);
				// "?" placeholders stay until fillNumbers writes the drawn numbers.
				keyNumbers[idx].setText("?");
			}

			keyStar1 = (CustomTextView) v
					.findViewById(R.id.bet_history_ttl_star_1);
			keyStar1.setText("?");

			luckyNumber = (CustomTextView) v
					.findViewById(R.id.bet_history_ttl_lucky_number);
			playedNumbersDescription = (CustomTextView) v
					.findViewById(R.id.bet_history_ttl_played_numbers_description);
			playedNumbersContainerLl = (LinearLayout) v
					.findViewById(R.id.bet_history_ttl_plays_ll_container);
		}
	}
}
