/*
 * Carries one boolean flag in a Serializable bean. It is false after the no-argument constructor,
 * since a primitive boolean field defaults to false.
 */
package pt.inm.jscml.http.entities.response.prizes;

import java.io.Serializable;

public class GetAutoPaymentStatusData implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean autoPaymentEnabled;

    public GetAutoPaymentStatusData() {
    }

    public GetAutoPaymentStatusData(boolean autoPaymentEnabled) {
        this.autoPaymentEnabled = autoPaymentEnabled;
    }

    public boolean isAutoPaymentEnabled() {
        return autoPaymentEnabled;
    }

    public void setAutoPaymentEnabled(boolean autoPaymentEnabled) {
        this.autoPaymentEnabled = autoPaymentEnabled;
    }
}
