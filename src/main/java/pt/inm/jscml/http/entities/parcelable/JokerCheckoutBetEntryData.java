/*
 * Single Joker entry inside a checkout bet: the number, a random-Joker flag, the price and a name.
 * It can be parcelled and serialized. The only constructor is protected and reads from a Parcel,
 * so new instances come through CREATOR. The field order in the Parcel constructor and
 * writeToParcel must stay identical.
 */
package pt.inm.jscml.http.entities.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;

public class JokerCheckoutBetEntryData implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;
    private String number;
    private boolean randomJoker;
    /**
     * BigDecimal keeps the price exact, without the binary rounding of floating point.
     */
    private BigDecimal betPrice;
    private String name;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isRandomJoker() {
        return randomJoker;
    }

    public void setRandomJoker(boolean randomJoker) {
        this.randomJoker = randomJoker;
    }

    public BigDecimal getBetPrice() {
        return betPrice;
    }

    public void setBetPrice(BigDecimal betPrice) {
        this.betPrice = betPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JokerCheckoutBetEntryData> CREATOR = new Creator<JokerCheckoutBetEntryData>() {
        @Override
        public JokerCheckoutBetEntryData createFromParcel(Parcel in) {
            return new JokerCheckoutBetEntryData(in);
        }

        @Override
        public JokerCheckoutBetEntryData[] newArray(int size) {
            return new JokerCheckoutBetEntryData[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field: number, flag, price, name. Reordering only one side
     * misreads every later field.
     */
    protected JokerCheckoutBetEntryData(Parcel in) {
        number = in.readString();
        // The boolean travels as a byte: true is written as 1 and false as 0. On reading, any
        // nonzero byte counts as true.
        randomJoker = in.readByte() != 0;
        // BigDecimal is Serializable, so writeValue stores it in serialized form, and a null price
        // round-trips as null.
        betPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeByte((byte) (randomJoker ? 1 : 0));
        dest.writeValue(betPrice);
        dest.writeString(name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
