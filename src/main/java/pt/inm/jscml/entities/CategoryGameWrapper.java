/*
 * Pairs a category name with a selected flag that can change after construction. It implements
 * Parcelable so the pair can be passed inside a Parcel.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryGameWrapper implements Parcelable {

    private String      _name;
    private boolean     selected;

    public CategoryGameWrapper (String name) {
        _name = name;
    }

    public String getName () {
        return _name;
    }

    public void setSelected (boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected () {
        return selected;
    }

    //------------------------------------------------------------
    // Parcelable methods.
    //------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_name);
        // The flag is stored as one byte, 1 or 0, and the reader treats any nonzero byte as true;
        // the name must be read first to match this order.
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Parcel uses this to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CategoryGameWrapper> CREATOR = new Parcelable.Creator<CategoryGameWrapper>() {
        @Override
        public CategoryGameWrapper createFromParcel(Parcel in) {
            return new CategoryGameWrapper(in);
        }

        @Override
        public CategoryGameWrapper[] newArray(int size) {
            return new CategoryGameWrapper[size];
        }
    };

    protected CategoryGameWrapper(Parcel in) {
        _name = in.readString();
        selected = in.readByte() != 0;
    }
}
