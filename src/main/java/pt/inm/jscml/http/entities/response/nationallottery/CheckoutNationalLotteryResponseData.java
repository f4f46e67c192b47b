/*
 * Carries a national lottery checkout result: the list of checked-out bets, the total price and
 * the player card. It implements Parcelable so it can be passed between Android components.
 * writeToParcel writes a presence flag, then the list, then the price, then the card. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. A null list and an
 * empty list stay distinct across the trip.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

public class CheckoutNationalLotteryResponseData implements Parcelable {
		
	private List<NationalLotteryCheckoutData> checkoutList;	
	private BigDecimal totalBetPrice;
	private PlayerCardInfoData playerCard;
			
	public CheckoutNationalLotteryResponseData(Parcel parcelIn) {
		// A flag of 1 means a list follows. Any other value leaves the list null, matching the 0
		// that writeToParcel writes for a null list.
		byte parcelIsNull = parcelIn.readByte();
		if (parcelIsNull == (byte) 1) {
			this.checkoutList = new ArrayList<NationalLotteryCheckoutData>();
			// readList needs the element class loader so it can find the CREATOR of
			// NationalLotteryCheckoutData for each item.
			parcelIn.readList(this.checkoutList, NationalLotteryCheckoutData.class.getClassLoader());	
		}
		else {
			this.checkoutList = null;
		}
		// The read order must match writeToParcel: flag, then list, then total price, then player card.
		this.totalBetPrice = (BigDecimal) parcelIn.readValue(BigDecimal.class.getClassLoader());
		this.playerCard = (PlayerCardInfoData) parcelIn.readValue(PlayerCardInfoData.class.getClassLoader());
	}
	
	/**
	 * The parameters come in the order list, card, price, which is not the order they are written
	 * to the parcel.
	 */
	public CheckoutNationalLotteryResponseData(List<NationalLotteryCheckoutData> checkoutList, PlayerCardInfoData playerCard, BigDecimal totalBetPrice) {
		super();
		this.checkoutList = checkoutList;
		this.playerCard = playerCard;
		this.totalBetPrice = totalBetPrice;

	}

	public List<NationalLotteryCheckoutData> getCheckoutList() {
		return checkoutList;
	}
	
	public void setCheckoutList(List<NationalLotteryCheckoutData> checkoutList) {
		this.checkoutList = checkoutList;
	}
	
	public BigDecimal getTotalBetPrice() {
		return totalBetPrice;
	}

	public void setTotalBetPrice(BigDecimal totalBetPrice) {
		this.totalBetPrice = totalBetPrice;
	}

	public PlayerCardInfoData getPlayerCard() {
		return playerCard;
	}

	public void setPlayerCard(PlayerCardInfoData playerCard) {
		this.playerCard = playerCard;
	}
	
	
	
	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Without this flag a null list would have to be written as some list and would come back
		// non-null. An empty list writes 1 and then zero items, so it is read back as an empty
		// list.
		if (this.checkoutList == null) {
			dest.writeByte((byte) 0);
		}
		else {
			dest.writeByte((byte) 1);
			dest.writeList(this.checkoutList);
		}
		// writeValue accepts null and Serializable values such as BigDecimal. The player card must
		// also be a type that writeValue supports, or writing fails at run time.
		dest.writeValue(totalBetPrice);
		dest.writeValue(playerCard);
	}
	
	/**
	 * Android uses this static field to rebuild instances and arrays when reading from a Parcel.
	 */
	public static final Parcelable.Creator<CheckoutNationalLotteryResponseData> CREATOR = new Parcelable.Creator<CheckoutNationalLotteryResponseData>() {

		@Override
		public CheckoutNationalLotteryResponseData createFromParcel(Parcel source) {
			return new CheckoutNationalLotteryResponseData(source);
		}

		@Override
		public CheckoutNationalLotteryResponseData[] newArray(int size) {
			return new CheckoutNationalLotteryResponseData[size];
		}
	};
	
}
