/*
 * Checks an HTTPS host name by delegating to the default verifier HttpsURLConnection held when
 * this class was initialized.
 */
package tw.com.syralio.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class CCHostnameVerifier implements HostnameVerifier{

  private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

  public boolean verify(String hostname, SSLSession session) {
    return PLATFORM_VERIFIER.verify(hostname, session);
  }
}
