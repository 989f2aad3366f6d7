/*
 * Decides whether a server's certificate chain is trusted by delegating to the platform's default
 * X509 trust manager, which the constructor looks up once and keeps. Accepted issuers come from
 * that same manager, and HttpClient2 puts a new instance into each TLS context it builds.
 */
package tw.com.syralio.net.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CCX509TrustManager implements X509TrustManager{
  private final X509TrustManager platformTrustManager;

  public CCX509TrustManager() {
    try {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory fall back to the platform's default trust store.
      tmf.init((KeyStore) null);
      X509TrustManager found = null;
      // Takes the first X509 manager the factory offers; finding none, or a failing factory,
      // becomes an IllegalStateException from the constructor.
      for (TrustManager tm : tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          found = (X509TrustManager) tm;
          break;
        }
      }
      if (found == null) {
        throw new IllegalStateException("No X509TrustManager available");
      }
      platformTrustManager = found;
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  public X509Certificate[] getAcceptedIssuers() {
    System.out.println("getAcceptedIssuers");
    return platformTrustManager.getAcceptedIssuers();
  }

  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    System.out.println("checkClientTrusted");
    throw new UnsupportedOperationException("Method checkClientTrusted() not yet implemented.");
  }

  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    platformTrustManager.checkServerTrusted(chain, authType);
  }
}
