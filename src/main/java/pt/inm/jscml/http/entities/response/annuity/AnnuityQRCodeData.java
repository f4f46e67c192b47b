/*
 * Holds one annuity bet as carried in a QR code response and moves it between Android components
 * through a Parcel or through Java serialization. writeToParcel and the Parcel constructor must
 * handle the eight fields in the same order, because a Parcel carries no field names. CREATOR is
 * the entry point that calls that constructor when a Parcel is unpacked. Dates are sent as epoch
 * milliseconds with -1 marking null, and the other object fields go through writeValue and
 * readValue.
 */
package pt.inm.jscml.http.entities.response.annuity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import pt.inm.jscml.entities.BetChannel;
import pt.inm.jscml.entities.BetStatus;

public class AnnuityQRCodeData implements Serializable, Parcelable {

    /**
     * Fixed at 1; Java serialization rejects a stream written by a class that carries a different
     * value.
     */
    private static final long serialVersionUID = 1L;

    private String wagerId;
    private Date extractionDate;
    private String compositeNumber;
    private BetChannel channel;
    private BetStatus betStatus;
    private Date betEffectiveDate;
    private AnnuityCheckoutBetData betData;
    private String weekDay;

    /**
     * The only constructor, reached through CREATOR. It reads fields in exactly the order
     * writeToParcel wrote them, so adding or moving a field means changing both methods together.
     */
    protected AnnuityQRCodeData(Parcel in) {
        wagerId = in.readString();
        long tmpExtractionDate = in.readLong();
        // -1 is the null marker written by writeToParcel. Any other value, such as 0, becomes a
        // Date that many milliseconds from the epoch.
        extractionDate = tmpExtractionDate != -1 ? new Date(tmpExtractionDate) : null;
        compositeNumber = in.readString();
        // readValue returns the object that writeValue wrote, or null if null was written, and
        // uses the given class loader to rebuild custom types.
        channel = (BetChannel) in.readValue(BetChannel.class.getClassLoader());
        betStatus = (BetStatus) in.readValue(BetStatus.class.getClassLoader());
        long tmpBetEffectiveDate = in.readLong();
        betEffectiveDate = tmpBetEffectiveDate != -1 ? new Date(tmpBetEffectiveDate) : null;
        betData = (AnnuityCheckoutBetData) in.readValue(AnnuityCheckoutBetData.class.getClassLoader());
        weekDay = in.readString();
    }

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

    public static final Creator<AnnuityQRCodeData> CREATOR = new Creator<AnnuityQRCodeData>() {
        @Override
        public AnnuityQRCodeData createFromParcel(Parcel in) {
            return new AnnuityQRCodeData(in);
        }

        @Override
        public AnnuityQRCodeData[] newArray(int size) {
            return new AnnuityQRCodeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wagerId);
        // A null date still takes a long slot as -1, so the reader stays aligned with the fields
        // that follow.
        dest.writeLong(extractionDate != null ? extractionDate.getTime() : -1L);
        dest.writeString(compositeNumber);
        dest.writeValue(channel);
        dest.writeValue(betStatus);
        dest.writeLong(betEffectiveDate != null ? betEffectiveDate.getTime() : -1L);
        dest.writeValue(betData);
        dest.writeString(weekDay);
    }
}
