/*
 * Holds the id, composite number and bet closing date of one extraction in a serializable bean.
 * Each getter and setter reads or writes its field directly, and any field that is never set stays
 * null.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import java.io.Serializable;
import java.util.Date;

public class TotolotoExtractionData implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String id;
	private Date betClosingDate;
	private String compositeNumber;
	
	public String getCompositeNumber() {
		return compositeNumber;
	}

	public void setCompositeNumber(String compositeNumber) {
		this.compositeNumber = compositeNumber;
	}

	public Date getBetClosingDate() {
		return betClosingDate;
	}

	public void setBetClosingDate(Date betClosingDate) {
		this.betClosingDate = betClosingDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
