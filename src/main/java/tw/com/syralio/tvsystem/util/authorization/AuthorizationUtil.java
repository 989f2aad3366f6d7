package tw.com.syralio.tvsystem.util.authorization;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import tw.com.syralio.database.DBConnLocator;
import tw.com.syralio.database.DBConstants;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.trustserver.operation.TVGroupOperation;
import tw.com.syralio.tvsystem.trustserver.operation.TVRoleOperation;
import tw.com.syralio.tvsystem.trustserver.operation.TVUserOperation;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;
import tw.com.syralio.tvsystem.util.log.Logable;
import tw.com.syralio.tvsystem.vo.TVGroupVO;

/**
 * This utility provides evaluation on user's authorization of performing an action on a target group.
 * The method returns a boolean value TRUE if the specified userId is authorized to perform
 * the specified action on the specified target group; returns FALSE otherwise.
 */

public final class AuthorizationUtil implements DBConstants
{
  /**
   * This method should be called when performing a single authorization.
   * 
   * @param userId
   * @param targetGroupNodeId
   * @param action
   * @return true if authorized and false otherwise
   * @throws NVException
   */
  public boolean authorize(int userId, int targetGroupNodeId, String action)
      throws NVException
  {
    // Check input arguments
    DefaultLogger.out.loglnWithTime("Authorization: "
        + userId + ", " + targetGroupNodeId + ", " + action, Logable.LOG_LEVEL_DEBUG);
    // -9999 is treated as an unset ID. All three argument checks run before a connection is
    // opened, so invalid input never touches the database.
    if (userId == TV_NULL)
    {
      throw new NVException("802000", "User ID not defined");
    }
    if (targetGroupNodeId == TV_NULL)
    {
      throw new NVException("802001", "Target group ID not defined");
    }
    if (action == null || action.equals(""))
    {
      throw new NVException("802002", "Action not defined");
    }

    Connection conn = null;
    try
    {
      // Get connection
      conn = DBConnLocator.getConnection();

      TVGroupOperation groupOper = new TVGroupOperation();

      // myAction is the shared entry in TVActions.actionTable. It is only ever passed as the
      // second argument of binaryAnd, which leaves it unchanged.
      ActionBitSet myAction = (ActionBitSet) TVActions.actionTable.get(action);
      if (myAction == null)
      {
        throw new NVException("802003", "Unknown action: " + action);
      }

      Vector targetObjTree = null;
      try
      {
        targetObjTree = groupOper.getGroupTree(targetGroupNodeId, conn);
      }
      catch (SQLException ex0)
      {
        DefaultLogger.out.logException(ex0);
        throw new NVException("802004", "getGroupTree( " + targetGroupNodeId
            + " ): " + ex0);
      }

      // <Test 1>
      // Walk the group tree starting at the target group:
      //   if the user has a role on the group, evaluate that role;
      //   if the group is not inherited, stop walking.
      // If nothing was found => <Test 2>

      // <Test 2>
      // Evaluate the default role of the target group (the 0-th element of the tree),
      // depending on whether the user belongs to that group.

      Hashtable userRoles = new Hashtable();
      Vector groupIds = new Vector();

      // groupIds mirrors targetObjTree index for index, so groupIds.elementAt(i) is the ID of tree
      // position i. Integer keys match the Hashtable keys by equals.
      for (int i = 0; i < targetObjTree.size(); ++i)
      {
        TVGroupVO group = (TVGroupVO) targetObjTree.elementAt(i);
        groupIds.addElement(
            new Integer(group.getGroupId()));
      }
      TVRoleOperation roleOper = new TVRoleOperation();
      try
      {
        userRoles = roleOper.getAllUserGroupAuthString(userId, conn);
      }
      catch (SQLException ex1)
      {
        DefaultLogger.out.logException(ex1);
        throw new NVException("802005", "getAllUserGroupAuthString( "
            + userId + "): " + ex1);
      }

      // Part 1
      // iterate each group from bottom to top
      for (int i = 0; i < targetObjTree.size(); ++i)
      {
        // The nearest group where the user holds a role decides, whether the answer is true or
        // false. A grant on a parent never overrides a nearer role that lacks the action bit.
        String authString = (String) userRoles.get(groupIds.elementAt(i));
        if (authString != null)
        {
          boolean returnValue = binaryAnd(new ActionBitSet(authString), myAction);
          DefaultLogger.out.loglnWithTime(
            "Authorization returned: " + returnValue, Logable.LOG_LEVEL_DEBUG);
          return returnValue;
        }
        // when the user is not in the group and group is not inheritable
        if (!((TVGroupVO) targetObjTree.elementAt(i)).isInherited())
        {
          // The stop comes after the lookup, so a non-inherited group's own role still counts.
          // Only the groups above it are skipped.
          break;
        }
      }

      // Part 2
      // check whether the user's groups contain the target group
      boolean internal = false;
      // This is reached only when no role was found on the walked groups. internal chooses between
      // the target group's default role for members and for non-members.
      internal = isInternal(userId, (TVGroupVO) targetObjTree.elementAt(0), conn);

      String authResult = null;
      int groupId = ((TVGroupVO) targetObjTree.elementAt(0)).getGroupId();
      try
      {
        authResult = roleOper.getGroupDefaultRoleAuthString(groupId, internal, conn);
      }
      catch (SQLException ex2)
      {
        DefaultLogger.out.logException(ex2);
        throw new NVException("802006", "getGroupDefaultRoleAuthString( "
            + groupId + ", " + internal + " ): " + ex2);
      }
      // A null result means the target group has no applicable default role, and the answer falls
      // through to false.
      if (authResult != null)
      {
        boolean returnValue = binaryAnd(new ActionBitSet(authResult), myAction);
        DefaultLogger.out.loglnWithTime(
          "Authorization returned: " + returnValue, Logable.LOG_LEVEL_DEBUG);
        return returnValue;
      }

      // Return value
      DefaultLogger.out.loglnWithTime(
        "Authorization returned: false", Logable.LOG_LEVEL_DEBUG);
      return false;
    }
    catch (NVException ex5)
    {
      throw ex5;
    }
    finally
    {
      // The connection is closed on every path, including when an NVException is thrown.
      if (conn != null)
      {
        try
        { conn.close(); }
        catch (SQLException ex6)
        {
          throw new NVException("802007", "Failed to close connection: "
              + ex6);
        }
      }
    }
  }

