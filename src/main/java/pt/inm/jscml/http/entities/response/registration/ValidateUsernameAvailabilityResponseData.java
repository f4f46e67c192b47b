/*
 * Reports a username check through two flags and an array of characters in a Serializable bean.
 */
package pt.inm.jscml.http.entities.response.registration;

import java.io.Serializable;

public class ValidateUsernameAvailabilityResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean available;
    private String[] forbiddenChars;
    private boolean invalid;

    public ValidateUsernameAvailabilityResponseData() {
    }

    /**
     * Sets only the availability flag. The invalid flag stays false and forbiddenChars stays null
     * until their setters run.
     */
    public ValidateUsernameAvailabilityResponseData(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Returns the stored array itself, so changes to its elements affect this object.
     */
    public String[] getForbiddenChars() {
        return forbiddenChars;
    }

    public void setForbiddenChars(String[] forbiddenChars) {
        this.forbiddenChars = forbiddenChars;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }
}
