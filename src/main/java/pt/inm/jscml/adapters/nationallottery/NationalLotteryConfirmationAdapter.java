package pt.inm.jscml.adapters.nationallottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.nationallottery.NationalLotteryBetEntry;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.views.CustomTextView;

/**
 * This class is an adapter for the recycler view used to show the confirmation of bets for both lottery games
 */
public class NationalLotteryConfirmationAdapter extends RecyclerView.Adapter<NationalLotteryConfirmationItemViewHolder> {

    /**
     * A tag for debugging purposes
     */
    private static final String TAG = "NationalLotteryConfirmationAdapter";

    /**
     * The list of bet entries
     */
    private List<NationalLotteryBetEntry> betEntries;

    /**
     * The lottery game type of the bet entries
     */
    private ListGameType gameType = ListGameType.LotariaClassica;

    /**
     * Class constructor
     * @param betEntries received list of bet entries
     * @param gameType the lottery game type of the bet entries
     */
    public NationalLotteryConfirmationAdapter(List<NationalLotteryBetEntry> betEntries, ListGameType gameType) {
        // The game type replaces the default. Any value other than LotariaClassica, including
        // null, gives the popular lottery colour.
        this.betEntries = betEntries;
        this.gameType = gameType;
    }

    @Override
    public NationalLotteryConfirmationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_national_lottery_confirmation, parent, false);
        return new NationalLotteryConfirmationItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NationalLotteryConfirmationItemViewHolder holder, int position) {
        Context context = SCApplication.getInstance().getBaseContext();

        // Set colors
        int titleColor = context.getResources().getColor(R.color.gray);
        // Titles are always gray, and values use the colour of the current game.
        int textColor = context.getResources().getColor(getGameMainColor());

        // Obtain the bet entry that corresponds to this item
        NationalLotteryBetEntry betEntry = betEntries.get(position);

        // Set the title and value for ticket number
        formatElement(holder.tv_ticket_number_title, (String)context.getResources().getText(R.string.national_lottery_confirmation_ticket_title), titleColor);
        // The title resources must be plain strings, because getText returns a CharSequence that
        // is cast to String.
        formatElement(holder.tv_ticket_number_value, betEntry.getNumber(), textColor);

        // Set the title and value for ticket serie
        formatElement(holder.tv_ticket_serie_title, (String)context.getResources().getText(R.string.national_lottery_confirmation_serie_title), titleColor);
        formatElement(holder.tv_ticket_serie_value, betEntry.getSerieStringComposed(), textColor);

        // Set the title and value for the ticket fractions
        formatElement(holder.tv_ticket_fractions_title, (String)context.getResources().getText(R.string.national_lottery_confirmation_fractions_title), titleColor);
        formatElement(holder.tv_ticket_fractions_value, betEntry.getFractionsStringComposed(), textColor);
    }

    @Override
    public int getItemCount() {
        return betEntries.size();
    }

    /**
     * Method to evaluate if we are showing the recycler view on the classic lottery
     *
     * @return true if the game type is the classic lottery
     */
    public boolean isClassicLottery() {
        // This is true only for LotariaClassica.
        if(gameType == ListGameType.LotariaClassica) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * Method to get the main color according to if we are dealing with the classic lottery or popular lottery
     * @return the color resource id of the game
     */
    private int getGameMainColor() {
        // Returns a colour resource id, not a resolved colour. The caller resolves it.
        if(isClassicLottery()) {
            return R.color.classic_lottery_end_color;
        } else {
            return R.color.popular_lottery_end_color;
        }
    }

    /**
     * Method used to set the value for each of the fields
     * @param element the text view to fill
     * @param value the text to show
     * @param color the text color
     */
    private void formatElement(CustomTextView element, String value, int color) {
        // The colour is an already-resolved colour value, not a resource id.
        element.setText(value);
        element.setTextColor(color);
    }
}
