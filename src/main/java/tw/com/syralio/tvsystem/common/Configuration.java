/*
 * Holds the system's settings in one table of named string parameters, plus one database profile
 * stored under the key "default" and server profiles keyed by their LDAPName value. Callers read
 * and change these through get/set and the profile methods, and any such write sets the
 * initialized flag. toString and toString(boolean) write everything out as one XML-like text, in
 * this order: the database profile, then each server profile, then the filtered parameter block,
 * then a CRC32 of the AdminPassword value. Two static helpers split a pipe-separated text with
 * backslash escapes and lay the parts out as HTML table rows.
 */
package tw.com.syralio.tvsystem.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.CRC32;

import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.util.MD5;
import java.net.URLEncoder;

/**
 * Configuration contains the information pertained to the web system.
 * 
 */

public class Configuration implements Serializable {

    /**
     * Set true by every set, setObject, setDBProfile and setServerProfile call, and the
     * constructor itself calls set, so a newly built instance already reports true.
     */
    private boolean initialized;

    /**
     * Shared by get/set and getObject/setObject, so it may hold non-String values that get() would
     * fail to cast.
     */
    private Hashtable configurationParams = new Hashtable();

    private Hashtable extSvrProfiles;

    private Hashtable dbProfiles;

    /**
     * Seeds each known parameter so that tableToString writes an element for it even when it is
     * blank, and stores the admin password only as its MD5 hex digest.
     */
    public Configuration() {
        // Set the defaults when created
        this.initialized = false;
        this.set("AdminPassword", MD5
                .hexDigest(Constants.DEFAULT_ADM_PASSWORD));
        this.set("SysLogLevel", "LogInfo");
        this.set("LicensePath", "");
        this.set("PrivateKeyPath", "");
        this.set("PublicKeyPath", "");
        this.set("OAPIVersion", "");
        this.set("OAPIURL", "");
        this.set("OAPICount", "");
        this.set("PAPIVersion", "");
        this.set("PAPIURL", "");
        this.set("PAPICount", "");
        this.set("WAPIVersion", "");
        this.set("WAPIURL", "");
        this.set("WAPICount", "");
        this.set("MAPIVersion", "");
        this.set("MAPIURL", "");
        this.set("MAPICount", "");
        this.set("OPACVersion", "");
        this.set("OPACURL", "");
        this.set("OPACCount", "");
        this.set("PROEVersion", "");
        this.set("PROEURL", "");
        this.set("PROECount", "");
        this.set("AUTOCADVersion", "");
        this.set("AUTOCADURL", "");
        this.set("AUTOCADCount", "");
        this.set("APICount", "");
        this.set("LicExpDate", "");
        this.set("LicTSLimit", "");
        this.set("ShowCompletePath", "");
        this.set("PolicyApplToAuthor", "");
        this.set("WarnSameFilePath", "");
        this.set("AllowDocPolicyDeletion", "");
        this.set("AllowClientCreatePolicy", "");
        this.set("SVRVERSION", "");
        this.set("UpdateDB", "");
        this.dbProfiles = new Hashtable(1);
        this.extSvrProfiles = new Hashtable();
    }

    public BaseDatabaseProfile getDBProfile() {
        return (BaseDatabaseProfile) this.dbProfiles.get("default");
    }

    public BaseDatabaseProfile getDBProfile(String dbName) {
        return (BaseDatabaseProfile) this.dbProfiles.get(dbName);
    }

    public void setDBProfile(BaseDatabaseProfile dbProfile) {
        this.initialized = true;
        this.dbProfiles.put("default", dbProfile);
    }

    /**
     * Any existing entry whose trimmed key matches this profile's LDAPName, ignoring case, is
     * removed first, so names that differ only in case or spacing do not leave two profiles
     * behind.
     */
    public void setServerProfile(AbstractProfile svrProfile) {
        this.initialized = true;
        this.removeServerProfile(svrProfile.get("LDAPName"));
        this.extSvrProfiles.put(svrProfile.get("LDAPName"), svrProfile);
    }

    public AbstractProfile getServerProfile(String serverName) {
        return (AbstractProfile) this.extSvrProfiles.get(serverName);
    }

    /**
     * Compares trimmed stored keys to the given key without regard to case and removes only the
     * first match; a null key matches nothing.
     */
    public void removeServerProfile(String key) {
        Enumeration keys = this.extSvrProfiles.keys();
        while (keys.hasMoreElements()) {
            String storedName = (String) keys.nextElement();
            String name = storedName.trim();
            if (name.equalsIgnoreCase(key)) {
                this.extSvrProfiles.remove(storedName);
                break;
            }
        }
    }

