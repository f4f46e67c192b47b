/*
 * Parcelable snapshot of a lottery bet that Android can pass between components. The constructor
 * copies the id, contest number, name and each entry of a NationalLotteryBetData, and adds the
 * fraction count and amount to pay given by the caller. Each nested entry copies its fraction
 * list, so later edits to the bet data do not change the snapshot. writeToParcel and the Parcel
 * constructor must keep the same field order, with a marker byte recording whether each list is
 * null.
 */
package pt.inm.jscml.entities.nationallottery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NationalLotteryGameData implements Parcelable {

    private String id;

    private String contestCompositeNumber;

    private String name;

    private int nrOfFractions;

    private double amountToPay;

    private List<NationalLotteryEntry> betEntries;

    /**
     * All fields stay null or zero until set through the setters.
     */
    public NationalLotteryGameData() {
    }

    /**
     * nrOfFractions and amountToPay are stored as given and are not derived from the bet data's
     * entries.
     */
    public NationalLotteryGameData(NationalLotteryBetData betData, int nrOfFractions,
                                   double amountToPay) {
        id = betData.getId();
        contestCompositeNumber = betData.getContestCompositeNumber();
        name = betData.getName();
        this.nrOfFractions = nrOfFractions;
        this.amountToPay = amountToPay;

        betEntries = new ArrayList<NationalLotteryEntry>();
        for (NationalLotteryBetEntry betEntry : betData.getBetEntries()) {
            NationalLotteryEntry entry = new NationalLotteryEntry(betEntry.getNumber(),
                    betEntry.getSerie(), betEntry.getFractions());
            betEntries.add(entry);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContestCompositeNumber() {
        return contestCompositeNumber;
    }

    public void setContestCompositeNumber(String contestCompositeNumber) {
        this.contestCompositeNumber = contestCompositeNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNrOfFractions() {
        return nrOfFractions;
    }

    public void setNrOfFractions(int nrOfFractions) {
        this.nrOfFractions = nrOfFractions;
    }

    public double getAmountToPay() {
        return amountToPay;
    }

    public void setAmountToPay(double amountToPay) {
        this.amountToPay = amountToPay;
    }

    public List<NationalLotteryEntry> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<NationalLotteryEntry> betEntries) {
        this.betEntries = betEntries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.contestCompositeNumber);
        dest.writeString(this.name);
        dest.writeInt(this.nrOfFractions);
        dest.writeDouble(this.amountToPay);
        // Marker byte 0x00 means a null list and 0x01 means a list follows; the Parcel constructor
        // checks it before reading.
        if (betEntries == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes each element as a Parcelable, so on reading, entries are rebuilt
            // through NationalLotteryEntry.CREATOR.
            dest.writeList(betEntries);
        }
    }

    /**
     * Reads in exactly the order writeToParcel wrote: three strings, an int, a double, the marker,
     * then the list. Changing one side alone shifts every later read.
     */
    protected NationalLotteryGameData(Parcel in) {
        this.id = in.readString();
        this.contestCompositeNumber = in.readString();
        this.name = in.readString();
        this.nrOfFractions = in.readInt();
        this.amountToPay = in.readDouble();
        if (in.readByte() == 0x01) {
            betEntries = new ArrayList<NationalLotteryEntry>();
            // The entry class loader lets readList resolve NationalLotteryEntry when rebuilding
            // the elements.
            in.readList(betEntries, NationalLotteryEntry.class.getClassLoader());
        } else {
            betEntries = null;
        }
    }

    /**
     * Android requires this to rebuild instances; createFromParcel delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<NationalLotteryGameData> CREATOR =
            new Creator<NationalLotteryGameData>() {
                @Override
                public NationalLotteryGameData createFromParcel(Parcel source) {
                    return new NationalLotteryGameData(source);
                }

                @Override
                public NationalLotteryGameData[] newArray(int size) {
                    return new NationalLotteryGameData[size];
                }
            };

    /**
     * Parcelable bet entry.
     */
    public static class NationalLotteryEntry implements Parcelable {

        private String number;

        private String serie;

        private List<String> fractions;

        /**
         * Copies the given list, which therefore must not be null; the snapshot no longer shares
         * fractions with the source entry.
         */
        public NationalLotteryEntry(String number, String serie, List<String> fractions) {
            this.number = number;
            this.serie = serie;
            this.fractions = new ArrayList<String>(fractions);
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getSerie() {
            return serie;
        }

        public void setSerie(String serie) {
            this.serie = serie;
        }

        public List<String> getFractions() {
            return fractions;
        }

        /**
         * Unlike the constructor, stores the given list without copying it.
         */
        public void setFractions(List<String> fractions) {
            this.fractions = fractions;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.number);
            dest.writeString(this.serie);
            // Uses the same null marker as the outer class, written before the fraction strings.
            if (fractions == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(fractions);
            }
        }

        /**
         * Mirror of writeToParcel: number, serie, the marker, then the strings when the marker is
         * 0x01.
         */
        protected NationalLotteryEntry(Parcel in) {
            this.number = in.readString();
            this.serie = in.readString();
            if (in.readByte() == 0x01) {
                this.fractions = new ArrayList<String>();
                in.readList(this.fractions, String.class.getClassLoader());
            } else {
                this.fractions = null;
            }
        }

        public static final Creator<NationalLotteryEntry> CREATOR =
                new Creator<NationalLotteryEntry>() {
                    @Override
                    public NationalLotteryEntry createFromParcel(Parcel source) {
                        return new NationalLotteryEntry(source);
                    }

                    @Override
                    public NationalLotteryEntry[] newArray(int size) {
                        return new NationalLotteryEntry[size];
                    }
                };
    }
}
