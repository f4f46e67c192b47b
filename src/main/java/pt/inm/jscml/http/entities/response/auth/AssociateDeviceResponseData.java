/*
 * Plain serializable holder for a session, a device token string and a user profile. It has no
 * logic: values come in through the three-argument constructor or the setters and the getters
 * return them unchanged.
 */
package pt.inm.jscml.http.entities.response.auth;

import java.io.Serializable;

public class AssociateDeviceResponseData implements Serializable {

	private static final long serialVersionUID = 1L;
	private UserSessionData session; 
	private String deviceToken;
	private UserProfileData userProfile;
	
	/**
	 * The no-argument constructor leaves the session, device token and profile null until the
	 * setters are called.
	 */
	public AssociateDeviceResponseData() {
		super();
	}

	public AssociateDeviceResponseData(UserSessionData session,
			String deviceToken, UserProfileData userProfile) {
		super();
		this.session = session;
		this.deviceToken = deviceToken;
		this.userProfile = userProfile;
	}
	
	public UserSessionData getSession() {
		return session;
	}
	public void setSession(UserSessionData session) {
		this.session = session;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public UserProfileData getUserProfile() {
		return userProfile;
	}
	public void setUserProfile(UserProfileData userProfile) {
		this.userProfile = userProfile;
	}
}
