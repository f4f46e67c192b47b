package pt.inm.jscml.http.entities.request.registration;

import java.io.Serializable;

/**
 * Body of registration/confirmNewUserEmail, the first login of a new user. confirmationToken
 * comes from the activation link. deviceIdentifier is only set when the login is remembered,
 * and is otherwise left out of the JSON.
 */
public class ConfirmNewUserEmailRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;
	private String pushToken;
	private String confirmationToken;
	private String deviceIdentifier;
	private boolean rememberMe;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	public String getConfirmationToken() {
		return confirmationToken;
	}

	public void setConfirmationToken(String confirmationToken) {
		this.confirmationToken = confirmationToken;
	}

	public String getDeviceIdentifier() {
		return deviceIdentifier;
	}

	public void setDeviceIdentifier(String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}

	public boolean isRememberMe() {
		return rememberMe;
	}

	public void setRememberMe(boolean rememberMe) {
		this.rememberMe = rememberMe;
	}
}
