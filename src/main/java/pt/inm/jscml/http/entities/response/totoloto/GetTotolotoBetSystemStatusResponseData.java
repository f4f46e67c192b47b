package pt.inm.jscml.http.entities.response.totoloto;

import java.io.Serializable;

/**
 * Whether the Totoloto bet system accepts bets; when it does not, message says why.
 */
public class GetTotolotoBetSystemStatusResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so a response without it reads as unavailable.
	 */
	private boolean available;
	private String message;

	public boolean getAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
