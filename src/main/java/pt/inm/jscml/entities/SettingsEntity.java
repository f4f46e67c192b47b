/*
 * Read-only bundle of betting preferences: whether simple and multiple bets are on, how many of
 * each, and a blind flag. Values are set only in the constructors, and the object can be passed
 * between components as a Parcelable.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingsEntity implements Parcelable {

    private boolean isSimple;
    private boolean isMultiple;
    private int simpleBets;
    private int multipleBets;
    private boolean isBlind;

    public SettingsEntity(boolean isSimple, boolean isMultiple, int simpleBets, int multipleBets, boolean isBlind) {
        this.isSimple = isSimple;
        this.isMultiple = isMultiple;
        this.simpleBets = simpleBets;
        this.multipleBets = multipleBets;
        this.isBlind = isBlind;
    }

    public boolean getIsSimple() {
        return isSimple;
    }

    public boolean getIsMultiple() {
        return isMultiple;
    }

    public boolean isBlind() {
        return isBlind;
    }

    public int getMultipleBets() {
        return multipleBets;
    }

    public int getSimpleBets() {
        return simpleBets;
    }

    /**
     * The order must match writeToParcel exactly: simple flag, multiple flag, simple count,
     * multiple count, blind flag. Reading the ints before the bytes would mix up the values.
     */
    protected SettingsEntity(Parcel in) {
        isSimple = in.readByte() != 0;
        isMultiple = in.readByte() != 0;
        simpleBets = in.readInt();
        multipleBets = in.readInt();
        isBlind = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as single bytes, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isSimple ? 1 : 0));
        dest.writeByte((byte) (isMultiple ? 1 : 0));
        dest.writeInt(simpleBets);
        dest.writeInt(multipleBets);
        dest.writeByte((byte) (isBlind ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SettingsEntity> CREATOR = new Creator<SettingsEntity>() {
        @Override
        public SettingsEntity createFromParcel(Parcel in) {
            return new SettingsEntity(in);
        }

        @Override
        public SettingsEntity[] newArray(int size) {
            return new SettingsEntity[size];
        }
    };
}
