/*
 * Resolves an IP to a host name and expands a bare host into the default TV server URL.
 * validProtocols is filled once at class load with HTTP and HTTPS, and it is the only set of
 * schemes that getTVDefaultPath accepts.
 */
package tw.com.syralio.tvsystem.util;

import java.net.MalformedURLException;
import java.net.URL;

public class NetUtility {

	public static int TV_DEFAULT_PORT = 9443;
	public static String TV_DEFAULT_PROTOCOL = "https";
	public static String TV_DEFAULT_PATH = "/tvud/rd";

	private static java.util.HashSet validProtocols = new java.util.HashSet();

	static {
		validProtocols.add("HTTP");
		validProtocols.add("HTTPS");
	}

	/**
	 * translate the ip to its host name, 127.0.0.1 becomes localhost
	 */
	public static String getHostNameByIp(String ip) throws java.net.UnknownHostException {
		String returnValue = ip;

		// The loopback address is answered without a lookup.
		if (ip.equals("127.0.0.1"))
			return "localhost";

		java.net.InetAddress[] addresses = java.net.InetAddress.getAllByName(ip);

		// When several addresses come back, the last one's name is returned.
		for (int i = 0; i < addresses.length; i++) {
			returnValue = addresses[i].getHostName();
		}
		return returnValue;
	}

	public static String getTVDefaultPath(String input) throws Exception {
		String returnValue = input;
		try {
			URL url = new URL(input);
			// The protocol is compared in upper case, so "https" and "HTTPS" both pass, and an
			// accepted URL is returned unchanged.
			if (!validProtocols.contains(url.getProtocol().toUpperCase())) {
				throw new Exception("Not Support Protocol : "
						+ url.getProtocol());
			}
		} catch (MalformedURLException malEx) {
			returnValue = TV_DEFAULT_PROTOCOL + "://" + input + ":"
					+ NetUtility.TV_DEFAULT_PORT + NetUtility.TV_DEFAULT_PATH;
		}

		return returnValue;
	}

}
