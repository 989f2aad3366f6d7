package tw.com.syralio.pki.crypto;

/**
 * The factory to create a Cryoto object.
 */
public class CryptoFactory {
	private static  CryptoFactory _factory = null;

	private CryptoFactory()
	{
	}

	/**
	 * get the instance of the <code>CryoptoFactory</code>
	 * @return the <code>CryoptoFactory</code> object
	 */
	public static synchronized CryptoFactory getInstance()
	{
		if( _factory == null )
			_factory = new CryptoFactory();
		return _factory;
	}

	/**
	 * to create a Cryoto object by its fully qualified class name.
	 *
	 * @param cryptoClassName The class name of a Cryto object.
	 * @return An Object of a Cryto API.
	 * @throws CryptoException
	 */
	public Object createCrypto(String cryptoClassName) throws CryptoException
	{
		Class c;
		Object oResult = null;
		try
		{
			// The class must be loadable and have an accessible no-argument constructor. Any
			// failure becomes a CryptoException naming the class.
			c = Class.forName(cryptoClassName);
			oResult = c.newInstance();
		}
		catch( Exception e )
		{
			throw new CryptoException( "Failed to create Crypto !! cryptoClassName=" + cryptoClassName + ";" + e.toString());
		}
		return oResult;
	}
}
