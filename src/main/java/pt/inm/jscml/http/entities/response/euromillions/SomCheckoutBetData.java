/*
 * Holds a list of codes with their total as text, and can be serialized or parcelled. The parcel
 * layout is totalCodes, then a presence byte, then the list only when that byte is 1.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A response object.
 *
 */
public class SomCheckoutBetData implements Serializable, Parcelable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	private String totalCodes;
	
	private List<String> codes;

	public List<String> getCodes() {
		return codes;
	}

	public void setCodes(List<String> codes) {
		this.codes = codes;
	}

	public String getTotalCodes() {
		return totalCodes;
	}

	public void setTotalCodes(String totalCodes) {
		this.totalCodes = totalCodes;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(totalCodes);
		if (codes == null) {
			dest.writeByte((byte)0);
		} else {
			dest.writeByte((byte)1);
			dest.writeList(codes);
		}
	}

	/**
	 * Unmarshalls the object.
	 * 
	 * @param in The parcel.
	 */
	protected SomCheckoutBetData(Parcel in) {
		totalCodes = in.readString();
		// Any byte other than 1 leaves codes null. An empty list was written with byte 1 and is
		// rebuilt as an empty ArrayList.
		if (in.readByte() == 1) {
			codes = new ArrayList<String>();
			// The items are strings, so the String class loader is enough for readList to rebuild
			// them.
			in.readList(codes, String.class.getClassLoader());
		} else {
			codes = null;
		}
	}

	public static final Parcelable.Creator<SomCheckoutBetData> CREATOR = new Parcelable.Creator<SomCheckoutBetData>() {

		@Override
		public SomCheckoutBetData createFromParcel(Parcel source) {
			return new SomCheckoutBetData(source);
		}

		@Override
		public SomCheckoutBetData[] newArray(int size) {
			return new SomCheckoutBetData[size];
		}
	};

}
