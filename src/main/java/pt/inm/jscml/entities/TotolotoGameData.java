/*
 * Carries a finished bet for passing between components. It holds its entries (each a list of
 * number strings), a lucky number, an optional Joker and the price. It also holds flags for
 * multiple, blind and quick-pick play, counts of simple and multiple bets, a favourite id and a
 * date code. The outer class and both nested types are Parcelables. The outer stream embeds the
 * entry list behind a presence byte and the Joker as a nested Parcelable, so each type's reader
 * must keep its own writer's field order.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TotolotoGameData implements Parcelable {

    private BigDecimal betPrice;
    private Joker joker;
    private List<TotolotoEntry> entries;
    private String luckyNumber;
    private boolean _isMultipleBet;
    private boolean _hasBlindBet;
    private int _numberOfSimpleBets;
    private int _numberOfMultipleBets;
    private int _favouriteBetId;
    private int _date;
    private boolean quickPick;


    /**
     * Starts the date code at -1, the same value as Raffle.NO_DATE, while every other field keeps
     * its Java default.
     */
    public TotolotoGameData() {
        this._date = -1;
    }
    
	/**
	 * Reads in writeToParcel's order: presence byte and entries, lucky number, Joker, price, then
	 * seven ints. Booleans come back true only when their int is exactly 1.
	 */
	public TotolotoGameData(Parcel in) {
        if (in.readByte() == 0x01) {
            entries = new ArrayList<TotolotoEntry>();
            in.readList(entries, TotolotoEntry.class.getClassLoader());
        } else {
            entries = null;
        }
        luckyNumber = in.readString();
        // readParcelable needs a class loader that can see Joker; a null Joker written by
        // writeParcelable comes back as null.
        joker = in.readParcelable(Joker.class.getClassLoader());
        // readValue returns Object, hence the cast; it pairs with writeValue, which also accepts a
        // null price.
        betPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        _isMultipleBet = in.readInt() == 1;
        _hasBlindBet = in.readInt() == 1;
        _numberOfSimpleBets = in.readInt();
        _numberOfMultipleBets = in.readInt();
        _favouriteBetId = in.readInt();
        _date = in.readInt();
        quickPick = in.readInt() == 1;
    }

    public int getNumberOfSimpleBets() {
        return _numberOfSimpleBets;
    }

    public void setNumberOfSimpleBets(int numberOfSimpleBets) {
        _numberOfSimpleBets = numberOfSimpleBets;
    }


    public int getNumberOfMultipleBets() {
        return _numberOfMultipleBets;
    }

    public void setNumberOfMultipleBets(int numberOfMultipleBets) {
        _numberOfMultipleBets = numberOfMultipleBets;
    }

    public int getFavouriteId() {
        return _favouriteBetId;
    }

    public void setFavouriteBetId(int id) {
        _favouriteBetId = id;
    }

    public int getDate() {
        return _date;
    }

    public void setDate(int date) {
        _date = date;
    }

    public boolean isMultiple() {
        return _isMultipleBet;
    }

    public void setIsMultipleBet(boolean isMultipleBet) {
        this._isMultipleBet = isMultipleBet;
    }

    public boolean hasBlindBet() {
        return this._hasBlindBet;
    }

    public void setHasBlindBet(boolean hasBlindBet) {
        _hasBlindBet = hasBlindBet;
    }

    /**
     * Same effect as setBetPrice; both write betPrice.
     */
    public void setPrice(BigDecimal price) {
        this.betPrice = price;
    }

    public Joker getJoker() {
        return joker;
    }

    public void setJoker(Joker joker) {
        this.joker = joker;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<TotolotoEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<TotolotoEntry> entries) {
        this.entries = entries;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public BigDecimal getBetPrice() {
        return betPrice;
    }

    public void setBetPrice(BigDecimal betPrice) {
        this.betPrice = betPrice;
    }

    public boolean getQuickPick() {
        return quickPick;
    }

    public void setQuickPick(boolean quickPick) {
        this.quickPick = quickPick;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (entries == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(entries);
        }
        dest.writeString(luckyNumber);
        // Passing flags on lets the Joker see the same write flags as this object.
        dest.writeParcelable(joker, flags);
        dest.writeValue(betPrice);
        // Booleans are written as ints here but as bytes in Joker, so each reader must use the
        // matching read call.
        dest.writeInt(_isMultipleBet ? 1 : 0);
        dest.writeInt(_hasBlindBet ? 1 : 0);
        dest.writeInt(_numberOfSimpleBets);
        dest.writeInt(_numberOfMultipleBets);
        dest.writeInt(_favouriteBetId);
        dest.writeInt(_date);
        dest.writeInt(quickPick ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TotolotoGameData> CREATOR = new Creator<TotolotoGameData>() {
        @Override
        public TotolotoGameData createFromParcel(Parcel in) {
            return new TotolotoGameData(in);
        }

        @Override
        public TotolotoGameData[] newArray(int size) {
            return new TotolotoGameData[size];
        }
    };

    /**
     * Joker choice: its number string, whether it was drawn at random, whether it is played and
     * whether a Joker exists at all. isRandom is the only field with no setter after construction.
     */
    public static class Joker implements Parcelable {
        private String number;
        private boolean isRandom;
        private boolean isPlayed;
        private boolean hasJoker;

        public Joker(String number, boolean isRandom, boolean isPlayed, boolean hasJoker) {
            this.number = number;
            this.isRandom = isRandom;
            this.isPlayed = isPlayed;
            this.hasJoker = hasJoker;
        }

        public boolean getHasJoker() {
            return hasJoker;
        }

        public void setHasJoker(boolean hasJoker) {
            this.hasJoker = hasJoker;
        }

        public boolean isPlayed() {
            return isPlayed;
        }

        public void setIsPlayed(boolean isPlayed) {
            this.isPlayed = isPlayed;
        }

        public boolean isRandom() {
            return isRandom;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * The order is two bytes, a string, then an int (isRandom, isPlayed, number, hasJoker),
         * mirroring writeToParcel.
         */
        protected Joker(Parcel in) {
            isRandom = in.readByte() != 0;
            isPlayed = in.readByte() != 0;
            number = in.readString();
            hasJoker = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (isRandom ? 1 : 0));
            dest.writeByte((byte) (isPlayed ? 1 : 0));
            dest.writeString(number);
            dest.writeInt(hasJoker ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Joker> CREATOR = new Creator<Joker>() {
            @Override
            public Joker createFromParcel(Parcel in) {
                return new Joker(in);
            }

            @Override
            public Joker[] newArray(int size) {
                return new Joker[size];
            }
        };
    }

    /**
     * One bet line, held as a list of number strings.
     */
    public static class TotolotoEntry implements Parcelable {

        private ArrayList<String> numbers;

        public TotolotoEntry(List<String> numbers) {
            // Copies the given list, so later changes to the caller's list do not reach this
            // entry. numbers must not be null here, since the ArrayList copy constructor reads it.
            this.numbers = new ArrayList<String>(numbers);
        }


        /**
         * Returns the internal copy, so edits made through it change this entry.
         */
        public List<String> getNumbers() {
            return numbers;
        }


        /**
         * A zero presence byte restores a null list. Only the Parcel path can produce one, because
         * the public constructor always copies.
         */
        protected TotolotoEntry(Parcel in) {
            if (in.readByte() == 0x01) {
                numbers = new ArrayList<String>();
                in.readList(numbers, String.class.getClassLoader());
            } else {
                numbers = null;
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
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TotolotoEntry> CREATOR = new Creator<TotolotoEntry>() {
            @Override
            public TotolotoEntry createFromParcel(Parcel in) {
                return new TotolotoEntry(in);
            }

            @Override
            public TotolotoEntry[] newArray(int size) {
                return new TotolotoEntry[size];
            }
        };
    }
}
