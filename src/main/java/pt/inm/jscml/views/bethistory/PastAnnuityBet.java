/*
 * Renders one past annuity wager as an expanded bet-history row and lets the user replay it or
 * save it as a favourite. The getter overrides feed the PastGameBet base with values read from the
 * wrapped AnnuityHistoryWagerData. doGetGameView inflates or reuses the row, lists the played
 * entries against the sorted draw result, and builds one selectable button per prize order. The
 * _isSimple flag is written by getTitle and read by fillExtractedNumbers, and the prize buttons
 * write into the holder h stored by doGetGameView. Each button listener creates a fresh
 * AnnuityBetHelper and fetches dashboard info for the current game price, then turns the wager
 * into an AnnuityGameData for a favourite dialog or a confirmation fragment.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.AnnuityGameData;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.AnnuityBetHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.annuity.AnnuityContestData;
import pt.inm.jscml.http.entities.response.dashboard.GetDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.history.AnnuityHistoryBetData;
import pt.inm.jscml.http.entities.response.history.AnnuityHistoryBetEntryData;
import pt.inm.jscml.http.entities.response.history.AnnuityHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.AnnuityPrizeData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteAnnuityDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.AnnuityConfirmationFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class PastAnnuityBet extends PastGameBet{

	/**
	 * Appended to each prize order label in getChildNumberView, so an order of "1" is shown as
	 * "1º".
	 */
	private static final char ORDER_CHARACTER = 'º';
	
	/**
	 * Caches the row's views once per inflated row so reused rows skip the lookups; the six number
	 * slots and the star slot start as "?" until a draw result overwrites them.
	 */
	class InternalViewHolder extends PastGameBet.BetHistoryViewHolder{
		final CustomTextView betKeyDescription;
		/**
		 * Both arrays follow the order of the six container ids, so the drawn number at sorted
		 * index i is written to slot i.
		 */
		final FrameLayout[] betKeyExtractionNumberContainers = new FrameLayout[TOTAL_NUMBERS];
		final CustomTextView[] betKeyExtractionNumbers = new CustomTextView[TOTAL_NUMBERS];

		final CustomTextView betPlayedDescription;
		final LinearLayout betsContainer;
		final FrameLayout betStarContainer1;
		final CustomTextView betKeyStar1;
		/**
		 * Fixed slot count: fillExtractedNumbers writes one slot per drawn number, so the sorted
		 * result list must hold at most six entries.
		 */
		public static final int TOTAL_NUMBERS = 6;

		final CustomTextView somExtractionHeader;
		final LinearLayout somExtractionContainer;
		
		final CustomTextView somHeader;
		final LinearLayout somContainer;
		
		public InternalViewHolder(View rowView) {
			super(rowView);

			betKeyDescription = (CustomTextView) rowView.findViewById(R.id.key_description);

			betKeyExtractionNumberContainers[0] = (FrameLayout) rowView.findViewById(R.id.bet_history_number_1_container);
			betKeyExtractionNumberContainers[1] = (FrameLayout) rowView.findViewById(R.id.bet_history_number_2_container);
			betKeyExtractionNumberContainers[2] = (FrameLayout) rowView.findViewById(R.id.bet_history_number_3_container);
			betKeyExtractionNumberContainers[3] = (FrameLayout) rowView.findViewById(R.id.bet_history_number_4_container);
			betKeyExtractionNumberContainers[4] = (FrameLayout) rowView.findViewById(R.id.bet_history_number_5_container);
			betKeyExtractionNumberContainers[5] = (FrameLayout) rowView.findViewById(R.id.bet_history_number_6_container);

			// Every number container holds its own text view with the same id, so the lookup is
			// scoped to the container rather than the row.
			for (int i = 0; i < betKeyExtractionNumberContainers.length; i++) {
				betKeyExtractionNumbers[i] = (CustomTextView) betKeyExtractionNumberContainers[i].findViewById(R.id.bet_history_annuity_number_text_view);
				betKeyExtractionNumbers[i].setText("?");
			}
			
			betStarContainer1 = (FrameLayout) rowView.findViewById(R.id.bet_history_star_1_container);
			betKeyStar1 = (CustomTextView) betStarContainer1.findViewById(R.id.bet_history_annuity_star_text_view);
			betKeyStar1.setText("?");

			betPlayedDescription = (CustomTextView) rowView.findViewById(R.id.bet_history_played_numbers_description);
			betsContainer = (LinearLayout) rowView.findViewById(R.id.bet_history_played_container);

			somExtractionHeader = (CustomTextView) rowView.findViewById(R.id.som_extraction_header);
			somExtractionContainer = (LinearLayout) rowView.findViewById(R.id.som_extraction_container);

			somHeader = (CustomTextView) rowView.findViewById(R.id.som_header);
			somContainer = (LinearLayout) rowView.findViewById(R.id.som_container);
		}
	}

	//Data
	private AnnuityHistoryWagerData _entity;
	/**
	 * True only when the first entry has exactly six numbers and one extra. It is set as a side
	 * effect of getTitle and stays false until then.
	 */
	private boolean _isSimple;

	//UI
	private View _currentPrizeSelected;
	/**
	 * Holder of the row most recently bound by doGetGameView; populatePrize writes into it, so
	 * prize clicks update the fields of whichever row was bound last.
	 */
	private InternalViewHolder h;
	/**
	 * Replaced by a new instance on each button press. It must be set before getAnnuityGameData
	 * runs, because that method calls into it.
	 */
	private AnnuityBetHelper _betHelper;

	public PastAnnuityBet(AnnuityHistoryWagerData entity) {
		_entity = entity;
	}
	
	//Mandatory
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
		// A missing channel is shown as "n/a" rather than failing on toString.
		if (_entity.getChannel() != null) {
			return _entity.getChannel().toString();
		} else {
			return "n/a";
		}
	}
	
	/**
	 * Uses the name sent with the bet when there is one; otherwise a plural "N bets" string for
	 * simple wagers or a fixed multiple-bet title. Example: no name and three entries of six
	 * numbers plus one extra gives the plural form with quantity 3. It reads entry 0, so the entry
	 * list must not be empty.
	 */
	@Override
	public String getTitle() {
		String title = null;
		AnnuityHistoryBetData betData = _entity.getBetData();
		title = betData.getName();

		AnnuityHistoryBetEntryData firstEntry = betData.getBetEntries().get(0);
		// This is the only assignment of _isSimple, so getTitle must run before doGetGameView for
		// the row description and the number/star separator to match the bet type.
		_isSimple = firstEntry.getNumbers().size() == 6 && firstEntry.getExtras().size() == 1;

		if(title != null) {
			return title;
		} else {
			Context context = SCApplication.getInstance();
			if(_isSimple) {
				int bets = betData.getBetEntries().size();
				return context.getResources().getQuantityString(R.plurals.numberOfBetsRow, bets, bets);
			} else {
				return context.getString(R.string.multiple_bet_title);
			}
		}
	}

	@Override
	protected BigDecimal getPriceValue() {
		return _entity.getBetPrice();
	}
	
	/**
	 * Any amount above zero counts as a prize; the wager's prize amount must be non-null here.
	 */
	@Override
	public boolean hasPrize() {
		return _entity.getBetPrizeAmount().doubleValue() > 0;
	}

	@Override
	protected String getPaymentDate() {
		return _entity.getPaymentStatusDescription();
	}

	@Override
	protected String getPaymentLabel() {
		return _entity.getPaymentStatusLabel();
	}

	/**
	 * Returns zero when the prize list is absent, whatever the wager's prize amount is.
	 */
	@Override
	protected BigDecimal getPrizeValue() {
		if(_entity.getPrizes() != null) {
			return _entity.getBetPrizeAmount();
		} else {
			return new BigDecimal(0);
		}
	}

	/**
	 * Requires a non-null prize list.
	 */
	@Override
	protected int getNumberOfPrizes() {
		return _entity.getPrizes().size();
	}
	
	@Override
	protected View.OnClickListener getAddToFavouritesClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				executeSaveFavoriteWithRequest();
			}
		};
	}
	
	@Override
	protected View.OnClickListener getBetNowClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				executeBetNowWithRequest();
			}
		};
	}
	
	@Override
	public Date getExtractionDate() {
		return _entity.getExtractionDate();
	}

	@Override
	public String getCompositeNumber() {
		return _entity.getCompositeNumber();
	}

	/**
	 * Reuses the holder stored in the view tag when a row is recycled. It then fills the played
	 * entries and draw slots, rebuilds the prize buttons when there is a prize, and finally hides
	 * the code sections.
	 */
	@Override
	public View doGetGameView(LayoutInflater inflater, View convertView, ViewGroup parent) {

		if(convertView == null) {
			convertView = inflater.inflate(R.layout.row_bet_history_expanded_annuity, parent, false);
			h = new InternalViewHolder(convertView);
			convertView.setTag(h);
		} else {
			h = (InternalViewHolder) convertView.getTag();
		}

		Context context = inflater.getContext();
		
		fillExtractedNumbers(context, h, inflater);

		if(hasPrize()) {
			// Clearing the selection makes the first prize button built below the selected one,
			// because getChildNumberView selects any button created while this is null.
			_currentPrizeSelected = null;
			h.prizesListLayout.removeAllViews();

			for(AnnuityPrizeData annuityHistoryPrizeData : _entity.getPrizes()) {
				h.prizesListLayout.addView(getChildNumberView(inflater, annuityHistoryPrizeData.getPrizeOrder()));
			}
		}

		fillExtractedCodes(context, h, inflater);

		return convertView;
	}

	/**
	 * Converts each history entry into an AnnuityEntry and replays the picked numbers and stars
	 * into _betHelper as zero-based clicks, so the helper's price matches the bet. For a multiple
	 * bet only entry 0 is replayed into matrix 0; for simple bets entry k goes into matrix k.
	 * Example: numbers "3" and "17" become handleClickNumber(2) and handleClickNumber(16). The
	 * game price must be set on the helper first.
	 */
	private AnnuityGameData getAnnuityGameData() {
		AnnuityGameData annuityGameData = new AnnuityGameData();
		List<AnnuityGameData.AnnuityEntry> normalizedEntries = new ArrayList<AnnuityGameData.AnnuityEntry>();
		for (AnnuityHistoryBetEntryData entryData : _entity.getBetData().getBetEntries()) {
			AnnuityGameData.AnnuityEntry entry = new AnnuityGameData.AnnuityEntry(entryData.getNumbers(), entryData.getExtras());
			normalizedEntries.add(entry);
		}
		annuityGameData.setEntries(normalizedEntries);
		boolean isMultipleBet = SantaCasaUtils.isAnnuityMultipleBet(annuityGameData.getEntries());
		annuityGameData.setIsMultipleBet(isMultipleBet);

		if(isMultipleBet) {
			annuityGameData.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsAnnuity(annuityGameData.getEntries()));
			_betHelper.setMultipleBet(true);
			_betHelper.setNumberMultipleBets(annuityGameData.getNumberOfMultipleBets());
			AnnuityGameData.AnnuityEntry entry = annuityGameData.getEntries().get(0);
			_betHelper.setCurrentMatrix(0);
			for (String number : entry.getNumbers()) {
				_betHelper.handleClickNumber(Integer.parseInt(number) - 1);
			}
			for (String star : entry.getStars()) {
				_betHelper.handleClickStar(Integer.parseInt(star) - 1);
			}
		} else {
			annuityGameData.setNumberOfSimpleBets(SantaCasaUtils.getNumberOfBetsAnnuity(annuityGameData.getEntries()));
			_betHelper.setSimpleBet(true);
			_betHelper.setNumberSimpleBets(annuityGameData.getNumberOfSimpleBets());
			
			int row = 0;
			for(AnnuityGameData.AnnuityEntry entry : annuityGameData.getEntries()){
				_betHelper.setCurrentMatrix(row);
				for (String number : entry.getNumbers()) {
					_betHelper.handleClickNumber(Integer.parseInt(number) - 1);
				}
				for (String star : entry.getStars()) {
					_betHelper.handleClickStar(Integer.parseInt(star) - 1);
				}
				row++;
			}
		}

		annuityGameData.setRaffleDay(-1);
		annuityGameData.setDate(-1);
		// Going through Float.toString gives the BigDecimal the float's short decimal form, for
		// example 2.5 instead of a long binary expansion.
		annuityGameData.setPrice(new BigDecimal(Float.toString(_betHelper.calculatePrice())));

		return annuityGameData;
	}

	/**
	 * Lists every played entry with drawn numbers and stars in bold, alternating row colours. It
	 * then writes the sorted draw into the key slots, selecting the slots matched by the best
	 * entry when the wager has a prize.
	 */
	private void fillExtractedNumbers(Context context, InternalViewHolder h, LayoutInflater inflater){
		h.betsContainer.removeAllViews();

		int rowCounter = 0;
		Iterator<AnnuityHistoryBetEntryData> iterator = _entity.getBetData().getBetEntries().iterator();

		// Seeds bestBet with the first entry; next() throws if there are no entries, and the
		// iterator is used for nothing else.
		AnnuityHistoryBetEntryData bestBet = iterator.next();
		List<String> extractionNumbers = _entity.getExtractionResult().getNumbersSorted();
		List<String> starsNumbers = _entity.getExtractionResult().getStarsSorted();
		
		Context applicationContext = SCApplication.getInstance();
		int betsNumber = _entity.getBetData().getBetEntries().size();
		// Simple wagers get a one-bet or several-bets label with the plural count; multiple wagers
		// get a fixed label.
		if(_isSimple){
			if(_entity.getBetData().getBetEntries().size() == 1){
				h.betPlayedDescription.setText(context.getString(R.string.simple_bets_label,
						applicationContext.getResources().getQuantityString(R.plurals.numberOfBetsRow, betsNumber, betsNumber)));
			}else{
				h.betPlayedDescription.setText(context.getString(R.string.multiple_simple_bets_label,
						applicationContext.getResources().getQuantityString(R.plurals.numberOfBetsRow, betsNumber, betsNumber)));		
			}
		}else{
			h.betPlayedDescription.setText(context.getString(R.string.multiple_bet_label));
		}
		
		for(AnnuityHistoryBetEntryData singleBet : _entity.getBetData().getBetEntries()) {
			LinearLayout rowLayout = (LinearLayout) inflater.inflate(R.layout.bet_history_annuity_bet_row, h.betsContainer, false);

			CustomTextView playedNumbers = (CustomTextView) rowLayout.findViewById(R.id.bet_history_annuity_played_numbers);

			SpannableStringBuilder numberString = buildBoldSpannable("", singleBet.getNumbers(), extractionNumbers);
			SpannableStringBuilder starString = buildBoldSpannable("", singleBet.getExtras(), starsNumbers);

			SpannableStringBuilder stars = new SpannableStringBuilder();
			stars.append(numberString);
			// Simple bets keep numbers and stars on one line; multiple bets put the "+" on its own
			// line between them.
			stars.append(_isSimple ? " + " : "\n+\n");
			stars.append(starString);
			
			playedNumbers.setText(stars);

			h.betsContainer.addView(rowLayout);

			// Keep the entry with the highest prize to highlight its matches
			if(bestBet.getPrizeAmount() == null || bestBet.getPrizeAmount() != null && singleBet.getPrizeAmount() != null && singleBet.getPrizeAmount().doubleValue() > 0) {
				// The entry is replaced only when it has no prize amount, or when the candidate's
				// positive amount is larger. Example: best 0 and candidate 5 switches, best 5 and
				// candidate 3 does not. A candidate with a null amount never replaces a best that
				// has an amount.
				if(bestBet.getPrizeAmount() == null || bestBet.getPrizeAmount().compareTo(singleBet.getPrizeAmount()) < 0) {
					bestBet = singleBet;
				}
			}

			// Entries at odd positions (second, fourth, ...) get a white background; the others
			// keep the layout's default.
			if(rowCounter % 2 != 0) {
				rowLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			rowCounter++;
		}

		// Without a draw result a "draw not occurred" text replaces the winner description.
		if(_entity.getExtractionResult().hasExtractionResult()){
			h.betKeyDescription.setText(context.getString(R.string.bet_history_em_extracted_numbers_winner_description));
		} else {
			h.betKeyDescription.setText(applicationContext.getString(R.string.draft_not_occured));
		}

		// One slot is written per sorted drawn number; slots past the end of the list keep
		// whatever text they already had.
		for (int i = 0; i < extractionNumbers.size(); i++) {
			String number = extractionNumbers.get(i);
			h.betKeyExtractionNumbers[i].setText(number);

			// A slot is highlighted only when the wager won and the best entry's matched numbers
			// include that drawn number.
			if(hasPrize() && bestBet.getNumbersMatched().contains(number)){
				h.betKeyExtractionNumberContainers[i].setSelected(bestBet.getNumbersMatched().contains(number));
			} else {
				h.betKeyExtractionNumberContainers[i].setSelected(false);
			}
		}
		// Requires at least one drawn star; only the first one is shown.
		String star = starsNumbers.get(0);
		h.betKeyStar1.setText(star);
		if(hasPrize() && bestBet.getExtrasMatched().contains(star)){
			h.betStarContainer1.setSelected(bestBet.getExtrasMatched().contains(star));
		} else {
			h.betStarContainer1.setSelected(false);
		}
	}

	@Override
	public BetType getType() {
		return BetType.Annuity;
	}

	@Override
	public int getGameIcon() {
		return R.drawable.logo_annuity_vertical_smart;
	}

	@Override
	public String getWeekDay() {
		return "";
	}

	@Override
	protected boolean isToShowButtons() {
		return true;
	}
	
	@Override
	protected int getTextColor() {
		return R.color.annuity_text;
	}
	
	@Override
	public boolean isSomActive() {
		return false;
	}
	
	@Override
	public boolean showJokerIcon() {
		return _entity.getJoker() != null;
	}
	
	@Override
	public Date getBetDate() {
		return _entity.getBetEffectiveDate();
	}

	/**
	 * Builds one prize-order button labelled with the order and the ordinal sign. The first button
	 * built after the selection is cleared is preselected and fills the prize details. A click
	 * restyles the old and new buttons (style 2 selected, 1 not) and refills the details.
	 */
	private View getChildNumberView(LayoutInflater inflater, final String idx){
		View child = inflater.inflate(R.layout.number_prize_view, null);

		final CustomTextView number = (CustomTextView) child.findViewById(R.id.prize_view_number);
		number.setBackgroundResource(R.drawable.circular_annuity_selector);
		number.setTextColor(inflater.getContext().getResources().getColorStateList(R.color.purple_white_color_inverse_selector_annuity));
		number.setText(idx + "" + ORDER_CHARACTER);

		if(_currentPrizeSelected == null || _currentPrizeSelected == child){
			AnnuityPrizeData prize = getPrizeData(idx);
			if(prize != null) {
				populatePrize(prize);			
			}
			_currentPrizeSelected = child;
			number.setStyle(2);	
			number.setSelected(true);
		}

		child.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clicking the button that is already selected does nothing.
				if(view == _currentPrizeSelected){
					return;
				}

				CustomTextView selectedOrderPrize = (CustomTextView) view.findViewById(R.id.prize_view_number);
				selectedOrderPrize.setSelected(true);
				selectedOrderPrize.setStyle(2);

				if(_currentPrizeSelected != null) {
					CustomTextView oldSelectedOrderPrize = (CustomTextView) _currentPrizeSelected.findViewById(R.id.prize_view_number);
					oldSelectedOrderPrize.setSelected(false);
					oldSelectedOrderPrize.setStyle(1);
				}

				AnnuityPrizeData prizeData = getPrizeData(idx);
				_currentPrizeSelected = view;
				if(prizeData != null){
					populatePrize(prizeData);
				}
			}
		});

		return child;
	}

	/**
	 * Writes the prize's quantity, matches, per-prize value and total into the holder last bound
	 * by doGetGameView.
	 */
	private void populatePrize(AnnuityPrizeData prizeData){
		h.quantityValue.setText(String.valueOf(prizeData.getQuantity()));
		h.matchesValue.setText(prizeData.getDigits());
		h.amountValue.setText(AmountFormatter.format(prizeData.getValuePerPrize()));
		h.totalWinningsValue.setText(AmountFormatter.format(prizeData.getValue()));
	}

	/**
	 * Returns the first prize whose order is idx, or null when none is found; both callers then
	 * leave the detail fields as they were.
	 */
	private AnnuityPrizeData getPrizeData(String idx) {
		for(AnnuityPrizeData prizeData : _entity.getPrizes()) {
			if(prizeData.getPrizeOrder() == idx)
				return prizeData;
		}

		return null;
	}

	/**
	 * Empties both containers and hides the headers and the extraction container; somContainer is
	 * only emptied and keeps its visibility.
	 */
	private void fillExtractedCodes(Context context, InternalViewHolder h, LayoutInflater inflater){
		h.somExtractionContainer.removeAllViews();
		h.somContainer.removeAllViews();

		h.somHeader.setVisibility(View.GONE);
		h.somExtractionHeader.setVisibility(View.GONE);
		h.somExtractionContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Starts with a new helper, then requests dashboard info through the screen. On success with a
	 * positive price, the price is set before getAnnuityGameData, because the helper's price
	 * depends on it. A missing contest or a zero price shows an error alert instead.
	 */
	private void executeSaveFavoriteWithRequest() {
		_betHelper = new AnnuityBetHelper();

		WebRequest getDashboardInfo = WebRequestsContainer.getInstance().getDashboardRequests().getDashboardInfo(_screen, new SCWebRequest("PastAnnuityBet",
				Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal()), new RequestManager.RequestListener<GetDashboardInfoResponseData>() {

					@Override
					public void onRequestSuccess(GetDashboardInfoResponseData responseData) {
						AnnuityContestData annuityContestData = responseData.getAnnuityContestData();
						if(annuityContestData != null && annuityContestData.getGamePrice() > 0){
							_betHelper.setGamePrice(annuityContestData.getGamePrice());		
							
							AddFavoriteAnnuityDialogFragment.newInstance(getAnnuityGameData()).show(_screen.getSupportFragmentManager(), "favoriteDialog");
						}else{
							_screen.showAlertDialog(null, _screen.getString(R.string.error_loading_price_from_dashboard), 0);
						}
					}
		});
		_screen.addRequest(getDashboardInfo, Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal());
	}

	/**
	 * Same request flow as the favourite action, but the result goes to the confirmation fragment.
	 * The multiple flag and bet count are derived again on the helper, and the price is recomputed
	 * from the first entry's counts.
	 */
	private void executeBetNowWithRequest() {
		_betHelper = new AnnuityBetHelper();

		WebRequest getDashboardInfo = WebRequestsContainer.getInstance().getDashboardRequests().getDashboardInfo(_screen, new SCWebRequest("PastAnnuityBet",
				Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal()), new RequestManager.RequestListener<GetDashboardInfoResponseData>() {

					@Override
					public void onRequestSuccess(GetDashboardInfoResponseData responseData) {
						AnnuityContestData annuityContestData = responseData.getAnnuityContestData();
						if(annuityContestData != null && annuityContestData.getGamePrice() > 0){
							_betHelper.setGamePrice(annuityContestData.getGamePrice());

							AnnuityGameData annuityGameData = getAnnuityGameData();

							boolean isMultipleBet = SantaCasaUtils.isAnnuityMultipleBet(annuityGameData.getEntries());
							_betHelper.setMultipleBet(isMultipleBet);
							_betHelper.setSimpleBet(!isMultipleBet);
							
							List<AnnuityGameData.AnnuityEntry> normalizedEntries = annuityGameData.getEntries();
							
							annuityGameData.setIsMultipleBet(isMultipleBet);
							if(isMultipleBet){
								annuityGameData.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsAnnuity(annuityGameData.getEntries()));
								_betHelper.setNumberMultipleBets(SantaCasaUtils.getNumberOfBetsAnnuity(annuityGameData.getEntries()));
							}else{
								annuityGameData.setNumberOfSimpleBets(SantaCasaUtils.getNumberOfBetsAnnuity(annuityGameData.getEntries()));
								_betHelper.setNumberSimpleBets(SantaCasaUtils.getNumberOfBetsAnnuity(annuityGameData.getEntries()));
							}

							annuityGameData.setDate(-1);
							// Example: a first entry with 6 numbers and 1 star gives
							// calculatePricePastBet(6, 1), replacing the price set inside
							// getAnnuityGameData.
							annuityGameData.setPrice(BigDecimal.valueOf(_betHelper.calculatePricePastBet(normalizedEntries.get(0).getNumbers().size(), normalizedEntries.get(0).getStars().size())));

							_screen.addFragment(AnnuityConfirmationFragment.newInstance(annuityGameData, true, 0));
						}else{
							_screen.showAlertDialog(null, _screen.getString(R.string.error_loading_price_from_dashboard), 0);
						}
					}
		});
		_screen.addRequest(getDashboardInfo, Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal());
	}

	/**
	 * False only when there is exactly one prize and its order is "CM"; true otherwise, including
	 * for an empty list. The prize list must be non-null.
	 */
	public boolean hasEmPrize(){
		if(_entity.getPrizes().size() == 1){
			for(AnnuityPrizeData prize : _entity.getPrizes()){
				if(prize.getPrizeOrder().equals("CM")){
					return false;
				}
			}
		}

		return true;
	}
}
