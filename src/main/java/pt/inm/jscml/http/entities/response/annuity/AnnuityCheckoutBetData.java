/*
 * Names an annuity checkout bet and holds its list of bet entries, transferable as Java-serialized
 * data or as an Android Parcel. writeToParcel writes the name, then a presence byte and the entry
 * list. The Parcel constructor reads the same fields in the same order, and CREATOR hands that
 * constructor to Android.
 */
package pt.inm.jscml.http.entities.response.annuity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnnuityCheckoutBetData implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private String name;
    private List<AnnuityCheckoutBetEntryData> betEntries;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AnnuityCheckoutBetEntryData> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<AnnuityCheckoutBetEntryData> betEntries) {
        this.betEntries = betEntries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // Byte 0 marks a null list with nothing following it; byte 1 is followed by the list, with
        // each entry written as a Parcelable.
        if (betEntries == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(betEntries);
        }
    }

    /**
     * The entry class loader is needed so that readList can find the CREATOR of
     * AnnuityCheckoutBetEntryData when it rebuilds each element.
     */
    protected AnnuityCheckoutBetData(Parcel in) {
        this.name = in.readString();
        if (in.readByte() == 0x01) {
            betEntries = new ArrayList<AnnuityCheckoutBetEntryData>();
            in.readList(betEntries, AnnuityCheckoutBetEntryData.class.getClassLoader());
        } else {
            betEntries = null;
        }
    }

    public static final Parcelable.Creator<AnnuityCheckoutBetData> CREATOR = new Parcelable.Creator<AnnuityCheckoutBetData>() {
        @Override
        public AnnuityCheckoutBetData createFromParcel(Parcel in) {
            return new AnnuityCheckoutBetData(in);
        }

        @Override
        public AnnuityCheckoutBetData[] newArray(int size) {
            return new AnnuityCheckoutBetData[size];
        }
    };
}
