/*
 * Holds annuity statistics as two lists of number entries, main numbers and extras, and moves them
 * through a Parcel or through Java serialization. Each list is written as a presence byte,
 * followed by the list only when that byte is 0x01. Numbers come first and extras second, and the
 * Parcel constructor reads them back in that same order. The extras list is exposed through
 * getStars and setStars, and no accessor is named after the field.
 */
package pt.inm.jscml.http.entities.response.annuity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.response.common.StatisticsNumberEntry;

public class GetStatisticsForAnnuityContainerData implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<GetStatisticsForAnnuityContainerData> CREATOR = new Creator<GetStatisticsForAnnuityContainerData>() {
        @Override
        public GetStatisticsForAnnuityContainerData createFromParcel(Parcel in) {
            return new GetStatisticsForAnnuityContainerData(in);
        }

        @Override
        public GetStatisticsForAnnuityContainerData[] newArray(int size) {
            return new GetStatisticsForAnnuityContainerData[size];
        }
    };

    private List<StatisticsNumberEntry> numbers;
    private List<StatisticsNumberEntry> extras;

    public GetStatisticsForAnnuityContainerData() {}

    public GetStatisticsForAnnuityContainerData(List<StatisticsNumberEntry> numbers, List<StatisticsNumberEntry> extras) {
        this.numbers = numbers;
        this.extras = extras;
    }

    protected GetStatisticsForAnnuityContainerData(Parcel in) {
        // Only 0x01 means a list follows. Any other byte leaves numbers null and consumes no list
        // data, so the next presence byte stays in place.
        if (in.readByte() == 0x01) {
            numbers = new ArrayList<StatisticsNumberEntry>();
            in.readList(numbers, StatisticsNumberEntry.class.getClassLoader());
        } else {
            numbers = null;
        }
        if (in.readByte() == 0x01) {
            extras = new ArrayList<StatisticsNumberEntry>();
            // readList fills the new ArrayList, so the list read back is an ArrayList even if
            // another List type was written.
            in.readList(extras, StatisticsNumberEntry.class.getClassLoader());
        } else {
            extras = null;
        }
    }

    public List<StatisticsNumberEntry> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<StatisticsNumberEntry> numbers) {
        this.numbers = numbers;
    }

    /**
     * Returns the extras field itself, so callers share that list and any change they make to it
     * shows up here.
     */
    public List<StatisticsNumberEntry> getStars() {
        return extras;
    }

    public void setStars(List<StatisticsNumberEntry> extras) {
        this.extras = extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An empty list still writes 0x01, so null and empty survive the round trip as different
        // values.
        if (numbers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(numbers);
        }
        if (extras == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(extras);
        }
    }
}
