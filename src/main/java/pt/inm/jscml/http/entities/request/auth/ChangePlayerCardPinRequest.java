package pt.inm.jscml.http.entities.request.auth;

import java.io.Serializable;

/**
 * Body of auth/changePlayerCardPIN, sent with the session token. The PIN has four digits.
 */
public class ChangePlayerCardPinRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String newPin;

	public String getNewPin() {
		return newPin;
	}

	public void setNewPin(String newPin) {
		this.newPin = newPin;
	}
}
