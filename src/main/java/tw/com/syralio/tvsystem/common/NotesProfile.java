/*
 * Holds the settings for a Notes server reached over LDAP, as named parameters and attribute
 * mappings stored by AbstractProfile, with defaults set in the constructor. The edit tables work
 * by row: configLabels, configMapping and requiredConfigs share six rows, and mappingLabels,
 * attMapping and requiredAtts share nine, so a row index picks both the label and the parameter
 * key. toString serialises every registered name to XML with credentials encrypted and
 * hex-encoded, and cloneSelf copies both value tables into a newly built profile.
 */
package tw.com.syralio.tvsystem.common;

import java.util.Hashtable;

import tw.com.syralio.tvsystem.util.IOUtility;

/**
 * Information about a Notes Connection
 */
public class NotesProfile 
extends AbstractProfile {
	/**
	 * Factory class name used as the default for both LDAPContext and SAMContext.
	 */
	private static final String JNDI_CONTEXT = "com.sun.jndi.ldap.LdapCtxFactory";
	/**
	 * Used as the profile type in getAuthConfigType and in the ProfileType element of toString.
	 */
	private static final String CLASS_NAME = NotesProfile.class.getSimpleName();
	
	/**
	 * Generate a URL used for accessing this LDAP Server
	 * @return	the ldap_url
	 */
	public String doGenURL() {
		return "ldap://"+get("LDAPIP")+":"+get("LDAPPort")+"/";
	}
	
	public String getAuthConfigType() { return CLASS_NAME; }
	
	// Label names:
	
	public static final Object[][] configLabels = {{"Import Server Parameters (* for required)",""},
												   {"*Server Name",""},
												   {"*Server IP",""},
												   {"*Server Port",""},
												   {"*Login Credential",""},
												   {"*Password",""},
												  };
	/**
	 * Six label rows: a heading at 0 and five editable fields, each matched by index to
	 * configMapping and requiredConfigs.
	 */
	@Override
	public Object[][] getConfigLabels() { return configLabels; }
	
	/**
	 * Rows 0 and 3 are headings and row 2 is a spacer; every row pairs by index with attMapping
	 * and requiredAtts.
	 */
	public static final String[][] mappingLabels = {{"Org./Group Attribute Mappings (* for required)",""},
													{"*Display Name",""},
													{"",""},
													{"Person Attribute Mappings",""},
													{"*Display Name",""},
													{"*Account Name",""},
													{"First Name",""},
													{"Last Name",""},
													{"Email",""},
												   };

	/**
	 * Empty keys mark the heading and spacer rows, so only rows 1 and 4 to 8 name a stored
	 * mapping.
	 */
	private static final String[] attMapping = {"","GroupName","","","PersonDisplayName","PersonAccountName","PersonFirstName","PersonLastName","PersonEmail"};

	@Override
	public Object[][] getMappingLabels() { return mappingLabels; }
	
	/**
	 * No Base DN row exists here, so LDAPBase is never set through setByIndex and keeps its empty
	 * default, yet it is still written by toString; an index of 6 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] configMapping = {"","LDAPName","LDAPIP","LDAPPort","LDAPPrinciple","LDAPCredential"};
	/**
	 * Set a structure parameter
	 */
	public void setByIndex(int paramLabelIndex, String value) {
		set(configMapping[paramLabelIndex],value);
	}
	/**
	 * Set the attribute mapping
	 */
	public void setAttByIndex(int paramLabelIndex, String value) {
		// For example row 1 writes GroupName and row 8 writes PersonEmail.
		setAttMap(attMapping[paramLabelIndex],value);
	}
	/**
	 * Get parameter variable names as a array
	 */
	public String[] getConfigMapping() { return configMapping; }
	/**
	 * Get attribute map variable names as a array
	 */
	public String[] getAttMapping() { return attMapping; }
	
	/**
	 * Registration order below sets the element order in toString, and every registered name
	 * receives a default further down.
	 */
	public NotesProfile() { 
		//These are connection configs
		configParamNames.add("LDAPName");
		configParamNames.add("LDAPSysID");
		configParamNames.add("LDAPContext");
		configParamNames.add("LDAPVersion");
		configParamNames.add("LDAPBatchSize");
		configParamNames.add("LDAPMaxConn");
		configParamNames.add("LDAPPageSize");
		
		configParamNames.add("LDAPAuthMethod");
		configParamNames.add("LDAPPrinciple");
		configParamNames.add("LDAPCredential");
		configParamNames.add("LDAPBase");
		
		configParamNames.add("LDAPIP");
		configParamNames.add("LDAPPort");
		
		configParamNames.add("SAMContext");
		configParamNames.add("SAMVersion");
		configParamNames.add("SAMBatchSize");
		configParamNames.add("SAMMaxConn");
		configParamNames.add("SAMPageSize");
		configParamNames.add("SAMName");
		configParamNames.add("SAMAuthMethod");
		configParamNames.add("SAMPrinciple");
		configParamNames.add("SAMCredential");
		configParamNames.add("SAMBase");
		configParamNames.add("SAMIP");
		configParamNames.add("SAMPort");
		configParamNames.add("SAMAccntField");
		configParamNames.add("ProgramID");
		
		//These are attribute mappings
		attMapNames.add("GroupName");
		attMapNames.add("PersonAccountName");
		attMapNames.add("PersonFirstName");
		attMapNames.add("PersonLastName");
		attMapNames.add("PersonEmail");
		attMapNames.add("PersonDisplayName");
		
		// All mappings start as empty strings, so serialising a new profile writes empty mapping
		// elements.
		setAttMap("GroupName","");
		setAttMap("PersonAccountName","");
		setAttMap("PersonFirstName","");
		setAttMap("PersonLastName","");
		setAttMap("PersonEmail","");
		setAttMap("PersonDisplayName","");
		
		set("LDAPSysID","");
		set("LDAPContext",JNDI_CONTEXT);
		set("LDAPVersion","3");
		set("LDAPBatchSize","0");
		set("LDAPMaxConn","30");
		set("LDAPPageSize","1000");
		
		set("LDAPName","");
		set("LDAPAuthMethod","simple");
		set("LDAPPrinciple","");
		set("LDAPCredential","");
		set("LDAPBase","");
		
		set("LDAPIP","");
		set("LDAPPort","389");
		
		set("SAMContext",JNDI_CONTEXT);
		set("SAMVersion","3");
		set("SAMBatchSize","0");
		set("SAMMaxConn","30");
		set("SAMPageSize","1000");
		
		set("SAMName","");
		set("SAMAuthMethod","simple");
		set("SAMPrinciple","");
		set("SAMCredential","");
		set("SAMBase","");
		
		set("SAMIP","");
		set("SAMPort","389");
		
		set("SAMAccntField","");
		set("ProgramID","");
	}
	
	/**
	 * Writes as an xml format string
	 * @return the xml
	 */
	@Override
	public String toString(){
		StringBuffer objStr = new StringBuffer();
		objStr.append("<AbstractProfile>\n");
		try {
			objStr.append("<ProfileType>");
			objStr.append(IOUtility.toDatabase(CLASS_NAME));
			objStr.append("</ProfileType>\n");
			// Iterates in the constructor's registration order, including SAM keys that no edit
			// row sets.
			for (int i=0; i < configParamNames.size(); i++) {
				objStr.append("<"+configParamNames.get(i)+">");
				//special handle the password
				if (((String)configParamNames.get(i)).equalsIgnoreCase("LDAPCredential") ||
					((String)configParamNames.get(i)).equalsIgnoreCase("SAMCredential")) {
					// Left empty if encryption throws, so the element is still closed and the loop
					// continues.
					String temp = "";
					try {
						// Encrypts the credential's bytes and hex-encodes them; a key missing from
						// the table makes get return null, and the resulting exception lands in
						// the catch below.
						temp = IOUtility.bytesToHex(Constants.doEncrypt(get((String)configParamNames.get(i)).getBytes()));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					objStr.append(IOUtility.toDatabase(temp));
				}
				else {
					objStr.append(IOUtility.toDatabase(get((String)configParamNames.get(i))));
				}
				
				objStr.append("</"+configParamNames.get(i)+">\n");
			}
			for (int i=0; i < attMapNames.size(); i++) {
				objStr.append("<"+attMapNames.get(i)+">");
				objStr.append(IOUtility.toDatabase(getAttMap((String)attMapNames.get(i))));
				objStr.append("</"+attMapNames.get(i)+">\n");
			}
		}
		catch (Exception e) {
			// Any other exception cuts the output short, but the closing AbstractProfile tag below
			// is still added.
			e.printStackTrace();
		}
		objStr.append("</AbstractProfile>\n");

		return objStr.toString();
	}
	
	/**
	 * True at 1, 4 and 5: group display name, person display name and account name.
	 */
	private static final boolean[] requiredAtts = {false,true,false,false,true,true,false,false,false};
	/**
	 * Indicate which attribute mappings are required
	 * @return	if that mapping is required
	 */
	@Override
	public boolean[] getRequiredAtts() { return requiredAtts; }
	/**
	 * Indexed like configMapping: the heading row is optional and the five fields are all
	 * required.
	 */
	private static final boolean[] requiredConfigs = {false,true,true,true,true,true};
	/**
	 * Indicate which parameters are required
	 * @return	if that parameter is required
	 */
	@Override
	public boolean[] getRequiredConfigs() { return requiredConfigs; }
	/**
	 * build a DataModel used for displaying parameter fields
	 */
	@Override
	public SyncDataModel getConfigDataModel() {
		SyncDataModel dm = new SyncDataModel(configLabels);
		// Hands the row keys to the model so it stays aligned with configLabels by index.
		dm.setEditability(configMapping);
		return dm;
	}
	/**
	 * build a DataModel used for displaying attribute mapping fields
	 */
	@Override
	public SyncDataModel getMappingDataModel() {
		SyncDataModel dm = new SyncDataModel(mappingLabels);
		dm.setEditability(attMapping);
		return dm;
	}
	@Override
	public AbstractProfile cloneSelf() {
		NotesProfile newProfile = new NotesProfile();
		// Replaces the defaults filled in by the constructor with a Hashtable clone of this
		// profile's parameters; the clone copies the table but not its keys and values, and the
		// maps line below does the same for mappings.
		newProfile.params = (Hashtable)getAll().clone();
		newProfile.maps = (Hashtable)maps.clone();
		return newProfile;
	}
}
