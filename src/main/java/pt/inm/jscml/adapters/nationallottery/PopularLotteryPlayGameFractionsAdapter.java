/*
 * Renders the fraction buttons of one ticket and toggles each fraction in the shared bet data. On
 * each bind it asks betData whether the fraction, identified by ticket number, series and fraction
 * number, is already in a bet entry. It then draws the button as selected, unselected or
 * unavailable. Tapping an available fraction updates it in betData, reports the new total fraction
 * count through the listener and redraws every button of this ticket.
 */
package pt.inm.jscml.adapters.nationallottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.nationallottery.NationalLotteryBetData;
import pt.inm.jscml.http.entities.response.nationallottery.FractionResponseData;
import pt.inm.jscml.http.entities.response.nationallottery.TicketResponseData;

public class PopularLotteryPlayGameFractionsAdapter extends RecyclerView.Adapter<NationalLotteryPlayGameFractionItemHolder> {
    private static final String TAG = PopularLotteryPlayGameFractionsAdapter.class.getSimpleName();

    private int betEntryIndex;
    private TicketResponseData ticketData;

    private NationalLotteryPlayGameClickListener listener;

    /**
     * Bet state shared with the ticket list adapter that creates this one, so toggles made here
     * are seen when the whole ticket row is tapped, and the reverse.
     */
    private NationalLotteryBetData betData;

    public PopularLotteryPlayGameFractionsAdapter(int betEntryIndex,
                                                  TicketResponseData ticketData,
                                                  NationalLotteryPlayGameClickListener listener,
                                                  NationalLotteryBetData betData){
        this.betEntryIndex = betEntryIndex;
        this.ticketData = ticketData;
        this.listener = listener;
        this.betData = betData;
    }

    @Override
    public NationalLotteryPlayGameFractionItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_national_lottery_play_game_fraction, parent, false);
        final NationalLotteryPlayGameFractionItemHolder holder = new NationalLotteryPlayGameFractionItemHolder(view);


        return holder;
    }

    @Override
    public void onBindViewHolder(final NationalLotteryPlayGameFractionItemHolder holder, int position) {
        final Context context = SCApplication.getInstance().getBaseContext();
        // get fraction data from index
        FractionResponseData fractionData = this.ticketData.getFractions().get(position);
        // check if fraction is available to bet on
        boolean available = fractionData.isAvailable();
        // check if fraction exists in the betting data
        final boolean checkIfFractionExistsInBetEntry = this.betData.checkIfFractionExistsInBetEntry(this.ticketData.getNumber(), this.ticketData.getSerie(), fractionData.getNumber());
        // on click listener for a fraction
        View.OnClickListener onFractionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the ticket row, the fraction is looked up by the holder's current
                // position, and a holder that is not bound to any position ignores the click.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                //get data from this fraction
                FractionResponseData data =  ticketData.getFractions().get(adapterPosition);
                //update fraction in the betting data
                betData.updateFractionInBetEntry(ticketData.getNumber(), ticketData.getSerie(), data.getNumber());
                //get total count of fractions inside the betting data
                int totalFractionCountInBetEntries = betData.getTotalFractionCountInAllBetEntries();
                //marks that a change was made
                listener.onBetEntryClick(totalFractionCountInBetEntries);
                //notify adapter of fractions that something was reloaded
                notifyDataSetChanged();
            }
        };

        // apply some changes depending on whether or not the fraction is available
        holder.fractionButton.setText(available ? fractionData.getNumber() : context.getString(R.string.national_lottery_play_game_item_fraction_not_available_text));
        // Nested choice of text color: unavailable fractions are gray, and available ones are
        // white when already in a bet entry or the popular lottery end color when not.
        holder.fractionButton.setTextColor(context.getResources().getColor(available ? checkIfFractionExistsInBetEntry ? R.color.white : R.color.popular_lottery_end_color : R.color.gray));
        // The background follows the same three-way choice: the not-available drawable, the
        // selected drawable, or the plain popular lottery drawable.
        holder.fractionButton.setBackgroundResource(available ? checkIfFractionExistsInBetEntry ? R.drawable.bg_fraction_item_selected_popular_lottery : R.drawable.bg_fraction_item_popular_lottery : R.drawable.bg_fraction_item_not_available_national_lottery);
        // Unavailable fractions get a null listener so that a recycled button that was clickable
        // for an earlier fraction cannot toggle this one.
        if (available){
            holder.fractionButton.setOnClickListener(onFractionClickListener);
        } else {
            holder.fractionButton.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // The count is read from the ticket's fraction list each time, so it matches the list that
        // the click handler indexes into.
        return this.ticketData.getFractions().size();
    }
}
