/*
 * Checks server certificate chains in three stages: argument and auth type checks, then every
 * default platform X509 trust manager, then the configured pinning strategy. Any stage can end the
 * handshake with an exception, so a chain is accepted only when it passes all three. Client checks
 * do nothing.
 */
package pt.inm.jscml.utils.security.pinning;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import pt.inm.jscml.utils.DLog;

public class PinningTrustManager implements X509TrustManager {

    /**
     * isAllowedAuthType compares these case-insensitively, so "ecdhe_rsa" passes as well.
     */
    static final String[] allowedAuthTypes = new String[]{
            "SSL",
            "RSA",
            "ECDHE_RSA",
            "ECDHE_ECDSA",
            "DHE_RSA",
            "GENERIC"
    };

    private PinnedEndpointStrategyBase middlewareCertificatePinningStrategy;

    public PinnedEndpointStrategyBase getMiddlewareCertificatePinningStrategy() {
        return middlewareCertificatePinningStrategy;
    }

    public void setMiddlewareCertificatePinningStrategy(PinnedEndpointStrategyBase middlewareCertificatePinningStrategy) {
        this.middlewareCertificatePinningStrategy = middlewareCertificatePinningStrategy;
    }

    private static boolean isAllowedAuthType(String authType){
        for (String allowedAuthType : allowedAuthTypes) {
            if (allowedAuthType.equalsIgnoreCase(authType)) return true;
        }

        return false;
    }

    private static String listSupportedAuthTypes(){
        StringBuilder sb = new StringBuilder();
        for (String allowedAuthType : allowedAuthTypes) {
            sb.append(allowedAuthType)
            .append(";");
        }

        // Produces "SSL;RSA;ECDHE_RSA;ECDHE_ECDSA;DHE_RSA;GENERIC;" with a trailing separator,
        // used only in the rejection message.
        return sb.toString();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // Not needed for pinning
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        // Pinning a certificate means we will also perform the default X509 Checks first thing when running this.
        if (chain == null){
            // A null or empty chain throws IllegalArgumentException rather than
            // CertificateException.
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
        }

        // A null authType fails here before isAllowedAuthType runs, and the rejection is logged
        // and thrown together with the list of accepted types.
        if (!(null != authType && isAllowedAuthType(authType))) {
            String message = String.format("checkServerTrusted: AuthType is %s. Supported types: %s", authType, listSupportedAuthTypes());
            DLog.e("PINNING_DEBUG",message);
            throw new CertificateException(message);
        }

        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            // Initialising with a null KeyStore makes the factory use the platform's default store
            // of trusted certificates.
            tmf.init((KeyStore) null);

            // Every returned manager must accept the chain. Any exception from the lookup, the
            // cast or a check is logged and rethrown wrapped in CertificateException.
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
            }
        } catch (Exception e) {
            DLog.e("PINNING_DEBUG",e.getMessage());
            throw new CertificateException(e);
        }

        // Every chain is pinned: a subject name does not tell which host was reached. With no
        // strategy set, every chain is rejected.
        PinnedEndpointStrategyBase strategyBase = getMiddlewareCertificatePinningStrategy();
        if (strategyBase == null) throw new CertificateException("Unsupported DN");
        // Runs only after the platform checks have passed, and throws when the strategy rejects
        // the leaf key.
        strategyBase.performPinning(chain);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
