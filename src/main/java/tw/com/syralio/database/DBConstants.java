/*
 * Holds the shared constants for a database layer. They cover numeric codes for object kinds,
 * value types, clients, group types, policies, roles, query operators and audit events. They also
 * hold table names, and for each table its column names with 1-based ordinals, an ordered column
 * array and length limits. Fields declared in an interface are implicitly public, static and
 * final, so any class can read them by qualified name or by implementing the interface. Several
 * groups must line up with each other: a column string, its _SN ordinal and its slot in the
 * table's array, or a CLIENT_ code and the same index in the three client arrays.
 */
package tw.com.syralio.database;

public interface DBConstants {

    /**
     * Object-kind codes run from 1 to 17 with no gaps and no repeats. Each is a plain int, so a
     * new kind needs the next free number.
     */
    int TV_USER = 1;
    int TV_GROUP = 2;
    int TV_TEMPLATE = 3;
    int TV_ROLE = 4;
    int TV_DOCUMENT = 5;
    int TV_CLIENT = 6;
    int TV_POLICY = 7;
    int TV_SESSION = 8;
    int TV_EVENT_LOG = 9;
    int TV_USER2NODE = 10;
    int TV_NODE = 11;
    int TV_AUTHORIZATION_INFO = 12;
    int TV_NODE_MAP = 13;
    int TV_POLICY_ELEMENT = 14;
    int TV_FOLDER = 15;
    int TV_EVENT_ADDENDUM = 16;
    int TV_CONNECTION_RECORD = 17;

    /**
     * Both values are negative, so neither can equal an object-kind code (1 to 17) or a value-type
     * code (1 to 5).
     */
    int TV_NULL = -9999;
    int TV_NO_VERSION = -9998;

    /**
     * These value-type codes reuse 1 to 5, the same numbers as TV_USER through TV_DOCUMENT;
     * TV_STRING and TV_DOCUMENT are both 5. A bare int therefore only means something once it is
     * known which set it comes from.
     */
    int TV_INT = 1;
    int TV_LONG = 2;
    int TV_SHORT = 3;
    int TV_BOOLEAN = 4;
    int TV_STRING = 5;
    String TV_NULL_STR = "";

    /**
     * The key SAM_PARAM_ACCT_SYS_ID and the columns USER_ACCOUNT_SYSTEM_ID and
     * GROUP_ACCOUNT_SYSTEM_ID all use the same string, ACCOUNT_SYSTEM_ID.
     */
    int ACCOUNT_SYSTEM_ID_DEFAULT = 0;
    int ACCOUNT_SYSTEM_ID_SYRALIO = 1;

    /**
     * User ids and node ids are separate number spaces. ADMIN_USER_ID and ROOT_NODE_ID are both 0,
     * and DOC_RECYCLER_ID equals ROLE_CENTER_NODE_ID at 1. The node ids declared here (0, 1 to 4,
     * 51, 52) are all distinct.
     */
    int ROOT_NODE_ID = 0;
    String ROOT_NODE_NAME = "root";
    int ADMIN_USER_ID = 0;
    int ADMIN_USER_NODE_ID = 51;
    String ADMIN_USER_NAME = "admin";

    int DOC_RECYCLER_ID = 1;
    int DOC_RECYCLER_NODE_ID = 52;
    String DOC_RECYCLER_NAME = "Document Recycler";

    /**
     * The four center node ids 1 to 4 pair, in declaration order, with the four name strings that
     * follow.
     */
    int ROLE_CENTER_NODE_ID = 1;
    int TEMPLATE_CENTER_NODE_ID = 2;
    int DOC_RECYCLE_CENTER_NODE_ID = 3;
    int SYRALIO_ACCOUNT_SYSTEM_NODE_ID = 4;
    String ROLE_CENTER = "Role Center";
    String TEMPLATE_CENTER = "Template Center";
    String DOC_RECYCLE_CENTER = "Document Recycle Center";
    String SYRALIO_ACCOUNT_SYSTEM = "SyraLio System";

    /**
     * CONN_POOL_MAX_WAIT is the only long among the pool settings; the other two are ints.
     */
    int CONN_POOL_ID_INCREMENTATION = 10000;
    int CONN_POOL_MAX_ACTIVE_CONN = 300;
    long CONN_POOL_MAX_WAIT = 10000;

    int DEFAULT_ROLE_GENERAL = 1;
    int DEFAULT_ROLE_ADMIN = 2;
    int DEFAULT_ROLE_NONE = 3;
    int DEFAULT_ROLE_TEMPLATE_USER = 4;

    /**
     * Each operator code is a two-digit number, counting down from 99 to 93. Every code therefore
     * prints in exactly OPERATOR_LENGTH digits, for example "97".
     */
    int OPERATOR_LENGTH = 2;
    int EQUAL_OPERATOR = 99;
    int GREATER_THAN_OPERATOR = 98;
    int GREATER_AND_EQUAL_OPERATOR = 97;
    int LESS_THAN_OPERATOR = 96;
    int LESS_AND_EQUAL_OPERATOR = 95;
    int NOT_EQUAL_OPERATOR = 94;
    int LIKE_OPERATOR = 93;

