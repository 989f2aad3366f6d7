/*
 * Builds a Configuration from an XML stream by acting as its own SAX handler, and the whole parse
 * runs inside the constructor. The text of each element is collected between its start and end
 * tags, trimmed, passed through IOUtility.fromDatabase and dispatched by local name in
 * doSetObjValue. Database elements fill the profile that DBType creates, and known global keys go
 * straight into the configuration. A ProfileType element starts a new server profile, and matching
 * elements after it fill that profile until the next ProfileType or a getter commits it.
 * getConfigurationObj hands back the parsed result only when the stored CRC matches the admin
 * password.
 */
package tw.com.syralio.tvsystem.common.parser;

import java.io.CharArrayWriter;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.CRC32;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import tw.com.syralio.tvsystem.common.AbstractProfile;
import tw.com.syralio.tvsystem.common.BaseDatabaseProfile;
import tw.com.syralio.tvsystem.common.Configuration;
import tw.com.syralio.tvsystem.common.Constants;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.IOUtility;
import java.net.URLDecoder;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;

/**
 * This parser parses configuration from XML file into configuration object.
 */
public class ConfigurationParser extends DefaultHandler {
    /**
     * Reset on every start tag and never at an end tag, so for <A>x<B>y</B></A> the closing A
     * receives "y" rather than "xy".
     */
    private CharArrayWriter elementValue = new CharArrayWriter();
    private Configuration configuration;
    /**
     * Decimal CRC text from the CRC element; it stays null when the element is absent, and then no
     * comparison in getConfigurationObj can succeed.
     */
    private String CRC;
    /**
     * The server profile being filled; it is not part of configuration until the next ProfileType
     * or a getter commits it.
     */
    private AbstractProfile currentConfig = null;

    /**
     * All handler callbacks have run by the time this returns, and any parse failure is logged and
     * rethrown as NVException code 803000.
     */
    public ConfigurationParser(InputStream input) throws NVException {
        configuration = new Configuration();
        XMLReader parser = null;
        try {
            // Uses xerces SAX parser by default
            parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
            // Do not resolve external entities or load external DTDs
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Registers this instance so that the start, characters and end callbacks below
            // receive the document's events.
            parser.setContentHandler(this);
            parser.parse(new InputSource(input));
        } catch (Exception ex) {
            DefaultLogger.out.logException(ex);
            throw new NVException("803000", "Configuration Parser Exception: " + ex.getMessage());
        }
    }

    public void startElement(String uri, String local, String qName, Attributes atts) throws SAXException {
        elementValue.reset(); // Initialise element value
    }

    public void characters(char[] ch, int offset, int length) throws SAXException {
        elementValue.write(ch, offset, length); // Append element value
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        String value = "";
        try {
            // If decoding throws, value stays empty and the element is still dispatched with an
            // empty string.
            value = IOUtility.fromDatabase(elementValue.toString().trim());
        } catch (Exception e) {
        }
        doSetObjValue(localName, value);
    }

