/*
 * Carries a session's token, two expiry dates, a message count, a player card and an
 * association-state string, and moves them between Android components as a Parcelable.
 * writeToParcel and the protected Parcel constructor must handle the same six values in the same
 * order, because a Parcel stores no field names. The platform rebuilds instances through CREATOR,
 * which calls that constructor.
 */
package pt.inm.jscml.http.entities.response.auth;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

public class UserSessionData implements Parcelable {

	private String authenticationToken;
	private Date sessionExpireDate;
	private Date sessionSlidingWindowExpireDate;
	private int messageCount;
	private PlayerCardInfoData playerCard;
	private String sessionDeviceAssociationState;

	public String getAuthenticationToken() {
		return authenticationToken;
	}

	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

	public Date getSessionExpireDate() {
		return sessionExpireDate;
	}

	public void setSessionExpireDate(Date sessionExpireDate) {
		this.sessionExpireDate = sessionExpireDate;
	}

	public Date getSessionSlidingWindowExpireDate() {
		return sessionSlidingWindowExpireDate;
	}

	public void setSessionSlidingWindowExpireDate(Date sessionSlidingWindowExpireDate) {
		this.sessionSlidingWindowExpireDate = sessionSlidingWindowExpireDate;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	
	public PlayerCardInfoData getPlayerCard() {
		return playerCard;
	}

	public void setPlayerCard(PlayerCardInfoData playerCard) {
		this.playerCard = playerCard;
	}
	
	public String getSessionDeviceAssociationState() {
		return sessionDeviceAssociationState;
	}

	public void setSessionDeviceAssociationState(String sessionDeviceAssociationState) {
		this.sessionDeviceAssociationState = sessionDeviceAssociationState;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(authenticationToken);
		// writeLong cannot carry null, so a missing date is written as -1 and any other date as
		// its epoch milliseconds, for example 1000 for one second after the epoch.
		dest.writeLong(sessionExpireDate != null ? sessionExpireDate.getTime() : -1);
		dest.writeLong(sessionSlidingWindowExpireDate != null ? sessionSlidingWindowExpireDate.getTime() : -1);
		dest.writeInt(messageCount);
		// writeValue records the value's type along with it, so readValue can rebuild it on the
		// other side, including a null.
		dest.writeValue(playerCard);
		dest.writeString(sessionDeviceAssociationState);
	}
	
	public static final Parcelable.Creator<UserSessionData> CREATOR = new Parcelable.Creator<UserSessionData>() {

		@Override
		public UserSessionData createFromParcel(Parcel source) {
			return new UserSessionData(source);
		}

		@Override
		public UserSessionData[] newArray(int size) {
			return new UserSessionData[size];
		}
	};
	
	/**
	 * Reads string, long, long, int, value, string, exactly as writeToParcel wrote them;
	 * reordering either side shifts every later field.
	 */
	protected UserSessionData(Parcel in) {
		authenticationToken = in.readString();
		long tempSessionExpireDate = in.readLong();
		// -1 marks a null date; any other long becomes a Date of that many milliseconds.
		sessionExpireDate = tempSessionExpireDate != -1 ? new Date(tempSessionExpireDate) : null;
		long tempSessionSlidingWindowExpireDate = in.readLong();
		sessionSlidingWindowExpireDate = tempSessionSlidingWindowExpireDate != -1 ? new Date(tempSessionSlidingWindowExpireDate) : null;
		messageCount = in.readInt();
		// The PlayerCardInfoData class loader lets readValue find that class when rebuilding the
		// card.
		playerCard = (PlayerCardInfoData) in.readValue(PlayerCardInfoData.class.getClassLoader());
		sessionDeviceAssociationState = in.readString();
	}
}