    int TRANSFER_GROUP_TYPE_EXCLUDE = 1;
    int TRANSFER_GROUP_TYPE_ALL = 2;

    /**
     * POLICY_TYPE_TEMPLATE stands at 100, apart from the consecutive values 1 and 2.
     */
    int POLICY_TYPE_DISCRETE = 1;
    int POLICY_TYPE_GUSETACCESS = 2;
    int POLICY_TYPE_TEMPLATE = 100;

    int DOCUMENT_STATUS_NORMAL = 1;
    int DOCUMENT_STATUS_RECYCLED = 0;
    /**
     * In the standard Java date-pattern letters, yyyy is the year, MM the month, dd the day and HH
     * the hour of day from 0 to 23. PATTERN_DATETIME is PATTERN_DATE, a space, then PATTERN_TIME.
     */
    String PATTERN_DATE = "yyyy/MM/dd";
    String PATTERN_TIME = "HH:mm:ss";
    String PATTERN_DATETIME = "yyyy/MM/dd HH:mm:ss";

    /**
     * The two sentinels differ in sign: -1 is below every real count and 0 equals a count of zero.
     */
    int POLICY_COUNT_UNLIMITED = -1;
    int POLICY_COUNT_NULL = 0;

    /**
     * Client codes 0 to 9 double as indexes into the three arrays below. For example, CLIENT_PDF
     * is 2, CLIENT_ALL[2] is "PDF", LICENSE_CLIENT_ALL[2] is "PAPICount" and CLIENT_TYPES[2] is 2.
     * Adding a client means appending to all three arrays at the same position.
     */
    int CLIENT_TOTAL = 0;
    int CLIENT_OFFICE = 1;
    int CLIENT_PDF = 2;
    int CLIENT_WEB = 3;
    int CLIENT_MAIL = 4;
    int CLIENT_API = 5;
    int CLIENT_ACM = 6;
    int CLIENT_OPAC = 7;
    int CLIENT_PROE = 8;
    int CLIENT_AUTOCAD = 9;

    /**
     * Each array has ten entries, one for each code from 0 to 9, in code order.
     */
    String[] CLIENT_ALL = {"TOTAL", "OFFICE", "PDF", "WEB", "MAIL", "API", "ACM", "OPAC", "PROE", "AUTOCAD"};
    String[] LICENSE_CLIENT_ALL = {"", "OAPICount", "PAPICount", "WAPICount", "MAPICount", "APICount", "", "OPACCount", "PROECount", "AUTOCADCount"};
    /**
     * CLIENT_TYPES[i] equals i for every index.
     */
    int[] CLIENT_TYPES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

    int GROUP_TYPE_OU = 1;
    int GROUP_TYPE_GROUP = 2;
    int GROUP_TYPE_VIRTUAL = 3;
    int GROUP_TYPE_RECYCLER = 4;
    int GROUP_TYPE_REFERENCE = 5;

    /**
     * AUTHENTICATE_SERVICE holds a fully qualified class name as a string, not a class reference,
     * so the compiler does not check it.
     */
    String SAM_PARAM_ACCT_SYS_ID = "ACCOUNT_SYSTEM_ID";
    String SAM_PARAM_LDAP_ACCT_NAME_FIELD = "ACCOUNT_NAME_FIELD";
    String SAM_PARAM_LDAP_NAME = "LDAP_NAME";
    String SAM_MODULE_LOCATION = "sam.";
    String SAM_DEFAULT_DB = "TVDbSam";
    String SAM_DEFAULT_LDAP = "TVLdapSam";
    String SAM_AUTH_METHOD = "userAut";
    String AUTHENTICATE_SERVICE = "tw.com.syralio.tvsystem.trustserver.service.TVAuthenticationService";

