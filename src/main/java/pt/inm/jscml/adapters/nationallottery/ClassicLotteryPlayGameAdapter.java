package pt.inm.jscml.adapters.nationallottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.nationallottery.NationalLotteryBetData;
import pt.inm.jscml.http.entities.response.nationallottery.TicketResponseData;
import pt.inm.jscml.views.decorators.GridItemDecoration;

/**
 * Adapter used for the 'Play a game' functionality for the classic lottery
 */
public class ClassicLotteryPlayGameAdapter extends RecyclerView.Adapter<NationalLotteryPlayGameItemHolder> {

    /**
     * A tag for debugging purposes
     */
    private static final String TAG = "ClassicLotteryPlayGameAdapter";

    /**
     * List of tickets to be shown
     */
    private List<TicketResponseData> tickets;

    /**
     * Reference to a listener to which the clicks are communicated
     */
    private NationalLotteryPlayGameClickListener listener;

    /**
     * Reference to the data structure that holds all entries chosen by the user for a specific
     * contest
     */
    private NationalLotteryBetData betData;

    /**
     * Tablet/Smartphone variant for this layout
     */
    private boolean isTablet;

    /**
     * Class constructor
     * @param tickets a list of tickets to be shown
     * @param listener a listener to which the clicks are communicated
     * @param betData reference to the data structure that holds all entries chosen by the user for
     *                a specific contest
     * @param isTablet tablet/smartphone variant for this layout
     */
    public ClassicLotteryPlayGameAdapter(List<TicketResponseData> tickets, NationalLotteryPlayGameClickListener listener, NationalLotteryBetData betData, boolean isTablet) {
        // The tickets list is not null-checked. getItemCount and binding both need it to be
        // non-null.
        this.tickets = tickets;
        this.listener = listener;
        this.betData = betData;
        this.isTablet = isTablet;
    }

    @Override
    public NationalLotteryPlayGameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for this ticket item
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_national_lottery_play_game, parent, false);

        // Create and return the corresponding view holder
        return new NationalLotteryPlayGameItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NationalLotteryPlayGameItemHolder holder, int position) {
        // Obtain the application context
        Context context = SCApplication.getInstance().getBaseContext();

        // Obtain the object that represents this ticket
        final TicketResponseData ticketData = tickets.get(position);

        // Set the background for the item
        holder.itemBackgroundRL.setBackgroundResource(R.drawable.transparent_bg_item_national_lottery);

        // Set the ticket number
        holder.ticketNumber.setText(ticketData.getNumber());

        // Set the series
        String composedSerieStr = String.format(context.getResources().getString(R.string.national_lottery_play_game_item_serie_format), ticketData.getSerie());
        holder.serie.setText(composedSerieStr);

        // Build the grid layout for this ticket
        holder.ticketFractionsRV.setNestedScrollingEnabled(false);
        // Nested scrolling is off and the size is fixed, so the inner grid expands inside the
        // outer list instead of scrolling by itself.
        holder.ticketFractionsRV.setHasFixedSize(true);
        GridLayoutManager numberGridLayout;
        // Tablets show 5 fractions per row and phones show 3.
        if (isTablet) {
            numberGridLayout = new GridLayoutManager(context, GRID_SPAN_COUNT_TABLET);
        } else {
            numberGridLayout = new GridLayoutManager(context, GRID_SPAN_COUNT_SMART_PHONE);
        }
        holder.ticketFractionsRV.setLayoutManager(numberGridLayout);

        // Set the item decoration, to set the spacing between the fractions in the grid
        int spaceBetweenElements = context.getResources().getDimensionPixelSize(R.dimen.national_lottery_items_space_between_elements);
        int spaceBottom = context.getResources().getDimensionPixelSize(R.dimen.national_lottery_items_space_bottom);
        // The two dimensions give the horizontal gap between fractions and the space below each
        // row.
        if (holder.ticketFractionsRV.getItemDecorationCount() == 0) {
            holder.ticketFractionsRV.addItemDecoration(new GridItemDecoration(spaceBetweenElements, spaceBottom));
        }

        // Set the adapter for the grid of fractions of this ticket
        ClassicLotteryPlayGameFractionsAdapter fractionAdapter = new ClassicLotteryPlayGameFractionsAdapter(position, ticketData, listener, betData);
        // A new fractions adapter is made on each bind. The ticket's adapter position is passed as
        // its bet entry index, as it stands at bind time.
        holder.ticketFractionsRV.setAdapter(fractionAdapter);

        // Set a listener for when an item is clicked
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // A tap on the ticket card updates every fraction of that ticket together. The total
            // fraction count across all entries is then reported, and only this ticket's grid is
            // redrawn.
            @Override
            public void onClick(View v) {
                // check to which item this click corresponds
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // go back to get the ticket that was clicked
                TicketResponseData ticketData = tickets.get(position);
                // update the selection state of all fractions in the bet entry of this ticket
                betData.updateAllFractionsInBetEntry(ticketData.getNumber(), ticketData.getSerie(), ticketData.getFractions());
                // notify the listener about the current count of entries
                listener.onBetEntryClick(betData.getTotalFractionCountInAllBetEntries());
                // notify the grid view adapter that data has been altered
                holder.ticketFractionsRV.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the number of tickets.
     */
    @Override
    public int getItemCount() {
        // Return the number of tickets
        return tickets.size();
    }

    /**
     * Grid span count on tablets
     */
    private static final int GRID_SPAN_COUNT_TABLET = 5;

    /**
     * Grid span count on smart phones
     */
    private static final int GRID_SPAN_COUNT_SMART_PHONE = 3;
}
