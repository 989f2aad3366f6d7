package tw.com.syralio.pki.crypto;

/**
 * An abstract class which <code>CryptoIF</code> is implemented in symmetric cryptographic technology.
 */
public abstract class SymmetricKeyCrypto implements CryptoIF {
	/**
	 * The key is passed as Object, so each implementation decides which key types it accepts.
	 */
	abstract public void setSecretKey(Object key);
}
