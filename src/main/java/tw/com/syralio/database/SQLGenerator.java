/*
 * Builds SELECT, INSERT, UPDATE and DELETE statements as strings by joining caller-supplied
 * fragments around fixed keywords. Fragments are appended exactly as given, so callers supply
 * finished SQL text, including any quoting of literal values. Most builders reject missing or
 * too-short required parts with an NVException whose code identifies the builder and the part, and
 * all of them log the result at debug level before returning it. The two prepared-statement
 * builders emit one ? placeholder per column for later binding.
 */
package tw.com.syralio.database;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;
import tw.com.syralio.tvsystem.util.log.Logable;

/**
 * This class is responsible for generating SQL command string
 *
 *
 */

public class SQLGenerator
{
	private SQLGenerator()
	{
	}

	/**
	 * This method will generate a SELECT SQL command
	 * @param columnNames String
	 * @param tableName String
	 * @param conditions String
	 * @return String
	 * @exception NVException
	 */
	public static String select(String columnNames, String tableName,
								String conditions)
						throws NVException
	{
		// A null or empty column list is rejected with code 801200.
		if ((columnNames == null) || (columnNames.length() < 1))
		{
				throw new NVException("801200","Invalid column names specified "
									+ "for select");
		}
		
		if ((tableName == null) || (tableName.length() < 1))
		{
			throw new NVException("801201","Invalid table name specified for"
				+ " select");
		}
		
		// A null condition means no WHERE clause; a non-null one shorter than three characters, an
		// empty string included, is rejected with 801202.
		if ((conditions != null) && (conditions.length() < 3))
		{
			throw new NVException("801202","Invalid where clause conditions "
				+ "specified for select");
		}
		
		StringBuffer cmd = new StringBuffer("SELECT ");
		
		cmd.append(columnNames);
		
		cmd.append(" FROM " + tableName);
		
		// Example: select("A, B", "T", "A = 1") yields SELECT A, B FROM T WHERE A = 1.
		if (conditions != null)
		{
			cmd.append(" WHERE ");
			cmd.append(conditions);
		}
		
		String result = cmd.toString();
		
		DefaultLogger.out.loglnWithTime("SQL: " + result, Logable.LOG_LEVEL_DEBUG );
		
		return result;
		
	}
	
	/**
	 * This method will generate a INSERT SQL command
	 * @param tableName String
	 * @param columnList String
	 * @param values String
	 * @return String
	 * @exception NVException
	 */
	public static String insert(String tableName, String columnList, 
								String values)
			throws NVException
	{
		// All three parts are required; values must already be a comma-separated list matching
		// columnList in order.
		if ((tableName == null) || (tableName.length() <= 0 ))
		{
			throw new NVException("801210","Invalid table name defined for "
									+ "insert command");
		}
		
		if ((columnList == null) || (columnList.length() <= 0 ))
		{
			throw new NVException("801211","Invalid column list defined for "
									+ "insert command");
		}
		
		if ((values == null) || (values.length() <= 0 ))
		{
			throw new NVException("801212","Invalid value list defined for "
									+ "insert command");
		}
		
		// Example: insert("T", "A,B", "1,'x'") yields INSERT INTO T(A,B) VALUES (1,'x'), with no
		// space before the column list.
		StringBuffer cmd = new StringBuffer("INSERT INTO ");
		
		cmd.append(tableName);
		
		cmd.append("(");
		
		cmd.append(columnList);
		
		cmd.append(")");
		
		cmd.append(" VALUES ");
		
		cmd.append("(");
		
		cmd.append(values);
		
		cmd.append(")");
		
		String result = cmd.toString();
		
		DefaultLogger.out.loglnWithTime("SQL: " + result, Logable.LOG_LEVEL_DEBUG );
		
		return result;
	}
	
