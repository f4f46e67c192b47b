/*
 * Builds the active-bet card for a Popular Lottery bet made of tickets. doGetGameView reuses or
 * inflates a row, fills one striped line per ticket through fillNumbers, sets the price, and
 * switches the card title when the contest is flagged isContestInOlimpo. That same flag decides
 * the ticket text format and whether cancelling is allowed at all. The status is fixed at
 * Submitted, so the base class never shows the pending banner here, and the RAA alert message from
 * the bet is forwarded to the plain cancel dialog.
 */
package pt.inm.jscml.views.activebets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.common.popularlottery.PopularLotteryTicketData;
import pt.inm.jscml.http.entities.response.bets.PopularLotteryCompositeBetData;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class ActivePopularLotteryBet extends ActiveGameBet {

	private final PopularLotteryCompositeBetData _bet;

	public ActivePopularLotteryBet(PopularLotteryCompositeBetData betEntity) {
		_bet = betEntity;
	}

	@Override
	public String getCode() {
		return _bet.getWagerCode();
	}

	@Override
	public BetStatus getBetStatus() {
		// Fixed regardless of the bet data, so the pending-state banner is always hidden and the
		// bet code shown.
		return BetStatus.Submitted;
	}

	@Override
	public String getChannel() {
		return _bet.getChannel() != null ? _bet.getChannel().toString() : "n/a";
	}

	@Override
	public String getTitle() {
		return _bet.getDescription();
	}

	class PopularLotteryViewHolder extends ActiveGameViewHolder {
		final LinearLayout ticketsContainer;
		/**
		 * The layout's own title text, captured when the holder is made, so a recycled row can be
		 * reset after an Olimpo title replaced it.
		 */
		final CharSequence defaultTitle;

		public PopularLotteryViewHolder(View view) {
			super(view);
			ticketsContainer = (LinearLayout) view.findViewById(R.id.bet_history_popular_lottery_tickets_container);
			defaultTitle = ((CustomTextView) view.findViewById(R.id.title)).getText();
		}
	}

	@Override
	public View doGetGameView(LayoutInflater inflater, View convertView, ViewGroup parent) {
		PopularLotteryViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_active_bet_detail_popular_lottery, parent, false);
			holder = new PopularLotteryViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PopularLotteryViewHolder) convertView.getTag();
		}

		fillNumbers(inflater, holder);

		holder.betPrice.setText(StringsHelper.moneyValueFormatEuroStart(_bet.getPrice()));

		Context context = inflater.getContext();
		CustomTextView title = (CustomTextView) convertView.findViewById(R.id.title);
		if (_bet.isContestInOlimpo()) {
			title.setText(context.getString(R.string.bet_history_classic_lottery_brought_ticket));
		} else {
			title.setText(holder.defaultTitle);
		}

		return convertView;
	}

	private void fillNumbers(LayoutInflater inflater, PopularLotteryViewHolder holder) {
		// Cleared first because a recycled row still holds the previous bet's ticket rows.
		holder.ticketsContainer.removeAllViews();
		Context context = inflater.getContext();
		boolean even = false;
		for (PopularLotteryTicketData ticket : _bet.getTickets()) {
			View row = inflater.inflate(R.layout.bet_history_popular_lottery_ticket_row, holder.ticketsContainer, false);

			CustomTextView ticketId = (CustomTextView) row.findViewById(R.id.bet_history_popular_lottery_row_ticket_id);
			CustomTextView ticketSeries = (CustomTextView) row.findViewById(R.id.bet_history_popular_lottery_row_ticket_series);

			ticketId.setText(context.getString(R.string.bet_history_popular_lottery_ticket_format, ticket.getNumber()));
			
			// An Olimpo ticket shows its number together with the series run together, and the
			// second field shows the fraction; otherwise the number stands alone and the series
			// are separated by three spaces.
			if (_bet.isContestInOlimpo()) {
				ticketId.setText(context.getString(R.string.bet_popular_lottery_ticket_format, ticket.getNumber(), StringsHelper.join(ticket.getSeries(), "")));
				ticketSeries.setText(context.getString(R.string.bet_history_popular_lottery_ticket_fraction, ticket.getFraction()));				
			} else {
				ticketId.setText(context.getString(R.string.bet_history_popular_lottery_ticket_format, ticket.getNumber()));
				ticketSeries.setText(StringsHelper.join(ticket.getSeries(), "   "));				
			}
			
			// Same striping as the other games: the first ticket keeps the layout background and
			// every second ticket is white.
			if (even) {
				row.setBackgroundResource(R.color.white);
			}

			holder.ticketsContainer.addView(row);

			even = !even;
		}
	}

	@Override
	public BetType getType() {
		return BetType.LotariaPopular;
	}

	@Override
	public Date getBetDate() {
		return _bet.getBetDate();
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
	boolean isCancelable() {
		// Only Olimpo contests defer to the bet's own flag; all others always hide the cancel
		// button.
		if (_bet.isContestInOlimpo()) {
			return _bet.isCancelable();
		} else {
			return false;
		}
	}

	@Override
	public String getRaaAlertMessage() {
		// Replaces the empty base default, so this text reaches askCancelBet when the user
		// cancels.
		return _bet.getRaaAlertMessage();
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
	public int getGameIcon() {
		return R.drawable.logo_popular_vertical_smart;
	}

	@Override
	protected int getTextColor() {
		return R.color.popular_text;
	}


	@Override
	int getWarningDrawable() {
		return R.drawable.icon_alert_loatariapopular;
	}

	@Override
	public String getWeekDay() {
		// No week day is given for this game.
		return null;
	}

	@Override
	public boolean showJokerIcon() {
		return false;
	}

	@Override
	public boolean isJokerActive() {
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
