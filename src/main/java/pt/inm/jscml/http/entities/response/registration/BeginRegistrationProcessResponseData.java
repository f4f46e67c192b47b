/*
 * Holds a registration identifier together with an expiry date in a Serializable bean. Both fields
 * are null after the no-argument constructor.
 */
package pt.inm.jscml.http.entities.response.registration;

import java.io.Serializable;
import java.util.Date;

public class BeginRegistrationProcessResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String registrationId;
    private Date expireDate;

    public BeginRegistrationProcessResponseData() {
    }

    public BeginRegistrationProcessResponseData(String registrationId, Date expireDate) {
        this.registrationId = registrationId;
        // Unlike the identifier, the date goes through setExpireDate, so any logic added to that
        // setter also runs during construction.
        this.setExpireDate(expireDate);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

}
