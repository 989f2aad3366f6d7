/*
 * Runs LDAP operations over JNDI on one connection per object. connect builds an
 * InitialLdapContext from the LDAPParms and registers it in a static table keyed by server name.
 * Every operation gets that context through ctx(), which throws until connect has run. disconnect
 * unregisters and closes it, and close(name) closes every context registered under the name. All
 * public searches funnel into one private search that pages with cookies and trims to maxsize.
 * renameTree copies a subtree parents first and then deletes the old one children first, with both
 * orders set by sortByDepth.
 */
package tw.com.syralio.ldap;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

/**
 * The LDAP operations over JNDI (javax.naming.directory, javax.naming.ldap).
 */
public class LDLDAP implements LDAP {

  /**
   * Used whenever LDAPParms.context is null.
   */
  public static final String DEFAULT_CONTEXT = "com.sun.jndi.ldap.LdapCtxFactory";
  /**
   * Matches every entry; with scope 2 the search also returns the base entry itself, so renameTree
   * and deleteTree see the whole subtree.
   */
  private static final String FILTER_ALL = "(objectclass=*)";

  /**
   * Open connections (Vector of LdapContext) by server name, so that close(ldapName) reaches
   * the connections of every object bound to that name.
   */
  private static Hashtable _openConns = new Hashtable();

  private String _ldapName = null;
  /**
   * Set by connect and read by open and by the search overloads for maxsize.
   */
  private LDAPParms _parms = null;
  private LdapContext _ctx = null;

  /**
   * @param ldapName The server parameter name
   */
  public LDLDAP(String ldapName) {
    _ldapName = ldapName;
  }

  public boolean connect(LDAPParms parms) throws LDAPException {
    // A second connect keeps the existing connection and parameters and reports false.
    if (_ctx != null)
      return false;
    // Must be set before open, which reads the URL and options from _parms.
    _parms = parms;
    try {
      _ctx = open(parms.authentication, parms.principal, parms.credentials);
    } catch (NamingException e) {
      throw new LDAPException("connect failed! Server[" + _ldapName + "] url[" + parms.url + "]",
                              e);
    }
    // The table is shared by all objects, so registration is synchronized.
    synchronized (_openConns) {
      Vector conns = (Vector) _openConns.get(_ldapName);
      if (conns == null)
        _openConns.put(_ldapName, conns = new Vector());
      conns.add(_ctx);
    }
    return true;
  }

