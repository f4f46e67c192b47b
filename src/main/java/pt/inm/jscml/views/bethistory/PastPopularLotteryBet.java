/*
 * Adapts one Popular Lottery wager from the bet history into a PastGameBet row with no prize
 * breakdown, no buttons and no favourite or replay actions. doGetGameView recycles a tagged holder
 * and switches the header between a plain title and an underlined link into the results menu,
 * depending on isContestInOlimpo. fillNumbers then rebuilds one row per ticket. The holder keeps
 * the layout's original title so that a recycled row can fall back to it.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.common.popularlottery.PopularLotteryTicketData;
import pt.inm.jscml.http.entities.response.history.PopularLotteryHistoryWagerData;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class PastPopularLotteryBet extends PastGameBet {
	
	final PopularLotteryHistoryWagerData _entity;
	
	private InternalViewHolder viewHolder;
	
	
	public PastPopularLotteryBet(PopularLotteryHistoryWagerData entity) {
		_entity = entity;
	}
	
	@Override
	public String getCode() {
		return _entity.getWagerId();
	}

	@Override
	public BetStatus getBetStatus() {
		// Every popular lottery wager is reported as submitted, whatever its data holds.
		return BetStatus.Submitted;
	}

	@Override
	public String getChannel() {
		// Falls back to "n/a" when the wager has no channel.
		return _entity.getChannel() != null ? _entity.getChannel().toString() : "n/a";
	}

	@Override
	public String getTitle() {
		return _entity.getDescription();
	}

	@Override
	public boolean hasPrize() {
		return getPrizeValue().doubleValue() > 0;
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
		// A missing prize amount is reported as zero so hasPrize can compare without a null check.
		if( null != _entity.getBetPrizeAmount() ){
			return _entity.getBetPrizeAmount();
		}else{
			return new BigDecimal(0);
		}
	}

	@Override
	protected int getNumberOfPrizes() {
		// No prize breakdown is offered, so the count is always zero.
		return 0;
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
	public View doGetGameView(LayoutInflater inflater, View view, ViewGroup parent) {
		final Context ctx = inflater.getContext();
		// Only a new row gets a holder; its constructor captures the layout's default title before
		// anything changes it.
		if(view == null){
			view = inflater.inflate(R.layout.row_bet_history_expanded_popular_lottery, parent, false);
			
			view.setTag(new InternalViewHolder(view));
		}
		
		// Link state is set both ways because a recycled row may have been used by the other kind
		// of wager.
		if( _entity.isContestInOlimpo() ){
			CustomTextView title = (CustomTextView)view.findViewById(R.id.title);
			title.setText(ctx.getString(R.string.bet_history_classic_lottery_brought_ticket));
			
			CustomTextView link = (CustomTextView)view.findViewById(R.id.title_confirmation);
			link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			
			link.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String popularLotteryCaption = ctx.getString(R.string.popular_lottery_label);
					// Opens the keys-and-results menu entry whose caption matches the popular
					// lottery label.
					_screen.performClickKeysAndResultsMenuOption(popularLotteryCaption);
				}
			});
		} else {
			CustomTextView title = (CustomTextView)view.findViewById(R.id.title);
			title.setText(((InternalViewHolder) view.getTag()).defaultTitle);
			
			CustomTextView link = (CustomTextView)view.findViewById(R.id.title_confirmation);
			// Clears only the underline bit and drops the listener so a recycled row no longer
			// acts as a link.
			link.setPaintFlags(link.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			link.setOnClickListener(null);
		}
		
		viewHolder = (InternalViewHolder) view.getTag();
				
		fillNumbers(inflater, viewHolder);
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

	@Override
	protected View.OnClickListener getAddToFavouritesClickListener() {
		return null;
	}

	@Override
	protected View.OnClickListener getBetNowClickListener() {
		return null;
	}

	@Override
	public BetType getType() {
		return BetType.LotariaPopular;
	}

	@Override
	public Date getBetDate() {
		return _entity.getBetEffectiveDate();
	}

	@Override
	public String getWeekDay() {
		// No weekday label is given for this game.
		return null;
	}

	@Override
	public int getGameIcon() {
		return R.drawable.logo_popular_vertical_smart;
	}
	
	@Override
	protected int getTextColor() {
		return R.color.popular_lottery_violet_text;
	}	
	
	private void fillNumbers(LayoutInflater inflater, InternalViewHolder holder){
		// Ticket rows are inflated anew on every call, so old rows must be removed first.
		holder.ticketsContainer.removeAllViews();
		
		final Context ctx = inflater.getContext();
		
		int i = 0;
		for (PopularLotteryTicketData ticketEntity : _entity.getTickets()) {
			View row = inflater.inflate(R.layout.bet_history_popular_lottery_ticket_row, holder.ticketsContainer, false);
	
			CustomTextView idTxt = (CustomTextView)row.findViewById(R.id.bet_history_popular_lottery_row_ticket_id);
			CustomTextView serieTxt = (CustomTextView)row.findViewById(R.id.bet_history_popular_lottery_row_ticket_series);
			
			// Olimpo contests show the number with its series joined without a separator, plus a
			// fraction line; other wagers show the number alone and the series spaced by three
			// blanks.
			if ( _entity.isContestInOlimpo() ) {
				idTxt.setText(ctx.getString(R.string.bet_history_popular_lottery_ticket_serie_format, 
											ticketEntity.getNumber(),
											StringsHelper.join(ticketEntity.getSeries(),"")));	
				serieTxt.setText(ctx.getString(R.string.bet_history_popular_lottery_ticket_fraction, ticketEntity.getFraction()));							
			} else {
				idTxt.setText(ctx.getString(R.string.bet_history_popular_lottery_ticket_format, ticketEntity.getNumber()));
				serieTxt.setText(StringsHelper.join(ticketEntity.getSeries(), "   ") + "    ");
			}

			
			
			// Odd indexes (1, 3, 5…) get a white background; even rows keep the layout's default.
			if((i & 1) != 0){
				//draw background on alternate rows
				row.setBackgroundResource(R.color.white);
			}
			
			holder.ticketsContainer.addView(row);
			++i;
		}
	}

	@Override
	public boolean isSomActive() {
		return false;
	}

	class InternalViewHolder extends BetHistoryViewHolder{
		
		final LinearLayout ticketsContainer;
		
		/**
		 * Title text read from the freshly inflated layout, restored when a recycled row shows a
		 * wager that is not in Olimpo.
		 */
		final CharSequence defaultTitle;
		
		
		public InternalViewHolder(View view) {
			super(view);
			
			ticketsContainer = (LinearLayout)view.findViewById(R.id.bet_history_popular_lottery_tickets_container);
			defaultTitle = ((CustomTextView)view.findViewById(R.id.title)).getText();
		}
		
	}
}
