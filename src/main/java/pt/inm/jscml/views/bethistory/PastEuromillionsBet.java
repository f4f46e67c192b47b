/*
 * Adapts one past Euromillions wager from the history response into a bet-history row, supplying
 * its title, status, prices, prizes and an expanded game view. doGetGameView fills the view holder
 * from the wager: the played entries with the drawn numbers and stars, a tappable list of prize
 * orders that drives a detail panel, and the Som code section. The _isSimple flag is only set by
 * getTitle and is read by fillExtractedNumbers, so getTitle must run before the view is filled.
 * The favourite and bet-now buttons both rebuild an EuromillionsGameData from the wager's entries,
 * and bet-now first fetches dashboard data to set the Som and Sm options.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.entities.EuromillionsGameData;
import pt.inm.jscml.entities.Sm;
import pt.inm.jscml.entities.Som;
import pt.inm.jscml.helpers.EuromillionsBetHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.euromillions.EuromillionsContestData;
import pt.inm.jscml.http.entities.response.dashboard.GetDashboardInfoResponseData;
import pt.inm.jscml.http.entities.response.history.EuromillionsHistoryBetData;
import pt.inm.jscml.http.entities.response.history.EuromillionsHistoryBetEntryData;
import pt.inm.jscml.http.entities.response.history.EuromillionsHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.EuromillionsPrizeData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.dialogs.favorites.AddFavoriteEuromillionsDialogFragment;
import pt.inm.jscml.screens.fragments.gamesandbets.EuromillionsConfirmationFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.BetHistoryJokerView;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class PastEuromillionsBet extends PastGameBet {
	/**
	 * Ordinal indicator appended to a numeric prize order, so order "1" is shown as "1º".
	 */
	private final static char ORDER_CHARACTER = '\u00ba';
	/**
	 * History data for the wager; every getter and view-filling step reads from it.
	 */
	private EuromillionsHistoryWagerData _entity;
	/**
	 * Prize-order child view currently shown as selected; the detail panel shows its prize, and
	 * null means the next child built becomes the selected one.
	 */
	private View _currentPrizeSelected;
	/**
	 * Holder of the most recently bound view; populatePrize writes through this field, so prize
	 * clicks update the holder of the latest bind.
	 */
	private InternalViewHolder viewHolder;
	/**
	 * True when the first entry has exactly 5 numbers and 2 stars; set only in getTitle and false
	 * until getTitle has run.
	 */
	private boolean _isSimple;

	public PastEuromillionsBet(EuromillionsHistoryWagerData entity) {
		_entity = entity;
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
		// Falls back to "n/a" when the wager carries no channel.
		String channel = "n/a";
		if (_entity.getChannel() != null) {
			channel = _entity.getChannel().toString();
		}

		return channel;
	}

	@Override
	public String getTitle() {
		EuromillionsHistoryBetData data = _entity.getBetData();
		String name = data.getName();
		// Requires at least one bet entry; an empty entry list throws here. Only the first entry
		// decides between simple and multiple.
		EuromillionsHistoryBetEntryData entriesFirstBet = data.getBetEntries().get(0);
		_isSimple = (entriesFirstBet.getNumbers().size() == 5 && entriesFirstBet.getStars().size() == 2);
		// An explicit bet name wins; otherwise the title is a plural count of rows for simple
		// bets, such as 3 entries giving the "3" form of numberOfBetsRow, or a fixed multiple-bet
		// title.
		if (name != null) {
			return name;
		} else {
			Context applicationContext = SCApplication.getInstance();
			if (_isSimple) {
				int betSimpleCounter = data.getBetEntries().size();
				return applicationContext.getResources()
										 .getQuantityString(R.plurals.numberOfBetsRow, betSimpleCounter, betSimpleCounter);
			} else {
				return applicationContext.getString(R.string.multiple_bet_title);
			}
		}
	}

	@Override
	public boolean hasPrize() {
		// Any positive prize amount counts, however small.
		return _entity.getBetPrizeAmount().doubleValue() > 0;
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
				EuromillionsGameData gameData = getEuromillionsGameData();
				AddFavoriteEuromillionsDialogFragment addFavoriteDialog = AddFavoriteEuromillionsDialogFragment
						.newInstance(gameData);
				addFavoriteDialog.show(_screen.getSupportFragmentManager(), "favoriteDialog");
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
	protected String getPaymentDate() {
		return _entity.getPaymentStatusDescription();
	}

	@Override
	protected String getPaymentLabel() {
		return _entity.getPaymentStatusLabel();
	}

	@Override
	protected BigDecimal getPrizeValue() {
		// Returns zero when the wager has no prize list, even if a prize amount is present.
		if (_entity.getPrizes() != null) {
			return _entity.getBetPrizeAmount();
		} else {
			return new BigDecimal(0);
		}
	}

	@Override
	protected int getNumberOfPrizes() {
		// Assumes the prize list is present; a null list throws here.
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
	public View doGetGameView(LayoutInflater inflater, View previousBetEntryView, ViewGroup parent) {

		// A fresh row is inflated and tagged with its holder; a recycled row reuses the holder
		// kept in its tag, so lookups run once per inflated view.
		if (previousBetEntryView == null) {
			previousBetEntryView = inflater.inflate(R.layout.row_bet_history_expanded_euromillions, parent, false);
			viewHolder = new InternalViewHolder(previousBetEntryView);
			previousBetEntryView.setTag(viewHolder);
		} else {
			viewHolder = (InternalViewHolder) previousBetEntryView.getTag();
		}

		Context context = inflater.getContext();
		fillExtractedNumbers(context, viewHolder, inflater);

		if (hasPrize()) {
			// Clearing the selection before rebuilding makes the first prize child become the
			// selected one and fill the detail panel.
			_currentPrizeSelected = null;
			viewHolder.prizesListLayout.removeAllViews();
			for (final EuromillionsPrizeData prize : _entity.getPrizes()) {
				viewHolder.prizesListLayout
						.addView(getChildNumberView(inflater, prize.getPrizeOrder()));
			}
		}

		fillExtractedCodes(context, viewHolder, inflater);

		return previousBetEntryView;
	}

	/**
	 * Converts the history entries into the game-data form used by the favourite dialog and the
	 * confirmation screen, replaying each number and star into an EuromillionsBetHelper so it can
	 * compute the price.
	 */
	private EuromillionsGameData getEuromillionsGameData() {

		EuromillionsBetHelper betHelper = new EuromillionsBetHelper();
		EuromillionsGameData gameData = new EuromillionsGameData();

		ArrayList<EuromillionsGameData.EuromillionsEntry> betEntries = new ArrayList<EuromillionsGameData.EuromillionsEntry>();
		for (EuromillionsHistoryBetEntryData element : _entity.getBetData().getBetEntries()) {
			EuromillionsGameData.EuromillionsEntry entry = new EuromillionsGameData.EuromillionsEntry(element.getNumbers(), element.getStars());
			betEntries.add(entry);
		}
		gameData.setEntries(betEntries);
		// The multiple-bet decision comes from SantaCasaUtils over all entries, not from the
		// _isSimple flag.
		boolean isMultipleBet = SantaCasaUtils.isEuromillionsMultipleBet(gameData.getEntries());
		gameData.setIsMultipleBet(isMultipleBet);

		if (isMultipleBet) {
			gameData.setNumberOfMultipleBets(SantaCasaUtils.getNumberOfBetsEuromillions(gameData.getEntries()));
			betHelper.setMultipleBet(true);
			betHelper.setNumberMultipleBets(gameData.getNumberOfMultipleBets());
			EuromillionsGameData.EuromillionsEntry betEntry = gameData.getEntries().get(0);
			// A multiple bet is replayed from the first entry only, into matrix 0.
			betHelper.setCurrentMatrix(0);
			for (String numberString : betEntry.getNumbers()) {
				// Played values are one-based strings and the helper takes zero-based indexes, so
				// number "7" becomes click index 6.
				betHelper.handleClickNumber(Integer.parseInt(numberString) - 1);
			}
			for (String starString : betEntry.getStars()) {
				betHelper.handleClickStar(Integer.parseInt(starString) - 1);
			}
		} else {
			gameData.setNumberOfSimpleBets(SantaCasaUtils.getNumberOfBetsEuromillions(gameData.getEntries()));
			betHelper.setSimpleBet(true);
			betHelper.setNumberSimpleBets(gameData.getNumberOfSimpleBets());
			int index = 0;
			// Each simple entry goes into its own matrix, the index rising with the entry's
			// position: entry 0 into matrix 0, entry 1 into matrix 1, and so on.
			for (EuromillionsGameData.EuromillionsEntry betEntry : gameData.getEntries()) {
				betHelper.setCurrentMatrix(index);
				for (String numberString : betEntry.getNumbers()) {
					betHelper.handleClickNumber(Integer.parseInt(numberString) - 1);
				}
				for (String starString : betEntry.getStars()) {
					betHelper.handleClickStar(Integer.parseInt(starString) - 1);
				}
				index++;
			}
		}

		gameData.setRaffleDay(-1);
		gameData.setDate(-1);
		// Converting through Float.toString keeps the short decimal form, so a float price of 2.5
		// becomes BigDecimal 2.5 rather than a long binary expansion.
		gameData.setPrice(new BigDecimal(Float.toString(betHelper.calculatePrice())));

		Som som = new Som();
		// Som is marked active only when the past wager carried Som data.
		if (_entity.getSomData() != null) {
			som.setCurrentActive(true);
		} else {
			som.setCurrentActive(false);
		}
		gameData.setSom(som);

		return gameData;
	}

	/**
	 * Rebuilds the played-entries list, picks the best-prized entry, and fills the five drawn
	 * numbers and two stars, highlighting those the best entry matched.
	 */
	private void fillExtractedNumbers(Context context, InternalViewHolder internalViewHolder, LayoutInflater inflater) {
		internalViewHolder.betsContainer.removeAllViews();

		// Starts as the first entry and is replaced in the loop by the entry with the highest
		// positive prize amount.
		EuromillionsHistoryBetEntryData betBestCounterEntries = _entity.getBetData().getBetEntries().get(0);
		List<String> numbersExtracted = _entity.getExtractionResult().getNumbersSorted();
		List<String> starsExtracted = _entity.getExtractionResult().getStarsSorted();

		Context applicationContext = SCApplication.getInstance();
		int betSimpleCounter = _entity.getBetData().getBetEntries().size();
		// Three descriptions: a single simple entry, several simple entries (both with the plural
		// row count), or a multiple bet.
		if (_isSimple) {
			if (_entity.getBetData().getBetEntries().size() == 1) {
				internalViewHolder.betPlayedDescription.setText(context.getString(R.string.simple_bets_label,
						applicationContext.getResources()
								.getQuantityString(R.plurals.numberOfBetsRow, betSimpleCounter, betSimpleCounter)));
			} else {
				internalViewHolder.betPlayedDescription.setText(context.getString(R.string.multiple_simple_bets_label,
						applicationContext.getResources()
								.getQuantityString(R.plurals.numberOfBetsRow, betSimpleCounter, betSimpleCounter)));
			}
		} else {
			internalViewHolder.betPlayedDescription.setText(context.getString(R.string.multiple_bet_label));
		}
		boolean isEmbeddedLine = false;
		for (EuromillionsHistoryBetEntryData betEntry : _entity.getBetData().getBetEntries()) {
			SpannableStringBuilder spanNumbers = null, spanStars = null;
			LinearLayout betLayout = (LinearLayout) inflater.inflate(R.layout.bet_history_em_bet_row,
					internalViewHolder.betsContainer, false);

			CustomTextView betRow = (CustomTextView) betLayout.findViewById(R.id.bet_history_em_played_numbers);
			// Each row passes the entry's numbers and stars together with the drawn ones to
			// buildBoldSpannable.
			spanNumbers = buildBoldSpannable("", betEntry.getNumbers(), numbersExtracted);
			spanStars = buildBoldSpannable("", betEntry.getStars(), starsExtracted);
			SpannableStringBuilder span = new SpannableStringBuilder();
			span.append(spanNumbers);
			// Simple bets show numbers and stars on one line; multiple bets put the plus sign on
			// its own line between them.
			span.append(_isSimple ? " + " : "\n+\n");
			span.append(spanStars);

			betRow.setText(span);

			internalViewHolder.betsContainer.addView(betLayout);

			// Any entry replaces a best with no prize amount; otherwise an entry replaces it only
			// with a larger positive amount. For amounts null, 5, 12 the best goes entry 0, then
			// entry 1, then entry 2.
			if (betBestCounterEntries.getPrizeAmount() == null ||
					(betBestCounterEntries.getPrizeAmount() != null &&
							betEntry.getPrizeAmount() != null &&
							betEntry.getPrizeAmount().doubleValue() > 0.0 &&
							betBestCounterEntries.getPrizeAmount().compareTo(betEntry.getPrizeAmount()) < 0
					)) {
				betBestCounterEntries = betEntry;
			}

			// The flag starts false, so rows alternate: first row default background, second
			// white, third default, and so on.
			if (isEmbeddedLine) {
				betLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			isEmbeddedLine = !isEmbeddedLine;
		}

		internalViewHolder.betKeyDescription
				.setText(_entity.getExtractionResult().hasExtractionResult() ?
						context.getString(R.string.bet_history_em_extracted_numbers_winner_description) :
						applicationContext.getString(R.string.draft_not_occured));

		// The holder has slots for five numbers, so more than five drawn numbers would index past
		// the arrays.
		for (int i = 0; i < numbersExtracted.size(); i++) {
			String numberExtracted = numbersExtracted.get(i);
			internalViewHolder.betKeyExtractionNumbers[i].setText(numberExtracted);
			// Highlights appear only when the wager won and its prizes are not just a single "CM"
			// prize; otherwise every slot is cleared, which also resets recycled views.
			if (hasPrize() && hasEmPrize()) {
				internalViewHolder.betKeyExtractionNumberContainers[i]
						.setSelected(betBestCounterEntries.getNumbersMatched().contains(numberExtracted));
			} else {
				internalViewHolder.betKeyExtractionNumberContainers[i].setSelected(false);
			}
		}

		// Assumes exactly two drawn stars are available; fewer throws here.
		String starExtracted = starsExtracted.get(0);
		internalViewHolder.betKeyStar1.setText(starExtracted);
		if (hasPrize() && hasEmPrize()) {
			internalViewHolder.betStarContainer1.setSelected(betBestCounterEntries.getStarsMatched().contains(starExtracted));
		} else {
			internalViewHolder.betStarContainer1.setSelected(false);
		}

		starExtracted = starsExtracted.get(1);
		internalViewHolder.betKeyStar2.setText(starExtracted);
		if (hasPrize() && hasEmPrize()) {
			internalViewHolder.betStarContainer2.setSelected(betBestCounterEntries.getStarsMatched().contains(starExtracted));
		} else {
			internalViewHolder.betStarContainer2.setSelected(false);
		}
	}

	@Override
	public BetType getType() {
		return BetType.Euromillions;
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
	 * Builds one prize-order chip showing "CM" as is or the order with the ordinal sign, and wires
	 * it to select itself and show that prize's details.
	 */
	private View getChildNumberView(LayoutInflater inflater, final String idx) {
		// Inflated without a parent, so layout params come from the container it is later added
		// to.
		final View newChild = inflater.inflate(R.layout.number_prize_view, null);
		CustomTextView numberView = ((CustomTextView) newChild.findViewById(R.id.prize_view_number));
		numberView.setBackgroundResource(R.drawable.circular_euromillions_selector);
		numberView
				.setTextColor(inflater.getContext()
									 .getResources()
									 .getColorStateList(R.color.blue_white_euromillions_text_selector));

		if (idx.equals("CM")) {
			numberView.setText("CM");
		} else {
			numberView.setText(idx + ORDER_CHARACTER);
		}
		// Updating info right panel.

		if (_currentPrizeSelected == null || _currentPrizeSelected == newChild) {
			EuromillionsPrizeData prizeData = getPrizeData(idx);
			if (prizeData != null) {
				populatePrize(prizeData);
			}
			_currentPrizeSelected = newChild;
			numberView.setStyle(2);
			numberView.setSelected(true);
		}

		newChild.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping the chip already selected does nothing.
				if (view == _currentPrizeSelected)
					return;

				final CustomTextView newNumberView = (CustomTextView) view.findViewById(R.id.prize_view_number);
				newNumberView.setSelected(true);
				newNumberView.setStyle(2);

				// The previous chip is reverted to style 1 and unselected before the new chip's
				// prize is shown.
				if (_currentPrizeSelected != null) {
					CustomTextView curNumberView = (CustomTextView) _currentPrizeSelected
							.findViewById(R.id.prize_view_number);
					curNumberView.setSelected(false);
					curNumberView.setStyle(1);
				}

				EuromillionsPrizeData prizeData = getPrizeData(idx);

				_currentPrizeSelected = view;
				if (prizeData != null) {
					populatePrize(prizeData);
				}
			}
		});

		return newChild;
	}

	/**
	 * Writes the chosen prize's winner quantity, matched digits, value per prize and total value
	 * into the detail panel of the holder in viewHolder.
	 */
	private void populatePrize(EuromillionsPrizeData prizeData) {
		viewHolder.quantityValue.setText(String.valueOf(prizeData.getQuantity()));
		viewHolder.matchesValue.setText(prizeData.getDigits());
		viewHolder.amountValue.setText(AmountFormatter.format(prizeData.getValuePerPrize()));
		viewHolder.totalWinningsValue.setText(AmountFormatter.format(prizeData.getValue()));
	}

	/**
	 * Scans the prizes in order and returns the first whose order is the same string as
	 * prizeOrder, or null; callers then leave the panel unchanged.
	 */
	private EuromillionsPrizeData getPrizeData(String prizeOrder) {
		EuromillionsPrizeData ret = null;
		for (EuromillionsPrizeData prizeData : _entity.getPrizes()) {
			if (prizeData.getPrizeOrder() == prizeOrder) {
				ret = prizeData;
				break;
			}
		}

		return ret;
	}

	/**
	 * Shows the Som section: drawn codes the wager matched when a draw happened, a no-draw header
	 * otherwise, and the wager's own codes; without Som data the section is emptied and hidden.
	 */
	private void fillExtractedCodes(Context context, InternalViewHolder internalViewHolder,
			LayoutInflater inflater) {

		if (_entity.getSomData() != null) {
			Resources res = context.getResources();
			// Draft happened
			if (_entity.getSomData().getExtractionResult() != null) {
				internalViewHolder.somExtractionHeader.setVisibility(View.VISIBLE);
				internalViewHolder.somExtractionHeader
						.setText(res.getString(R.string.som_extraction_header));

				internalViewHolder.somExtractionContainer.setVisibility(View.VISIBLE);

				internalViewHolder.somExtractionContainer.removeAllViews();

				// Matched codes appear in bold, comma-separated when there are several, in a row
				// above the results text.
				if (!_entity.getSomData().getCodesMatched().isEmpty()) {
					String codes = null;
					if (_entity.getSomData().getCodesMatched().size() > 1)
						codes = TextUtils.join(", ", _entity.getSomData().getCodesMatched());
					else
						codes = _entity.getSomData().getCodesMatched().get(0);

					LinearLayout betLayout = (LinearLayout) inflater.inflate(R.layout.bet_history_em_bet_row,
							internalViewHolder.somExtractionContainer, false);

					CustomTextView betRow = (CustomTextView) betLayout.findViewById(R.id.bet_history_em_played_numbers);
					betRow.setText(codes);
					betRow.setTypeface(null, Typeface.BOLD);

					internalViewHolder.somExtractionContainer.addView(betLayout);
				}

				// The results note is added whenever a draw happened, even when no code matched.
				LinearLayout betLayout = (LinearLayout) inflater.inflate(R.layout.bet_history_em_bet_row,
						internalViewHolder.somExtractionContainer, false);
				CustomTextView betRow = (CustomTextView) betLayout.findViewById(R.id.bet_history_em_played_numbers);
				betRow.setText(res.getString(R.string.som_sm_extraction_keys_results));
				betRow.setTypeface(null, Typeface.NORMAL);
				betRow.setTextSize(14);

				internalViewHolder.somExtractionContainer.addView(betLayout);

			} else {
				internalViewHolder.somExtractionContainer.removeAllViews();

				internalViewHolder.somExtractionHeader.setText(res.getString(R.string.som_no_draft));
				internalViewHolder.somExtractionHeader.setVisibility(View.VISIBLE);
			}

			internalViewHolder.somContainer.removeAllViews();

			internalViewHolder.somHeader.setText(String.format(res
					.getString(R.string.label_som_codes_checkout), _entity.getSomData().getTotalCodes()));
			internalViewHolder.somHeader.setVisibility(View.VISIBLE);

			LinearLayout betLayout = (LinearLayout) inflater.inflate(R.layout.bet_history_em_bet_row,
					internalViewHolder.somContainer, false);
			CustomTextView betRow = (CustomTextView) betLayout.findViewById(R.id.bet_history_em_played_numbers);

			// Requires at least one Som code; an empty list throws at get(0).
			String codes = null;
			if (_entity.getSomData().getCodes().size() > 1)
				codes = TextUtils.join(", ", _entity.getSomData().getCodes());
			else
				codes = _entity.getSomData().getCodes().get(0);

			betRow.setText(codes);
			betRow.setTextColor(context.getResources().getColor(R.color.euromillions_text));

			internalViewHolder.somContainer.addView(betLayout);
			internalViewHolder.somContainer.setVisibility(View.VISIBLE);
		} else {
			internalViewHolder.somExtractionContainer.removeAllViews();
			internalViewHolder.somContainer.removeAllViews();

			internalViewHolder.somHeader.setVisibility(View.GONE);
			internalViewHolder.somExtractionHeader.setVisibility(View.GONE);
			internalViewHolder.somExtractionContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches dashboard info so the repeat bet uses the current contest's Som settings, then opens
	 * the confirmation screen with the wager's rebuilt game data.
	 */
	private void executeBetNowWithRequest() {
		WebRequest betNowRequest = WebRequestsContainer
				.getInstance()
				.getDashboardRequests()
				.getDashboardInfo(
						_screen,
						new SCWebRequest("PastEuromillionsBet",
								Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal()),
						new RequestManager.RequestListener<GetDashboardInfoResponseData>() {
							@Override
							public void onRequestSuccess(GetDashboardInfoResponseData result) {
								EuromillionsContestData euromillionsContestData = result.getEuroMillionsContestData();
								result.getSmContestData();

								// The game data is rebuilt from the stored wager, replacing the
								// Som set by getEuromillionsGameData with one taken from the
								// contest data.
								EuromillionsGameData equilimoillionGameData = getEuromillionsGameData();
								Som som = new Som();
								som.setCurrentActive(euromillionsContestData.isSom());
								som.setNextActive(euromillionsContestData.isNextSom());

								som.setTotalCodes(SantaCasaUtils.getSomSmCounter(equilimoillionGameData.getEntries()));

								Sm sm = new Sm();
								// Sm is always marked active for the current and next draw, with
								// the same code count as Som.
								sm.setCurrentActive(true);
								sm.setNextActive(true);
								sm.setTotalCodes(SantaCasaUtils.getSomSmCounter(equilimoillionGameData.getEntries()));

								equilimoillionGameData.setSom(som);
								equilimoillionGameData.setSm(sm);
								_screen.addFragment(EuromillionsConfirmationFragment.newInstance(
										equilimoillionGameData, true, 0));
							}
						});
		// Registers the request with the screen under the dashboard-info request id.
		_screen.addRequest(betNowRequest, Constants.RequestsEnum.GET_DASHBOARD_INFO.ordinal());
	}

	@Override
	public boolean isSomActive() {
		return _entity.getSomData() != null;
	}

	/**
	 * Returns false only when the wager has exactly one prize and its order is "CM"; an empty
	 * prize list or any other mix returns true.
	 */
	public boolean hasEmPrize() {
		boolean hasPrize = true;
		if (_entity.getPrizes().size() == 1) {
			for (EuromillionsPrizeData prizeData : _entity.getPrizes()) {
				if (prizeData.getPrizeOrder().equals("CM")) {
					hasPrize = false;
					break;
				}
			}
		}

		return hasPrize;
	}

	@Override
	public int getGameIcon() {
		return R.drawable.logo_euromilhoes_vertical_smart;
	}

	@Override
	protected int getTextColor() {
		return R.color.euromillions_text;
	}

	@Override
	public String getWeekDay() {
		return "";
	}

	@Override
	protected boolean isToShowButtons() {
		return true;
	}

	/**
	 * Caches the expanded row's child views so recycled rows skip repeated lookups.
	 */
	class InternalViewHolder extends BetHistoryViewHolder {

		/**
		 * Number of drawn-number slots; sizes both number arrays.
		 */
		public static final int TOTAL_NUMBERS = 5;
		final LinearLayout betsContainer;
		final CustomTextView betPlayedDescription;
		final FrameLayout betStarContainer1;
		final FrameLayout betStarContainer2;
		final CustomTextView betKeyStar1;
		final CustomTextView betKeyStar2;
		final CustomTextView betKeyDescription;
		final CustomTextView somExtractionHeader;
		final LinearLayout somExtractionContainer;
		final CustomTextView somHeader;
		final LinearLayout somContainer;
		/**
		 * Parallel arrays: index i holds the container and the text view of the i-th drawn number.
		 */
		final FrameLayout[] betKeyExtractionNumberContainers = new FrameLayout[TOTAL_NUMBERS];
		final CustomTextView[] betKeyExtractionNumbers = new CustomTextView[TOTAL_NUMBERS];
		final BetHistoryJokerView betJoker;

		public InternalViewHolder(View currentView) {
			super(currentView);
			betJoker = (BetHistoryJokerView) currentView.findViewById(R.id.bet_history_euromillions_joker_area);
			betKeyDescription = (CustomTextView) currentView.findViewById(R.id.key_description);

			betKeyExtractionNumberContainers[0] = (FrameLayout) currentView
					.findViewById(R.id.bet_history_em_number_1_container);
			betKeyExtractionNumberContainers[1] = (FrameLayout) currentView
					.findViewById(R.id.bet_history_em_number_2_container);
			betKeyExtractionNumberContainers[2] = (FrameLayout) currentView
					.findViewById(R.id.bet_history_em_number_3_container);
			betKeyExtractionNumberContainers[3] = (FrameLayout) currentView
					.findViewById(R.id.bet_history_em_number_4_container);
			betKeyExtractionNumberContainers[4] = (FrameLayout) currentView
					.findViewById(R.id.bet_history_em_number_5_container);
			// Each number text view is found inside its own container, since all five share one
			// id, and starts as "?" until the draw result is filled.
			for (int i = 0; i < betKeyExtractionNumberContainers.length; i++) {
				betKeyExtractionNumbers[i] = (CustomTextView) (betKeyExtractionNumberContainers[i])
						.findViewById(R.id.bet_history_euromillions_number_text_view);
				betKeyExtractionNumbers[i].setText("?");
			}

			betStarContainer1 = (FrameLayout) currentView
					.findViewById(R.id.bet_history_em_star_1_container);
			betStarContainer2 = (FrameLayout) currentView
					.findViewById(R.id.bet_history_em_star_2_container);

			// Both star text views share one id and are found within their own containers; they
			// also start as "?".
			betKeyStar1 = (CustomTextView) (betStarContainer1)
					.findViewById(R.id.bet_history_euromillions_star_text_view);
			betKeyStar2 = (CustomTextView) (betStarContainer2)
					.findViewById(R.id.bet_history_euromillions_star_text_view);

			betKeyStar1.setText("?");
			betKeyStar2.setText("?");

			betPlayedDescription = (CustomTextView) currentView
					.findViewById(R.id.bet_history_em_played_numbers_description);
			betsContainer = (LinearLayout) currentView.findViewById(R.id.bet_history_em_played_container);

			somExtractionHeader = (CustomTextView) currentView.findViewById(R.id.som_extraction_header);
			somExtractionContainer = (LinearLayout) currentView.findViewById(R.id.som_extraction_container);

			somHeader = (CustomTextView) currentView.findViewById(R.id.som_header);
			somContainer = (LinearLayout) currentView.findViewById(R.id.som_container);
		}
	}

}
