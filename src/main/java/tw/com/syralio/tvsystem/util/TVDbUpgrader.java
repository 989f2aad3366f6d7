/*
 * Applies an SQL upgrade script to a database over JDBC and writes a log to log/DbUpgrade.log
 * under the install directory. upgrade opens the connection, renames any earlier log to a numbered
 * name, and opens the shared static writer fout before processing begins. The script is read line
 * by line, and lines are gathered into statements that end with ';'. Each statement goes to
 * parseSQL, which runs ALTER TABLE, DROP TABLE and CREATE TABLE only when the table or column
 * exists or is missing as the change requires. A failed statement is logged and the script
 * continues.
 */
package tw.com.syralio.tvsystem.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

public class TVDbUpgrader {
	/**
	 * All members are static, so no instance is ever made.
	 */
	private TVDbUpgrader() {
	}

	public static void upgrade(String jdbcDriver, String URL, String sqlFile, String installDir)
		throws Exception
	{
		Connection conn = null;
		try {
			Class.forName(jdbcDriver);
			// The timeout is global to DriverManager and applies to every later connection in the
			// JVM; the URL must carry any credentials.
			DriverManager.setLoginTimeout(60);
			conn = DriverManager.getConnection(URL);
		} catch (ClassNotFoundException cnfe) {
			throw new Exception("Incorrect JDBC Driver: " + cnfe.getMessage());
		} catch (SQLException sqle) {
			throw new Exception("Get database connection failed: " + sqle.getMessage());
		}

		// This must run before the FileWriter below, which truncates an existing log; if
		// DbUpgrade.log and DbUpgrade.log.1 exist, the old log becomes DbUpgrade.log.2.
		prepareLogFile(installDir);

		// The log directory must already exist, or FileWriter throws.
		fout = new BufferedWriter(new FileWriter(installDir + "/log/DbUpgrade.log"));
		try {
			processUpgradeFile(sqlFile, conn);
		} finally {
			// Statements that already ran stay committed even when processing throws.
			conn.close();
			fout.close();
		}
	}

	private static void prepareLogFile(String installDir) {
		File log = new File(installDir + "/log/DbUpgrade.log");
		if (log.isFile()) {
			// Takes the lowest free suffix, starting at 1.
			for (int i = 1; ; i++) {
				File newlog = new File(installDir + "/log/DbUpgrade.log." + i);
				if (!newlog.isFile()) {
					log.renameTo(newlog);
					break;
				}
			}
		}
	}

	private static void processUpgradeFile(String sqlFile, Connection conn) throws Exception {
		boolean keepReading = false;
		boolean skipBlock = false;
		boolean incideProc = false;
		String sqlBlock = "";

		BufferedReader bufferedReader = null;
		String multiSql = "";

		bufferedReader = new BufferedReader(new FileReader(sqlFile));

		print("INFO: Start upgrading SyraLio Server database");
		print("INFO: Processing file " + sqlFile);

		String originalStr = null;
		String upperStr = null;
		String keyword = "";

		// Keywords are matched on the trimmed, uppercased line, but the original text is what gets
		// run.
		while ((originalStr = bufferedReader.readLine()) != null) {
			
			upperStr = originalStr.toUpperCase().trim();

			if(skipBlock) {
				sqlBlock += originalStr + "\n";
				continue;
			}
		
			
			// UPDATE must stand as a whole word, so a column such as UPDATED_AT in a gathered
			// statement is not taken for one.
			if(upperStr.matches(UPDATE + "\\b.*")) {
				if(upperStr.endsWith(ENDDML)) {
					parseSQL(originalStr, UPDATE, conn);
				}
				else {
					keepReading = true;
					keyword = UPDATE; multiSql = "";
				}
			}
			else if(upperStr.startsWith(ALTER)) {
				if(upperStr.endsWith(ENDDML)) {
					parseSQL(originalStr, ALTER, conn);
				}
				else {
					keepReading = true;
					keyword = ALTER; multiSql = "";
				}
			}
			else if(upperStr.startsWith(DROPTABLE)) {
					parseSQL(originalStr, DROPTABLE, conn);
			}
			else if(upperStr.startsWith(INSERT)) {
				if(upperStr.endsWith(ENDDML)) {
					parseSQL(originalStr, INSERT, conn);
				}
				else {
					keepReading = true;
					keyword = INSERT; multiSql = "";
				}
			}
			else if(upperStr.startsWith(DELETE)) {
				if(upperStr.endsWith(ENDDML)) {
					parseSQL(originalStr, DELETE, conn);
				}
				else {
					keepReading = true;
					keyword = DELETE; multiSql = "";
				}
			}
			else if(upperStr.startsWith(CREATEINDEX)) {
				parseSQL(originalStr, CREATEINDEX, conn);
			}
			else if(upperStr.startsWith(DROPINDEX)) {
				parseSQL(originalStr, DROPINDEX, conn);
			}
			else if(upperStr.startsWith(CREATETABLE)) {
				if(upperStr.endsWith(ENDDML)) {
					parseSQL(originalStr,CREATETABLE, conn);
				}
				else {
					keepReading = true;
					keyword = CREATETABLE; multiSql = "";
				}
			}
			else if(upperStr.endsWith(ENDDML)) {
				if(keepReading) {
					multiSql += originalStr + "\n";
				}

				// A ';' line with no pending keyword is ignored.
				if (keyword.equals(""))
					continue;

				// Clearing keepReading here keeps the closing line from being appended a second
				// time below.
				keepReading = false;
				parseSQL(multiSql, keyword, conn);
				keyword = "";
				multiSql = "";
			}

			//if this line does not start with sql then just append it
			if(keepReading) {
				multiSql += originalStr + "\n";
			}

		}
		bufferedReader.close();
	}

