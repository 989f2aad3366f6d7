/*
 * Builds a connection pool over a JDBC driver and URL and hands out connections from it through
 * static methods that act on one eagerly created instance. initDbConnection checks the driver and
 * URL, stores them with the pool limits, loads the driver, creates a GenericObjectPool bounded by
 * maxActiveConns and maxWait, attaches a poolable factory and registers the pool with the DBCP
 * PoolingDriver under a fixed name. getConnection then asks DriverManager for that pool's URL, so
 * initDbConnection must run first.
 */
package tw.com.syralio.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDriver;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;

/**
 * Get DB connection
 *
 *
 */

public final class DBConnLocator
{
	private String URL;
	private String jdbcDriver;
	private static final String DBCP_POOLING_DRIVER = 
								"org.apache.commons.dbcp.PoolingDriver";
	/**
	 * URL prefix that DriverManager routes to PoolingDriver; joined with CONNECTION_POOL_NAME it
	 * reaches the registered pool.
	 */
	private static final String COMMONS_DBCP_DRIVER = 
								"jdbc:apache:commons:dbcp:";
	private static final String CONNECTION_POOL_NAME = "TSConnPool";
	
	private DBConnLocator()
	{
		
	}

	
	/**
	 *
	 * @return Connection
	 * @exception NVException
	 */
	public static Connection getConnection() throws NVException
	{
		// Before initDbConnection has run, connectionPool is null and this fails with a
		// NullPointerException rather than an NVException.
		return dbConnLocator.getConnection(true);

	}
	
	/**
	 *
	 * @return Connection
	 * @exception Exception
	 */
	public static Connection getOldConnection() throws Exception
	{
		// Opens a new physical connection straight from DriverManager with the stored URL, outside
		// the pool and its limits.
		return java.sql.DriverManager.getConnection( dbConnLocator.URL );

	}
	
	/**
	 *
	 * @param jdbcDriver String
	 * @param URL String
	 * @exception NVException
	 */
	public static void initDbConnection(String jdbcDriver,String URL) 
																throws NVException
	{

		// Uses the pool limits from DBConstants.
		initDbConnection(jdbcDriver, URL, DBConstants.CONN_POOL_MAX_ACTIVE_CONN, DBConstants.CONN_POOL_MAX_WAIT);

	}
	

    /**
	 *
	 * @param jdbcDriver String
	 * @param URL String
	 * @param maxActiveConns int
	 * @param maxWait long
	 * @exception NVException
	 */
	public static void initDbConnection(String jdbcDriver, String URL,
										int maxActiveConns, long maxWait)
							throws NVException
	{
		DefaultLogger.out.loglnWithTime("DB: Init database connection"
				, 1 );

		if (jdbcDriver == null)
		{
			throw new NVException("801010","JDBC driver not defined");
		}

		if (URL == null)
		{
			throw new NVException("801011","URL not defined");
		}
		// Stored on the instance first because the instance initDbConnection reads them from its
		// own fields.
		dbConnLocator.maxActiveConns = maxActiveConns;
		dbConnLocator.maxWait = maxWait;
		dbConnLocator.jdbcDriver = jdbcDriver;
		dbConnLocator.URL = URL;
		
		dbConnLocator.initDbConnection();
	}
	
	/**
	 * 
	 * @param pooled
	 * @return the connection
	 * @throws NVException
	 */
	private Connection getConnection(boolean pooled) throws NVException
	{
		Connection conn = null;

		try
		{

			int active = connectionPool.getNumActive();
			int idle = connectionPool.getNumIdle();
			DefaultLogger.out.loglnWithTime("DB: DBConnLocator.getConnection."
					+ "Active: " + active + " Idle: " + idle, 4 );

			// DriverManager routes this URL to PoolingDriver, which borrows from the registered
			// pool; if every connection is in use the pool waits up to maxWait, and a failure
			// arrives as SQLException, rethrown as code 801000.
			conn = DriverManager
					.getConnection(COMMONS_DBCP_DRIVER 
								   + CONNECTION_POOL_NAME);
		}
		catch (SQLException e)
		{
			DefaultLogger.out.logException( e );
			throw new NVException("801000",e.getMessage());
		}

		return conn;
	}
	
	/**
	 * 
	 * @throws NVException
	 */	
	private void initDbConnection() throws NVException
	{

		
		try
		{
			
			/*
			 * load the underlying JBDC driver
			 */
			Class.forName (this.jdbcDriver);

			connectionPool = new GenericObjectPool(null);
			
			((GenericObjectPool)connectionPool).setMaxActive(maxActiveConns);
			((GenericObjectPool)connectionPool).setMaxWait(maxWait);

			
			// With null properties, physical connections are opened with the URL alone; the
			// poolable factory below makes them read-write with auto-commit on, with no validation
			// query and no statement pool.
			ConnectionFactory connectionFactory = 
				new DriverManagerConnectionFactory(URL,null);
			// the factory attaches itself to the pool on construction
			new PoolableConnectionFactory(
						connectionFactory, connectionPool, null, 
						null, false, true);
			

			// Loading this class registers PoolingDriver with DriverManager, which getDriver needs
			// in order to find it by prefix.
			Class.forName(DBCP_POOLING_DRIVER);	
			PoolingDriver driver = (PoolingDriver) DriverManager.getDriver(
										COMMONS_DBCP_DRIVER);
			// This name must match the one getConnection appends to the prefix.
			driver.registerPool(CONNECTION_POOL_NAME, connectionPool);

		}

		catch (Exception e)
		{
			// Any failure, including a missing driver class, becomes code 801020.
			throw new NVException("801020",e.toString());
		}

	}

	/**
	 * Created at class load, so the static methods never see it null.
	 */
	private static DBConnLocator dbConnLocator = new DBConnLocator();
	
	private int maxActiveConns;
	private long maxWait;
	private ObjectPool connectionPool;
}
