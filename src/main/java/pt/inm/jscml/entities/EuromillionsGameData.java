/*
 * Holds one Euromillions bet as the app builds it: the number and star entries, a nested Joker,
 * the price, flags for multiple and blind bets, counts, a date, raffle days, and Som and Sm
 * objects, all behind plain getters and setters. The outer class and its two nested classes are
 * Parcelable, so a bet can travel in an Intent or Bundle and be rebuilt on the other side. Each
 * writeToParcel and its matching Parcel constructor must handle fields in exactly the same order
 * and with the same primitive widths, so a new field has to go in at the same position on both
 * sides.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EuromillionsGameData  implements Parcelable {

    private boolean _isMultipleBet;
    private boolean _hasBlindBet;
    private BigDecimal betPrice;
    private int _favouriteBetId;
    private int currentRaffleDay;
    /**
     * Starts at -1 instead of 0 until setDate is called, and that value is parceled as is.
     */
    private int _date = -1;
    private int _numberOfSimpleBets;
    private int _numberOfMultipleBets;
    private int raffleDay;
    private boolean quickPick;
    private List<EuromillionsEntry> entries;
    private Joker joker;
    private Som som;
    private Sm sm;

    public EuromillionsGameData() {
    }

    /**
     * Counts the current entries list instead of returning the value stored by
     * setNumberOfSimpleBets, so entries must be set first. With entries null this throws
     * NullPointerException. The stored field is still written to and read from the parcel.
     */
    public int getNumberOfSimpleBets (){
        return entries.size();
    }

    public void setNumberOfSimpleBets(int numberOfSimpleBets) {
        this._numberOfSimpleBets = numberOfSimpleBets;
    }

    public int getNumberOfMultipleBets (){
        return this._numberOfMultipleBets;
    }

    public void setNumberOfMultipleBets (int numberOfMultipleBets){
        _numberOfMultipleBets = numberOfMultipleBets;
    }

    public int getFavouriteId (){
        return _favouriteBetId;
    }

    public void setFavouriteBetId(int favouriteBetId) {
        this._favouriteBetId = favouriteBetId;
    }

    public int getDate(){
        return _date;
    }

    public void setDate (int date){
        this._date = date;
    }

    public boolean isMultiple(){
        return _isMultipleBet;
    }

    public void setIsMultipleBet(boolean isMultipleBet){
        this._isMultipleBet = isMultipleBet;
    }

    public boolean hasBlindBet(){
        return _hasBlindBet;
    }

    public void setHasBlindBet(boolean hasBlindBet){
        this._hasBlindBet = hasBlindBet;
    }

    public EuromillionsGameData.Joker getJoker(){
        return joker;
    }

    public void setJoker (EuromillionsGameData.Joker joker){
        this.joker = joker;
    }

    public List<EuromillionsGameData.EuromillionsEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<EuromillionsGameData.EuromillionsEntry> entries) {
        this.entries = entries;
    }

    public void setPrice(BigDecimal betPrice) {
        this.betPrice = betPrice;
    }

    public BigDecimal getBetPrice () {
        return betPrice;
    }

    public Som getSom() {
        return som;
    }

    public void setSom(Som som) {
        this.som = som;
    }

    public Sm getSm() {
        return sm;
    }

    public void setSm(Sm sm) {
        this.sm = sm;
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

    public boolean getQuickPick(){
        return quickPick;
    }

    public void setQuickPick(boolean quickPick){
        this.quickPick = quickPick;
    }

    //region Parcelable Methods

    protected EuromillionsGameData(Parcel in) {
        // The leading byte records whether entries was null (0x00) or a list follows (0x01), so a
        // null list stays null after the round trip instead of coming back empty.
        if (in.readByte() == 0x01) {
            // readArrayList needs a class loader that can find EuromillionsEntry so that each
            // element can be rebuilt through its CREATOR.
            entries = in.readArrayList(EuromillionsEntry.class.getClassLoader());
        } else {
            entries = null;
        }
        // readValue reads a type tag first, so joker, betPrice, som and sm may each be null. They
        // must be read in the same sequence as the writeValue calls in writeToParcel.
        joker = (Joker) in.readValue(Joker.class.getClassLoader());
        betPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        // Booleans travel as ints: 1 reads as true and any other value as false.
        _isMultipleBet = in.readInt() == 1;
        _hasBlindBet = in.readInt() == 1;
        _numberOfSimpleBets = in.readInt();
        _numberOfMultipleBets = in.readInt();
        _favouriteBetId = in.readInt();
        _date = in.readInt();

        som = (Som) in.readValue(Som.class.getClassLoader());
        sm  = (Sm)  in.readValue(Sm.class.getClassLoader());

        raffleDay = in.readInt();
        currentRaffleDay = in.readInt();

        quickPick = in.readInt() == 1;

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor above: entries marker and list,
        // joker, price, two flags, four ints, som, sm, both raffle days, then quickPick.
        if (entries == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(entries);
        }
        dest.writeValue(joker);
        dest.writeValue(betPrice);
        dest.writeInt(_isMultipleBet ? 1 : 0);
        dest.writeInt(_hasBlindBet ? 1 : 0);
        dest.writeInt(_numberOfSimpleBets);
        dest.writeInt(_numberOfMultipleBets);
        dest.writeInt(_favouriteBetId);
        dest.writeInt(_date);

        dest.writeValue(som);
        dest.writeValue(sm);

        dest.writeInt(raffleDay);
        dest.writeInt(currentRaffleDay);

        dest.writeInt(quickPick ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EuromillionsGameData> CREATOR = new Parcelable.Creator<EuromillionsGameData>() {
        @Override
        public EuromillionsGameData createFromParcel(Parcel in) {
            return new EuromillionsGameData(in);
        }

        @Override
        public EuromillionsGameData[] newArray(int size) {
            return new EuromillionsGameData[size];
        }
    };

    //endregion
    public static class Joker implements Parcelable{
        /**
         * This nested Joker is a separate type from the top-level Joker class in this package, and
         * getJoker and setJoker use the nested one. It keeps the number as a String, with random,
         * played and presence flags.
         */
        private String number;
        private boolean isRandom;
        private boolean isPlayed;
        private boolean hasJoker;

        public Joker(String number, boolean isRandom, boolean isPlayed, boolean hasJoker){
            this.number = number;
            this.isRandom = isRandom;
            this.isPlayed = isPlayed;
            this.hasJoker = hasJoker;
        }

        public boolean isPlayed(){
            return isPlayed;
        }

        public void setIsPlayed(boolean isPlayed){
            this.isPlayed = isPlayed;
        }

        public boolean isRandom(){
            return isRandom;
        }

        public String getNumber(){
            return number;
        }

        public void setNumber (String number){
            this.number = number;
        }

        public boolean getHasJoker(){
            return hasJoker;
        }

        public void setHasJoker(boolean hasJoker){
            this.hasJoker = hasJoker;
        }

        //region Parcelable Methods
        protected Joker(Parcel in) {
            // The first two flags are single bytes and hasJoker is an int, matching writeToParcel.
            // Changing the width on one side only would shift every later read.
            isRandom = in.readByte() != 0x00;
            isPlayed = in.readByte() != 0x00;
            number = in.readString();
            hasJoker = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isRandom ? 0x01 : 0x00));
            dest.writeByte((byte) (isPlayed ? 0x01 : 0x00));
            dest.writeString(number);
            dest.writeInt(hasJoker ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Joker> CREATOR = new Parcelable.Creator<Joker>() {
            @Override
            public Joker createFromParcel(Parcel in) {
                return new Joker(in);
            }

            @Override
            public Joker[] newArray(int size) {
                return new Joker[size];
            }
        };

        //endregion
    }

    public static class EuromillionsEntry implements Parcelable{

        private ArrayList<String> numbers;
        private ArrayList<String> stars;

        public EuromillionsEntry (List<String> numbers, List<String> stars){
            // Both lists are copied into fresh ArrayLists, so later changes to the caller's lists
            // do not reach the entry, and null for either argument throws NullPointerException.
            // The setters, by contrast, store the given list itself.
            this.numbers = new ArrayList<>(numbers);
            this.stars = new ArrayList<>(stars);
        }

        public ArrayList<String> getNumbers() {
            return numbers;
        }

        public void setNumbers(ArrayList<String> numbers) {
            this.numbers = numbers;
        }

        public ArrayList<String> getStars() {
            return stars;
        }

        public void setStars(ArrayList<String> stars) {
            this.stars = stars;
        }

        //region Parcelable Methods
        protected EuromillionsEntry(Parcel in) {
            // Each list has its own null marker byte, written in writeToParcel below, so numbers
            // and stars can be null independently of each other.
            if (in.readByte() == 0x01) {
                numbers = new ArrayList<>();
                in.readList(numbers, String.class.getClassLoader());
            } else {
                numbers = null;
            }
            if (in.readByte() == 0x01) {
                stars = new ArrayList<>();
                in.readList(stars, String.class.getClassLoader());
            } else {
                stars = null;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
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

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<EuromillionsEntry> CREATOR = new Parcelable.Creator<EuromillionsEntry>() {
            @Override
            public EuromillionsEntry createFromParcel(Parcel in) {
                return new EuromillionsEntry(in);
            }

            @Override
            public EuromillionsEntry[] newArray(int size) {
                return new EuromillionsEntry[size];
            }
        };

        //endregion
    }

}
