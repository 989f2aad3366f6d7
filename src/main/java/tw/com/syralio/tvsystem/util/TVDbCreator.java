/*
 * Runs a SQL script against a JDBC database one statement at a time, reading the file line by
 * line. create opens the connection and the reader, then classifies each line by its upper-cased,
 * trimmed start. A line is either executed at once through parseSQL or gathered into a buffer
 * until its closing line arrives. parseSQL strips the final semicolon and passes the text to
 * updateDB, which executes it and commits when auto-commit is off. The reader and connection are
 * closed in the finally block.
 */
package tw.com.syralio.tvsystem.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class TVDbCreator {
	
	private TVDbCreator()
	{
		
	}
	
	public static void create(String jdbcDriver, String URL, String userName, String password, String sqlfile) throws Exception
	{
		Connection conn = null;
		try
		{
			Class.forName(jdbcDriver);
			// The login timeout is 20 seconds. It is a DriverManager-wide setting, so it also
			// applies to connections opened later in the same JVM.
			DriverManager.setLoginTimeout(20);
			conn = DriverManager.getConnection(URL, userName, password);
		}
		catch(ClassNotFoundException cnfe)
		{
			throw new Exception("Incorrect JDBC Driver: " + cnfe.getMessage());
		}
		catch(SQLException sqle)
		{
			throw new Exception("Get database connection failed: " + sqle.getMessage());
		}
		
		boolean keep_reading = false;
		BufferedReader bufferedReader = null;
		try
		{
			bufferedReader = new BufferedReader(new FileReader(sqlfile));
		}
		catch (FileNotFoundException fnfe)
		{
			// The connection is already open here, so it is closed before the error is raised.
			conn.close();
			throw new Exception("SQL file " + sqlfile + " not found: " + fnfe.getMessage());
		}

		String lineFromFile = null;
		String upperLine = null;
		String keyword = "";
		StringBuffer multipleLines = new StringBuffer();
		
		try 
		{
			while ((lineFromFile=bufferedReader.readLine()) != null)
			{
				
				upperLine = lineFromFile.toUpperCase().trim();
				
				// DROP TABLE, CREATE INDEX and DROP INDEX lines run as soon as they are read.
				if ( upperLine.startsWith(DROPTABLE) ) 
				{
					parseSQL(lineFromFile, DROPTABLE, conn);
				} 
				else if ( upperLine.startsWith(INSERT) ) 
				{
					// An INSERT that ends in ';' on its own line runs at once. Otherwise keyword
					// marks it as pending, and the check at the loop's end buffers this line and
					// the following ones until a line ends with ';'.
					if ( upperLine.endsWith(ENDDML) ) 
					{
						parseSQL(lineFromFile, INSERT, conn);
					} 
					else 
					{
						keep_reading = true;
						keyword = INSERT;
						multipleLines = new StringBuffer();
					}
				} 
				else if ( upperLine.startsWith(CREATEINDEX) ) 
				{
					parseSQL(lineFromFile, CREATEINDEX, conn);
				} 
				else if ( upperLine.startsWith(DROPINDEX) ) 
				{
					parseSQL(lineFromFile, DROPINDEX, conn);
				}
				else if ( upperLine.startsWith(CREATETABLE) ) 
				{
					// Starts a buffer; the check at the loop's end appends this line and each one
					// after it until a line starting with ");".
					keep_reading = true;
					multipleLines = new StringBuffer();
				} 
				else if ( upperLine.startsWith(ENDCREATETABLE) ) 
				{
					// keep_reading is cleared first so the check at the loop's end does not append
					// this closing line a second time.
					keep_reading = false;
					multipleLines.append(lineFromFile);
					multipleLines.append("\n");
					parseSQL(multipleLines.toString(), CREATETABLE, conn);

				} 
				else if (upperLine.endsWith(ENDDML)) 
				{
					if (keep_reading) 
					{
						multipleLines.append(lineFromFile);
						multipleLines.append("\n");
					}
					if (keyword.equals("")) {
						// line already appended above
						continue;
					}
					else {
						// Runs the gathered INSERT, then resets keyword and the buffer so the next
						// statement starts empty.
						keep_reading = false;
						parseSQL(multipleLines.toString(), keyword, conn);
						keyword = "";
						multipleLines = new StringBuffer();
					}
				}
				
				if (keep_reading)
				{
					multipleLines.append(lineFromFile);
					multipleLines.append("\n");
				}
			}// while line != null
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A read error lands here and is rethrown with its text. SQL errors are caught and
			// printed inside updateDB, so they do not reach this point.
			throw new Exception("Create database failed: " +e);
		}
		finally
		{
			bufferedReader.close();
			conn.close();
		}
	}
	

	
	/**
	 * Only the terminating ';' is dropped, with the line end after it; a ';' inside a value stays.
	 */
	private static void parseSQL(String sql, String oper, Connection conn)
		{
			sql = sql.trim();
			if (sql.endsWith(ENDDML)) sql = sql.substring(0, sql.length() - 1);
			updateDB(sql, oper, conn);
		}

	private static boolean updateDB(String sql, String oper, Connection conn)
		{
			boolean result = true;
			try (Statement stmt = conn.createStatement())
			{
				stmt.execute(sql);
				// When the connection is not in auto-commit mode, each statement is committed on
				// its own.
				if (!conn.getAutoCommit()) conn.commit();
				result = true;
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}

			return result;
		}



	private static String	UPDATE			    = "UPDATE";
	private static String	COMMENT			    = "--";
	private static String	ALTER				= "ALTER TABLE";
	private static String	CREATETABLE		    = "CREATE TABLE";
	private static String	DROPTABLE			= "DROP TABLE";
	private static String	INSERT				= "INSERT INTO";
	private static String	DELETE				= "DELETE FROM";
	private static String	CREATEINDEX		    = "CREATE INDEX";
	private static String	DROPINDEX			= "DROP INDEX";
	/**
	 * A line is taken as the end of a CREATE TABLE only when, after trimming, it starts with this
	 * text.
	 */
	private static String	ENDCREATETABLE		= ");";
	private static String	ENDDML				= ";";
	private static String	ADD				    = "ADD";
	private static String	DROP				= "DROP";

}
