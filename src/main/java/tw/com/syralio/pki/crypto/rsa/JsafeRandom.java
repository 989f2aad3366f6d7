package tw.com.syralio.pki.crypto.rsa;

import com.rsa.jsafe.JSAFE_SecureRandom;

import java.security.SecureRandom;

import tw.com.syralio.pki.crypto.CryptoException;
import tw.com.syralio.pki.crypto.RandomIF;

/**
 * A JSAFE random generator by name: "MD5Random" or "SHA1Random".
 */
public class JsafeRandom implements RandomIF {

	private JSAFE_SecureRandom random = null;

	public JsafeRandom(String algorithm) throws CryptoException {
		try {
			this.random = JSAFE_SecureRandom.getInstance(algorithm, "Java");
		} catch (Exception e) {
			throw new CryptoException("Failed to create the random! algorithm=" + algorithm + ";" + e.toString());
		}
	}

	public void seed(byte[] seed) {
		this.random.setSeed(seed);
	}

	public void setSeed(byte[] seed) {
		this.random.setSeed(seed);
	}

	public void setSeed(long seed) {
		this.random.setSeed(seed);
	}

	public byte[] generateRandomBytes(int nBytes) {
		byte[] bytes = new byte[nBytes];
		this.random.nextBytes(bytes);
		return bytes;
	}

	public void generateRandomBytes(byte[] outBuffer) {
		this.random.nextBytes(outBuffer);
	}

	/**
	 * The generator itself, not a copy: the ciphers that take it clear it after use.
	 */
	public Object getSecureRandom() {
		return this.random;
	}

	public void clearSensitiveData() {
		this.random.clearSensitiveData();
	}

	/**
	 * Seeds from the system generator.
	 */
	public void autoseed() {
		this.random.setSeed(new SecureRandom().generateSeed(20));
	}
}
