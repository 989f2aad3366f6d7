package tw.com.syralio.pki.crypto.rsa;

import tw.com.syralio.pki.crypto.SymmetricKeyCrypto;

public abstract class JsafeSymKeyCrypto extends SymmetricKeyCrypto {
	
	/**
	 * The IV of the block cipher; it must be set before each operation.
	 */
	public abstract void setIVData(byte[] ivData);
	
	/**
	 * Subclasses take the JSAFE random source as a plain Object and cast it themselves.
	 */
	public abstract void setRandom(Object random);

}
