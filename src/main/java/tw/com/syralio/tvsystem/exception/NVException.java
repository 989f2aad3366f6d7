/*
 * Defines a checked exception that carries a string error code next to its message. It also holds
 * a static table that maps error codes to message resource keys. The static block fills the table
 * once, when the class is loaded. It reads the code constants declared above it, so their values
 * at that moment become the table's keys.
 */
package tw.com.syralio.tvsystem.exception;

import java.util.Hashtable;

public class NVException extends Exception {
	/**
	 * Raw Hashtable whose keys and values are all strings. Because Hashtable accepts no null keys
	 * or values, callers must not add nulls here. A lookup of a code with no entry returns null.
	 */
	public static final Hashtable ERROR_CODE_MAP = new Hashtable();

    /**
     * These three constants are public and static but not final. The static block reads them only
     * once, so assigning new values later leaves the keys already in ERROR_CODE_MAP unchanged.
     */
    public static String GENERAL_SERVER_EXCEPTION = "492000";
    public static String EXTENSION_EXCEPTION = "210900";
    public static String AUTHORIZATION_EXCEPTION = "201000";
    /**
     * The constructor always overwrites this field with whatever the caller passes, null included.
     */
    private String code = "-9999";

	// Maps each error code to its message resource key
	static {
		// Most entries use the key "acm.app.error." followed by the code itself; for example,
		// "202010" maps to "acm.app.error.202010". Entries keyed by a constant use the constant's
		// name instead.
		ERROR_CODE_MAP.put("00000", "acm.app.error.00000");
		ERROR_CODE_MAP.put(EXTENSION_EXCEPTION, "acm.app.error.EXTENSION_EXCEPTION");
		ERROR_CODE_MAP.put("202000", "acm.app.error.202000");
		ERROR_CODE_MAP.put("202010", "acm.app.error.202010");
		ERROR_CODE_MAP.put("202020", "acm.app.error.202020");
		ERROR_CODE_MAP.put("202021", "acm.app.error.202021");
		ERROR_CODE_MAP.put("202022", "acm.app.error.202022");
		ERROR_CODE_MAP.put("203000", "acm.app.error.203000");
		ERROR_CODE_MAP.put("203010", "acm.app.error.203010");
		ERROR_CODE_MAP.put("203020", "acm.app.error.203020");
		ERROR_CODE_MAP.put("204000", "acm.app.error.204000");
		ERROR_CODE_MAP.put("204010", "acm.app.error.204010");
		ERROR_CODE_MAP.put("204020", "acm.app.error.204020");
		ERROR_CODE_MAP.put("204030", "acm.app.error.204030");
		ERROR_CODE_MAP.put("204040", "acm.app.error.204040");
		ERROR_CODE_MAP.put("208000", "acm.app.error.208000");
		ERROR_CODE_MAP.put("208010", "acm.app.error.208010");
		ERROR_CODE_MAP.put("208020", "acm.app.error.208020");
		ERROR_CODE_MAP.put("208030", "acm.app.error.208030");
		ERROR_CODE_MAP.put("208040", "acm.app.error.208040");
		ERROR_CODE_MAP.put("208050", "acm.app.error.208050");
		ERROR_CODE_MAP.put("209000", "acm.app.error.209000");
		ERROR_CODE_MAP.put("209010", "acm.app.error.209010");
		ERROR_CODE_MAP.put("211000", "acm.app.error.211000");
		ERROR_CODE_MAP.put("211010", "acm.app.error.211010");
		ERROR_CODE_MAP.put("211020", "acm.app.error.211020");
		ERROR_CODE_MAP.put("211030", "acm.app.error.211030");
		ERROR_CODE_MAP.put("211040", "acm.app.error.211040");
		ERROR_CODE_MAP.put("212000", "acm.app.error.212000");
		ERROR_CODE_MAP.put("212010", "acm.app.error.212010");
		ERROR_CODE_MAP.put("213000", "acm.app.error.213000");
		ERROR_CODE_MAP.put("213010", "acm.app.error.213010");
		ERROR_CODE_MAP.put("213020", "acm.app.error.213020");
		ERROR_CODE_MAP.put("213030", "acm.app.error.213030");
		ERROR_CODE_MAP.put("214000", "acm.app.error.214000");
		ERROR_CODE_MAP.put("214010", "acm.app.error.214010");
		ERROR_CODE_MAP.put("214020", "acm.app.error.214020");
		ERROR_CODE_MAP.put("214030", "acm.app.error.214030");
		ERROR_CODE_MAP.put("214040", "acm.app.error.214040");

		ERROR_CODE_MAP.put("205000", "acm.app.error.205000");
		ERROR_CODE_MAP.put("205010", "acm.app.error.205010");
		ERROR_CODE_MAP.put("205020", "acm.app.error.205020");
		ERROR_CODE_MAP.put("205030", "acm.app.error.205030");
		ERROR_CODE_MAP.put("205040", "acm.app.error.205040");
		ERROR_CODE_MAP.put("205050", "acm.app.error.205050");
		ERROR_CODE_MAP.put("205060", "acm.app.error.205060");
		ERROR_CODE_MAP.put("205070", "acm.app.error.205070");

		ERROR_CODE_MAP.put("207000", "acm.app.error.207000");
		ERROR_CODE_MAP.put("207010", "acm.app.error.207010");
		ERROR_CODE_MAP.put("207020", "acm.app.error.207020");
		ERROR_CODE_MAP.put("207030", "acm.app.error.207030");
		ERROR_CODE_MAP.put("207040", "acm.app.error.207040");

		ERROR_CODE_MAP.put("210000", "acm.app.error.210000");
		ERROR_CODE_MAP.put("210010", "acm.app.error.210010");
		ERROR_CODE_MAP.put("210020", "acm.app.error.210020");
		ERROR_CODE_MAP.put("210030", "acm.app.error.210030");
		ERROR_CODE_MAP.put("210040", "acm.app.error.210040");
		ERROR_CODE_MAP.put("210050", "acm.app.error.210050");
		ERROR_CODE_MAP.put("210060", "acm.app.error.210060");

		ERROR_CODE_MAP.put("313001", "acm.app.error.313001");
		ERROR_CODE_MAP.put("313002", "acm.app.error.313002");
		ERROR_CODE_MAP.put("313003", "acm.app.error.313003");
		ERROR_CODE_MAP.put("313004", "acm.app.error.313004");

		ERROR_CODE_MAP.put("499103", "acm.app.error.499103");
		ERROR_CODE_MAP.put("499105", "acm.app.error.499105");
		ERROR_CODE_MAP.put("499107", "acm.app.error.499107");
		ERROR_CODE_MAP.put("499200", "acm.app.error.499200");

    	// The key here is "acm.app.error.GENERAL_SERVER_EXCEPTION", not "acm.app.error.492000".
    	// The code in AUTHORIZATION_EXCEPTION gets no entry in this block.
    	ERROR_CODE_MAP.put(GENERAL_SERVER_EXCEPTION, "acm.app.error.GENERAL_SERVER_EXCEPTION");
    }

    /**
     * The message goes to Exception. The code is stored as given and is not checked against
     * ERROR_CODE_MAP.
     */
    public NVException(String code , String errMsg) {
        super(errMsg);
        this.code = code;
    }

    /**
     * Callers resolve the message key themselves, for example with ERROR_CODE_MAP.get(getCode()).
     */
    public String getCode() {
        return code;
    }
}
