/*
 * Supplies the parameters for building RSA-based crypto: two fixed implementation class names and
 * a CryptoFileParms.
 */
package tw.com.syralio.tvsystem.util.crypto.parameter;

/**
 * this parameter object is used to create RSACrypto.
 *
 */

public class RSACryptoParms implements CryptoParmsIF {

	/**
	 * No setter exists for either class name, so every instance returns these values;
	 * cryptoFileParms stays null until setCryptoFileParms is called.
	 */
	private String asymKeyCryptoClassName =
  	  	 "tw.com.syralio.pki.crypto.rsa.JsafeRSACrypto";

	private String symKeyCryptoClassName =
  	  	 "tw.com.syralio.pki.crypto.rsa.JsafeAESCrypto";

	private CryptoFileParms cryptoFileParms;

	public RSACryptoParms() {
	}

	public String getAsymKeyCryptoClassName() {
		return asymKeyCryptoClassName;
	}

	public String getSymKeyCryptoClassName() {
		return symKeyCryptoClassName;
	}

	public CryptoFileParms getCryptoFileParms() {
		return cryptoFileParms;
	}

	public void setCryptoFileParms(CryptoFileParms aCryptoFileParms) {
		cryptoFileParms = aCryptoFileParms;
	}

}
