/*
 * Holds the device token and push token for de-associating a device. Both are Strings that stay
 * null until their setters are called.
 */
package pt.inm.jscml.http.entities.request.auth;

import java.io.Serializable;

public class DeassociateDeviceRequest implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String deviceToken;
	private String pushToken;

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	
	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}
}