    /**
     * Each event category owns a block EVENT_TYPE_BASE (1000) wide. Category bases step by 1000
     * from document at 1000 through template 2000, group 3000, user 4000 and anomaly 5000 to
     * system 6000. Each _LAST adds EVENT_TYPE_GAP (999), giving the top code of its block, so
     * blocks never overlap. Integer division by 1000 gives 1 to 6 for the category.
     */
    int EVENT_TYPE_BASE = 1000;
    int EVENT_TYPE_GAP = 999;
    /**
     * Document codes are written as literals rather than base offsets: 1001 to 1007, then 1011 to
     * 1018. All of them stay within 1000 to 1999.
     */
    int EVENT_DOCUMENT_BASE = 1000;
    int EVENT_DOCUMENT_ADD = 1001;
    int EVENT_DOCUMENT_MODIFY = 1002;
    int EVENT_DOCUMENT_DELETE = 1003;
    int EVENT_DOCUMENT_GET = 1004;
    int EVENT_DOCUMENT_DOWNLOAD = 1005;
    int EVENT_DOCUMENT_RETRIEVE = 1006;
    int EVENT_DOCUMENT_RESOLVE = 1007;
    int EVENT_DOCUMENT_CLIENT_COPY = 1011;
    int EVENT_DOCUMENT_CLIENT_PRINT = 1012;
    int EVENT_DOCUMENT_CLIENT_MODIFY = 1013;
    int EVENT_DOCUMENT_CLIENT_SAVEAS = 1014;
    int EVENT_DOCUMENT_FAILED_ACCESS = 1015;
    int EVENT_DOCUMENT_LEASE = 1016;
    int EVENT_DOCUMENT_RETURN = 1017;
    int EVENT_DOCUMENT_RESOLVE_FAIL = 1018;
    int EVENT_DOCUMENT_LAST = EVENT_DOCUMENT_BASE + EVENT_TYPE_GAP;
    /**
     * EVENT_TEMPLATE_BASE is 1000 + 1000 = 2000, so EVENT_TEMPLATE_ADD is 2001 and
     * EVENT_TEMPLATE_LAST is 2999.
     */
    int EVENT_TEMPLATE_BASE = EVENT_DOCUMENT_BASE + EVENT_TYPE_BASE;
    int EVENT_TEMPLATE_ADD = EVENT_TEMPLATE_BASE + 1;
    int EVENT_TEMPLATE_MODIFY = EVENT_TEMPLATE_BASE + 2;
    int EVENT_TEMPLATE_DELETE = EVENT_TEMPLATE_BASE + 3;
    int EVENT_TEMPLATE_GET = EVENT_TEMPLATE_BASE + 4;
    int EVENT_TEMPLATE_DOWNLOAD = EVENT_TEMPLATE_BASE + 5;
    int EVENT_TEMPLATE_RETRIEVE = EVENT_TEMPLATE_BASE + 6;
    int EVENT_TEMPLATE_LAST = EVENT_TEMPLATE_BASE + EVENT_TYPE_GAP;
    /**
     * Group codes sit at 3000 to 3999; for example, EVENT_GROUP_TRANSFER is 3000 + 5 = 3005.
     */
    int EVENT_GROUP_BASE = EVENT_TEMPLATE_BASE + EVENT_TYPE_BASE;
    int EVENT_GROUP_ADD = EVENT_GROUP_BASE + 1;
    int EVENT_GROUP_MODIFY = EVENT_GROUP_BASE + 2;
    int EVENT_GROUP_DELETE = EVENT_GROUP_BASE + 3;
    int EVENT_GROUP_GET = EVENT_GROUP_BASE + 4;
    int EVENT_GROUP_TRANSFER = EVENT_GROUP_BASE + 5;
    int EVENT_GROUP_LAST = EVENT_GROUP_BASE + EVENT_TYPE_GAP;
    /**
     * User codes sit at 4000 to 4999; for example, EVENT_USER_LOGIN is 4005 and
     * EVENT_USER_LOGIN_FAIL is 4008.
     */
    int EVENT_USER_BASE = EVENT_GROUP_BASE + EVENT_TYPE_BASE;
    int EVENT_USER_ADD = EVENT_USER_BASE + 1;
    int EVENT_USER_MODIFY = EVENT_USER_BASE + 2;
    int EVENT_USER_DELETE = EVENT_USER_BASE + 3;
    int EVENT_USER_GET = EVENT_USER_BASE + 4;
    int EVENT_USER_LOGIN = EVENT_USER_BASE + 5;
    int EVENT_USER_LOGOUT = EVENT_USER_BASE + 6;
    int EVENT_USER_KICKOUT = EVENT_USER_BASE + 7;
    int EVENT_USER_LOGIN_FAIL = EVENT_USER_BASE + 8;
    int EVENT_USER_LAST = EVENT_USER_BASE + EVENT_TYPE_GAP;
    /**
     * Anomaly codes sit at 5000 to 5999. EVENT_ANOMALY_LOGIN_THREE_TIMES is 5001, and the four
     * document anomalies take 5021 to 5024.
     */
    int EVENT_ANOMALY_BASE = EVENT_USER_BASE + EVENT_TYPE_BASE;
    int EVENT_ANOMALY_LOGIN_THREE_TIMES = EVENT_ANOMALY_BASE + 1;
    int EVENT_ANOMALY_DOCUMENT_COPY = EVENT_ANOMALY_BASE + 21;
    int EVENT_ANOMALY_DOCUMENT_PRINT = EVENT_ANOMALY_BASE + 22;
    int EVENT_ANOMALY_DOCUMENT_MODIFY = EVENT_ANOMALY_BASE + 23;
    int EVENT_ANOMALY_DOCUMENT_SAVEAS = EVENT_ANOMALY_BASE + 24;
    int EVENT_ANOMALY_LAST = EVENT_ANOMALY_BASE + EVENT_TYPE_GAP;
    /**
     * Only the bounds of the system block, 6000 and 6999, are declared.
     */
    int EVENT_SYSTEM_BASE = EVENT_ANOMALY_BASE + EVENT_TYPE_BASE;
    int EVENT_SYSTEM_LAST = EVENT_SYSTEM_BASE + EVENT_TYPE_GAP;

    /**
     * The product is computed in int arithmetic and only then widened to long. It gives
     * 259,200,000, the number of milliseconds in three days, which fits below Integer.MAX_VALUE.
     * The factor 3 can rise to 24 (2,073,600,000) safely, but 25 would overflow before widening
     * unless a literal is made long.
     */
    long CLIENT_SERVER_TIME_INTERVAL = 1000 * 60 * 60 * 24 * 3;

