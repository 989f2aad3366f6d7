/*
 * Subclasses handle one untyped input object and report success as a boolean.
 */
package tw.com.syralio.tvsystem.util.ldap;

import tw.com.syralio.ldap.LDAPException;

public abstract class Importation
{
  public abstract boolean input(Object obj) throws LDAPException, Exception;
}
