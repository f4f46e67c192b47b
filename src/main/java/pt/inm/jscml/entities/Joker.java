/*
 * Tracks the Joker number for a bet: the number as a String, whether it was generated randomly,
 * chosen or played, a composite number, and optional bet and closing dates. Turning random mode on
 * draws a new number at once, and clear resets the flags with a number the caller gives. The
 * object is Parcelable, with each date sent as epoch milliseconds after a presence byte.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.security.SecureRandom;
import java.util.Date;

public class Joker implements Parcelable {

    private String _number;
    private boolean _isRandomNumber;
    private boolean _alreadyChosen;
    private boolean _play;
    private String _compositeNumber;
    private Date _betDate;
    private Date _betCloseDate;
    private boolean _hasBetDate;
    private boolean _hasBetClosingDate;

    public Joker(){
        _number = "";
    }

    /**
     * Resets the random, chosen and play flags but leaves the composite number and both dates
     * unchanged.
     */
    public void clear(String number){
        _number = number;
        _alreadyChosen = false;
        _isRandomNumber = false;
        _play = false;
    }

    public String getNumber(){
        return _number;
    }

    public void setNumber(String number){
        _number = number;
    }

    public boolean hasBeenPlayed() {
        return _play;
    }

    public void setPlay(boolean play) {
        _play = play;
    }

    public boolean isRandomNumber() {
        return _isRandomNumber;
    }

    public Date getCloseDate(){
        return _betCloseDate;
    }

    public void setCloseDate(Date Date) {
        this._betCloseDate = Date;
    }

    public Date getDate(){
        return _betDate;
    }

    public void setDate(Date Date) {
        this._betDate = Date;
    }

    public String getCompositeNumber() {
        return _compositeNumber;
    }

    public void setCompositeNumber(String compositeNumber) {
        this._compositeNumber = compositeNumber;
    }

    /**
     * Only true draws a number; false keeps whatever number is already there.
     */
    public void setIsRandomNumber(boolean isRandomNumber){
        _isRandomNumber = isRandomNumber;
        if(isRandomNumber){
            generateRandomNumber();
        }
    }

    public boolean isAlreadyChosen() {
        return _alreadyChosen;
    }

    public void setAlreadyChosen(boolean jokerAlreadyChosen) {
        this._alreadyChosen = jokerAlreadyChosen;
    }

    private void generateRandomNumber(){
        SecureRandom secureRandom = new SecureRandom();
        // nextInt(10000000) yields 0 to 9999999, and String.valueOf adds no leading zeros, so a
        // draw of 42 becomes "42", not a fixed-width string.
        int number = secureRandom.nextInt(10000000);
        _number = String.valueOf(number);
    }

    //region parcelable
    protected Joker(Parcel in) {
        _number = in.readString();
        _play = in.readByte() != 0;
        _isRandomNumber = in.readByte() != 0;
        _alreadyChosen = in.readByte() != 0;
        _compositeNumber = in.readString();
        _hasBetDate = in.readByte() != 0;
        _hasBetClosingDate = in.readByte() != 0;
        // Each date is read only when its flag byte was 1, so a missing date stays null and no
        // long is consumed for it.
        if (_hasBetDate) {
            _betDate = new Date(in.readLong());
        }
        if (_hasBetClosingDate) {
            _betCloseDate = new Date(in.readLong());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_number);
        dest.writeByte((byte) (_play ? 1 : 0));
        dest.writeByte((byte) (_isRandomNumber ? 1 : 0));
        dest.writeByte((byte) (_alreadyChosen ? 1 : 0));
        dest.writeString(_compositeNumber);
        // The presence flags are recomputed from the dates just before writing, so a date cleared
        // to null is reflected and the reader knows whether to expect each long.
        _hasBetDate = _betDate != null;
        _hasBetClosingDate = _betCloseDate != null;
        dest.writeByte((byte) (_hasBetDate ? 1 : 0));
        dest.writeByte((byte) (_hasBetClosingDate ? 1 : 0));
        if (_hasBetDate) {
            dest.writeLong(_betDate.getTime());
        }
        if (_hasBetClosingDate) {
            dest.writeLong(_betCloseDate.getTime());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Joker> CREATOR = new Parcelable.Creator<Joker>() {
        @Override
        public Joker createFromParcel(Parcel in) {
            return new Joker(in);
        }

        @Override
        public Joker[] newArray(int size) {
            return new Joker[size];
        }
    };
    //endregion
}
