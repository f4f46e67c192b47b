/*
 * Holds one joker number as a string in a mutable, serializable object; the number is null until
 * setNumber runs.
 */
package pt.inm.jscml.http.entities.response.joker;

import java.io.Serializable;

/**
 * Joker number saved with a Totoloto favourite.
 */
public class JokerFavouriteData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
