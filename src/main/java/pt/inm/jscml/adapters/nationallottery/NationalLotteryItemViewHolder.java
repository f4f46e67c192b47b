/*
 * Caches the views of one lottery offer card: background containers, contest number, name, ticket
 * image, prize description, price, close date and buy button. PopularLotteryGamesAdapter fills
 * these fields on each bind and attaches its click listener to the image and the buy button. The
 * fields are package-private for direct access from adapters in this package.
 */
package pt.inm.jscml.adapters.nationallottery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;
import pt.inm.jscml.views.CustomTextView;

public class NationalLotteryItemViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout itemRLbg;
    LinearLayout itemLLbg;
    TextView contestCompositeNumber;
    TextView name;
    ImageView ticketImage;
    TextView amountDescription;
    TextView price;
    TextView contestCloseDate;
    CustomTextView buyBtn;

    /**
     * Each lookup needs the matching id in the inflated item layout; a missing id leaves that
     * field null.
     */
    NationalLotteryItemViewHolder(View itemView) {

        super(itemView);

        itemRLbg = itemView.findViewById(R.id.itemRLbg);
        itemLLbg = itemView.findViewById(R.id.itemLLbg);
        contestCompositeNumber = itemView.findViewById(R.id.contestCompositeNumber);
        name = itemView.findViewById(R.id.name);
        ticketImage = itemView.findViewById(R.id.ticketImage);
        amountDescription = itemView.findViewById(R.id.amountDescription);
        price = itemView.findViewById(R.id.price);
        contestCloseDate = itemView.findViewById(R.id.contestCloseDate);
        buyBtn = itemView.findViewById(R.id.buyBtn);

    }

}
