/*
 * Holds one annuity bet: a list of entries, each with its chosen numbers and stars as strings,
 * plus price, bet flags, counts, favourite id, date, raffle days and a quick-pick flag. Both the
 * outer class and the nested AnnuityEntry implement Parcelable, so the whole bet can travel in a
 * Parcel. The outer writeToParcel writes the entries with writeList, which calls each entry's own
 * writeToParcel. The Parcel constructor then reads every field back in the same order.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AnnuityGameData implements Parcelable {

    //------------------------------------------------------------
    // Fields.
    //------------------------------------------------------------

    private List<AnnuityEntry> entries;
    private BigDecimal betPrice;

    private boolean              _isMultipleBet;
    private boolean              _hasBlindBet;
    private int                 _numberOfSimpleBets;
    private int                 _numberOfMultipleBets;
    private int                 _favouriteBetId;
    private int                 _date;
    private int                 raffleDay;
    private int                 currentRaffleDay;
    private boolean quickPick;


    //------------------------------------------------------------
    // Constructor.
    //------------------------------------------------------------

    public AnnuityGameData() {
        super();
        // _date starts at -1 rather than 0, and a parcel round trip keeps whatever value it holds.
        _date = -1;
    }

    //------------------------------------------------------------
    // Getters / Setters.
    //------------------------------------------------------------

    public int getNumberOfSimpleBets () {
        // Counts the entries list instead of returning _numberOfSimpleBets, so this throws
        // NullPointerException while entries is null; the count given to setNumberOfSimpleBets is
        // only written to the parcel.
        return entries.size();
    }

    public void setNumberOfSimpleBets (int numberOfSimpleBets) {
        _numberOfSimpleBets = numberOfSimpleBets;
    }

    public int getNumberOfMultipleBets () {
        return _numberOfMultipleBets;
    }

    public void setNumberOfMultipleBets (int numberOfMultipleBets) {
        _numberOfMultipleBets = numberOfMultipleBets;
    }

    public int getFavouriteId () {
        return _favouriteBetId;
    }

    public void setFavouriteBetId (int favouriteBetId) {
        _favouriteBetId = favouriteBetId;
    }

    public int getDate () {
        return _date;
    }

    public void setDate (int date) {
        _date = date;
    }

    public boolean isMultiple () {
        return _isMultipleBet;
    }

    public void setIsMultipleBet (boolean isMultipleBet) {
        _isMultipleBet = isMultipleBet;
    }

    public boolean hasBlindBet () {
        return _hasBlindBet;
    }

    public void setHasBlindBet (boolean hasBlindBet) {
        _hasBlindBet = hasBlindBet;
    }

    public List<AnnuityEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<AnnuityEntry> entries) {
        // Stores the caller's list itself, so later changes to that list show through getEntries
        // and getNumberOfSimpleBets.
        this.entries = entries;
    }

    public void setPrice(BigDecimal price) {
        betPrice = price;
    }

    public BigDecimal getBetPrice() {
        return betPrice;
    }

    public int getRaffleDay() {
        return raffleDay;
    }

    public void setRaffleDay(int raffleDay) {
        this.raffleDay = raffleDay;
    }


    public int getCurrentRaffleDay() {
        return currentRaffleDay;
    }

    public void setCurrentRaffleDay(int currentRaffleDay) {
        this.currentRaffleDay = currentRaffleDay;
    }

    public void setQuickPick (boolean quickPick) {
        this.quickPick = quickPick;
    }

    public boolean getQuickPick () {
        return quickPick;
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

        // A flag byte comes before the list so a null list can be told apart from an empty one;
        // the Parcel constructor checks for 0x01 before reading.
        if (entries == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(entries);
        }

        // writeValue tags the value with its type, so a null betPrice is written and read back as
        // null.
        dest.writeValue(betPrice);
        // Booleans go out as the ints 1 or 0, and the reader treats only 1 as true; these nine
        // writes must keep the same order as the reads in the Parcel constructor.
        dest.writeInt(_isMultipleBet ? 1 : 0);
        dest.writeInt(_hasBlindBet ? 1 : 0);
        dest.writeInt(_numberOfSimpleBets);
        dest.writeInt(_numberOfMultipleBets);
        dest.writeInt(_favouriteBetId);
        dest.writeInt(_date);
        dest.writeInt(raffleDay);
        dest.writeInt(currentRaffleDay);
        dest.writeInt(quickPick ? 1 : 0) ;
    }

    /**
     * Parcel uses this to rebuild instances; it hands the Parcel to the protected constructor
     * below.
     */
    public static final Parcelable.Creator<AnnuityGameData> CREATOR = new Parcelable.Creator<AnnuityGameData>() {
        @Override
        public AnnuityGameData createFromParcel(Parcel in) {
            return new AnnuityGameData(in);
        }

        @Override
        public AnnuityGameData[] newArray(int size) {
            return new AnnuityGameData[size];
        }
    };

    protected AnnuityGameData(Parcel in) {

        if (in.readByte() == 0x01) {
            // readArrayList returns a new list whose items are rebuilt through
            // AnnuityEntry.CREATOR, found through the given class loader.
            entries = in.readArrayList(AnnuityGameData.AnnuityEntry.class.getClassLoader());
        } else {
            entries = null;
        }

        // The cast matches the writeValue call in writeToParcel; a null written there comes back
        // as null.
        betPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());

        _isMultipleBet = in.readInt() == 1;
        _hasBlindBet = in.readInt() == 1;
        _numberOfSimpleBets = in.readInt();
        _numberOfMultipleBets = in.readInt();
        _favouriteBetId = in.readInt();
        _date = in.readInt();
        raffleDay = in.readInt();
        currentRaffleDay = in.readInt();
        quickPick = in.readInt() == 1;
    }

    public static class AnnuityEntry implements Parcelable {

        private ArrayList<String> numbers;
        private ArrayList<String> stars;

        /**
         * Copies both lists into new ArrayLists, so the entry does not share them with the caller;
         * a null argument throws NullPointerException.
         */
        public AnnuityEntry(List<String> numbers, List<String> stars) {
            this.numbers = new ArrayList<String>(numbers);
            this.stars = new ArrayList<String>(stars);
        }


        public ArrayList<String> getNumbers() {
            return numbers;
        }

        /**
         * Unlike the constructor, the setters keep the passed list itself without copying it.
         */
        public void setNumbers(ArrayList<String> numbers) {
            this.numbers = numbers;
        }

        public ArrayList<String> getStars() {
            return stars;
        }

        public void setStars(ArrayList<String> stars) {
            this.stars = stars;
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

            // Uses the same null-flag scheme as the outer class: 0x00 for null, or 0x01 followed
            // by the list.
            if (numbers == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(numbers);
            }

            if (stars == null) {
                dest.writeByte((byte) (0x00));
            } else {
                dest.writeByte((byte) (0x01));
                dest.writeList(stars);
            }

        }

        public static final Parcelable.Creator<AnnuityEntry> CREATOR = new Parcelable.Creator<AnnuityEntry>() {
            @Override
            public AnnuityEntry createFromParcel(Parcel in) {
                return new AnnuityEntry(in);
            }

            @Override
            public AnnuityEntry[] newArray(int size) {
                return new AnnuityEntry[size];
            }
        };

        /**
         * Reads the flag and list pairs in the order writeToParcel wrote them, numbers first; a
         * 0x00 flag leaves that field null.
         */
        protected AnnuityEntry(Parcel in) {

            if (in.readByte() == 0x01) {
                numbers = new ArrayList<String>();
                in.readList(numbers, String.class.getClassLoader());
            } else {
                numbers = null;
            }

            // Read stars.
            if (in.readByte() == 0x01) {
                stars = new ArrayList<String>();
                in.readList(stars, String.class.getClassLoader());
            } else {
                stars = null;
            }
        }
    }
}
