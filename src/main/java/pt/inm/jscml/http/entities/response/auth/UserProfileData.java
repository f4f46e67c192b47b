package pt.inm.jscml.http.entities.response.auth;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.PlayerCardInfoData;

/**
 * Profile returned by every login. gender is "m" or "f" (any case). playerCards holds every card
 * of the player; with more than one the login screen lets the user pick the card to associate.
 */
public class UserProfileData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fullName;
	private String gender;
	private List<PlayerCardInfoData> playerCards;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * The list itself, not a copy, so changes made by callers stay in this profile.
	 */
	public List<PlayerCardInfoData> getPlayerCards() {
		return playerCards;
	}

	public void setPlayerCards(List<PlayerCardInfoData> playerCards) {
		this.playerCards = playerCards;
	}
}
