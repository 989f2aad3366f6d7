package tw.com.syralio.ldap;

/**
 * Connection parameters of one LDAP server, kept under its server name (ldapName).
 * Unset numbers stay 0, which means "no limit" for maxsize and "no paging" for pagesize.
 */
public class LDAPParms {
  public String ldapName;        // server parameter name
  public String context;         // JNDI initial context factory
  public String url;             // provider URL, e.g. ldap://host:389
  public String authentication;  // none, simple or a SASL mechanism
  public String principal;       // DN of the managing user
  public String credentials;     // password of the managing user
  public int version;            // LDAP protocol version (2 or 3)
  public String batchsize;       // search results fetched per round trip
  public int maxsize;            // most entries a search returns (0: no limit)
  public int pagesize;           // entries per page of a paged search (0: not paged)
  public String baseName;        // base DN of the tree
  public String binary;          // attributes read as byte[] (space-separated)
}
