/*
 * Holds the string keys, names and paths that the rest of the system uses to read configuration,
 * build requests and store session data, and it adds three static crypto helpers. doEncrypt and
 * doDecrypt each build fresh RSACryptoParms and SymCryptoUtils objects on every call and get the
 * key from getGlobalSecretKey, so no state is kept between calls. loadLicense wires the three file
 * paths into CryptoFileParms and RSACryptoParms and hands them to SCMLoadLicense. It then returns
 * the key bytes and the parsed license together in one positional list.
 */
package tw.com.syralio.tvsystem.common;

import java.util.ArrayList;

import tw.com.syralio.pki.crypto.SecretKeyIF;
import tw.com.syralio.tvsystem.licenseManager.LicenseTransform;
import tw.com.syralio.tvsystem.licenseManager.processor.SCMLoadLicense;
import tw.com.syralio.tvsystem.util.crypto.SymCryptoUtils;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoFileParms;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoParmsIF;
import tw.com.syralio.tvsystem.util.crypto.parameter.LicenseXMLParms;
import tw.com.syralio.tvsystem.util.crypto.parameter.RSACryptoParms;

public class Constants
{
   public static final String SYSTEM_VERSION="3.0.1.050429";

   public static final String SYSTEM_GLOBAL_ID="SysGlobalID";

   public static final String SYSTEM_VERSION_ID="SysVerID";

   /**
    * Each of these five paths starts with '/' and has no trailing slash, so they are complete as
    * they stand.
    */
   public static final String SYS_TV_SCM_URL="/tvscm/scm";

   public static final String SYS_TV_RD_URL="/tvud/rd";

   public static final String SYS_TV_TS_CONTROLLER="/tvts/Controller";

   public static final String SYS_TV_TS_AGENT="/tvts/agent";

   public static final String SYS_TV_RD_AGENT="/tvud/agent";

   public static final String SYS_EVENT_LOG_OUTPUT_PATH="archive/";

   /**
    * Ends with '.', so appending a simple class name gives a fully qualified one: PACKAGE_PRESET +
    * "HypersonicProfile" is "tw.com.syralio.tvsystem.common.HypersonicProfile".
    */
   public static final String PACKAGE_PRESET="tw.com.syralio.tvsystem.common.";

   /**
    * The two profile keys are plain identifiers; AUTH_CONFIGURATION_FLAG's value is the text
    * "AbstractProfile", not a class reference.
    */
   public static final String AUTH_CONFIGURATION_TYPE="ProfileType";

   public static final String AUTH_CONFIGURATION_FLAG="AbstractProfile";

   public static final String AUTH_PROGRAM_ID="ProgramID";

   /**
    * LDAP server keys all share the "LDAP" value prefix, and the SAM block below repeats them with
    * a "SAM" prefix. The LDAP block has a system-ID key that the SAM block lacks.
    */
   public static final String AUTH_LDAP_SVR_SYSTEM_ID="LDAPSysID";

   public static final String AUTH_LDAP_SVR_CONTEXT_FACTORY="LDAPContext";

   public static final String AUTH_LDAP_SVR_VERSION="LDAPVersion";

   public static final String AUTH_LDAP_SVR_BATCHSIZE="LDAPBatchSize";

   public static final String AUTH_LDAP_SVR_MAX_CONN="LDAPMaxConn";

   public static final String AUTH_LDAP_SVR_PAGESIZE="LDAPPageSize";

   public static final String AUTH_LDAP_SVR_SERVER_NAME="LDAPName";

   public static final String AUTH_LDAP_SVR_AUTHENTICATION_METHOD="LDAPAuthMethod";

   public static final String AUTH_LDAP_SVR_PRINCIPLE="LDAPPrinciple";

   public static final String AUTH_LDAP_SVR_CREDENTIAL="LDAPCredential";

   public static final String AUTH_LDAP_SVR_BASE_NAME="LDAPBase";

   public static final String AUTH_LDAP_SVR_IP="LDAPIP";

   public static final String AUTH_LDAP_SVR_PORT="LDAPPort";

   public static final String AUTH_LDAP_SAM_CONTEXT_FACTORY="SAMContext";

