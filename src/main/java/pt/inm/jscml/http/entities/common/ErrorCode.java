/*
 * Pairs each error case with a short code string and an English description; the codes fall into a
 * REG group and an AUTH group.
 */
package pt.inm.jscml.http.entities.common;

public enum ErrorCode {
    RegistrationExpired("REG001", "Invalid username and password"),
    InvalidBirthDate("REG002", "Invalid birthdate"),
    InvalidPIN("REG003", "Invalid PIN"),
    InvalidFullName("REG004", "Invalid FullName"),
    InvalidGender("REG005", "Invalid Gender"),
    InvalidDocument("REG006", "Invalid Document"),
    InvalidEmail("REG007", "Invalid Email"),
    InvalidPhone("REG008", "Invalid Phone"),
    InvalidNIB("REG009", "Invalid NIB"),
    DeviceIdentifierMissing("REG010", "Device Identifier Missing"),
    DocumentAlreadyExists("REG011", "Document already exists"),
    DocumentNotUploaded("AUTH001", "Document not uploaded by user"),
    ActivationPending("AUTH002", "Client activation Pending"),
    ClientDeactivated("AUTH003", "Client is deactivated");

    /**
     * The code string, for example "REG003" for InvalidPIN. There is no lookup method here, so
     * matching a received code to a constant means comparing it against this value.
     */
    private final String errorCode;
    private final String description;

    private ErrorCode(String errorCode, String description){
        this.errorCode = errorCode;
        this.description = description;
    }

    public String errorCode(){
        return errorCode;
    }

    public String description(){
        return description;
    }
}
