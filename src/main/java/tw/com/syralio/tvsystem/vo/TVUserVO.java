/*
 * Holds one user's record: scalar attributes, and arrays of related groups, nodes, roles and
 * authorization entries. For a modification it also holds separate arrays of groups and group
 * roles to add or delete. Strings start empty, ints start at DBConstants.TV_NULL, and every array
 * starts null; setters store values and array references as given. Instances compare by display
 * name, so arrays or lists of users can be sorted with Arrays.sort or Collections.sort.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

public class TVUserVO
    extends AbstractTVVO
    implements Comparable {

  private int userId = DBConstants.TV_NULL;
  /**
   * String fields default to "" rather than null, so getters return an empty string until set, and
   * an unset display name sorts before any non-empty one.
   */
  private String accountName = "";
  private String oldPassword = "";
  /**
   * Password values are held as plain Strings and returned unchanged by the getters.
   */
  private String password = "";
  private String displayName = "";
  private String firstName = "";
  private String lastName = "";
  private String email = "";
  /**
   * These ids are single ints here, while TVUserCriteriaVO uses string arrays for the same fields.
   */
  private int accountSystemId = DBConstants.TV_NULL;
  private int primaryGroupNodeId = DBConstants.TV_NULL;
  private int version = DBConstants.TV_NULL; // the version for attributes
  private String description = "";
  private String objectGUID = "";

  /**
   * These four arrays stay null, not empty, until set, so callers must check for null before
   * iterating.
   */
  private TVAuthorizationInfoVO[] groupRoles = null;

  private TVRoleVO[] roleInfo = null;

  private TVNodeVO[] nodes = null;
  private TVNodeVO[] groups = null;

  // 在Modify的時候需要這些參數
  private TVAuthorizationInfoVO[] addGroupRoles = null;
  /**
   * The add and delete arrays are separate from groups and groupRoles; nothing in this class
   * merges them or applies them.
   */
  private TVAuthorizationInfoVO[] deleteGroupRoles = null;
  private TVNodeVO[] addGroups = null;
  private TVNodeVO[] deleteGroups = null;

  public String getAccountName() {
    return accountName;
  }

  public int getAccountSystemId() {
    return accountSystemId;
  }

  public TVAuthorizationInfoVO[] getAddGroupRoles() {
    return addGroupRoles;
  }

  public TVNodeVO[] getAddGroups() {
    return addGroups;
  }

  public TVAuthorizationInfoVO[] getDeleteGroupRoles() {
    return deleteGroupRoles;
  }

  public TVNodeVO[] getDeleteGroups() {
    return deleteGroups;
  }

  public String getDescription() {
    return description;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getEmail() {
    return email;
  }

  public String getFirstName() {
    return firstName;
  }

  public TVAuthorizationInfoVO[] getGroupRoles() {
    return groupRoles;
  }

  public TVRoleVO[] getRoleInfo() {
    return roleInfo;
  }

  public TVNodeVO[] getGroups() {
    return groups;
  }

  public String getLastName() {
    return lastName;
  }

  public TVNodeVO[] getNodes() {
    return nodes;
  }

  public String getOldPassword() {
    return oldPassword;
  }

  public String getPassword() {
    return password;
  }

  public int getPrimaryGroupNodeId() {
    return primaryGroupNodeId;
  }

  public int getUserId() {
    return userId;
  }

  public int getVersion() {
    return version;
  }

  public String getObjectGUID() {
    return objectGUID;
  }

  public void setAccountName(String str) {
    this.accountName = str;
  }

  public void setAccountSystemId(int i) {
    this.accountSystemId = i;
  }

  public void setAddGroupRoles(TVAuthorizationInfoVO[] addGroupRoles) {
    this.addGroupRoles = addGroupRoles;
  }

  public void setAddGroups(TVNodeVO[] addGroups) {
    this.addGroups = addGroups;
  }

  public void setDeleteGroupRoles(TVAuthorizationInfoVO[] deleteGroupRoles) {
    this.deleteGroupRoles = deleteGroupRoles;
  }

  public void setDeleteGroups(TVNodeVO[] deleteGroups) {
    this.deleteGroups = deleteGroups;
  }

  public void setDescription(String str) {
    this.description = str;
  }

  public void setDisplayName(String str) {
    this.displayName = str;
  }

  public void setEmail(String str) {
    this.email = str;
  }

  public void setFirstName(String str) {
    this.firstName = str;
  }

  public void setGroupRoles(TVAuthorizationInfoVO[] groupRoles) {
    this.groupRoles = groupRoles;
  }

  public void setRoleInfo(TVRoleVO[] roleInfo) {
    this.roleInfo = roleInfo;
  }

  public void setGroups(TVNodeVO[] group) {
    this.groups = group;
  }

  public void setLastName(String str) {
    this.lastName = str;
  }

  public void setNodes(TVNodeVO[] nodes) {
    this.nodes = nodes;
  }

  public void setOldPassword(String str) {
    this.oldPassword = str;
  }

  public void setPassword(String str) {
    this.password = str;
  }

  public void setPrimaryGroupNodeId(int i) {
    this.primaryGroupNodeId = i;
  }

  public void setUserId(int i) {
    this.userId = i;
  }

  public void setVersion(int i) {
    this.version = i;
  }

  public void setObjectGUID(String str) {
    this.objectGUID = str;
  }

  /**
   * Uses String.compareTo on display names, which compares UTF-16 code units and is
   * case-sensitive: "Bob" sorts before "amy" because 'B' (66) is below 'a' (97). This object's
   * display name must not be null, or the call throws NullPointerException.
   */
  public int compareTo(Object o) {
    if (o instanceof TVUserVO) {
      // 以DISPLAYNAME來排序
      return getDisplayName().compareTo( ( (TVUserVO) o).getDisplayName());
    }
    else {
      // Any argument that is not a TVUserVO, including null, fails the instanceof test and
      // compares as equal.
      return 0;
    }
  }

}