    /**
     * Only the user and group tables carry the TV prefix. The LENGTH_TVUSER_ and LENGTH_TVGROUP_
     * names below use the same prefixed table names.
     */
    String USER_TABLE = "TVUSER";
    String GROUP_TABLE = "TVGROUP";
    String ROLE_TABLE = "ROLE";
    String TEMPLATE_TABLE = "TEMPLATE";
    String DOCUMENT_TABLE = "DOCUMENT";
    String EVENT_LOG_TABLE = "EVENT_LOG";
    String EVENT_ADDENDUM_TABLE = "EVENT_ADDENDUM";
    String POLICY_TABLE = "POLICY";
    String POLICY_ELEMENT_TABLE = "POLICY_ELEMENT";
    String SESSION_TABLE = "SESSION";
    String CLIENT_TABLE = "CLIENT";
    String AUTHORIZATION_INFO_TABLE = "AUTHORIZATION_INFO";
    String USER2NODE_TABLE = "USER2NODE";
    String NODE_MAP_TABLE = "NODE_MAP";
    String FOLDER_TABLE = "FOLDER";
    String CONNECTION_RECORD_TABLE = "CONNECTION_RECORD";
    String POLICY2NODE_TABLE = "POLICY2NODE";

    /**
     * Every table follows one layout: a column-name string, then its _SN ordinal starting at 1.
     * The table's column array lists the columns in ordinal order, so the array index is the
     * ordinal minus one. For example, USER_EMAIL_SN is 8 and USER_COLUMNS[7] is "EMAIL".
     */
    String USER_ID = "USER_ID";
    int USER_ID_SN = 1;
    String USER_ACCOUNT_NAME = "ACCOUNT_NAME";
    int USER_ACCOUNT_NAME_SN = 2;
    String USER_OLD_PASSWORD = "OLD_PASSWORD";
    int USER_OLD_PASSWORD_SN = 3;
    String USER_PASSWORD = "PASSWORD";
    int USER_PASSWORD_SN = 4;
    String USER_DISPLAY_NAME = "DISPLAY_NAME";
    int USER_DISPLAY_NAME_SN = 5;
    String USER_FIRST_NAME = "FIRST_NAME";
    int USER_FIRST_NAME_SN = 6;
    String USER_LAST_NAME = "LAST_NAME";
    int USER_LAST_NAME_SN = 7;
    String USER_EMAIL = "EMAIL";
    int USER_EMAIL_SN = 8;
    String USER_ACCOUNT_SYSTEM_ID = "ACCOUNT_SYSTEM_ID";
    int USER_ACCOUNT_SYSTEM_ID_SN = 9;
    /**
     * The column string is PRIMARY_GROUP_ID, even though the constant name ends in NODE_ID.
     */
    String USER_PRIMARY_GROUP_NODE_ID = "PRIMARY_GROUP_ID";
    int USER_PRIMARY_GROUP_NODE_ID_SN = 10;
    String USER_VERSION = "VERSION";
    int USER_VERSION_SN = 11;
    String USER_DESCRIPTION = "DESCRIPTION";
    int USER_DESCRIPTION_SN = 12;
    String USER_OBJECT_GUID = "OBJECTGUID";
    int USER_OBJECT_GUID_SN = 13;


    /**
     * The array order must track the _SN values. Inserting a column in the middle means
     * renumbering every later ordinal as well.
     */
    String[] USER_COLUMNS = {USER_ID, USER_ACCOUNT_NAME, USER_OLD_PASSWORD, USER_PASSWORD, USER_DISPLAY_NAME, USER_FIRST_NAME, USER_LAST_NAME, USER_EMAIL, USER_ACCOUNT_SYSTEM_ID, USER_PRIMARY_GROUP_NODE_ID, USER_VERSION, USER_DESCRIPTION, USER_OBJECT_GUID};
    /**
     * The _ID_COLUMN aliases name a table's key column by reusing its column string, so the key
     * can be renamed in one place.
     */
    String USER_ID_COLUMN = USER_ID;

    /**
     * This two-column link table reuses the string USER_ID, the same string as the user table's
     * key column.
     */
    String USER2NODE_USER_ID = "USER_ID";
    int USER2NODE_USER_ID_SN = 1;
    String USER2NODE_NODE_ID = "NODE_ID";
    int USER2NODE_NODE_ID_SN = 2;
    String[] USER2NODE_COLUMNS = {USER2NODE_USER_ID, USER2NODE_NODE_ID};

    /**
     * NODE_MAP_GROUP_ID is the same string as the group table's key, GROUP_ID.
     */
    String NODE_MAP_NODE_ID = "NODE_ID";
    int NODE_MAP_NODE_ID_SN = 1;
    String NODE_MAP_GROUP_ID = "GROUP_ID";
    int NODE_MAP_GROUP_ID_SN = 2;
    String NODE_MAP_TYPE = "TYPE";
    int NODE_MAP_TYPE_SN = 3;
    String[] NODE_MAP_COLUMNS = {NODE_MAP_NODE_ID, NODE_MAP_GROUP_ID, NODE_MAP_TYPE};
    String NODE_MAP_ID_COLUMN = NODE_MAP_NODE_ID;


