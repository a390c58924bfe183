/*
 * Replaces the process-wide default HttpsURLConnection socket factory and hostname verifier with
 * wrappers around the platform defaults. The trust manager delegates to the default X509 manager
 * and adds only a check that the server sent a certificate. Failures all happen before either
 * default is set, so they are printed and leave both unchanged.
 */
package au.eldevio.eresearch.napacapp.services.networks;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NukeSSLCerts {

    protected static final String TAG = "NukeSSLCerts";

    public static void nuke() {
        try {
            // Looked up once so all three overridden checks share the same platform manager.
            final X509TrustManager defaultTrustManager = findDefaultTrustManager();
            TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(certs, authType);
                }
                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    // A null or empty chain is rejected here before the default manager sees it.
                    if (certs == null || certs.length == 0) {
                        throw new CertificateException("No certificate found" + authType);
                    }
                    defaultTrustManager.checkServerTrusted(certs, authType);
                }
            } };
            SSLContext sc = SSLContext.getInstance("SSL");
            // init must run before getSocketFactory, which throws on an uninitialised context.
            sc.init(null, trustManagers, new SecureRandom());
            // Captured before replacement, so the new verifier forwards to the previous one rather
            // than to itself.
            final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // Only HttpsURLConnection instances created after this call use the new factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return defaultHostnameVerifier.verify(hostname,session);
                }
            });


        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    private static X509TrustManager findDefaultTrustManager() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store.
        tmf.init((KeyStore) null);
        // The first X509TrustManager wins; with none, the exception below reaches nuke's catch.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No X509TrustManager found");
    }
}
