package tw.com.syralio.ldap;

import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.ldap.LdapName;

/**
 * An entry of the directory: its distinguished name and the attributes read with it.
 * Attribute names are matched case-insensitively.
 */
public class DN {
  private String _name;
  private Attributes _attrs;

  /**
   * An entry with no attributes
   * @param name String The distinguished name
   */
  public DN(String name) {
    this(name, new BasicAttributes(true));
  }

  DN(String name, Attributes attrs) {
    _name = name;
    _attrs = attrs;
  }

  /**
   * @return Attributes all attributes read with the entry
   */
  public Attributes getAttributes() {
    return _attrs;
  }

  /**
   * Gets the values of one attribute; byte[] values are read as UTF-8 text.
   * @param name String The attribute name
   * @return String[] the values, null if the entry has no such attribute
   */
  public String[] getAttribute(String name) {
    Attribute attr = _attrs.get(name);
    if (attr == null)
      return null;
    String[] values = new String[attr.size()];
    try {
      NamingEnumeration en = attr.getAll();
      for (int i = 0; en.hasMore(); i++) {
        Object value = en.next();
        values[i] = (value instanceof byte[]) ?
            new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8) :
            String.valueOf(value);
      }
    } catch (NamingException e) {
      return null;
    }
    return values;
  }

  /**
   * Gets the parent entry, e.g. "o=Org" for "ou=Sales,o=Org"
   * @return DN the parent (an empty name for a top entry)
   * @throws LDAPException when the name is not a valid DN
   */
  public DN getParent() throws LDAPException {
    try {
      LdapName ln = new LdapName(_name);
      if (ln.size() == 0)
        throw new LDAPException("The root has no parent!");
      return new DN(ln.getPrefix(ln.size() - 1).toString());
    } catch (InvalidNameException e) {
      throw new LDAPException("Invalid DN! DN[" + _name + "]", e);
    }
  }

  /**
   * @return String the distinguished name
   */
  public String toString() {
    return _name;
  }
}
