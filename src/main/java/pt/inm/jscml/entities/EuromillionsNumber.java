/*
 * A selectable Euromillions main number: SelectableItem holds the int value and selected state,
 * and this class adds a CREATOR so it can be parceled. The Parcel constructor and writeToParcel
 * only delegate to the superclass, so the parcel layout is whatever SelectableItem writes and
 * reads.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class EuromillionsNumber extends SelectableItem {

    public EuromillionsNumber(int number, boolean selected){
        super(number,selected);
    }

    public EuromillionsNumber(int number){
        super(number);
    }

    private EuromillionsNumber(Parcel in) {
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

    public static final Parcelable.Creator<EuromillionsNumber> CREATOR = new Parcelable.Creator<EuromillionsNumber>() {
        @Override
        public EuromillionsNumber createFromParcel(Parcel in) {
            return new EuromillionsNumber(in);
        }

        @Override
        public EuromillionsNumber[] newArray(int size) {
            return new EuromillionsNumber[size];
        }
    };

}
