/*
 * Stand-in for the TrustServer (the document-security server the job APIs post to): an HTTP
 * front on the JDK's com.sun.net.httpserver at /tvud/rd, on localhost only.
 */
package tw.com.syralio.stub.trustserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.transfer.ProtocolTransformer;
import tw.com.syralio.tvsystem.transfer.XMLEnvelope;
import tw.com.syralio.tvsystem.transfer.XMLEnvelopeBody;
import tw.com.syralio.tvsystem.transfer.XMLEnvelopeHeader;
import tw.com.syralio.tvsystem.transfer.XMLJob;
import tw.com.syralio.tvsystem.transfer.XMLJobDetail;
import tw.com.syralio.tvsystem.util.StringUtility;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * Reads the form field xmlDoc (a URL-encoded envelope), hands its first job detail to the
 * {@link StubStore} dispatcher and answers with one job detail holding the TVResponseVOs.
 * Start it with {@code java ... TrustServerStub port adminPassword}.
 */
public final class TrustServerStub {

	public static final String PATH = "/tvud/rd";

	private TrustServerStub() {
	}

	/** Starts a stand-in on localhost; port 0 takes a free port (see getAddress().getPort()). */
	public static HttpServer start(int port, String adminPassword) throws IOException {
		StubStore store = new StubStore(adminPassword, "TS" + port);
		// without TCP_NODELAY every reply waits for the client's delayed ACK (about 40 ms)
		if (System.getProperty("sun.net.httpserver.nodelay") == null) {
			System.setProperty("sun.net.httpserver.nodelay", "true");
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, exchange -> answer(store, exchange));
		server.start();
		return server;
	}

	private static void answer(StubStore store, HttpExchange exchange) throws IOException {
		ProtocolTransformer transformer = new ProtocolTransformer();
		XMLJob job = new XMLJob();
		XMLJobDetail detail = new XMLJobDetail();
		XMLEnvelopeHeader header = new XMLEnvelopeHeader();
		List<TVResponseVO> replies;
		try {
			XMLEnvelope request = transformer.getProtocolEnvelope(formField(exchange.getRequestBody(), "xmlDoc"));
			XMLJob in = (XMLJob) request.getEnvelopeBody().getJobs().get(0);
			XMLJobDetail inDetail = (XMLJobDetail) in.getJobDetails().get(0);
			job.setTarget(in.getTarget());
			detail.setAction(inDetail.getAction());
			header.setSessionId(request.getEnvelopeHeader().getSessionId());
			replies = store.handle(in.getTarget(), inDetail.getAction(), inDetail.getObjects(),
					request.getEnvelopeHeader().getSessionId(), exchange.getRemoteAddress().getAddress().getHostAddress());
		} catch (NVException ex) {
			replies = List.of(StubStore.reply(ex.getCode(), ex.getMessage()));
		} catch (Exception ex) {
			DefaultLogger.out.logException(ex);
			replies = List.of(StubStore.reply(NVException.GENERAL_SERVER_EXCEPTION, String.valueOf(ex)));
		}
		for (TVResponseVO reply : replies) {
			detail.addObject(reply);
		}
		job.addJobDetail(detail);
		XMLEnvelopeBody body = new XMLEnvelopeBody();
		body.addJob(job);
		header.setServerTime(StringUtility.getNow("yyyy/MM/dd HH:mm:ss"));
		XMLEnvelope envelope = new XMLEnvelope();
		envelope.setEnvelopeHeader(header);
		envelope.setEnvelopeBody(body);
		byte[] out;
		try {
			out = transformer.getProtocolXML(envelope).getBytes(StandardCharsets.UTF_8);
		} catch (Exception ex) {
			throw new IOException(ex);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** The value of one field of an application/x-www-form-urlencoded body. */
	private static String formField(InputStream in, String name) throws IOException, NVException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			}
		}
		throw new NVException(NVException.GENERAL_SERVER_EXCEPTION, "No form field " + name);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: TrustServerStub port adminPassword");
			System.exit(1);
		}
		HttpServer server = start(Integer.parseInt(args[0]), args[1]);
		DefaultLogger.out.loglnWithTime("TrustServer stand-in on http://localhost:" + server.getAddress().getPort() + PATH, 4);
	}
}
