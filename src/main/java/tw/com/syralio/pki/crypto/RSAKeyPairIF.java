package tw.com.syralio.pki.crypto;

/**
 * The interface of RSA key pair.
 */
public interface RSAKeyPairIF
{

    /**
     * Get RSA public key
     * @return RSAPublicKey Object
     */
    public Object getPublicKey();

    /**
     * Get RSA private key
     * @return RSAPrivateKey Object
     */
    public Object getPrivateKey();

    /**
     * Get Random generator
     * @return SecureRandom Object
     */
    public Object getRandom();

    /**
     * Set Random generator
     * @param rand SecureRandom Object
     */
    public void setRandom(Object rand);

    /**
     * Generate public key and private key
     * @param bits The key length (bitwise)
     * @return true: success, false: failure
     * @throws CryptoException
     */
    public boolean generateKeys(int bits) throws CryptoException;

    /**
     * Write a private key to a private key file
     * @param filepath File path
     * @param password Password
     * @return true: success, false: failure
     * @throws CryptoException
     */
    public boolean writePrivateKey(String filepath, Object password) throws CryptoException;

    /**
     * Write a private key to a private key file
     * @param filepath File path
     * @param password Password
     * @param cryptoMode Cryonto mode
     * @return true: success, false: failure
     * @throws CryptoException
     */
    public boolean writePrivateKey(String filepath, Object password, Object cryptoMode) throws CryptoException;

    /**
     * Write a public key to a public key file
     * @param filepath File path
     * @param cryptoMode Cryonto mode
     * @return true: success, false: failure
     * @throws CryptoException
     */
    public boolean writePublicKey(String filepath, Object cryptoMode) throws CryptoException;

    /**
     * Load a private key from a private key file
     * @param filepath File path
     * @return true: success, false: failure
     * @throws CryptoException
     */
    public boolean loadPrivateKey(String filepath) throws CryptoException;

    /**
     * Load a private key from a private key file
     * @param filepath File path
     * @param password Password
     * @return true: success, false: failure
     * @throws CryptoException
     */
    public boolean loadPrivateKey(String filepath, Object password) throws CryptoException;

    /**
     * Load a public key from a public key file
     * @param filepath File path
     * @return true: success, false: failure
     * @throws CryptoException
     */
    public boolean loadPublicKey(String filepath) throws CryptoException;

    /**
     * Set RSA key pair
     * @param pk public key
     * @param sk private key
     * @throws CryptoException
     */
    public void setKeyPair(byte[] pk, byte[] sk) throws CryptoException;

    /**
     * Return <code>RSAKeyPairIF</code> Object
     * @return <code>RSAKeyPairIF</code> Object
     */
    public Object clone() throws CloneNotSupportedException;

    /**
     * Clear secret sensitive data
     */
    public void clearSensitiveData();
}
