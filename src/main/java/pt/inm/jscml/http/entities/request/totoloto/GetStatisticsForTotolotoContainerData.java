/*
 * Holds two lists of statistics entries, one for main numbers and one for lucky numbers, and can
 * travel both as Java-serialized data and as an Android Parcel. writeToParcel and the Parcel
 * constructor work as a pair: each list is preceded by a presence byte, and the reader must
 * consume the bytes and lists in exactly the order they were written. CREATOR is the hook Android
 * uses to rebuild instances from a Parcel.
 */
package pt.inm.jscml.http.entities.request.totoloto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.response.common.StatisticsNumberEntry;

public class GetStatisticsForTotolotoContainerData implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private List<StatisticsNumberEntry> numbers;
    private List<StatisticsNumberEntry> luckyNumbers;

    /**
     * No-argument constructor leaves both lists null.
     */
    public GetStatisticsForTotolotoContainerData() {
    }

    public GetStatisticsForTotolotoContainerData(List<StatisticsNumberEntry> numbers, List<StatisticsNumberEntry> luckyNumbers) {
        this.numbers = numbers;
        this.luckyNumbers = luckyNumbers;
    }

    public List<StatisticsNumberEntry> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<StatisticsNumberEntry> numbers) {
        this.numbers = numbers;
    }

    public List<StatisticsNumberEntry> getLuckyNumbers() {
        return luckyNumbers;
    }

    public void setLuckyNumbers(List<StatisticsNumberEntry> luckyNumbers) {
        this.luckyNumbers = luckyNumbers;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is encoded as byte 0 with no list following, and a non-null list, even an
        // empty one, as byte 1 followed by the list. Null and empty therefore survive the round
        // trip as distinct values.
        if (numbers == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(numbers);
        }
        if (luckyNumbers == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(luckyNumbers);
        }
    }

    /**
     * Reads back in write order: the numbers flag and list, then the luckyNumbers flag and list.
     * Any byte other than 1 is treated as null. The StatisticsNumberEntry class loader lets
     * readList recreate the entries.
     */
    protected GetStatisticsForTotolotoContainerData(Parcel in) {
        if (in.readByte() == 0x01) {
            numbers = new ArrayList<StatisticsNumberEntry>();
            in.readList(numbers, StatisticsNumberEntry.class.getClassLoader());
        } else {
            numbers = null;
        }
        if (in.readByte() == 0x01) {
            luckyNumbers = new ArrayList<StatisticsNumberEntry>();
            in.readList(luckyNumbers, StatisticsNumberEntry.class.getClassLoader());
        } else {
            luckyNumbers = null;
        }
    }

    public static final Parcelable.Creator<GetStatisticsForTotolotoContainerData> CREATOR = new Parcelable.Creator<GetStatisticsForTotolotoContainerData>() {
        @Override
        public GetStatisticsForTotolotoContainerData createFromParcel(Parcel in) {
            return new GetStatisticsForTotolotoContainerData(in);
        }

        @Override
        public GetStatisticsForTotolotoContainerData[] newArray(int size) {
            return new GetStatisticsForTotolotoContainerData[size];
        }
    };
}
