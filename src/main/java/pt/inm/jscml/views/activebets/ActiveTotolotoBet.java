/*
 * Turns one Totoloto composite bet into a row for the active-bets list, drawing the rows and
 * labels from the wrapped bet and returning its codes, dates, status and cancel data.
 * doGetGameView inflates or reuses the row and calls fillNumbers, which adds one text view per bet
 * entry, then a plus sign and the lucky number, and picks a label. The _isSimple flag is shared
 * state: getTitle sets it from the first entry, and fillNumbers both sets it and reads it.
 */
package pt.inm.jscml.views.activebets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetData;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetEntryData;
import pt.inm.jscml.http.entities.response.bets.TotolotoCompositeBetData;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class ActiveTotolotoBet extends ActiveGameBet {

	private final TotolotoCompositeBetData _entity;
	/**
	 * True when an entry has exactly five numbers; written by both fillNumbers and getTitle.
	 */
	private boolean _isSimple;

	public ActiveTotolotoBet(final TotolotoCompositeBetData entity) {
		_entity = entity;
	}

	@Override
	public BetType getType() {
		return BetType.Totoloto;
	}

	@Override
	public View doGetGameView(final LayoutInflater inflater,
			final View convertView, final ViewGroup parent) {

		final View result;
		final InternalViewHolder holder;

		// A recycled row already carries its holder in its tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			result = inflater.inflate(
					R.layout.row_active_bet_detail_totoloto, parent, false);
			holder = new InternalViewHolder(result);
			result.setTag(holder);
		} else {
			result = convertView;
			holder = (InternalViewHolder) result.getTag();
		}

		// Numbers are refilled on every bind because a reused row still holds the previous bet's
		// views.
		fillNumbers(inflater.getContext(), holder);
		holder.betPrice
				.setText(AmountFormatter.format(_entity.getBetPrice()));

		return result;
	}

	private void fillNumbers(final Context context, final InternalViewHolder holder) {
		/*
		 * Each time this is called, all views must be removed.
		 * Otherwise, old values remain
		 */
		holder.playedNumbersContainerLl.removeAllViews();

		/* Fill all numbers */
		boolean isWhite = false;
		final List<TotolotoBetEntryData> betEntries = _entity
				.getBetData().getBetEntries();

		// Backgrounds alternate starting with none, so two entries give none then white, and
		// isWhite ends false.
		for (final TotolotoBetEntryData betEntryData : betEntries) {
			/* Create one TextView per bet entry */
			final CustomTextView choiceView = createTextView(context,
					isWhite);

			final String choiceString = StringsHelper.toSpacedString(betEntryData.getNumbers());

			choiceView.setText(new SpannableStringBuilder(choiceString));
			holder.playedNumbersContainerLl.addView(choiceView);

			isWhite = !isWhite;
			// Each pass overwrites the flag, but the getTitle call below sets it again from the
			// first entry, and that value decides the label chosen at the end.
			_isSimple = (betEntryData.getNumbers().size() == 5);
		}

		// This text is a placeholder; every path of the check further down replaces it.
		holder.playedNumbersDescription.setText(context.getString(
				R.string.bet_history_ttl_played_numbers_description,
				getTitle()));

		/*
		 * With a single entry, the plus sign and the lucky number get no
		 * background. Otherwise, the backgrounds keep alternating
		 */
		final CustomTextView plusSignView;
		CustomTextView luckyNumberView;
		// The plus sign continues the alternation and the lucky number takes the opposite shade.
		// With two entries, isWhite is false, so the plus sign gets no background and the lucky
		// number gets white.
		if (_entity.getBetData().getBetEntries().size() == 1) {
			plusSignView = createTextView(context, false);
			luckyNumberView = createTextView(context, false);
		} else {
			plusSignView = createTextView(context, isWhite);
			luckyNumberView = createTextView(context, !isWhite);
		}
		plusSignView.setText("+");
		holder.playedNumbersContainerLl.addView(plusSignView);

		luckyNumberView.setText(_entity.getBetData().getLuckyNumber());
		holder.playedNumbersContainerLl.addView(luckyNumberView);

		// Five-number entries get a simple-bet label, split into one entry or several, with the
		// plural entry count filled in. Any other size gets the multiple-bet label.
		if (_isSimple) {
			final int count = _entity.getBetData().getBetEntries().size();

			if (_entity.getBetData().getBetEntries().size() == 1) {
			holder.playedNumbersDescription
					.setText(context.getString(R.string.simple_bets_label,
							context.getResources().getQuantityString(
									R.plurals.numberOfBetsRow, count,
									count)));
			} else {
				holder.playedNumbersDescription
						.setText(context
								.getString(
										R.string.multiple_simple_bets_label,
										context.getResources()
												.getQuantityString(
														R.plurals.numberOfBetsRow,
														count, count)));
			}
		} else {
			holder.playedNumbersDescription
					.setText(context.getString(R.string.multiple_bet_label));
		}
	}

	private CustomTextView createTextView(final Context context,
			final boolean isWhite) {
		// Padding is 5 dp converted to pixels for the screen density, so a density of 2.0 gives 10
		// px. Views with isWhite false get no background, so the row's own background shows
		// through.
		final CustomTextView result = new CustomTextView(context, 1);
		result.setGravity(Gravity.CENTER);
		result.setTextColor(context.getResources().getColor(
				R.color.totoloto_text));
		result.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		final int pad = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
		result.setPadding(pad, pad, pad, pad);
		if (isWhite){
			result.setBackgroundResource(R.color.white);
		}
		return result;
	}

	@Override
	public String getCode() {
		return _entity.getWagerCode();
	}

	@Override
	public String getChannel() {
		// A bet with no channel shows "n/a" instead of null.
		return (_entity.getChannel() != null) ? _entity.getChannel().toString()
				: "n/a";
	}

	@Override
	public String getTitle() {
		// Needs at least one entry, because get(0) throws on an empty list.
		final TotolotoBetData betData = _entity.getBetData();
		final TotolotoBetEntryData firstEntry = betData
				.getBetEntries().get(0);
		final int count = betData.getBetEntries().size();

		_isSimple = (firstEntry.getNumbers().size() == 5);

		final SCApplication application = SCApplication.getInstance();
		final String name = betData.getName();

		// A name stored with the bet wins; otherwise simple bets show their entry count and others
		// a fixed multiple-bet title.
		if (name != null) {
			return name;
		} else if (_isSimple) {
			return application.getResources().getQuantityString(
					R.plurals.numberOfBetsRow, count, count);
		} else {
			return application.getString(R.string.multiple_bet_title);
		}
	}

	/**
	 * Caches the row's child views. Only playedNumbersDescription and playedNumbersContainerLl are
	 * read in this class.
	 */
	class InternalViewHolder extends ActiveGameViewHolder {

		final CustomTextView keyDescription;
		final CustomTextView luckyNumber;
		final CustomTextView playedNumbersDescription;
		final LinearLayout playedNumbersContainerLl;

		public InternalViewHolder(final View view) {
			super(view);

			keyDescription = (CustomTextView) view
					.findViewById(R.id.bet_history_ttl_key_description);
			luckyNumber = (CustomTextView) view
					.findViewById(R.id.bet_history_ttl_lucky_number);
			playedNumbersDescription = (CustomTextView) view
					.findViewById(R.id.bet_history_ttl_played_numbers_description);

			playedNumbersContainerLl = (LinearLayout) view
					.findViewById(R.id.bet_history_ttl_plays_ll_container);
		}
	}

	@Override
	public boolean showJokerIcon() {
		return _entity.getJoker() != null;
	}

	@Override
	public boolean isJokerActive() {
		// Any status other than Canceled counts as active. A joker must be present, which is what
		// showJokerIcon checks.
		return _entity.getJoker().getBetStatus().compareTo(BetStatus.Canceled) != 0;
	}

	@Override
	public Date getBetDate() {
		return _entity.getBetEffectiveDate();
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
	String getCancelId() {
		return _entity.getWagerId();
	}

	@Override
	String getCancelGameSeqNum() {
		return _entity.getGameSeqNum();
	}

	@Override
	boolean isCancelable() {
		return _entity.isCancelable();
	}

	@Override
	protected int getTextColor() {
		return R.color.totoloto_text;
	}

	@Override
	public boolean isSomActive() {
		return false;
	}

	@Override
	public boolean isSmActive() {
		return false;
	}

	@Override
	public String getWeekDay() {
		return _entity.getWeekDay();
	}

	@Override
	public BetStatus getBetStatus() {
		return _entity.getBetStatus();
	}

	@Override
	public int getGameIcon() {
		return R.drawable.logo_totoloto_vertical_smart;
	}

	@Override
	int getWarningDrawable() {
		return R.drawable.icon_alert_totoloto;
	}
}
