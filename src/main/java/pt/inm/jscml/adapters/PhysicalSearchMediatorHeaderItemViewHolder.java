/*
 * Holds the three text views of the header row in the physical search mediators list, looked up
 * once from the header layout when the holder is created.
 */
package pt.inm.jscml.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;

class PhysicalSearchMediatorHeaderItemViewHolder extends RecyclerView.ViewHolder {

    TextView contestCompositeNumber;
    TextView name;
    TextView fractions;

    PhysicalSearchMediatorHeaderItemViewHolder(View itemView) {
        super(itemView);
        contestCompositeNumber = itemView.findViewById(R.id.contestCompositeNumber);
        name = itemView.findViewById(R.id.name);
        fractions = itemView.findViewById(R.id.fractions);
    }
}