  /**
   * Opens a connection to the server of _parms with the given identity
   */
  private LdapContext open(String authentication, String principal, String credentials) throws
      NamingException {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY,
            _parms.context != null ? _parms.context : DEFAULT_CONTEXT);
    env.put(Context.PROVIDER_URL, _parms.url);
    if (authentication != null)
      env.put(Context.SECURITY_AUTHENTICATION, authentication);
    if (principal != null)
      env.put(Context.SECURITY_PRINCIPAL, principal);
    if (credentials != null)
      env.put(Context.SECURITY_CREDENTIALS, credentials);
    if (_parms.version > 0)
      env.put("java.naming.ldap.version", Integer.toString(_parms.version));
    if (_parms.batchsize != null)
      env.put(Context.BATCHSIZE, _parms.batchsize);
    if (_parms.binary != null)
      env.put("java.naming.ldap.attributes.binary", _parms.binary);
    return new InitialLdapContext(env, null);
  }

  private LdapContext ctx() throws LDAPException {
    if (_ctx == null)
      throw new LDAPException("Not connected! Server[" + _ldapName + "]");
    return _ctx;
  }

  /**
   * Unregisters before closing so a later close(ldapName) does not close this context again; an
   * emptied list drops its name key.
   */
  public void disconnect() {
    if (_ctx == null)
      return;
    synchronized (_openConns) {
      Vector conns = (Vector) _openConns.get(_ldapName);
      if (conns != null) {
        conns.remove(_ctx);
        if (conns.isEmpty())
          _openConns.remove(_ldapName);
      }
    }
    try {
      _ctx.close();
    } catch (NamingException e) {
      // the connection is dropped anyway
    }
    _ctx = null;
  }

  public void close(String ldapName) throws LDAPException {
    // Takes the whole list out of the table; if the name is this object's own, _ctx is cleared so
    // later calls fail in ctx() instead of using a closed context.
    Vector conns = (Vector) _openConns.remove(ldapName);
    if (ldapName.equals(_ldapName))
      _ctx = null;
    if (conns == null)
      return;
    for (int i = 0; i < conns.size(); i++) {
      try {
        ((LdapContext) conns.elementAt(i)).close();
      } catch (NamingException e) {
        // the connection is dropped anyway
      }
    }
  }

  public boolean authenticate(String userName, String passwd) throws LDAPException {
    // Called only to require connect; the check itself binds on a separate connection.
    ctx();
    // An empty password would make a simple bind anonymous, which the server accepts.
    if (userName == null || passwd == null || passwd.length() == 0)
      return false;
    try {
      // A simple bind on a new connection that is closed at once, so the main connection keeps its
      // own identity; only AuthenticationException means a wrong user or password.
      open("simple", userName, passwd).close();
      return true;
    } catch (AuthenticationException e) {
      return false;
    } catch (NamingException e) {
      throw new LDAPException("authenticate failed! user[" + userName + "]", e);
    }
  }

  /**
   * Turns a Hashtable of attribute name to values (a Vector, or a single value) into Attributes
   */
  private static Attributes toAttributes(Hashtable hash) {
    // Case-insensitive names; e.g. {cn: Vector[a, b], sn: "x"} gives cn with two values and sn
    // with one.
    Attributes attrs = new BasicAttributes(true);
    for (Enumeration keys = hash.keys(); keys.hasMoreElements(); ) {
      String name = (String) keys.nextElement();
      Object value = hash.get(name);
      Attribute attr = new BasicAttribute(name);
      if (value instanceof Vector) {
        Vector values = (Vector) value;
        for (int i = 0; i < values.size(); i++)
          attr.add(values.elementAt(i));
      }
      else
        attr.add(value);
      attrs.put(attr);
    }
    return attrs;
  }

  public void addEntry(String dnName, Hashtable attrs) throws LDAPException {
    try {
      // createSubcontext returns a context for the new entry, which is closed right away.
      ctx().createSubcontext(new LdapName(dnName), toAttributes(attrs)).close();
    } catch (NamingException e) {
      throw new LDAPException("addEntry failed! DN[" + dnName + "]", e);
    }
  }

  public DN read(String dnName) throws LDAPException {
    try {
      return new DN(dnName, ctx().getAttributes(new LdapName(dnName)));
    } catch (NameNotFoundException e) {
      // A missing entry gives null, as the interface promises, while other failures are thrown.
      return null;
    } catch (NamingException e) {
      throw new LDAPException("read failed! DN[" + dnName + "]", e);
    }
  }

  public void updateEntry(String dnName, Hashtable attrs) throws LDAPException {
    Attributes merged = toAttributes(attrs);
    NamingEnumeration en = merged.getAll();
    // One REPLACE per attribute, so the array is sized to the attribute count; per JNDI, replacing
    // with an attribute of no values (an empty Vector) removes it.
    ModificationItem[] mods = new ModificationItem[merged.size()];
    try {
      for (int i = 0; en.hasMore(); i++)
        mods[i] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, (Attribute) en.next());
      ctx().modifyAttributes(new LdapName(dnName), mods);
    } catch (NamingException e) {
      throw new LDAPException("updateEntry failed! DN[" + dnName + "]", e);
    }
  }

  public void deleteEntry(String dnName) throws LDAPException {
    try {
      ctx().destroySubcontext(new LdapName(dnName));
    } catch (NamingException e) {
      throw new LDAPException("deleteEntry failed! DN[" + dnName + "]", e);
    }
  }

  public Vector search(String base, String filter, int scope) throws LDAPException {
    // These overloads take maxsize from the parameters and page only when a pagesize is passed.
    return search(base, filter, scope, _parms.maxsize, 0, null);
  }

  public Vector search(String base, String filter, int scope, String[] returnAttribs) throws
      LDAPException {
    return search(base, filter, scope, _parms.maxsize, 0, returnAttribs);
  }

  public Vector search(String base, String filter, int scope, int pagesize) throws
      LDAPException {
    return search(base, filter, scope, _parms.maxsize, pagesize, null);
  }

  public Vector search(String base, String filter, int scope, int pagesize,
                       String[] returnAttribs) throws LDAPException {
    return search(base, filter, scope, _parms.maxsize, pagesize, returnAttribs);
  }

  public Vector search(int maxsize, String base, String filter, int scope) throws
      LDAPException {
    return search(base, filter, scope, maxsize, 0, null);
  }

  /**
   * Searches and returns a Vector of DN objects
   * @param maxsize int most entries returned (0: no limit)
   * @param pagesize int entries per page with the paged-results control (0: not paged)
   * @param returnAttribs String[] attributes to read (null: all)
   */
  private Vector search(String base, String filter, int scope, int maxsize, int pagesize,
                        String[] returnAttribs) throws LDAPException {
    LdapContext ctx = ctx();
    Vector vec = new Vector();
    SearchControls sc = new SearchControls();
    sc.setSearchScope(scope);
    // A count limit of 0 means no limit in JNDI.
    sc.setCountLimit(maxsize);
    sc.setReturningAttributes(returnAttribs);
    byte[] cookie = null;
    try {
      do {
        // The control is set again for every page, carrying the cookie from the previous response;
        // the first page sends a null cookie.
        if (pagesize > 0)
          ctx.setRequestControls(new Control[] {
                                 new PagedResultsControl(pagesize, cookie, Control.CRITICAL)});
        NamingEnumeration en = ctx.search(new LdapName(base), filter, sc);
        try {
          while (en.hasMore()) {
            SearchResult sr = (SearchResult) en.next();
            vec.add(new DN(sr.getNameInNamespace(), sr.getAttributes()));
          }
        } catch (SizeLimitExceededException e) {
          // This leaves the page loop as well, so no further pages are requested.
          break; // maxsize reached: keep what was read
        }
        cookie = null;
        // A paged search ends when the response cookie is null or empty; it also stops once
        // maxsize entries are held.
        Control[] controls = (pagesize > 0) ? ctx.getResponseControls() : null;
        for (int i = 0; controls != null && i < controls.length; i++) {
          if (controls[i] instanceof PagedResultsResponseControl)
            cookie = ((PagedResultsResponseControl) controls[i]).getCookie();
        }
      } while (cookie != null && cookie.length > 0 && (maxsize <= 0 || vec.size() < maxsize));
    } catch (Exception e) {
      throw new LDAPException("search failed! base[" + base + "] filter[" + filter + "]", e);
    } finally {
      // Clears the paged control from the shared context so later non-paged operations do not send
      // it.
      if (pagesize > 0) {
        try {
          ctx.setRequestControls(null);
        } catch (NamingException e) {
          // the next search sets its own controls
        }
      }
    }
    // The count limit applies per request, so pages can add up past maxsize; e.g. maxsize 150 with
    // pagesize 100 can hold 200 after two pages, and the extra 50 are dropped here.
    while (maxsize > 0 && vec.size() > maxsize)
      vec.removeElementAt(vec.size() - 1);
    return vec;
  }

  public boolean isSupportedPagedResultsControl() throws LDAPException {
    try {
      // Reads supportedControl from the root DSE (the empty name).
      Attribute attr = ctx().getAttributes("", new String[] {"supportedControl"}).
          get("supportedControl");
      return attr != null && attr.contains(PagedResultsControl.OID);
    } catch (NamingException e) {
      throw new LDAPException("isSupportedPagedResultsControl failed!", e);
    }
  }

  public void renameTree(String dnName, String newDNName, boolean deleteOldRDN,
                         Vector removeAttrs) throws LDAPException {
    renameTree(dnName, newDNName, deleteOldRDN, removeAttrs, 0);
  }

  /**
   * Copies every entry of the subtree under the new name, parents first, then deletes the old
   * subtree.
   */
  public void renameTree(String dnName, String newDNName, boolean deleteOldRDN,
                         Vector removeAttrs, int pagesize) throws LDAPException {
    LdapContext ctx = ctx();
    // maxsize 0 here, whatever the parameters say, so the whole subtree is copied.
    Vector vec = search(dnName, FILTER_ALL, 2, 0, pagesize, null);
    // Parents first, so each parent exists under the new name before its children are created.
    sortByDepth(vec, true);
    try {
      LdapName oldName = new LdapName(dnName);
      LdapName newName = new LdapName(newDNName);
      for (int i = 0; i < vec.size(); i++) {
        DN entry = (DN) vec.elementAt(i);
        LdapName name = new LdapName(entry.toString());
        // Cloned so the changes below do not alter the attributes of the DN read by the search.
        Attributes attrs = (Attributes) entry.getAttributes().clone();
        // Only the base entry has as many RDNs as dnName, since every result lies inside its
        // subtree.
        if (name.size() == oldName.size()) { // the renamed entry itself
          for (int j = 0; removeAttrs != null && j < removeAttrs.size(); j++)
            attrs.remove((String) removeAttrs.elementAt(j));
          // E.g. renaming cn=a,o=X to cn=b,o=X: with deleteOldRDN cn loses a, then cn gains b, so
          // the entry matches its new RDN.
          if (deleteOldRDN)
            changeValues(attrs, name.getRdn(name.size() - 1).toAttributes(), false);
          changeValues(attrs, newName.getRdn(newName.size() - 1).toAttributes(), true);
        }
        LdapName target = (LdapName) newName.clone();
        // Appends the RDNs below the old base; e.g. cn=u,ou=A,o=X under old ou=A,o=X and new
        // ou=B,o=X becomes cn=u,ou=B,o=X.
        target.addAll(name.getSuffix(oldName.size()));
        ctx.createSubcontext(target, attrs).close();
      }
    } catch (NamingException e) {
      throw new LDAPException("renameTree failed! DN[" + dnName + "] newDN[" + newDNName + "]",
                              e);
    }
    // Runs only after every copy succeeded; a failed copy throws before any old entry is deleted.
    deleteTree(dnName, true, pagesize);
  }

  /**
   * Adds (add true) or removes the values of rdnAttrs in attrs
   */
  private static void changeValues(Attributes attrs, Attributes rdnAttrs, boolean add) throws
      NamingException {
    for (NamingEnumeration en = rdnAttrs.getAll(); en.hasMore(); ) {
      Attribute rdnAttr = (Attribute) en.next();
      Attribute attr = attrs.get(rdnAttr.getID());
      if (attr == null) {
        if (!add)
          continue;
        // With add, a missing attribute is created; with remove, a missing one is skipped.
        attrs.put(attr = new BasicAttribute(rdnAttr.getID()));
      }
      for (int i = 0; i < rdnAttr.size(); i++) {
        if (add)
          attr.add(rdnAttr.get(i));
        else
          attr.remove(rdnAttr.get(i));
      }
      // An attribute left with no values is removed rather than kept empty.
      if (attr.size() == 0)
        attrs.remove(attr.getID());
    }
  }

  public void deleteTree(String dnName, boolean deleteItself) throws LDAPException {
    // The configured page size is used only when the server supports paging; the support check
    // runs only when a page size is set.
    deleteTree(dnName, deleteItself,
               (_parms.pagesize > 0 && isSupportedPagedResultsControl()) ? _parms.pagesize : 0);
  }

  /**
   * Deletes the subtree, children before their parents
   */
  private void deleteTree(String dnName, boolean deleteItself, int pagesize) throws
      LDAPException {
    LdapContext ctx = ctx();
    // An empty attribute list asks for names only, which is all deletion needs.
    Vector vec = search(dnName, FILTER_ALL, 2, 0, pagesize, new String[0]);
    // Children first, so no entry is deleted while it still has children.
    sortByDepth(vec, false);
    try {
      int depth = new LdapName(dnName).size();
      for (int i = 0; i < vec.size(); i++) {
        LdapName name = new LdapName(vec.elementAt(i).toString());
        // With deleteItself false, only the base entry is skipped, being the only one at its
        // depth.
        if (deleteItself || name.size() > depth)
          ctx.destroySubcontext(name);
      }
    } catch (NamingException e) {
      throw new LDAPException("deleteTree failed! DN[" + dnName + "]", e);
    }
  }

  /**
   * Sorts DN objects by the number of RDNs of their names
   */
  private static void sortByDepth(Vector vec, final boolean parentsFirst) throws LDAPException {
    // Each depth is computed once per name instead of on every comparison; Collections.sort is
    // stable, so entries of equal depth keep their search order.
    final Hashtable depths = new Hashtable();
    try {
      for (int i = 0; i < vec.size(); i++) {
        String name = vec.elementAt(i).toString();
        depths.put(name, Integer.valueOf(new LdapName(name).size()));
      }
    } catch (NamingException e) {
      throw new LDAPException("Invalid DN!", e);
    }
    Collections.sort(vec, new Comparator() {
      public int compare(Object a, Object b) {
        int d = ((Integer) depths.get(a.toString())).intValue() -
            ((Integer) depths.get(b.toString())).intValue();
        return parentsFirst ? d : -d;
      }
    });
  }
}
