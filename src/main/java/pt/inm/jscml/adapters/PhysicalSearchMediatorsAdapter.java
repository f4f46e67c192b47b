/*
 * Lists the establishments for a physical ticket search, with one header row followed by one row
 * per entry of getPhysicaltickets. The header is built from the response's extraction code, ticket
 * number and name. Position 0 is always the header, so getItemViewType picks the layout and every
 * item position is shifted down by one when reading the list. The response object is held by
 * reference and read on every bind and count.
 */
package pt.inm.jscml.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.http.entities.common.MediatorData;
import pt.inm.jscml.http.entities.response.physicalnumbersearch.GetPhysicalNumberSearchMediatorsResponseData;

public class PhysicalSearchMediatorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private GetPhysicalNumberSearchMediatorsResponseData mediatorsResponseData;

    public PhysicalSearchMediatorsAdapter(GetPhysicalNumberSearchMediatorsResponseData mediatorsResponseData) {
        this.mediatorsResponseData = mediatorsResponseData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_physical_number_search_mediator, parent, false);
            return new PhysicalSearchMediatorItemViewHolder(view);

        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_physical_number_search_mediator_header, parent, false);
            return new PhysicalSearchMediatorHeaderItemViewHolder(view);

        }
        // Only reached for a view type other than the two above.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Colors are taken from the application context rather than the parent view's context.
        SCApplication app = SCApplication.getInstance();
        Context context = app.getBaseContext();

        if (holder instanceof PhysicalSearchMediatorItemViewHolder) {
            MediatorData currentItem = getItem(position);
            PhysicalSearchMediatorItemViewHolder vh = (PhysicalSearchMediatorItemViewHolder) holder;
            vh.nameMediator.setText(currentItem.getEstablishment().getName());
            vh.availableFractions.setText(currentItem.getTotalAvailable());
            // Address, then a newline, then zip code and zip code name separated by a space.
            vh.addressMediator.setText(currentItem.getEstablishment().getAddress() + "\n" + currentItem.getEstablishment().getZipCode() + " " + currentItem.getEstablishment().getZipCodeName());
            vh.phoneMediator.setText("Tel: " + currentItem.getEstablishment().getTelephone());

        } else if (holder instanceof PhysicalSearchMediatorHeaderItemViewHolder) {
            PhysicalSearchMediatorHeaderItemViewHolder vh = (PhysicalSearchMediatorHeaderItemViewHolder) holder;
            // Header labels are fixed Portuguese prefixes followed by the response values.
            vh.contestCompositeNumber.setText("Extração " + mediatorsResponseData.getExtractionCode());
            vh.fractions.setText("N.º: " + mediatorsResponseData.getTicketNumber());
            vh.name.setText(mediatorsResponseData.getName());

            final Resources resources = context.getResources();
            // All three header texts get the same color, set again on every bind.
            vh.contestCompositeNumber.setTextColor(resources.getColor(R.color.green_axis_light));
            vh.name.setTextColor(resources.getColor(R.color.green_axis_light));
            vh.fractions.setTextColor(resources.getColor(R.color.green_axis_light));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: three tickets give four rows, and an empty list still
        // shows the header.
        return mediatorsResponseData.getPhysicaltickets().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private MediatorData getItem(int position) {
        // Position 1 reads index 0, since position 0 is the header.
        return mediatorsResponseData.getPhysicaltickets().get(position - 1);
    }
}