  /**
   * This method should be called when performing batch authorizations.
   * @param userId
   * @param targetGroupNodeId
   * @param action
   * @param quickAuth
   * @param conn
   * @return true if authorized and false otherwise
   * @throws NVException
   */
  public boolean quickAuthorize(int userId, int targetGroupNodeId,
    String action, QuickAuthorizationData quickAuth, Connection conn)
      throws NVException
  {
    // Check input arguments
    DefaultLogger.out.loglnWithTime("Authorization: "
        + userId + ", " + targetGroupNodeId + ", " + action, Logable.LOG_LEVEL_DEBUG);
    if (userId == TV_NULL)
    {
      throw new NVException("802020", "User ID not defined");
    }
    if (targetGroupNodeId == TV_NULL)
    {
      throw new NVException("802021", "Target group ID not defined");
    }
    if (action == null || action.equals(""))
    {
      throw new NVException("802022", "Action not defined");
    }

    // conn belongs to the caller and is never closed here. quickAuth must be non-null.
    TVGroupOperation groupOper = new TVGroupOperation();

    ActionBitSet myAction = (ActionBitSet) TVActions.actionTable.get(action);
    if (myAction == null)
    {
      throw new NVException("802023", "Unknown action: " + action);
    }

    // retrieve target group tree and member group IDs privately
    Vector groupIds;
    // A null groupTreeIds means nothing is cached yet. The cache holds only the parents (tree
    // positions 1 and up) that the walk from the first target reaches, so the same quickAuth can
    // serve other targets that share this parent chain and inheritance. Nothing here compares
    // target or parent IDs against the cache.
    if (quickAuth.getGroupTreeIds() == null)
    {
      groupIds = new Vector();
      Vector parentGroupIds = new Vector();

      Vector targetObjTree = null;
      try
      {
        targetObjTree = groupOper.getGroupTree(targetGroupNodeId, conn);
      }
      catch (SQLException ex0)
      {
        DefaultLogger.out.logException(ex0);
        throw new NVException("802024", "getGroupTree( " + targetGroupNodeId
            + " ): " + ex0);
      }

      for (int i = 0; i < targetObjTree.size(); ++i)
      {
        TVGroupVO group = (TVGroupVO) targetObjTree.elementAt(i);
        groupIds.addElement(new Integer(group.getGroupId()));
        // Index 0 is the target itself, which is left out of the cached list.
        if (i > 0)
        {
          parentGroupIds.addElement(new Integer(group.getGroupId()));
        }
        // As in authorize(), the walk stops at a non-inherited group.
        if (!group.isInherited())
        {
          break;
        }
      }
      quickAuth.setGroupTreeIds(parentGroupIds);
    }
    else
    {
      // The list is cloned so that inserting this call's target does not add it to the cached
      // parent list.
      groupIds = (Vector) quickAuth.getGroupTreeIds().clone();
      groupIds.insertElementAt(new Integer(targetGroupNodeId), 0);
    }

    // retrieve all user group auth string pairs
    Hashtable userRoles = new Hashtable();
    TVRoleOperation roleOper = new TVRoleOperation();
    // Role strings are fetched once per QuickAuthorizationData and reused on later calls without
    // checking userId. A quickAuth must therefore stay with one user.
    if (quickAuth.getUserGroupAuthStrings() == null)
    {
      try
      {
        userRoles = roleOper.getAllUserGroupAuthString(userId, conn);
        quickAuth.setUserGroupAuthStrings(userRoles);
      }
      catch (SQLException ex1)
      {
        DefaultLogger.out.logException(ex1);
        throw new NVException("802025", "getAllUserGroupAuthString( "
            + userId + "): " + ex1);
      }
    }
    else
    {
      userRoles = quickAuth.getUserGroupAuthStrings();
    }

    // Part 1
    // iterate each group from bottom to top
    for (int i = 0; i < groupIds.size(); ++i)
    {
      String authString = (String) userRoles.get(groupIds.elementAt(i));
      if (authString != null)
      {
        boolean returnValue = binaryAnd(new ActionBitSet(authString), myAction);
        DefaultLogger.out.loglnWithTime(
            "Authorization returned: " + returnValue, Logable.LOG_LEVEL_DEBUG);
        return returnValue;
      }
    }

    // Part 2
    // check if user belongs to the target group
    // retrieve all user group IDs privately if not done yet
    boolean internal = false;
    // Element 0 of groupIds is the target group, whichever branch built the list.
    internal = isInternal(userId, ((Integer) groupIds.elementAt(0)).intValue(),
        quickAuth, conn);

    String authResult = null;
    int groupId = ((Integer) groupIds.elementAt(0)).intValue();
    try
    {
      authResult = roleOper.getGroupDefaultRoleAuthString(groupId, internal, conn);
    }
    catch (SQLException ex2)
    {
      DefaultLogger.out.logException(ex2);
      throw new NVException("802026", "getGroupDefaultRoleAuthString( "
          + groupId + ", " + internal + " ): " + ex2);
    }
    if (authResult != null)
    {
      boolean returnValue = binaryAnd(new ActionBitSet(authResult), myAction);
      DefaultLogger.out.loglnWithTime(
        "Authorization returned: " + returnValue, Logable.LOG_LEVEL_DEBUG);
        return returnValue;
    }

    // Return value
    DefaultLogger.out.loglnWithTime(
      "Authorization returned: false", Logable.LOG_LEVEL_DEBUG);
    return false;
  }

