package pt.inm.jscml.http.entities.request.auth;

import java.io.Serializable;

/**
 * Body of auth/loginWithPIN. deviceToken is the one stored after associateDevice or
 * confirmNewUserEmail, and deviceIdentifier must be the same hashed id sent then.
 */
public class LoginWithPinRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String deviceToken;
	private String pushToken;
	private String deviceIdentifier;
	private String pin;

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public String getDeviceIdentifier() {
		return deviceIdentifier;
	}

	public void setDeviceIdentifier(String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
}
