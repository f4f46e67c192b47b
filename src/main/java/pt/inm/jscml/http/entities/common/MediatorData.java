/*
 * Plain serializable holder for a mediator's number, a total available value kept as text, and an
 * Establishment.
 */
package pt.inm.jscml.http.entities.common;

import java.io.Serializable;

public class MediatorData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String number;
	/**
	 * Kept as a String, so any numeric use means the caller must parse it.
	 */
	private String totalAvailable;
	private Establishment establishment;
	
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getTotalAvailable() {
		return totalAvailable;
	}
	public void setTotalAvailable(String totalAvailable) {
		this.totalAvailable = totalAvailable;
	}
	public Establishment getEstablishment() {
		return establishment;
	}
	public void setEstablishment(Establishment establishment) {
		this.establishment = establishment;
	}
}
