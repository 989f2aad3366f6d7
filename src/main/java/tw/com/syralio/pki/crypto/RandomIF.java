package tw.com.syralio.pki.crypto;

/**
 * The interface of Secure random number generator.
 */
public interface RandomIF {
	/**
	 * To seed random generator to produce random numbers
	 * by using a byte array.
	 * For example, one can create a byte array to set seed.
	 *
	 * @param seed The seed of random number generator.
	 */
	public void seed(byte[] seed);

	/**
	 * To set the seed of random generator to produce random numbers by using a byte array.
	 * For example, one can create a byte array to set seed.
	 *
	 * @param seed A byte array which is used as the seed of random generator.
	 */
	public void setSeed(byte[] seed);

	/**
	 * To set the seed of random generator to produce random numbers by using a long value.
	 *
	 * @param seed A long value which is used as the seed of random generator.
	 */
	public void setSeed(long seed);

	/**
	 * To generate random byte array
	 *
	 * @param nBytes The length of random bytes
	 * @return The generated as a byte array.
	 */
	public byte[] generateRandomBytes(int nBytes);

	/**
	 * To generate random number.
	 *
	 * @param outBuffer The buffer to be filled with random bytes
	 */
	public void generateRandomBytes(byte[] outBuffer);

	/**
	 * Return <code>SecureRandom</code> Object
	 * @return <code>SecureRandom</code> Object
	 */
	public Object getSecureRandom();

	/**
	 * Clear secret sensitive data
	 */
	public void clearSensitiveData();

	/**
	 * Seed the random generator automatically
	 */
	public void autoseed();
}
