/*
 * Array adapter for the instant-game search list that keeps its own displayed list and filters it
 * by a case-insensitive substring match. The first filter call copies the full list into
 * mOriginalValues, and every later query, including an empty one that restores everything, runs
 * against that copy. Results replace mObjects, which getCount, getItem and getView all read, so
 * positions refer to the filtered list.
 */
package pt.inm.jscml.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGameData;
import pt.inm.jscml.views.CustomTextView;

/**
 * <p>
 * This class is an adapter used for the searching of games in instant games lottery list
 * </p>
 */
public class SearchGameAdapter extends ArrayAdapter<InstantLotteryGameData> {

    /**
     * Guards the copies of mOriginalValues, since Filter runs performFiltering on a worker thread
     * while publishResults runs on the UI thread.
     */
    private final Object mLock = new Object();
    private List<InstantLotteryGameData> mObjects;
    /**
     * Null until the first filtering; from then on it holds the unfiltered items.
     */
    private List<InstantLotteryGameData> mOriginalValues;
    private Filter mFilter;

    /**
     * The list is also handed to ArrayAdapter, but the overridden count and item methods read
     * mObjects instead.
     */
    public SearchGameAdapter(Context context, List<InstantLotteryGameData> items) {
        super(context, 0, items);
        mObjects = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InstantLotteryGameData data = getItem(position);
        String name = data.getName();

        // A recycled row is reused and only its text is reset.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_game_instant_filter_dialog, parent, false);

        final CustomTextView itemSpinnerPriceFilterText = (CustomTextView) convertView.findViewById(R.id.item_search_game_instant_filter_dialog_text);

        itemSpinnerPriceFilterText.setText(name);

        return convertView;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public InstantLotteryGameData getItem(int i) {
        return mObjects.get(i);
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused for every later query.
        if (mFilter == null)
            mFilter = new ArrayFilter();

        return mFilter;
    }

    /**
     * <p>
     * Implementaion of filtering
     * </p>
     */
    private class ArrayFilter extends Filter {
        /**
         * <p>
         * Method to perform the filtering of the items
         * </p>
         * @param charSequence The char sequence
         * @return The filtered results
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();

            if(mOriginalValues == null){
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<InstantLotteryGameData>(mObjects);
                }
            }
            // A null or empty query returns a copy of the whole snapshot.
            if(charSequence == null || charSequence.length() == 0){
                final ArrayList<InstantLotteryGameData> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            }else{
                String prefixString = charSequence.toString().toLowerCase();
                final ArrayList<InstantLotteryGameData> originalValues;

                synchronized (mLock) {
                    originalValues = new ArrayList<>(mOriginalValues);
                }

                final int count = originalValues.size();
                final ArrayList<InstantLotteryGameData> newValues = new ArrayList<>();

                for(int i = 0; i < count; i++){
                    final InstantLotteryGameData value = originalValues.get(i);
                    // Matching uses the item's toString, not the name shown in getView, and finds
                    // the query anywhere in it: query "ab" keeps an item whose text is "XAbY".
                    final String valueText = value.toString().toLowerCase();
                    if(valueText.contains(prefixString)){
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //noinspection unchecked
            mObjects = (List<InstantLotteryGameData>) filterResults.values;
            // An empty result invalidates the list view instead of only signalling a change.
            if(filterResults.count > 0){
                notifyDataSetChanged();
            }else{
                notifyDataSetInvalidated();
            }
        }
    }

}
