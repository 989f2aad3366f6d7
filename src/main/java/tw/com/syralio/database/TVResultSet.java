package tw.com.syralio.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class TVResultSet
{

	private int pageNumber = 1;
	
	private int pageSize = Integer.MAX_VALUE;
	
	private int recordCount = 0;
	
	private int pageCount = 1;
	
	/** <code>startIndex</code> is row index of the record which is the
	 *  first record of the current viewing page.
	 */
	private int startIndex = 0;
	
	/**
	 * currentIndex is the index of the current record relative
	 * to the start of the current viewing page, equvilent to
	 * actual row index minus startIndex.
	 */
	private int currentIndex = 0;
	
	private ResultSet rs;
	
	private TVResultSet()
	{
	}
	
	/**
	 * Without paging, pageSize stays Integer.MAX_VALUE, so next() just follows rs. recordCount
	 * stays 0.
	 */
	public TVResultSet(ResultSet rs)
	{
		this.rs = rs;
	}
	
	/**
	 * rs must be scrollable, because last, beforeFirst and absolute are used. A forward-only set
	 * throws SQLException.
	 */
	public TVResultSet(ResultSet rs,int pageNumber, int pageSize)
		throws SQLException
	{
		
		this.rs = rs;
		
		/* a unsupported pageSize will  be treated as infinate
		 */
		if (pageSize <= 0)
		{
			pageSize = Integer.MAX_VALUE;

		}
		
		this.pageSize = pageSize;
		
		/* This method moves the cursor to the last row and back before
		 * the first row
		 */
		recordCount = countRecords();
		
		// Example: 25 records at pageSize 10 give 3 pages. With 0 records this gives 0, and the
		// clamps below end on page 1.
		pageCount = (int)Math.ceil((double)recordCount / (double)pageSize );
		
		if (pageNumber > pageCount)
		{
			pageNumber = pageCount;
		}
		
		if (pageNumber <= 0)
		{
			pageNumber = 1;
		}
		
		this.pageNumber = pageNumber;
		
		// Example: page 3 at size 10 gives startIndex 20. absolute(20) sits on row 20, so the
		// first next() reads row 21.
		startIndex = (pageNumber - 1) * pageSize;
		
		if (startIndex == 0)
		{
			rs.beforeFirst();
		}
		else
		{
			rs.absolute(startIndex);	
		}
		
		currentIndex = 0;
		
	}
	
	public boolean next() throws SQLException
	{
		// Stops after pageSize rows even when more rows remain.
		if (currentIndex < pageSize)
		{
			currentIndex++;
			return rs.next();
		}
		else
		{
			return false;
		}
	}

	private int countRecords() throws SQLException
	{
    	rs.last();
    	// getRow gives 0 when the set is empty.
    	int rowNumber = rs.getRow();
    	rs.beforeFirst();
	    
	    return rowNumber;
	}
	
	public void close() throws SQLException
	{
		rs.close();
	}
	
	public boolean getBoolean(int index) throws SQLException
	{
		return rs.getBoolean(index);
	}
	
	public boolean getBoolean(String column) throws SQLException
	{
		return rs.getBoolean(column);
	}
	
	public int getInt(int index) throws SQLException
	{
		return rs.getInt(index);
	}
	
	public int getInt(String column) throws SQLException
	{
		return rs.getInt(column);
	}
	
	public String getString(int index) throws SQLException
	{
		return rs.getString(index);
	}
	
	public String getString(String column) throws SQLException
	{
		return rs.getString(column);
	}
	
	public Object getObject(int index) throws SQLException
	{
		return rs.getObject(index);
	}
	
	public Object getObject(int index,Map map) throws SQLException
	{
		return rs.getObject(index, map);
	}
	
	public Object getObject(String column) throws SQLException
	{
		return rs.getObject(column);
	}
	
	public Object getObject(String column, Map map) throws SQLException
	{
		return rs.getObject(column, map);
	}
	
	public int getPageNumber()
	{
		return pageNumber;
	}
	
	public int getPageSize()
	{
		return pageSize;
	}
	
	public int getRecordCount()
	{
		return recordCount;
	}
	
	public int getPageCount()
	{
		return pageCount;
	}
	
	public ResultSet getResultSet()
	{
		// Shares the cursor, so moving it changes what next() returns.
		return rs;
	}
}
