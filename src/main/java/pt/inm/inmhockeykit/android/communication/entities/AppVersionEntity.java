/*
 * Holds one app version's metadata and makes it Parcelable so it can pass between Android
 * components; the fields have getters only, and the single constructor fills them from a Parcel.
 */
package pt.inm.inmhockeykit.android.communication.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersionEntity implements Parcelable {
    private String title;
    private int version;
    private String notes;
    private String shortversion;
    private int appsize;
    private int timestamp;

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public String getShortversion() {
        return shortversion;
    }

    public int getAppsize() {
        return appsize;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them (title, version, shortversion,
     * notes, appsize, timestamp); changing one side without the other puts values into the wrong
     * fields.
     */
    protected AppVersionEntity(Parcel in) {
        title = in.readString();
        version = in.readInt();
        shortversion = in.readString();
        notes = in.readString();
        appsize = in.readInt();
        timestamp = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(version);
        dest.writeString(shortversion);
        dest.writeString(notes);
        dest.writeInt(appsize);
        dest.writeInt(timestamp);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<AppVersionEntity> CREATOR = new Creator<AppVersionEntity>() {
        @Override
        public AppVersionEntity createFromParcel(Parcel in) {
            return new AppVersionEntity(in);
        }

        @Override
        public AppVersionEntity[] newArray(int size) {
            return new AppVersionEntity[size];
        }
    };
}
