package pt.inm.jscml.http.entities.response.common;

import java.io.Serializable;

/**
 * The booleans default to false when never set. An unset header therefore reads as a failed
 * operation with an invalid session. errorMessage and errorCode stay null unless set.
 */
public class ResponseHeader implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Indicates if the operation was performed
	 */
	private boolean operationSucceeded;

	/**
	 * Indicates if the session is
	 * valid or has been refreshed, or not.
	 */
	private boolean sessionValid;

	/**
	 * In case the operation did not succeed, returns a description.
	 */
	private String errorMessage;

	/**
	 * Identifies the type of exception found, if any.
	 */
	private String errorCode;

	/**
	 * Marks if the request had an build
	 * version lower than the last allowed.
	 */
	private boolean invalidVersion;

	public boolean isOperationSucceeded() {
		return operationSucceeded;
	}
	public void setOperationSucceeded(boolean operationSucceeded) {
		this.operationSucceeded = operationSucceeded;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}
	public void setSessionValid(boolean sessionValid) {
		this.sessionValid = sessionValid;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isInvalidVersion() {
		return invalidVersion;
	}
	public void setInvalidVersion(boolean invalidVersion) {
		this.invalidVersion = invalidVersion;
	}

}
