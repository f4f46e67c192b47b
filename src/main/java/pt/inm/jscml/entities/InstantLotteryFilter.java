/*
 * Holds the state of an instant-lottery search filter: search text, a map of numeric range filters
 * keyed by small integer codes, and a list of categories with selection flags. The min/max price
 * and prize getters look up fixed keys in the map and return the user's selected value or, failing
 * that, the wrapper's default. The whole filter is Parcelable: the map travels through writeValue
 * and the categories as a typed list.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class InstantLotteryFilter implements Parcelable {

    /**
     * These are the keys the getters below use: 1 for min price, 2 for max price, 3 for max prize
     * and 4 for min prize. Each value is an ItemFilterWrapper.
     */
    private HashMap<Integer, ItemFilterWrapper> _integerBigDecimalHashMap;
    private ArrayList<CategoryGameWrapper> _categoryGames;
    private String _searchText;

    public void setIntegerBigDecimalHashMap(HashMap<Integer, ItemFilterWrapper> hash) {
        this._integerBigDecimalHashMap = hash;
    }

    public void setSearchText(String searchText) {
        this._searchText = searchText;
    }

    public HashMap<Integer, ItemFilterWrapper> getIntegerBigDecimalHashMap() {
        return _integerBigDecimalHashMap;
    }

    /**
     * Builds a new list of only the categories whose isSelected() is true and leaves
     * _categoryGames unchanged. Throws NullPointerException if setCategoryGamesFilter was never
     * called.
     */
    public ArrayList<CategoryGameWrapper> getCategoryGamesFilter() {
        ArrayList<CategoryGameWrapper> list = new ArrayList<>();
        for (CategoryGameWrapper categoryGameWrapper : _categoryGames) {
            if (categoryGameWrapper.isSelected()) {
                list.add(categoryGameWrapper);
            }
        }
        return list;
    }

    public ArrayList<CategoryGameWrapper> getCategoryGames() {
        return _categoryGames;
    }

    public String getSearchText() {
        return _searchText;
    }

    public void setCategoryGamesFilter(ArrayList<CategoryGameWrapper> _categoryGames) {
        this._categoryGames = _categoryGames;
    }

    /**
     * Despite its name, this only replaces the search text, just as setSearchText does.
     */
    public void setInstantLotteryGamesResponseData(String _searchText) {
        this._searchText = _searchText;
    }

    public InstantLotteryFilter(){ }

    public BigDecimal getMinPrice(){
        return getBigDecimalValueFromHashMap(1);
    }

    public BigDecimal getMaxPrice(){
        return getBigDecimalValueFromHashMap(2);
    }

    public BigDecimal getMinPrize() {
        return getBigDecimalValueFromHashMap(4);
    }

    public BigDecimal getMaxPrize(){
        return getBigDecimalValueFromHashMap(3);
    }

    /**
     * Takes the value at the wrapper's selected position in its filtered list. When that lookup
     * gives null, for example at position -1 or before any filtered list exists, it returns the
     * wrapper's default. A key missing from the map, or a null map, throws NullPointerException.
     */
    public BigDecimal getBigDecimalValueFromHashMap(int valueFilterToGet) {
        ItemFilterWrapper itemFilterMinPrice = _integerBigDecimalHashMap.get(valueFilterToGet);
        BigDecimal valueBigDecimal = itemFilterMinPrice.getBigDecimalOnValuesFilterByPosition();
        if (valueBigDecimal != null) {
            return valueBigDecimal;
        } else {
            return itemFilterMinPrice.getDefaultBigDecimal();
        }
    }


    //region parcelable Methods
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Read in the same order: string, map, typed list.
        out.writeString(_searchText);
        out.writeValue(_integerBigDecimalHashMap);
        out.writeTypedList(_categoryGames);

    }

    protected InstantLotteryFilter(Parcel in) {
        _searchText = in.readString();
        _integerBigDecimalHashMap = (HashMap<Integer, ItemFilterWrapper>) in.readValue(ItemFilterWrapper.class.getClassLoader());
        _categoryGames = in.createTypedArrayList(CategoryGameWrapper.CREATOR) ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InstantLotteryFilter> CREATOR = new Parcelable.Creator<InstantLotteryFilter>() {
        @Override
        public InstantLotteryFilter createFromParcel(Parcel in) {
            return new InstantLotteryFilter(in);
        }

        @Override
        public InstantLotteryFilter[] newArray(int size) {
            return new InstantLotteryFilter[size];
        }
    };
    //endregion
}
