/*
 * Shows a RecyclerView list of amount filter values, each formatted with AmountFormatter, with a
 * check icon on the row equal to the selected value. The constructor first limits the first
 * wrapper against the value selected in the second wrapper. It then reads the selection and the
 * value list it displays from the first wrapper. A row click records the new position on that
 * wrapper, rebinds all rows to move the check icon, and calls the listener 300 ms later with the
 * clicked text and the wrapper's type list.
 */
package pt.inm.jscml.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.ItemFilterWrapper;
import pt.inm.jscml.interfaces.OnItemClickListener;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;

/**
 * <p>
 * This class is the adapter for the list filters' options
 * </p>
 */
public class ListFilterValuesAdapter extends RecyclerView.Adapter<ListFilterValuesAdapter.ItemValueFilter> {

    private OnItemClickListener _onItemClickListener;
    private ItemFilterWrapper _itemFilterWrapperCurrent;
    private BigDecimal _bigDecimalSelected;
    private List<BigDecimal> _listBigDecimals;

    /**
     * Delay in milliseconds between a row click and the listener call.
     */
    private static final int TIME_MILLISECOND_ON_CLICK = 300;

    public ListFilterValuesAdapter(ItemFilterWrapper itemFilterWrapper, ItemFilterWrapper currentItemFilterWrapper, OnItemClickListener onItemClickListener) {
        _itemFilterWrapperCurrent = itemFilterWrapper;
        _onItemClickListener = onItemClickListener;
        final BigDecimal bigDecimal = currentItemFilterWrapper.getBigDecimalOnValuesFilterByPosition();
        // For type lists other than 1 and 4, the other wrapper's selected value becomes a
        // greater-than bound; for 1 and 4 it becomes a less-than bound.
        if(itemFilterWrapper.getTypeList() != 1 && itemFilterWrapper.getTypeList() != 4) {
            itemFilterWrapper.setCurrentLIstFilterGreaterThan( bigDecimal );
        }else{
            itemFilterWrapper.setCurrentListFilterLessThan(bigDecimal);
        }
        // Read from the first wrapper, not from currentItemFilterWrapper; a null value leaves
        // every check icon hidden.
        _bigDecimalSelected = _itemFilterWrapperCurrent.getBigDecimalOnValuesFilterByPosition();
        _listBigDecimals = itemFilterWrapper.getValuesFilter();
    }

    @Override
    public ItemValueFilter onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_spinner_price_filter, parent, false);
        ItemValueFilter txvi = new ItemValueFilter(view);
        return txvi;
    }

    @Override
    public void onBindViewHolder(final ItemValueFilter holder, int position) {
        final BigDecimal itemBigDecimal = _listBigDecimals.get(position);
        final String itemString = AmountFormatter.format(itemBigDecimal);
        holder.textViewPrice.setText(itemString);
        // compareTo ignores scale, so 5.0 and 5.00 both show the check, where equals would treat
        // them as different.
        if(_bigDecimalSelected != null && _bigDecimalSelected.compareTo(itemBigDecimal) == 0){
            holder.iconCheck.setVisibility(View.VISIBLE);
        }else{
            holder.iconCheck.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the position captured at bind time
                // can be stale; NO_POSITION means the row is no longer in the adapter.
                final int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                _itemFilterWrapperCurrent.setSelected(position);
                _bigDecimalSelected = _itemFilterWrapperCurrent.getBigDecimalOnValuesFilterByPosition();
                notifyDataSetChanged();
                Handler handlerClick = new Handler();
                handlerClick.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // itemString was formatted when the row was bound, so the listener
                        // receives the clicked row's displayed text.
                        _onItemClickListener.onItemClick(itemString, _itemFilterWrapperCurrent.getTypeList());
                    }
                }, TIME_MILLISECOND_ON_CLICK);

            }
        });
    }

    @Override
    public int getItemCount() {
        return _listBigDecimals.size();
    }

    /**
     * <p>
     * This class holds the item of the list
     * </p>
     */
    class ItemValueFilter extends RecyclerView.ViewHolder {

        CustomTextView textViewPrice;
        ImageView iconCheck;

        public ItemValueFilter(View itemView) {
            super(itemView);
            textViewPrice = (CustomTextView) itemView.findViewById(R.id.item_spinner_price_filter_text);
            iconCheck = (ImageView) itemView.findViewById(R.id.item_spinner_price_filter_icon_check);
        }
    }
}
