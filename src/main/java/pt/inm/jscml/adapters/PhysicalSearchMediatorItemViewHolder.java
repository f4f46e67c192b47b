/*
 * Holds the background layout and four text views of one establishment row in the physical search
 * mediators list; the views are found once in the constructor, so each bind only sets their
 * content.
 */
package pt.inm.jscml.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;

class PhysicalSearchMediatorItemViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout itemRLbg;
    TextView nameMediator;
    TextView availableFractions;
    TextView addressMediator;
    TextView phoneMediator;

    PhysicalSearchMediatorItemViewHolder(View itemView) {
        super(itemView);
        itemRLbg = itemView.findViewById(R.id.itemRLbg);
        nameMediator = itemView.findViewById(R.id.nameMediator);
        availableFractions = itemView.findViewById(R.id.availableFractions);
        addressMediator = itemView.findViewById(R.id.addressMediator);
        phoneMediator = itemView.findViewById(R.id.phoneMediator);
    }
}
