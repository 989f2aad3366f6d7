/*
 * Carries the values of a license XML: metadata, per-API counts, authentication options and a set
 * of allowed action names. The ELEMENT_ constants give XML element names. The fields are filled
 * and read only through plain getters and setters, which do no checks. Counts start at -9999 and
 * numType at 1 until set, the auth strings start empty and the auth flags false. Action names sit
 * in a HashSet that setAction adds to and isAction queries.
 */
package tw.com.syralio.tvsystem.util.crypto.parameter;

import java.util.HashSet;

/**
 * This object contains all the constraints
 * of the license XML.
 *
 */

public class LicenseXMLParms {

	//XML Elements
	public static final String ELEMENT_ROOT = "root";
	/**
	 * Element names as plain strings; nothing in this class reads them, so they must match the XML
	 * that the parsing code handles.
	 */
	public static final String ELEMENT_VERSION = "version";
	public static final String ELEMENT_DEADLINE = "deadline";
	public static final String ELEMENT_AMOUNT_TRUSTSERVER = "amountTrustServer";

	public static final String ELEMENT_SERVER_ID = "serverID";

	/**
	 * Element names for the count section, named like the num fields below.
	 */
	public static final String ELEMENT_NUM = "number";
    public static final String ELEMENT_NUM_TYPE = "numType";

    public static final String ELEMENT_NUM_TOTAL = "total";
	public static final String ELEMENT_NUM_OAPI = "oapi";
	public static final String ELEMENT_NUM_PAPI = "papi";
	public static final String ELEMENT_NUM_MAPI = "mapi";
	public static final String ELEMENT_NUM_WAPI = "wapi";
	public static final String ELEMENT_NUM_3RD_Client = "thirdClient";
    public static final String ELEMENT_NUM_OPAC = "opac";
    public static final String ELEMENT_NUM_PROE = "proe";
    public static final String ELEMENT_NUM_AUTOCAD = "autocad";

    public static final String ELEMENT_AUTH_TYPE = "authType";

    public static final String ELEMENT_SAM_LDAP = "authLDAP";
	public static final String ELEMENT_SAM_NOTES = "authNotes";
	public static final String ELEMENT_SAM_WINDCHILL = "authWindchill";
	public static final String ELEMENT_SAM_SYRALIO = "authSyraLio";
	public static final String ELEMENT_SAM_CUSTOM = "authCustom";

	public static final String ELEMENT_ACTIONS = "actions";

	//License metadata
	private String version;
	private String deadline;
	private int amountTrustServer;
	private String serverID;

	//Number of each API
	private int numOAPI = -9999;
	private int numPAPI = -9999;
	private int numMAPI = -9999;
	private int numWAPI = -9999;
	private int num3rdClient = -9999;
    private int numOpac = -9999;
    private int numProE = -9999;
    private int numAutoCad = -9999;

    private int numTotal = -9999;
    /**
     * Unlike the counts, numType starts at 1.
     */
    private int numType = 1;

    private String authType;
	/**
	 * These start as empty strings, not null, so their getters return "" before any setter runs; a
	 * setter can still store null.
	 */
	private String strAuthLDAP = "";
	private String strAuthNotes = "";
	private String strAuthWindchill = "";
	private String strAuthSyraLio = "";
	private String strAuthCustom = "";

	/**
	 * Default to false until set; nothing here derives them from the strAuth strings.
	 */
	private boolean authLDAP;
	private boolean authNotes;
	private boolean authWindchill;
	private boolean authSyraLio;
	private boolean authCustom;

	private boolean fullService;

	/**
	 * Starts as an empty set, so setAction and isAction work without a call to setActionSet; the
	 * raw type accepts any object.
	 */
	private HashSet actionSet = new HashSet();

	public LicenseXMLParms() {

	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String aVersion) {
		version = aVersion;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String aDeadline) {
		deadline = aDeadline;
	}

	public int getAmountTrustServer() {
		return amountTrustServer;
	}

	public void setAmountTrustServer(int aAmountTrustServer) {
		amountTrustServer = aAmountTrustServer;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String aServerID) {
		serverID = aServerID;
	}

	public int getNumOAPI() {
		return numOAPI;
	}

	public void setNumOAPI(int aNumOAPI) {
		numOAPI = aNumOAPI;
	}

