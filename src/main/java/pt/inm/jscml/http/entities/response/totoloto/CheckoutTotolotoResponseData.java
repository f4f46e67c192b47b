/*
 * Carries a checkout result made of a list of per-bet checkout entries, a total bet price and
 * player card info, and can move between Android components as Serializable or as Parcelable. The
 * Parcel constructor reads the fields in the exact order that writeToParcel writes them. CREATOR
 * sends all unparcelling through that constructor.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;
import pt.inm.jscml.http.entities.response.common.CheckoutResponseData;

public class CheckoutTotolotoResponseData extends CheckoutResponseData
		implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;
	
	private List<TotolotoCheckoutData> checkoutList;
	private BigDecimal totalBetPrice;
	private PlayerCardInfoData playerCard;
	
	public CheckoutTotolotoResponseData() {
		
	}
	
	public CheckoutTotolotoResponseData(List<TotolotoCheckoutData> checkoutList) {
		this.checkoutList = checkoutList;
	}

	@Override
	public List<TotolotoCheckoutData> getCheckoutList() {
		return checkoutList;
	}

	public void setCheckoutList(List<TotolotoCheckoutData> checkoutList) {
		this.checkoutList = checkoutList;
	}

	protected CheckoutTotolotoResponseData(Parcel in) {
		// A leading flag byte of 0x01 means a list follows, and 0x00 restores a null list, so a
		// null list and an empty list stay distinct after a round trip.
		if (in.readByte() == 0x01) {
			checkoutList = new ArrayList<TotolotoCheckoutData>();
			in.readList(checkoutList, TotolotoCheckoutData.class.getClassLoader());
		} else {
			checkoutList = null;
		}
		// writeValue and readValue tag each value with its type, so a null price or a null card is
		// written and read back as null.
		totalBetPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		playerCard = (PlayerCardInfoData) in.readValue(PlayerCardInfoData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag byte must be written before the list, and changing this order without changing
		// the Parcel constructor misaligns every later read.
		if (checkoutList == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(checkoutList);
		}
		dest.writeValue(totalBetPrice);
		dest.writeValue(playerCard);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<CheckoutTotolotoResponseData> CREATOR = new Parcelable.Creator<CheckoutTotolotoResponseData>() {
		@Override
		public CheckoutTotolotoResponseData createFromParcel(Parcel in) {
			return new CheckoutTotolotoResponseData(in);
		}

		@Override
		public CheckoutTotolotoResponseData[] newArray(int size) {
			return new CheckoutTotolotoResponseData[size];
		}
	};

	public BigDecimal getTotalBetPrice() {
		return totalBetPrice;
	}

	public void setTotalBetPrice(BigDecimal totalBetPrice) {
		this.totalBetPrice = totalBetPrice;
	}

}
