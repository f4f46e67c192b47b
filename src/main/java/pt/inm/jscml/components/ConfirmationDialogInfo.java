/*
 * Parcelable description of a two-button confirmation dialog: its title, message, positive and
 * negative labels, an integer id, whether it can be cancelled, whether the close button is hidden,
 * and an optional Bundle of extras. It is built either through the constructor or through CREATOR
 * from a parcel. The parcel order differs from the constructor's argument order, and writeToParcel
 * and the Parcel constructor must keep the same order as each other.
 */
package pt.inm.jscml.components;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ConfirmationDialogInfo implements Parcelable
{

    private String _title;
    private String _message;
    private String _positiveText;
    private String _negativeText;
    private int _id;
    private boolean _cancelable;
    private boolean _hideCloseButton;
    private Bundle _extras;

    public ConfirmationDialogInfo(String title, String message, String positiveText, String negativeText, boolean cancelable, boolean hideCloseButton, int id, Bundle extras)
    {
        this._title = title;
        this._message = message;
        this._positiveText = positiveText;
        this._negativeText = negativeText;
        this._cancelable = cancelable;
        this._id = id;
        this._hideCloseButton = hideCloseButton;
        this._extras = extras;
    }

    /**
     * Reads in the same order as writeToParcel: four strings, the id, the extras bundle, and then
     * the two flags as ints.
     */
    protected ConfirmationDialogInfo(Parcel in) {
        _title = in.readString();
        _message = in.readString();
        _positiveText = in.readString();
        _negativeText = in.readString();
        _id = in.readInt();
        _extras = in.readBundle();
        // The close-button flag is stored inverted: true is written as 0 and 0 reads back as true.
        // So true goes to 0 and back to true, and false goes to 1 and back to false.
        _hideCloseButton = in.readInt()==0;
        // The cancelable flag uses the direct encoding: 1 reads as true and any other value as
        // false.
        _cancelable = in.readInt()==1;

    }

    public static final Creator<ConfirmationDialogInfo> CREATOR = new Creator<ConfirmationDialogInfo>() {
        @Override
        public ConfirmationDialogInfo createFromParcel(Parcel in) {
            return new ConfirmationDialogInfo(in);
        }

        @Override
        public ConfirmationDialogInfo[] newArray(int size) {
            return new ConfirmationDialogInfo[size];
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

    public String getPositiveText() {
        return _positiveText;
    }

    public String getNegativeText() {
        return _negativeText;
    }

    public int getId(){
        return _id;
    }

    public boolean isCancelable() {
        return _cancelable;
    }

    public Bundle getExtras() {
        return _extras;
    }

    public boolean getHideCloseButton(){
        return _hideCloseButton;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_title);
        dest.writeString(_message);
        dest.writeString(_positiveText);
        dest.writeString(_negativeText);
        dest.writeInt(_id);
        dest.writeBundle(_extras);
        // These encodings must match the Parcel constructor: the close-button flag is inverted and
        // the cancelable flag is direct.
        dest.writeInt(_hideCloseButton?0:1);
        dest.writeInt(_cancelable?1:0);
    }
}
