/*
 * A public, mutable holder of object-class lists, masks and a display-name mapping, all starting
 * empty.
 */
package tw.com.syralio.tvsystem.util.ldap;

import java.util.Vector;

public class GroupAttribsMap
{
  public Vector objectClassList = new Vector();
  public Vector objectClassMask = new Vector();
  public String displayNameMap = "";

  public GroupAttribsMap()
  { }

}
