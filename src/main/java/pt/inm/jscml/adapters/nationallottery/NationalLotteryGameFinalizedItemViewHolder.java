/*
 * Caches the views of one finalized-game row so that NationalLotteryGameFinalizedAdapter can fill
 * them without searching the view tree on each bind. The row has an always-visible header
 * (visibleLayout with icon, title, expand arrow and a three-part date) and a detailsLayout section
 * holding label/value pairs for bet code, channel, ticket number, series, fraction and price,
 * split by two separator views. The adapter sets each label and value, paints the separators in
 * the game text colour, and toggles detailsLayout from a click on visibleLayout. The fields are
 * package-private so the adapter in the same package can reach them directly.
 */
package pt.inm.jscml.adapters.nationallottery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;
import pt.inm.jscml.views.CustomTextView;

public class NationalLotteryGameFinalizedItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Header area that the adapter makes clickable to show or hide detailsLayout.
     */
    LinearLayout visibleLayout;

    ImageView game_finalized_icon;

    CustomTextView row_game_finalized_title;

    /**
     * Its selected state is kept equal to whether detailsLayout is expanded.
     */
    ImageView game_finalized_row_arrow_expand;

    LinearLayout game_finalized_row_date_ll;
    CustomTextView game_finalized_row_date_title;
    /**
     * Receives the two-line day/month and year text, or a dash placeholder for failed bets.
     */
    CustomTextView game_finalized_row_date_week_day;
    CustomTextView game_finalized_row_date_low;

    /**
     * Collapsible section, set to GONE on every bind and shown only by a header click.
     */
    LinearLayout detailsLayout;
    CustomTextView game_finalized_bet_code_label;
    CustomTextView game_finalized_bet_code;
    CustomTextView game_finalized_bet_date;

    CustomTextView game_finalized_bet_channel_label;
    CustomTextView game_finalized_bet_channel;

    /**
     * Background set to the game text colour so that it reads as a coloured rule.
     */
    View separator_top;

    CustomTextView game_finalized_ticket_number_title;
    CustomTextView game_finalized_ticket_number_value;

    CustomTextView game_finalized_ticket_serie_title;
    CustomTextView game_finalized_ticket_serie_value;

    CustomTextView game_finalized_ticket_fraction_title;
    CustomTextView game_finalized_ticket_fraction_value;

    View separator_bottom;

    CustomTextView game_finalized_bet_price_label;
    CustomTextView game_finalized_bet_price_value;


    /**
     * Looks up every view once, when the holder is created. findViewById returns null for an id
     * missing from the inflated layout, so the row layout must contain each id or a later bind
     * fails.
     */
    NationalLotteryGameFinalizedItemViewHolder(View itemView) {

        super(itemView);

        visibleLayout = itemView.findViewById(R.id.visibleLayout);

        game_finalized_icon = itemView.findViewById(R.id.game_finalized_icon);

        row_game_finalized_title = itemView.findViewById(R.id.row_game_finalized_title);

        game_finalized_row_arrow_expand = itemView.findViewById(R.id.game_finalized_row_arrow_expand);

        game_finalized_row_date_ll = itemView.findViewById(R.id.game_finalized_row_date_ll);

        game_finalized_row_date_title = itemView.findViewById(R.id.game_finalized_row_date_title);
        game_finalized_row_date_week_day = itemView.findViewById(R.id.game_finalized_row_date_week_day);
        game_finalized_row_date_low = itemView.findViewById(R.id.game_finalized_row_date_low);

        detailsLayout = itemView.findViewById(R.id.detailsLayout);
        game_finalized_bet_code_label = itemView.findViewById(R.id.game_finalized_bet_code_label);
        game_finalized_bet_code = itemView.findViewById(R.id.game_finalized_bet_code);
        game_finalized_bet_date = itemView.findViewById(R.id.game_finalized_bet_date);

        game_finalized_bet_channel_label = itemView.findViewById(R.id.game_finalized_bet_channel_label);
        game_finalized_bet_channel = itemView.findViewById(R.id.game_finalized_bet_channel);

        separator_top = itemView.findViewById(R.id.separator_top);

        game_finalized_ticket_number_title = itemView.findViewById(R.id.game_finalized_ticket_number_title);
        game_finalized_ticket_number_value = itemView.findViewById(R.id.game_finalized_ticket_number_value);

        game_finalized_ticket_serie_title = itemView.findViewById(R.id.game_finalized_ticket_serie_title);
        game_finalized_ticket_serie_value = itemView.findViewById(R.id.game_finalized_ticket_serie_value);

        game_finalized_ticket_fraction_title = itemView.findViewById(R.id.game_finalized_ticket_fraction_title);
        game_finalized_ticket_fraction_value = itemView.findViewById(R.id.game_finalized_ticket_fraction_value);

        separator_bottom = itemView.findViewById(R.id.separator_bottom);

        game_finalized_bet_price_label = itemView.findViewById(R.id.game_finalized_bet_price_label);
        game_finalized_bet_price_value = itemView.findViewById(R.id.game_finalized_bet_price_value);

    }

}
