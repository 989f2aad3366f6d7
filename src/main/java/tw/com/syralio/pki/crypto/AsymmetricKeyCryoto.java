package tw.com.syralio.pki.crypto;

/**
 * An abstract class which <code>CryptoIF</code> is implemented in asymmetric cryptographic technology.
 */
public abstract class AsymmetricKeyCryoto implements CryptoIF {
	/**
	 * The key pair is passed as Object, so each implementation must cast it itself.
	 */
	abstract public void setRSAKeyPair(Object keyPair);
}
