package pt.inm.jscml.http.entities.response.euromillions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.response.common.StatisticsNumberEntry;

/**
 * A response object.
 *
 */
public class GetStatisticsForEuroMillionsContainerData implements Serializable, Parcelable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The list of regular numbers.
	 */
	private List<StatisticsNumberEntry> numbers;

	/**
	 * The list of star numbers.
	 */
	private List<StatisticsNumberEntry> stars;

	/**
	 * Empty constructor.
	 */
	public GetStatisticsForEuroMillionsContainerData() {
		
	}
	
	/**
	 * Convenience constructor.
	 * 
	 * @param numbers The regular numbers.
	 * 
	 * @param stars The star numbers.
	 */
	public GetStatisticsForEuroMillionsContainerData(
			List<StatisticsNumberEntry> numbers,
			List<StatisticsNumberEntry> stars) {
		super();
		this.numbers = numbers;
		this.stars = stars;
	}

	/**
	 * getter.
	 * 
	 * @return the numbers
	 */
	public List<StatisticsNumberEntry> getNumbers() {
		return numbers;
	}

	/**
	 * setter.
	 * 
	 * @param numbers the numbers to set
	 */
	public void setNumbers(List<StatisticsNumberEntry> numbers) {
		this.numbers = numbers;
	}

	/**
	 * getter.
	 * 
	 * @return the stars
	 */
	public List<StatisticsNumberEntry> getStars() {
		return stars;
	}

	/**
	 * setter.
	 * 
	 * @param stars the stars to set
	 */
	public void setStars(List<StatisticsNumberEntry> stars) {
		this.stars = stars;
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
		// A presence byte (1 means a list follows, 0 means null) comes before each list. This
		// keeps null and an empty list distinct, and the constructor reads the same bytes in the
		// same order.
		if (numbers == null) {
			dest.writeByte((byte)0);
		} else {
			dest.writeByte((byte)1);
			dest.writeList(numbers);
		}
		if (stars == null) {
			dest.writeByte((byte)0);
		} else {
			dest.writeByte((byte)1);
			dest.writeList(stars);
		}
	}
	
	/**
	 * Protected constructor.
	 * 
	 * @param in The parcel to unmarshall.
	 */
	protected GetStatisticsForEuroMillionsContainerData(Parcel in) {
		if (in.readByte() == 1) {
			// The list is always rebuilt as an ArrayList, whatever List type was written.
			numbers = new ArrayList<StatisticsNumberEntry>();
			// Each element is read through writeList's typed format, so entries must be a type
			// Parcel can write, such as a Parcelable.
			in.readList(numbers, StatisticsNumberEntry.class.getClassLoader());
		} else {
			numbers = null;
		}
		if (in.readByte() == 1) {
			stars = new ArrayList<StatisticsNumberEntry>();
			in.readList(stars, StatisticsNumberEntry.class.getClassLoader());
		} else {
			stars = null;
		}
	}

	/**
	 * Parcel rebuilds this object only through a public static field named exactly CREATOR.
	 */
	public static final Parcelable.Creator<GetStatisticsForEuroMillionsContainerData> CREATOR = new Parcelable.Creator<GetStatisticsForEuroMillionsContainerData>() {

		@Override
		public GetStatisticsForEuroMillionsContainerData createFromParcel(Parcel source) {
			return new GetStatisticsForEuroMillionsContainerData(source);
		}

		@Override
		public GetStatisticsForEuroMillionsContainerData[] newArray(int size) {
			return new GetStatisticsForEuroMillionsContainerData[size];
		}
	};
	
}
