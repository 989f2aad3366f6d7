package tw.com.syralio.pki.crypto.rsa;

import com.rsa.jsafe.JSAFE_SecretKey;

import tw.com.syralio.pki.crypto.CryptoException;
import tw.com.syralio.pki.crypto.SecretKeyIF;

/**
 * A JSAFE secret key for the cipher named by the mode, e.g. "AES/CBC/PKCS5Padding". The key has
 * no data until setSecreKeyData is called.
 */
public class JsafeSecretKey implements SecretKeyIF, Cloneable {

	private JSAFE_SecretKey secretKey = null;
	private String _mode;
	/**
	 * The key kind the callers pass with the mode (4 for AES); the key length comes from the data.
	 */
	private int _keyType;

	/**
	 * The algorithm of the key is the part of the mode before the first '/'.
	 */
	public JsafeSecretKey(String mode, int keyType) throws CryptoException {
		this._mode = mode;
		this._keyType = keyType;
		String algorithm = mode.indexOf('/') < 0 ? mode : mode.substring(0, mode.indexOf('/'));
		try {
			this.secretKey = JSAFE_SecretKey.getInstance(algorithm, "Java");
		} catch (Exception e) {
			throw new CryptoException("Failed to create the secret key! mode=" + mode + ";" + e.toString());
		}
	}

	/**
	 * The data is copied into the key, so the caller may clear its array afterwards.
	 */
	public void setSecreKeyData(byte[] keyData) {
		this.secretKey.setSecretKeyData(keyData, 0, keyData.length);
	}

	public Object getSecretKey() {
		return this.secretKey;
	}

	public byte[] getSecretKeyData() {
		return this.secretKey.getSecretKeyData();
	}

	public void clearSensitiveData() {
		if (this.secretKey != null)
			this.secretKey.clearSensitiveData();
	}

	/**
	 * The clone holds its own copy of the key, so clearing one leaves the other intact.
	 */
	public Object clone() throws CloneNotSupportedException {
		JsafeSecretKey copy = (JsafeSecretKey) super.clone();
		copy.secretKey = (JSAFE_SecretKey) this.secretKey.clone();
		return copy;
	}
}