	public int getNumPAPI() {
		return numPAPI;
	}

	public void setNumPAPI(int aNumPAPI) {
		numPAPI = aNumPAPI;
	}

	public int getNumMAPI() {
		return numMAPI;
	}

	public void setNumMAPI(int aNumMAPI) {
		numMAPI = aNumMAPI;
	}

	public int getNumWAPI() {
		return numWAPI;
	}

	public void setNumWAPI(int aNumWAPI) {
		numWAPI = aNumWAPI;
	}

    public int getNum3rdClient() {
        return num3rdClient;
    }

    public void setNum3rdClient(int aNum3rdClient) {
        this.num3rdClient = aNum3rdClient;
    }

    public int getNumOpac() {
        return numOpac;
    }

    public void setNumOpac(int numOpac) {
        this.numOpac = numOpac;
    }

    public int getNumProE() {
        return numProE;
    }

    public void setNumProE(int numProE) {
        this.numProE = numProE;
    }

    public int getNumAutoCad() {
        return numAutoCad;
    }

    public void setNumAutoCad(int numAutoCad) {
        this.numAutoCad = numAutoCad;
    }

    public int getNumTotal() {
        return numTotal;
    }

    public void setNumTotal(int aNumTotal) {
        numTotal = aNumTotal;
    }

    public int getNumType() {
        return numType;
    }

    public void setNumType(int aNumType) {
        numType = aNumType;
    }

    public String getStrAuthLDAP() {
		return strAuthLDAP;
	}

	public void setStrAuthLDAP(String aStrAuthLDAP) {
		strAuthLDAP = aStrAuthLDAP;
	}

	public String getStrAuthNotes() {
		return strAuthNotes;
	}

	public void setStrAuthNotes(String aStrAuthNotes) {
		strAuthNotes = aStrAuthNotes;
	}

	public String getStrAuthWindchill() {
		return strAuthWindchill;
	}

	public void setStrAuthWindchill(String aStrAuthWindchill) {
		strAuthWindchill = aStrAuthWindchill;
	}

	public String getStrAuthSyraLio() {
		return strAuthSyraLio;
	}

	public void setStrAuthSyraLio(String aStrAuthSyraLio) {
		strAuthSyraLio = aStrAuthSyraLio;
	}

	public String getStrAuthCustom() {
		return strAuthCustom;
	}

	public void setStrAuthCustom(String aStrAuthCustom) {
		strAuthCustom = aStrAuthCustom;
	}

	public boolean isAuthLDAP() {
		return authLDAP;
	}

	public void setAuthLDAP(boolean aAuthLDAP) {
		authLDAP = aAuthLDAP;
	}

	public boolean isAuthNotes() {
		return authNotes;
	}

	public void setAuthNotes(boolean aAuthNotes) {
		authNotes = aAuthNotes;
	}

	public boolean isAuthWindchill() {
		return authWindchill;
	}

	public void setAuthWindchill(boolean aAuthWindchill) {
		authWindchill = aAuthWindchill;
	}

	public boolean isAuthSyraLio() {
		return authSyraLio;
	}

	public void setAuthSyraLio(boolean aAuthSyraLio) {
		authSyraLio = aAuthSyraLio;
	}

	public boolean isAuthCustom() {
		return authCustom;
	}

	public void setAuthCustom(boolean aAuthCustom) {
		authCustom = aAuthCustom;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String aAuthType) {
		authType = aAuthType;
	}

	public void setFullService(boolean fullservice) {
		this.fullService = fullservice;
	}

	/**
	 * Stores the given set itself, not a copy, so later setAction calls add to the caller's set;
	 * passing null makes isAction and setAction throw NullPointerException.
	 */
	public void setActionSet(HashSet actionSet) {
		this.actionSet = actionSet;
	}

	/**
	 * Membership uses equals and hashCode, so string matching is exact and case-sensitive: with
	 * "export" added, isAction("Export") returns false.
	 */
	public boolean isAction(String actionName) {
		if (actionSet.contains(actionName)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Adding a name that is already present leaves the set unchanged.
	 */
	public void setAction(String actionName) {
		actionSet.add(actionName);
	}

	/**
	 * Returns the live set, so changes made through it change what isAction reports.
	 */
	public HashSet getActionSet() {
		return actionSet;
	}

    public boolean isFullService() {
        return fullService;
    }


}
