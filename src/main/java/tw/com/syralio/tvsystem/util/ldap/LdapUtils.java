package tw.com.syralio.tvsystem.util.ldap;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

import tw.com.syralio.ldap.DN;
import tw.com.syralio.ldap.LDAP;
import tw.com.syralio.ldap.LDAPException;
import tw.com.syralio.ldap.LDAPParms;
import tw.com.syralio.ldap.LDLDAP;

/**
 * Each instance is bound to one server name and reads its LDAPParms from a static cache shared by
 * every instance. Each operation connects, does its work and disconnects in finally, so no
 * connection stays open between calls.
 */
public class LdapUtils {

  //attribute
  public static final String ATTRIB_CN = "cn";
  public static final String ATTRIB_OU = "ou";
  public static final String ATTRIB_NODEID = "nodeid";
  public static final String ATTRIB_DISPLAYNAME = "displayname";
  public static final String OBJECTCLASS = "objectclass";
  //object
  public static final String OBJECT_ALL = "*";
  public static final String OBJECT_PERSON = "tvperson";
  public static final String OBJECT_ORGANIZATIONALUNIT = "tvorganizationalunit";
  public static final String FILTER_ALL = "(objectclass=*)";

  //ServerName
  public final static String DEFAULT_LDAP = "defaultLDAP";

  /**
   * Maps a server name to its LDAPParms. Entries are replaced or removed by the static setters and
   * by remove(), and every instance sees the change on its next call.
   */
  private static Hashtable _cacheLDAPhash = new Hashtable();
  private static boolean _defaulfLDAPInit = false;
  private LDAP ld = null;
  private String _ldapName = null;
  private LDAPParms _params = null;
  private String _baseName = null;

  /**
   * Constructor -
   * Uses one server parameter "defaultLDAP"
   *
   * @throws LDAPException when error occurred
   */
  public LdapUtils() throws LDAPException {
    //check defaultLDAP is initialized
    _ldapName = DEFAULT_LDAP;
    // init() or setLDAPServerParams("defaultLDAP", ...) must have run first, or construction fails
    // here.
    _params = (LDAPParms)_cacheLDAPhash.get(_ldapName);
    if (_params == null)  //Server Parameters are null from TS!
      throw new LDAPException("Server Parameters are null from TS!" +
                              "Server[" + _ldapName + "]");
    // The default server needs a base name because the nodeid lookups (getDN, getTreeByNodeID,
    // deleteEntryByNodeID) search the subtree under it.
    _baseName = _params.baseName;
    //by default baseName must have value !
    if (_baseName == null || _baseName.equals(""))
      throw new LDAPException("Default Server Parameter (baseName) is empty!");

    ld = new LDLDAP(_ldapName);

  }
  /**
   * Constructor -
   * Assigns one server parameter (ldapName)
   *
   * @param ldapName   The server parameter name
   * @throws LDAPException when error occurred
   */
  public LdapUtils(String ldapName) throws LDAPException {
    //check the specified ldapName is initialized
    _ldapName = ldapName;
    _params = (LDAPParms)_cacheLDAPhash.get(_ldapName);
    if (_params == null)  //Server Parameters are null from TS!
      throw new LDAPException("Server Parameters are null from TS!" +
                              "Server[" + _ldapName + "]");

    _baseName = _params.baseName;
    //by default baseName must have value !
    if (ldapName.equals(DEFAULT_LDAP)) {
      if (_baseName == null || _baseName.equals(""))
        throw new LDAPException("Default Server Parameter (baseName) is empty!");
    }

    ld = new LDLDAP(_ldapName);

  }

  /**
   *
   * @param hash the hashtable of server parameters
   * @throws LDAPException
   */
  public static void init(Hashtable hash) throws LDAPException {
    // Replaces any existing "defaultLDAP" entry, closing its connection first.
    setLDAPServerParams(DEFAULT_LDAP, hash);
    _defaulfLDAPInit = true;
  }

