/*
 * Carries user search criteria as string arrays, one per field, and turns them into the text of a
 * SQL WHERE condition. Callers set the arrays they need and leave the rest null, then call
 * generateWhereCmd. That method passes each non-null TVUSER field to a helper inherited from
 * AbstractTVCriteriaVO, and all the helpers share one StringBuffer. When nothing is written, it
 * falls back to a condition on non-negative user ids.
 */
package tw.com.syralio.tvsystem.vo;

public class TVUserCriteriaVO
    extends AbstractTVCriteriaVO {

  /**
   * The fields are package-private, so classes in this package can set them without the setters; a
   * null array adds no criterion.
   */
  String[] userId = null;
  String[] accountName = null;
  String[] displayName = null;
  String[] firstName = null;
  String[] lastName = null;
  String[] email = null;
  String[] accountSystemId = null;
  /**
   * groupNodeId, nodeId and queryRoleGroupId have no TVUSER column in generateWhereCmd; setting
   * any of them makes it return null.
   */
  String[] groupNodeId = null;
  String[] primaryGroupNodeId = null;
  String[] nodeId = null;
  String[] queryRoleGroupId = null;
  String[] objectGUID = null;

  public String[] getAccountName() {
    return accountName;
  }

  public String[] getDisplayName() {
    return displayName;
  }

  public String[] getAccountSystemId() {
    return accountSystemId;
  }

  public String[] getEmail() {
    return email;
  }

  public String[] getFirstName() {
    return firstName;
  }

  public String[] getGroupNodeId() {
    return groupNodeId;
  }

  public String[] getLastName() {
    return lastName;
  }

  public String[] getPrimaryGroupNodeId() {
    return primaryGroupNodeId;
  }

  public String[] getUserId() {
    return userId;
  }

  public String[] getNodeId() {
    return nodeId;
  }

  public String[] getQueryRoleGroupId() {
    return queryRoleGroupId;
  }

  public String[] getObjectGUID() {
    return objectGUID;
  }

  public void setUserId(String[] userId) {
    this.userId = userId;
  }

  public void setPrimaryGroupNodeId(String[] primaryGroupNodeId) {
    this.primaryGroupNodeId = primaryGroupNodeId;
  }

  public void setLastName(String[] lastName) {
    this.lastName = lastName;
  }

  public void setGroupNodeId(String[] groupNodeId) {
    this.groupNodeId = groupNodeId;
  }

  public void setFirstName(String[] firstName) {
    this.firstName = firstName;
  }

  public void setAccountSystemId(String[] accountSystemId) {
    this.accountSystemId = accountSystemId;
  }

  public void setAccountName(String[] accountName) {
    this.accountName = accountName;
  }

  public void setDisplayName(String[] displayName) {
    this.displayName = displayName;
  }

  public void setEmail(String[] email) {
    this.email = email;
  }

  public void setNodeId(String[] nodeId) {
    this.nodeId = nodeId;
  }

  public void setQueryRoleGroupId(String[] str) {
    this.queryRoleGroupId = str;
  }

  public void setObjectGUID(String[] objectGUID) {
    this.objectGUID = objectGUID;
  }

  /**
   * Returns null, a built condition, or the default "USER_ID >= 0", so callers must handle a null
   * result.
   */
  public String generateWhereCmd() {

    StringBuffer sb = new StringBuffer();

    // 為了避免錯誤，若有其中一個欄位為 not null, 則不依其他查詢條件來進行查詢
    // 即某些以非 TVUSER 的 table join 進來的欄位, 不與其他查詢條件進行 OR 的動作

    if (nodeId != null) {
      // These three checks run before any other, so one non-null value among them wins even if
      // every TVUSER field is also set; an empty but non-null array still counts as set.
      return null;
    }

    if (groupNodeId != null) {
      return null;
    }

    if (this.queryRoleGroupId != null) {
      return null;
    }

    if (userId != null) {
      // User id, account system id and primary group id go to the plain helper with the flag
      // false. Email and objectGUID use the plain helper with the flag true. The four name fields
      // use the hex variant with true.
      parseCriteriaStringArray(sb, "TVUSER.USER_ID", userId, false);
    }

    if (accountName != null) {
      parseCriteriaHexStringArray(sb, "TVUSER.ACCOUNT_NAME", accountName, true);
    }

    if (displayName != null) {
      parseCriteriaHexStringArray(sb, "TVUSER.DISPLAY_NAME", displayName, true);
    }

    if (firstName != null) {
      parseCriteriaHexStringArray(sb, "TVUSER.FIRST_NAME", firstName, true);
    }

    if (lastName != null) {
      parseCriteriaHexStringArray(sb, "TVUSER.LAST_NAME", lastName, true);
    }

    if (email != null) {
      parseCriteriaStringArray(sb, "TVUSER.EMAIL", email, true);
    }

    if (accountSystemId != null) {
      parseCriteriaStringArray(sb, "TVUSER.ACCOUNT_SYSTEM_ID", accountSystemId, false);
    }

    if (primaryGroupNodeId != null) {
      // primaryGroupNodeId is matched against the column PRIMARY_GROUP_ID.
      parseCriteriaStringArray(sb, "TVUSER.PRIMARY_GROUP_ID", primaryGroupNodeId, false);
    }

    if (objectGUID != null) {
      parseCriteriaStringArray(sb, "TVUSER.OBJECTGUID", objectGUID, true);
    }

    // 如 where 後無任何參數, 則加入 USER_ID >= 0 來包住 WHERE CAUSE
    if (sb.length() == 0) {
      // Reached when no array was set or the helpers wrote nothing. A fresh criteria object
      // returns this string, while one with only email set returns what the helper wrote for
      // TVUSER.EMAIL.
      return "USER_ID >= 0";
    }
    else {
      return sb.toString();
    }
  }
}
