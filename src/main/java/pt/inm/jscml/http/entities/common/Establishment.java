/*
 * Holds the name, address, zip code, zip code name and telephone of one establishment as plain
 * strings; each setter stores its argument as given and each getter returns it, with no checks or
 * formatting.
 */
package pt.inm.jscml.http.entities.common;

import java.io.Serializable;

/**
 * A selling point of a mediator, shown as text.
 */
public class Establishment implements Serializable {

	/**
	 * Kept fixed so Java serialization still matches instances across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private String zipCode;
	private String zipCodeName;
	private String telephone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getZipCodeName() {
		return zipCodeName;
	}

	public void setZipCodeName(String zipCodeName) {
		this.zipCodeName = zipCodeName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
