/*
 * A selectable Euromillions star with the same shape as EuromillionsNumber: SelectableItem stores
 * the value and selected state, and this class adds only a CREATOR. The private Parcel constructor
 * can be reached only through that CREATOR, and both directions of parceling delegate to
 * SelectableItem.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class EuromillionsStar extends SelectableItem {

    public EuromillionsStar(int value, boolean selected){
        super(value,selected);
    }

    public EuromillionsStar(int value){
        super(value);
    }

    //region Parcelable methods
    private EuromillionsStar(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EuromillionsStar> CREATOR = new Parcelable.Creator<EuromillionsStar>() {
        @Override
        public EuromillionsStar createFromParcel(Parcel in) {
            return new EuromillionsStar(in);
        }

        @Override
        public EuromillionsStar[] newArray(int size) {
            return new EuromillionsStar[size];
        }
    };
    //endregion
}
