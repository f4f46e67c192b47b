package pt.inm.jscml.http.entities.response.bets;

import java.io.Serializable;

/**
 * Bet data of a standalone joker bet: its name and the joker number.
 */
public class JokerInfoData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
