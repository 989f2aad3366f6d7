package tw.com.syralio.pki.crypto;

import tw.com.syralio.pki.PKIException;

/**
 * To define an error occurred in the Cryoto API.
 */
public class CryptoException extends PKIException {
	/**
	 * Adds nothing to PKIException; it only marks errors from the crypto package.
	 */
	public CryptoException (){}

        public CryptoException(String msg) {
                super(msg);
        }
}
