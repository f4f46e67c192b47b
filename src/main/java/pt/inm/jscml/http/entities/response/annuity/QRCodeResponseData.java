/*
 * Holds a QR code response and moves it through a Parcel: an image string, its expiration date as
 * a string, and a height and a width. The Parcel constructor and writeToParcel handle the four
 * fields in the same order through readValue and writeValue. Those calls also carry nulls, so a
 * missing height or width comes back as null. CREATOR calls that constructor, and the class is not
 * Serializable.
 */
package pt.inm.jscml.http.entities.response.annuity;

import android.os.Parcel;
import android.os.Parcelable;

public class QRCodeResponseData implements Parcelable {

    /**
     * Stores the values as given; no check is made on the dimensions or on the expiration string.
     */
    public QRCodeResponseData(String image, String expirationDate, Integer height, Integer width) {
        this.image = image;
        this.expirationDate = expirationDate;
        this.height = height;
        this.width = width;
    }

    private String image;
    private String expirationDate;
    private Integer height;
    private Integer width;

    public QRCodeResponseData(Parcel in) {

        image = (String) in.readValue(String.class.getClassLoader());
        expirationDate = (String) in.readValue(String.class.getClassLoader());
        // Integer rather than int, so an absent dimension stays null; unboxing it without a check
        // would throw.
        height = (Integer) in.readValue(Integer.class.getClassLoader());
        width = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order here must match the reading constructor: image, expirationDate, height, width.
        dest.writeValue(image);
        dest.writeValue(expirationDate);
        dest.writeValue(height);
        dest.writeValue(width);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public static final Creator<QRCodeResponseData> CREATOR = new Creator<QRCodeResponseData>() {
        @Override
        public QRCodeResponseData createFromParcel(Parcel in) {
            return new QRCodeResponseData(in);
        }

        @Override
        public QRCodeResponseData[] newArray(int size) {
            return new QRCodeResponseData[size];
        }
    };
}
