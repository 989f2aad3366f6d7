/*
 * Describes a connection to an Oracle database: it supplies the JDBC driver class, the outer join
 * keywords and a thin-driver URL built from the inherited server, port, database and credential
 * fields. toString writes the same fields as a Database XML block. Its element names, DBType
 * through DBPassword, are the ones ConfigurationParser reads back. The password is passed through
 * Constants.doEncrypt and hex encoding before it is written.
 */
package tw.com.syralio.tvsystem.common;

import java.io.Serializable;

import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.util.StringUtility;

/**
 * This class defines some database specific methods.
 */
public class OracleProfile extends BaseDatabaseProfile implements Serializable {
    private static String JDBCDriver = "oracle.jdbc.driver.OracleDriver";
    /**
     * The upper-case words are tokens that doBuildConnectionString replaces one at a time; the
     * rest of the text is kept as is.
     */
    private String connectionStringFormat = "jdbc:oracle:thin:USERNAME/PASSWORD@SERVERIP:SERVERPORT:DATABASENAME";
	private static final String LEFT_OUTER_JOIN = "LEFT OUTER JOIN";
	private static final String RIGHT_OUTER_JOIN = "RIGHT OUTER JOIN";

	public String getLeftJoinKeyWord() {
		return LEFT_OUTER_JOIN ;
	}

	public String getRightJoinKeyWord() {
		return RIGHT_OUTER_JOIN ;
	}
       
    /**
     * Leaves every connection field unset; the parser creates the class by name and then fills
     * each field through setters.
     */
    public OracleProfile() {
    }

    public OracleProfile(String pServerIP, String pServerPort, String pDatabaseName, String pUsername, String pPassword) {
        serverIP = pServerIP;
        serverPort = pServerPort;
        databaseName = pDatabaseName;
        username = pUsername;
        password = pPassword;
    }

    public String doBuildConnectionString() {
        // Example: serverIP dbhost, port 1521, database SALES, user app and password pw give
        // jdbc:oracle:thin:app/pw@dbhost:1521:SALES.
        String connectionString = StringUtility.replaceFirst(connectionStringFormat, "SERVERIP", serverIP);
        connectionString = StringUtility.replaceFirst(connectionString, "SERVERPORT", serverPort);
        connectionString = StringUtility.replaceFirst(connectionString, "DATABASENAME", databaseName);
        connectionString = StringUtility.replaceFirst(connectionString, "USERNAME", username);
        connectionString = StringUtility.replaceFirst(connectionString, "PASSWORD", password);
        return connectionString;
    }

    public String getDatabaseDriver() {
        return JDBCDriver;
    }
    
    public String getDatabaseType() {
        // Matches the DBType text that toString writes, which the parser appends to
        // Constants.PACKAGE_PRESET to load this class.
        return "OracleProfile";
    }
    
    public String toString() {
        StringBuffer objStr = new StringBuffer();
        try {
            objStr.append("<Database>\n");
            objStr.append("<DBType>" + IOUtility.toDatabase("OracleProfile") + "</DBType>\n");
            objStr.append("<DBName>" + IOUtility.toDatabase(databaseName) + "</DBName>\n");
            objStr.append("<DBIP>" + IOUtility.toDatabase(serverIP) + "</DBIP>\n");
            objStr.append("<DBPort>" + IOUtility.toDatabase(serverPort) + "</DBPort>\n");
            objStr.append("<DBUsername>" + IOUtility.toDatabase(username) + "</DBUsername>\n");
            // Stays empty if the password is null or encryption throws, so an empty DBPassword
            // element is still written.
            String temp = "";
            try {
                temp = IOUtility.bytesToHex(Constants.doEncrypt(password.getBytes()));
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }
            objStr.append("<DBPassword>" + IOUtility.toDatabase(temp) + "</DBPassword>\n");
            objStr.append("</Database>\n");
        } catch(Exception e) { e.printStackTrace(); }
        return objStr.toString();
    }
    
    public String toString(boolean redo) {
    	StringBuffer objStr = new StringBuffer();
    	try {
	    	objStr.append("<Database>\n");
	    	objStr.append("<DBType>" + IOUtility.toDatabase("OracleProfile") + "</DBType>\n");
	    	objStr.append("<DBName>" + IOUtility.toDatabase(databaseName) + "</DBName>\n");
	    	objStr.append("<DBIP>" + IOUtility.toDatabase(serverIP) + "</DBIP>\n");
	    	objStr.append("<DBPort>" + IOUtility.toDatabase(serverPort) + "</DBPort>\n");
	    	objStr.append("<DBUsername>" + IOUtility.toDatabase(username) + "</DBUsername>\n");
	    	String temp = "";
	    	// True gives the same output as toString(); false writes the password as currently
	    	// held, with no encryption or hex step.
	    	if (redo) {
	    		try {
	    			temp = IOUtility.bytesToHex(Constants.doEncrypt(password.getBytes()));
	    		} catch (Exception ex) {
	    			ex.printStackTrace(System.out);
	    		}
	    	} else {
	    		temp = password;
	    	}
	    	objStr.append("<DBPassword>" + IOUtility.toDatabase(temp) + "</DBPassword>\n");
	    	objStr.append("</Database>\n");
    	} catch(Exception e) { e.printStackTrace(); }
    	return objStr.toString();
    }
}
