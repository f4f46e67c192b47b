/*
 * Parcelable pair of a drawn number and how many times it occurred, used to hand statistics
 * between Android components. It is built from two ints, from one statistics entry, or in bulk
 * from a list of entries through createFrom. The Parcel constructor reads the two ints in the same
 * order writeToParcel writes them.
 */
package pt.inm.jscml.http.entities.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.response.common.StatisticsNumberEntry;

public class NumberOcurrenceEntity implements Parcelable {

    /**
     * Plain int fields, so values outside int range cannot be held. The entry constructor copies
     * whatever the entry's getters return.
     */
    private int number;
    private int occurrences;

    public NumberOcurrenceEntity(int number, int occurrences) {
        setNumber(number);
        setOcurrences(occurrences);
    }

    /**
     * The entry must be non-null because its getters are called directly.
     */
    public NumberOcurrenceEntity(final StatisticsNumberEntry entry) {
        setNumber(entry.getNumber());
        setOcurrences(entry.getOccurrences());
    }

    /**
     * Reads number and then occurrences, matching the order in writeToParcel.
     */
    protected NumberOcurrenceEntity(Parcel in) {
        number = in.readInt();
        occurrences = in.readInt();
    }

    /**
     * Builds one entity per entry in list order, with capacity preset to the list size. For
     * example, three entries give an ArrayList of three entities in the same order. A null list
     * throws before the loop, and a null element throws inside it.
     */
    public static ArrayList<NumberOcurrenceEntity> createFrom(final List<StatisticsNumberEntry> list) {
        final ArrayList<NumberOcurrenceEntity> numbersOcurrenceEntitys = new ArrayList<>(list.size());
        for (StatisticsNumberEntry statisticsNumberEntry : list) {
            numbersOcurrenceEntitys.add(new NumberOcurrenceEntity(statisticsNumberEntry));
        }
        return numbersOcurrenceEntitys;
    }

    public static final Creator<NumberOcurrenceEntity> CREATOR = new Creator<NumberOcurrenceEntity>() {
        @Override
        public NumberOcurrenceEntity createFromParcel(Parcel in) {
            return new NumberOcurrenceEntity(in);
        }

        @Override
        public NumberOcurrenceEntity[] newArray(int size) {
            return new NumberOcurrenceEntity[size];
        }
    };

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getOcurrences() {
        return occurrences;
    }

    public void setOcurrences(int occurrences) {
        this.occurrences = occurrences;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeInt(occurrences);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }
}
