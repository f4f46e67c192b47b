package pt.inm.jscml.http.entities.response.howmuchiwon;

import java.io.Serializable;

/**
 * The checked Joker number and match, the trailing digits of it that equal the drawn number.
 */
public class JokerBetWithMatchedNumberData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;
	private String match;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}
}
