/*
 * Adapts one instant-lottery history wager to the PastGameBet row contract, answering most getters
 * from the wrapped entity and the rest with fixed values. doGetGameView inflates or recycles the
 * expanded row. It shows either the entity's error message or a replay button, depending on
 * whether the entity has a replay URL. It then rebuilds one child row per ticket with alternating
 * backgrounds. A replay click is handed to the screen's current fragment only when that fragment
 * implements InstantLotteryReplayListener.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.http.entities.response.history.InstantLotteryHistoryWagerData;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryTicketData;
import pt.inm.jscml.screens.fragments.MainScreenFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class PastRaspadinhaBet extends PastGameBet {

    private static final String TAG = PastRaspadinhaBet.class.getSimpleName();

    /**
     * Not registered anywhere; the fragment is looked up through _screen.getCurrentFragment() at
     * click time and receives the callback only if it implements this.
     */
    public interface InstantLotteryReplayListener {
        void onReplayClick(InstantLotteryHistoryWagerData entity);
    }

    /**
     * Holder of the row most recently bound by doGetGameView; reassigned on every call.
     */
    private InternalViewHolder h;
    InstantLotteryHistoryWagerData _entity;

    public PastRaspadinhaBet(InstantLotteryHistoryWagerData entity) {
        super();
        _entity = entity;
    }

    @Override
    public String getCode() {
        return _entity.getWagerCode();
    }

    @Override
    public BetStatus getBetStatus() {
        // Always reported as submitted, whatever the entity holds.
        return BetStatus.Submitted;
    }

    @Override
    public String getChannel() {
        // Falls back to "n/a" when the entity has no channel.
        return (_entity.getChannel() != null) ? _entity.getChannel().toString() : "n/a";
    }

    @Override
    public String getTitle() {
        return _entity.getName();
    }

    @Override
    public boolean hasPrize() {
        // True only for a strictly positive total; a missing total counts as zero through
        // getPrizeValue.
        return getPrizeValue().doubleValue() > 0;
    }

    @Override
    protected BigDecimal getPriceValue() {
        return _entity.getPrice();
    }

    @Override
    protected BigDecimal getPrizeValue() {
        if (_entity.getTotalPrizeAmount() != null) {
            return _entity.getTotalPrizeAmount();
        } else {
            // A missing total becomes zero so callers always get a number to compare or format.
            return new BigDecimal(0);
        }
    }

    @Override
    public Date getExtractionDate() {
        return _entity.getBetEffectiveDate();
    }

    @Override
    public View doGetGameView(LayoutInflater inflater, View convertView, ViewGroup parent) {

        String errorMessage;
        boolean canReplay;

        // A recycled view must carry the InternalViewHolder set here, since the tag is cast back
        // without a check.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_bet_history_expanded_raspadinha, parent, false);
            convertView.setTag(h = new InternalViewHolder(convertView));
        } else {
            h = (InternalViewHolder) convertView.getTag();
        }

        canReplay = _entity.hasReplayUrl();
        errorMessage = _entity.getMessage();

        // Both branches set both visibilities because a recycled row keeps whatever state the
        // previous bet left on it.
        if(!canReplay){
            h.parentErrorPartialRoot.setVisibility(View.VISIBLE);
            h.parentBtnReuseGame.setVisibility(View.GONE);
            h.textError.setText(errorMessage);
        }else {
            h.parentErrorPartialRoot.setVisibility(View.GONE);
            h.parentBtnReuseGame.setVisibility(View.VISIBLE);
            h.parentBtnReuseGame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Resolved on each click, so the listener reaches whichever fragment is
                    // current at that moment.
                    MainScreenFragment fragment = _screen.getCurrentFragment();

                    // Clicks are silently ignored when the current fragment does not implement the
                    // replay interface.
                    if ((fragment instanceof InstantLotteryReplayListener)) {
                        InstantLotteryReplayListener pastBetListener = (InstantLotteryReplayListener) fragment;
                        pastBetListener.onReplayClick(_entity);
                    }
                }
            });
        }

        h.wagerCode.setText(getCode());
        h.tickets.setText(String.valueOf(_entity.getTickets().size()));

        final Context cx = inflater.getContext();

        // Payment fields stay hidden for this game; getPaymentDate and getPaymentLabel return
        // empty strings.
        h.paymentDateLabel.setVisibility(View.INVISIBLE);
        h.betDate.setVisibility(View.INVISIBLE);

        // Cleared first because a recycled container still holds the previous bet's ticket rows.
        h.betsContainer.removeAllViews();
        int cnt = 0;
        for (InstantLotteryTicketData ticket : _entity.getTickets()) {
            RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.bet_history_raspadinha_bet_row, h.betsContainer, false);

            CustomTextView ticketNo = (CustomTextView) row.findViewById(R.id.ticket_number);
            CustomTextView ticketAmount = (CustomTextView) row.findViewById(R.id.ticket_price);

            // Label is built from the ticket's order, e.g. order 2 gives "2.º Bilhete ".
            ticketNo.setText(String.format("%d.º Bilhete ", ticket.getOrder()));
            ticketAmount.setText(AmountFormatter.format(ticket.getPrice()));

            // cnt toggles 0,1,0,1,...: tickets 1 and 3 keep the layout background, and tickets 2
            // and 4 are painted white.
            if (cnt != 0)
                row.setBackgroundColor(cx.getResources().getColor(R.color.white));

            cnt = (cnt + 1) % 2;
            h.betsContainer.addView(row);
        }

        return convertView;
    }

    @Override
    protected String getPaymentDate() {
        return "";
    }

    @Override
    protected String getPaymentLabel() {
        return "";
    }

    @Override
    public BetType getType() {
        return BetType.Raspadinha;
    }

    @Override
    public int getGameIcon() {
        return R.drawable.logo_raspadinha_vertical_smart;
    }

    @Override
    protected int getTextColor() {
        return R.color.raspadinha_text;
    }

    @Override
    protected int getNumberOfPrizes() {
        // No prize count is reported for this game.
        return 0;
    }

    @Override
    public String getCompositeNumber() {
        return "";
    }

    @Override
    public String getWeekDay() {
        return null;
    }

    @Override
    public Date getBetDate() {
        return _entity.getBetEffectiveDate();
    }
    
    @Override
    public boolean showJokerIcon() {
    	return false;
    }
    
    @Override
    public boolean isSomActive() {
    	return false;
    }

    @Override
    protected boolean isToShowButtons() {
    	return false;
    }

    /**
     * Looks up the row's views once per inflated layout so rebinding a recycled row skips
     * findViewById.
     */
    class InternalViewHolder extends PastGameBet.BetHistoryViewHolder {
        public InternalViewHolder(View dialog) {
            super(dialog);

            tickets = (CustomTextView) dialog.findViewById(R.id.played_tickets);
            wagerCode = (CustomTextView) dialog.findViewById(R.id.bet_code);
            betsContainer = (LinearLayout) dialog.findViewById(R.id.bets_container);
            parentBtnReuseGame = (LinearLayout) dialog.findViewById(R.id.row_bet_history_expanded_raspadinha_parent_btn_reuse_game);
            parentErrorPartialRoot = (RelativeLayout) dialog.findViewById(R.id.row_bet_history_expanded_raspadinha_text_view_error_item_game_parent_partial_root);
            textError = (CustomTextView) dialog.findViewById(R.id.row_bet_history_expanded_raspadinha_text_view_error_item_game);
        }

        final CustomTextView tickets;
        final CustomTextView wagerCode;
        private final LinearLayout betsContainer;
        LinearLayout parentBtnReuseGame;
        RelativeLayout parentErrorPartialRoot;
        CustomTextView textError;
    }

    @Override
    protected View.OnClickListener getAddToFavouritesClickListener() {
        return null;
    }

    @Override
    protected View.OnClickListener getBetNowClickListener() {
        return null;
    }
}
