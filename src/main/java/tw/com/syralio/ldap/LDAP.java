package tw.com.syralio.ldap;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Operations on one LDAP server. An object is bound to a server name; connect opens its
 * connection with the server parameters and every other call, except close, works on that
 * connection until disconnect.
 * Search scopes: 0 the base entry only, 1 one level below it, 2 the whole subtree.
 * Searches return a Vector of DN objects.
 * Entry attributes are given as a Hashtable of attribute name to a Vector of its values.
 */
public interface LDAP {

  /**
   * Opens the connection
   * @return true if a connection was opened, false if one was already open (it is kept)
   */
  public boolean connect(LDAPParms parms) throws LDAPException;

  /** Closes the connection opened by connect */
  public void disconnect();

  /** Closes every open connection of the server name */
  public void close(String ldapName) throws LDAPException;

  /**
   * Binds as the user with the password
   * @return true if the server accepts them, otherwise false
   */
  public boolean authenticate(String userName, String passwd) throws LDAPException;

  public void addEntry(String dnName, Hashtable attrs) throws LDAPException;

  /** @return DN the entry with all its attributes, null if it does not exist */
  public DN read(String dnName) throws LDAPException;

  /** Replaces the given attributes of the entry (adds those it does not have) */
  public void updateEntry(String dnName, Hashtable attrs) throws LDAPException;

  public void deleteEntry(String dnName) throws LDAPException;

  public Vector search(String base, String filter, int scope) throws LDAPException;

  public Vector search(String base, String filter, int scope, String[] returnAttribs)
      throws LDAPException;

  /** Searches page by page with the paged-results control */
  public Vector search(String base, String filter, int scope, int pagesize) throws LDAPException;

  public Vector search(String base, String filter, int scope, int pagesize,
                       String[] returnAttribs) throws LDAPException;

  /** Returns at most maxsize entries */
  public Vector search(int maxsize, String base, String filter, int scope) throws LDAPException;

  /** @return true if the server supports the paged-results control */
  public boolean isSupportedPagedResultsControl() throws LDAPException;

  /**
   * Renames the entry with its whole subtree
   * @param deleteOldRDN true drops the old RDN value from the renamed entry
   * @param removeAttrs names of attributes not kept on the renamed entry (its new RDN value is
   * always set)
   */
  public void renameTree(String dnName, String newDNName, boolean deleteOldRDN,
                         Vector removeAttrs) throws LDAPException;

  /** Same as renameTree, reading the subtree page by page */
  public void renameTree(String dnName, String newDNName, boolean deleteOldRDN,
                         Vector removeAttrs, int pagesize) throws LDAPException;

  /** Deletes the entries below the entry, and the entry itself if deleteItself */
  public void deleteTree(String dnName, boolean deleteItself) throws LDAPException;
}