  /**
   *
   * @param ldapName server parameter name
   * @param hash the hashtable of server parameters
   * @throws LDAPException
   **/
  synchronized public static void setLDAPServerParams(String ldapName,
      Hashtable hash) throws LDAPException {
    LDAPParms p = new LDAPParms();
    try {
      p.ldapName = ldapName;
      p.context = (String) hash.get("context");
      p.url = (String) hash.get("url");
      p.authentication = (String) hash.get("authentication");
      p.principal = (String) hash.get("principal");
      p.credentials = (String) hash.get("credentials");
      // version, maxsize and pagesize must be present decimal strings. A missing key makes
      // Integer.parseInt throw, and the error is wrapped as "LdapUtils.init() failed!". batchsize
      // stays a string.
      p.version = Integer.parseInt( (String) hash.get("version"));
      p.batchsize = (String) hash.get("batchsize");
      p.maxsize = Integer.parseInt( (String) hash.get("maxsize"));
      p.pagesize = Integer.parseInt( (String) hash.get("pagesize"));
      // This key is "baseName" in mixed case, unlike the other keys.
      p.baseName = (String)hash.get("baseName");
      p.binary = (String)hash.get("binary");

      // If already exist, then delete it, once the new parameters have been read
      if (_cacheLDAPhash.containsKey(ldapName)) {
        removeLDAPServerParams(ldapName);
      }
      _cacheLDAPhash.put(ldapName, p);

    }catch (Exception e) {
      throw new LDAPException("LdapUtils.init() failed! ", e);
    }

  }
  /**
   *
   * @param ldapName server parameter name
   * @param parms LDAP parameter object
   * @throws LDAPException
   */
  synchronized public static void setLDAPServerParams(String ldapName,
      LDAPParms parms) throws LDAPException {
     // Unlike the Hashtable overload, this stores the object as given and does not close a
     // connection already open under that name.
     _cacheLDAPhash.put(ldapName, parms);

  }
  /**
   *
   * @param ldapName server parameter name
   * @throws LDAPException
   */
  synchronized public static void removeLDAPServerParams(String ldapName) throws
      LDAPException {
    // A null, empty or blank name is rejected with code 150101.
    if (ldapName == null || ldapName.trim().equals(""))
      throw new LDAPException("No LDAP Name !!",
                              150101);

    // A fresh LDLDAP is created only so the named connection can be closed.
    LDAP obj = new LDLDAP(ldapName);
    obj.close(ldapName);
    obj = null;
    _cacheLDAPhash.remove(ldapName);
  }

  /**
   * get static cache LDAPServerParams
   */
  public static Hashtable getLDAPServerParams() {
    // Returns the live shared cache itself, so a caller's changes affect every instance.
    return _cacheLDAPhash;
  }

  /**
 * get server params of one provider(ldapName) from hashtable.
 *
 * @return LDAPParms object
 */
  public static LDAPParms getLDAPServerParams(String ldapName) {
  return (LDAPParms) _cacheLDAPhash.get(ldapName);
  }

  /**
   * Deactivates the provider
   *
   * @throws LDAPException
   */
  synchronized public void remove() throws LDAPException {
    this.remove(_ldapName);
  }
  /**
   * Deactivates the provider
   *
   * @param ldapName server parameter name that is allocated at initialization
   * time.
   * @throws LDAPException
   */
  synchronized public void remove(String ldapName) throws LDAPException {

    // After this, checkLDAP fails on every instance bound to this name until it is registered
    // again.
    if (ldapName == null || ldapName.trim().equals(""))
      throw new LDAPException("No LDAP Name !!",
                              150101);
    if(ld != null)
      ld.close(ldapName);
    _cacheLDAPhash.remove(ldapName);
  }