    /**
     * Several tables share this column string: GROUP_ID appears here, in NODE_MAP and in
     * AUTHORIZATION_INFO. VERSION, DESCRIPTION, TYPE and OBJECTGUID also repeat across tables. A
     * column string alone therefore does not identify its table.
     */
    String GROUP_ID = "GROUP_ID";
    int GROUP_ID_SN = 1;
    String GROUP_NAME = "GROUP_NAME";
    int GROUP_NAME_SN = 2;
    String GROUP_ACCOUNT_SYSTEM_ID = "ACCOUNT_SYSTEM_ID";
    int GROUP_ACCOUNT_SYSTEM_ID_SN = 3;
    String GROUP_INHERITED = "INHERITED";
    int GROUP_INHERITED_SN = 4;
    String GROUP_DEFAULT_ROLE_IN_ID = "DEFAULT_ROLE_IN_ID";
    int GROUP_DEFAULT_ROLE_IN_ID_SN = 5;
    String GROUP_DEFAULT_ROLE_OUT_ID = "DEFAULT_ROLE_OUT_ID";
    int GROUP_DEFAULT_ROLE_OUT_ID_SN = 6;
    String GROUP_VERSION = "VERSION";
    int GROUP_VERSION_SN = 7;
    String GROUP_DESCRIPTION = "DESCRIPTION";
    int GROUP_DESCRIPTION_SN = 8;
    String GROUP_LEFT_INDEX = "LEFT_INDEX";
    int GROUP_LEFT_INDEX_SN = 9;
    String GROUP_RIGHT_INDEX = "RIGHT_INDEX";
    int GROUP_RIGHT_INDEX_SN = 10;
    String GROUP_OBJECT_GUID = "OBJECTGUID";
    int GROUP_OBJECT_GUID_SN = 11;
    String GROUP_TYPE = "TYPE";
    int GROUP_TYPE_SN = 12;


    /**
     * Twelve entries, matching GROUP_ID_SN 1 through GROUP_TYPE_SN 12.
     */
    String[] GROUP_COLUMNS = {GROUP_ID, GROUP_NAME, GROUP_ACCOUNT_SYSTEM_ID, GROUP_INHERITED, GROUP_DEFAULT_ROLE_IN_ID, GROUP_DEFAULT_ROLE_OUT_ID, GROUP_VERSION, GROUP_DESCRIPTION, GROUP_LEFT_INDEX, GROUP_RIGHT_INDEX, GROUP_OBJECT_GUID, GROUP_TYPE};
    String GROUP_ID_COLUMN = GROUP_ID;


    /**
     * Besides its own key, the table holds the USER_ID, GROUP_ID and ROLE_ID strings, the same
     * strings the user, group and role tables use for their key columns.
     */
    String AUTHORIZATION_INFO_ID = "AUTHORIZATION_INFO_ID";
    int AUTHORIZATION_INFO_ID_SN = 1;
    String AUTHORIZATION_INFO_USER_ID = "USER_ID";
    int AUTHORIZATION_INFO_USER_ID_SN = 2;
    String AUTHORIZATION_INFO_GROUP_ID = "GROUP_ID";
    int AUTHORIZATION_INFO_GROUP_ID_SN = 3;
    String AUTHORIZATION_INFO_ROLE_ID = "ROLE_ID";
    int AUTHORIZATION_INFO_ROLE_ID_SN = 4;

    String[] AUTHORIZATION_INFO_COLUMNS = {AUTHORIZATION_INFO_ID, AUTHORIZATION_INFO_USER_ID, AUTHORIZATION_INFO_GROUP_ID, AUTHORIZATION_INFO_ROLE_ID};
    String AUTHORIZATION_INFO_ID_COLUMN = AUTHORIZATION_INFO_ID;


    /**
     * ROLE_ID is the same string as AUTHORIZATION_INFO_ROLE_ID.
     */
    String ROLE_ID = "ROLE_ID";
    int ROLE_ID_SN = 1;
    String ROLE_NAME = "ROLE_NAME";
    int ROLE_NAME_SN = 2;
    String ROLE_AUTH_STRING = "AUTH_STRING";
    int ROLE_AUTH_STRING_SN = 3;
    String ROLE_VERSION = "VERSION";
    int ROLE_VERSION_SN = 4;
    String ROLE_DESCRIPTION = "DESCRIPTION";
    int ROLE_DESCRIPTION_SN = 5;

    String[] ROLE_COLUMNS = {ROLE_ID, ROLE_NAME, ROLE_AUTH_STRING, ROLE_VERSION, ROLE_DESCRIPTION};
    String ROLE_ID_COLUMN = ROLE_ID;


    /**
     * The id-generator columns follow the same ordinal layout as the other tables.
     */
    String ID_GENERATOR_OBJECT_TYPE = "OBJECT_TYPE";
    int ID_GENERATOR_OBJECT_TYPE_SN = 1;
    String ID_GENERATOR_CURRENT_ID = "CURRENT_ID";
    int ID_GENERATOR_CURRENT_ID_SN = 2;
    String ID_GENERATOR_VERSION = "VERSION";
    int ID_GENERATOR_VERSION_SN = 3;

