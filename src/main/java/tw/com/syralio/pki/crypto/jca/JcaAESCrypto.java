/*
 * An AES cipher class for the JCA package. Both byte-array methods throw
 * UnsupportedOperationException. setSecretKey and both stream methods return at once without
 * reading, writing or storing anything, and it extends JcaSymKeyCrypto so it can stand where that
 * symmetric base is expected.
 */
package tw.com.syralio.pki.crypto.jca;

import java.io.InputStream;
import java.io.OutputStream;

import tw.com.syralio.pki.crypto.CryptoException;

public class JcaAESCrypto extends JcaSymKeyCrypto {
	

	public void setSecretKey(Object jsafeSecretKey) {
		// Does nothing.
	}
	
	public byte[] encrypt(byte[] plainText) throws CryptoException {
		throw new UnsupportedOperationException("Method encrypt() not yet implemented.");
		
	}


	public byte[] decrypt(byte[] cipherText) throws CryptoException {
		
		throw new UnsupportedOperationException("Method decrypt() not yet implemented.");
	}


	public void encrypt(InputStream in, OutputStream out) throws CryptoException {
		// Does nothing.
	}


	public void decrypt(InputStream in, OutputStream out) throws CryptoException {
		// Does nothing.
	}
	
	
	
}
