/*
 * Serializable request holding three player profile strings: gender, nib and phone. Each is null
 * until set and passes through its getter and setter unchanged, with no format checks.
 */
package pt.inm.jscml.http.entities.request.profile;

import java.io.Serializable;

public class SetPlayerInfoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String gender;
    private String nib;
    private String phone;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNib() {
        return nib;
    }

    public void setNib(String nib) {
        this.nib = nib;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
