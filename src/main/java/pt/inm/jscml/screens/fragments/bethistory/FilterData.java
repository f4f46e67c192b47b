/*
 * Holds one immutable set of bet-history filter values (an id, a date range, channels, a games
 * value and a winning-only switch), read through getters. It can be passed between screens either
 * as Serializable or as Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package pt.inm.jscml.screens.fragments.bethistory;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.entities.BetChannel;

public class FilterData implements Serializable, Parcelable {

    private final String _id;
    private final Date _start;
    private final Date _end;
    private final List<BetChannel> _channel;
    private final int _games;
    private final boolean _winningOnly;

    FilterData(String id, Date dateStart, Date dateEnd, List<BetChannel> channel, int games, boolean winningOnly) {
        _id = id;
        _start = dateStart;
        _end = dateEnd;
        _channel = channel;
        _games = games;
        _winningOnly = winningOnly;
    }

    /** PARCELABLE METHODS START*/
    public static final Parcelable.Creator<FilterData> CREATOR = new Parcelable.Creator<FilterData>() {
        public FilterData createFromParcel(Parcel in) {
            return new FilterData(in);
        }

        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }
    };

    /**
     * Reads the layout written by writeToParcel. -1 stands in for a missing date, and a presence
     * byte comes before the channel list, so a null list stays null instead of coming back empty.
     */
    protected FilterData(Parcel in) {
        _id = in.readString();
        long s = in.readLong();
        _start = s != -1 ? new Date(s) : null;
        long e = in.readLong();
        _end = e != -1 ? new Date(e) : null;
        if (in.readByte() == 1) {
            _channel = new ArrayList<BetChannel>();
            in.readList(_channel, BetChannel.class.getClassLoader());
        } else {
            _channel = null;
        }
        _games = in.readInt();
        // Any non-zero byte reads as true.
        _winningOnly = in.readByte() == 0x00 ? false : true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeLong(_start != null ? _start.getTime() : -1);
        dest.writeLong(_end != null ? _end.getTime() : -1);
        // The presence byte lets the reader tell a null channel list from an empty one.
        if (_channel == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(_channel);
        }
        dest.writeInt(_games);
        dest.writeByte((byte) (_winningOnly ? 0x01 : 0x00));
    }

    /** PARCELABLE METHODS END*/

    /** GETTERS START */

    public String getId() {
        return _id;
    }

    public Date getStartDate() {
        return _start;
    }

    public Date getEndDate() {
        return _end;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this object.
     */
    public List<BetChannel> getChannels() {
        return _channel;
    }

    public int getGames() {
        return _games;
    }

    public boolean isWinningOnly() {
        return _winningOnly;
    }


    /** GETTERS END */


}
