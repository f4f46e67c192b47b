/*
 * Checkout result for an annuity wager: wager id, week day, extraction and effective dates,
 * composite number, channel, status and the bet data. It is kept as both a Java-serializable and a
 * Parcelable object. writeToParcel and the Parcel constructor share a fixed field order, with
 * weekDay placed last in both, and CREATOR hands the constructor to Android.
 */
package pt.inm.jscml.http.entities.response.annuity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import pt.inm.jscml.entities.BetChannel;
import pt.inm.jscml.entities.BetStatus;

public class AnnuityCheckoutData implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    private String wagerId;
    private String weekDay;
    private Date extractionDate;
    private String compositeNumber;
    private BetChannel channel;
    private BetStatus betStatus;
    private Date betEffectiveDate;
    private AnnuityCheckoutBetData betData;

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

    public AnnuityCheckoutBetData getBetData() {
        return betData;
    }

    public void setBetData(AnnuityCheckoutBetData betData) {
        this.betData = betData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wagerId);
        // Dates travel as epoch milliseconds, and a null date is written as -1. For example, a
        // date at 1000 ms is written as 1000 and rebuilt as new Date(1000).
        dest.writeLong(extractionDate != null ? extractionDate.getTime() : -1L);
        dest.writeString(this.compositeNumber);
        // channel and betStatus go through writeValue, which writes a type tag ahead of each
        // value, so readValue needs the matching class loader to restore them.
        dest.writeValue(this.channel);
        dest.writeValue(this.betStatus);
        dest.writeLong(betEffectiveDate != null ? betEffectiveDate.getTime() : -1L);
        // betData is nested as a whole AnnuityCheckoutBetData, so its own writeToParcel runs
        // inside this one, and its CREATOR runs inside this class's read.
        dest.writeValue(this.betData);
        // weekDay comes last, after betData, and the reader also reads it last; moving it on only
        // one side would break the read.
        dest.writeString(this.weekDay);
    }


    /**
     * Reads the fields in the exact order writeToParcel wrote them.
     */
    protected AnnuityCheckoutData(Parcel in) {
        this.wagerId = in.readString();
        long tmpExtractionDate = in.readLong();
        // Turns -1 back into null and any other value into a Date.
        this.extractionDate = tmpExtractionDate != -1L ? new Date(tmpExtractionDate) : null;
        this.compositeNumber = in.readString();
        this.channel = (BetChannel) in.readValue(BetChannel.class.getClassLoader());
        this.betStatus = (BetStatus) in.readValue(BetStatus.class.getClassLoader());
        long tmpBetEffectiveDate = in.readLong();
        this.betEffectiveDate = tmpBetEffectiveDate != -1L ? new Date(tmpBetEffectiveDate) : null;
        this.betData = (AnnuityCheckoutBetData) in.readValue(AnnuityCheckoutBetData.class.getClassLoader());
        this.weekDay = in.readString();
    }

    public static final Parcelable.Creator<AnnuityCheckoutData> CREATOR = new Parcelable.Creator<AnnuityCheckoutData>() {
        @Override
        public AnnuityCheckoutData createFromParcel(Parcel in) {
            return new AnnuityCheckoutData(in);
        }

        @Override
        public AnnuityCheckoutData[] newArray(int size) {
            return new AnnuityCheckoutData[size];
        }
    };
}
