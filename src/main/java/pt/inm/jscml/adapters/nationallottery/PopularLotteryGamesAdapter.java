/*
 * Turns popular lottery extraction offers into purchase cards. On each bind it highlights the
 * contest number and the price in bold popular-lottery colour, using spans over the end of
 * localized format strings. It also loads the ticket image through the application image loader
 * with a placeholder, and writes the prize description and the close date and hour. The ticket
 * image and the buy button share one click listener, which forwards the item at the click-time
 * position to the NationalLotteryClickListener.
 */
package pt.inm.jscml.adapters.nationallottery;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryExtractionData;
import pt.inm.jscml.http.entities.response.nationallottery.PopularLotteryPrizesDetailsData;
import pt.inm.jscml.utils.AmountFormatter;

public class PopularLotteryGamesAdapter extends RecyclerView.Adapter<NationalLotteryItemViewHolder> {

    private List<PopularLotteryExtractionData> popularLotteryData;

    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * The quoted h is a literal, so 14:05 renders as "14h05".
     */
    private static final String HOUR_FORMAT = "HH'h'mm";

    /**
     * Called directly on every image or buy-button tap, so it must not be null.
     */
    NationalLotteryClickListener listener;

    public PopularLotteryGamesAdapter(List<PopularLotteryExtractionData> gamesData, NationalLotteryClickListener listener) {
        this.popularLotteryData = gamesData;
        this.listener = listener;
    }

    @Override
    public NationalLotteryItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_national_lottery, viewGroup, false);
        NationalLotteryItemViewHolder vh = new NationalLotteryItemViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final NationalLotteryItemViewHolder holder, int i) {

        final Context context = SCApplication.getInstance().getBaseContext();

        PopularLotteryExtractionData data = popularLotteryData.get(i);

        //We configure the click listener
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of using the captured i, so items
                // inserted or removed after binding do not send the wrong offer. NO_POSITION, seen
                // while a row is being removed or laid out, is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                PopularLotteryExtractionData extractionData = popularLotteryData.get(position);
                listener.onPopularLotteryItemBuyBtnClick(extractionData);
            }
        };

        holder.itemRLbg.setBackgroundResource(R.drawable.transparent_bg_item_national_lottery);

        //the extraction Composite Number ID
        String extractionIdString = data.getContestCompositeNumber();
        // The span range assumes the format string puts the id last: start is the total length
        // minus the id length. For example, "Extraction Nº 045" has 17 chars and "045" has 3,
        // which gives the range 14–17. A format that places the id elsewhere would style the wrong
        // characters.
        String formatedString = String.format(context.getString(R.string.national_lottery_item_extraction_id_string_format), extractionIdString);

        final int textLenth = formatedString.length();
        final int startIdPosition = textLenth - extractionIdString.length();
        final int endIdPosition = textLenth;

        final SpannableString contestCompositeString = new SpannableString(formatedString);
        contestCompositeString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.popular_lottery_end_color)), startIdPosition, endIdPosition, 0);
        contestCompositeString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIdPosition, endIdPosition, 0);

        holder.contestCompositeNumber.setText(contestCompositeString);

        //Ticket name
        String ticketName = data.getName();
        holder.name.setText(ticketName);
        holder.name.setTextColor(context.getResources().getColor(R.color.popular_lottery_end_color));

        //Poster image
        String ticketUrl = data.getTicketImageUrl();
        // Passes the URL, the target view and a placeholder drawable to the application-wide image
        // loader.
        SCApplication.getInstance().getImageLoader().get(ticketUrl, holder.ticketImage, ContextCompat.getDrawable(holder.ticketImage.getContext(), R.drawable.pl_image_placeholder));
        holder.ticketImage.setOnClickListener(clickListener);

        //Amount description
        PopularLotteryPrizesDetailsData prizeDescriptionData = data.getPrizesDetails();
        // getPrizesDetails must return non-null; its extracted-fraction amount and description are
        // inserted into one localized string.
        String amountValue = AmountFormatter.format(prizeDescriptionData.getAmountOnExtractedFractions());
        String prizeDescription = prizeDescriptionData.getDescription();
        String formattedAmountDescription = String.format(context.getResources().getString(R.string.national_lottery_item_amount_description_string_format), amountValue, prizeDescription);

        holder.amountDescription.setText(formattedAmountDescription);

        //Ticket price
        String ticketPrice = AmountFormatter.format(data.getPrice());
        String formattedPrice = String.format(context.getString(R.string.national_lottery_item_price_string_format), ticketPrice);

        // Uses the same suffix rule as the contest id: with a formatted text of 12 chars and a
        // price of 6, the price is styled over the range 6–12. The price must therefore be the
        // last thing the format string inserts.
        final int priceStringLenth = formattedPrice.length();
        final int startPricePosition = priceStringLenth - ticketPrice.length();
        final int endPricePosition = priceStringLenth;

        final SpannableString priceString = new SpannableString(formattedPrice);
        priceString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.popular_lottery_end_color)), startPricePosition, endPricePosition, 0);
        priceString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startPricePosition, endPricePosition, 0);

        holder.price.setText(priceString);

        //Close date
        SimpleDateFormat sdfDate = new SimpleDateFormat(DATE_FORMAT);
        SimpleDateFormat sdfHour = new SimpleDateFormat(HOUR_FORMAT);

        // The same close date goes through both patterns, giving separate day and hour arguments
        // to one localized string.
        String contestCloseDateString = String.format(context.getString(R.string.national_lottery_item_contest_close_date_string_format), sdfDate.format(data.getContestCloseDate()), sdfHour.format(data.getContestCloseDate()));

        holder.contestCloseDate.setText(contestCloseDateString);

        //Buy Button
        holder.buyBtn.setBackgroundResource(R.drawable.popular_lottery_buy_button);

        holder.buyBtn.setTextColor(context.getResources().getColor(R.color.white));
        holder.buyBtn.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of failing, although onBindViewHolder is never
        // reached in that case.
        return popularLotteryData == null ? 0 : popularLotteryData.size();
    }

}
