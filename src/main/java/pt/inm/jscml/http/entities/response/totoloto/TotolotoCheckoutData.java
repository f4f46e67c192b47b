/*
 * Describes one checked-out Totoloto wager: its id, extraction and effective dates, composite
 * number, channel, status, week day, the bet details and a joker bet. It supports Java
 * serialization and Android parcelling. writeToParcel emits the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. betData is
 * Parcelable, so writeValue hands it to its own writeToParcel.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import pt.inm.jscml.entities.BetChannel;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.http.entities.parcelable.JokerCheckoutBetData;

public class TotolotoCheckoutData implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;
	private String wagerId;
	private Date extractionDate;
	private String compositeNumber;
	private BetChannel channel;
	private BetStatus betStatus;
	private Date betEffectiveDate;
	private TotolotoCheckoutBetData betData;
	private JokerCheckoutBetData joker;
	private String weekDay;
	
	
	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getWagerId() {
		return wagerId;
	}
	
	public void setWagerId(String wagerId) {
		this.wagerId = wagerId;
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

	public TotolotoCheckoutBetData getBetData() {
		return betData;
	}

	public void setBetData(TotolotoCheckoutBetData betData) {
		this.betData = betData;
	}

	public JokerCheckoutBetData getJoker() {
		return joker;
	}

	public void setJoker(JokerCheckoutBetData joker) {
		this.joker = joker;
	}

	protected TotolotoCheckoutData(Parcel in) {
		wagerId = in.readString();
		// Dates are parcelled as epoch milliseconds, with -1 standing for null. For example, a
		// null extractionDate is written as -1L and read back as null, while a value of 0 is
		// restored as the epoch itself.
		long tmpExtractionDate = in.readLong();
		// A real date of exactly -1 ms, one millisecond before the epoch, cannot be told apart
		// from null and comes back as null.
		extractionDate = tmpExtractionDate != -1 ? new Date(tmpExtractionDate) : null;
		compositeNumber = in.readString();
		// Enums passed to writeValue are stored as serializable values, so channel and betStatus
		// come back as the same constants, or as null.
		channel = (BetChannel) in.readValue(BetChannel.class.getClassLoader());
		betStatus = (BetStatus) in.readValue(BetStatus.class.getClassLoader());
		long tmpBetEffectiveDate = in.readLong();
		betEffectiveDate = tmpBetEffectiveDate != -1 ? new Date(tmpBetEffectiveDate) : null;
		betData = (TotolotoCheckoutBetData) in.readValue(TotolotoCheckoutBetData.class.getClassLoader());
		joker = (JokerCheckoutBetData) in.readValue(JokerCheckoutBetData.class.getClassLoader());
		weekDay = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor, so a new field
		// has to go at the same position in both.
		dest.writeString(wagerId);
		dest.writeLong(extractionDate != null ? extractionDate.getTime() : -1L);
		dest.writeString(compositeNumber);
		dest.writeValue(channel);
		dest.writeValue(betStatus);
		dest.writeLong(betEffectiveDate != null ? betEffectiveDate.getTime() : -1L);
		dest.writeValue(betData);
		dest.writeValue(joker);
		dest.writeString(weekDay);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<TotolotoCheckoutData> CREATOR = new Parcelable.Creator<TotolotoCheckoutData>() {
		@Override
		public TotolotoCheckoutData createFromParcel(Parcel in) {
			return new TotolotoCheckoutData(in);
		}

		@Override
		public TotolotoCheckoutData[] newArray(int size) {
			return new TotolotoCheckoutData[size];
		}
	};
	
}
