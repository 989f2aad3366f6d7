/*
 * Four ids that each start at DBConstants.TV_NULL, not 0, so a row whose setter was never called
 * can be told apart from one set to zero.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

/**
 * A row of AUTHORIZATION_INFO: the role a user has on a group.
 */
public class TVAuthorizationInfoVO extends AbstractTVVO {
  /**
   * The row's own key; the other three ids link a user, a group and a role.
   */
  private int authorizationInfoId = DBConstants.TV_NULL;
  private int userId = DBConstants.TV_NULL;
  private int groupId = DBConstants.TV_NULL;
  private int roleId = DBConstants.TV_NULL;

  public int getAuthorizationInfoId() {
    return authorizationInfoId;
  }

  public int getUserId() {
    return userId;
  }

  public int getGroupId() {
    return groupId;
  }

  public int getRoleId() {
    return roleId;
  }

  public void setAuthorizationInfoId(int authorizationInfoId) {
    this.authorizationInfoId = authorizationInfoId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public void setRoleId(int roleId) {
    this.roleId = roleId;
  }
}
