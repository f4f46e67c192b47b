package pt.inm.jscml.http.entities.response.euromillions;

import java.io.Serializable;

/**
 * A response object.
 *
 */
public class GetJokerForEuromillionsResponseData implements Serializable {

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The joker number.
	 */
	private String jokerNumber;

	/**
	 * Empty constructor.
	 */
	public GetJokerForEuromillionsResponseData() {
		
	}
	
	/**
	 * Convenience constructor.
	 * 
	 * @param jokerNumber The joker number.
	 */
	public GetJokerForEuromillionsResponseData(String jokerNumber) {
		super();
		// Held as a String and returned exactly as stored, with no parsing or validation. It is
		// null until set.
		this.jokerNumber = jokerNumber;
	}

	/**
	 * getter.
	 * 
	 * @return the jokerNumber
	 */
	public String getJokerNumber() {
		return jokerNumber;
	}

	/**
	 * setter.
	 * 
	 * @param jokerNumber the jokerNumber to set
	 */
	public void setJokerNumber(String jokerNumber) {
		this.jokerNumber = jokerNumber;
	}
	
}
