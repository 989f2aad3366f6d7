/*
 * Describes a SQL Server connection for the jTDS driver. It builds a JDBC URL from the server,
 * port, database and login fields inherited from BaseDatabaseProfile, supplies SQL Server join
 * keywords, and writes the settings as a Database XML element. The two toString forms share one
 * layout and differ only in how the password element is produced.
 */
package tw.com.syralio.tvsystem.common;

import java.io.Serializable;

import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.util.StringUtility;

public class MSSQLProfile extends BaseDatabaseProfile implements Serializable
{

	/**
	 * Driver class name returned by getDatabaseDriver.
	 */
	private static String JDBCDriver = "net.sourceforge.jtds.jdbc.Driver";
	
	/**
	 * The upper-case tokens are placeholders that doBuildConnectionString fills in.
	 */
	private String connectionStringFormat = "jdbc:jtds:sqlserver://SERVERIP:SERVERPORT/DATABASENAME;user=USERNAME;password=PASSWORD";
	
	public MSSQLProfile() {}
	
	public MSSQLProfile(String pServerIP,String pServerPort, String pDatabaseName,
            String pUsername, String pPassword)
	{
		this.serverIP 	 	= pServerIP;
		this.serverPort  	= pServerPort;
		this.databaseName 	= pDatabaseName;
		this.username 		= pUsername;
		this.password 		= pPassword;
		
	}
	
	@Override
	public String doBuildConnectionString() {
		
		String connectionString = StringUtility.replaceFirst(connectionStringFormat,"SERVERIP",serverIP);
		connectionString = StringUtility.replaceFirst(connectionString,"SERVERPORT",serverPort);
		connectionString = StringUtility.replaceFirst(connectionString,"DATABASENAME",databaseName);
		connectionString = StringUtility.replaceFirst(connectionString,"USERNAME",username);
		connectionString = StringUtility.replaceFirst(connectionString,"PASSWORD",password);
		
		return connectionString;
	}
	
	public String getDatabaseDriver()
	{
		return JDBCDriver;
	}

	public String getDatabaseType()
	{
		// The same simple class name is written into the DBType element by both toString forms.
		return MSSQLProfile.class.getSimpleName();
	}
	
	private static final String LEFT_OUTER_JOIN="LEFT OUTER JOIN";
	private static final String RIGHT_OUTER_JOIN="RIGHT OUTER JOIN";
	
	@Override
	public String getLeftJoinKeyWord() {
		return LEFT_OUTER_JOIN;
	}

	@Override
	public String getRightJoinKeyWord() {
		return RIGHT_OUTER_JOIN;
	}
	
	public String toString() {
		StringBuffer objStr = new StringBuffer();
		try {
			objStr.append("<Database>\n");
			objStr.append("<DBType>"+IOUtility.toDatabase(MSSQLProfile.class.getSimpleName())+"</DBType>\n");
			objStr.append("<DBName>"+IOUtility.toDatabase(databaseName)+"</DBName>\n");
			objStr.append("<DBIP>"+IOUtility.toDatabase(serverIP)+"</DBIP>\n");
			objStr.append("<DBPort>"+IOUtility.toDatabase(serverPort)+"</DBPort>\n");
			objStr.append("<DBUsername>"+IOUtility.toDatabase(username)+"</DBUsername>\n");
			String temp = "";
			try {
				// A null password makes getBytes throw; the inner catch absorbs it, so DBPassword
				// is written empty and the rest of the element still follows.
				temp = IOUtility.bytesToHex(Constants.doEncrypt(password.getBytes()));
			}
			catch (Exception ex) {
				ex.printStackTrace(System.out);
			}
			objStr.append("<DBPassword>"+IOUtility.toDatabase(temp)+"</DBPassword>\n");
			
			objStr.append("</Database>\n");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return objStr.toString();
	}
	
	/**
	 * With redo true the output is the same as toString(); with redo false the password field is
	 * written as currently held, without passing through doEncrypt.
	 */
	public String toString(boolean redo) {
		StringBuffer objStr = new StringBuffer();
		try {
			objStr.append("<Database>\n");
			objStr.append("<DBType>"+IOUtility.toDatabase(MSSQLProfile.class.getSimpleName())+"</DBType>\n");
			objStr.append("<DBName>"+IOUtility.toDatabase(databaseName)+"</DBName>\n");
			objStr.append("<DBIP>"+IOUtility.toDatabase(serverIP)+"</DBIP>\n");
			objStr.append("<DBPort>"+IOUtility.toDatabase(serverPort)+"</DBPort>\n");
			objStr.append("<DBUsername>"+IOUtility.toDatabase(username)+"</DBUsername>\n");
			String temp = "";
			// Only this branch calls doEncrypt, so an encryption failure affects only the redo
			// case and leaves the field empty.
			if (redo) {
				try {
					temp = IOUtility.bytesToHex(Constants.doEncrypt(password.getBytes()));
				}
				catch (Exception ex) {
					ex.printStackTrace(System.out);
				}
			}
			else {
				// Written unchanged apart from IOUtility.toDatabase below.
				temp = password;
			}
			objStr.append("<DBPassword>"+IOUtility.toDatabase(temp)+"</DBPassword>\n");
			
			objStr.append("</Database>\n");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return objStr.toString();
	}
}
