/*
 * Carries the result of an annuity checkout: a list of checkout entries, the player card and the
 * total price. The Parcel constructor and writeToParcel mirror each other step for step, and
 * CREATOR calls the constructor when a Parcel is unpacked. The Parcel order puts the total price
 * before the player card, unlike the field order, and both methods keep that order.
 */
package pt.inm.jscml.http.entities.response.annuity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

/**
 * Parcel layout: a presence byte, then the checkout list only when that byte is 0x01, then the
 * total price and the player card.
 */
public class CheckoutAnnuityResponseData implements Parcelable {

    private List<AnnuityCheckoutData> checkoutList;
    private PlayerCardInfoData playerCard;
    private BigDecimal totalBetPrice;

    /**
     * Stores the given references as they are, nulls included.
     */
    public CheckoutAnnuityResponseData(List<AnnuityCheckoutData> checkoutList, PlayerCardInfoData playerCard, BigDecimal totalBetPrice) {
        this.checkoutList = checkoutList;
        this.playerCard = playerCard;
        this.totalBetPrice = totalBetPrice;
    }

    public CheckoutAnnuityResponseData(Parcel in) {
        // Only 0x01 means a list follows. Any other byte leaves the list null and reads nothing
        // more for it.
        if (in.readByte() == 0x01) {
            checkoutList = new ArrayList<AnnuityCheckoutData>();
            // readList appends into the new ArrayList, so the list read back is an ArrayList
            // whatever List type was written.
            in.readList(checkoutList, AnnuityCheckoutData.class.getClassLoader());
        } else {
            checkoutList = null;
        }
        totalBetPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        playerCard = (PlayerCardInfoData) in.readValue(PlayerCardInfoData.class.getClassLoader());
    }

    public List<AnnuityCheckoutData> getCheckoutList() {
        return checkoutList;
    }

    public void setCheckoutList(List<AnnuityCheckoutData> checkoutList) {
        this.checkoutList = checkoutList;
    }

    public PlayerCardInfoData getPlayerCard() {
        return playerCard;
    }

    public void setPlayerCard(PlayerCardInfoData playerCard) {
        this.playerCard = playerCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte separates null from empty: an empty list writes 0x01 and comes back as
        // an empty list, not as null.
        if (checkoutList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(checkoutList);
        }
        // writeValue accepts null, so a missing price or card is written and read back as null.
        dest.writeValue(totalBetPrice);
        dest.writeValue(playerCard);
    }

    @SuppressWarnings("unused")
    public static final Creator<CheckoutAnnuityResponseData> CREATOR = new Creator<CheckoutAnnuityResponseData>() {
        @Override
        public CheckoutAnnuityResponseData createFromParcel(Parcel in) {
            return new CheckoutAnnuityResponseData(in);
        }

        @Override
        public CheckoutAnnuityResponseData[] newArray(int size) {
            return new CheckoutAnnuityResponseData[size];
        }
    };

    public BigDecimal getTotalBetPrice() {
        return totalBetPrice;
    }

    public void setTotalBetPrice(BigDecimal totalBetPrice) {
        this.totalBetPrice = totalBetPrice;
    }
}
