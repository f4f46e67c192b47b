package pt.inm.jscml.http.entities.request.auth;

import java.io.Serializable;

/**
 * Body of auth/login: a password login that does not remember the device. pushToken is the
 * FCM token and may be null, in which case Gson leaves it out.
 */
public class LoginRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;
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

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}
}
