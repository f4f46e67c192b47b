/*
 * Builds the active-bet card for a stand-alone Joker bet. The title is fixed in the constructor
 * from the bet name or the spaced Joker number, and doGetGameView reuses or inflates a row to show
 * that number and the price. The other overrides pass wager data through to ActiveGameBet, turn
 * off the joker, SM and SOM flags, and supply defaults when the week day or status is missing.
 */
package pt.inm.jscml.views.activebets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.response.bets.JokerActiveBetData;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class ActiveJokerBet extends ActiveGameBet {

	private final JokerActiveBetData _bet;
	/**
	 * Computed once, so later changes to the bet data do not alter the title.
	 */
	private final String _title;

	public ActiveJokerBet(JokerActiveBetData bet) {
		this._bet = bet;
		
		// A custom name wins; otherwise the Joker number with spaces added serves as the title.
		if(_bet.getBetData().getName()!=null){
			_title=bet.getBetData().getName();
			
		}else{
			String jokerNumber = bet.getBetData().getNumber();
			_title=StringsHelper.addSpaces(jokerNumber);
		}

	}

	@Override
	public String getCode() {
		return _bet.getWagerCode();
	}

	@Override
	public String getChannel() {
		return _bet.getChannel() != null ? _bet.getChannel().toString() : "n/a";
	}


	@Override
	public String getTitle() {
		return _title;
	}


	@Override
	public View doGetGameView(LayoutInflater inflater, View convertView, ViewGroup parent) {
		JokerViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_active_bet_detail_joker, parent, false);

			holder = new JokerViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (JokerViewHolder) convertView.getTag();
		}

		holder.playedNumber.setText(StringsHelper.addSpaces(_bet.getBetData().getNumber()));

		holder.betPrice.setText(StringsHelper.moneyValueFormatEuroStart(_bet.getBetPrice()));


		return convertView;
	}

	class JokerViewHolder extends ActiveGameViewHolder {
		final CustomTextView playedNumber;

		public JokerViewHolder(View view) {
			super(view);
			playedNumber = (CustomTextView) view.findViewById(R.id.orphan_joker_played_numbers);
		}
	}

	@Override
	public BetType getType() {
		return BetType.Joker;
	}

	@Override
	public Date getBetDate() {
		return _bet.getBetEffectiveDate();
	}

	@Override
	public Date getExtractionDate() {
		return _bet.getExtractionDate();
	}

	@Override
	public String getCompositeNumber() {
		return _bet.getCompositeNumber();
	}

	@Override
	String getCancelId() {
		return _bet.getWagerId();
	}

	@Override
	String getCancelGameSeqNum() {
		return _bet.getGameSeqNum();
	}

	@Override
	boolean isCancelable() {
		return _bet.isCancelable();
	}

	@Override
	public int getGameIcon() {
		return R.drawable.logo_joker_vertical_smart;
	}

	@Override
	public boolean isJokerActive() {
		return false;
	}

	@Override
	protected int getTextColor() {
		return R.color.joker_text;
	}

	@Override
	int getWarningDrawable() {
		return R.drawable.icon_alert_joker;
	}

	@Override
	public String getWeekDay() {
		// A missing week day is replaced by the fixed string "Domingo".
		return _bet.getWeekDay() != null? _bet.getWeekDay():"Domingo";
	}

	@Override
	public BetStatus getBetStatus() {
		// A missing status is treated as Pending, which makes ActiveGameBet show the warning
		// banner and hide the bet code.
		return _bet.getBetStatus()==null ? BetStatus.Pending : _bet.getBetStatus();
	}

	@Override
	public boolean showJokerIcon() {
		// Always false, so the cancel handler never takes the joker branch and isJokerActive is
		// never consulted for this bet.
		return false;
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
