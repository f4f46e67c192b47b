/*
 * Holds one checked-out national lottery bet: ids, contest, dates, channel, status, the nested bet
 * data and the weekday. It implements Parcelable. writeToParcel and the protected Parcel
 * constructor mirror each other field by field, so their order must change together. Each date is
 * written as a long, with -1 standing for null, so nullable dates fit a primitive slot. The
 * channel, status and nested bet data go through writeValue and readValue, which carry a type tag
 * and allow null.
 */
package pt.inm.jscml.http.entities.response.nationallottery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import pt.inm.jscml.entities.BetChannel;
import pt.inm.jscml.entities.BetStatus;

public class NationalLotteryCheckoutData implements Parcelable {

	private static final long serialVersionUID = 1L;
	
	private String wagerId;
	private String contestCompositeNumber;
	private String name;
	private Date extractionDate;
	private BetChannel channel;
	private BetStatus betStatus;
	private Date betEffectiveDate;
	private NationalLotteryCheckoutBetData betData;
	private String weekDay;
	
	protected NationalLotteryCheckoutData(Parcel in) {
		wagerId = in.readString();
		contestCompositeNumber = in.readString();
		name = in.readString();
		// -1 is the marker writeToParcel uses for a null date. A stored value of 1000 comes back
		// as new Date(1000).
		long tmpDate = in.readLong();
		extractionDate = tmpDate != -1 ? new Date(tmpDate) : null;
		// readValue needs a class loader that can see the enum or Parcelable type. Here it uses
		// the loader of the target class.
		channel = (BetChannel) in.readValue(BetChannel.class.getClassLoader());
		betStatus = (BetStatus) in.readValue(BetStatus.class.getClassLoader());
		// The same local is reused for the second date. It is read at this point because the bet
		// effective date was written after the status.
		tmpDate = in.readLong();
		betEffectiveDate = tmpDate != -1 ? new Date(tmpDate) : null;
		// The nested NationalLotteryCheckoutBetData is found through its CREATOR, which readValue
		// locates with this class loader.
		betData = (NationalLotteryCheckoutBetData) in.readValue(NationalLotteryCheckoutBetData.class.getClassLoader());
		weekDay = in.readString();		
	}

	public String getWagerId() {
		return wagerId;
	}

	public void setWagerId(String wagerId) {
		this.wagerId = wagerId;
	}

	public String getContestCompositeNumber() {
		return contestCompositeNumber;
	}

	public void setContestCompositeNumber(String contestCompositeNumber) {
		this.contestCompositeNumber = contestCompositeNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getExtractionDate() {
		return extractionDate;
	}

	public void setExtractionDate(Date extractionDate) {
		this.extractionDate = extractionDate;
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

	public NationalLotteryCheckoutBetData getBetData() {
		return betData;
	}

	public void setBetData(NationalLotteryCheckoutBetData betData) {
		this.betData = betData;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(wagerId);
		dest.writeString(contestCompositeNumber);
		dest.writeString(name);
		// Writes the time in milliseconds, or -1 when the date is null. The constructor turns -1
		// back into null.
		dest.writeLong(extractionDate != null ? extractionDate.getTime() : -1L);
		dest.writeValue(channel);
		dest.writeValue(betStatus);
		dest.writeLong(betEffectiveDate != null ? betEffectiveDate.getTime() : -1L);
		// writeValue records the nested object's class name before its fields, which is why
		// reading it needs the class loader shown above.
		dest.writeValue(betData);
		dest.writeString(weekDay);
	}

	public static final Creator<NationalLotteryCheckoutData> CREATOR = new Creator<NationalLotteryCheckoutData>() {

		@Override
		public NationalLotteryCheckoutData createFromParcel(final Parcel in) {
			return new NationalLotteryCheckoutData(in);
		}

		@Override
		public NationalLotteryCheckoutData[] newArray(final int size) {
			return new NationalLotteryCheckoutData[size];
		}
	};
}
