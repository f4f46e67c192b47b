package pt.inm.jscml.http.entities.response.profile;

import java.io.Serializable;

/**
 * One notification option of the player. The list read by getNotificationOptions is sent back
 * as is by setNotificationOptions, with only enabled changed, so id must survive the round trip
 * for the server to tell the options apart.
 */
public class NotificationOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String description;
	private boolean enabled;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
