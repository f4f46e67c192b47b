/*
 * Holds the views of one fraction item: a root layout and a CustomTextView used as the fraction
 * button. Both are looked up once at creation so that binding code in this package can restyle
 * them without searching the tree.
 */
package pt.inm.jscml.adapters.nationallottery;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;
import pt.inm.jscml.views.CustomTextView;

public class NationalLotteryPlayGameFractionItemHolder extends RecyclerView.ViewHolder {

    LinearLayout rootViewLL;
    CustomTextView fractionButton;

    NationalLotteryPlayGameFractionItemHolder(View itemView) {

        super(itemView);

        rootViewLL = itemView.findViewById(R.id.rootViewLL);
        fractionButton = itemView.findViewById(R.id.fractionButton);

    }

}