   public static final String AUTH_LDAP_SAM_VERSION="SAMVersion";

   public static final String AUTH_LDAP_SAM_BATCHSIZE="SAMBatchSize";

   public static final String AUTH_LDAP_SAM_MAX_CONN="SAMMaxConn";

   public static final String AUTH_LDAP_SAM_PAGESIZE="SAMPageSize";

   public static final String AUTH_LDAP_SAM_SERVER_NAME="SAMName";

   public static final String AUTH_LDAP_SAM_AUTHENTICATION_METHOD="SAMAuthMethod";

   public static final String AUTH_LDAP_SAM_PRINCIPLE="SAMPrinciple";

   public static final String AUTH_LDAP_SAM_CREDENTIAL="SAMCredential";

   public static final String AUTH_LDAP_SAM_BASE_NAME="SAMBase";

   public static final String AUTH_LDAP_SAM_IP="SAMIP";

   public static final String AUTH_LDAP_SAM_PORT="SAMPort";

   /**
    * This key exists only for SAM and has no LDAP counterpart.
    */
   public static final String AUTH_LDAP_SAM_ACCOUNT_NAME_FIELD="SAMAccntField";

   public static final String MAP_GROUP_NAME="GroupName";

   public static final String MAP_PERSON_ACCOUNT_NAME="PersonAccountName";

   public static final String MAP_PERSON_FIRST_NAME="PersonFirstName";

   public static final String MAP_PERSON_LAST_NAME="PersonLastName";

   public static final String MAP_PERSON_EMAIL="PersonEmail";

   public static final String MAP_PERSON_DISPLAY_NAME="PersonDisplayName";

   /**
    * These lowercase keys differ from the VAR_DB_* keys further down, whose values are "DBType",
    * "DBName" and so on. Code reading one set cannot find values stored under the other.
    */
   public static final String DATABASE_DRIVER_CLASS="driver";

   public static final String DATABASE_SERVER_IP="ip";

   public static final String DATABASE_NAME="dbname";

   public static final String DATABASE_USERNAME="username";

   public static final String DATABASE_PASSWORD="password";

   public static final String VAR_DB_SYSTEM_ID="DBSysID";

   /**
    * The values are short names that do not always spell out the constant name; for example
    * COMMAND_INIT_MANAGER_UI is "InitMgrGUI". Code that sends or matches a command must use the
    * constant, not a spelling guessed from its name.
    */
   public static final String COMMAND_UPDATE_SERVERS="UpdateServers";

   public static final String COMMAND_ADD_AGENT="AddAgent";

   public static final String COMMAND_REMOVE_AGENT="RemoveAgent";

   public static final String COMMAND_SAVE_CONFIG="SaveConfig";

   public static final String COMMAND_LOAD_CONFIG="LoadConfig";

   public static final String COMMAND_RELOAD_CONFIG="ReloadConfig";

   public static final String COMMAND_INIT_MANAGER_UI="InitMgrGUI";

   public static final String COMMAND_SCM_AUTHENTICATE="SCMLogin";

   public static final String COMMAND_UPDATE_REMOTE_CONFIG="UpdateConfig";

   public static final String COMMAND_EVENT_ARCHIVE="EventArc";

   public static final String COMMAND_INIT_DELAYED="InitDelay";

   public static final String COMMAND_RELOAD_SERVER_TABLE="ReloadSvrTable";

   public static final String COMMAND_FORCE_REMOVE_SERVER="ForceRemoveSvr";

   public static final String ACTION_SAVE="SAVE";

   public static final String ACTION_TEST="TEST";

   public static final String ACTION_CANCEL="CANCEL";

   /**
    * COMP_SESSION and CAT_SESSION are both "SESSION", while VAR_SESSION_IDENTIFY is lowercase
    * "session". A case-sensitive String.equals treats them as different.
    */
   public static final String COMP_SESSION="SESSION";

   public static final String COMP_SCM_CORE="SCM";

   public static final String VAR_CATEGORY="CATEGORY";

   public static final String VAR_COMMAND="COMMAND";

   public static final String VAR_ACTION="ACTION";