	public static String insertWithPreparedStatement(String tableName,
                                                     String[] columns)
                                                     throws NVException
    {
        if ((tableName == null) || (tableName.length() <= 0 ))
        {
            throw new NVException("801220","Invalid table name defined for "
                                    + "insert command");
        }
        
        // Only the array itself is checked; its elements are appended as they are.
        if ((columns == null) || (columns.length <= 0 ))
        {
            throw new NVException("801221","Invalid column list defined for "
                                    + "insert command");
        }
        
        StringBuffer cmd = new StringBuffer("INSERT INTO ");
        
        cmd.append(tableName);
        
        cmd.append("(");
        
        int i;
        for (i = 0; i < columns.length; i ++)
        {
            if (i > 0)
            {
                cmd.append(",");
            }
            cmd.append(columns[i]);
        }
        
        cmd.append(")");
        
        cmd.append(" VALUES ");
        
        cmd.append("(");
        
        // One placeholder per column, so parameter index 1 binds columns[0], index 2 binds
        // columns[1], and so on; {"A","B"} on table T gives INSERT INTO T(A,B) VALUES (?,?).
        for (i = 0; i < columns.length; i ++)
        {
            if (i > 0)
            {
                cmd.append(",");
            }
            cmd.append("?");
        }
        
        cmd.append(")");
        
        String result = cmd.toString();
        
        DefaultLogger.out.loglnWithTime("SQL: " + result, Logable.LOG_LEVEL_DEBUG );
        
        return result;
    }


	/**
	 * This method will generate a UPDATE SQL command
	 * @param tableName String
	 * @param setClause String
	 * @param conditions String
	 * @return String
	 * @exception NVException
	 */
	public static String update(String tableName, String setClause,
								String conditions)
			throws NVException
	{
		if ((tableName == null) || (tableName.length() <= 0 ))
		{
			throw new NVException("801230","Invalid table name defined for "
									+ "update command");
		}
		
		// The set clause is required; conditions are optional and get no length check here.
		if ((setClause == null) || (setClause.length() <= 0 ))
		{
			throw new NVException("801231","Invalid column names defined for "
									+ "update command");
		}

		StringBuffer cmd = new StringBuffer("UPDATE ");
		
		cmd.append(tableName);
		
		cmd.append(" SET ");
		
		cmd.append(setClause);
		
		// Without conditions the statement has no WHERE clause and applies to every row of the
		// table.
		if (conditions != null)
		{
			cmd.append(" WHERE ");
			cmd.append(conditions);
		}

		String result = cmd.toString();
		
		DefaultLogger.out.loglnWithTime("SQL: " + result, Logable.LOG_LEVEL_DEBUG );
		
		return result;
	}
	
	/**
	 * Nothing is validated here: a null columns array throws NullPointerException, and WHERE is
	 * always appended, so where must be supplied.
	 */
	public static String updateWithPreparedStatement(String tableName, 
	                                                 String[] columns, 
	                                                 String where)
	                                                 
	                                                 
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append("UPDATE ");
	    sb.append(tableName);
	    
	    sb.append(" SET ");
	    
	    for (int i = 0; i < columns.length; i++)
	    {
	        if (i > 0)
	        {
	            sb.append(",");
	        }
	        sb.append(columns[i]);
	        // Example: columns {"A","B"} with where "ID = ?" give UPDATE T SET A = ? ,B = ?  WHERE
	        // ID = ?; the SET placeholders take indexes 1 to n, so placeholders in where start at
	        // n + 1.
	        sb.append(" = ? ");
	    }
	    
	    sb.append(" WHERE ");
	    
	    sb.append(where);

        String result = sb.toString();
        
        DefaultLogger.out.loglnWithTime("SQL: " + result, Logable.LOG_LEVEL_DEBUG );
        
        return result;
	}


	
	/**
	 * This method will generate a DELETE SQL command
	 * @param tableName String
	 * @param conditions String
	 * @return String
	 * @exception NVException
	 */
	public static String delete(String tableName, String conditions)
				throws NVException
	{
		if ((tableName == null) || (tableName.length() <= 0 ))
		{
			throw new NVException("801240","Invalid table name defined for "
									+ "delete command");
		}

		StringBuffer cmd = new StringBuffer("DELETE FROM ");
		
		cmd.append(tableName);
		
		// A null condition produces DELETE FROM with no WHERE, removing every row of the table.
		if (conditions != null)
		{
			cmd.append(" WHERE ");
			cmd.append(conditions);
		}
		
		String result = cmd.toString();
		
		DefaultLogger.out.loglnWithTime("SQL: " + result, Logable.LOG_LEVEL_DEBUG );
		
		return result;
	}
}
