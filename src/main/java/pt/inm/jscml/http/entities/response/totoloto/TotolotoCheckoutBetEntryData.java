/*
 * Holds one bet entry, made of its chosen numbers as strings and its price, for transfer as
 * Serializable or as Parcelable. writeToParcel writes a presence byte, then the list if it is
 * present, then the price. The Parcel constructor, reached through CREATOR, reads them in the same
 * order.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TotolotoCheckoutBetEntryData implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;
	private List<String> numbers;
	private BigDecimal betPrice;

	public List<String> getNumbers() {
		return numbers;
	}

	public void setNumbers(List<String> numbers) {
		this.numbers = numbers;
	}

	public BigDecimal getBetPrice() {
		return betPrice;
	}

	public void setBetPrice(BigDecimal betPrice) {
		this.betPrice = betPrice;
	}

	protected TotolotoCheckoutBetEntryData(Parcel in) {
		// A flag of 0x00 leaves numbers null, and 0x01 means writeList wrote the strings next, so
		// both a null list and an empty list survive a round trip.
		if (in.readByte() == 0x01) {
			numbers = new ArrayList<String>();
			in.readList(numbers, String.class.getClassLoader());
		} else {
			numbers = null;
		}
		betPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (numbers == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(numbers);
		}
		// writeValue tags the BigDecimal as a serializable value, so a null price round-trips as
		// null.
		dest.writeValue(betPrice);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<TotolotoCheckoutBetEntryData> CREATOR = new Parcelable.Creator<TotolotoCheckoutBetEntryData>() {
		@Override
		public TotolotoCheckoutBetEntryData createFromParcel(Parcel in) {
			return new TotolotoCheckoutBetEntryData(in);
		}

		@Override
		public TotolotoCheckoutBetEntryData[] newArray(int size) {
			return new TotolotoCheckoutBetEntryData[size];
		}
	};

}