    /**
     * Returns the live table, so changes made by the caller change this configuration directly.
     */
    public Hashtable getServerProfiles() {
        return this.extSvrProfiles;
    }

    public String get(String parameter) {
        return (String) this.configurationParams.get(parameter);
    }

    /**
     * Hashtable rejects null values, so value must not be null; removing the old entry before
     * putting the new one gives the same result as a plain put.
     */
    public boolean set(String parameter, String value) {
        this.initialized = true;

        if (this.configurationParams.get(parameter) != null) {
            this.configurationParams.remove(parameter);
            this.configurationParams.put(parameter, value);
        } else {
            this.configurationParams.put(parameter, value);
        }
        return true;
    }

    public boolean setObject(String parameter, Object value) {
        this.initialized = true;
        this.configurationParams.put(parameter, value);
        return true;
    }

    public Object getObject(String parameter) {
        return this.configurationParams.get(parameter);
    }

    /**
     * Returns the live table, not a copy.
     */
    public Hashtable getConfigurationTable() {
        return this.configurationParams;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Elements come out in Hashtable enumeration order, which is not the order the parameters were
     * set in.
     */
    public String tableToString() {

        StringBuffer hashStr = new StringBuffer();

        hashStr.append("<Parameters>\n");

        for (Enumeration e = this.configurationParams.keys(); e
                .hasMoreElements();) {
            String elementName = (String) e.nextElement();

            // License, key and runtime-only parameters are not written out
            if (!(elementName.equalsIgnoreCase("OAPICount")
                    || elementName.equalsIgnoreCase("PAPICount")
                    || elementName.equalsIgnoreCase("MAPICount")
                    || elementName.equalsIgnoreCase("WAPICount")
                    || elementName.equalsIgnoreCase("APICount")
                    || elementName.equalsIgnoreCase("OPACCount")
                    || elementName.equalsIgnoreCase("PROECount")
                    || elementName.equalsIgnoreCase("AUTOCADCount")
                    || elementName.equalsIgnoreCase("LicTSLimit")
                    || elementName.equalsIgnoreCase("LicExpDate")
                    || elementName.equalsIgnoreCase("PrivateKey")
                    || elementName.equalsIgnoreCase("PublicKey")
                    || elementName.equalsIgnoreCase("IsLicExpired")
                    || elementName.equalsIgnoreCase("SCMTime")
                    || elementName.equalsIgnoreCase("AuthActions")
                    || elementName.equalsIgnoreCase("currentWaterMarkXml")
                    || elementName.equalsIgnoreCase("SysGlobalID")
                    || elementName.equalsIgnoreCase(Constants.SYSTEM_VERSION)
            )) {
                hashStr.append("<" + elementName + ">");
                // Key and license paths are URL-encoded in UTF-8 before IOUtility.toDatabase, so
                // characters such as spaces or angle brackets in a path cannot break the element.
                if (elementName.equalsIgnoreCase("PublicKeyPath")
                        || elementName.equalsIgnoreCase("PrivateKeyPath")
                        || elementName.equalsIgnoreCase("LicensePath")) {
                    // Any failure, including a ClassCastException from a non-String value stored
                    // through setObject, is swallowed and leaves the element empty.
                    try {
                        hashStr.append(IOUtility
                                .toDatabase(URLEncoder.encode(
                                        (String) this.configurationParams
                                                .get(elementName), "UTF-8")));
                    } catch (Exception exc) {
                    }
                } else {
                    try {
                        hashStr.append(IOUtility.toDatabase((String) this.configurationParams
                                        .get(elementName)));
                    } catch (Exception exc) {
                        //Do nothing...
                    }
                }
                hashStr.append("</" + elementName + ">\n");
            }
        }

        hashStr.append("</Parameters>\n");

        return hashStr.toString();
    }

    /**
     * The CRC covers only the AdminPassword bytes in the platform default charset, so this
     * requires that parameter to hold a String, as the constructor sets it.
     */
    public String toString() {

        StringBuffer objStr = new StringBuffer();
        StringBuffer contentStr = new StringBuffer();

        if (this.dbProfiles.get("default") != null)
            contentStr.append(this.dbProfiles
                    .get("default").toString());

        for (Iterator i = this.extSvrProfiles.values().iterator(); i.hasNext();)
            contentStr.append(((AbstractProfile) i.next()).toString());

        contentStr.append(this.tableToString());

        CRC32 crc = new CRC32();
        crc.update(((String) this.configurationParams.get("AdminPassword"))
                .getBytes());

        System.out.println("Saving CRC... " + crc.getValue());

        objStr.append("<Configuration>\n");
        objStr.append(contentStr.toString());
        objStr.append("<CRC>");
        try {
            objStr.append(IOUtility.toDatabase((crc.getValue() + "")));
        } catch (Exception exc) {
        }
        objStr.append("</CRC>\n");
        objStr.append("</Configuration>\n");
        objStr
                .append("<!-- Do NOT modify this file manually, it will cause the system to fail at start up. -->");
        return objStr.toString();
    }

    /**
     * Identical to toString() except that the redo flag is passed to the default database
     * profile's own toString(boolean).
     */
    public String toString(boolean redo) {

        StringBuffer objStr = new StringBuffer();
        StringBuffer contentStr = new StringBuffer();

        if (this.dbProfiles.get("default") != null)
            contentStr
                    .append(((BaseDatabaseProfile) this.dbProfiles
                            .get("default")).toString(redo));

        for (Iterator i = this.extSvrProfiles.values().iterator(); i.hasNext();)
            contentStr
                    .append(((AbstractProfile) i.next()).toString());

        contentStr.append(this.tableToString());

        CRC32 crc = new CRC32();
        crc.update(((String) this.configurationParams.get("AdminPassword"))
                .getBytes());

        System.out.println("Saving CRC... " + crc.getValue());

        objStr.append("<Configuration>\n");
        objStr.append(contentStr.toString());
        objStr.append("<CRC>");
        try {
            objStr.append(IOUtility.toDatabase((crc.getValue() + "")));
        } catch (Exception exc) {
        }
        objStr.append("</CRC>\n");
        objStr.append("</Configuration>\n");
        objStr
                .append("<!-- Do NOT modify this file manually, it will cause the system to fail at start up. -->");
        return objStr.toString();
    }

    /**
     * Splits on unescaped pipes, where a backslash before a pipe keeps it literal and a doubled
     * backslash stands for one backslash; for example, a\|b|c\\d gives "a|b" and "c\d".
     */
    public static Vector parseSCText(String s) {
        String regBKSlashBKSlash = "\\\\\\\\";
        String replacementBKSlashBKSlash = "\bCCslash\f";
        String realBKSlashBKSlash = "\\\\";
        String regBKSlashBar = "\\\\\\|";
        String replacementBKSlashBar = "\bCCbar\f";
        String realBKSlashBar = "|";
        Vector entries = new Vector<String>();
        int i = -1;

        // Escaped sequences are swapped for placeholders first so that the backslash removal and
        // the split below leave them intact; the double-backslash pass must run before the
        // backslash-pipe pass.
        String masked = s.replaceAll(regBKSlashBKSlash, replacementBKSlashBKSlash)
                .replaceAll(regBKSlashBar, replacementBKSlashBar);

        // Removes any single backslash that is left over, so an escape before any other character
        // simply disappears.
        StringBuffer sb = new StringBuffer(masked.replaceAll("\\\\", "") );
        // Always adds at least one entry, so an empty input gives one empty string and a trailing
        // pipe gives an empty last entry.
        do {
            String entry = "";
            i = sb.indexOf("|");
            if (i > -1) {
                entry = sb.substring(0, i);
                sb.delete(0, i + 1);

            } else {
                entry = sb.toString();
            }
            // In a replaceAll replacement, the two-character string of backslashes means one
            // literal backslash, which is how a doubled backslash becomes a single one.
            entry = entry.replaceAll(replacementBKSlashBar, realBKSlashBar)
                    .replaceAll(replacementBKSlashBKSlash,
                            realBKSlashBKSlash);

            entries.add(entry);

        } while (i > -1);
        return entries;
    }

    /**
     * Puts each group of three entries into one table row; for example, four entries give one full
     * row and then a row with one entry and two blank cells.
     */
    public static String parseSCText2Html(String s) {
        Vector v = Configuration.parseSCText(s);
        StringBuffer sb = new StringBuffer();
        int q;
        int putting = 0;
        for (int i = 0; i < v.size(); i++) {
            q = i % 3;
            switch (q) {
            case 0:
                sb.append("<tr>");
                sb.append("<td>&nbsp;" + v.get(i).toString() + "</td>");
                putting = 0;
                break;
            case 1:
                sb.append("<td>&nbsp;" + v.get(i).toString() + "</td>");
                putting = 1;
                break;
            case 2:
                sb.append("<td>&nbsp;" + v.get(i).toString() + "</td>");
                sb.append("</tr> \n");
                putting = 2;
            }
        }

        // A putting value of 0 or 1 means the last row is still open, so it is padded with blank
        // cells up to three and closed.
        if (putting == 0) {
            sb.append("<td>&nbsp;</td><td>&nbsp;</td></tr> \n");
        }
        if (putting == 1) {
            sb.append("<td>&nbsp;</td></tr> \n");

        }
        return sb.toString();
    }

}