	private static void parseSQL(String sql, String oper, Connection conn)
		throws SQLException
	{
		print("--");
		print("DEBUG: SQL COMMAND:");
		print("DEBUG: " + sql);

		// Only the terminating ';' is dropped, with the line end after it; a ';' inside a value stays.
		sql = sql.trim();
		// Only one trailing ';' is removed, after the line ends are trimmed.
		if (sql.endsWith(ENDDML)) sql = sql.substring(0, sql.length()-1);

		if (oper.equals(UPDATE) || oper.equals(DELETE)) {
			updateDB(sql, conn);
		}
		else if(oper.equals(ALTER)) {
			// Tokens are split on whitespace: in "ALTER TABLE users ADD COLUMN age INT", token 3
			// gives users, token 4 gives ADD and token 5 is COLUMN, so the next token, age, is
			// taken as the column.
			StringTokenizer st = new StringTokenizer(sql);
        	String token = null;
        	int stcount = 0;
        	String table = null, columnName = null, alterOperation = null;
        	while(st.hasMoreTokens()) {
            	token = (String)st.nextElement();
            	stcount++;
            	if(stcount == 3) {
                	table = token;
            	}
            	if(stcount == 4) {
                	alterOperation = token;
            	}
            	if(stcount == 5) {
                	if(token.equalsIgnoreCase("COLUMN")) {
                    	token = (String)st.nextElement();
                	}
                	columnName = token;
            	}
        	}

        	boolean tableExists = hasTable(table, conn);

        	// If the column is missing, only ADD runs. If it exists, DROP, MODIFY and RENAME run
        	// and ADD only logs a warning.
        	if(tableExists) {
            	boolean columnExists = hasColumn(table, columnName, conn);
            	if(!columnExists) {
                	if(alterOperation.equalsIgnoreCase(ADD)) {
                    	updateDB(sql, conn);
                	}
                	if(alterOperation.equalsIgnoreCase(MODIFY)) {
                    	print("WARNING: " + columnName + " does not exist in table " + table + " Cannot modify it.");
                	}
                	if(alterOperation.equalsIgnoreCase(RENAME)) {
                    	print("WARNING: " + columnName + " does not exist in table " + table + " Cannot rename it.");
                	}
                	if(alterOperation.equalsIgnoreCase(DROP)) {
                    print("WARNING: " + columnName + " does not exist in table " + table + " Cannot drop it.");
                	}
            	}
            	else {
                	if(alterOperation.equalsIgnoreCase(DROP) ||
                    	alterOperation.equalsIgnoreCase(MODIFY) ||
                    	alterOperation.equalsIgnoreCase(RENAME)) {
                        updateDB(sql, conn);
                	}
                	if(alterOperation.equalsIgnoreCase(ADD)) {
                    	print("WARNING: " + columnName + " already exists in table " + table);
                	}
            	}
        	}
        	else {
            	print("WARNING: Table " + table + " does not exist in the database");
        	}
		}
		else if (oper.equals(DROPTABLE)) {
			StringTokenizer st = new StringTokenizer(sql);
        	String token = null;
        	int stcount = 0;
        	String table = null;
        	while(st.hasMoreTokens()) {
            	token = (String)st.nextElement();
            	stcount++;
            	// In "DROP TABLE logs" the table is logs, and the drop runs only if that table
            	// answers a probe query.
            	if(stcount == 3) {
                	table = token;
					break;
            	}
        	}

        	boolean tableExists = hasTable(table, conn);
        	
        	if(tableExists) {
            	updateDB(sql, conn);
        	}
        	else {
            	print("WARNING: Table: "+table+" does not exist in the database");
        	}
		}
		else if (oper.equals(INSERT)) {
			updateDB(sql, conn);
		}
    	else if(oper.equals(CREATEINDEX)) {
        	updateDB(sql, conn);
    	}
    	else if(oper.equals(DROPINDEX)) {
        	updateDB(sql, conn);
    	}
		else if (oper.equals(CREATETABLE)) {
			StringTokenizer st = new StringTokenizer(sql);
    		String token = null;
    		int stcount = 0, index = 0;
    		String table = null, qry = "";
    		while(st.hasMoreTokens()) {
        		token = (String)st.nextElement();
        		if(++stcount == 3) {
            		// The name is cut at '(', so "CREATE TABLE t(id INT" gives t. A token that
            		// begins with '(' is kept whole.
            		index = token.indexOf('(');
            		if(index > 0)
                		table = token.substring(0,index);
            		else
                		table = token;

					break;
        		}
    		}

			boolean tableExists = hasTable(table, conn);
    		if(!tableExists)  {
        		updateDB(sql, conn);
    		}
    		else {
        		print("WARNING: Table: "+table+" already exists in the database");
			}
		}

		print("--");
	}

