/*
 * Adapts a ClassicLotteryCompositeBetData into an active-bet row that lists one line per ticket.
 * The contest-in-Olimpo flag steers three choices: the row title, the ticket and fraction wording,
 * and whether the bet can be cancelled at all. doGetGameView reuses a holder stored in the view
 * tag and calls fill to rebuild the ticket list each time. Status is always reported as submitted
 * and the weekday as an empty string, whatever the entity holds.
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
import pt.inm.jscml.http.entities.common.classiclottery.ClassicLotteryTicketData;
import pt.inm.jscml.http.entities.response.bets.ClassicLotteryCompositeBetData;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class ActiveClassicLotteryBet extends ActiveGameBet {

    /**
     * Final and set once, so every getter reflects the bet passed to the constructor.
     */
    private final ClassicLotteryCompositeBetData _bet;

    public ActiveClassicLotteryBet( final ClassicLotteryCompositeBetData bet ) {
        _bet = bet;
    }

    @Override
    public String getCode() {
        return _bet.getWagerCode();
    }

    @Override
    public BetStatus getBetStatus() {
        // Fixed value; the entity's own status is not consulted.
        return BetStatus.Submitted;
    }

    @Override
    public String getChannel() {
        String name = _bet.getChannel() != null ? _bet.getChannel().toString() : "n/a";
        return name;
    }

    @Override
    public String getTitle() {
        return _bet.getDescription();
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

    @Override
    public boolean showJokerIcon() {
        return false;
    }

    @Override
    public View doGetGameView( LayoutInflater inflater, View view, ViewGroup parent ) {
        if ( view == null ) {
            view = inflater.inflate( R.layout.row_active_bet_detail_classic_lottery, parent, false );
            ClassicLotteryViewHolder viewHolder = new ClassicLotteryViewHolder( view );

            view.setTag( viewHolder );
        }

        // Read from the tag on both paths, so a recycled view must have been inflated by this
        // method to carry a ClassicLotteryViewHolder.
        ClassicLotteryViewHolder holder = (ClassicLotteryViewHolder) view.getTag();
        Context context = inflater.getContext();
        fill( context, holder, inflater );

        final String priceValue = StringsHelper.moneyValueFormatEuroStart( _bet.getPrice() );
        holder.betPrice.setText( priceValue );

        // The title is set on both branches because a recycled view may still show the Olimpo
        // title. The non-Olimpo branch restores the text captured from the layout when the holder
        // was made.
        if ( _bet.isContestInOlimpo() ) {
            ( (CustomTextView) view.findViewById( R.id.title ) ).setText( context.getString( R.string.bet_history_classic_lottery_brought_ticket ) );
        } else {
            ( (CustomTextView) view.findViewById( R.id.title ) ).setText( holder.defaultTitle );
        }

        return view;
    }

    void fill( Context context, ClassicLotteryViewHolder holder, LayoutInflater inflater ) {

        // Removing old rows first stops a recycled view from keeping tickets of another bet.
        holder.ticketsContainer.removeAllViews();

        boolean isAlternateRow = false;

        for ( ClassicLotteryTicketData ticket : _bet.getTickets() ) {

            View child = inflater.inflate( R.layout.bet_history_classic_lottery_ticket_row, holder.ticketsContainer, false );
            CustomTextView id = (CustomTextView) child.findViewById( R.id.bet_history_classic_lottery_row_ticket_id );
            CustomTextView fraction = (CustomTextView) child.findViewById( R.id.bet_history_classic_lottery_row_ticket_fraction );

            // Olimpo tickets use the popular-lottery number format and the same fraction wording
            // whatever the count.
            if ( _bet.isContestInOlimpo() ) {
                id.setText( context.getString( R.string.bet_popular_lottery_ticket_format, ticket.getNumber(), ticket.getSerie() ) );
                fraction.setText( context.getString( R.string.bet_history_classic_lottery_ticket_fraction, ticket.getFraction() ) );
            }
            else {
                id.setText( context.getString( R.string.bet_history_classic_lottery_ticket_format, ticket.getNumber(), ticket.getSerie() ) );
                // Outside Olimpo the count picks the wording: a fraction of 3 uses the plural
                // series string, and 1 or less uses the singular one.
                if ( ticket.getFraction() > 1 ) {
                    fraction.setText( context.getString( R.string.bet_history_classic_lottery_ticket_series, ticket.getFraction() ) );
                }
                else {
                    fraction.setText( context.getString( R.string.bet_history_classic_lottery_ticket_serie, ticket.getFraction() ) );
                }
            }

            // Every second ticket row, starting from the second, gets a white background.
            if ( isAlternateRow ) {
                child.setBackgroundResource( R.color.white );
            }

            holder.ticketsContainer.addView( child );

            isAlternateRow = !isAlternateRow;
        }
    }

    @Override
    public BetType getType() {
        return BetType.LotariaClassica;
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

    class ClassicLotteryViewHolder extends ActiveGameViewHolder {

        final LinearLayout ticketsContainer;
        final CharSequence defaultTitle;

        public ClassicLotteryViewHolder( View itemView ) {
            super( itemView );

            ticketsContainer = (LinearLayout) itemView.findViewById( R.id.bet_history_classic_lottery_tickets_container );
            // Captured right after inflation, before any fill changes the title, so it keeps the
            // layout's own text for later restores.
            defaultTitle = ( (CustomTextView) itemView.findViewById( R.id.title ) ).getText();
        }
    }

    @Override
    boolean isCancelable() {
        // Only Olimpo bets defer to the entity's cancelable flag; all other bets are never
        // cancelable.
        return _bet.isContestInOlimpo() ? _bet.isCancelable() : false;
    }

    @Override
    public String getRaaAlertMessage() {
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
        return R.drawable.logo_classica_vertical_smart;
    }

    @Override
    protected int getTextColor() {
        return R.color.classic_text;
    }

    @Override
    int getWarningDrawable() {
        return R.drawable.icon_alert_loatariaclassica;
    }

    @Override
    public String getWeekDay() {
        return "";
    }
}
