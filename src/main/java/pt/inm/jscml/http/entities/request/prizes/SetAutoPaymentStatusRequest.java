/*
 * Serializable request carrying one automatic payment flag, which is false unless set to true.
 */
package pt.inm.jscml.http.entities.request.prizes;

import java.io.Serializable;

public class SetAutoPaymentStatusRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean autoPaymentEnabled;

    public boolean isAutoPaymentEnabled() {
        return autoPaymentEnabled;
    }

    public void setAutoPaymentEnabled(boolean autoPaymentEnabled) {
        this.autoPaymentEnabled = autoPaymentEnabled;
    }
}
