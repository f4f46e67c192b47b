package pt.inm.jscml.http.entities.response.nationallottery;

import java.io.Serializable;

/**
 * One fraction of a National Lottery ticket and whether it can still be bought.
 */
public class FractionResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;
	private boolean available;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
