/*
 * Carries two string lists, fortune and badluck, that can travel both through Java serialization
 * and through an Android Parcel. writeToParcel writes, for each list in turn, a one-byte presence
 * flag followed by the list when present, and the Parcel constructor reads them back in that same
 * order, so the two methods must change together. The getters replace a null list with an empty
 * LinkedList before returning it, so a caller never gets null from them.
 */
package pt.inm.jscml.http.entities.response.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GetFortuneNumbersElement implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private List<String> fortune;
	private List<String> badluck;

	public GetFortuneNumbersElement(List<String> fortune, List<String> badluck) {
		this.fortune = fortune;
		this.badluck = badluck;
	}

	public List<String> getFortune() {
        if (fortune == null) setFortune(new LinkedList<String>());
		return fortune;
	}
	public void setFortune(List<String> fortune) {
		this.fortune = fortune;
	}

	public List<String> getBadluck() {
        if (badluck == null) setBadluck(new LinkedList<String>());
		return badluck;
	}
	public void setBadluck(List<String> badluck) {
		this.badluck = badluck;
	}

	protected GetFortuneNumbersElement(Parcel in) {
		// A flag of 0x01 means a list follows; any other byte leaves the field null, matching the
		// 0x00 written for a null list.
		if (in.readByte() == 0x01) {
			fortune = new ArrayList<String>();
			in.readList(fortune, String.class.getClassLoader());
		} else {
			fortune = null;
		}
		if (in.readByte() == 0x01) {
			badluck = new ArrayList<String>();
			in.readList(badluck, String.class.getClassLoader());
		} else {
			badluck = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (fortune == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(fortune);
		}
		if (badluck == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(badluck);
		}
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<GetFortuneNumbersElement> CREATOR = new Parcelable.Creator<GetFortuneNumbersElement>() {
		@Override
		public GetFortuneNumbersElement createFromParcel(Parcel in) {
			return new GetFortuneNumbersElement(in);
		}

		@Override
		public GetFortuneNumbersElement[] newArray(int size) {
			return new GetFortuneNumbersElement[size];
		}
	};
}
