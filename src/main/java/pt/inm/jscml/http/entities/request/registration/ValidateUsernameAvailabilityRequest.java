/*
 * Pairs a registration id with a candidate user name in two mutable string fields; both stay null
 * until their setters run, and nothing here checks either value.
 */
package pt.inm.jscml.http.entities.request.registration;

import java.io.Serializable;

/**
 * Body of registration/validateUsernameAvailability.
 */
public class ValidateUsernameAvailabilityRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String registrationId;
	private String userName;

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
