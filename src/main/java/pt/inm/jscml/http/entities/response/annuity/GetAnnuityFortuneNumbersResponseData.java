/*
 * Holds the fortune numbers for annuity, split into a main element and an extras element, and
 * moves them through a Parcel or through Java serialization. CREATOR calls the Parcel constructor,
 * which reads the two elements in the order writeToParcel writes them. The getters never return
 * null: a missing element is replaced with a new element built from two empty lists.
 */
package pt.inm.jscml.http.entities.response.annuity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedList;

import pt.inm.jscml.http.entities.response.common.GetFortuneNumbersElement;

public class GetAnnuityFortuneNumbersResponseData implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public static final Creator<GetAnnuityFortuneNumbersResponseData> CREATOR = new Creator<GetAnnuityFortuneNumbersResponseData>() {
        @Override
        public GetAnnuityFortuneNumbersResponseData createFromParcel(Parcel in) {
            return new GetAnnuityFortuneNumbersResponseData(in);
        }

        @Override
        public GetAnnuityFortuneNumbersResponseData[] newArray(int size) {
            return new GetAnnuityFortuneNumbersResponseData[size];
        }
    };

    private GetFortuneNumbersElement numbers;
    private GetFortuneNumbersElement extras;

    public GetAnnuityFortuneNumbersResponseData() {}

    public GetAnnuityFortuneNumbersResponseData(GetFortuneNumbersElement numbers, GetFortuneNumbersElement extras) {
        this.numbers = numbers;
        this.extras = extras;
    }

    /**
     * Reads numbers and then extras, matching writeToParcel; a null written by writeValue comes
     * back as null here.
     */
    protected GetAnnuityFortuneNumbersResponseData(Parcel in) {
        numbers = (GetFortuneNumbersElement) in.readValue(GetFortuneNumbersElement.class.getClassLoader());
        extras = (GetFortuneNumbersElement) in.readValue(GetFortuneNumbersElement.class.getClassLoader());
    }

    public GetFortuneNumbersElement getNumbers() {
        // The fallback is created on every call and is not stored, so changes made to it are lost
        // and two calls return different objects.
        return numbers != null ? numbers : new GetFortuneNumbersElement(new LinkedList<>(), new LinkedList<>());
    }

    public void setNumbers(GetFortuneNumbersElement numbers) {
        this.numbers = numbers;
    }

    public GetFortuneNumbersElement getExtras() {
        return extras != null ? extras : new GetFortuneNumbersElement(new LinkedList<>(), new LinkedList<>());
    }

    public void setExtras(GetFortuneNumbersElement extras) {
        this.extras = extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, not the getter results, so a null element stays null after
        // unparcelling and only the getters supply the empty default.
        dest.writeValue(numbers);
        dest.writeValue(extras);
    }
}
