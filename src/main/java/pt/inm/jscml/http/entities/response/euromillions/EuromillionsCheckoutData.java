/*
 * Holds the result of a checkout response and carries it between Android components either by Java
 * serialization or by parcelling. writeToParcel and the Parcel constructor must handle the ten
 * fields in the same order, because a parcel has no field names and each read consumes the next
 * written value. The two dates travel as millisecond longs with -1 marking null. The nested
 * somData and sm objects are Parcelable and are written through writeValue, so their own
 * writeToParcel and constructor run inside this one.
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
public class EuromillionsCheckoutData implements Serializable, Parcelable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	private String wagerId;
	
	private Date extractionDate;
	
	private String compositeNumber;
	
	private BetChannel channel;
	
	private BetStatus betStatus;
	
	private Date betEffectiveDate;
	
    private EuromillionsCheckoutBetData betData;
	
	private String weekDay;
	
	private SomCheckoutBetData somData;
	
	private SmCheckoutData sm;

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

	public EuromillionsCheckoutBetData getBetData() {
		return betData;
	}

	public void setBetData(EuromillionsCheckoutBetData betData) {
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
		// A primitive long cannot be null, so a missing date is sent as -1 and the constructor
		// maps -1 back to null; a date at 1000 ms writes 1000 and reads back as new Date(1000).
		dest.writeLong(extractionDate != null ? extractionDate.getTime() : -1L);
		dest.writeString(compositeNumber);
		// writeValue tags each value with its type, so a null channel or status is recorded as
		// null and readValue returns null for it.
		dest.writeValue(channel);
		dest.writeValue(betStatus);
		dest.writeLong(betEffectiveDate != null ? betEffectiveDate.getTime() : -1L);
		dest.writeValue(betData);
		dest.writeString(weekDay);
		// SomCheckoutBetData and SmCheckoutData are Parcelable, so writeValue stores their class
		// name and then calls their own writeToParcel; a field added to them only changes their
		// own read and write pair.
		dest.writeValue(somData);
		dest.writeValue(sm);
	}
	
	public SomCheckoutBetData getSomData() {
		return somData;
	}

	public void setSomData(SomCheckoutBetData somData) {
		this.somData = somData;
	}

	/**
	 * Unmarshalls the object.
	 * 
	 * @param in The parcel.
	 */
	protected EuromillionsCheckoutData(Parcel in) {
		// Reads in exactly the order writeToParcel wrote. Moving or adding one read without the
		// matching write shifts every later field onto the wrong bytes.
		wagerId = in.readString();
		long extractionDateTime = in.readLong();
		extractionDate = extractionDateTime != -1L ? new Date(extractionDateTime) : null;
		compositeNumber = in.readString();
		channel = (BetChannel)in.readValue(BetChannel.class.getClassLoader());
		betStatus = (BetStatus)in.readValue(BetStatus.class.getClassLoader());
		long betEffectiveDateTime = in.readLong();
		betEffectiveDate = betEffectiveDateTime != -1L ? new Date(betEffectiveDateTime) : null;
		betData = (EuromillionsCheckoutBetData)in.readValue(EuromillionsCheckoutBetData.class.getClassLoader());
		weekDay = in.readString();
		somData = (SomCheckoutBetData)in.readValue(SomCheckoutBetData.class.getClassLoader());
		sm = (SmCheckoutData)in.readValue(SmCheckoutData.class.getClassLoader());
	}

	public static final Parcelable.Creator<EuromillionsCheckoutData> CREATOR = new Parcelable.Creator<EuromillionsCheckoutData>() {

		@Override
		public EuromillionsCheckoutData createFromParcel(Parcel source) {
			return new EuromillionsCheckoutData(source);
		}

		@Override
		public EuromillionsCheckoutData[] newArray(int size) {
			return new EuromillionsCheckoutData[size];
		}
	};

	public SmCheckoutData getSm() {
		return sm;
	}

	public void setSm(SmCheckoutData sm) {
		this.sm = sm;
	}

}
