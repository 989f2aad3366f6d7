/*
 * Hands out integer ids per object type by reserving blocks of ids from the ID_GENERATOR table and
 * issuing them from memory. initObjectId reads CURRENT_ID and VERSION for a type, advances
 * CURRENT_ID by CONN_POOL_ID_INCREMENTATION with an update that only matches the unchanged
 * VERSION, retries until one row changes, and records the old CURRENT_ID as the block start with a
 * count of zero. getObjectId returns start plus count and bumps the count, reserving a new block
 * once the count reaches the block size. The static methods, all synchronized on the class, work
 * on one instance that init creates, so init must run before any getter.
 */
package tw.com.syralio.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;
import tw.com.syralio.tvsystem.util.log.Logable;

/**
 * This class will generate next valid object id for each of the object
 * type defined in table ID_GENERATOR
 *
 *
 */
public class DBIdGenerator implements DBConstants
{

	
	
	private DBIdGenerator()
	{
	}
	
	/**
	 * This method must be called to initialize the id generator to the latest
	 * version. This is required every time SyraLio initialized
	 */
	public synchronized static void init() 
								throws NVException,SQLException
	{

		DefaultLogger.out.loglnWithTime("DB: Init SyraLio object IDs"
				, 1 );

		// A repeated call does nothing, so blocks already reserved are kept; the log line above is
		// written either way.
		if (init == true)
		{
			return;
		}
		
		dbIdGenerator = new DBIdGenerator();

		// Each call reserves a fresh block in the database for its type, so every full init
		// advances all fourteen counters even if earlier blocks were only partly used.
		dbIdGenerator.initObjectId(TV_USER);  // user
		dbIdGenerator.initObjectId(TV_TEMPLATE);  // template
		dbIdGenerator.initObjectId(TV_ROLE);  // role
		dbIdGenerator.initObjectId(TV_DOCUMENT);  // document
		dbIdGenerator.initObjectId(TV_CLIENT);  // client
		dbIdGenerator.initObjectId(TV_POLICY);  // policy
		dbIdGenerator.initObjectId(TV_SESSION);  // session
		dbIdGenerator.initObjectId(TV_EVENT_LOG);  // event log
		dbIdGenerator.initObjectId(TV_AUTHORIZATION_INFO); // authorization info
		dbIdGenerator.initObjectId(TV_NODE); // node
		dbIdGenerator.initObjectId(TV_POLICY_ELEMENT); // policy element
		dbIdGenerator.initObjectId(TV_FOLDER); // folder
		dbIdGenerator.initObjectId(TV_EVENT_ADDENDUM); // event add
		dbIdGenerator.initObjectId(TV_CONNECTION_RECORD); // connection record

		
		// Set only after every type has been reserved; if one throws, the flag stays false and the
		// next call starts over with a new instance.
		init = true;
	
	}
	
	public synchronized static void destroy()
	{
		DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.destroy", Logable.LOG_LEVEL_DEBUG );
	    if ( !init ) return;
		// Ids left in the current blocks are not returned to the table; a later init starts from
		// fresh blocks.
		dbIdGenerator = null;
		init = false;
	}

	public synchronized static void forceReInit()
                throws NVException,SQLException
	{
		DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.forceReInit", Logable.LOG_LEVEL_DEBUG );
		if( !init ) 
		{
		    // Both branches end in init; destroy clears the flag so init does not return early.
		    init();
		}
		else
		{
		    destroy();
		    init();
		}
		return;
	}
	
	/**
	 * This method can be called to get the next id for specified object type
	 *
	 * @param objectType int
	 * @return int
	 * @exception NVException 
	 * @exception SQLException
	 */
	public synchronized static int getId(int objectType)
	throws NVException,SQLException
	{
		
		// Types outside the init list are reserved lazily on their first request.
		return dbIdGenerator.getObjectId(objectType);

	}
	