   public static final String VAR_SEQUENCE="SEQ";

   public static final String VAR_REQ_IP="REQIP";

   public static final String VAR_REQ_XML="xmlDoc";

   public static final String VAR_MISC_CRC="CRC";

   public static final String VAR_SESSION_CONFIG="CONFIGURATION";

   public static final String VAR_SESSION_DB_PROFILE="DBPROFILE";

   public static final String VAR_SESSION_PAGE_STATE_MANAGER="PSTATEMGR";

   public static final String VAR_SERVER_TABLE="ServerTable";

   /**
    * Category values are upper case except CAT_WATERMARK, which is "Watermark". Exact-case
    * comparisons must use these constants.
    */
   public static final String CAT_LOG="LOGGINGOPT";

   public static final String CAT_ADM="ADMINSETUP";

   public static final String CAT_DB="DB";

   public static final String CAT_LDAP="LDAP";

   public static final String CAT_VERSION="VERSION";

   public static final String CAT_ALL="ALL";

   public static final String CAT_MISC="MISC";

   public static final String CAT_SESSION="SESSION";

   public static final String CAT_SCB="SCB";

   public static final String CAT_WATERMARK="Watermark";

   public static final String CAT_EVENT_ARCHIVE="EVENTARC";

   public static final String CAT_CRYPTO_PATH="CRYPTOPATH";

   public static final String CAT_DB_SAM="DBSAM";

   public static final String CAT_LDAP_SAM="LDAPSAM";

   public static final String VAR_SVR_VERSION="SVRVERSION";

   public static final String VAR_ADM_PASSWORD="AdminPassword";

   public static final String DEFAULT_ADM_PASSWORD="ChangeThisImmediately";

   public static final String VAR_LIC_EXPIRE_DATE="LicExpDate";

   public static final String VAR_LIC_IS_EXPIRED="IsLicExpired";

   /**
    * Each of the seven product prefixes OAPI, PAPI, WAPI, MAPI, OPAC, PROE and AUTOCAD has three
    * keys following the pattern <prefix>Version, <prefix>URL and <prefix>Count.
    */
   public static final String VAR_LIC_TS_LIMIT="LicTSLimit";

   public static final String VAR_OAPI_VERSION="OAPIVersion";

   public static final String VAR_OAPI_DL_URL="OAPIURL";

   public static final String VAR_LIC_OAPI_COUNT="OAPICount";

   public static final String VAR_PAPI_VERSION="PAPIVersion";

   public static final String VAR_PAPI_DL_URL="PAPIURL";

   public static final String VAR_LIC_PAPI_COUNT="PAPICount";

   public static final String VAR_WAPI_VERSION="WAPIVersion";

   public static final String VAR_WAPI_DL_URL="WAPIURL";

   public static final String VAR_LIC_WAPI_COUNT="WAPICount";

   public static final String VAR_MAPI_VERSION="MAPIVersion";

   public static final String VAR_MAPI_DL_URL="MAPIURL";

   public static final String VAR_LIC_MAPI_COUNT="MAPICount";

   public static final String VAR_OPAC_VERSION="OPACVersion";

   public static final String VAR_OPAC_DL_URL="OPACURL";

   public static final String VAR_LIC_OPAC_COUNT="OPACCount";

   public static final String VAR_PROE_VERSION="PROEVersion";

   public static final String VAR_PROE_DL_URL="PROEURL";

   public static final String VAR_LIC_PROE_COUNT="PROECount";

   public static final String VAR_AUTOCAD_VERSION="AUTOCADVersion";

   public static final String VAR_AUTOCAD_DL_URL="AUTOCADURL";

   public static final String VAR_LIC_AUTOCAD_COUNT="AUTOCADCount";

   /**
    * These two counts use keys with no product prefix, unlike the seven groups above.
    */
   public static final String VAR_LIC_API_COUNT="APICount";

   public static final String VAR_LIC_TOTAL_COUNT="TotalCount";

   public static final String VAR_SCM_TIME="SCMTime";

   public static final String VAR_SESSION_INTERVAL="SessionInterval";

