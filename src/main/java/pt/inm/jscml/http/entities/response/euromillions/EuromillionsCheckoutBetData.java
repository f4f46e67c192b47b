/*
 * Checkout bet with a display name and its list of bet entries, both Serializable and Parcelable.
 * writeToParcel sends the name, then a flag byte and the list. The protected Parcel constructor,
 * reached through CREATOR, reads them back in that order and turns a 0x00 flag into a null list.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EuromillionsCheckoutBetData implements Serializable, Parcelable
{
	private static final long serialVersionUID = 1L;

	private String name; // Ex: "Aposta Automática"
	private List<EuromillionsCheckoutBetEntryData> betEntries;

	/**
	 * Protected and the only constructor, so code outside this package and its subclasses obtains
	 * instances through CREATOR.
	 */
	protected EuromillionsCheckoutBetData(Parcel in)
	{
		name = in.readString();
		if (in.readByte() == 0x01)
		{
			betEntries = new ArrayList<EuromillionsCheckoutBetEntryData>();
			// Entries are read with the EuromillionsCheckoutBetEntryData class loader so that
			// class's CREATOR can rebuild each one.
			in.readList(betEntries, EuromillionsCheckoutBetEntryData.class.getClassLoader());
		}
		else
		{
			betEntries = null;
		}
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public List<EuromillionsCheckoutBetEntryData> getBetEntries()
	{
		return betEntries;
	}

	public void setBetEntries(List<EuromillionsCheckoutBetEntryData> betEntries)
	{
		this.betEntries = betEntries;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		if (betEntries == null)
		{
			dest.writeByte((byte) (0x00));
		}
		else
		{
			dest.writeByte((byte) (0x01));
			dest.writeList(betEntries);
		}
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<EuromillionsCheckoutBetData> CREATOR = new Parcelable.Creator<EuromillionsCheckoutBetData>()
	{
		@Override
		public EuromillionsCheckoutBetData createFromParcel(Parcel in)
		{
			return new EuromillionsCheckoutBetData(in);
		}

		@Override
		public EuromillionsCheckoutBetData[] newArray(int size)
		{
			return new EuromillionsCheckoutBetData[size];
		}
	};
}