    /**
     * Names match case-insensitively and the first matching branch wins. DBType must come before
     * the other DB elements, since they modify whatever getDBProfile currently returns. Names that
     * match nothing are ignored unless a current profile accepts them.
     */
    private void doSetObjValue(String elementName, String elementValue) {
        if (elementName.equalsIgnoreCase("DBType")) {
            // element value of DBType is an actual type of database profile
            try {
                // If the class cannot be loaded, the error is logged and the previous DB profile
                // stays in place.
                Class objClass = Class.forName(Constants.PACKAGE_PRESET + elementValue);
                configuration.setDBProfile((BaseDatabaseProfile)objClass.newInstance());
            } catch (Exception ex) {
                DefaultLogger.out.logException(ex);
            }
        } else if (elementName.equalsIgnoreCase("DBName")) {
            BaseDatabaseProfile dbProfile = configuration.getDBProfile();
            dbProfile.setDatabaseName(elementValue);
            configuration.setDBProfile(dbProfile);
        } else if (elementName.equalsIgnoreCase("DBIP")) {
            BaseDatabaseProfile dbProfile = configuration.getDBProfile();
            dbProfile.setServerIP(elementValue);
            configuration.setDBProfile(dbProfile);
        } else if (elementName.equalsIgnoreCase("DBPort")) {
            BaseDatabaseProfile dbProfile = configuration.getDBProfile();
            dbProfile.setServerPort(elementValue);
            configuration.setDBProfile(dbProfile);
        } else if (elementName.equalsIgnoreCase("DBUsername")) {
            BaseDatabaseProfile dbProfile = configuration.getDBProfile();
            dbProfile.setUsername(elementValue);
            configuration.setDBProfile(dbProfile);
        } else if (elementName.equalsIgnoreCase("DBPassword")) {
            BaseDatabaseProfile dbProfile = configuration.getDBProfile();
            try {
                // The element holds hex text that is decoded and then decrypted; on failure the
                // stack trace is printed and the password keeps its earlier value.
                dbProfile.setPassword(new String(Constants.doDecrypt(IOUtility.hexToBytes(elementValue))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            configuration.setDBProfile(dbProfile);
        } else if (elementName.equalsIgnoreCase("CRC")) {
            CRC = elementValue;
        } else if (elementName.equalsIgnoreCase("OAPIURL")) {
            // Keys are stored under the spelling used in this code, not the file's, so <oapiurl>
            // is stored as OAPIURL.
            configuration.set("OAPIURL", elementValue);
        } else if (elementName.equalsIgnoreCase("OAPIVersion")) {
            configuration.set("OAPIVersion", elementValue);
        } else if (elementName.equalsIgnoreCase("PAPIURL")) {
            configuration.set("PAPIURL", elementValue);
        } else if (elementName.equalsIgnoreCase("PAPIVersion")) {
            configuration.set("PAPIVersion", elementValue);
        } else if (elementName.equalsIgnoreCase("MAPIURL")) {
            configuration.set("MAPIURL", elementValue);
        } else if (elementName.equalsIgnoreCase("MAPIVersion")) {
            configuration.set("MAPIVersion", elementValue);
        } else if (elementName.equalsIgnoreCase("WAPIURL")) {
            configuration.set("WAPIURL", elementValue);
        } else if (elementName.equalsIgnoreCase("WAPIVersion")) {
            configuration.set("WAPIVersion", elementValue);
        } else if (elementName.equalsIgnoreCase("OPACURL")) {
            configuration.set("OPACURL", elementValue);
        } else if (elementName.equalsIgnoreCase("OPACVersion")) {
            configuration.set("OPACVersion", elementValue);
        } else if (elementName.equalsIgnoreCase("PROEURL")) {
            configuration.set("PROEURL", elementValue);
        } else if (elementName.equalsIgnoreCase("PROEVersion")) {
            configuration.set("PROEVersion", elementValue);
        } else if (elementName.equalsIgnoreCase("AUTOCADURL")) {
            configuration.set("AUTOCADURL", elementValue);
        } else if (elementName.equalsIgnoreCase("AUTOCADVersion")) {
            configuration.set("AUTOCADVersion", elementValue);
        } else if (elementName.equalsIgnoreCase("ShowCompletePath")) {
            configuration.set("ShowCompletePath", elementValue);
        } else if (elementName.equalsIgnoreCase("PolicyApplToAuthor")) {
            configuration.set("PolicyApplToAuthor", elementValue);
        } else if (elementName.equalsIgnoreCase("WarnSameFilePath")) {
            configuration.set("WarnSameFilePath", elementValue);
        } else if (elementName.equalsIgnoreCase("AllowDocPolicyDeletion")) {
            configuration.set("AllowDocPolicyDeletion", elementValue);
        } else if (elementName.equalsIgnoreCase("AllowClientCreatePolicy")) {
            configuration.set("AllowClientCreatePolicy", elementValue);
        } else if (elementName.equalsIgnoreCase("ShowPrimaryUserOnly")) {
            configuration.set("ShowPrimaryUserOnly", elementValue);
        } else if (elementName.equalsIgnoreCase("GroupEditCopyPrint")) {
            configuration.set("GroupEditCopyPrint", elementValue);
        } else if (elementName.equalsIgnoreCase("Win98Support")) {
            configuration.set("Win98Support", elementValue);
        } else if (elementName.equalsIgnoreCase("showWaterMark")) {
            configuration.set("showWaterMark", elementValue);
        } else if (elementName.equalsIgnoreCase("printWaterMark")) {
            configuration.set("printWaterMark", elementValue);
        } else if (elementName.equalsIgnoreCase("currentWaterMarkName")) {
            configuration.set("currentWaterMarkName", elementValue);
        } else if (elementName.equalsIgnoreCase("SVRVERSION")) {
            configuration.set("SVRVERSION", elementValue);
        } else if (elementName.equalsIgnoreCase("AdminPassword")) {
            // This stored value is the input to the CRC check in getConfigurationObj.
            configuration.set("AdminPassword", elementValue);
        } else if (elementName.equalsIgnoreCase("SysLogLevel")) {
            configuration.set("SysLogLevel", elementValue);
        } else if (elementName.equalsIgnoreCase("SessionInterval")) {
            configuration.set("SessionInterval", elementValue);
        } else if (elementName.equalsIgnoreCase("LoginRetryTimes")) {
            configuration.set("LoginRetryTimes", elementValue);
        } else if (elementName.equalsIgnoreCase("SCBlackList")) {
            configuration.set("SCBlackList", elementValue);
        } else if (elementName.equalsIgnoreCase("SCWhiteList")) {
            configuration.set("SCWhiteList", elementValue);
        } else if (elementName.equalsIgnoreCase("ProfileType")) {
            // Commits the previous profile first, so each ProfileType element begins a separate
            // profile.
            if (currentConfig != null) {
                configuration.setServerProfile(currentConfig);
                currentConfig = null;
            }
            try {
                Class objClass = Class.forName(Constants.PACKAGE_PRESET + elementValue);
                // If loading fails, currentConfig stays null, and parameter elements are ignored
                // until the next ProfileType.
                currentConfig = (AbstractProfile)objClass.newInstance();                
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }    
        } else if (elementName.equalsIgnoreCase("LicensePath")) {
        	try {
        		// Percent escapes and plus signs are decoded, so C%3A%5Clic+a becomes C:\lic a.
        		// UTF-8 is always supported by Java, so the empty catch is not reached. A
        		// malformed escape throws IllegalArgumentException, which ends the parse through
        		// the constructor's catch.
        		configuration.set("LicensePath", URLDecoder.decode(elementValue, "UTF-8"));
        	} catch (java.io.UnsupportedEncodingException e) {
        	}
        } else if (elementName.equalsIgnoreCase("PrivateKeyPath")) {
        	try {
        		configuration.set("PrivateKeyPath", URLDecoder.decode(elementValue, "UTF-8"));
        	} catch (java.io.UnsupportedEncodingException e) {
        	}
        } else if (elementName.equalsIgnoreCase("PublicKeyPath")) {
        	try {
        		configuration.set("PublicKeyPath", URLDecoder.decode(elementValue, "UTF-8"));
        	} catch (java.io.UnsupportedEncodingException e) {
        	}
        } else if ((currentConfig != null) && currentConfig.getParamNames().contains(elementName)) {
            // Both credentials are decrypted like DBPassword; if decoding fails, the raw text is
            // kept, so plain values are accepted as well.
            if (elementName.equalsIgnoreCase("LDAPCredential") || elementName.equalsIgnoreCase("SAMCredential")) {
                try {
                    currentConfig.set(elementName, new String(Constants.doDecrypt(IOUtility.hexToBytes(elementValue))));
                } catch (Exception e) {
                    currentConfig.set(elementName, elementValue);
                }
            } else {
                currentConfig.set(elementName, elementValue);
            }            
        } else if ((currentConfig != null) && currentConfig.getAttMapNames().contains(elementName)) {
            currentConfig.setAttMap(elementName, elementValue);
		}
    }

    /**
     * Clears currentConfig after committing it, so a later call does not add the same profile
     * again.
     */
    public Hashtable getServerProfiles() {
        if (currentConfig != null) {
            configuration.setServerProfile(currentConfig);
            currentConfig = null;
        }
        return configuration.getServerProfiles();
    }

    /**
     * Unlike getServerProfiles, this commits any pending profile without clearing currentConfig.
     */
    public Configuration getConfigurationObj() {
        if (currentConfig != null) {
            configuration.setServerProfile(currentConfig);
        }
        CRC32 crc = new CRC32();
        // String.getBytes uses the platform default charset. Long.toString gives the unsigned
        // 32-bit CRC in decimal, from 0 to 4294967295, so the CRC element must hold that decimal
        // form.
        crc.update(configuration.get("AdminPassword").getBytes());
        // only the CRC of the stored admin password opens the configuration; a missing one does not
        if (Long.toString(crc.getValue()).equalsIgnoreCase(CRC)) {
            System.out.println("Successfully retrieved configuration");
            // SysVerID is added only to a configuration that passed the check.
            configuration.set("SysVerID", Constants.SYSTEM_VERSION);
            return configuration;
        } else {
            // On a mismatch, everything parsed is discarded, including the DB and server profiles.
            return new Configuration();
        }
    }
}