   public static final String VAR_LOGIN_RETRY_TIMES="LoginRetryTimes";

   public static final String VAR_LIC_ACTIONS="AuthActions";

   public static final String VAR_LIC_FULL_SERVICE="FullService";

   public static final String VAR_FLAG_SHOW_PRIMARY_USER_ONLY="ShowPrimaryUserOnly";

   public static final String VAR_FLAG_GROUP_EDIT_COPY_PRINT="GroupEditCopyPrint";

   public static final String VAR_FLAG_WIN98_SUPPORT="Win98Support";

   public static final String VAR_SC_BLACK_LIST="SCBlackList";

   public static final String VAR_SC_WHITE_LIST="SCWhiteList";

   /**
    * The four watermark keys start with a lowercase letter, unlike most keys here.
    */
   public static final String VAR_FLAG_SHOW_WATERMARK="showWaterMark";

   public static final String VAR_FLAG_PRINT_WATERMARK="printWaterMark";

   public static final String VAR_CURRENT_WATERMARK_NAME="currentWaterMarkName";

   public static final String VAR_CURRENT_WATERMARK_XML="currentWaterMarkXml";

   public static final String VAR_FLAG_SHOW_COMPLETE_PATH="ShowCompletePath";

   public static final String VAR_FLAG_POLICY_APPL_TO_AUTHOR="PolicyApplToAuthor";

   public static final String VAR_FLAG_WARN_SAME_FILE_PATH="WarnSameFilePath";

   public static final String VAR_FLAG_ALLOW_DOC_POLICY_DELETE="AllowDocPolicyDeletion";

   public static final String VAR_FLAG_ALLOW_CLIENT_CREATE_POLICY="AllowClientCreatePolicy";

   public static final String VAR_LABEL_LOG_LEVEL="SysLogLevel";

   public static final String VAR_LOG_INFO="LogInfo";

   public static final String VAR_LOG_ERROR="LogError";

   public static final String VAR_LOG_DEBUG="LogDebug";

   /**
    * The DB* values match the element names that HypersonicProfile.toString writes (DBType,
    * DBName, DBIP, DBPort, DBUsername, DBPassword).
    */
   public static final String VAR_DB_TYPE="DBType";

   public static final String VAR_DB_NAME="DBName";

   public static final String VAR_DB_IP="DBIP";

   public static final String VAR_DB_PORT="DBPort";

   public static final String VAR_DB_USERNAME="DBUsername";

   public static final String VAR_DB_PASSWORD="DBPassword";

   public static final String VAR_LABEL_MSSQL="MSSQLProfile";

   public static final String VAR_LABEL_ORACLE="OracleProfile";

   public static final String VAR_SEARCH_START_DATE="STARTDATE";

   public static final String VAR_SEARCH_END_DATE="ENDDATE";

   public static final String VAR_SEARCH_OUT_FILE_NAME="OUTFILENAME";

   public static final String VAR_SESSION_IDENTIFY="session";

   public static final String VAR_SESSION_ACTION_NAME="dispatch";

   public static final String SESSION_ACTION_CREATE="CreateSession";

   public static final String SESSION_ACTION_REMOVE="RemoveSession";

   public static final String SESSION_ACTION_REMOVE_BY_USERID="RemoveByUserId";

   public static final String SESSION_ACTION_UPDATE="UpdateSession";

   public static final String SESSION_ACTION_RETRIEVE="RetrieveSession";

   public static final String SESSION_ACTION_RETRIEVE_ALL="RetrieveAll";

   /**
    * These are the same strings that Boolean.toString produces and Boolean.valueOf accepts.
    */
   public static final String VAL_FALSE="false";

   public static final String VAL_TRUE="true";

   public static final String VAR_CRYPTO_PRIVATE_KEY="PrivateKey";

   public static final String VAR_CRYPTO_PUBLIC_KEY="PublicKey";

   /**
    * The three *_PATH keys name the same three paths that loadLicense takes as arguments.
    */
   public static final String VAR_CRYPTO_LICENSE_PATH="LicensePath";

   public static final String VAR_CRYPTO_PRIVATE_KEY_PATH="PrivateKeyPath";

