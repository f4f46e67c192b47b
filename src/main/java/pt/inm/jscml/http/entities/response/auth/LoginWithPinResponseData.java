/*
 * Serializable holder for a user profile and a session, with no logic beyond plain accessors.
 */
package pt.inm.jscml.http.entities.response.auth;

import java.io.Serializable;

public class LoginWithPinResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	private UserProfileData userProfile;
	private UserSessionData session; 

	/**
	 * Both fields start null.
	 */
	public LoginWithPinResponseData() {
		super();
	}

	/**
	 * Sets only the session; the profile stays null unless setUserProfile is called afterwards.
	 */
	public LoginWithPinResponseData(UserSessionData session) {
		super();
		this.session = session;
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