    String[] ID_GENERATOR_COLUMNS = {ID_GENERATOR_OBJECT_TYPE, ID_GENERATOR_CURRENT_ID, ID_GENERATOR_VERSION};
    /**
     * Unlike the other tables, no id column is named here; the value is null.
     */
    String ID_GENERATOR_ID_COLUMN = null;


    /**
     * POLICY_ID is also the column string for POLICY_ELEMENT_POLICY_ID, DOCUMENT_POLICY_ID and
     * POLICY2NODE_POLICY_ID.
     */
    String POLICY_ID = "POLICY_ID";
    int POLICY_ID_SN = 1;
    String POLICY_NAME = "POLICY_NAME";
    int POLICY_NAME_SN = 2;
    String POLICY_FOLDER_ID = "POLICY_FOLDER_ID";
    int POLICY_FOLDER_ID_SN = 3;
    String POLICY_AUTHOR_ID = "AUTHOR_ID";
    int POLICY_AUTHOR_ID_SN = 4;
    String POLICY_DESCRIPTION = "DESCRIPTION";
    int POLICY_DESCRIPTION_SN = 5;
    String POLICY_VERSION = "VERSION";
    /**
     * POLICY_VERSION's ordinal is held in POLICY_VERSION_SN_SN. Its value, 6, matches its slot in
     * POLICY_COLUMNS.
     */
    int POLICY_VERSION_SN_SN = 6;

    String[] POLICY_COLUMNS = {POLICY_ID, POLICY_NAME, POLICY_FOLDER_ID, POLICY_AUTHOR_ID, POLICY_DESCRIPTION, POLICY_VERSION};
    String POLICY_ID_COLUMN = POLICY_ID;


    /**
     * Eleven columns, with ordinals 1 to 11 matching the order of POLICY_ELEMENT_COLUMNS.
     */
    String POLICY_ELEMENT_ID = "POLICY_ELEMENT_ID";
    int POLICY_ELEMENT_ID_SN = 1;
    String POLICY_ELEMENT_POLICY_ID = "POLICY_ID";
    int POLICY_ELEMENT_POLICY_ID_SN = 2;
    String POLICY_ELEMENT_NODE_ID = "NODE_ID";
    int POLICY_ELEMENT_NODE_ID_SN = 3;
    String POLICY_ELEMENT_PRINT_COUNT = "PRINT_COUNT";
    int POLICY_ELEMENT_PRINT_COUNT_SN = 4;
    String POLICY_ELEMENT_SAVE_COUNT = "SAVE_COUNT";
    int POLICY_ELEMENT_SAVE_COUNT_SN = 5;
    String POLICY_ELEMENT_EDIT_COUNT = "EDIT_COUNT";
    int POLICY_ELEMENT_EDIT_COUNT_SN = 6;
    String POLICY_ELEMENT_COPY_COUNT = "COPY_COUNT";
    int POLICY_ELEMENT_COPY_COUNT_SN = 7;
    String POLICY_ELEMENT_OFFLINE_READONLY = "OFFLINE_READONLY";
    int POLICY_ELEMENT_OFFLINE_READONLY_SN = 8;
    String POLICY_ELEMENT_START_DATE = "START_DATE";
    int POLICY_ELEMENT_START_DATE_SN = 9;
    String POLICY_ELEMENT_END_DATE = "END_DATE";
    int POLICY_ELEMENT_END_DATE_SN = 10;
    String POLICY_ELEMENT_VERSION = "VERSION";
    int POLICY_ELEMENT_VERSION_SN = 11;

    String[] POLICY_ELEMENT_COLUMNS = {POLICY_ELEMENT_ID, POLICY_ELEMENT_POLICY_ID, POLICY_ELEMENT_NODE_ID,
            POLICY_ELEMENT_PRINT_COUNT, POLICY_ELEMENT_SAVE_COUNT, POLICY_ELEMENT_EDIT_COUNT, POLICY_ELEMENT_COPY_COUNT, POLICY_ELEMENT_OFFLINE_READONLY, POLICY_ELEMENT_START_DATE, POLICY_ELEMENT_END_DATE, POLICY_ELEMENT_VERSION};
    String POLICY_ELEMENT_ID_COLUMN = POLICY_ELEMENT_ID;

    /**
     * This array is named POLICY2NODE rather than with a _COLUMNS suffix. Its shape matches
     * USER2NODE_COLUMNS: two ids, with NODE_ID second.
     */
    String POLICY2NODE_POLICY_ID = "POLICY_ID";
    int POLICY2NODE_POLICY_ID_SN = 1;
    String POLICY2NODE_NODE_ID = "NODE_ID";
    int POLICY2NODE_NODE_ID_SN = 2;
    String[] POLICY2NODE = {POLICY2NODE_POLICY_ID, POLICY2NODE_NODE_ID};


    /**
     * FOLDER_LEFT_INDEX and FOLDER_RIGHT_INDEX use the same column strings as the group table's
     * index pair.
     */
    String FOLDER_ID = "FOLDER_ID";
    int FOLDER_ID_SN = 1;
    String FOLDER_NAME = "FOLDER_NAME";
    int FOLDER_NAME_SN = 2;
    String FOLDER_LEFT_INDEX = "LEFT_INDEX";
    int FOLDER_LEFT_INDEX_SN = 3;
    String FOLDER_RIGHT_INDEX = "RIGHT_INDEX";
    int FOLDER_RIGHT_INDEX_SN = 4;
    String FOLDER_DESCRIPTION = "DESCRIPTION";
    int FOLDER_DESCRIPTION_SN = 5;
    String FOLDER_VERSION = "VERSION";
    int FOLDER_VERSION_SN = 6;