  /**
   * Check if the action info and the authorization info fits
   * @param baseAuthInfo
   * @param authFromDb
   * @return true if every bit of baseAuthInfo is set in authFromDb
   */
  private boolean binaryAnd(ActionBitSet authFromDb, ActionBitSet baseAuthInfo)
  {
    // and() changes authFromDb in place, so callers pass a freshly built ActionBitSet. The result
    // is true only when every required bit is granted. For example, required {1,3} and granted
    // {1,2,3} leave {1,3}, which is equal, so the result is true. Granted {1,2} leaves {1}, which
    // is not equal, so the result is false.
    authFromDb.and(baseAuthInfo);
    return authFromDb.equals(baseAuthInfo);
  }

  /**
   * Query if the specified userId's group set includes the groupId
   * @param userId
   * @param targetGroup
   * @return true if the group set includes the target group and false otherwise
   * @throws NVException
   */
  private boolean isInternal(int userId, TVGroupVO targetGroup)
    throws NVException
  {
    return isInternal(userId, targetGroup, null);
  }

  /**
   * Query if the specified userId's group set includes the groupId.
   * @param userId
   * @param targetGroup
   * @param conn
   * @return true if the group set includes the target group and false otherwise
   * @throws NVException
   */
  private boolean isInternal(int userId, TVGroupVO targetGroup, Connection conn)
    throws NVException
  {
    TVGroupOperation groupOper = new TVGroupOperation();
    Vector groupIds = null;

    try
    {
      groupIds = groupOper.getAllGroupIdsByUserId(userId, conn);
    }
    catch (SQLException ex)
    {
      DefaultLogger.out.logException(ex);
      throw new NVException("802010", "getAllGroupIdsByUserId( "
          + userId + " ): " + ex);
    }

    // sequential search over the user's group IDs
    for (int i = 0; i < groupIds.size(); ++i)
    {
      int groupId = ((Integer) groupIds.elementAt(i)).intValue();
      if (groupId == targetGroup.getGroupId())
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Query if the Vector of group IDs includes the target group ID.
   * @param userId
   * @param targetGroupId
   * @param quickAuth
   * @param conn
   * @return true if the group set includes the target group and false otherwise
   * @throws NVException
   */
  private boolean isInternal(int userId, int targetGroupId,
      QuickAuthorizationData quickAuth, Connection conn) throws NVException
  {
    TVGroupOperation groupOper = new TVGroupOperation();
    // The user's group IDs are loaded on first use and reused by later calls with the same
    // quickAuth.
    Vector groupIds = quickAuth.getUserGroupIds();

    if (groupIds == null)
    {
      try
      {
        groupIds = groupOper.getAllGroupIdsByUserId(userId, conn);
        quickAuth.setUserGroupIds(groupIds);
      }
      catch (SQLException ex)
      {
        DefaultLogger.out.logException(ex);
        throw new NVException("802011", "getAllGroupIdsByUserId( "
            + userId + " ): " + ex);
      }
    }

    // sequential search over the user's group IDs
    for (int i = 0; i < groupIds.size(); ++i)
    {
      // This is a linear search. An empty group list gives false.
      int groupId = ((Integer) groupIds.elementAt(i)).intValue();
      if (groupId == targetGroupId)
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Query for authorization string of a user on a group
   * 
   * @param userId
   * @param targetGroupNodeId
   * @param conn
   * @return The corresponding authorization string
   * @throws NVException if no authorization string can be found
   */
  public String getAuthString(int userId, int targetGroupNodeId,
    Connection conn) throws NVException
  {
    // Check input arguments
    if (userId == TV_NULL)
    {
      throw new NVException("802020", "User ID not defined");
    }
    if (targetGroupNodeId == TV_NULL)
    {
      throw new NVException("802021", "Target group ID not defined");
    }

    // conn belongs to the caller and is not closed here.
    TVGroupOperation groupOper = new TVGroupOperation();

    Vector targetObjTree = null;
    try
    {
      targetObjTree = groupOper.getGroupTree(targetGroupNodeId, conn);
    }
    catch (SQLException ex0)
    {
      DefaultLogger.out.logException(ex0);
      throw new NVException("802022", "getGroupTree( " + targetGroupNodeId
          + " ): " + ex0);
    }

    // Same evaluation order as authorize(): first the user's roles along the
    // inherited part of the tree, then the default role of the target group.

    Hashtable userRoles = new Hashtable();
    Vector groupIds = new Vector();

    for (int i = 0; i < targetObjTree.size(); ++i)
    {
      TVGroupVO group = (TVGroupVO) targetObjTree.elementAt(i);
      groupIds.addElement(
          new Integer(group.getGroupId()));
    }

    TVRoleOperation roleOper = new TVRoleOperation();
    try
    {
      userRoles = roleOper.getAllUserGroupAuthString(userId, conn);
    }
    catch (SQLException ex1)
    {
      DefaultLogger.out.logException(ex1);
      throw new NVException("802023", "getAllUserGroupAuthString( "
          + userId + "): " + ex1);
    }

    // Part 1
    // iterate each group from bottom to top
    for (int i = 0; i < targetObjTree.size(); ++i)
    {
      String authString = (String)userRoles.get(groupIds.elementAt(i));
      if (authString != null)
      {
        // This returns the raw string of the nearest group where the user has a role, without
        // testing any action against it.
        return authString;
      }
      if (!((TVGroupVO) targetObjTree.elementAt(i)).isInherited())
      {
        break;
      }
    }

    // Part 2
    // check whether the user's groups contain the target group
    boolean internal = false;
    internal = isInternal(userId, (TVGroupVO) targetObjTree.elementAt(0), conn);

    String authResult = null;
    int groupId = ((TVGroupVO) targetObjTree.elementAt(0)).getGroupId();
    try
    {
      authResult = roleOper.getGroupDefaultRoleAuthString(groupId, internal, conn);
    }
    catch (SQLException ex2)
    {
      DefaultLogger.out.logException(ex2);
      throw new NVException("802024", "getGroupDefaultRoleAuthString( "
          + groupId + ", " + internal + " ): " + ex2);
    }
    if (authResult != null)
    {
      return authResult;
    }

    // Unlike authorize(), finding no role and no default role is an error here rather than false.
    throw new NVException("802025", "Failed to find user authorization info");
  }

  /**
   * Authorize Acm login function only.
   * It's used to check if a user has the privilege to perform Acm login.
   * 
   * @param userId
   * @return true if the user has the privilege to log into Acm and false otherwise
   * @throws NVException
   */
  public boolean authorizeAcmLogin(int userId) throws NVException
  {
    // Check input arguments
    DefaultLogger.out.loglnWithTime(
        "authorizeAcmLogin: " + userId, Logable.LOG_LEVEL_DEBUG);
    if (userId == TV_NULL)
    {
      throw new NVException("802030", "User ID not defined");
    }

    String action = TVActions.LOGIN_ACM;

    Connection conn = null;
    try
    {
      // Get connection
      conn = DBConnLocator.getConnection();

      ActionBitSet myAction = (ActionBitSet) TVActions.actionTable.get(action);
      if (myAction == null)
      {
        throw new NVException("802031", "Unknown action: " + action);
      }

      Hashtable userRoles = new Hashtable();
      TVRoleOperation roleOper = new TVRoleOperation();
      try
      {
        userRoles = roleOper.getAllUserGroupAuthString(userId, conn);
      }
      catch (SQLException ex)
      {
        DefaultLogger.out.logException(ex);
        throw new NVException("802032", "getAllUserGroupAuthString( "
            + userId + "): " + ex);
      }

      // check authorization string for each group
      boolean returnValue;
      // A role on any group grants login, whatever its place in a tree. Enumeration order does not
      // matter, because only a true result ends the loop early.
      Enumeration enumeration = userRoles.keys();
      Integer groupId;
      while (enumeration.hasMoreElements())
      {
        groupId = (Integer)enumeration.nextElement();
        String authString = (String)userRoles.get(groupId);
        returnValue = binaryAnd(new ActionBitSet(authString), myAction);
        if (returnValue)
        {
          DefaultLogger.out.loglnWithTime(
            "Found user login ACM privilege on group " + groupId.toString(), Logable.LOG_LEVEL_DEBUG);
          return true;
        }
      }

      // check default roles
      TVUserOperation userOper = new TVUserOperation();
      // Default roles are consulted only after no direct group role grants the action.
      Vector authStrings;
      try
      {
        authStrings = userOper.getAllUserDefaultRoles(userId, conn);
      }
      catch (SQLException ex)
      {
        DefaultLogger.out.logException(ex);
        throw new NVException("802033", "getAllUserDefaultRoles( "
            + userId + "): " + ex);
      }
      for (int i = 0; i < authStrings.size(); ++i)
      {
        String authString = (String)authStrings.elementAt(i);
        returnValue = binaryAnd(new ActionBitSet(authString), myAction);
        if (returnValue)
        {
          DefaultLogger.out.loglnWithTime(
            "Found user login ACM privilege on default roles", Logable.LOG_LEVEL_DEBUG);
          return true;
        }
      }

      // The result is false when no group role or default role has the bit, including when both
      // lists are empty.
      return false;
    }
    catch (NVException ex)
    {
      throw ex;
    }
    finally
    {
      if (conn != null)
      {
        try
        { conn.close(); }
        catch (SQLException ex6)
        {
          throw new NVException("802034", "Cannot close connection: " + ex6);
        }
      }
    }
  }

}
