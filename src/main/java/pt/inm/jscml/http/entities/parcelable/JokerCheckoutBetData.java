/*
 * Joker checkout bet that Android can pass as a Parcelable and Java can serialize. It holds the
 * extraction and effective dates, composite number, status, entry data and wager code. Instances
 * come only from a Parcel through CREATOR, because the sole constructor is protected and takes a
 * Parcel. writeToParcel and the Parcel constructor must move the six fields in the same order and
 * with the same encoding.
 */
package pt.inm.jscml.http.entities.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import pt.inm.jscml.entities.BetStatus;

public class JokerCheckoutBetData implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    private Date extractionDate;
    private String compositeNumber;
    private BetStatus betStatus;
    private Date betEffectiveDate;
    private JokerCheckoutBetEntryData betData;
    private String wagerCode;

    /**
     * Reads in exactly the order writeToParcel writes. Moving one read or write without the other
     * shifts every later field.
     */
    protected JokerCheckoutBetData(Parcel in) {
        long tmpExtractionDate = in.readLong();
        // -1 is the marker for a null date: a null written as -1 reads back as null. A Date whose
        // getTime() is exactly -1 would also come back as null.
        extractionDate = tmpExtractionDate != -1 ? new Date(tmpExtractionDate) : null;
        compositeNumber = in.readString();
        // readValue matches writeValue, which records the value's type ahead of the data, so a
        // null status also round-trips.
        betStatus = (BetStatus) in.readValue(BetStatus.class.getClassLoader());
        long tmpBetEffectiveDate = in.readLong();
        betEffectiveDate = tmpBetEffectiveDate != -1 ? new Date(tmpBetEffectiveDate) : null;
        // The entry object goes through writeValue/readValue, and its class loader is passed so
        // its type can be found when reading.
        betData = (JokerCheckoutBetEntryData) in.readValue(JokerCheckoutBetEntryData.class.getClassLoader());
        wagerCode = in.readString();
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

    public JokerCheckoutBetEntryData getBetData() {
        return betData;
    }

    public void setBetData(JokerCheckoutBetEntryData betData) {
        this.betData = betData;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Used by the Parcel framework to rebuild instances and arrays. This is the only path the
     * shown code offers for creating one.
     */
    public static final Creator<JokerCheckoutBetData> CREATOR = new Creator<JokerCheckoutBetData>() {
        @Override
        public JokerCheckoutBetData createFromParcel(Parcel in) {
            return new JokerCheckoutBetData(in);
        }

        @Override
        public JokerCheckoutBetData[] newArray(int size) {
            return new JokerCheckoutBetData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(extractionDate != null ? extractionDate.getTime() : -1L);
        dest.writeString(compositeNumber);
        dest.writeValue(betStatus);
        dest.writeLong(betEffectiveDate != null ? betEffectiveDate.getTime() : -1L);
        dest.writeValue(betData);
        dest.writeString(wagerCode);
    }

    public String getWagerCode() {
        return wagerCode;
    }

    public void setWagerCode(String wagerCode) {
        this.wagerCode = wagerCode;
    }
}
