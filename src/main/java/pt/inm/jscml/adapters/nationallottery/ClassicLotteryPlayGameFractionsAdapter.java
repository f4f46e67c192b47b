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

/**
 * Adapter for the fractions that belong to each ticket that will be addressed in the bet
 */
public class ClassicLotteryPlayGameFractionsAdapter extends RecyclerView.Adapter<NationalLotteryPlayGameFractionItemHolder> {

    /**
     * A tag for debugging purposes
     */
    private static final String TAG = "ClassicLotteryPlayGameFractionsAdapter";

    /**
     * The corresponding index of bet entry in the list of bet entries
     */
    private int betEntryIndex;

    /**
     * The ticket that holds the fraction data
     */
    private TicketResponseData ticketData;

    /**
     * Reference to a listener to which the click are communicated
     */
    private NationalLotteryPlayGameClickListener listener;

    /**
     * Reference to the data structure that holds all entries chosen by the user for a specific
     * contest
     */
    private NationalLotteryBetData betData;

    /**
     * A constructor method
     * @param betEntryIndex the corresponding index of bet entry in the list of bet entries
     * @param ticketData the ticket that holds the fraction data
     * @param listener a listener to which the click are communicated
     * @param betData reference to the data structure that holds all entries chosen by the user for
     *                a specific contest
     */
    public ClassicLotteryPlayGameFractionsAdapter(int betEntryIndex, TicketResponseData ticketData, NationalLotteryPlayGameClickListener listener, NationalLotteryBetData betData) {
        // The index and ticket are fixed for the life of this adapter. Each ticket gets its own
        // instance.
        this.betEntryIndex = betEntryIndex;
        this.ticketData = ticketData;
        this.listener = listener;
        this.betData = betData;
    }

    @Override
    public NationalLotteryPlayGameFractionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for this fraction element
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_national_lottery_play_game_fraction, parent, false);

        // Create and return the corresponding view holder
        return new NationalLotteryPlayGameFractionItemHolder(itemView);
    }

    /**
     * A fraction is shown in one of three states. Unavailable fractions show the "not available"
     * text in gray and get no click listener. Available fractions that are already in the bet show
     * white text on the selected background. Other available fractions show the classic lottery
     * colour.
     */
    @Override
    public void onBindViewHolder(final NationalLotteryPlayGameFractionItemHolder holder, int position) {
        // Obtain the application context
        Context context = SCApplication.getInstance().getBaseContext();

        // Obtain the data corresponding to the fraction that is associated with the item that is
        // to be drawn here
        final FractionResponseData fractionData = ticketData.getFractions().get(position);

        // Check the availability of this fraction
        boolean isFractionAvailable = fractionData.isAvailable();

        // Check if this fraction already exists in a bet entry from the betData collection
        boolean fractionExists = betData.checkIfFractionExistsInBetEntry(ticketData.getNumber(), ticketData.getSerie(), fractionData.getNumber());

        // Create a listener for the click of the button
        final View.OnClickListener listenBtnClick = new View.OnClickListener() {
            // The position is read again at click time. The fraction is updated in the bet data
            // keyed by ticket number, series and fraction number, and the new total across all
            // entries is sent to the listener.
            @Override
            public void onClick(View v) {
                // check to which item this click corresponds
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // go back to get the fraction that was clicked
                FractionResponseData fractionData = ticketData.getFractions().get(position);
                // update this fraction in the bet entry of this ticket
                betData.updateFractionInBetEntry(ticketData.getNumber(), ticketData.getSerie(), fractionData.getNumber());
                // update the result with the number of fractions selected by the user
                int totalEntriesCount = betData.getTotalFractionCountInAllBetEntries();
                // notify the listener about the current count of entries
                listener.onBetEntryClick(totalEntriesCount);
                // notify the grid view adapter that data has been altered
                notifyDataSetChanged();
            }
        };

        // Set the fraction number (if the fraction is available, show its number; if not, show
        // some text to mark it as not available)
        holder.fractionButton.setText((isFractionAvailable) ? fractionData.getNumber() : context.getString(R.string.national_lottery_play_game_item_fraction_not_available_text));

        // Set the proper style for the text
        holder.fractionButton.setTextColor(
                context.getResources().getColor(
                        (isFractionAvailable) ?
                                ((fractionExists)? R.color.white:R.color.classic_lottery_end_color) : R.color.gray
                )
        );

        // Set the proper style for the button
        holder.fractionButton.setBackgroundResource(
                        (isFractionAvailable) ?
                                ((fractionExists)? R.drawable.bg_fraction_item_selected_classic_lottery : R.drawable.bg_fraction_item_classic_lottery) : R.drawable.bg_fraction_item_not_available_national_lottery
        );

        // Set the func to call if the button is clicked in case this fraction is available
        if (isFractionAvailable) {
            // Only available fractions get the click listener.
            holder.fractionButton.setOnClickListener(listenBtnClick);
        } else {
            holder.fractionButton.setOnClickListener(null);
        }
    }

    /**
     * The grid has one cell per fraction of the ticket, including unavailable ones.
     */
    @Override
    public int getItemCount() {
        // Return the number of fractions of this ticket
        return ticketData.getFractions().size();
    }
}