	/**
	 * Failures are logged as ERROR and swallowed, so the script goes on with the next statement.
	 */
	private static boolean updateDB(String sql, Connection conn) {
		boolean result = true;
		try (Statement stmt = conn.createStatement()) {
			stmt.execute(sql);
			// Under auto-commit the statement is already committed, and a driver may refuse commit.
			if (!conn.getAutoCommit()) conn.commit();
			result = true;
		} catch(SQLException e) {
			result = false;
			print("ERROR: " + e.toString());
		}

		return result;
	}

	/**
	 * Each message is flushed so the log is complete up to any failure. Write errors are ignored
	 * so that logging never stops the upgrade.
	 */
	private static void print(String msg) {
		try {
			fout.write(msg + "\n");
			fout.flush();
		} catch (IOException ioe) {
		}
	}

	private static boolean hasColumn(String table, String column, Connection conn)
		throws SQLException
	{
		// WHERE 1 = 2 returns no rows but still fails when the column or table is unknown. Any
		// SQLException counts as missing, and the names go into the SQL text exactly as given.
		String qry = "SELECT " + column + " FROM " + table + " WHERE 1 = 2";
		Statement stmt = conn.createStatement();
		try {
			stmt.executeQuery(qry);
			return true;
		} catch (SQLException e) {
			return false;
		} finally {
			stmt.close();
		}
	}

	private static boolean hasTable(String table, Connection conn)
		throws SQLException
	{
		// Uses the same probe as hasColumn, with no column named.
		String qry = "SELECT COUNT(*) FROM " + table + " WHERE 1 = 2";
		Statement stmt = conn.createStatement();
		try {
			stmt.executeQuery(qry);
			return true;
		} catch (SQLException e) {
			return false;
		} finally {
			stmt.close();
		}
	}

	/**
	 * Set by upgrade and used by print, so print needs upgrade to have opened it first.
	 */
	private static BufferedWriter fout;

	/**
	 * Lines are matched against these with startsWith on uppercased text, so they must stay
	 * uppercase. ENDDML is the statement terminator.
	 */
	private static String UPDATE = "UPDATE";
	private static String COMMENT = "--";
	private static String ALTER = "ALTER TABLE";
	private static String CREATETABLE = "CREATE TABLE";
	private static String DROPTABLE = "DROP TABLE";
	private static String INSERT = "INSERT INTO";
	private static String DELETE = "DELETE FROM";
	private static String CREATEINDEX = "CREATE INDEX";
	private static String DROPINDEX = "DROP INDEX";
	private static String ENDDML = ";";

	/**
	 * These are compared, ignoring case, with the fourth token of an ALTER TABLE statement.
	 */
	private static String ADD = "ADD";
	private static String MODIFY = "MODIFY";
	private static String RENAME = "RENAME";
	private static String DROP = "DROP";
}
