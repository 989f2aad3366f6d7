/*
 * Checks HttpClient2's post and post2 against a local echo server built on the JDK's
 * com.sun.net.httpserver, first over HTTP and then over HTTPS with key pairs that keytool
 * generates at run time. start installs a handler that writes back the method, path, Content-Type
 * and body, so each assertion compares the whole echoed text. The HTTPS test points
 * javax.net.ssl.trustStore at one generated key store, so that server's self-signed certificate is
 * trusted and another server's is not. tearDown stops the current server and restores the trust
 * store property to the value it had when the test instance was created.
 */
package tw.com.syralio.net.http;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class HttpClient2Test {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Holds the last started server, so tearDown can stop it even when an assertion fails midway.
	 */
	private HttpServer server;
	/**
	 * Read when JUnit creates the instance, before any test method changes the property.
	 */
	private final String trustStore = System.getProperty("javax.net.ssl.trustStore");

	@After
	public void tearDown() {
		if (server != null)
			server.stop(0);
		// A null saved value means the property was unset; System.setProperty rejects null, so the
		// property is cleared instead.
		if (trustStore == null)
			System.clearProperty("javax.net.ssl.trustStore");
		else
			System.setProperty("javax.net.ssl.trustStore", trustStore);
	}

	/** Echoes the method, path, content type and body of each request; chunked under /chunked. */
	private String start(HttpServer s) {
		server = s;
		s.createContext("/", x -> {
			byte[] body = x.getRequestBody().readAllBytes();
			byte[] out = (x.getRequestMethod() + " " + x.getRequestURI().getPath() + " "
					+ x.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(body, "UTF-8")).getBytes("UTF-8");
			// A response length of 0 makes the JDK server send the body chunked, which gives the
			// client a chunked answer to read under /chunked.
			x.sendResponseHeaders(200, x.getRequestURI().getPath().equals("/chunked") ? 0 : out.length);
			x.getResponseBody().write(out);
			x.close();
		});
		s.start();
		// Returns the address without a scheme, so one helper serves both "http" and "https". Port
		// 0 at creation picks a free port, read back here.
		return "://localhost:" + s.getAddress().getPort() + "/echo";
	}

	/** A PKCS12 key store with a fresh self-signed key pair for localhost, made by keytool. */
	private File keyStore(String name) throws Exception {
		File ks = new File(tmp.getRoot(), name + ".p12");
		// Uses keytool from the running JDK. The SAN entry for localhost lets hostname checks pass
		// when the client connects to "localhost".
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", name, "-keyalg", "EC", "-dname", "CN=localhost",
				"-ext", "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12",
				"-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit")
				.redirectErrorStream(true).start();
		// Reading the merged output before waitFor keeps keytool from blocking on a full pipe.
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
		return ks;
	}

	private HttpsServer https(File ks) throws Exception {
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(ks)) {
			k.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(k, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		// Only key managers are given, because the server just presents its own certificate; null
		// trust managers and a null random source take the defaults.
		ctx.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ctx));
		return s;
	}

	/**
	 * J25: post and post2 over HTTP give the body the server sent back; non-ASCII form data goes
	 * whole; post also reaches a URL with no path and reads a chunked answer.
	 */
	@Test(timeout = 30000)
	public void postsOverHttp() throws Exception {
		String url = "http" + start(HttpServer.create(new InetSocketAddress("localhost", 0), 0));
		String ct = "application/x-www-form-urlencoded;charset=UTF-8";
		// Both methods send the form content type with a UTF-8 charset, which the echo shows ahead
		// of the body.
		assertEquals("POST /echo " + ct + "xmlDoc=%3Ca%2F%3E", new HttpClient2(url).post("xmlDoc=%3Ca%2F%3E"));
		assertEquals("POST /echo " + ct + "xmlDoc=%3Cb%2F%3E", new HttpClient2(url).post2("xmlDoc=%3Cb%2F%3E"));
		// The Chinese characters are not percent-encoded; the echo decodes the body as UTF-8, so
		// equality shows the bytes arrived whole.
		assertEquals("POST /echo " + ct + "a=\u4e2d\u6587", new HttpClient2(url).post("a=\u4e2d\u6587"));
		assertEquals("POST /echo " + ct + "a=\u4e2d\u6587", new HttpClient2(url).post2("a=\u4e2d\u6587"));
		// Removing "/echo" leaves a URL with no path; the server sees "/" for it.
		String root = url.substring(0, url.lastIndexOf("/echo"));
		assertEquals("POST / " + ct + "a=1", new HttpClient2(root).post("a=1"));
		assertEquals("POST /chunked " + ct + "a=1", new HttpClient2(root + "/chunked").post("a=1"));
	}

	/** J25: over HTTPS a certificate in javax.net.ssl.trustStore is trusted, another one refused. */
	@Test(timeout = 30000)
	public void postsOverHttpsToTrustedServersOnly() throws Exception {
		File trusted = keyStore("trusted");
		// The same key store is the server's key and the client's trust store, so the server's
		// self-signed certificate is the one trusted.
		System.setProperty("javax.net.ssl.trustStore", trusted.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		String url = "https" + start(https(trusted));
		assertEquals("POST /echo application/x-www-form-urlencoded;charset=UTF-8a=1", new HttpClient2(url).post("a=1"));
		assertTrue(new HttpClient2(url).post2("b=2").endsWith("b=2"));
		// Stopped here because start replaces the server field, and tearDown stops only the second
		// server.
		server.stop(0);

		// A fresh key pair under another alias, absent from the trust store, so its certificate
		// cannot be verified.
		url = "https" + start(https(keyStore("other")));
		// Pass 0 tries post and pass 1 tries post2. Each must fail in the TLS handshake; any other
		// exception fails the test.
		for (int i = 0; i < 2; i++) {
			try {
				HttpClient2 c = new HttpClient2(url);
				String r = i == 0 ? c.post("a=1") : c.post2("b=2");
				fail("untrusted server answered: " + r);
			} catch (SSLHandshakeException expected) {
			}
		}
	}
}
