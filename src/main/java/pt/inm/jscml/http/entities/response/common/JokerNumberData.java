/*
 * Wraps a single joker number as a string in a mutable, serializable holder; the value stays null
 * until set.
 */
package pt.inm.jscml.http.entities.response.common;

import java.io.Serializable;

/**
 * A joker number.
 */
public class JokerNumberData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String number;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
