package tw.com.syralio.pki.crypto;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The interface of cryptographic technology.
 */
public interface CryptoIF {
	/**
	 * Encrypt data
	 * @param plain A byte array which is plaintext.
	 * @return A byte array which is the ciphertext.
	 * @throws CryptoException
	 */
	public byte[] encrypt(byte[] plain) throws CryptoException;

	/**
	 * Decrypt ciphertext
	 * @param ciphertext A byte array which is ciphertext.
	 * @return A byte array which is the plaintext.
	 * @throws CryptoException
	 */
	public byte[] decrypt(byte[] ciphertext) throws CryptoException;

	/**
	 * Encrypt large data
	 * @param is An <code>InputStream</code> which is used to read input data.
	 * @param os An <code>OutputStream</code> which is used to write output data.
	 * @throws CryptoException
	 */
	public void encrypt(InputStream is, OutputStream os) throws CryptoException;

	/**
	 * Decrypt large data
	 * @param is An <code>InputStream</code> which is used to read input data.
	 * @param os An <code>OutputStream</code> which is used to write output data.
	 * @throws CryptoException
	 */
	public void decrypt(InputStream is, OutputStream os) throws CryptoException;

}
