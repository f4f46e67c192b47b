/*
 * Turns a list of finalized national lottery checkouts into expandable rows, with colours and logo
 * chosen by whether the adapter's game type is the classic lottery. onCreateViewHolder inflates
 * the row layout and wraps it in a NationalLotteryGameFinalizedItemViewHolder. onBindViewHolder
 * fills the always-visible header (title, registration date and hour) and the collapsible details
 * block (bet code, contest and extraction date, channel, ticket number, series, fraction, price).
 * The private colour and logo helpers read resources through the application-wide base context and
 * branch on isClassicLottery. Each bind collapses the details again, so a recycled row does not
 * keep another item's expanded state.
 */
package pt.inm.jscml.adapters.nationallottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.http.entities.response.nationallottery.NationalLotteryCheckoutData;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;

public class NationalLotteryGameFinalizedAdapter extends RecyclerView.Adapter<NationalLotteryGameFinalizedItemViewHolder> {

    private static final String TAG = NationalLotteryGameFinalizedAdapter.class.getSimpleName();

    /**
     * Shared by every bind for the extraction date in the details block, unlike the header
     * patterns below, which are compiled into new formatters on each bind.
     */
    private static final SimpleDateFormat BET_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * The embedded newline splits the header date into day/month over year on two lines; the error
     * placeholder "--/--\n----" keeps the same two-line shape.
     */
    private static String DATE_FORMAT = "dd/MM\nyyyy";
    private static String HOUR_FORMAT = "HH:mm";

    private List<NationalLotteryCheckoutData> checkoutList;
    /**
     * The constructor always overwrites this default. A null game type makes isClassicLottery
     * false, so such rows get the popular look.
     */
    private ListGameType gameType = ListGameType.LotariaClassica;

    /**
     * The list is kept as given and read on every bind and count. It must not be null, because
     * getItemCount calls size() on it directly.
     */
    public NationalLotteryGameFinalizedAdapter(List<NationalLotteryCheckoutData> checkoutList, ListGameType gameType) {
        this.checkoutList = checkoutList;
        this.gameType = gameType;
    }

