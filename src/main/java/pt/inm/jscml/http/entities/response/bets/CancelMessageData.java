package pt.inm.jscml.http.entities.response.bets;

import java.io.Serializable;

/**
 * Outcome of cancelling one game of an active bet.
 */
public class CancelMessageData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
