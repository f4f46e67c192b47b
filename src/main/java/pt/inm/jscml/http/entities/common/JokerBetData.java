/*
 * Parcelable holder for a joker bet: the chosen joker number and a flag asking for a random number
 * instead.
 */
package pt.inm.jscml.http.entities.common;

import android.os.Parcel;
import android.os.Parcelable;

public class JokerBetData implements Parcelable {
	
	private static final long serialVersionUID = 1L;
	
	private String jokerNumber;
	private boolean useRandomJokerNumber;
		
	public JokerBetData() {
		super();
	}
	
	/**
	 * Reads the fields in the order writeToParcel writes them, the string first and then the int;
	 * any int other than 1 yields false.
	 */
	public JokerBetData(Parcel in) {
		super();
		jokerNumber = in.readString();
		useRandomJokerNumber = in.readInt() == 1 ? true : false;
	}

	public String getJokerNumber() {
		return jokerNumber;
	}
	
	public void setJokerNumber(String jokerNumber) {
		this.jokerNumber = jokerNumber;
	}
	
	public boolean isUseRandomJokerNumber() {
		return useRandomJokerNumber;
	}
	
	public void setUseRandomJokerNumber(boolean useRandomJokerNumber) {
		this.useRandomJokerNumber = useRandomJokerNumber;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jokerNumber);
		dest.writeInt(useRandomJokerNumber ? 1 : 0);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
}
