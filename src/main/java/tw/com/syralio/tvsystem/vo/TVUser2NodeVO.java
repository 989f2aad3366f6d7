package tw.com.syralio.tvsystem.vo;

public class TVUser2NodeVO extends AbstractTVVO {
  private int userId = -9999;
  private int nodeId = -9999;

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
