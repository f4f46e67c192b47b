/*
 * Represents one selectable annuity star, keeping its value and selection state in SelectableItem.
 * AnnuityBetCard fills its star list with these and uses this class's loader to read them back
 * from a Parcel.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnuityStar extends SelectableItem {

    //------------------------------------------------------------
    // Constructor.
    //------------------------------------------------------------

    /**
     * Constructor for the class.
     *
     * @param star The star represented by the class.
     * @param isSelected If the star is selected or not.
     */
    public AnnuityStar(int star, boolean isSelected) {
        super(star, isSelected);
    }

    public AnnuityStar(int star) {
        super(star);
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
    public static final Parcelable.Creator<AnnuityStar> CREATOR = new Parcelable.Creator<AnnuityStar>() {
        @Override
        public AnnuityStar createFromParcel(Parcel in) {
            return new AnnuityStar(in);
        }

        @Override
        public AnnuityStar[] newArray(int size) {
            return new AnnuityStar[size];
        }
    };

    private AnnuityStar(Parcel in) {
        super(in);
    }
}
