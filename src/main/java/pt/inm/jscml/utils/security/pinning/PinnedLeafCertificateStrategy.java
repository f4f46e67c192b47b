/*
 * Accepts a certificate chain only when the first certificate's public key, written as hex text,
 * equals one of the authorized keys held by the base class, and throws CertificateException
 * otherwise.
 */
package pt.inm.jscml.utils.security.pinning;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import pt.inm.jscml.utils.DLog;

public class PinnedLeafCertificateStrategy extends PinnedEndpointStrategyBase{

    @Override
    public void performPinning(X509Certificate[] x509Certificates) throws CertificateException {
        if(x509Certificates.length <= 0){
            throw new CertificateException("Invalid chain length");
        }

        PublicKey key = x509Certificates[0].getPublicKey();
        // BigInteger with signum 1 reads the encoded key bytes as a positive number, and
        // toString(16) prints lowercase hex with no leading zeros, so stored keys must use the
        // same form; equalsIgnoreCase also lets uppercase entries match.
        String actualKey = (new BigInteger(1, key.getEncoded())).toString(16);
        String[] authorizedKeys = super.getEncodedKeys();
        boolean trusted = false;
        // An empty key list leaves trusted false and ends in the exception. Each non-matching key
        // checked before a match logs a warning.
        for(String authorizedKey : authorizedKeys) {
            trusted = actualKey.equalsIgnoreCase(authorizedKey);
            if (trusted)
                break;
            else
                DLog.w("PINNING_DEBUG",String.format("Certificate is unknown to the pinning list. \nEntity being validated: %s\nActual Key: %s\nAuthorized Key being validated:%s", this.getSubjectDN(), actualKey, authorizedKey));
        }

        if (!trusted)
            throw new CertificateException(String.format("Certificate is unknown to the pinning list. \nEntity being validated: %s\nActual Key: %s", this.getSubjectDN(), actualKey));

    }
}
