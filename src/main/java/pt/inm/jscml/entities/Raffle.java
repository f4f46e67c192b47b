/*
 * Base data for a draw-based game: bet and closing dates, composite numbers for the current and
 * next contest, activity flags and a code count, with Parcel support. The class is abstract and
 * defines no CREATOR, so each subclass supplies its own and calls the Parcel constructor. The
 * Parcel constructor and writeToParcel must keep the same field order. The two has-date flags
 * decide whether a date long follows in the stream.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public abstract class Raffle implements Parcelable {

    /**
     * Day codes. getContestDay returns only the values of TUESDAY_DATE (1) and FRIDAY_DATE (2).
     */
    public static final int NO_DATE = -1;
    public static final int TUESDAY_DATE = 1;
    public static final int FRIDAY_DATE = 2;
    public static final int TUESDAY_AND_FRIDAY = 3;
    public static final int FRIDAY_AND_TUESDAY = 4;
    private int totalCodes = 0;
    private boolean bothContests;
    private Date betDate;
    private Date betCloseDate;
    private String compositeNumber;
    private boolean hasBetDate;
    private boolean hasBetClosingDate;
    private boolean currentActive;
    private boolean nextActive;
    private Date nextContestDate;
    private String nextCompositeNumber;

    public Raffle()
    {

    }

    /**
     * Reads fields in writeToParcel's order. A date long is read only when its flag byte was
     * nonzero, so both flags must be read before either date.
     */
    protected Raffle(Parcel in)
    {
        setTotalCodes(in.readInt());
        setBothContests(in.readByte() != 0);
        setCurrentActive(in.readByte() != 0);
        setNextActive(in.readByte() != 0);

        final String compositeNumber = in.readString();
        setCompositeNumber(compositeNumber);

        setHasBetDate(in.readByte() != 0);
        setHasBetClosingDate(in.readByte() != 0);

        if (hasBetDate())
        {
            setBetDate(new Date(in.readLong()));
        }

        if (hasBetClosingDate())
        {
            setBetCloseDate(new Date(in.readLong()));
        }

        // Always read, because writeToParcel always writes a long here, even when nextContestDate
        // was null.
        setNextContestDate(new Date(in.readLong()));
        setNextCompositeNumber(in.readString());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(getTotalCodes());
        dest.writeByte((byte) (isBothContests() ? 1 : 0));
        dest.writeByte((byte) (isCurrentActive() ? 1 : 0));
        dest.writeByte((byte) (isNextActive() ? 1 : 0));
        dest.writeString(getCompositeNumber());
        // The flags are recomputed from the dates before writing, so a flag set by hand cannot
        // disagree with what follows in the stream.
        setHasBetDate(getBetDate() != null);
        setHasBetClosingDate(getBetCloseDate() != null);
        dest.writeByte((byte) (hasBetDate() ? 1 : 0));
        dest.writeByte((byte) (hasBetClosingDate() ? 1 : 0));

        if (hasBetDate())
        {
            dest.writeLong(getBetDate().getTime());
        }

        if (hasBetClosingDate())
        {
            dest.writeLong(getBetCloseDate().getTime());
        }

        if (getNextContestDate() != null)
        {
            dest.writeLong(getNextContestDate().getTime());
        }
        else
        {
            // A null next-contest date is written as the current time, so after a round trip the
            // copy holds the moment of writing instead of null.
            dest.writeLong(new Date().getTime());
        }
        dest.writeString(getNextCompositeNumber());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getTotalCodes()
    {
        return totalCodes;
    }

    public void setTotalCodes(int totalCodes)
    {
        this.totalCodes = totalCodes;
    }

    public boolean isBothContests()
    {
        return bothContests;
    }

    public void setBothContests(boolean bothContests)
    {
        this.bothContests = bothContests;
    }

    public Date getBetDate()
    {
        return betDate;
    }

    public void setBetDate(Date betDate)
    {
        this.betDate = betDate;
    }

    public Date getBetCloseDate()
    {
        return betCloseDate;
    }

    public void setBetCloseDate(Date betCloseDate)
    {
        this.betCloseDate = betCloseDate;
    }

    public String getCompositeNumber()
    {
        return compositeNumber;
    }

    public void setCompositeNumber(String compositeNumber)
    {
        this.compositeNumber = compositeNumber;
    }

    public boolean hasBetDate()
    {
        return hasBetDate;
    }

    public void setHasBetDate(boolean hasBetDate)
    {
        this.hasBetDate = hasBetDate;
    }

    public boolean hasBetClosingDate()
    {
        return hasBetClosingDate;
    }

    public void setHasBetClosingDate(boolean hasBetClosingDate)
    {
        this.hasBetClosingDate = hasBetClosingDate;
    }

    public boolean isCurrentActive()
    {
        return currentActive;
    }

    public void setCurrentActive(boolean currentActive)
    {
        this.currentActive = currentActive;
    }

    public boolean isNextActive()
    {
        return nextActive;
    }

    public void setNextActive(boolean nextActive)
    {
        this.nextActive = nextActive;
    }

    /**
     * Calculates the contest day of the week from the bet date. Returns one of the
     * static constants Raffle.TUESDAY_DATE or Raffle.FRIDAY_DATE
     *
     * @param tuesdayFirst - true if tuesday is the first day, false otherwise
     * @return int, 1 for Tuesday, 2 for Friday
     */
    public int getContestDay(boolean tuesdayFirst)
    {
        // betDate must be set. Calendar.getInstance uses the device's default time zone, which
        // decides the weekday for dates near midnight.
        final Calendar myCal = Calendar.getInstance();
        myCal.setTime(getBetDate());
        final int day = myCal.get(Calendar.DAY_OF_WEEK);

        // Calendar.DAY_OF_WEEK counts Sunday as 1, so 3 is Tuesday, and any other day counts as
        // Friday. For example, a Tuesday bet gives 1 with tuesdayFirst true and 2 with false, and
        // a Friday bet gives 2 and 1.
        if (day == 3)
        {
            return (tuesdayFirst ? 1 : 2);
        }
        else
        {
            return (tuesdayFirst ? 2 : 1);
        }
    }


    public Date getNextContestDate()
    {
        return nextContestDate;
    }

    public void setNextContestDate(Date nextContestDate)
    {
        this.nextContestDate = nextContestDate;
    }

    public String getNextCompositeNumber()
    {
        return nextCompositeNumber;
    }

    public void setNextCompositeNumber(String nextCompositeNumber)
    {
        this.nextCompositeNumber = nextCompositeNumber;
    }
}