   public static final String VAR_CRYPTO_PUBLIC_KEY_PATH="PublicKeyPath";

   /**
     * 物件加密的方法
     * @param data 傳入要加密的資料
     * @return 經過加密後的byte[]
     * @throws Exception 傳回所有的exception
     */
    public static byte[] doEncrypt(byte[] data) throws Exception
    {
        // A new parameter object and utility are created on every call, so concurrent callers
        // share no instance from this method.
        CryptoParmsIF cryptoParms = new RSACryptoParms();
        SymCryptoUtils symCryptoUtils = new SymCryptoUtils(cryptoParms);
        // doDecrypt gets its key the same way, through getGlobalSecretKey on a fresh
        // SymCryptoUtils.
        SecretKeyIF secretKey = symCryptoUtils.getGlobalSecretKey();
        // Any exception from key lookup or encryption reaches the caller unchanged.
        return symCryptoUtils.symEncrypt(data, secretKey);
    }

    /**
     * 物件解密的方法
     * @param data 傳入要解密的資料
     * @return 經過解密後的byte[]
     * @throws Exception 傳回所有的exception
     */
    public static byte[] doDecrypt(byte[] data) throws Exception
    {
        // This mirrors doEncrypt step for step, swapping symEncrypt for symDecrypt.
        CryptoParmsIF cryptoParms = new RSACryptoParms();
        SymCryptoUtils symCryptoUtils = new SymCryptoUtils(cryptoParms);
        SecretKeyIF secretKey = symCryptoUtils.getGlobalSecretKey();
        return symCryptoUtils.symDecrypt(data, secretKey);
    }

    /**
     * 載入license檔，回傳為一ArrayList
     * @param publicKeyPath 輸入publicKey的路徑
     * @param privateKeyPath 輸入privateKey的路徑
     * @param licensePath 輸入license檔的路徑
     * @return 傳回ArrayList 0 ~ 2 ，0是publicKey的byte[] 1是privateKey的byte[] 2是解析後的LicenseXMLParms物件
     * @throws Exception 回傳所有的Exception
     */
    public static ArrayList loadLicense(String publicKeyPath, String privateKeyPath, String licensePath) throws Exception
    {
        // The capacity of 3 matches the three entries added below.
        ArrayList result = new ArrayList(3);
        //set the parms
        CryptoFileParms cryptoFileParms = new CryptoFileParms();
        // All three file names go into a single CryptoFileParms, which is then attached to the
        // RSACryptoParms that SCMLoadLicense receives.
        cryptoFileParms.setPublicKeyFileName(publicKeyPath);
        cryptoFileParms.setPrivateKeyFileName(privateKeyPath);
        cryptoFileParms.setLicenseFileName(licensePath);
        CryptoParmsIF cryptoParms = new RSACryptoParms();
        // SCMLoadLicense gets its file locations only through this parameter object, so it must be
        // set before the loader is constructed.
        cryptoParms.setCryptoFileParms(cryptoFileParms);
        //load license from outside path
        SCMLoadLicense loadLicense = new SCMLoadLicense(cryptoParms);
        //get license/public/private data
        byte[] licenseData = loadLicense.loadLicense();
        // The key data is read only after loadLicense() has been called on the same loader.
        byte[] kpData = loadLicense.getPublicKeyData();
        byte[] krData = loadLicense.getPrivateKeyData();
        // add(index, ...) requires index <= size(), so the three adds must run in the order 0, 1,
        // 2. Adding at index 1 on an empty list throws IndexOutOfBoundsException.
        result.add(0, kpData);
        result.add(1, krData);

        LicenseTransform licenseParser = new LicenseTransform();
        // new String(byte[]) decodes with the platform default charset, so non-ASCII license text
        // depends on the JVM's default encoding.
        LicenseXMLParms license = licenseParser.getLicenseXMLParms(new String(licenseData));
        result.add(2, license);

        // The raw list means callers must cast: (byte[]) get(0) for the public key, (byte[])
        // get(1) for the private key and (LicenseXMLParms) get(2) for the license. Any exception
        // before this line propagates, so a partly filled list is never returned.
        return result;
    }

}
