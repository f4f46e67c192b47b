/*
 * Holds a width and height pair that Android can pass through a Parcel: writeToParcel writes width
 * then height, and the Parcel constructor reads them back in that same order.
 */
package pt.inm.jscml.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class Size implements Parcelable {

    private int _width;
    private int _height;

    public Size(int width, int height) {
        _width = width;
        _height = height;
    }

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }

    protected Size(Parcel in) {
        // The read order must match writeToParcel; swapping the two reads would exchange width and
        // height.
        _width = in.readInt();
        _height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_width);
        dest.writeInt(_height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Size> CREATOR = new Creator<Size>() {
        @Override
        public Size createFromParcel(Parcel in) {
            return new Size(in);
        }

        @Override
        public Size[] newArray(int size) {
            return new Size[size];
        }
    };
}