    String[] FOLDER_COLUMNS = {FOLDER_ID, FOLDER_NAME, FOLDER_LEFT_INDEX, FOLDER_RIGHT_INDEX, FOLDER_DESCRIPTION, FOLDER_VERSION};
    String FOLDER_ID_COLUMN = FOLDER_ID;

    /**
     * Four columns, ordinals 1 to 4, in array order.
     */
    String TEMPLATE_ID = "TEMPLATE_ID";
    int TEMPLATE_ID_SN = 1;
    String TEMPLATE_PATH = "PATH";
    int TEMPLATE_PATH_SN = 2;
    String TEMPLATE_NAME = "TEMPLATE_NAME";
    int TEMPLATE_NAME_SN = 3;
    String TEMPLATE_BELONG_TO_DOC = "BELONG_TO_DOC";
    int TEMPLATE_BELONG_TO_DOC_SN = 4;

    String[] TEMPLATE_COLUMNS = {TEMPLATE_ID, TEMPLATE_PATH, TEMPLATE_NAME, TEMPLATE_BELONG_TO_DOC};
    String TEMPLATE_ID_COLUMN = TEMPLATE_ID;


    /**
     * Three of these column strings carry a DOC_ prefix (DOC_ID, DOC_NAME, DOC_STATUS) while their
     * constants say DOCUMENT_.
     */
    String DOCUMENT_ID = "DOC_ID";
    int DOCUMENT_ID_SN = 1;
    String DOCUMENT_NAME = "DOC_NAME";
    int DOCUMENT_NAME_SN = 2;
    String DOCUMENT_STATUS = "DOC_STATUS";
    int DOCUMENT_STATUS_SN = 3;
    String DOCUMENT_FILE_PATH = "FILE_PATH";
    int DOCUMENT_FILE_PATH_SN = 4;
    String DOCUMENT_POLICY_ID = "POLICY_ID";
    int DOCUMENT_POLICY_ID_SN = 5;
    String DOCUMENT_OWNER_NODEID = "OWNER_NODEID";
    int DOCUMENT_OWNER_NODEID_SN = 6;
    String DOCUMENT_CREATE_TIME = "CREATE_TIME";
    int DOCUMENT_CREATE_TIME_SN = 7;
    String DOCUMENT_LAST_ACCESS_TIME = "LAST_ACCESS_TIME";
    int DOCUMENT_LAST_ACCESS_TIME_SN = 8;
    String DOCUMENT_VERSION = "VERSION";
    int DOCUMENT_VERSION_SN = 9;
    String DOCUMENT_DESCRIPTION = "DESCRIPTION";
    int DOCUMENT_DESCRIPTION_SN = 10;

    String[] DOCUMENT_COLUMNS = {DOCUMENT_ID, DOCUMENT_NAME, DOCUMENT_STATUS, DOCUMENT_FILE_PATH, DOCUMENT_POLICY_ID, DOCUMENT_OWNER_NODEID, DOCUMENT_CREATE_TIME, DOCUMENT_LAST_ACCESS_TIME, DOCUMENT_VERSION, DOCUMENT_DESCRIPTION};
    String DOCUMENT_ID_COLUMN = DOCUMENT_ID;

    /**
     * The event log has 13 columns. Event date and time are stored in separate columns, each with
     * its own ordinal.
     */
    String EVENT_ID = "EVENT_ID";
    int EVENT_ID_SN = 1;
    String EVENT_TYPE = "EVENT_TYPE";
    int EVENT_TYPE_SN = 2;
    String EVENT_DATE = "EVENT_DATE";
    int EVENT_DATE_SN = 3;
    String EVENT_TIME = "EVENT_TIME";
    int EVENT_TIME_SN = 4;
    String EVENT_USER_ACCOUNT_NAME = "EVENT_USER_ACCOUNT_NAME";
    int EVENT_USER_ACCOUNT_NAME_SN = 5;
    String EVENT_USER_IP = "EVENT_USER_IP";
    int EVENT_USER_IP_SN = 6;
    String EVENT_OBJ_ID = "EVENT_OBJ_ID";
    int EVENT_OBJ_ID_SN = 7;
    String EVENT_ADDENDUM_1 = "EVENT_ADDENDUM_1";
    int EVENT_ADDENDUM_1_SN = 8;
    String EVENT_ADDENDUM_2 = "EVENT_ADDENDUM_2";
    int EVENT_ADDENDUM_2_SN = 9;
    String EVENT_ADDENDUM_3 = "EVENT_ADDENDUM_3";
    int EVENT_ADDENDUM_3_SN = 10;
    String EVENT_ADDENDUM_4 = "EVENT_ADDENDUM_4";
    int EVENT_ADDENDUM_4_SN = 11;
    String EVENT_ADDENDUM_5 = "EVENT_ADDENDUM_5";
    int EVENT_ADDENDUM_5_SN = 12;
    String EVENT_USER_GROUP = "EVENT_USER_GROUP";
    int EVENT_USER_GROUP_SN = 13;

