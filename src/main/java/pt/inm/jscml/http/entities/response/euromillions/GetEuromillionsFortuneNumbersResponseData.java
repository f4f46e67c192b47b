package pt.inm.jscml.http.entities.response.euromillions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedList;

import pt.inm.jscml.http.entities.response.common.GetFortuneNumbersElement;

/**
 * A response object.
 *
 */
public class GetEuromillionsFortuneNumbersResponseData implements Serializable, Parcelable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The numbers.
	 */
	private GetFortuneNumbersElement numbers;
	
	/**
	 * The stars.
	 */
	private GetFortuneNumbersElement stars;
	
	/**
	 * Empty constructor.
	 */
	public GetEuromillionsFortuneNumbersResponseData() {
		
	}
	
	/**
	 * Convenience constructor.
	 * 
	 * @param numbers The numbers.
	 * 
	 * @param stars The stars.
	 */
	public GetEuromillionsFortuneNumbersResponseData(
			GetFortuneNumbersElement numbers, GetFortuneNumbersElement stars) {
		super();
		this.numbers = numbers;
		this.stars = stars;
	}

	/**
	 * getter.
	 * 
	 * @return The numbers element.
	 */
	public GetFortuneNumbersElement getNumbers() {
		// Never returns null. When no numbers were set, a new element with two empty lists is
		// built on each call and never stored, so changes made to it are lost and two calls return
		// different instances.
		return numbers == null ? new GetFortuneNumbersElement(new LinkedList<>(), new LinkedList<>()) : numbers;
	}

	/**
	 * setter.
	 * 
	 * @param numbers The numbers element.
	 */
	public void setNumbers(GetFortuneNumbersElement numbers) {
		this.numbers = numbers;
	}

	/**
	 * getter.
	 * 
	 * @return The stars.
	 */
	public GetFortuneNumbersElement getStars() {
		// Same fallback as getNumbers when no stars element is set.
		return stars == null ? new GetFortuneNumbersElement(new LinkedList<>(), new LinkedList<>()) : stars;
	}

	/**
	 * setter.
	 * 
	 * @param stars The stars.
	 */
	public void setStars(GetFortuneNumbersElement stars) {
		this.stars = stars;
	}

	/**
	 * Unmarshalls an object using the specified parcel.
	 * 
	 * @param in The parcel.
	 */
	protected GetEuromillionsFortuneNumbersResponseData(Parcel in) {
		// Reads numbers and then stars, in the same order writeToParcel writes them. Either field
		// may still be null, since readValue keeps null.
		numbers = (GetFortuneNumbersElement)in.readValue(GetFortuneNumbersElement.class.getClassLoader());
		stars = (GetFortuneNumbersElement)in.readValue(GetFortuneNumbersElement.class.getClassLoader());
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The raw fields are written, not the getters' fallback, so a null stays null after a
		// round trip.
		dest.writeValue(numbers);
		dest.writeValue(stars);
	}

	public static final Parcelable.Creator<GetEuromillionsFortuneNumbersResponseData> CREATOR = new Parcelable.Creator<GetEuromillionsFortuneNumbersResponseData>() {

		@Override
		public GetEuromillionsFortuneNumbersResponseData createFromParcel(Parcel source) {
			return new GetEuromillionsFortuneNumbersResponseData(source);
		}

		@Override
		public GetEuromillionsFortuneNumbersResponseData[] newArray(int size) {
			return new GetEuromillionsFortuneNumbersResponseData[size];
		}
	};

}
