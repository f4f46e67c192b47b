/*
 * Carries a dialog's title, message and integer id so they can travel inside a Bundle or Intent
 * through Android's Parcelable mechanism. writeToParcel flattens the three fields, and CREATOR
 * rebuilds an equal object from the parcel.
 */
package pt.inm.jscml.components;

import android.os.Parcel;
import android.os.Parcelable;

public class AlertDialogInfo implements Parcelable
{
    private String _title;
    private String _message;
    private int _id;

    public AlertDialogInfo(String title, String message,int id)
    {
        this._title = title;
        this._message = message;
        this._id = id;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: title, message, then id.
     * Changing the order on either side would put the strings into the wrong fields.
     */
    protected AlertDialogInfo(Parcel in) {
        _title = in.readString();
        _message = in.readString();
        _id = in.readInt();
    }

    public static final Creator<AlertDialogInfo> CREATOR = new Creator<AlertDialogInfo>() {
        @Override
        public AlertDialogInfo createFromParcel(Parcel in) {
            return new AlertDialogInfo(in);
        }

        @Override
        public AlertDialogInfo[] newArray(int size) {
            return new AlertDialogInfo[size];
        }
    };

    public String getTitle()
    {
        return _title;
    }

    public String getMessage()
    {
        return _message;

    }

    public int getId(){
        return _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_title);
        dest.writeString(_message);
        dest.writeInt(_id);
    }
}
