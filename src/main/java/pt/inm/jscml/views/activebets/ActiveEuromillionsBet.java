/*
 * Builds the active-bet card for a Euromillions composite bet, adapting its data object to the
 * ActiveGameBet contract. getTitle picks a custom name, a row-count title or a multiple-bet title.
 * doGetGameView reuses or inflates a row and its InternalViewHolder, then fillExtractedNumbers
 * rebuilds the played rows, the description and the SOM codes block. The _isSimple flag is shared:
 * getTitle sets it from the first entry, and the fill loop overwrites it per entry before the
 * description is chosen. The remaining getters pass wager, cancel, joker and date fields straight
 * to the base class.
 */
package pt.inm.jscml.views.activebets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.Iterator;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.response.bets.EuromillionsCompositeBetData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class ActiveEuromillionsBet extends ActiveGameBet {

	private EuromillionsCompositeBetData _entity;
	/**
	 * True when an entry has exactly 5 numbers and 2 stars; it ends up holding whichever entry was
	 * checked last.
	 */
	private boolean _isSimple;

	public ActiveEuromillionsBet(EuromillionsCompositeBetData entity) {
		_entity = entity;
	}

	@Override
	public String getCode() {
		return _entity.getWagerCode();
	}

	@Override
	public String getChannel() {
		// A missing channel is shown as "n/a" instead of failing on toString.
		return _entity.getChannel() != null ? _entity.getChannel().toString() : "n/a";
	}

	@Override
	public String getTitle() {
		EuromillionsBetData entity = _entity.getBetData();

		int numberOfBets = entity.getBetEntries().size();

		EuromillionsBetEntryData firstEntry = entity.getBetEntries().get(0);
		String betName = entity.getName();

		// Judged on the first entry only, so get(0) needs at least one entry; for example 5
		// numbers and 2 stars is simple, while 6 numbers and 2 stars gives the multiple-bet title.
		_isSimple = firstEntry.getNumbers().size()==5 && firstEntry.getStars().size()==2;

		Context context = SCApplication.getInstance();

		// A bet name takes priority over both generated titles.
		if (betName != null) {
			return betName;
		} else if (_isSimple) {
			// The plural resource gets the count twice: once to choose the plural form and once as
			// the format argument.
			return context.getResources()
					.getQuantityString(R.plurals.numberOfBetsRow, numberOfBets, numberOfBets);
		} else {
			return context.getString(R.string.multiple_bet_title);
		}
	}

	@Override
	public BetType getType() {
		return BetType.Euromillions;
	}

	@Override
	public View doGetGameView(LayoutInflater inflater, View convertView, ViewGroup parent) {
		InternalViewHolder holder;

		// The view-holder pattern: a fresh row is inflated and tagged with its holder, while a
		// recycled row already carries one and only its contents are refreshed.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_active_bet_detail_euromillions, parent, false);
			holder = new InternalViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (InternalViewHolder) convertView.getTag();
		}

		fillExtractedNumbers(inflater.getContext(), holder, inflater);

		holder.betPrice.setText(StringsHelper.moneyValueFormatEuroStart(_entity.getBetPrice()));
		

		return convertView;
	}

	private class InternalViewHolder extends ActiveGameBet.ActiveGameViewHolder {
		final CustomTextView betKeyDescription;
		final CustomTextView betPlayedDescription;
		final LinearLayout betsContainer;
		final CustomTextView somHeader;
		final LinearLayout somContainer;

		public InternalViewHolder(View view) {
			super(view);
			
			betKeyDescription = (CustomTextView) view.findViewById(R.id.key_description);
			betPlayedDescription = (CustomTextView) view.findViewById(R.id.bet_history_em_played_numbers_description);
			betsContainer = (LinearLayout) view.findViewById(R.id.bet_history_em_played_container);
			somHeader = (CustomTextView) view.findViewById(R.id.som_header);
			somContainer = (LinearLayout) view.findViewById(R.id.som_container);
		}

	}

	/**
	 * Clears and refills both containers on every call, because a recycled row still holds the
	 * previous bet's children.
	 */
	private void fillExtractedNumbers(Context context, InternalViewHolder holder, LayoutInflater inflater) {
		holder.betsContainer.removeAllViews();

		// Row striping: the first row keeps the layout background and every second row (2nd, 4th,
		// ...) is painted white.
		boolean even = false;
		for (EuromillionsBetEntryData e : _entity.getBetData().getBetEntries()) {

			LinearLayout row = (LinearLayout) inflater.inflate(R.layout.bet_history_em_bet_row, holder.betsContainer, false);

			CustomTextView balls = (CustomTextView) row.findViewById(R.id.bet_history_em_played_numbers);

			String numbersString = StringsHelper.toSpacedString(e.getNumbers());
			String starsString = StringsHelper.toSpacedString(e.getStars());

			SpannableStringBuilder spannableBalls = new SpannableStringBuilder();
			spannableBalls.append(numbersString);
			// A key of up to 5 numbers and 2 stars stays on one line, as "n n n n n + s s"; a
			// larger key such as 7 numbers puts the stars on their own line below a lone "+".
			if (e.getNumbers().size() <= 5 && e.getStars().size() <= 2) {
				spannableBalls.append(" + ");
			} else {
				spannableBalls.append("\n+\n");
			}
			spannableBalls.append(starsString);

			balls.setText(spannableBalls);

			holder.betsContainer.addView(row);

			// alternate the row background
			if (even) {
				row.setBackgroundColor(context.getResources().getColor(R.color.white));
			}

			// Overwritten on each pass, so after the loop the flag reflects only the last entry.
			_isSimple= e.getNumbers().size()==5 && e.getStars().size()==2;

			even = !even;

		}

		Context ctx=SCApplication.getInstance();
		int numberOfBets=_entity.getBetData().getBetEntries().size();
		
		// A simple key with one entry uses the single-bet label and with several entries the
		// multiple-simple label, both with the plural count; any non-simple key uses the generic
		// multiple-bet label without a count.
		if(_isSimple){
			if(_entity.getBetData().getBetEntries().size()==1){
				
				String bets = ctx.getResources().getQuantityString(R.plurals.numberOfBetsRow, numberOfBets, numberOfBets);
				holder.betPlayedDescription.setText(context.getString(R.string.simple_bets_label, bets));
			}else{
				String bets = ctx.getResources().getQuantityString(R.plurals.numberOfBetsRow, numberOfBets, numberOfBets);
				holder.betPlayedDescription.setText(context.getString(R.string.multiple_simple_bets_label, bets));
			}
		}else{
			holder.betPlayedDescription.setText(context.getString(R.string.multiple_bet_label));
		}
		

		// SOM data switches the header and codes row on; without it both are hidden so a recycled
		// row shows no stale codes.
		if (_entity.getSomData() != null) {
			holder.somContainer.removeAllViews();

			// The header format takes the total code count, which may differ from the number of
			// codes listed below it.
			String title = String.format(context.getResources().getString(R.string.label_som_codes_checkout), _entity.getSomData().getTotalCodes());
			holder.somHeader.setText(title);
			holder.somHeader.setVisibility(View.VISIBLE);

			LinearLayout row = (LinearLayout) inflater.inflate(R.layout.bet_history_em_bet_row, holder.somContainer, false);
			CustomTextView balls = (CustomTextView) row.findViewById(R.id.bet_history_em_played_numbers);

			// Several codes are joined with ", ", one code is shown as is, and an empty list
			// leaves the row blank without setting the text colour.
			if (!_entity.getSomData().getCodes().isEmpty()) {
				if (_entity.getSomData().getCodes().size() > 1) {
					balls.setText(TextUtils.join(", ", _entity.getSomData().getCodes()));
				} else {
					balls.setText(_entity.getSomData().getCodes().get(0));
				}
				balls.setTextColor(context.getResources().getColor(R.color.euromillions_text));
			} else {
				balls.setText("");
			}
			
			holder.somContainer.addView(row);
			holder.somContainer.setVisibility(View.VISIBLE);
		} else {
			holder.somHeader.setVisibility(View.GONE);
			holder.somContainer.setVisibility(View.GONE);
		}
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
	public boolean showJokerIcon() {
		return _entity.getJoker()!=null;
	}

	@Override
	public boolean isJokerActive() {
		// Only reached after showJokerIcon returned true in the cancel handler, so the joker is
		// non-null there; any status other than Canceled counts as active.
		return !_entity.getJoker().getBetStatus().equals(BetStatus.Canceled);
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
	int getWarningDrawable() {
		return R.drawable.icon_alert_euromilhoes;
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
	public boolean isSmActive() {
		// Hard-wired to true for every Euromillions bet and passed to both cancel dialogs.
		return true;
	}

	@Override
	public boolean isSomActive() {
		return _entity.getSomData()!=null;
	}
}
