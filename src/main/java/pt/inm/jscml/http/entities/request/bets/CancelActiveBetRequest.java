/*
 * Identifies a bet to cancel by its wager id and game sequence number. Both are carried as Strings
 * rather than numbers, so no parsing or range check happens here.
 */
package pt.inm.jscml.http.entities.request.bets;

import java.io.Serializable;

public class CancelActiveBetRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String wagerId;
	private String gameSeqNum;
	
	public String getWagerId() {
		return wagerId;
	}
	public void setWagerId(String wagerId) {
		this.wagerId = wagerId;
	}
	public String getGameSeqNum() {
		return gameSeqNum;
	}
	public void setGameSeqNum(String gameSeqNum) {
		this.gameSeqNum = gameSeqNum;
	}

}