	public synchronized static int getUserId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_USER);
	}
	
	public synchronized static int getGroupId()
		throws NVException,SQLException
	{
		// Group ids come from the TV_NODE sequence shared with getNodeId.
		return dbIdGenerator.getNodeId();
	}
	
	public synchronized static int getTemplateId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_TEMPLATE);
	}
	
	public synchronized static int getRoleId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_ROLE);
	}
	
	public synchronized static int getDocumentId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_DOCUMENT);
	}
	
	public synchronized static int getClientId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_CLIENT);
	}
	
	public synchronized static int getPolicyId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_POLICY);
	}
	
	public synchronized static int getSessionId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_SESSION);
	}
	
	public synchronized static int getNodeId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_NODE);
	}
	
	public synchronized static int getAuthorizationInfoId()
	    throws NVException,SQLException
	{
	    return dbIdGenerator.getObjectId(TV_AUTHORIZATION_INFO);
	}
	
	public synchronized static int getPolicyElementId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_POLICY_ELEMENT);
	}
	
	public synchronized static int getFolderId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_FOLDER);
	}
	
	public synchronized static int getEventLogID()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_EVENT_LOG);
	}
	
	public synchronized static int getEventAddID()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_EVENT_ADDENDUM);
	}
	
	public synchronized static int getConnectionRecordId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(TV_CONNECTION_RECORD);
	}
	/**
	 * This method retrieve next available id from DB, assigned it to next
	 * caller.
	 *
	 * @param objectType int
	 * @return int
	 * @exception NVException
	 * @exception SQLException
	 */
	private synchronized int getObjectId(int objectType)
				throws NVException,SQLException
	{
		DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId." +
								"object: " + objectType, Logable.LOG_LEVEL_DEBUG );

		int id, objectCount;
		Integer objCountInteger, idInteger;
		if ( idTable == null )
		{
			DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId." +
									"missingIdTable", Logable.LOG_LEVEL_DEBUG );
			forceReInit();
		}

		if ( countTable == null )
		{
			DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId." +
									"missingCountTable", Logable.LOG_LEVEL_DEBUG );
			forceReInit();
		}
		
		objCountInteger = (Integer)countTable.get(new Integer(objectType));
		idInteger = (Integer)idTable.get(new Integer(objectType));
		// A type absent from countTable was not reserved at init and is reserved now; a type with
		// no row in ID_GENERATOR makes initObjectId throw NVException 801100.
		if (objCountInteger == null)
		{
			DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId." +
									"missingObjectCount", Logable.LOG_LEVEL_DEBUG );
			initObjectId(objectType);
			objCountInteger = (Integer)countTable.get(new Integer(objectType));
			idInteger = (Integer)idTable.get(new Integer(objectType));
		}
		if (idInteger == null)
		{
			DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId." +
									"missingCurrentId", Logable.LOG_LEVEL_DEBUG );
			initObjectId(objectType);
			objCountInteger = (Integer)countTable.get(new Integer(objectType));
			idInteger = (Integer)idTable.get(new Integer(objectType));
		}
		
		objectCount = objCountInteger.intValue();
		
		// Block used up: reserve the next one and restart the count. With a block size of 20, a
		// count of 20 triggers a new reservation and the next id is the new block start.
		if (objectCount >= CONN_POOL_ID_INCREMENTATION)
		{
			
			initObjectId(objectType);
			idInteger = (Integer)idTable.get(new Integer(objectType));
			objectCount = 0;
			
		}

		// Example: block start 500 and count 3 give id 503 and the count becomes 4; with a block
		// size of 20 the last id of that block is 519.
		id = idInteger.intValue() + objectCount;

		countTable.put(new Integer(objectType), new Integer(objectCount+1));
		
		DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId."
				 + "return: " + id, Logable.LOG_LEVEL_DEBUG );

		return id;
	}

	/**
	 * This method will get the current id from DB,increase the value,
	 * update table and init internal variables
	 *
	 * @param objectType int
	 * @exception NVException
	 * @exception SQLException
	 */
	private synchronized void initObjectId(int objectType)
				throws NVException,SQLException
	{

		DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.initObjectId.object: " +
								objectType, Logable.LOG_LEVEL_DEBUG );

		
		String updateCmd;
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{

			/*
			 * Initialize the id for the specified object
			 */
			String select, from, where, update, set;
			int oldCurrentId, oldVersion, newCurrentId,newVersion, rowCount;
			// Each pass rereads the row on a new pooled connection, so another process that
			// reserved in between only costs one more pass.
			do
			{

				select = "CURRENT_ID, VERSION";
				
				from = "ID_GENERATOR";
				
				where = ID_GENERATOR_OBJECT_TYPE + " = " + objectType;
				
				select = SQLGenerator.select(select,from,where);


				conn = DBConnLocator.getConnection();

				stmt = conn.createStatement();
				
				rs = stmt.executeQuery(select);

				oldCurrentId = TV_NULL;
				oldVersion = TV_NULL;
				
				// A missing row is fatal; the NVException is not caught below and leaves through
				// finally.
				if (rs.next())
				{
					oldCurrentId = rs.getInt(1);
					oldVersion = rs.getInt(2);
				}
				else
				{
					throw new NVException("801100",
										"Object type " + objectType
										+ " not found in DB");
				}
				
				// Closed before the update so the same connection can run the second statement.
				stmt.close();
				rs.close();
				newVersion = oldVersion + 1;
				// Example: CURRENT_ID 500, VERSION 7 and a block size of 20 give an update to 520
				// and 8, matched only while VERSION is still 7.
				newCurrentId = oldCurrentId + CONN_POOL_ID_INCREMENTATION;
				
				update = "ID_GENERATOR";
				
				set = ID_GENERATOR_CURRENT_ID + " = " + newCurrentId +
							"," + ID_GENERATOR_VERSION + " = " + newVersion;
				
				where = ID_GENERATOR_VERSION + " = " + oldVersion +
						" AND " + ID_GENERATOR_OBJECT_TYPE + " = " + objectType;
				
				updateCmd = SQLGenerator.update(update,set,where);
				
				stmt = conn.createStatement();
				// Zero rows means another writer changed VERSION since the read.
				rowCount = stmt.executeUpdate(updateCmd);
				
				// the version changed meanwhile: release this connection before retrying
				if (rowCount <= 0)
				{
					stmt.close();
					stmt = null;
					conn.close();
					conn = null;
				}
				
			}while(rowCount <= 0);

			// The block issued here runs from the old CURRENT_ID up to but excluding the new value
			// written above.
			idTable.put(new Integer(objectType), new Integer(oldCurrentId));

			countTable.put(new Integer(objectType), new Integer(0));

		}
		catch (SQLException e)
		{
			DefaultLogger.out.logException( e );
			// Only SQL failures are wrapped, as code 801101; the close calls in finally can still
			// throw SQLException themselves.
			throw new NVException("801101","SQL Exception: "+e.getMessage());
		}
		finally
		{
			
			if (stmt != null)
			{
				stmt.close();
			}

			if (rs != null)
			{
				rs.close();
			}

			if (conn != null)
			{
				// On success this returns the connection used by the final pass to the pool.
				conn.close();
			}
			
		}

	}
	
	/**
	 * Created by init and cleared by destroy; the static getters use it without a check.
	 */
	private static DBIdGenerator dbIdGenerator;
	
	/**
	 * Guards init against running twice; destroy resets it.
	 */
	private static boolean init = false;
	

	
	/**
	 * key is object ID, value is the current id for the object type
	 */
	private Hashtable idTable = new Hashtable();
	
	/**
	 * key is object Id, value is the current ID increament count for the
	 * object
	 */
	private Hashtable countTable = new Hashtable();
	

}
