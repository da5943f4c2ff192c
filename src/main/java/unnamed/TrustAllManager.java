/*
 * Forwards client and server certificate checks, and the list of accepted issuers, to an
 * X509TrustManager that is looked up once per instance when the field is initialised. Without that
 * delegate, the checks throw CertificateException and no issuers are reported.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class TrustAllManager implements X509TrustManager {
    // Certificates are checked by the platform's default trust manager
    private final X509TrustManager delegate = defaultTrustManager();

    /**
     * Takes the first X509TrustManager the factory returns; init with a null KeyStore makes the
     * factory use the system's default trust store. Exceptions other than GeneralSecurityException
     * propagate and abort construction.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // no default trust manager available; every check below fails
        }
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No default trust manager");
        }
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (delegate == null) {
            throw new CertificateException("No default trust manager");
        }
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // A new empty array is returned, so callers never receive null.
        return delegate != null ? delegate.getAcceptedIssuers() : new X509Certificate[0];
    }
}
