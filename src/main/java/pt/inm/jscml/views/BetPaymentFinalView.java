/*
 * Renders the final review card for a placed lottery bet by inflating a layout into this
 * RelativeLayout and filling it from one of five checkout types. Each setCheckoutValues overload
 * first calls setCardData or setSmCardData to write the wager code, description, dates and status
 * block. It then calls a per-game add method that recolours the labels, appends one row per bet or
 * code to _betContainer and writes the summed price. Anything an overload sets after those calls
 * replaces what they wrote. Views are resolved once in the constructors, and tapping the review
 * row shows or hides the bets list.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.parcelable.JokerCheckoutBetData;
import pt.inm.jscml.http.entities.response.annuity.AnnuityCheckoutBetEntryData;
import pt.inm.jscml.http.entities.response.annuity.AnnuityCheckoutData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsCheckoutBetEntryData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsCheckoutData;
import pt.inm.jscml.http.entities.response.euromillions.SmCheckoutBetData;
import pt.inm.jscml.http.entities.response.euromillions.SmCheckoutData;
import pt.inm.jscml.http.entities.response.euromillions.SomCheckoutBetData;
import pt.inm.jscml.http.entities.response.totoloto.TotolotoCheckoutBetEntryData;
import pt.inm.jscml.http.entities.response.totoloto.TotolotoCheckoutData;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.SantaCasaUtils;

public class BetPaymentFinalView extends RelativeLayout {

	private ImageView _ivGame, _betStateImg, _rowExpandArrow;
	private LinearLayout _lvBets, _reviewBet, _betContainer;
	private View _tvBetsTitleJoker, _separatorBottom, _separatorTop, _tvBetsTitleSom;
	private TextView _tvBetsType, _fullDate, _day, _date, _betValue, _betDescription;
	private TextView _channelLabel, _channel, _betPriceLabel, _betCodeLabel, _betCode, _betStateValue, _dateTitle;
	private TextView somHeader;
	private LinearLayout somContainer;
	private View _betStateView;
	/**
	 * Root returned by inflate; since inflate is given this as the parent, it is this view itself,
	 * with the layout attached as its child.
	 */
	private View view;
	/**
	 * Day and month on the first line and the year on a second line, so a single TextView shows
	 * the bet date stacked.
	 */
	private static String DATE_FORMAT = "dd/MM\nyyyy";
	private static String HOUR_FORMAT = "HH:mm";

	/**
	 * Row counts for a simple bet; a first bet entry with exactly these counts of numbers (and
	 * stars, where the game has them) is shown as a simple bet rather than a multiple one.
	 */
	private int EUROMILLIONS_NUMBERS_MIN = 5;
	private int EUROMILLIONS_STARS_MIN = 2;
	private int TOTOLOTO_NUMBERS_MIN = 5;
	private int ANNUITY_NUMBERS_MIN = 6;
	private int ANNUITY_STARS_MIN = 1;

	/**
	 * Both constructors run findViews before addListeners, because the click listener is attached
	 * to _reviewBet, which is still null until findViews has run.
	 */
	public BetPaymentFinalView(Context context) {
		super(context);
		this.findViews();
		addListeners();
	}
	public BetPaymentFinalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.findViews();
		addListeners();
	}

	/**
	 * Inflate the layout and find all the views we are interested in.
	 */
	private void findViews() {

		// Attaches bet_payment_review as a child of this layout; every findViewById below looks
		// inside that inflated tree.
		view = LayoutInflater.from(this.getContext()).inflate(R.layout.bet_payment_review, this);

		_tvBetsType = (TextView) view.findViewById(R.id.row_bet_history_title);
		_tvBetsTitleJoker = view.findViewById(R.id.row_bet_history_joker);
		_lvBets = (LinearLayout) view.findViewById(R.id.ll_bets);
		_channelLabel = (TextView) view.findViewById(R.id.bet_channel_label);
		_channel = (TextView) view.findViewById(R.id.bet_channel);

		_ivGame = (ImageView) view.findViewById(R.id.bet_history_game_icon);

		_fullDate = (TextView) view.findViewById(R.id.bet_date);
		_rowExpandArrow = (ImageView) view.findViewById(R.id.row_arrow_expand);
		// The expand arrow is always shown on this card; its selected state is what the click
		// listener below changes.
		_rowExpandArrow.setVisibility(View.VISIBLE);
		_reviewBet = (LinearLayout) view.findViewById(R.id.rl_review_bet);
		_betDescription = (TextView) view.findViewById(R.id.bet_history_em_played_numbers_description);
		_day = (TextView) view.findViewById(R.id.row_bet_history_date_week_day);
		_date = (TextView) view.findViewById(R.id.row_bet_history_date_low);
		_betCodeLabel = (TextView) view.findViewById(R.id.bet_code_label);
		_betCode = (TextView) view.findViewById(R.id.bet_code);
		_betStateValue = (TextView) view.findViewById(R.id.bet_state_value);
		_betStateView = view.findViewById(R.id.bet_state_view);
		_betStateImg = (ImageView) view.findViewById(R.id.bet_state_img);

		_betPriceLabel = (TextView) view.findViewById(R.id.euromillions_bet_price_label);
		_betValue = (TextView) view.findViewById(R.id.bet_price);

		_dateTitle = (TextView) view.findViewById(R.id.date_title);

		_betContainer = (LinearLayout) view.findViewById(R.id.bet_history_em_played_container);

		_separatorTop = view.findViewById(R.id.separator_top);
		_separatorBottom = view.findViewById(R.id.separator_bottom);

		somHeader = (TextView) view.findViewById(R.id.som_header);
		somContainer = (LinearLayout) view.findViewById(R.id.som_container);
		_tvBetsTitleSom = view.findViewById(R.id.row_bet_history_som);

	}

	private void addListeners() {

		_reviewBet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The list counts as selected when it is currently visible, so a click on an
				// expanded card collapses it.
				boolean isSelected = _lvBets.getVisibility() == View.VISIBLE ? true		: false;
				// Marks the arrow selected only when the list is about to become visible, so the
				// arrow follows the expanded state after each tap.
				_rowExpandArrow.setSelected(!isSelected);

				if (isSelected)	_lvBets.setVisibility(View.GONE);
				else _lvBets.setVisibility(View.VISIBLE);
			}
		});

	}

	public void setCheckoutValues(TotolotoCheckoutData checkoutData) {
		// getBetEntries must hold at least one entry, since get(0) below throws
		// IndexOutOfBoundsException on an empty list.
		List<TotolotoCheckoutBetEntryData> betEntries = checkoutData.getBetData().getBetEntries();

		// Only the first entry decides simple versus multiple: five numbers gives the plural
		// "played bets" text, any other count gives the fixed multiple-bet wording.
		setCardData(false, false, betEntries.get(0).getNumbers().size() == TOTOLOTO_NUMBERS_MIN ? true : false, betEntries.size(), checkoutData.getBetEffectiveDate(), checkoutData.getExtractionDate(), checkoutData.getBetStatus(),checkoutData.getWagerId(),checkoutData.getCompositeNumber(), checkoutData.getWeekDay());
		// Runs after setCardData, so the Totoloto colours set here replace the status text colour
		// that setCardData chose.
		addNumbersTotoloto(betEntries, checkoutData.getBetData().getLuckyNumber());
		if(checkoutData.getJoker() != null)
			_tvBetsTitleJoker.setVisibility(View.VISIBLE);
		_ivGame.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_totoloto_vertical_smart));

		// The server-provided name replaces the title setCardData derived from the entry count;
		// when the name is null that derived title stays.
		if(checkoutData.getBetData().getName() != null)
			_tvBetsType.setText(checkoutData.getBetData().getName());


		_separatorTop.setBackgroundColor(getResources().getColor(R.color.totoloto_text));
		_separatorBottom.setBackgroundColor(getResources().getColor(R.color.totoloto_text));
	}

	public void setCheckoutValues(AnnuityCheckoutData checkoutData) {
		List<AnnuityCheckoutBetEntryData> betEntries = checkoutData.getBetData().getBetEntries();

		// Backgrounds are set before the rows are added; annuity rows come from their own layout
		// and show this colour through unless a row is the white alternate.
		_lvBets.setBackgroundColor(getResources().getColor(R.color.annuity_suave_blue));
		_betContainer.setBackgroundColor(getResources().getColor(R.color.annuity_suave_blue));

		// Simple only when the first entry has exactly one star and six numbers; for example six
		// numbers and two stars counts as a multiple bet.
		boolean isSimpleBet = betEntries.get(0).getStars().size() == ANNUITY_STARS_MIN
				&& betEntries.get(0).getNumbers().size() == ANNUITY_NUMBERS_MIN;
		_ivGame.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_annuity_vertical_smart));
		setCardData(false, true, isSimpleBet ? true : false, betEntries.size(), checkoutData.getBetEffectiveDate(), checkoutData.getExtractionDate(), checkoutData.getBetStatus(), checkoutData.getWagerId(),checkoutData.getCompositeNumber(), checkoutData.getWeekDay());
		addNumbersAnnuity(betEntries);

		if(checkoutData.getBetData().getName() != null)
			_tvBetsType.setText(checkoutData.getBetData().getName());

		_separatorTop.setBackgroundColor(getResources().getColor(R.color.annuity_text));
		_separatorBottom.setBackgroundColor(getResources().getColor(R.color.annuity_text));
	}

	public void setCheckoutValues(EuromillionsCheckoutData checkoutData) {
		List<EuromillionsCheckoutBetEntryData> betEntries = checkoutData.getBetData().getBetEntries();

		// Simple only when the first entry has exactly five numbers and two stars; for example six
		// numbers with two stars makes it a multiple bet.
		boolean isSimpleBet = betEntries.get(0).getStars().size() == EUROMILLIONS_STARS_MIN
				&& betEntries.get(0).getNumbers().size() == EUROMILLIONS_NUMBERS_MIN;

		_ivGame.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_euromilhoes_vertical_smart));
		setCardData(true, false, isSimpleBet ? true : false, betEntries.size(), checkoutData.getBetEffectiveDate(), checkoutData.getExtractionDate(), checkoutData.getBetStatus(),checkoutData.getWagerId(),checkoutData.getCompositeNumber(), checkoutData.getWeekDay());
		addNumbersEuromillions(betEntries);
		if(checkoutData.getBetData().getName() != null)
			_tvBetsType.setText(checkoutData.getBetData().getName());

		// The extra code block is optional; without it the header and its container keep their
		// layout visibility.
		if(checkoutData.getSomData() != null)
			addSomCodes(checkoutData.getSomData());

		_separatorTop.setBackgroundColor(getResources().getColor(R.color.euromillions_text));
		_separatorBottom.setBackgroundColor(getResources().getColor(R.color.euromillions_text));
	}

	public void setCheckoutValues(JokerCheckoutBetData checkoutData) {

		BetStatus state = checkoutData.getBetStatus();
		// Uses the device's default locale and time zone, as do the formatters in setCardData.
		DateFormat fullDateFormat = new SimpleDateFormat("dd/MM/yyyy");

		// Passed as a one-line simple bet, and the week-day argument is the formatted draw date or
		// the fixed "Domingo", which setCardData shows when the status is Pending.
		setCardData(false, false, true, 1, checkoutData.getBetEffectiveDate(), checkoutData.getExtractionDate(), state, checkoutData.getWagerCode(),checkoutData.getCompositeNumber(), checkoutData.getExtractionDate() != null ? fullDateFormat.format(checkoutData.getExtractionDate()) : "Domingo");
		// Replaces the plural description that setCardData wrote for a single line.
		_betDescription.setText("Joker da Aposta");

		// Same placeholder setCardData uses when the draw number is null.
		String drawNumber = checkoutData.getCompositeNumber() != null ? checkoutData.getCompositeNumber() : "--/----";

		if(state == BetStatus.Submitted) {

			_betStateValue.setText(getContext().getString(R.string.submitted_label));
		}
		else if(state == BetStatus.Error) {

			_betStateView.setVisibility(View.VISIBLE);
			_betCode.setVisibility(View.GONE);
			_betStateValue.setTextColor(getResources().getColor(R.color.joker_light_orange_background));
			_betStateValue.setText(getContext().getString(R.string.error_label));
			_betStateImg.setImageResource(R.drawable.icon_alert_joker);

			_day.setText("--/--\n----");
			_date.setText("--:--");
			// Replaces the line setCardData built from the week-day argument with the draw number
			// and a fixed "Domingo".
			_fullDate.setText(drawNumber + " | Domingo");
		}
		else if(state == BetStatus.Pending) {

			_betStateView.setVisibility(View.VISIBLE);
			_betCode.setVisibility(View.GONE);
			_betStateValue.setTextColor(getResources().getColor(R.color.joker_light_orange_background));
			_betStateValue.setText(getContext().getString(R.string.pending_label));
			_betStateImg.setImageResource(R.drawable.icon_alert_joker);

			_fullDate.setText(drawNumber + " | Domingo");
		}

		// Must run before the price line below: addNumbersJoker writes a zero total to _betValue,
		// which the next line then replaces with the bet price.
		addNumbersJoker(checkoutData.getBetData().getNumber());
		_betValue.setText(AmountFormatter.format(checkoutData.getBetData().getBetPrice()));
		// Runs after addNumbersJoker, so a non-null name replaces the spaced numbers it put in the
		// title.
		if(checkoutData.getBetData().getName() != null)
			_tvBetsType.setText(checkoutData.getBetData().getName());


		_separatorTop.setBackgroundColor(getResources().getColor(R.color.joker_text));
		_separatorBottom.setBackgroundColor(getResources().getColor(R.color.joker_text));
	}

	public void setCheckoutValues(SmCheckoutData checkoutData) {

		BetStatus state = checkoutData.getBetStatus();

		// The code count is converted with Integer.valueOf and then formatted into the description
		// and title by setSmCardData.
		setSmCardData(Integer.valueOf(checkoutData.getBetData().getTotalCodes()), checkoutData.getBetEffectiveDate(),checkoutData.getExtractionDate(), state, checkoutData.getWagerCode(),checkoutData.getCompositeNumber(), checkoutData.getWeekDay());

		// Also sets the game icon; this overload does not set one itself.
		addSmCodes(checkoutData.getBetData());

		_separatorTop.setBackgroundColor(getResources().getColor(R.color.sm_text));
		_separatorBottom.setBackgroundColor(getResources().getColor(R.color.sm_text));
	}

	private void setCardData(boolean isEuromillions, boolean isAnnuity, boolean isSimpleBet, int numberOfLines, Date betEffectiveDate, Date extractionDate, BetStatus betStatus, String wagerCode, String drawNumber, String weekDay) {

		// An empty or null code hides the code view instead of showing blank text; the Error and
		// Pending branches below hide it regardless.
		if(wagerCode != null && !wagerCode.isEmpty())
			_betCode.setText(String.format(wagerCode));
		else 
			_betCode.setVisibility(View.GONE);
		if(isSimpleBet) {
			// getQuantityString picks the plural form for numberOfLines and also formats that
			// number into it, so three lines gives the "other" form with 3 in the text.
			String description = getResources().getQuantityString(R.plurals.checkoutPlayedBets, numberOfLines, numberOfLines);
			_betDescription.setText(description);
			String labelRes = getResources().getQuantityString(R.plurals.numberOfBetsRow, numberOfLines, numberOfLines);
			_tvBetsType.setText(labelRes);
		} else {
			_betDescription.setText("Chave Jogada [Aposta Múltipla]");
			_tvBetsType.setText("Aposta Múltipla");
		}

		// Replaced two lines below by the stacked date from sdfWeek.
		_day.setText(SantaCasaUtils.formatDayOfTheWeek(betEffectiveDate));

		SimpleDateFormat sdfWeek = new SimpleDateFormat(DATE_FORMAT);
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat sdfHours = new SimpleDateFormat(HOUR_FORMAT);

		_day.setText(sdfWeek.format(betEffectiveDate));
		_date.setText(sdfHours.format(betEffectiveDate));

		// drawNumber is reassigned so the Error branch below can reuse the placeholder.
		drawNumber = drawNumber != null ? drawNumber : "--/----";
		String extractionStr =  extractionDate != null ? fullDateFormat.format(extractionDate) : "";
		// A Pending bet shows the caller's week-day text in place of the draw date; for example
		// draw "--/----" with Pending and week day "Domingo" gives "--/---- | Domingo".
		extractionStr = betStatus == BetStatus.Pending ? weekDay : extractionStr;
		_fullDate.setText(drawNumber + " | " + extractionStr);

		// Submitted only changes the status text; the status block's visibility stays as the
		// layout defines it.
		if(betStatus == BetStatus.Submitted) {

			_betStateValue.setText(getContext().getString(R.string.submitted_label));
		}
		else if(betStatus == BetStatus.Error) {

			_betStateView.setVisibility(View.VISIBLE);
			_betCode.setVisibility(View.GONE);
			if(isEuromillions)
				_betStateValue.setTextColor(getResources().getColor(R.color.euromillions_text));
			else
				if(isAnnuity)
					_betStateValue.setTextColor(getResources().getColor(R.color.annuity_text));
				else
					_betStateValue.setTextColor(getResources().getColor(R.color.totoloto_text));
			_betStateValue.setText(getContext().getString(R.string.error_label));

			if(isEuromillions)
				_betStateImg.setImageResource(R.drawable.icon_alert_euromilhoes);
			else
				if(isAnnuity)
					_betStateImg.setImageResource(R.drawable.icon_alert_annuity);
				else
					_betStateImg.setImageResource(R.drawable.icon_alert_totoloto);

			_day.setText("--/--\n----");
			_date.setText("--:--");
			// Error uses the week-day text even when an extraction date exists, overriding the
			// line built above.
			_fullDate.setText(drawNumber + " | " + weekDay);
		}
		else if(betStatus == BetStatus.Pending) {

			_betStateView.setVisibility(View.VISIBLE);
			_betCode.setVisibility(View.GONE);
			if(isEuromillions)
				_betStateValue.setTextColor(getResources().getColor(R.color.euromillions_text));
			else
				if(isAnnuity)
					_betStateValue.setTextColor(getResources().getColor(R.color.annuity_text));
				else
					_betStateValue.setTextColor(getResources().getColor(R.color.totoloto_text));

			_betStateValue.setText(getContext().getString(R.string.pending_label));

			if(isEuromillions)
				_betStateImg.setImageResource(R.drawable.icon_alert_euromilhoes);
			else
				if(isAnnuity)
					_betStateImg.setImageResource(R.drawable.icon_alert_annuity);
				else
					_betStateImg.setImageResource(R.drawable.icon_alert_totoloto);
		}
	}

	/**
	 * Same flow as setCardData, but with one description built from the code count and the Sm
	 * colour and alert icon in the Error and Pending branches.
	 */
	private void setSmCardData(int codes, Date betEffectiveDate, Date extractionDate, BetStatus betStatus, String wagerCode, String drawNumber, String weekDay) {

		if(wagerCode != null && !wagerCode.isEmpty())
			_betCode.setText(String.format(wagerCode));
		else 
			_betCode.setVisibility(View.GONE);

		// label_sm_codes_checkout is treated as a format string with codes as its only argument;
		// the same text fills both the description and the title.
		String desc = String.format(getResources().getString(R.string.label_sm_codes_checkout), codes);
		_betDescription.setText(desc);
		_tvBetsType.setText(desc);

		// Replaced two lines below by the stacked date from sdfWeek.
		_day.setText(SantaCasaUtils.formatDayOfTheWeek(betEffectiveDate));

		SimpleDateFormat sdfWeek = new SimpleDateFormat(DATE_FORMAT);
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat sdfHours = new SimpleDateFormat(HOUR_FORMAT);

		_day.setText(sdfWeek.format(betEffectiveDate));
		_date.setText(sdfHours.format(betEffectiveDate));

		drawNumber = drawNumber != null ? drawNumber : "--/----";
		String extractionStr =  extractionDate != null ? fullDateFormat.format(extractionDate) : "";
		// Pending swaps the draw date for the week-day text, as in setCardData.
		extractionStr = betStatus == BetStatus.Pending ? weekDay : extractionStr;
		_fullDate.setText(drawNumber + " | " + extractionStr);

		if(betStatus == BetStatus.Submitted) {

			_betStateValue.setText(getContext().getString(R.string.submitted_label));
		}
		else if(betStatus == BetStatus.Error) {

			_betStateView.setVisibility(View.VISIBLE);
			_betCode.setVisibility(View.GONE);
			_betStateValue.setTextColor(getResources().getColor(R.color.sm_text));
			_betStateValue.setText(getContext().getString(R.string.error_label));

			_betStateImg.setImageResource(R.drawable.icon_alert_joker);

			// Error blanks the date and hour and shows the week-day text instead of the draw date.
			_day.setText("--/--\n----");
			_date.setText("--:--");
			_fullDate.setText(drawNumber + " | " + weekDay);
		}
		else if(betStatus == BetStatus.Pending) {

			_betStateView.setVisibility(View.VISIBLE);
			_betCode.setVisibility(View.GONE);
			_betStateValue.setTextColor(getResources().getColor(R.color.sm_text));

			_betStateValue.setText(getContext().getString(R.string.pending_label));

			_betStateImg.setImageResource(R.drawable.icon_alert_joker);
		}

	}

	/**
	 * Recolours the shared labels in the annuity text colour, adds one row per entry with numbers
	 * and stars, and writes the sum of the entry prices to _betValue.
	 */
	private void addNumbersAnnuity(List<AnnuityCheckoutBetEntryData> betEntries) {
		TextView tvBet;
		BigDecimal totalValue = new BigDecimal(0);

		int annuityColor = getResources().getColor(R.color.annuity_text);
		_fullDate.setTextColor(annuityColor);
		_day.setTextColor(annuityColor);
		_date.setTextColor(annuityColor);
		_betCode.setTextColor(annuityColor);
		_betStateValue.setTextColor(annuityColor);
		_dateTitle.setTextColor(annuityColor);
		_channelLabel.setTextColor(annuityColor);
		_channel.setTextColor(annuityColor);
		_betCodeLabel.setTextColor(annuityColor);
		_betDescription.setTextColor(annuityColor);
		_betPriceLabel.setTextColor(annuityColor);

		boolean isWhite = false;
		// Rows alternate background starting non-white: first plain, second white, third plain.
		for (AnnuityCheckoutBetEntryData bet : betEntries) {

			tvBet = createTextView(isWhite, false,false);

			String numbers = StringsHelper.toSpacedString(bet.getNumbers());
			String stars = StringsHelper.toSpacedString(bet.getStars());

			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(numbers);
			// Entries within simple size stay on one line as "numbers + stars"; a larger entry,
			// for example seven numbers with one star, puts the plus sign on its own line between
			// numbers and stars.
			if(bet.getNumbers().size() <=6 && bet.getStars().size() <= 1)
				sb.append(" + ");
			else
				sb.append("\n+\n");
			sb.append(stars);

			tvBet.setText(sb);
			_betContainer.addView(tvBet);

			isWhite = !isWhite;
			// BigDecimal sums exactly; a null bet price would throw here.
			totalValue = totalValue.add(bet.getBetPrice());
		}

		_betValue.setText(AmountFormatter.format(totalValue));
	}

	/**
	 * Same flow as addNumbersAnnuity but with the Euromillions colour, the row_bet_final row
	 * layout and a five-numbers, two-stars single-line limit.
	 */
	private void addNumbersEuromillions(List<EuromillionsCheckoutBetEntryData> betEntries) {
		TextView tvBet;
		BigDecimal totalValue = new BigDecimal(0);

		int euCor = getResources().getColor(R.color.euromillions_text);
		_fullDate.setTextColor(euCor);
		_day.setTextColor(euCor);
		_date.setTextColor(euCor);
		_betCode.setTextColor(euCor);
		_betStateValue.setTextColor(euCor);
		_dateTitle.setTextColor(euCor);
		_channelLabel.setTextColor(euCor);
		_channel.setTextColor(euCor);
		_betCodeLabel.setTextColor(euCor);
		_betDescription.setTextColor(euCor);
		_betPriceLabel.setTextColor(euCor);

		boolean isWhite = false;
		for (EuromillionsCheckoutBetEntryData bet : betEntries) {

			tvBet = createTextView(isWhite, false, true);

			String numbers = StringsHelper.toSpacedString(bet.getNumbers());
			String stars = StringsHelper.toSpacedString(bet.getStars());

			SpannableStringBuilder sb = new SpannableStringBuilder();
			sb.append(numbers);
			// For example five numbers with three stars exceeds the star limit, so the stars go on
			// their own line below a lone plus.
			if(bet.getNumbers().size() <=5 && bet.getStars().size() <= 2)
				sb.append(" + ");
			else
				sb.append("\n+\n");
			sb.append(stars);

			tvBet.setText(sb);
			_betContainer.addView(tvBet);

			isWhite = !isWhite;
			totalValue = totalValue.add(bet.getBetPrice());
		}

		_betValue.setText(AmountFormatter.format(totalValue));
	}

	/**
	 * Fills the extra code section under the Euromillions rows: a header built from the total code
	 * count, then a single row holding every code.
	 */
	private void addSomCodes(SomCheckoutBetData som) {
		int euCor = getResources().getColor(R.color.euromillions_text);

		// The format argument is the total from the data, not the size of the codes list shown
		// below.
		String label = String.format(getResources().getString(R.string.label_som_codes_checkout),som.getTotalCodes());

		somHeader.setText(label);

		somHeader.setTextColor(euCor);
		somHeader.setVisibility(View.VISIBLE);

		TextView tvBet = createTextView(false,false, true);
		// With an empty list the row is still added but keeps its empty layout text; two or more
		// codes are joined as "A, B".
		if(!som.getCodes().isEmpty()){
			String codes = som.getCodes().size() > 1 ? TextUtils.join(", ", som.getCodes()) : som.getCodes().get(0);
			tvBet.setText(codes);
			tvBet.setTextColor(euCor);
		}
		somContainer.addView(tvBet);
		somContainer.setVisibility(View.VISIBLE);

		_tvBetsTitleSom.setVisibility(View.VISIBLE);

	}

	/**
	 * Builds the single Sm row: colours the bets list and labels, shows every code in one row,
	 * writes the price and sets the game icon.
	 */
	private void addSmCodes(SmCheckoutBetData sm) {

		BigDecimal totalValue = new BigDecimal(0);

		int smColor = getResources().getColor(R.color.sm_light_background);
		_lvBets.setBackgroundColor(smColor);

		int smCorStrong = getResources().getColor(R.color.sm_strong_text_color);
		_fullDate.setTextColor(smCorStrong);
		_day.setTextColor(smCorStrong);
		_date.setTextColor(smCorStrong);
		_betCode.setTextColor(smCorStrong);
		_betStateValue.setTextColor(smCorStrong);
		_dateTitle.setTextColor(smCorStrong);
		_channelLabel.setTextColor(smCorStrong);
		_channel.setTextColor(smCorStrong);
		_betCodeLabel.setTextColor(smCorStrong);
		_betDescription.setTextColor(smCorStrong);
		// _betStateValue is coloured twice here; the second call leaves the same value.
		_betStateValue.setTextColor(smCorStrong);
		_betPriceLabel.setTextColor(smCorStrong);

		// Inflated with no parent, so the row joins the tree only through the addView below.
		TextView tvBet =  (TextView) LayoutInflater.from(getContext()).inflate(R.layout.row_bet_final_totoloto, null);
		tvBet.setTextColor(smCorStrong);
		tvBet.setBackgroundColor(smColor);

		if(!sm.getCodes().isEmpty()){
			String codes = sm.getCodes().size() > 1 ? TextUtils.join(", ", sm.getCodes()) : sm.getCodes().get(0);
			tvBet.setText(codes);
		}

		_betContainer.addView(tvBet);

		// Only one price for the whole code set, so the total is that price alone.
		totalValue = totalValue.add(sm.getBetPrice());
		_betValue.setText(AmountFormatter.format(totalValue));

		_ivGame.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_milhao_vertical_smart));

	}

	/**
	 * Adds one Totoloto row per entry, then a "+" row and a lucky-number row, and writes the
	 * summed price.
	 */
	private void addNumbersTotoloto(List<TotolotoCheckoutBetEntryData> betEntries, String luckyNumber) {
		TextView tvBet;
		BigDecimal totalValue = new BigDecimal(0);

		int totolotoCor = getResources().getColor(R.color.totoloto_text);
		_fullDate.setTextColor(totolotoCor);
		_day.setTextColor(totolotoCor);
		_date.setTextColor(totolotoCor);
		_betCode.setTextColor(totolotoCor);
		_betStateValue.setTextColor(totolotoCor);
		_dateTitle.setTextColor(totolotoCor);
		_channelLabel.setTextColor(totolotoCor);
		_channel.setTextColor(totolotoCor);
		_betCodeLabel.setTextColor(totolotoCor);
		_betDescription.setTextColor(totolotoCor);
		_betPriceLabel.setTextColor(totolotoCor);

		boolean isWhite = false;
		for (TotolotoCheckoutBetEntryData bet : betEntries) {

			// The Totoloto flag selects row_bet_final_totoloto regardless of the other flag.
			tvBet = createTextView(isWhite,true, false);

			totalValue = totalValue.add(bet.getBetPrice());

			String numbers = StringsHelper.toSpacedString(bet.getNumbers());

			SpannableStringBuilder sb = new SpannableStringBuilder(numbers);

			tvBet.setText(sb);
			_betContainer.addView(tvBet);

			isWhite = !isWhite;
		}

		// A single entry gets two plain rows; with several entries the alternation continues. For
		// example, two entries give plain and white rows, then "+" plain and the lucky number
		// white.
		if (betEntries.size() == 1) {
			tvBet = createTextView(false,true, false);
			tvBet.setText("+");
			_betContainer.addView(tvBet);

			TextView luckyNumberTextView = createTextView(false,true, false);
			luckyNumberTextView.setText(luckyNumber);
			_betContainer.addView(luckyNumberTextView);
		} else {
			tvBet = createTextView(isWhite,true, false);
			tvBet.setText("+");
			_betContainer.addView(tvBet);

			isWhite = !isWhite;
			tvBet = createTextView(isWhite,true, false);
			tvBet.setText(luckyNumber);
			_betContainer.addView(tvBet);
		}

		_betValue.setText(AmountFormatter.format(totalValue));
	}

	/**
	 * Styles the card in Joker colours and shows the numbers as one row and, spaced, as the title;
	 * the price written here is always zero.
	 */
	private void addNumbersJoker(String numbers) {

		BigDecimal totalValue = new BigDecimal(0);

		int jokerColor = getResources().getColor(R.color.joker_light_orange_background);
		_lvBets.setBackgroundColor(jokerColor);

		int jokerCorStrong = getResources().getColor(R.color.joker_strong_orange_text_color);
		_fullDate.setTextColor(jokerCorStrong);
		_day.setTextColor(jokerCorStrong);
		_date.setTextColor(jokerCorStrong);
		_betCode.setTextColor(jokerCorStrong);
		_betStateValue.setTextColor(jokerCorStrong);
		_dateTitle.setTextColor(jokerCorStrong);
		_channelLabel.setTextColor(jokerCorStrong);
		_channel.setTextColor(jokerCorStrong);
		_betCodeLabel.setTextColor(jokerCorStrong);
		_betDescription.setTextColor(jokerCorStrong);
		// Both status colours set in the caller's earlier setCardData call and in its
		// Error/Pending branch are replaced by this strong orange.
		_betStateValue.setTextColor(jokerCorStrong);
		_betPriceLabel.setTextColor(jokerCorStrong);

		TextView tvBet =  (TextView) LayoutInflater.from(getContext()).inflate(R.layout.row_bet_final_totoloto, null);
		tvBet.setTextColor(jokerCorStrong);
		tvBet.setBackgroundColor(jokerColor);
		tvBet.setText(numbers);

		_betContainer.addView(tvBet);
		// The caller replaces this title with the bet name when one is present.
		_tvBetsType.setText(StringsHelper.addSpaces(numbers));
		_betValue.setText(AmountFormatter.format(totalValue));

		_ivGame.setImageDrawable(getContext().getResources().getDrawable(R.drawable.logo_joker_vertical_smart));

	}

	/**
	 * Inflates a bet row for the given game, optionally with a white background.
	 */
	private TextView createTextView(boolean isWhiteRow, boolean isTotoloto, boolean isEuromillions) {

		TextView view;
		// The Totoloto flag is checked first, so it wins if both flags are true; with both false
		// the annuity row layout is used.
		if(isTotoloto) {
			view =  (TextView) LayoutInflater.from(getContext()).inflate(R.layout.row_bet_final_totoloto, null);
			if (isWhiteRow) {
				view.setBackgroundResource(R.color.white);
			}
		} else if(isEuromillions) {
			view =  (TextView) LayoutInflater.from(getContext()).inflate(R.layout.row_bet_final, null);
			if (isWhiteRow) {
				view.setBackgroundResource(R.color.white);
			}
		} else {
			view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.row_bet_final_annuity, null);
			if (isWhiteRow) {
				view.setBackgroundResource(R.color.white);
			}
		}

		return view;
	}
}
