package pt.inm.jscml.http.entities.request.auth;

import java.io.Serializable;

/**
 * Body of auth/associateDevice: a password login that also remembers this device. The reply
 * carries the deviceToken used by later PIN logins. deviceIdentifier is the hashed device id
 * from SCApplication.cipherIdentifier.
 */
public class AssociateDeviceRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;
	private String deviceIdentifier;
	private String pushToken;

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

	public String getDeviceIdentifier() {
		return deviceIdentifier;
	}

	public void setDeviceIdentifier(String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}
}
