/*
 * Serializable holder for a session and a user profile, set together by the two-argument
 * constructor or separately through setters, with neither value checked.
 */
package pt.inm.jscml.http.entities.response.auth;

import java.io.Serializable;

public class LoginResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	private UserSessionData session;
	private UserProfileData userProfile;

	/**
	 * Both fields stay null until the setters are called.
	 */
	public LoginResponseData() {
		super();
	}

	public LoginResponseData(UserSessionData session, UserProfileData userProfile) {
		this.session = session;
		this.userProfile = userProfile;
	}
	
	public UserSessionData getSession() {
		return session;
	}

	public void setSession(UserSessionData session) {
		this.session = session;
	}
	
	public UserProfileData getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfileData userProfile) {
		this.userProfile = userProfile;
	}
}
