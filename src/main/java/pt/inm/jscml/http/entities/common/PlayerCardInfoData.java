/*
 * Carries a player card's identity, top-up entity and reference, four money balances and a raw
 * state string. It can be passed between Android components as a Parcelable. The state text is
 * kept exactly as received and only turned into a CardState when read, with missing or unknown
 * text treated as active. writeToParcel and the Parcel constructor must keep the same field order.
 */
package pt.inm.jscml.http.entities.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class PlayerCardInfoData implements Parcelable {
	
	private String id;
	private String topUpEntity;
	private String reference;
	private BigDecimal totalBalance;
	private BigDecimal prizeBalance;
	private BigDecimal betBalance;
	private BigDecimal lockedBalance;

	private String state;
	
	public PlayerCardInfoData() {
		super();
	}
	
	/**
	 * Reads in write order: three strings, four balances, then state. readValue returns whatever
	 * writeValue stored, including null, so a missing balance stays null.
	 */
	public PlayerCardInfoData(Parcel in) {
		id = in.readString();
		topUpEntity = in.readString();
		reference = in.readString();
		totalBalance = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		prizeBalance = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		betBalance = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		lockedBalance = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
		state = in.readString();
	}
	
	/**
	 * Android uses this to rebuild instances from a Parcel; it must stay public, static and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<PlayerCardInfoData> CREATOR = new Parcelable.Creator<PlayerCardInfoData>() {
		@Override
		public PlayerCardInfoData createFromParcel(Parcel source) {
			return new PlayerCardInfoData(source);
		}
		
		@Override
		public PlayerCardInfoData[] newArray(int size) {
			return new PlayerCardInfoData[size];
		}
	};

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTopUpEntity() {
		return topUpEntity;
	}
	
	public void setTopUpEntity(String topUpEntity) {
		this.topUpEntity = topUpEntity;
	}
	
	public String getReference() {
		return reference;
	}
	
	public void setReference(String reference) {
		this.reference = reference;
	}
	
	public BigDecimal getTotalBalance() {
		return totalBalance;
	}
	
	public void setTotalBalance(BigDecimal totalBalance) {
		this.totalBalance = totalBalance;
	}
	
	public BigDecimal getPrizeBalance() {
		return prizeBalance;
	}
	
	public void setPrizeBalance(BigDecimal prizeBalance) {
		this.prizeBalance = prizeBalance;
	}
	
	public BigDecimal getBetBalance() {
		return betBalance;
	}
	
	public void setBetBalance(BigDecimal betBalance) {
		this.betBalance = betBalance;
	}
	
	public BigDecimal getLockedBalance() {
		return lockedBalance;
	}
	
	public void setLockedBalance(BigDecimal lockedBalance) {
		this.lockedBalance = lockedBalance;
	}
	
	/**
	 * Matches case-insensitively, so "suspended" gives Suspended. Null and any text not listed,
	 * such as "Closed", give Active.
	 */
	public CardState getState() {
		if(state == null) {
			return CardState.Active;
		}
		if(state.equalsIgnoreCase("Generated")) {
			return CardState.Generated;
		}
		if(state.equalsIgnoreCase("Deactive")) {
			return CardState.Deactive;
		}
		if(state.equalsIgnoreCase("PendingActivation")) {
			return CardState.PendingActivation;
		}
		if(state.equalsIgnoreCase("Suspended")) {
			return CardState.Suspended;
		}
		return CardState.Active;
	}
	
	public void setState(String state) {
		this.state = state;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(topUpEntity);
		dest.writeString(reference);
		// writeValue records a type tag with each value, which lets readValue restore either a
		// BigDecimal or a null.
		dest.writeValue(totalBalance);
		dest.writeValue(prizeBalance);
		dest.writeValue(betBalance);
		dest.writeValue(lockedBalance);
		dest.writeString(state);
	}
}
