/*
 * Describes one checkout bet: a name, a list of bet entries, a lucky number string and player card
 * info, which can be sent as Serializable or as Parcelable. Unparcelling goes through CREATOR to
 * the Parcel constructor, which reads fields in the order writeToParcel writes them. The nested
 * entries are themselves Parcelable and travel through writeList and readList.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

public class TotolotoCheckoutBetData implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;
	private String name;
	private List<TotolotoCheckoutBetEntryData> betEntries;
	private String luckyNumber;
	private PlayerCardInfoData playerCard;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public List<TotolotoCheckoutBetEntryData> getBetEntries() {
		return betEntries;
	}

	public void setBetEntries(List<TotolotoCheckoutBetEntryData> betEntries) {
		this.betEntries = betEntries;
	}

	public String getLuckyNumber() {
		return luckyNumber;
	}

	public void setLuckyNumber(String luckyNumber) {
		this.luckyNumber = luckyNumber;
	}

	/**
	 * Must mirror writeToParcel field for field: name, list flag, list, luckyNumber, then playerCard.
	 */
	protected TotolotoCheckoutBetData(Parcel in) {
		name = in.readString();
		// A byte of 0x01 marks a list that is present and 0x00 marks a null one, so a null
		// betEntries stays distinct from an empty list after a round trip.
		if (in.readByte() == 0x01) {
			betEntries = new ArrayList<TotolotoCheckoutBetEntryData>();
			// Passing the entry class loader lets readList rebuild each
			// TotolotoCheckoutBetEntryData through that class's own CREATOR.
			in.readList(betEntries, TotolotoCheckoutBetEntryData.class.getClassLoader());
		} else {
			betEntries = null;
		}
		luckyNumber = in.readString();
		playerCard = (PlayerCardInfoData) in.readValue(PlayerCardInfoData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString and readString handle a null name or luckyNumber directly, so these fields
		// need no flag byte, unlike the list.
		dest.writeString(name);
		if (betEntries == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeList(betEntries);
		}
		dest.writeString(luckyNumber);
		dest.writeValue(playerCard);
	}

	@SuppressWarnings("unused")
	public static final Parcelable.Creator<TotolotoCheckoutBetData> CREATOR = new Parcelable.Creator<TotolotoCheckoutBetData>() {
		@Override
		public TotolotoCheckoutBetData createFromParcel(Parcel in) {
			return new TotolotoCheckoutBetData(in);
		}

		@Override
		public TotolotoCheckoutBetData[] newArray(int size) {
			return new TotolotoCheckoutBetData[size];
		}
	};

	public PlayerCardInfoData getPlayerCard() {
		return playerCard;
	}

	public void setPlayerCard(PlayerCardInfoData playerCard) {
		this.playerCard = playerCard;
	}
	
}
