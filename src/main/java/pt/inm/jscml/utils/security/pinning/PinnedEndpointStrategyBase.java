/*
 * Base for pinning checks. It stores a subject name used as a label and an array of encoded public
 * keys, and leaves the comparison to subclasses, which reject a chain by throwing
 * CertificateException from performPinning.
 */
package pt.inm.jscml.utils.security.pinning;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public abstract class PinnedEndpointStrategyBase {
    private String subjectDN;
    private String[] encodedKeys;

    public abstract void performPinning(X509Certificate[] x509Certificates) throws CertificateException;

    public String getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    public String[] getEncodedKeys() {
        return encodedKeys;
    }

    public void setEncodedKeys(String[] encodedKeys) {
        this.encodedKeys = encodedKeys;
    }
}
