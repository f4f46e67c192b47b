/*
 * Serializable holder for the player card id to associate. The id is kept as a String, so it is
 * null until set.
 */
package pt.inm.jscml.http.entities.request.auth;

import java.io.Serializable;

public class AssociatePlayerCardRequest implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String playerCardId;

	public String getPlayerCardId() {
		return playerCardId;
	}

	public void setPlayerCardId(String playerCardId) {
		this.playerCardId = playerCardId;
	}
	
	

}
