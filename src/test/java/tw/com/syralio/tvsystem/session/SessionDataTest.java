package tw.com.syralio.tvsystem.session;

import static org.junit.Assert.*;

import org.junit.Test;

public class SessionDataTest {

	/** J26: the set fields become the query string, names and group paths URL-encoded. */
	@Test
	public void httpRequestString() {
		SessionData d = new SessionData();
		assertEquals("", d.getHttpRequestString());
		d.setUserId("7");
		assertEquals("userId=7", d.getHttpRequestString());
		d.setIp("127.0.0.1");
		d.setClientType("API");
		d.setSessionId("s1");
		d.setUserName("J\u00f6rg X");
		d.setGroupIdPath("/1/2");
		assertEquals("ip=127.0.0.1&userId=7&clientType=API&sessionId=s1&userName=J%C3%B6rg+X&groupIdPath=%2F1%2F2",
				d.getHttpRequestString());
	}
}
