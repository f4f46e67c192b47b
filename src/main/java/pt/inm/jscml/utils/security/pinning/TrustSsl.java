/*
 * Builds a TLS context whose only trust manager accepts every chain, then installs its socket
 * factory and an accept-all host name verifier as the process-wide HttpsURLConnection defaults.
 * Both defaults are static, so they apply to connections created after the call, whichever class
 * creates them.
 */
package pt.inm.jscml.utils.security.pinning;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import pt.inm.jscml.utils.DLog;

/**
 * For test environments only: SCApplication calls handleSSLHandshake when the environment is not
 * "prd", so that servers with self-signed certificates can be reached. It turns off certificate
 * and host name checks for every later HttpsURLConnection of the process.
 */
public class TrustSsl {
    private static final String TAG = TrustSsl.class.getSimpleName();

    public static void handleSSLHandshake() {
        // Both check methods accept a chain by returning without throwing, so no certificate is
        // ever refused.
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

            @Override
            public void checkClientTrusted(X509Certificate[] certs, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
        }};

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered, and the array given here
            // replaces the platform's default trust managers.
            sc.init(null, trustAllCerts, new SecureRandom());
            // Only HttpsURLConnection instances created after this line pick up the new defaults.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (NoSuchAlgorithmException e) {
            // On either failure the error is only logged and the earlier defaults stay in place,
            // so the method never throws.
            DLog.e(TAG, "handleSSLHandshake exception : " + e.getMessage());
        } catch (KeyManagementException e) {
            DLog.e(TAG, "handleSSLHandshake exception : " + e.getMessage());
        }
    }
}
