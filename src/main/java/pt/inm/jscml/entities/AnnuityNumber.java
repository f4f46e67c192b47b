/*
 * Represents one selectable annuity number, keeping its value and selection state in
 * SelectableItem. AnnuityBetCard fills its number list with these and uses this class's loader to
 * read them back from a Parcel.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnuityNumber extends SelectableItem {

    //------------------------------------------------------------
    // Constructors.
    //------------------------------------------------------------

    /**
     * Constructor for the class.
     *
     * @param number The number represented by the class.
     * @param isSelected If the number is selected or not.
     */
    public AnnuityNumber (int number, boolean isSelected) {
        super(number, isSelected);
    }

    public AnnuityNumber(int number) {
        super(number);
    }

    //------------------------------------------------------------
    // Parcelable methods.
    //------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no fields of its own, so the parceled form is whatever SelectableItem writes, and
        // the private constructor reads it back through super(in).
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks this up to rebuild list items of this class.
     */
    public static final Parcelable.Creator<AnnuityNumber> CREATOR = new Parcelable.Creator<AnnuityNumber>() {
        @Override
        public AnnuityNumber createFromParcel(Parcel in) {
            return new AnnuityNumber(in);
        }

        @Override
        public AnnuityNumber[] newArray(int size) {
            return new AnnuityNumber[size];
        }
    };

    private AnnuityNumber (Parcel in) {
        super(in);
    }
}
