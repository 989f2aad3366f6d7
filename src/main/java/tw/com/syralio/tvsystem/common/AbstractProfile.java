/*
 * Base for configuration profiles that keep settings in two string tables, params for config
 * values and maps for attribute mappings, plus the name lists configParamNames and attMapNames;
 * subclasses supply labels, required flags, data models, cloning and URL building. Lookups in
 * either table return "" for a missing key rather than null.
 */
package tw.com.syralio.tvsystem.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public abstract class AbstractProfile implements Serializable {
	protected ArrayList configParamNames = new ArrayList();

	public abstract void setByIndex(int index, String value);

	public abstract void setAttByIndex(int index, String value);

	public abstract Object[][] getConfigLabels();

	public abstract Object[][] getMappingLabels();

	public abstract String[] getConfigMapping();

	public abstract String[] getAttMapping();

	public abstract boolean[] getRequiredAtts();

	public abstract boolean[] getRequiredConfigs();

	public abstract SyncDataModel getConfigDataModel();

	public abstract SyncDataModel getMappingDataModel();

	public abstract String getAuthConfigType();

	public ArrayList getParamNames() {
		return this.configParamNames;
	}

	protected ArrayList attMapNames = new ArrayList();

	public ArrayList getAttMapNames() {
		return this.attMapNames;
	}

	public abstract AbstractProfile cloneSelf();

	public abstract String doGenURL();

	public abstract String toString();

	public String getSysID() {
		// Reads the "LDAPSysID" entry, so it returns "" until that key is set.
		return this.get("LDAPSysID");
	}

	public Hashtable getAll() {
		// Returns the live table, so changes the caller makes show up in this profile.
		return this.params;
	}

	protected Hashtable params = new Hashtable();

	public String get(String param) {
		if (this.params.containsKey(param)) {
			return (String) this.params.get(param);
		}
		return "";
	}

	public void set(String param, String value) {
		// Hashtable rejects null keys and values, so a null argument throws NullPointerException.
		this.params.put(param, value);
	}

	protected Hashtable maps = new Hashtable();

	public String getAttMap(String param) {
		if (this.maps.containsKey(param)) {
			return (String) this.maps.get(param);
		}
		return "";
	}

	public void setAttMap(String param, String value) {
		this.maps.put(param, value);
	}
}
