/*
 * Shows a list of lottery tickets, each row holding a nested grid of that ticket's fractions. For
 * every row it binds the ticket number and series, picks the grid width for phone or tablet, and
 * builds a fresh PopularLotteryPlayGameFractionsAdapter. That inner adapter gets the same betData
 * and listener, so the row level and the fraction level edit one shared bet state. Tapping a whole
 * row adds all of its fractions to the bet, reports the new total through the listener and redraws
 * that row's fraction grid.
 */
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

public class PopularLotteryPlayGameAdapter extends RecyclerView.Adapter<NationalLotteryPlayGameItemHolder> {
    private static final String TAG = PopularLotteryPlayGameAdapter.class.getSimpleName();

    /**
     * Column count of the fractions grid, so a ticket with 10 fractions fills 4 rows on a phone
     * (10 / 3 rounded up) and 2 rows on a tablet (10 / 5).
     */
    private static final int GRID_SPAN_COUNT_SMART_PHONE = 3;
    private static final int GRID_SPAN_COUNT_TABLET = 5;

    private List<TicketResponseData> tickets;

    private NationalLotteryPlayGameClickListener listener;

    private NationalLotteryBetData betData;
    private boolean isTablet;

    public PopularLotteryPlayGameAdapter(List<TicketResponseData> tickets,
                                         NationalLotteryPlayGameClickListener listener,
                                         NationalLotteryBetData betData,
                                         boolean isTablet) {
        this.tickets = tickets;
        this.listener = listener;
        this.betData = betData;
        this.isTablet = isTablet;
    }

    @Override
    public NationalLotteryPlayGameItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_national_lottery_play_game, parent, false);
        final NationalLotteryPlayGameItemHolder holder = new NationalLotteryPlayGameItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NationalLotteryPlayGameItemHolder holder, final int position) {
        // Resources and the format string are read from the application's base context, not from
        // the holder's view.
        Context context = SCApplication.getInstance().getBaseContext();
        //data for item
        TicketResponseData data =  this.tickets.get(position);
        // background for the main item layout
        holder.itemBackgroundRL.setBackgroundResource(R.drawable.transparent_bg_item_national_lottery);
        // ticket number configuration
        holder.ticketNumber.setText(data.getNumber());
        // ticket serie configuration
        String ticketSerieFormat = context.getResources().getString(R.string.national_lottery_play_game_item_serie_format);
        // The series value is inserted into a localized format string resource rather than shown
        // raw.
        String ticketSerie = String.format(ticketSerieFormat, data.getSerie());
        holder.serie.setText(ticketSerie);
        // fractions configuration
        holder.ticketFractionsRV.setNestedScrollingEnabled(false);
        // Nested scrolling is switched off just above so the inner grid moves with the outer list
        // instead of scrolling on its own.
        holder.ticketFractionsRV.setHasFixedSize(true);
        //layout manager

        int gridSpanCount;
        if (this.isTablet) {
            gridSpanCount = GRID_SPAN_COUNT_TABLET;
        } else {
            gridSpanCount = GRID_SPAN_COUNT_SMART_PHONE;
        }

        // A new layout manager is set on every bind because holders are recycled across tickets,
        // and the span count depends only on the device type.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridSpanCount);
        holder.ticketFractionsRV.setLayoutManager(gridLayoutManager);
        //item decoration for space between the items
        int spaceBetweenElements = context.getResources().getDimensionPixelSize(R.dimen.national_lottery_items_space_between_elements);
        int spaceBottom = context.getResources().getDimensionPixelSize(R.dimen.national_lottery_items_space_bottom);
        GridItemDecoration itemDecoration = new GridItemDecoration(
                spaceBetweenElements, spaceBottom);
        // Holders are reused, so the spacing decoration is added only once; without this check
        // each rebind would stack another decoration and the gaps between fractions would keep
        // growing.
        if (holder.ticketFractionsRV.getItemDecorationCount() == 0) {
            holder.ticketFractionsRV.addItemDecoration(itemDecoration);
        }
        // set adapter for fractions recycler view
        PopularLotteryPlayGameFractionsAdapter fractionsAdapter = new PopularLotteryPlayGameFractionsAdapter(position, data, this.listener, this.betData);
        // The fractions adapter is rebuilt on each bind with the row position as its bet entry
        // index, so a recycled holder never keeps showing the previous ticket's fractions.
        holder.ticketFractionsRV.setAdapter(fractionsAdapter);
        // set listener for the item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not taken from bind time, because
                // the row may have moved since then; NO_POSITION means the holder is no longer
                // bound, so the click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                //get data from this ticket
                TicketResponseData data =  tickets.get(adapterPosition);
                //adds all fractions for a given bet entry
                betData.updateAllFractionsInBetEntry(data.getNumber(), data.getSerie(), data.getFractions());
                //marks that a change was made
                listener.onBetEntryClick(betData.getTotalFractionCountInAllBetEntries());
                //notify adapter of fractions that something was reloaded
                holder.ticketFractionsRV.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per ticket; an empty list shows no rows.
        return this.tickets.size();
    }
}
