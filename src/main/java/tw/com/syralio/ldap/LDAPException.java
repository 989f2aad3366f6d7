package tw.com.syralio.ldap;

/**
 * Checked exception of the LDAP operations. A code given with the message is shown after it,
 * e.g. "No LDAP Name !! (150101)".
 */
public class LDAPException extends Exception {

  public LDAPException(String message) {
    super(message);
  }

  public LDAPException(String message, Throwable cause) {
    super(message, cause);
  }

  public LDAPException(String message, int code) {
    super(message + " (" + code + ")");
  }
}
