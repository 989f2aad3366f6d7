package tw.com.syralio.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;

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

		// A repeated init does nothing. Use forceReInit to reserve fresh blocks.
		if (init == true)
		{
			return;
		}
		
		dbIdGenerator = new DBIdGenerator();

		// Every type needs a row in ID_GENERATOR, or 801100 is thrown and init stays false. Each
		// call reserves a new block, so ids left unused in an earlier block are never handed out.
		dbIdGenerator.initObjectId(1);  // user
		dbIdGenerator.initObjectId(3);  // template
		dbIdGenerator.initObjectId(4);  // role
		dbIdGenerator.initObjectId(5);  // document
		dbIdGenerator.initObjectId(6);  // client
		dbIdGenerator.initObjectId(7);  // policy
		dbIdGenerator.initObjectId(8);  // session
		dbIdGenerator.initObjectId(9);  // event log
		dbIdGenerator.initObjectId(12); // authorization info
		dbIdGenerator.initObjectId(11); // node
		dbIdGenerator.initObjectId(14); // policy element
		dbIdGenerator.initObjectId(15); // folder
		dbIdGenerator.initObjectId(16); // event add
		dbIdGenerator.initObjectId(17); // connection record

		
		// Set only after all types succeeded, so a failure lets the next init start over.
		init = true;
	
	}
	
	public synchronized static void destroy()
	{
		DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.destroy", 4 );
	    if ( !init ) return;
		dbIdGenerator = null;
		init = false;
	}

	public synchronized static void forceReInit()
                throws NVException,SQLException
	{
		DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.forceReInit", 4 );
		if( !init ) 
		{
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
		
		// init must have run first, because before it dbIdGenerator is null.
		return dbIdGenerator.getObjectId(objectType);

	}
	
	public synchronized static int getUserId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(1);
	}
	
	public synchronized static int getGroupId()
		throws NVException,SQLException
	{
		// Group ids come from the node type (11), so groups and nodes share one id range.
		return dbIdGenerator.getNodeId();
	}
	
	public synchronized static int getTemplateId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(3);
	}
	
	public synchronized static int getRoleId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(4);
	}
	
	public synchronized static int getDocumentId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(5);
	}
	
	public synchronized static int getClientId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(6);
	}
	
	public synchronized static int getPolicyId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(7);
	}
	
	public synchronized static int getSessionId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(8);
	}
	
	public synchronized static int getNodeId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(11);
	}
	
	public synchronized static int getAuthorizationInfoId()
	    throws NVException,SQLException
	{
	    return dbIdGenerator.getObjectId(12);
	}
	
	public synchronized static int getPolicyElementId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(14);
	}
	
	public synchronized static int getFolderId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(15);
	}
	
	public synchronized static int getEventLogID()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(9);
	}
	
	public synchronized static int getEventAddID()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(16);
	}
	
	public synchronized static int getConnectionRecordId()
		throws NVException,SQLException
	{
		return dbIdGenerator.getObjectId(17);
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
								"object: " + objectType, 4 );

		int id, objectCount;
		Integer objCountInteger, idInteger;
		if ( idTable == null )
		{
			DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId." +
									"missingIdTable", 4 );
			forceReInit();
		}

		if ( countTable == null )
		{
			DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId." +
									"missingCountTable", 4 );
			forceReInit();
		}
		
		objCountInteger = (Integer)countTable.get(new Integer(objectType));
		idInteger = (Integer)idTable.get(new Integer(objectType));
		// A type not reserved by init gets its block lazily on first use.
		if (objCountInteger == null)
		{
			DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId." +
									"missingObjectCount", 4 );
			initObjectId(objectType);
			objCountInteger = (Integer)countTable.get(new Integer(objectType));
			idInteger = (Integer)idTable.get(new Integer(objectType));
		}
		if (idInteger == null)
		{
			DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId." +
									"missingCurrentId", 4 );
			initObjectId(objectType);
			objCountInteger = (Integer)countTable.get(new Integer(objectType));
			idInteger = (Integer)idTable.get(new Integer(objectType));
		}
		
		objectCount = objCountInteger.intValue();
		
		// This limit must equal the block size added at the update below. A smaller limit wastes
		// ids, and a larger one overlaps the next block.
		if (objectCount >= 10000)
		{
			
			initObjectId(objectType);
			idInteger = (Integer)idTable.get(new Integer(objectType));
			objectCount = 0;
			
		}

		// Example: a block read at CURRENT_ID 50000 yields 50000 through 59999, and the 10001st
		// call reserves the next block starting at 60000.
		id = idInteger.intValue() + objectCount;

		countTable.put(new Integer(objectType), new Integer(objectCount+1));
		
		DefaultLogger.out.loglnWithTime( "DB: DBIdGenerator.getObjectId."
				 + "return: " + id, 4 );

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
								objectType, 4 );

		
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
			do
			{

				select = "CURRENT_ID, VERSION";
				
				from = "ID_GENERATOR";
				
				where = "OBJECT_TYPE" + " = " + objectType;
				
				select = SQLGenerator.select(select,from,where);


				conn = DBConnLocator.getConnection();

				stmt = conn.createStatement();
				
				rs = stmt.executeQuery(select);

				// These placeholders are never returned, because a missing row throws.
				oldCurrentId = -9999;
				oldVersion = -9999;
				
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
				
				// The read statement is closed here, and a new one is created for the update.
				stmt.close();
				rs.close();
				newVersion = oldVersion + 1;
				newCurrentId = oldCurrentId + 10000;
				
				update = "ID_GENERATOR";
				
				set = "CURRENT_ID" + " = " + newCurrentId +
							"," + "VERSION" + " = " + newVersion;
				
				where = "VERSION" + " = " + oldVersion +
						" AND " + "OBJECT_TYPE" + " = " + objectType;
				
				// The update matches only while VERSION still equals the value read. If another
				// process reserved a block in between, no row matches and the loop reads again on
				// a fresh connection.
				updateCmd = SQLGenerator.update(update,set,where);
				
				stmt = conn.createStatement();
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

			// The block starts at the value read, not at the new CURRENT_ID. The database now
			// holds the start of the next block.
			idTable.put(new Integer(objectType), new Integer(oldCurrentId));

			countTable.put(new Integer(objectType), new Integer(0));

		}
		catch (SQLException e)
		{
			DefaultLogger.out.logException( e );
			// Only SQL errors are wrapped here. An NVException for a missing row passes through
			// unchanged.
			throw new NVException("801101","SQL Exception: "+e.getMessage());
		}
		finally
		{
			
			// After a successful update, the statement and connection are still open and are
			// released here.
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
				conn.close();
			}
			
		}

	}
	
	private static DBIdGenerator dbIdGenerator;
	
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
