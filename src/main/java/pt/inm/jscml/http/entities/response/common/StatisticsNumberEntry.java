/*
 * Pairs a number with its count of occurrences, usable through both Java serialization and an
 * Android Parcel. writeToParcel writes number then occurrences as two ints, and the Parcel
 * constructor reads them in that same order; reordering only one side would swap the two values on
 * the receiving end.
 */
package pt.inm.jscml.http.entities.response.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StatisticsNumberEntry implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

    private int number;
    private int occurrences;

    /**
     * Leaves both number and occurrences at 0.
     */
    public StatisticsNumberEntry() {

    }

    public StatisticsNumberEntry(int number, int occurrences) {
        this.number = number;
        this.occurrences = occurrences;
    }

    public int getNumber() {
        return number;
    }
    public void setNumber(int number) {
        this.number = number;
    }

    public int getOccurrences() {
        return occurrences;
    }
    public void setOccurrences(int occurrences) {
        this.occurrences = occurrences;
    }

    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(number);
        dest.writeInt(occurrences);
	}

	protected StatisticsNumberEntry(Parcel in) {
		number = in.readInt();
        occurrences = in.readInt();
	}

	/**
	 * CREATOR is the static field the Android framework looks up to rebuild entries from a Parcel.
	 */
	public static final Parcelable.Creator<StatisticsNumberEntry> CREATOR = new Parcelable.Creator<StatisticsNumberEntry>() {
		@Override
		public StatisticsNumberEntry createFromParcel(Parcel in) {
			return new StatisticsNumberEntry(in);
		}

		@Override
		public StatisticsNumberEntry[] newArray(int size) {
			return new StatisticsNumberEntry[size];
		}
	};
}
