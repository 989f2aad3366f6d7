/*
 * Links one user id to one node id as a pair of ints, both starting at DBConstants.TV_NULL and
 * changed only through the setters.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

public class TVUser2NodeVO extends AbstractTVVO {
  private int userId = DBConstants.TV_NULL;
  private int nodeId = DBConstants.TV_NULL;

  public int getNodeId() {
    return nodeId;
  }

  public int getUserId() {
    return userId;
  }

  public void setNodeId(int nodeId) {
    this.nodeId = nodeId;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }
}
