/*
 * Caches the views of one ticket row: background layouts, ticket number, series, and
 * ticketFractionsRV, a nested RecyclerView inside ticketFractionsLL. Because that inner view is
 * itself a RecyclerView, the code that binds this row must give it a layout manager and an adapter
 * before it displays anything.
 */
package pt.inm.jscml.adapters.nationallottery;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;
import pt.inm.jscml.views.CustomTextView;

public class NationalLotteryPlayGameItemHolder extends RecyclerView.ViewHolder {

    RelativeLayout itemBackgroundRL;
    LinearLayout itemBgLL;
    CustomTextView ticketNumber;
    CustomTextView serie;
    LinearLayout ticketFractionsLL;
    RecyclerView ticketFractionsRV;

    NationalLotteryPlayGameItemHolder(View itemView) {

        super(itemView);

        itemBackgroundRL = itemView.findViewById(R.id.itemBackgroundRL);
        itemBgLL = itemView.findViewById(R.id.itemBgLL);
        ticketNumber = itemView.findViewById(R.id.ticketNumber);
        serie = itemView.findViewById(R.id.serie);
        ticketFractionsLL = itemView.findViewById(R.id.ticketFractionsLL);
        ticketFractionsRV = itemView.findViewById(R.id.ticketFractionsRV);

    }

}
