package tw.com.syralio.pki.crypto;

/**
 * To define an interface of secret key (SecretKey).
 */
public interface SecretKeyIF {
	/**
	 * To get the <code>SecretKey</code> object.
	 *
	 * @return The <code>SecretKey</code> object.
	 */
	public Object getSecretKey();

	/**
	 * To get the secret key data.
	 * @return The secret key data as a byte array.
	 */
	public byte[] getSecretKeyData();

	/**
	 * Clear secret sensitive data
	 */
	public void clearSensitiveData();

	/**
	 * Return <code>SecretKeyIF</code> Object
	 * @return <code>SecretKeyIF</code> Object
	 */
	public Object clone() throws CloneNotSupportedException;
}