    String[] EVENT_LOG_COLUMNS = {EVENT_ID, EVENT_TYPE, EVENT_DATE, EVENT_TIME, EVENT_USER_ACCOUNT_NAME,
            EVENT_USER_IP, EVENT_OBJ_ID, EVENT_ADDENDUM_1, EVENT_ADDENDUM_2, EVENT_ADDENDUM_3,
            EVENT_ADDENDUM_4, EVENT_ADDENDUM_5, EVENT_USER_GROUP};

    /**
     * The column strings all start with EVENT_ADD_.
     */
    String EVENT_ADD_ID = "EVENT_ADD_ID";
    int EVENT_ADD_ID_SN = 1;
    String EVENT_ADD_EVENT_ID = "EVENT_ADD_EVENT_ID";
    int EVENT_ADD_EVENT_ID_SN = 2;
    String EVENT_ADD_TEXT = "EVENT_ADD_TEXT";
    int EVENT_ADD_TEXT_SN = 3;

    String[] EVENT_ADDENDUM_COLUMNS = {EVENT_ADD_ID, EVENT_ADD_EVENT_ID, EVENT_ADD_TEXT};


    /**
     * Five columns; CLIENT_TYPE is at ordinal 4.
     */
    String CONNECTION_RECORD_ID = "RECORD_ID";
    int CONNECTION_RECORD_ID_SN = 1;
    String CONNECTION_RECORD_DATE = "RECORD_DATE";
    int CONNECTION_RECORD_DATE_SN = 2;
    String CONNECTION_RECORD_HOUR = "RECORD_HOUR";
    int CONNECTION_RECORD_HOUR_SN = 3;
    String CONNECTION_RECORD_CLIENT_TYPE = "CLIENT_TYPE";
    int CONNECTION_RECORD_CLIENT_TYPE_SN = 4;
    String CONNECTION_RECORD_MAX_USERS = "MAX_USERS";
    int CONNECTION_RECORD_MAX_USERS_SN = 5;

    String[] CONNECTION_RECORD_COLUMNS = {CONNECTION_RECORD_ID, CONNECTION_RECORD_DATE, CONNECTION_RECORD_HOUR, CONNECTION_RECORD_CLIENT_TYPE, CONNECTION_RECORD_MAX_USERS};
    String CONNECTION_RECORD_ID_COLUMN = CONNECTION_RECORD_ID;

    /**
     * Each limit is named LENGTH_, then a table string from above, then a column string. For
     * example, LENGTH_TVUSER_ACCOUNT_NAME is 100 for ACCOUNT_NAME in TVUSER. PASSWORD and
     * OLD_PASSWORD share the same limit of 50.
     */
    int LENGTH_TVUSER_ACCOUNT_NAME = 100;
    int LENGTH_TVUSER_PASSWORD = 50;
    int LENGTH_TVUSER_OLD_PASSWORD = 50;
    int LENGTH_TVUSER_DISPLAY_NAME = 100;
    int LENGTH_TVUSER_FIRST_NAME = 100;
    int LENGTH_TVUSER_LAST_NAME = 100;
    int LENGTH_TVUSER_EMAIL = 100;
    int LENGTH_TVUSER_DESCRIPTION = 250;

    int LENGTH_TVGROUP_GROUP_NAME = 100;
    int LENGTH_TVGROUP_DESCRIPTION = 250;

    int LENGTH_ROLE_ROLE_NAME = 100;
    int LENGTH_ROLE_DESCRIPTION = 250;

    int LENGTH_POLICY_POLICY_NAME = 50;
    int LENGTH_POLICY_DESCRIPTION = 250;

    /**
     * All three document string columns share the limit 250.
     */
    int LENGTH_DOCUMENT_DOC_NAME = 250;
    int LENGTH_DOCUMENT_FILE_PATH = 250;
    int LENGTH_DOCUMENT_DESCRIPTION = 250;

    int LENGTH_EVENT_ADDENDUM_EVENT_ADD_TEXT = 100;

    /**
     * The five event-log addendum columns allow 250 each, while the separate event addendum
     * table's text column allows 100.
     */
    int LENGTH_EVENT_LOG_EVENT_USER_ACCOUNT_NAME = 100;
    int LENGTH_EVENT_LOG_EVENT_EVENT_USER_IP = 30;
    int LENGTH_EVENT_LOG_EVENT_ADDENDUM_1 = 250;
    int LENGTH_EVENT_LOG_EVENT_ADDENDUM_2 = 250;
    int LENGTH_EVENT_LOG_EVENT_ADDENDUM_3 = 250;
    int LENGTH_EVENT_LOG_EVENT_ADDENDUM_4 = 250;
    int LENGTH_EVENT_LOG_EVENT_ADDENDUM_5 = 250;

    /**
     * The folder name limit of 50 equals the policy name limit.
     */
    int LENGTH_FOLDER_FOLDER_NAME = 50;
    int LENGTH_FOLDER_DESCRIPTION = 250;


}
