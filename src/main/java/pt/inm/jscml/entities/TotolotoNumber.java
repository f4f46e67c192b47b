/*
 * Selectable lottery number that Android can pass between components as a Parcelable. Its state
 * and parcel format come from SelectableItem, so writeToParcel and the private Parcel constructor
 * just delegate to it.
 */
package pt.inm.jscml.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TotolotoNumber extends SelectableItem {

	public TotolotoNumber(final int number, final boolean selected) {
		super(number, selected);
	}

	public TotolotoNumber(final int number) {
		super(number);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reached only through CREATOR, which rebuilds instances from a Parcel.
	 */
	private TotolotoNumber(final Parcel in) {
		super(in);
	}

	//CHECKSTYLE:OFF
	public static final Parcelable.Creator<TotolotoNumber> CREATOR = new Parcelable.Creator<TotolotoNumber>() {

		@Override
		public TotolotoNumber createFromParcel(final Parcel in) {
			return new TotolotoNumber(in);
		}

		@Override
		public TotolotoNumber[] newArray(final int size) {
			return new TotolotoNumber[size];
		}
	};
	//CHECKSTYLE.ON

}
