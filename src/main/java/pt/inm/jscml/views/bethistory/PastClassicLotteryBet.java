/*
 * Adapts one classic lottery wager from the history response into a bet history entry, with most
 * getters reading straight from the wrapped wager and the rest returning fixed values.
 * doGetGameView inflates or reuses the expanded row, sets its title and confirmation link by
 * whether the contest is in Olimpo, then calls fillData to rebuild the ticket rows. The row's
 * InternalViewHolder is stored as the view's tag on first inflation, and later calls read it back
 * from there.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.http.entities.common.classiclottery.ClassicLotteryPrizeDetailData;
import pt.inm.jscml.http.entities.common.classiclottery.ClassicLotteryTicketData;
import pt.inm.jscml.http.entities.response.history.ClassicLotteryHistoryWagerData;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class PastClassicLotteryBet extends PastGameBet{

    /**
     * Holder of the view most recently bound by doGetGameView; each call overwrites it.
     */
    private InternalViewHolder viewHolder;
	
	/**
	 * Wager every getter reads from; set only by the constructor.
	 */
	ClassicLotteryHistoryWagerData _entity = null;

	public PastClassicLotteryBet(ClassicLotteryHistoryWagerData entity){
		_entity = entity;
	}

	@Override
	public String getCode() {
		return _entity.getWagerId();
	}

	@Override
	public BetStatus getBetStatus() {
		// Every wager shown here reports Submitted, whatever its payment or prize state.
		return BetStatus.Submitted;
	}

	@Override
	public String getChannel() {
		// A null channel is shown as "n/a" instead of failing on toString.
		return (_entity.getChannel() != null)? _entity.getChannel().toString() : "n/a";
	}

	@Override
	public String getTitle() {
		return _entity.getDescription();
	}

	@Override
	public boolean hasPrize() {
		// Only a non-null amount above zero counts as a prize; a zero or negative amount gives
		// false.
		return _entity.getBetPrizeAmount() != null && _entity.getBetPrizeAmount().doubleValue() > 0;
	}

	@Override
	protected BigDecimal getPriceValue() {
		return _entity.getPrice();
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
		// A missing prize amount becomes zero, so callers always receive a non-null value.
		if (_entity.getBetPrizeAmount() != null)
			return _entity.getBetPrizeAmount();
		return new BigDecimal(0);
	}

    @Override
    protected View.OnClickListener getBetNowClickListener() {
        // No bet-again action exists for this game; isToShowButtons also returns false.
        return null;
    }

    @Override
    protected View.OnClickListener getAddToFavouritesClickListener() {
        return null;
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
	public int getGameIcon() {
		return R.drawable.logo_classica_vertical_smart;
	}

	@Override
	protected int getNumberOfPrizes() {
		// Always reports zero prizes, whatever the wager's extraction result holds.
		return 0;
	}

	@Override
	protected int getTextColor() {
		return R.color.classic_lottery_red_text;
	}

	@Override
	public String getWeekDay() {
		return "";
	}

	@Override
	public boolean isSomActive() {
		return false;
	}

	@Override
	public boolean showJokerIcon() {
		return false;
	}

    @Override
    protected boolean isToShowButtons() {
        return false;
    }

	@Override
	public View doGetGameView(LayoutInflater inflater, View convertView,ViewGroup parent) {

		final Context context = inflater.getContext();

		final ClassicLotteryHistoryWagerData historyEntity = _entity;

		// Only a fresh inflation builds the holder, so its defaultTitle is the layout's own title
		// text, read before any Olimpo title could overwrite it.
		if (convertView == null)
        {
			convertView = inflater.inflate(R.layout.row_bet_history_expanded_classic_lottery, parent, false);
			convertView.setTag(new InternalViewHolder(convertView));
		}

		// Only Olimpo contests get the replacement title and the underlined link; other contests
		// get the layout's title and a plain link back.
		if(historyEntity.isContestInOlimpo()){
			CustomTextView titleView = (CustomTextView) convertView.findViewById(R.id.title);
			titleView.setText(context.getString(R.string.bet_history_classic_lottery_brought_ticket));

			CustomTextView titleConfirmationView = (CustomTextView) convertView.findViewById(R.id.title_confirmation);
			titleConfirmationView.setPaintFlags(titleConfirmationView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			titleConfirmationView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String classicLottery = context.getString(R.string.classic_lottery_label);
					// _screen comes from the superclass; the click opens the keys-and-results menu
					// option named by the classic lottery label.
					_screen.performClickKeysAndResultsMenuOption(classicLottery);
				}
			});
		} else {
			CustomTextView titleView = (CustomTextView) convertView.findViewById(R.id.title);
			// A recycled row may still hold the Olimpo title, so the text captured when the row
			// was first inflated is restored.
			titleView.setText(((InternalViewHolder) convertView.getTag()).defaultTitle);

			CustomTextView titleConfirmationView = (CustomTextView) convertView.findViewById(R.id.title_confirmation);
			// Clearing the bit with and-not removes only the underline and leaves the other paint
			// flags as they were.
			titleConfirmationView.setPaintFlags(titleConfirmationView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			titleConfirmationView.setOnClickListener(null);
		}

		// fillData needs the holder from the tag, which the inflation branch above guarantees
		// exists.
		viewHolder = (InternalViewHolder) convertView.getTag();
		fillData(inflater, viewHolder);

		
		return convertView;
	}
	
	/**
	 * Recycled rows keep the ticket rows they held before, so the container is emptied before one
	 * row is added per ticket.
	 */
	void fillData(LayoutInflater inflater, InternalViewHolder viewHolder) {
		// Cleanup/Reset
		viewHolder.ticketsContainer.removeAllViews();
		
		Context context = inflater.getContext();
		
		// Tickets

		boolean rowSelector = false;
		for (ClassicLotteryTicketData ticket: _entity.getTickets()) {
			View rowView = inflater.inflate(R.layout.bet_history_classic_lottery_ticket_row, viewHolder.ticketsContainer, false);
			CustomTextView ticketIdView = (CustomTextView) rowView.findViewById(R.id.bet_history_classic_lottery_row_ticket_id);
			CustomTextView ticketFractionView = (CustomTextView) rowView.findViewById(R.id.bet_history_classic_lottery_row_ticket_fraction);
			// Olimpo contests format the number and series with the popular lottery ticket string
			// and always use the fraction string.
			if(_entity.isContestInOlimpo()) {
                ticketIdView.setText(context.getString(R.string.bet_popular_lottery_ticket_format, ticket.getNumber(), ticket.getSerie()));
                ticketFractionView.setText(context.getString(R.string.bet_history_classic_lottery_ticket_fraction, ticket.getFraction()));
			}
			else{
                ticketIdView.setText(context.getString(R.string.bet_history_classic_lottery_ticket_format, ticket.getNumber(), ticket.getSerie()));
                // Outside Olimpo a fraction above one picks the plural string; for example, 3
                // gives the series text and 1 gives the serie text.
                if(ticket.getFraction() > 1)
				    ticketFractionView.setText(context.getString(R.string.bet_history_classic_lottery_ticket_series, ticket.getFraction()));
                else
                    ticketFractionView.setText(context.getString(R.string.bet_history_classic_lottery_ticket_serie, ticket.getFraction()));
			}

			// Rows alternate backgrounds: with three tickets, only the second row is set to white,
			// while the first and third keep the layout's background.
			if (rowSelector) {
				rowView.setBackgroundResource(R.color.white);
			}
            rowSelector = !rowSelector;
			
			viewHolder.ticketsContainer.addView(rowView);
		}

		// Marked ticket numbers
		List<String> selectedTicketNumbers = new ArrayList<>();

		// Skipped if the wager has no extraction result.
		if (_entity.getExtractionResult() != null)
		for (ClassicLotteryPrizeDetailData prizeDetail : _entity.getExtractionResult().getPrizesDetails()) {

			if (prizeDetail == null) // the prize details list may hold null entries; stop at the first one
				break;

			selectedTicketNumbers.add(prizeDetail.getTicketNumber());
		}
	}
	
	@Override
	public BetType getType() {
		return BetType.LotariaClassica;
	}

    @Override
    public Date getBetDate() {
        return _entity.getBetEffectiveDate();
    }

    class InternalViewHolder extends BetHistoryViewHolder {

		final LinearLayout ticketsContainer;

		final CharSequence defaultTitle;

		public InternalViewHolder(View v) {
			super(v);
			ticketsContainer = (LinearLayout) v.findViewById(R.id.bet_history_classic_lottery_tickets_container);
			// Captured once, when the holder is built, so later title changes do not affect it.
			defaultTitle = ((CustomTextView) v.findViewById(R.id.title)).getText();
		}
	}

}
