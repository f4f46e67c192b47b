/*
 * Holds one checked-out ticket bet: number, series, series description, fraction and price. It
 * implements Parcelable so it can travel inside NationalLotteryCheckoutData. writeToParcel and the
 * protected Parcel constructor must handle the five fields in the same order, four strings and
 * then an int. If a field is added to one and not the other, every later field is read from the
 * wrong position.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import android.os.Parcel;
import android.os.Parcelable;

public class NationalLotteryCheckoutBetData implements Parcelable {

	private static final long serialVersionUID = 1L;

	private String number;
	private String serie;
	private String serieDescription;
	private String fraction;
	private int betPrice;
	
	/**
	 * Protected, so code outside the package and its subclasses creates instances from a parcel
	 * through CREATOR. There is no other constructor to build one directly.
	 */
	protected NationalLotteryCheckoutBetData(Parcel in) {
		// readString returns null where writeString wrote null, so missing strings survive the
		// round trip.
		number = in.readString();
		serie = in.readString();
		serieDescription = in.readString();
		fraction = in.readString();
		// The price is a plain int, so an unset price is written and read back as 0.
		betPrice = in.readInt();
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public String getSerieDescription() {
		return serieDescription;
	}

	public void setSerieDescription(String serieDescription) {
		this.serieDescription = serieDescription;
	}

	public String getFraction() {
		return fraction;
	}

	public void setFraction(String fraction) {
		this.fraction = fraction;
	}

	public int getBetPrice() {
		return betPrice;
	}

	public void setBetPrice(int betPrice) {
		this.betPrice = betPrice;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These writes must stay in step with the reads in the Parcel constructor.
		dest.writeString(number);
		dest.writeString(serie);
		dest.writeString(serieDescription);
		dest.writeString(fraction);
		dest.writeInt(betPrice);
	}

	/**
	 * Used by Parcel.readValue in NationalLotteryCheckoutData to rebuild the nested bet data.
	 */
	public static final Creator<NationalLotteryCheckoutBetData> CREATOR = new Creator<NationalLotteryCheckoutBetData>() {

		@Override
		public NationalLotteryCheckoutBetData createFromParcel(final Parcel in) {
			return new NationalLotteryCheckoutBetData(in);
		}

		@Override
		public NationalLotteryCheckoutBetData[] newArray(final int size) {
			return new NationalLotteryCheckoutBetData[size];
		}
	};

}
