/*
 * Wraps a single joker number, held as a string, in a serializable response that is filled either
 * at construction or through the setter.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import java.io.Serializable;

public class GetJokerForTotolotoResponseData implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String jokerNumber;

	public GetJokerForTotolotoResponseData() {
		
	}
	
	public GetJokerForTotolotoResponseData(String jokerNumber) {
		this.jokerNumber = jokerNumber;
	}

	public String getJokerNumber() {
		return jokerNumber;
	}

	public void setJokerNumber(String jokerNumber) {
		this.jokerNumber = jokerNumber;
	}
	
}
