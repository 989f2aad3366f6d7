/*
 * Abstract base for JSAFE asymmetric ciphers; every concrete subclass must accept a random source
 * through setRandom.
 */
package tw.com.syralio.pki.crypto.rsa;

import tw.com.syralio.pki.crypto.AsymmetricKeyCryoto;

public abstract class JsafeAsymKeyCrypto extends AsymmetricKeyCryoto {
	
	
	public abstract void setRandom(Object random);
	

}
