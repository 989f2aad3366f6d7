package tw.com.syralio.tvsystem.util.authorization;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This is a structure for saving useful group and authorization info
 * which can be reused in subsequent batch authorization executions
 * so as to reduce the SQL query time.
 */

public class QuickAuthorizationData
{
  /**
   * Each field stays null until first loaded. null means "not fetched yet" and is different from
   * an empty collection. This list excludes the target group itself.
   */
  private Vector groupTreeIds; // parent group IDs of the target group tree
  private Hashtable userGroupAuthStrings; // Key is group ID and value is userGroupAuthString
  private Vector userGroupIds; // the groupIds of a specified user

  public QuickAuthorizationData()
  {
  }

  public Hashtable getUserGroupAuthStrings()
  {
    return userGroupAuthStrings;
  }

  public Vector getUserGroupIds()
  {
    return userGroupIds;
  }

  /**
   * The stored Vector itself is returned. quickAuthorize clones it before inserting into it.
   */
  public Vector getGroupTreeIds()
  {
    return groupTreeIds;
  }

  public void setUserGroupAuthStrings(Hashtable userGroupAuthStrings)
  {
    this.userGroupAuthStrings = userGroupAuthStrings;
  }

  public void setUserGroupIds(Vector userGroupIds)
  {
    this.userGroupIds = userGroupIds;
  }

  public void setGroupTreeIds(Vector groupTreeIds)
  {
    this.groupTreeIds = groupTreeIds;
  }

}
