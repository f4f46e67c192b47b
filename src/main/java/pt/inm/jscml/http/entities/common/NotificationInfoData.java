/*
 * Carries a user's notification preferences as six flags. There is a master disable switch plus
 * switches for jackpots, promotional actions, new games, prizes and player card condition changes.
 * It implements Parcelable so it can travel between Android components: writeToParcel writes each
 * flag as one byte, and CREATOR rebuilds the object through the protected Parcel constructor,
 * which must read the bytes in the same order. Adding a flag means adding it at the same position
 * in both places.
 */
package pt.inm.jscml.http.entities.common;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationInfoData implements Parcelable {

    private boolean disableAll;
    private boolean jackpotsEnabled;
    private boolean promotionalActionsEnabled;
    private boolean newGamesEnabled;
    private boolean prizesEnabled;
    private  boolean playerCardConditionsChanged;

    protected NotificationInfoData(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 0 or 1.
        disableAll = in.readByte() != 0;
        jackpotsEnabled = in.readByte() != 0;
        promotionalActionsEnabled = in.readByte() != 0;
        newGamesEnabled = in.readByte() != 0;
        prizesEnabled = in.readByte() != 0;
        playerCardConditionsChanged = in.readByte() != 0;
    }

    /**
     * The last parameter, playerCardChanged, fills playerCardConditionsChanged.
     */
    public  NotificationInfoData(boolean disableAll, boolean jackpotsEnabled,
                                 boolean promotionalActionsEnabled, boolean newGamesEnabled,
                                 boolean prizesEnabled, boolean playerCardChanged ){
        this.disableAll = disableAll;
        this.jackpotsEnabled = jackpotsEnabled;
        this.promotionalActionsEnabled = promotionalActionsEnabled;
        this.newGamesEnabled = newGamesEnabled;
        this.prizesEnabled = prizesEnabled;
        this.playerCardConditionsChanged = playerCardChanged;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout in the Parcel, with disableAll first and
        // playerCardConditionsChanged last. Swapping two lines here without the matching swap in
        // the constructor would silently exchange those flags when read back.
        dest.writeByte((byte) (disableAll ? 1 : 0));
        dest.writeByte((byte) (jackpotsEnabled ? 1 : 0));
        dest.writeByte((byte) (promotionalActionsEnabled ? 1 : 0));
        dest.writeByte((byte) (newGamesEnabled ? 1 : 0));
        dest.writeByte((byte) (prizesEnabled ? 1 : 0));
        dest.writeByte((byte) (playerCardConditionsChanged? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to recreate instances from a Parcel;
     * newArray supplies typed arrays when lists of these objects are unparcelled.
     */
    public static final Creator<NotificationInfoData> CREATOR = new Creator<NotificationInfoData>() {
        @Override
        public NotificationInfoData createFromParcel(Parcel in) {
            return new NotificationInfoData(in);
        }

        @Override
        public NotificationInfoData[] newArray(int size) {
            return new NotificationInfoData[size];
        }
    };

    public boolean isDisableAll() {
        return disableAll;
    }

    public void setDisableAll(boolean disableAll) {
        this.disableAll = disableAll;
    }

    public boolean isJackpotsEnabled() {
        return jackpotsEnabled;
    }

    public void setJackpotsEnabled(boolean jackpotsEnabled) {
        this.jackpotsEnabled = jackpotsEnabled;
    }

    public boolean isPromotionalActionsEnabled() {
        return promotionalActionsEnabled;
    }

    public void setPromotionalActionsEnabled(boolean promotionalActionsEnabled) {
        this.promotionalActionsEnabled = promotionalActionsEnabled;
    }

    public boolean isNewGamesEnabled() {
        return newGamesEnabled;
    }

    public void setNewGamesEnabled(boolean newGamesEnabled) {
        this.newGamesEnabled = newGamesEnabled;
    }

    public boolean isPrizesEnabled() {
        return prizesEnabled;
    }

    /**
     * The argument is stored in prizesEnabled.
     */
    public void setPrizesEnabled(boolean eventsEnabled) {
        this.prizesEnabled = eventsEnabled;
    }


    public boolean isPlayerCardConditionsChanged() {
        return playerCardConditionsChanged;
    }

    public void setPlayerCardConditionsChanged(boolean playerCardConditionsChanged) {
        this.playerCardConditionsChanged = playerCardConditionsChanged;
    }

}
