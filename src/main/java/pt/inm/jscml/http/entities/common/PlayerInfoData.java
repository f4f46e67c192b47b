/*
 * Holds the logged player's profile as plain fields: contact data, NIB, gender, birth date,
 * identification document type and number, and a documentation warning text. Each setter stores
 * its argument unchanged, so no format is enforced here, neither the gender codes named above nor
 * the NIB check digits; NIBHelper.validateNIB is a separate check that nothing in this class
 * calls.
 */
package pt.inm.jscml.http.entities.common;

import java.io.Serializable;
import java.util.Date;

/**
 * Profile of the logged player. gender is "M", "F" or " ".
 */
public class PlayerInfoData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String emailAddress;
	private String phone;
	/**
	 * Stored exactly as set, spaces included; NIBHelper.validateNIB drops spaces before it checks
	 * the 21 digits, so both the grouped and the plain forms pass there.
	 */
	private String nib;
	private String gender;
	/**
	 * Kept by reference, so a caller that later changes the passed Date object also changes this
	 * profile's birth date.
	 */
	private Date birthDate;
	private String identificationCardType;
	private String identificationCardNumber;
	private String documentationWarning;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNib() {
		return nib;
	}

	public void setNib(String nib) {
		this.nib = nib;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getIdentificationCardType() {
		return identificationCardType;
	}

	public void setIdentificationCardType(String identificationCardType) {
		this.identificationCardType = identificationCardType;
	}

	public String getIdentificationCardNumber() {
		return identificationCardNumber;
	}

	public void setIdentificationCardNumber(String identificationCardNumber) {
		this.identificationCardNumber = identificationCardNumber;
	}

	public String getDocumentationWarning() {
		return documentationWarning;
	}

	public void setDocumentationWarning(String documentationWarning) {
		this.documentationWarning = documentationWarning;
	}
}
