/*
 * Describes an HSQLDB connection on top of BaseDatabaseProfile, using the inherited serverIP,
 * serverPort, databaseName, username and password fields. doBuildConnectionString fills
 * placeholders in a JDBC URL template. The two toString methods write the same fields as a
 * <Database> XML fragment whose element names match Constants' VAR_DB_* values. Before the
 * password is written it is passed through Constants.doEncrypt and IOUtility.bytesToHex;
 * toString(false) is the exception and writes the field as-is.
 */
package tw.com.syralio.tvsystem.common;

import java.util.regex.Matcher;

import tw.com.syralio.tvsystem.util.IOUtility;

public class HypersonicProfile extends BaseDatabaseProfile {

    private static String JDBCDriver = "org.hsqldb.jdbcDriver";

    /**
     * Each placeholder appears once in upper case; the lowercase "user=" and "password=" are not
     * matched by the case-sensitive replaceFirst calls below.
     */
    private String connectionStringFormat = "jdbc:hsqldb:hsql://SERVERIP/DATABASENAME;user=USERNAME;password=PASSWORD";

    private static final String LEFT_OUTER_JOIN = "LEFT OUTER JOIN";

    private static final String RIGHT_OUTER_JOIN = "RIGHT OUTER JOIN";

    public String getLeftJoinKeyWord()
    {
        return LEFT_OUTER_JOIN;
    }

    public String getRightJoinKeyWord()
    {
        return RIGHT_OUTER_JOIN;
    }

    public HypersonicProfile()
    {

    }

    /**
     * The values are stored as given with no checks; null databaseName, username or password later
     * makes doBuildConnectionString throw NullPointerException from Matcher.quoteReplacement.
     */
    public HypersonicProfile(String pServerIP, String pServerPort, String pDatabaseName, String pUsername, String pPassword)
    {
        this.serverIP = pServerIP;
        this.serverPort = pServerPort;
        this.databaseName = pDatabaseName;
        this.username = pUsername;
        this.password = pPassword;
    }

    public String doBuildConnectionString()
    {
        // The port follows the server when one is given; without it the driver's default port is used.
        String server = (this.serverPort == null || this.serverPort.length() == 0) ? this.serverIP : this.serverIP + ":" + this.serverPort;
        // values are quoted so '$' or '\' in them are taken literally; the format itself is kept for the next call
        String connectionString = this.connectionStringFormat.replaceFirst("SERVERIP", Matcher.quoteReplacement(server));
        connectionString = connectionString.replaceFirst("DATABASENAME", Matcher.quoteReplacement(this.databaseName));
        connectionString = connectionString.replaceFirst("USERNAME", Matcher.quoteReplacement(this.username));
        connectionString = connectionString.replaceFirst("PASSWORD", Matcher.quoteReplacement(this.password));
        return connectionString;
    }

    public String getDatabaseDriver()
    {
        return JDBCDriver;
    }

    public String getDatabaseType()
    {
        // The returned value equals this class's simple name, so prefixing it with
        // Constants.PACKAGE_PRESET yields this class's fully qualified name.
        return "HypersonicProfile";
    }

    public String toString()
    {
        StringBuffer objStr = new StringBuffer();
        try
        {
            objStr.append("<Database>\n");
            // DBPort is written before DBIP here, while toString(boolean) writes them the other
            // way round.
            objStr.append("<DBType>" + IOUtility.toDatabase("HypersonicProfile") + "</DBType>\n");
            objStr.append("<DBName>" + IOUtility.toDatabase(this.databaseName) + "</DBName>\n");
            objStr.append("<DBPort>" + IOUtility.toDatabase(this.serverPort) + "</DBPort>\n");
            objStr.append("<DBIP>" + IOUtility.toDatabase(this.serverIP) + "</DBIP>\n");
            objStr.append("<DBUsername>" + IOUtility.toDatabase(this.username) + "</DBUsername>\n");
            String temp = "";
            try
            {
                // getBytes uses the platform default charset. A null password throws
                // NullPointerException, which the catch below handles, so DBPassword is written
                // empty.
                temp = IOUtility.bytesToHex(Constants.doEncrypt(this.password.getBytes()));
            } catch (Exception ex)
            {
                ex.printStackTrace(System.out);
            }
            // If encryption failed, temp is still "", so the element is empty rather than missing.
            objStr.append("<DBPassword>" + IOUtility.toDatabase(temp) + "</DBPassword>\n");
            objStr.append("</Database>\n");

        } catch (Exception e)
        {
            // On a failure the method returns whatever XML was appended so far, which may be an
            // unclosed fragment.
            e.printStackTrace();
        }
        return objStr.toString();
    }

    public String toString(boolean redo)
    {
        StringBuffer objStr = new StringBuffer();
        try
        {
            objStr.append("<Database>\n");
            objStr.append("<DBType>" + IOUtility.toDatabase("HypersonicProfile") + "</DBType>\n");
            objStr.append("<DBName>" + IOUtility.toDatabase(this.databaseName) + "</DBName>\n");
            objStr.append("<DBIP>" + IOUtility.toDatabase(this.serverIP) + "</DBIP>\n");
            objStr.append("<DBPort>" + IOUtility.toDatabase(this.serverPort) + "</DBPort>\n");
            objStr.append("<DBUsername>" + IOUtility.toDatabase(this.username) + "</DBUsername>\n");
            String temp = "";
            // With redo true the output matches toString() apart from element order; with false
            // the password field is written unchanged.
            if (redo)
            {
                try
                {
                    temp = IOUtility.bytesToHex(Constants.doEncrypt(this.password.getBytes()));
                } catch (Exception ex)
                {
                    ex.printStackTrace(System.out);
                }
            } else
            {
                temp = this.password;
            }
            objStr.append("<DBPassword>" + IOUtility.toDatabase(temp) + "</DBPassword>\n");
            objStr.append("</Database>\n");

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return objStr.toString();
    }

}
