/*
 * Bundles a game list response (the group list, the game list, the filter choices and an optional
 * suspension message) and passes it through Android Parcels. Each part uses a different Parcel
 * mechanism that is matched on the read side. Changing how one field is written therefore means
 * changing its read in the constructor too.
 */
package pt.inm.jscml.http.entities.response.scratchoff;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InstantLotteryGamesResponseData implements Parcelable {

    private List<InstantLotteryGroupData> groups;
    private List<InstantLotteryGameData> games;
    private InstantLotteryFiltersData filters;
    private String gameSuspendedMsg;

    public InstantLotteryFiltersData getFiltersData() {
        return this.filters;
    }

    public List<InstantLotteryGroupData> getGroups() {
        return this.groups;
    }

    public List<InstantLotteryGameData> getGames() {
        return this.games;
    }

    public String getGameSuspendedMsg() {
        return this.gameSuspendedMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Groups are only Serializable, so writeList stores each one with Java serialization
        // rather than as a Parcelable.
        dest.writeList(this.groups);
        // writeTypedList writes the games without class names, so they must be read back through
        // InstantLotteryGameData.CREATOR. A null list reads back as null.
        dest.writeTypedList(this.games);
        // writeParcelable records the class name, which readParcelable resolves with the given
        // class loader. A null filters object stays null.
        dest.writeParcelable(this.filters, flags);
        dest.writeString(this.gameSuspendedMsg);
    }

    public InstantLotteryGamesResponseData() {
    }

    protected InstantLotteryGamesResponseData(Parcel in) {
        // The read order mirrors writeToParcel: groups, then games, then filters, then the message.
        this.groups = new ArrayList<InstantLotteryGroupData>();
        in.readList(this.groups, InstantLotteryGroupData.class.getClassLoader());
        this.games = in.createTypedArrayList(InstantLotteryGameData.CREATOR);
        this.filters = in.readParcelable(InstantLotteryFiltersData.class.getClassLoader());
        this.gameSuspendedMsg = in.readString();
    }

    public static final Parcelable.Creator<InstantLotteryGamesResponseData> CREATOR = new Creator<InstantLotteryGamesResponseData>() {
        @Override
        public InstantLotteryGamesResponseData createFromParcel(Parcel source) {
            return new InstantLotteryGamesResponseData(source);
        }

        @Override
        public InstantLotteryGamesResponseData[] newArray(int size) {
            return new InstantLotteryGamesResponseData[size];
        }
    };
}
