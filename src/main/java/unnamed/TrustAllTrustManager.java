/*
 * Delegates both certificate checks to the first X509TrustManager offered by the default
 * TrustManagerFactory. When none is found, both checks throw CertificateException and the accepted
 * issuer list is empty.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the platform's default trust store.
 */
public class TrustAllTrustManager implements X509TrustManager {

	/**
	 * Looked up once per instance at construction; null means the lookup found no
	 * X509TrustManager.
	 */
	private final X509TrustManager platformTrustManager = findPlatformTrustManager();

	private static X509TrustManager findPlatformTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// no platform trust manager: every certificate is rejected
		}
		// Reached when the factory offers no X509TrustManager or its setup throws.
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1)
			throws CertificateException {
		if (platformTrustManager == null) {
			throw new CertificateException("No platform trust manager");
		}
		platformTrustManager.checkClientTrusted(arg0, arg1);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1)
			throws CertificateException {
		if (platformTrustManager == null) {
			throw new CertificateException("No platform trust manager");
		}
		platformTrustManager.checkServerTrusted(arg0, arg1);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns an empty array rather than null when there is no delegate.
		return platformTrustManager == null ? new X509Certificate[0] : platformTrustManager.getAcceptedIssuers();
	}

}
