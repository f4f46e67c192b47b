/*
 * Backs one numeric range filter: an original list of BigDecimal options, a narrowed list derived
 * from it by a bound, the selected position in that narrowed list, and a default value. Callers
 * build it from the original list and call one of the setCurrentList methods to fill
 * _valuesFilter. They then read the chosen value by position and fall back to the default when no
 * valid position is selected.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ItemFilterWrapper implements Parcelable{

    private List<BigDecimal> _valuesBigDecimalOrigin;
    private List<BigDecimal> _valuesFilter;
    private int _posSelected;
    private int _titleId;
    private int _typeList;
    private BigDecimal _defaultBigDecimal;

    public ItemFilterWrapper(List<BigDecimal> valuesBigDecimal, int titleId, int typeList, int posSelected){
        _valuesBigDecimalOrigin = valuesBigDecimal;
        _posSelected = posSelected;
        _titleId = titleId;
        _typeList = typeList;
    }

    /**
     * Returns null, not the default, when the position is -1, when no filtered list has been built
     * yet, or when the position is past its end. InstantLotteryFilter supplies the fallback.
     */
    public BigDecimal getBigDecimalOnValuesFilterByPosition(){
        if( _posSelected != -1 && _valuesFilter != null && _posSelected < _valuesFilter.size()){
            return _valuesFilter.get(_posSelected);
        }else{
            return null;
        }
    }

    public int getTitleId(){
        return _titleId;
    }

    public List<BigDecimal> getValuesBigDecimalOrigin(){
        return _valuesBigDecimalOrigin;
    }

    public int getPosSelected(){
        return _posSelected;
    }

    public void setSelected(int selected){
        _posSelected = selected;
    }

    public int getTypeList() {
        return _typeList;
    }

    public void setDefaultBigDecimal(BigDecimal defaultBigDecimal){
        _defaultBigDecimal = defaultBigDecimal;
    }

    public BigDecimal getDefaultBigDecimal(){
        return _defaultBigDecimal;
    }

    /**
     * Keeps origin values up to and including the bound and stops at the first larger one, so the
     * origin list must be in ascending order. A null bound means the last element. Example: origin
     * 5, 10, 20 with bound 10 gives 5, 10. A null bound on an empty origin throws
     * IndexOutOfBoundsException.
     */
    public void setCurrentListFilterLessThan(BigDecimal bigDecimal){
        _valuesFilter = new ArrayList<>();
        if(bigDecimal == null){
            bigDecimal =  _valuesBigDecimalOrigin.get(_valuesBigDecimalOrigin.size() - 1);
        }
        for (BigDecimal itemBigDecimal: _valuesBigDecimalOrigin) {
            if( itemBigDecimal.compareTo(bigDecimal) <= 0){
                _valuesFilter.add(itemBigDecimal);
            }else{
                break;
            }
        }
    }

    /**
     * Unlike the less-than variant, this scans the whole list without stopping and keeps every
     * value at or above the bound; a null bound means the first element. Example: origin 5, 10, 20
     * with bound 10 gives 10, 20.
     */
    public void setCurrentLIstFilterGreaterThan(BigDecimal bigDecimal){
        _valuesFilter = new ArrayList<>();
        if(bigDecimal == null){
            bigDecimal =  _valuesBigDecimalOrigin.get(0);
        }
        for (BigDecimal itemBigDecimal: _valuesBigDecimalOrigin) {
            if( itemBigDecimal.compareTo(bigDecimal) >= 0){
                _valuesFilter.add(itemBigDecimal);
            }
        }
    }

    public List<BigDecimal> getValuesFilter(){
        return _valuesFilter;
    }

    //region parcelable methods

    protected ItemFilterWrapper(Parcel in) {
        // Read order mirrors writeToParcel: filtered list, origin list, three ints, then the
        // default as a Serializable, which may be null.
        _valuesFilter = new ArrayList<>();
        in.readList(_valuesFilter, BigDecimal.class.getClassLoader());
        _valuesBigDecimalOrigin = new ArrayList<>();
        in.readList(_valuesBigDecimalOrigin, BigDecimal.class.getClassLoader());
        _posSelected = in.readInt();
        _titleId = in.readInt();
        _typeList = in.readInt();
        _defaultBigDecimal = (BigDecimal)in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(_valuesFilter);
        parcel.writeList(_valuesBigDecimalOrigin);
        parcel.writeInt(_posSelected);
        parcel.writeInt(_titleId);
        parcel.writeInt(_typeList);
        parcel.writeSerializable(_defaultBigDecimal);
    }

    public static final Parcelable.Creator<ItemFilterWrapper> CREATOR = new Parcelable.Creator<ItemFilterWrapper>() {
        @Override
        public ItemFilterWrapper createFromParcel(Parcel in) {
            return new ItemFilterWrapper(in);
        }

        @Override
        public ItemFilterWrapper[] newArray(int size) {
            return new ItemFilterWrapper[size];
        }
    };
    //endregion
}
