package pt.inm.jscml.adapters.nationallottery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;
import pt.inm.jscml.views.CustomTextView;

/**
 * View holder for the items of the bet confirmation list
 */
public class NationalLotteryConfirmationItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Class constructor method
     * @param itemView the item view component
     */
    NationalLotteryConfirmationItemViewHolder(View itemView) {
        // The views are looked up once per holder and reused on every rebind.
        super(itemView);

        // Each cast requires the layout to declare these ids as CustomTextView.
        tv_ticket_number_title = (CustomTextView)itemView.findViewById(R.id.tv_ticket_number_title);
        tv_ticket_number_value = (CustomTextView)itemView.findViewById(R.id.tv_ticket_number_value);
        tv_ticket_serie_title = (CustomTextView)itemView.findViewById(R.id.tv_ticket_serie_title);
        tv_ticket_serie_value = (CustomTextView)itemView.findViewById(R.id.tv_ticket_serie_value);
        tv_ticket_fractions_title = (CustomTextView)itemView.findViewById(R.id.tv_ticket_fractions_title);
        tv_ticket_fractions_value = (CustomTextView)itemView.findViewById(R.id.tv_ticket_fractions_value);
    }

    /**
     * The ticket number
     */
    CustomTextView tv_ticket_number_title;

    /**
     * Holds the ticket number value, drawn in the game colour.
     */
    CustomTextView tv_ticket_number_value;

    /**
     * The ticket series
     */
    CustomTextView tv_ticket_serie_title;

    /**
     * Holds the composed series text of the entry.
     */
    CustomTextView tv_ticket_serie_value;

    /**
     * The list of selected fractions for this ticket
     */
    CustomTextView tv_ticket_fractions_title;

    /**
     * Holds the composed list of fractions selected for the entry.
     */
    CustomTextView tv_ticket_fractions_value;
}
