/*
 * Holds two fortune-number groups, the main numbers and the lucky numbers, and supports both Java
 * serialization and Android parcelling. writeToParcel writes numbers and then luckyNumbers with
 * writeValue. The Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import pt.inm.jscml.http.entities.response.common.GetFortuneNumbersElement;

public class GetTotolotoFortuneNumbersResponseData implements Serializable, Parcelable {
	
	private static final long serialVersionUID = 1L;
	
	private GetFortuneNumbersElement numbers;
	private GetFortuneNumbersElement luckyNumbers;
	
	public GetTotolotoFortuneNumbersResponseData() {
		
	}
	
	public GetTotolotoFortuneNumbersResponseData(GetFortuneNumbersElement numbers,
			GetFortuneNumbersElement luckyNumbers) {
		this.numbers = numbers;
		this.luckyNumbers = luckyNumbers;
	}

	public GetFortuneNumbersElement getNumbers() {
		return numbers;
	}

	public void setNumbers(GetFortuneNumbersElement numbers) {
		this.numbers = numbers;
	}

	/**
	 * The accessor pair with the singular name reads and writes the luckyNumbers field, and no
	 * getter carries the plural name.
	 */
	public GetFortuneNumbersElement getLuckyNumber() {
		return luckyNumbers;
	}

	public void setLuckyNumber(GetFortuneNumbersElement luckyNumbers) {
		this.luckyNumbers = luckyNumbers;
	}

	/**
	 * Swapping these two reads would silently exchange numbers and luckyNumbers, because both have
	 * the same type and neither cast would fail.
	 */
	protected GetTotolotoFortuneNumbersResponseData(Parcel in) {
		numbers = (GetFortuneNumbersElement) in.readValue(GetFortuneNumbersElement.class.getClassLoader());
		luckyNumbers = (GetFortuneNumbersElement) in.readValue(GetFortuneNumbersElement.class.getClassLoader());
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(numbers);
		dest.writeValue(luckyNumbers);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<GetTotolotoFortuneNumbersResponseData> CREATOR = new Parcelable.Creator<GetTotolotoFortuneNumbersResponseData>() {
		public GetTotolotoFortuneNumbersResponseData createFromParcel(Parcel in) {
			return new GetTotolotoFortuneNumbersResponseData(in);
		}

		public GetTotolotoFortuneNumbersResponseData[] newArray(int size) {
			return new GetTotolotoFortuneNumbersResponseData[size];
		}
	};

}
