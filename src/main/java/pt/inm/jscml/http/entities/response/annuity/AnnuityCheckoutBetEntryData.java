/*
 * Represents one annuity bet entry at checkout: numbers, stars, bet price and player card data. It
 * works both as a Gson-mapped, Java-serializable object and as an Android Parcelable.
 * writeToParcel and the Parcel constructor must stay in step field by field. CREATOR lets Android,
 * and the readList call in AnnuityCheckoutBetData, rebuild entries.
 */
package pt.inm.jscml.http.entities.response.annuity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

public class AnnuityCheckoutBetEntryData implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private PlayerCardInfoData playerCard;
    private List<String> numbers;
    /**
     * Gson reads and writes this list under the JSON key "extras", so the Java name stars never
     * appears in the payload.
     */
    @SerializedName("extras")
    private List<String> stars;
    private BigDecimal betPrice;

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public List<String> getStars() {
        return stars;
    }

    public void setStars(List<String> stars) {
        this.stars = stars;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is numbers, stars, betPrice, playerCard, and the Parcel constructor must read in that
        // same order. Each list gets a presence byte: 1 followed by the list, or 0 for null.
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
        // writeValue records null as well as real values, so betPrice and playerCard need no
        // separate presence byte. A BigDecimal goes through Java serialization because it is
        // Serializable rather than Parcelable.
        dest.writeValue(betPrice);
        dest.writeValue(playerCard);
    }


    /**
     * Mirrors writeToParcel: numbers, stars, betPrice, playerCard. Reading in any other order
     * would misinterpret the bytes that follow.
     */
    protected AnnuityCheckoutBetEntryData(Parcel in) {
        if (in.readByte() == 0x01) {
            numbers = new ArrayList<String>();
            in.readList(numbers, String.class.getClassLoader());
        } else {
            numbers = null;
        }
        if (in.readByte() == 0x01) {
            stars = new ArrayList<String>();
            in.readList(stars, String.class.getClassLoader());
        } else {
            stars = null;
        }
        // readValue returns null for a value that was written as null, so betPrice and playerCard
        // can come back null.
        betPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        playerCard = (PlayerCardInfoData) in.readValue(PlayerCardInfoData.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnnuityCheckoutBetEntryData> CREATOR = new Parcelable.Creator<AnnuityCheckoutBetEntryData>() {
        @Override
        public AnnuityCheckoutBetEntryData createFromParcel(Parcel in) {
            return new AnnuityCheckoutBetEntryData(in);
        }

        @Override
        public AnnuityCheckoutBetEntryData[] newArray(int size) {
            return new AnnuityCheckoutBetEntryData[size];
        }
    };

    public PlayerCardInfoData getPlayerCard() {
        return playerCard;
    }

    public void setPlayerCard(PlayerCardInfoData playerCard) {
        this.playerCard = playerCard;
    }
}
