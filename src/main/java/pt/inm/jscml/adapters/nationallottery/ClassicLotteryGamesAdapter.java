package pt.inm.jscml.adapters.nationallottery;

import android.content.Context;
import android.graphics.Typeface;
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
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryExtractionData;
import pt.inm.jscml.http.entities.response.nationallottery.ClassicLotteryPrizesDetailsData;
import pt.inm.jscml.utils.AmountFormatter;

/**
 * This class is an adapter for the recycler view used to show the classic lottery games details
 */
public class ClassicLotteryGamesAdapter extends RecyclerView.Adapter<NationalLotteryItemViewHolder> {

    /**
     * List of classic lottery games details
     */
    private List<ClassicLotteryExtractionData> classicLotteryData;

    /**
     * Listener that will allow communicate the clicks in this page to the host activity
     */
    NationalLotteryClickListener listener;

    /**
     * Class constructor
     * @param classicLotteryData received classic lottery games details to be shown
     * @param listener received listener that will allow communicate the clicks in this page to the host activity
     */
    public ClassicLotteryGamesAdapter(List<ClassicLotteryExtractionData> classicLotteryData, NationalLotteryClickListener listener) {
        // The list is kept by reference, not copied. A null list gives an empty adapter, because
        // getItemCount returns 0 and binding never runs.
        this.classicLotteryData = classicLotteryData;
        this.listener = listener;
    }

    @Override
    public NationalLotteryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_national_lottery, parent, false);
        return new NationalLotteryItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NationalLotteryItemViewHolder holder, int position) {
        // Strings and colours are read from the application context, not the item's context, so
        // every item uses the application's resources.
        Context context = SCApplication.getInstance().getBaseContext();

        // Obtain the classic lottery game data
        final ClassicLotteryExtractionData classicLotteryExtractionData = classicLotteryData.get(position);

        // Create a listener for the click of the button and the ticket image
        final View.OnClickListener listenBtnClick = new View.OnClickListener() {
            // One listener serves both the ticket image and the buy button. The position is read
            // again at click time because the position passed to onBindViewHolder can be out of
            // date after the list changes.
            @Override
            public void onClick(View v) {
                // check to which item this click corresponds
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // go back to get the item that was clicked
                final ClassicLotteryExtractionData classicLotteryExtractionData = classicLotteryData.get(position);
                // call the corresponding method in the host activity
                listener.onClassicLotteryItemBuyBtnClick(classicLotteryExtractionData);
            }
        };

        // Set the background in the item
        holder.itemRLbg.setBackgroundResource(R.drawable.transparent_bg_item_national_lottery);

        // Setup the Extraction ID
        String extractionIdStr = classicLotteryExtractionData.getContestCompositeNumber();
        // The id is highlighted by working back from the end of the string. This relies on the
        // format string ending with its placeholder.
        String composedStr = String.format(context.getString(R.string.national_lottery_item_extraction_id_string_format), extractionIdStr);
        // Example: format "ID: %s" with id "123" gives "ID: 123" (length 7), so the span runs from
        // 4 to 7.
        int startIndex = composedStr.length() - extractionIdStr.length();
        int endIndex = composedStr.length();
        SpannableString spanStr = new SpannableString(composedStr);
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.classic_lottery_end_color)), startIndex, endIndex, 0);
        spanStr.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
        holder.contestCompositeNumber.setText(spanStr);

        // Set name
        String nameStr = classicLotteryExtractionData.getName();
        holder.name.setText(nameStr);
        holder.name.setTextColor(context.getResources().getColor(R.color.classic_lottery_end_color));

        // Set ticket image
        String imageURL = classicLotteryExtractionData.getTicketImageUrl();
        // The placeholder drawable is shown while the image loads.
        SCApplication.getInstance()
                .getImageLoader()
                .get(imageURL,
                        holder.ticketImage,
                        ContextCompat.getDrawable(holder.ticketImage.getContext(), R.drawable.cl_image_placeholder));

        // Set click listener for clicking on the image
        holder.ticketImage.setOnClickListener(listenBtnClick);

        // Setup amount on 2 series and description
        ClassicLotteryPrizesDetailsData prizesDetailsData = classicLotteryExtractionData.getPrizesDetails();
        // Prizes details must be present; a null value throws here.
        String amountStr = AmountFormatter.format(prizesDetailsData.getAmountOn2Series());
        String descStr = prizesDetailsData.getDescription();
        // The format string takes the amount first and then the description.
        String composedAmountAndDescStr = String.format(context.getResources().getString(R.string.national_lottery_item_amount_description_string_format), amountStr, descStr);
        holder.amountDescription.setText(composedAmountAndDescStr);

        // Setup the price
        String formattedPrice = AmountFormatter.format(classicLotteryExtractionData.getPrice());
        String composetPriceFormatStr = String.format(context.getString(R.string.national_lottery_item_price_string_format), formattedPrice);
        SpannableString extractionPriceStr = new SpannableString(composetPriceFormatStr);
        // This uses the same suffix rule as the extraction id, so the price must be the last thing
        // in the format string.
        startIndex = composetPriceFormatStr.length() - formattedPrice.length();
        endIndex = composetPriceFormatStr.length();
        extractionPriceStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.classic_lottery_end_color)), startIndex, endIndex, 0);
        extractionPriceStr.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
        holder.price.setText(extractionPriceStr);

        // Setup the ticket close date
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        // "HH'h'mm" prints a literal h between a 24-hour hour and the minutes. For example, 21:05
        // prints as "21h05".
        SimpleDateFormat timeFormat = new SimpleDateFormat(HOUR_FORMAT);
        String allDateStr = String.format(context.getString(R.string.national_lottery_item_contest_close_date_string_format),
                dateFormat.format(classicLotteryExtractionData.getContestCloseDate()),
                timeFormat.format(classicLotteryExtractionData.getContestCloseDate()));
        holder.contestCloseDate.setText(allDateStr);

        // Set the buy button style
        holder.buyBtn.setBackgroundResource(R.drawable.classic_lottery_buy_button);
        holder.buyBtn.setTextColor(context.getResources().getColor(R.color.white));

        // Set the buy button listener
        holder.buyBtn.setOnClickListener(listenBtnClick);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (classicLotteryData == null) {
            return 0;
        }
        return classicLotteryData.size();
    }

    /**
     * A date formatter
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * A time formatter
     */
    private static final String HOUR_FORMAT = "HH'h'mm";
}
