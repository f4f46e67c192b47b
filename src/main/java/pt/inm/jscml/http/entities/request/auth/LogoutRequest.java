package pt.inm.jscml.http.entities.request.auth;

import java.io.Serializable;

/**
 * Body of auth/logout, sent with the session token so the server can drop the push token.
 */
public class LogoutRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pushToken;

	public String getPushToken() {
		return pushToken;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}
}
