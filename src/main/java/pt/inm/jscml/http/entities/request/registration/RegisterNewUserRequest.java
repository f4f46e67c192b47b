/*
 * Collects the values of a new-user registration in mutable fields with plain getters and setters,
 * so a caller fills it step by step and then passes the whole object on. Nothing here validates,
 * trims or cross-checks any value. Reference fields stay null and the boolean stays false until
 * their setters run. The class is Serializable, so every field type it holds must be serializable
 * too.
 */
package pt.inm.jscml.http.entities.request.registration;

import java.io.Serializable;
import java.util.Date;

import pt.inm.jscml.enums.ClientIdentificationType;

/**
 * Body of registration/registerNewUser. Gson writes documentType as the constant name and
 * birthDate in the shared date format.
 */
public class RegisterNewUserRequest implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized before the change unreadable by Java
	 * serialization.
	 */
	private static final long serialVersionUID = 1L;

	private String registrationId;
	private String userName;
	private String password;
	private String fullName;
	private String gender;
	/**
	 * Kept as the enum rather than a string, so only its declared constants can be set.
	 */
	private ClientIdentificationType documentType;
	private String documentNumber;
	/**
	 * Only set for document types that have a check digit, otherwise left out.
	 */
	private String documentCheckDigit;
	/**
	 * The setter keeps the caller's Date object and the getter returns that same object, so later
	 * changes to that Date also change this request.
	 */
	private Date birthDate;
	private String email;
	private String phoneContact;
	private String pin;
	private String nib;
	/**
	 * Primitive, so a request built without calling its setter carries false.
	 */
	private boolean promotionalInfo;

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public ClientIdentificationType getDocumentType() {
		return documentType;
	}

	public void setDocumentType(ClientIdentificationType documentType) {
		this.documentType = documentType;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public String getDocumentCheckDigit() {
		return documentCheckDigit;
	}

	public void setDocumentCheckDigit(String documentCheckDigit) {
		this.documentCheckDigit = documentCheckDigit;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneContact() {
		return phoneContact;
	}

	public void setPhoneContact(String phoneContact) {
		this.phoneContact = phoneContact;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getNib() {
		return nib;
	}

	public void setNib(String nib) {
		this.nib = nib;
	}

	public boolean isPromotionalInfo() {
		return promotionalInfo;
	}

	public void setPromotionalInfo(boolean promotionalInfo) {
		this.promotionalInfo = promotionalInfo;
	}
}