    @Override
    public NationalLotteryGameFinalizedItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_national_lottery_game_finalized, viewGroup, false);

        NationalLotteryGameFinalizedItemViewHolder vh = new NationalLotteryGameFinalizedItemViewHolder(view);
        return vh;
    }

    /**
     * Every field is rewritten on each call, because RecyclerView reuses holders across positions.
     */
    @Override
    public void onBindViewHolder(final NationalLotteryGameFinalizedItemViewHolder holder, int i) {

        final Context context = SCApplication.getInstance().getBaseContext();

        int colorText = getGameTextColor();

        final NationalLotteryCheckoutData data = checkoutList.get(i);

        // The toggle reads the holder's own visibility at click time, so it needs no position. The
        // arrow's selected flag mirrors the expanded state, for example to flip a state-list
        // drawable.
        holder.visibleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = (holder.detailsLayout.getVisibility() == View.VISIBLE) ? true : false;

                holder.detailsLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
                holder.game_finalized_row_arrow_expand.setSelected(!visible);
            }
        });

        holder.game_finalized_icon.setImageResource(getGameLogo());

        holder.row_game_finalized_title.setText(data.getName());

        formatElement(holder.game_finalized_row_date_title, context.getResources().getString(R.string.national_lottery_game_finalized_register_date_title), colorText);

        // Failed bets show dash placeholders instead of formatting the effective date, so that
        // date is never read for them.
        if (data.getBetStatus() == BetStatus.Error) {
            formatElement(holder.game_finalized_row_date_week_day, "--/--\n----", colorText);
            formatElement(holder.game_finalized_row_date_low, "--:--", colorText);
        } else {
            Date date = data.getBetEffectiveDate();

            SimpleDateFormat sdfDate = new SimpleDateFormat(NationalLotteryGameFinalizedAdapter.DATE_FORMAT);
            SimpleDateFormat sdfTime = new SimpleDateFormat(NationalLotteryGameFinalizedAdapter.HOUR_FORMAT);

            formatElement(holder.game_finalized_row_date_week_day, sdfDate.format(date), colorText);
            formatElement(holder.game_finalized_row_date_low, sdfTime.format(date), colorText);
        }

        // Collapsing and deselecting the arrow here resets whatever a previous item left on this
        // recycled holder, so every row starts closed.
        holder.detailsLayout.setBackgroundColor(getGameDetailsBackgroundColor());
        holder.detailsLayout.setVisibility(View.GONE);
        holder.game_finalized_row_arrow_expand.setSelected(false);

        //Bet Code
        formatElement(holder.game_finalized_bet_code_label, context.getResources().getString(R.string.national_lottery_game_finalized_code_title), colorText);
        // Failed bets show the error label where the wager id would be.
        if (data.getBetStatus() == BetStatus.Error) {
            formatElement(holder.game_finalized_bet_code, context.getResources().getString(R.string.error_label), colorText);
        } else {
            formatElement(holder.game_finalized_bet_code, data.getWagerId(), colorText);
        }
        // The result reads "<contest number> | <dd/MM/yyyy>". Unlike the header, the extraction
        // date is formatted even for failed bets.
        formatElement(holder.game_finalized_bet_date, data.getContestCompositeNumber() + " | " + BET_DATE_FORMAT.format(data.getExtractionDate()), colorText);

        //Channel
        formatElement(holder.game_finalized_bet_channel_label, context.getResources().getString(R.string.national_lottery_game_finalized_channel_title), colorText);
        // A null channel is shown as "n/a"; any other value uses its toString().
        String channel = data.getChannel() != null ? data.getChannel().toString() : "n/a";
        formatElement(holder.game_finalized_bet_channel, channel, colorText);

        holder.separator_top.setBackgroundColor(colorText);

        formatElement(holder.game_finalized_ticket_number_title, context.getResources().getString(R.string.national_lottery_game_finalized_ticket_number_title), colorText);
        formatElement(holder.game_finalized_ticket_number_value, data.getBetData().getNumber(), colorText);

        // The series value is inserted into a localized format string before display.
        String seriesValue = String.format(context.getResources().getString(R.string.national_lottery_game_finalized_item_serie_format), data.getBetData().getSerie());
        formatElement(holder.game_finalized_ticket_serie_title, context.getResources().getString(R.string.national_lottery_game_finalized_ticket_serie_title), colorText);
        formatElement(holder.game_finalized_ticket_serie_value, seriesValue, colorText);

        formatElement(holder.game_finalized_ticket_fraction_title, context.getResources().getString(R.string.national_lottery_game_finalized_ticket_fraction_title), colorText);
        formatElement(holder.game_finalized_ticket_fraction_value, data.getBetData().getFraction(), colorText);

        holder.separator_bottom.setBackgroundColor(colorText);

        String price = AmountFormatter.format(data.getBetData().getBetPrice());
        formatElement(holder.game_finalized_bet_price_label, context.getResources().getString(R.string.national_lottery_game_finalized_ticket_price_title), colorText);
        formatElement(holder.game_finalized_bet_price_value, price, colorText);
    }

    @Override
    public int getItemCount() {
        return checkoutList.size();
    }


    /**
     * Every colour and logo helper branches on this, so any game type other than LotariaClassica
     * gets the popular resources.
     */
    public boolean isClassicLottery() {
        return gameType == ListGameType.LotariaClassica;
    }

    /**
     * Returns a colour resource id, not a resolved colour, unlike getGameTextColor and
     * getGameDetailsBackgroundColor.
     */
    private int getGameMainColor() {
        return isClassicLottery() ? R.color.classic_lottery_end_color : R.color.popular_lottery_end_color;
    }

    /**
     * The colour must already be a resolved ARGB int, such as the value from getGameTextColor,
     * because setTextColor does not resolve resource ids.
     */
    private void formatElement(CustomTextView element, String text, int color) {
        element.setText(text);
        element.setTextColor(color);
    }

    private int getGameLogo() {
        return isClassicLottery() ? R.drawable.logo_classica_vertical_smart : R.drawable.logo_popular_vertical_smart;
    }

    /**
     * Resolves the colour to an ARGB int through the application base context, so the value can go
     * straight to setTextColor and setBackgroundColor.
     */
    private int getGameTextColor() {
        Context context = SCApplication.getInstance().getBaseContext();
        return isClassicLottery() ? context.getResources().getColor(R.color.classic_text) : context.getResources().getColor(R.color.popular_text);
    }

    private int getGameDetailsBackgroundColor() {
        Context context = SCApplication.getInstance().getBaseContext();
        return isClassicLottery() ? context.getResources().getColor(R.color.classic_lottery_medium_red) : context.getResources().getColor(R.color.popular_lottery_secondary);
    }

}