  /**
   * Authenticates the specified user and password
   *
   * @return true if success, otherwise false
   */
  public boolean authenticate(String userName, String passwd) throws
      LDAPException {
    // Rereads the parameters from the cache, so replacing them takes effect without a new
    // instance.
    checkLDAP();

    boolean conFlag = false;
    try {
      // The operation runs even if connect returns false. Only the disconnect in finally depends
      // on the flag.
      conFlag = ld.connect(_params);
      return ld.authenticate(userName, passwd);
    } catch (Exception ex) {
      throw new LDAPException("authenticate failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
  }

  /**
   * Add a person to one base DN of LDAP server tree
   * @param dnParentName  String the parent base dn of a person
   * @param rdnName String the cn value of the person
   * @param attrshash Hashtable with the nodeid and displayname of the entry
   * @return String DN of the added entry
   * @throws LDAPException when error occurred
   */
  public String addPerson(String dnParentName, String rdnName,
			Hashtable attrshash) throws LDAPException {

	  StringBuffer sf = new StringBuffer();
	  sf.append("cn=");
	  // The parts are joined after trimming. For example, " Amy " under "ou=Sales,o=Org" gives
	  // "cn=Amy,ou=Sales,o=Org".
	  sf.append(rdnName.trim()); //rdn
	  sf.append(",");
	  sf.append(dnParentName.trim());
	  addPerson(sf.toString(), attrshash);
	  return sf.toString();
  }
  /**
   * Add a person to one base DN of LDAP server tree
   * @param dnName String DN of entry
   * @param attrshash Hashtable with the nodeid and displayname of the entry
   * @throws LDAPException when error occurred
   */
  synchronized public void addPerson(String dnName, Hashtable attrshash)
      throws LDAPException {
    // All input checks run before connecting, so rejected input never opens a connection.
    checkLDAP();
    //filter invalid attribute
    if (!checkPersonIsValid(dnName))
      throw new LDAPException("It isn't a valid person name!" +
                              "dnName[" + dnName + "]");

    String nodeidstr = (String) attrshash.get(LdapUtils.ATTRIB_NODEID);
    if (nodeidstr == null)
      throw new LDAPException("Node ID is null!" +
                              "dnName[" + dnName + "]");
    // The nodeid must parse as a long. The NumberFormatException is thrown outside the try and
    // reaches the caller unwrapped. The round trip normalises the text, so "007" is stored as "7".
    long nodeid = Long.parseLong(nodeidstr);
    String displayname = (String) attrshash.get(LdapUtils.ATTRIB_DISPLAYNAME);
    if (displayname == null)
      throw new LDAPException("Displayname is null!" +
                              "dnName[" + dnName + "]");

    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      Hashtable attrshPNhash = new Hashtable();
      Vector objectclassvec = new Vector();
      Vector nodeidvec = new Vector();
      Vector displaynamevec = new Vector();
      objectclassvec.add(LdapUtils.OBJECT_PERSON); //objectclass
      nodeidvec.add(Long.toString(nodeid)); //nodeid
      displaynamevec.add(displayname); //displayname
      //always make sure that key must be lower letters !!!
      attrshPNhash.put(LdapUtils.OBJECTCLASS, objectclassvec);
      attrshPNhash.put(LdapUtils.ATTRIB_NODEID, nodeidvec);
      attrshPNhash.put(LdapUtils.ATTRIB_DISPLAYNAME, displaynamevec);

      // The entry gets exactly three attributes: objectclass tvperson, nodeid and displayname.
      ld.addEntry(dnName, attrshPNhash);
    } catch (Exception ex) {
      throw new LDAPException("addPerson failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }

  }

  /**
   * Tests that a spesific DN can be a person
   * (its RDN must be a "cn" attribute)
   *
   * @param dnName String The DN name
   * @return true if success, otherwise false
   */
  private boolean checkPersonIsValid(String dnName) {

    // The RDN type is compared case-insensitively, so "CN=Amy,..." passes. A DN with no '=' makes
    // substring(0, -1) throw StringIndexOutOfBoundsException, which is not wrapped.
    String rdnType = dnName.substring(0,dnName.indexOf("="));
    if (!rdnType.equalsIgnoreCase(ATTRIB_CN))
      return false;
    return true;
  }

  /**
   * Add a group to one base DN of LDAP server
   * @param dnParentName  String the parent base dn of a group
   * @param rdnName String the ou value of the group
   * @param attrshash Hashtable with the nodeid and displayname of the entry
   * @return String DN of the added entry
   * @throws LDAPException when error occurred
   */
  public String addGroup(String dnParentName, String rdnName,
                         Hashtable attrshash) throws LDAPException {

	  StringBuffer sf = new StringBuffer();
      sf.append("ou=");
     
      // Same joining as addPerson. For example, "Sales" under "o=Org" gives "ou=Sales,o=Org".
      sf.append(rdnName.trim()); //rdn
      
      sf.append(",");
	  sf.append(dnParentName.trim());
	  System.out.println("dn | "+sf.toString());
      addGroup(sf.toString(), attrshash);
      return sf.toString();
  }
  /**
   * Add a group to one base DN of LDAP server
   * @param dnName String DN of entry
   * @param attrshash Hashtable with the nodeid and displayname of the entry
   * @throws LDAPException when error occurred
   */
  synchronized public void addGroup(String dnName, Hashtable attrshash) throws
      LDAPException {

    checkLDAP();
    //filter invalid attribute
    if (!checkGroupIsValid(dnName))
      throw new LDAPException("It isn't a valid group name!" +
                              "dnName[" + dnName + "]");

    // Same rules as addPerson: an unparsable nodeid throws unwrapped, before any connection.
    String nodeidstr = (String) attrshash.get(LdapUtils.ATTRIB_NODEID);
    if (nodeidstr == null)
      throw new LDAPException("Node ID is null!" +
                              "dnName[" + dnName + "]");
    long nodeid = Long.parseLong(nodeidstr);
    String displayname = (String) attrshash.get(LdapUtils.ATTRIB_DISPLAYNAME);
    if (displayname == null)
      throw new LDAPException("Displayname is null!" +
                              "dnName[" + dnName + "]");

    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);

      Hashtable attrshPNhash = new Hashtable();
      Vector objectclassvec = new Vector();
      Vector nodeidvec = new Vector();
      Vector displaynamevec = new Vector();
      // Groups differ from persons only in objectclass tvorganizationalunit.
      objectclassvec.add(LdapUtils.OBJECT_ORGANIZATIONALUNIT); //objectclass
      nodeidvec.add(Long.toString(nodeid)); //nodeid
      displaynamevec.add(displayname); //displayname
      //always make sure that key must be lower letters !!!
      attrshPNhash.put(LdapUtils.OBJECTCLASS, objectclassvec);
      attrshPNhash.put(LdapUtils.ATTRIB_NODEID, nodeidvec);
      attrshPNhash.put(LdapUtils.ATTRIB_DISPLAYNAME, displaynamevec);
      ld.addEntry(dnName, attrshPNhash);
    } catch (Exception ex) {
      throw new LDAPException("addGroup failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
  }
  /**
   * Tests that a spesific DN can be a group
   * (its RDN must be an "ou" attribute)
   *
   * @param dnName String The DN name
   * @return true if success, otherwise false
   */
  private boolean checkGroupIsValid(String dnName) {

    // A DN with no '=' throws StringIndexOutOfBoundsException here, as in checkPersonIsValid.
    String rdnType = dnName.substring(0,dnName.indexOf("="));
    if (!rdnType.equalsIgnoreCase(ATTRIB_OU))
      return false;
    return true;
  }

  /**
   * Gets the nodeID corresponding to the searched DN
   * @param dnName String The DN name of the searched entry
   * @return long nodeID, -1 if not found
   * @throws LDAPException when error occurred
   */
  public long getNodeID(String dnName) throws LDAPException {
    checkLDAP();
    // Stays -1 when the entry is not found or has no nodeid attribute.
    long nodeid = -1;
    String nodestr = null;

    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      //Read the object
      DN dn = ld.read(dnName);
      if (dn != null) {
        //Get all LDAP Attributes
        Attribute attr = null;
        try {
          attr = dn.getAttributes().get(LdapUtils.ATTRIB_NODEID);
          if (attr != null) {
            // Only the first value of a multi-valued nodeid is used, trimmed before parsing.
            nodestr = (String) attr.get();
            nodeid = Long.parseLong(nodestr.trim());
            System.out.println("nodestr="+nodestr);
          }
        }
        catch (NamingException e) {
          // This exception is wrapped again by the outer catch as "getNodeID failed!".
          throw new LDAPException("getNodeID failed!" +
                                  "dnName=" + dnName,
                                  e);
        }
      }
      System.out.println("dnName ="+dnName+ "; nodeid ="+nodeid);
    } catch (Exception ex) {
      throw new LDAPException("getNodeID failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
    return nodeid;
  }

  /**
   * Gets the DN name of corresponding to the nodeID
   * @param nodeid long
   * @return DN object
   * @throws LDAPException when error occurred
   */
  public DN getDN(long nodeid) throws LDAPException {

    checkLDAP();
    DN dn = null;

    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      dn = getDNUtil(nodeid,ld);
    } catch (Exception ex) {
      throw new LDAPException("getDN failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
    return dn;
  }
  /**
   * Searches the whole base DN subtree for the entry with the nodeID
   * @param nodeid long
   * @param ld LDAP The connected LDAP object
   * @return DN The first entry found, or null if none
   * @throws LDAPException when error occurred
   */
  private DN getDNUtil(long nodeid, LDAP ld) throws LDAPException {

    Vector vec = null;
    DN dn = null;
    // For nodeid 42 the filter is "(nodeid=42)".
    String nodestr = "(" + LdapUtils.ATTRIB_NODEID + "="
                     + Long.toString(nodeid) + ")";
    // Scope 2 searches the whole subtree under the base name.
    vec =ld.search(_baseName, nodestr, 2);
    if (vec.size() > 0) {
      // When several entries share a nodeid, the first one returned is used.
      dn = (DN) vec.elementAt(0);
    }
    else if(vec.size() == 0) {
      System.out.println("Search nodeID not found!! nodeid="+nodeid);
    }
    return dn;

  }
  /**
   * Deletes the entry
   *
   * @param dnName The dn entry name.
   * @throws LDAPException when error occurred
   */
  synchronized public void deleteEntry(String dnName) throws LDAPException {
    checkLDAP();

    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      ld.deleteEntry(dnName);
    } catch (Exception ex) {
      throw new LDAPException("deleteEntry failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
  }

  /**
   * Reads(reviews) an attributes of the entry
   * @param dnName The dn entry name.
   * @return DN The entry has attributes
   * @throws LDAPException when error occurred
   */
  public DN read(String dnName) throws LDAPException {
    checkLDAP();
    DN dn = null;

    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      dn = ld.read(dnName);
    } catch (Exception ex) {
      throw new LDAPException("read failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
    return dn;
  }

  /**
   * Searches the entries one level below the entry of the nodeID.
   * Here simply calls "getTreeByNodeID(nodeid, LdapUtils.OBJECT_ALL, 1)"
   * @param nodeid long
   * @return Vector of the objects
   * @throws LDAPException when error occurred
   */
  public Vector getTreeByNodeID(long nodeid) throws LDAPException {
    return getTreeByNodeID(nodeid, LdapUtils.OBJECT_ALL,
                              1);
  }
  /**
   * Searches the entries one level below the entry of the nodeID.
   * Here simply calls "getTreeByNodeID(nodeid, objectType, 1)"
   * @param nodeid long
   * @param objectType String objectclass value to filter on
   * @return Vector of the objects
   * @throws LDAPException when error occurred
   */
  public Vector getTreeByNodeID(long nodeid, String objectType) throws
      LDAPException {
    return getTreeByNodeID(nodeid, objectType,
                              1);
  }
  /**
   * Searches below the entry of the nodeID and returns the objects
   * @param nodeid long
   * @param objectType String objectclass value to filter on
   * @param searchType int search scope (1: one level, 2: entire subtree)
   * @return Vector of the objects, empty if the nodeID is not found
   * @throws LDAPException when error occurred
   */
  public Vector getTreeByNodeID(long nodeid, String objectType, int
                                searchType) throws LDAPException {

    checkLDAP();
    // Returned empty when the nodeid is not found.
    Vector vec = new Vector();
    StringBuffer filterstr = new StringBuffer();
    filterstr.append("(objectclass=");
    DN dn = null;
    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      dn = getDNUtil(nodeid, ld);
      //filter
      filterstr.append(objectType.trim());
      filterstr.append(")");
      System.out.println("filterstr | "+filterstr.toString());
      //search
      if (dn != null)
        vec = ld.search(dn.toString(), filterstr.toString(), searchType);

    } catch (Exception ex) {
      throw new LDAPException("getTreeByNodeID failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
    return vec;
  }
  /**
   * Deletes the entry found by the nodeID.
   * @param nodeid long
   *
   * @throws LDAPException when error occurred
   */
  synchronized public void deleteEntryByNodeID(long nodeid) throws
      LDAPException {
    checkLDAP();

    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      DN dn = getDNUtil(nodeid, ld);
      // An unknown nodeid deletes nothing and raises no error.
      if (dn != null) {
        ld.deleteEntry(dn.toString());
        System.out.println("Deletes the entry by the nodeid! DN | "+dn.toString());
      }
    }catch (Exception ex) {
      throw new LDAPException("deleteEntryByNodeID failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
  }

  /**
   * Modifies or adds a new attribute to the entry
   * @param dnName The dn entry name.
   * @param attrshash Hashtable Hashtable for the new attributes (name, values).
   * @throws LDAPException when error occurred
   */
  synchronized public void updateEntry(String dnName, Hashtable attrshash) throws LDAPException {
    checkLDAP();
    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      ld.updateEntry(dnName, attrshash);
    } catch (Exception ex) {
      throw new LDAPException("updateEntry failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
  }

  /**
   * Gets a object type(person/group) of the entry.
   * @param dn DN object
   * @return objectType String "cn" or "ou" if none return null
   * @throws LDAPException when error occurred
   */
  public String getObjectType(DN dn) throws LDAPException {
    // Needs no connection or cache entry and uses only attributes already read. The first
    // objectclass value that matches decides. It returns the RDN attribute name "cn" or "ou", not
    // the class name.
    String objectType = null;
    String[] values = dn.getAttribute(LdapUtils.OBJECTCLASS);
    if (values != null) {
      for (int i = 0; i < values.length; i++) {
        String value = values[i];
        if (value.trim().equalsIgnoreCase(LdapUtils.OBJECT_PERSON)) {
          objectType = LdapUtils.ATTRIB_CN;
          break;
        }
        else if (value.trim().equalsIgnoreCase(LdapUtils.
                                               OBJECT_ORGANIZATIONALUNIT)) {
          objectType = LdapUtils.ATTRIB_OU;
          break;
        }

      }
    }
    return objectType;
  }

  /**
   * Checks the specifed entry has any subordinates?
   * @param dnName DN of the entry to check
   * @return true if it has subordinates, otherwise false
   * @throws LDAPException when error occurred
   */
  public boolean hasLeaf(String dnName) throws LDAPException {
    checkLDAP();

    boolean flag = false;
    Vector vec = new Vector();

    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      // Scope 1 covers direct children only. Any returned entry counts as a subordinate.
      vec = ld.search(1, dnName, LdapUtils.FILTER_ALL,
                          1);

    } catch (Exception ex) {
      throw new LDAPException("hasLeaf failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
    if (vec.size() != 0) {
      System.out.println("one leaf size : "+vec.size());
      flag = true;
    }
    return flag;
  }

  /**
   * renames the entry
   * @param dnName String Name of the entry to be renamed
   * @param newRDNName String
   * @throws LDAPException when error occurred
   */
  synchronized public void renameTree(String dnName, String newRDNName) throws
      LDAPException {
    // Only "ou" entries can be renamed. The check runs before connecting.
    checkLDAP();
    //filter invalid attribute
    if (!checkGroupIsValid(dnName))
      throw new LDAPException("It isn't a valid group name!" +
                              "dnName[" + dnName + "]");

    Vector removeAttrvec = new Vector();
    removeAttrvec.add(LdapUtils.ATTRIB_OU);
    //get parent of dnName
    DN dn = new DN(dnName.trim());

    // The new DN keeps the old parent. For example, "ou=Sales,o=Org" renamed to "Marketing" gives
    // "ou=Marketing,o=Org".
    StringBuffer sf = new StringBuffer();
    sf.append("ou=");
    
    sf.append(newRDNName.trim()); //rdn
    
    sf.append(",");
    sf.append((dn.getParent().toString()).trim());
    String newDNName = sf.toString().trim();
    System.out.println("rename dn | "+newDNName);
    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      // The paged variant is used only when the server supports paged results and pagesize is
      // positive. A pagesize of 0 falls back to the plain call.
      if (ld.isSupportedPagedResultsControl() && _params.pagesize > 0) {
        ld.renameTree(dnName, newDNName, true, removeAttrvec, _params.pagesize);
      }
      else {
        ld.renameTree(dnName, newDNName, true, removeAttrvec);
      }
    } catch (Exception ex) {
      throw new LDAPException("renameTree failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
  }

  /**
   * node and filter are trimmed and must not be null. A null fails inside the try and is wrapped
   * as "search failed!".
   */
  public Vector search(String node, String filter, int searchScope) throws LDAPException {

    checkLDAP();
    Vector vec = new Vector();

    boolean conFlag = false;

    try {
      conFlag = ld.connect(_params);
      // Paging follows the same rule as renameTree: the server must support it and pagesize must
      // be above 0.
      if (ld.isSupportedPagedResultsControl() && _params.pagesize > 0) {
        vec = ld.search(node.trim(), filter.trim(), searchScope, _params.pagesize);
      }
      else {
        vec = ld.search(node.trim(), filter.trim(), searchScope);
      }
    } catch (Exception ex) {
      throw new LDAPException("search failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
    return vec;
  }

  /**
   * Same as search(node, filter, scope), but only the listed attributes are requested.
   */
  public Vector search(String node, String filter, int searchScope, String[]
                       returnAttribs) throws LDAPException {
    checkLDAP();
    Vector vec = new Vector();
    boolean conFlag = false;
    try {
        conFlag = ld.connect(_params);
        if (ld.isSupportedPagedResultsControl() && _params.pagesize > 0) {
          vec = ld.search(node.trim(), filter.trim(), searchScope, _params.pagesize, returnAttribs);
        }
        else {
          vec = ld.search(node.trim(), filter.trim(), searchScope, returnAttribs);
        }

    } catch (Exception ex) {
      throw new LDAPException("search2 failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
    return vec;
  }

  /**
   * Synchronized on this instance, like the other writing methods. The reading methods are not
   * synchronized, but they share the same ld.
   */
  synchronized public void deleteTree(String dnName, boolean deleteItself) throws LDAPException {
    checkLDAP();

    boolean conFlag = false;
    try {
      conFlag = ld.connect(_params);
      ld.deleteTree(dnName, deleteItself);
    } catch (Exception ex) {
      throw new LDAPException("deleteTree failed!",
                              ex);
    } finally {
      if (conFlag)
        ld.disconnect();
    }
  }

  /**
   * Checks a LDAP_NAME object is valid or not
   *
   * @throws LDAPException when _ldapName is null which has not been initialized,
   * or when _ldapName is not valid which has been removed from cache
   */
  private void checkLDAP() throws LDAPException {

    // A name that was removed after construction is caught by the cache lookup below.
    if (_ldapName == null)
      throw new LDAPException("This object is invalid!Please renew!",
                              809001);
    LDAPParms params = (LDAPParms) _cacheLDAPhash.get(_ldapName);
    if (params == null)
      throw new LDAPException("The Server Parameter [" + _ldapName +
                              "] was removed!(LdapUtils)");
    // Refreshes the instance copies so every call after this uses the current parameters.
    _params = params;
    _baseName = params.baseName;
  }

}
