/*
 * Bundles a session, a device token string and a user profile into one Serializable bean. The
 * three-argument constructor assigns each field directly, and the no-argument constructor leaves
 * all three null for the setters to fill.
 */
package pt.inm.jscml.http.entities.response.registration;

import java.io.Serializable;

import pt.inm.jscml.http.entities.response.auth.UserProfileData;
import pt.inm.jscml.http.entities.response.auth.UserSessionData;

public class ConfirmNewUserEmailResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The session and profile types come from the auth response package, so this bean reuses those
     * structures and holds references to the objects passed in.
     */
    private UserSessionData session;
    private String deviceToken;
    private UserProfileData userProfile;

    public ConfirmNewUserEmailResponseData() {
    }

    public ConfirmNewUserEmailResponseData(UserSessionData session, String deviceToken, UserProfileData userProfile) {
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
