/*
 * One checkout bet entry: its numbers and stars as strings, its price and the player card, kept as
 * both Serializable and Parcelable. Each list is written as a presence byte followed by the list,
 * so null and empty lists stay distinct after a round trip. The price and card follow through
 * writeValue, and the protected Parcel constructor, called by CREATOR, must read in exactly that
 * order.
 */
package pt.inm.jscml.http.entities.response.euromillions;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

public class EuromillionsCheckoutBetEntryData implements Serializable, Parcelable
{
	private static final long serialVersionUID = 1L;
	
	private List<String> numbers;
	private List<String> stars;
	private BigDecimal betPrice;
	private PlayerCardInfoData playerCard;

	/**
	 * Reads in the same order writeToParcel writes: the numbers flag and list, the stars flag and
	 * list, then the bet price and the player card.
	 */
	protected EuromillionsCheckoutBetEntryData(Parcel in)
	{
		// 0x01 marks a present list; any other byte yields null, matching the 0x00 written for a
		// null list.
		if (in.readByte() == 0x01)
		{
			numbers = new ArrayList<String>();
			in.readList(numbers, String.class.getClassLoader());
		}
		else
		{
			numbers = null;
		}
		if (in.readByte() == 0x01)
		{
			stars = new ArrayList<String>();
			in.readList(stars, String.class.getClassLoader());
		}
		else
		{
			stars = null;
		}
		// readValue restores null for a price or card written as null.
		betPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		playerCard = (PlayerCardInfoData) in.readValue(PlayerCardInfoData.class.getClassLoader());
	}

	public List<String> getNumbers()
	{
		return numbers;
	}

	public void setNumbers(List<String> numbers)
	{
		this.numbers = numbers;
	}

	public List<String> getStars()
	{
		return stars;
	}

	public void setStars(List<String> stars)
	{
		this.stars = stars;
	}

	public BigDecimal getBetPrice()
	{
		return betPrice;
	}

	public void setBetPrice(BigDecimal betPrice)
	{
		this.betPrice = betPrice;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		if (numbers == null)
		{
			dest.writeByte((byte) (0x00));
		}
		else
		{
			dest.writeByte((byte) (0x01));
			dest.writeList(numbers);
		}
		// Stars get their own flag byte, so a null stars list is restored correctly whether or not
		// numbers were null.
		if (stars == null)
		{
			dest.writeByte((byte) (0x00));
		}
		else
		{
			dest.writeByte((byte) (0x01));
			dest.writeList(stars);
		}
		dest.writeValue(betPrice);
		dest.writeValue(playerCard);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<EuromillionsCheckoutBetEntryData> CREATOR = new Parcelable.Creator<EuromillionsCheckoutBetEntryData>()
	{
		@Override
		public EuromillionsCheckoutBetEntryData createFromParcel(Parcel in)
		{
			return new EuromillionsCheckoutBetEntryData(in);
		}

		@Override
		public EuromillionsCheckoutBetEntryData[] newArray(int size)
		{
			return new EuromillionsCheckoutBetEntryData[size];
		}
	};

	/**
	 * Although these accessors sit after CREATOR, playerCard is still the fourth and last value
	 * written and read.
	 */
	public PlayerCardInfoData getPlayerCard()
	{
		return playerCard;
	}

	public void setPlayerCard(PlayerCardInfoData playerCard)
	{
		this.playerCard = playerCard;
	}
}
