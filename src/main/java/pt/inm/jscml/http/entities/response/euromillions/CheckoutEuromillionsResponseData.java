/*
 * Parcelable result of a EuroMillions checkout, holding the checkout entries, the player card and
 * the total bet price so it can pass between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR rebuilds instances through that
 * constructor. A null list is sent as a 0x00 flag byte and read back as null.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

public class CheckoutEuromillionsResponseData implements Parcelable
{

	private List<EuromillionsCheckoutData> checkoutList;
	
	private PlayerCardInfoData playerCard;

	private BigDecimal totalBetPrice;

	/**
	 * Reads in the same order writeToParcel writes: the presence byte, the list, the total
	 * price, then the player card.
	 */
	public CheckoutEuromillionsResponseData(Parcel in)
	{
		// Flag 0x01 means a list follows; any other byte leaves checkoutList null rather than
		// empty.
		if (in.readByte() == 0x01)
		{
			checkoutList = new ArrayList<EuromillionsCheckoutData>();
			in.readList(checkoutList, EuromillionsCheckoutData.class.getClassLoader());
		}
		else
		{
			checkoutList = null;
		}
		// readValue returns null for a value written as null, so a missing price or card survives
		// the round trip.
		totalBetPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		playerCard = (PlayerCardInfoData) in.readValue(PlayerCardInfoData.class.getClassLoader());
	}
	
	public CheckoutEuromillionsResponseData(List<EuromillionsCheckoutData> checkoutList, PlayerCardInfoData playerCard, BigDecimal totalBetPrice)
	{
		this.checkoutList = checkoutList;
		this.playerCard = playerCard;
		this.totalBetPrice = totalBetPrice;
	}

	public List<EuromillionsCheckoutData> getCheckoutList()
	{
		return checkoutList;
	}

	public void setCheckoutList(List<EuromillionsCheckoutData> checkoutList)
	{
		this.checkoutList = checkoutList;
	}

	public PlayerCardInfoData getPlayerCard()
	{
		return playerCard;
	}

	public void setPlayerCard(PlayerCardInfoData playerCard)
	{
		this.playerCard = playerCard;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		if (checkoutList == null)
		{
			dest.writeByte((byte) (0x00));
		}
		else
		{
			dest.writeByte((byte) (0x01));
			dest.writeList(checkoutList);
		}

		// The price is written before the player card, the reverse of the field declaration order,
		// and the constructor reads them in this same order.
		dest.writeValue(totalBetPrice);
		dest.writeValue(playerCard);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<CheckoutEuromillionsResponseData> CREATOR = new Parcelable.Creator<CheckoutEuromillionsResponseData>()
	{
		@Override
		public CheckoutEuromillionsResponseData createFromParcel(Parcel in)
		{
			return new CheckoutEuromillionsResponseData(in);
		}

		@Override
		public CheckoutEuromillionsResponseData[] newArray(int size)
		{
			return new CheckoutEuromillionsResponseData[size];
		}
	};
	
	public BigDecimal getTotalBetPrice()
	{
		return totalBetPrice;
	}

	public void setTotalBetPrice(BigDecimal totalBetPrice)
	{
		this.totalBetPrice = totalBetPrice;
	}
}
