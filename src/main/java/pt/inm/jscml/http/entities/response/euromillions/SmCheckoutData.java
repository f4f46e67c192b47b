/*
 * Holds one checkout result with its wager id and code, contest number, channel, status, dates and
 * nested bet data, and can be serialized or parcelled. writeToParcel and the Parcel constructor
 * handle the nine fields in one fixed order, since a parcel stores only values and each read takes
 * the next one. Dates become millisecond longs with -1 standing for null. The nested
 * SmCheckoutBetData is written through writeValue, so its own parcelling runs inside this one.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import pt.inm.jscml.entities.BetChannel;
import pt.inm.jscml.entities.BetStatus;

/**
 * A response object.
 *
 */
public class SmCheckoutData implements Serializable, Parcelable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	private String wagerId;
	
	private String wagerCode;
	
	private Date extractionDate;
	
	private String compositeNumber;
	
	private BetChannel channel;
	
	private BetStatus betStatus;
	
	private Date betEffectiveDate;
	
    private SmCheckoutBetData betData;
	
	private String weekDay;

	public String getWagerId() {
		return wagerId;
	}

	public void setWagerId(String wagerId) {
		this.wagerId = wagerId;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public Date getExtractionDate() {
		return extractionDate;
	}

	public void setExtractionDate(Date extractionDate) {
		this.extractionDate = extractionDate;
	}

	public String getCompositeNumber() {
		return compositeNumber;
	}

	public void setCompositeNumber(String compositeNumber) {
		this.compositeNumber = compositeNumber;
	}

	public BetChannel getChannel() {
		return channel;
	}

	public void setChannel(BetChannel channel) {
		this.channel = channel;
	}

	public BetStatus getBetStatus() {
		return betStatus;
	}

	public void setBetStatus(BetStatus betStatus) {
		this.betStatus = betStatus;
	}

	public Date getBetEffectiveDate() {
		return betEffectiveDate;
	}

	public void setBetEffectiveDate(Date betEffectiveDate) {
		this.betEffectiveDate = betEffectiveDate;
	}

	public SmCheckoutBetData getBetData() {
		return betData;
	}

	public void setBetData(SmCheckoutBetData betData) {
		this.betData = betData;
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
		dest.writeString(wagerId);
		// wagerCode sits second, after wagerId, and the constructor reads it at the same position,
		// so the two lists must change together.
		dest.writeString(wagerCode);
		dest.writeLong(extractionDate != null ? extractionDate.getTime() : -1L);
		dest.writeString(compositeNumber);
		dest.writeValue(channel);
		dest.writeValue(betStatus);
		// Uses the same encoding as extractionDate: -1 when null, otherwise the epoch
		// milliseconds; 5000 writes 5000 and the constructor rebuilds new Date(5000).
		dest.writeLong(betEffectiveDate != null ? betEffectiveDate.getTime() : -1L);
		dest.writeValue(betData);
		dest.writeString(weekDay);
	}
	
	/**
	 * Unmarshalls the object.
	 * 
	 * @param in The parcel.
	 */
	protected SmCheckoutData(Parcel in) {
		wagerId = in.readString();
		wagerCode = in.readString();
		long extractionDateTime = in.readLong();
		extractionDate = extractionDateTime != -1L ? new Date(extractionDateTime) : null;
		compositeNumber = in.readString();
		channel = (BetChannel)in.readValue(BetChannel.class.getClassLoader());
		betStatus = (BetStatus)in.readValue(BetStatus.class.getClassLoader());
		long betEffectiveDateTime = in.readLong();
		betEffectiveDate = betEffectiveDateTime != -1L ? new Date(betEffectiveDateTime) : null;
		// The cast assumes the value at this position is what writeToParcel stored; readValue
		// returns null if a null betData was written.
		betData = (SmCheckoutBetData)in.readValue(SmCheckoutBetData.class.getClassLoader());
		weekDay = in.readString();
	}

	/**
	 * The platform calls createFromParcel to rebuild an instance from a parcel and newArray to
	 * size arrays of this type.
	 */
	public static final Parcelable.Creator<SmCheckoutData> CREATOR = new Parcelable.Creator<SmCheckoutData>() {

		@Override
		public SmCheckoutData createFromParcel(Parcel source) {
			return new SmCheckoutData(source);
		}

		@Override
		public SmCheckoutData[] newArray(int size) {
			return new SmCheckoutData[size];
		}
	};

	public String getWagerCode() {
		return wagerCode;
	}

	public void setWagerCode(String wagerCode) {
		this.wagerCode = wagerCode;
	}
	
}
