/*
 * Holds the codes, their total and the bet price of one bet, in a form that can be either
 * serialized or parcelled. The Parcel constructor reads the fields in the order writeToParcel
 * writes them: totalCodes, then a presence byte plus the codes list, then betPrice.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A response object.
 *
 */
public class SmCheckoutBetData implements Serializable, Parcelable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	private String totalCodes;
	
	private List<String> codes;
	
	private BigDecimal betPrice;

	public List<String> getCodes() {
		return codes;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}

	public String getTotalCodes() {
		return totalCodes;
	}

	public void setTotalCodes(String totalCodes) {
		this.totalCodes = totalCodes;
	}

	public BigDecimal getBetPrice() {
		return betPrice;
	}

	public void setBetPrice(BigDecimal betPrice) {
		this.betPrice = betPrice;
	}
	
	/**
	 * Unmarshalls the object.
	 * 
	 * @param in The parcel.
	 */
	protected SmCheckoutBetData(Parcel in) {
		totalCodes = in.readString();
		// A byte of 1 means the list follows and 0 means it was null. An empty list writes 1 and
		// comes back as an empty ArrayList, not null.
		if (in.readByte() == 1) {
			codes = new ArrayList<String>();
			in.readList(codes, String.class.getClassLoader());
		} else {
			codes = null;
		}
		betPrice = (BigDecimal)in.readValue(BigDecimal.class.getClassLoader());
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(totalCodes);
		if (codes == null) {
			dest.writeByte((byte)0);
		} else {
			dest.writeByte((byte)1);
			dest.writeList(codes);
		}
		// BigDecimal is not Parcelable, so writeValue falls back to Java serialization for it, and
		// a null price is recorded as null.
		dest.writeValue(betPrice);
	}

	public static final Parcelable.Creator<SmCheckoutBetData> CREATOR = new Parcelable.Creator<SmCheckoutBetData>() {

		@Override
		public SmCheckoutBetData createFromParcel(Parcel source) {
			return new SmCheckoutBetData(source);
		}

		@Override
		public SmCheckoutBetData[] newArray(int size) {
			return new SmCheckoutBetData[size];
		}
	};
	
}
