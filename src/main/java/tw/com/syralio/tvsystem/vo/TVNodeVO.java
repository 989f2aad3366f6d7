package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

/**
 * A node of the tree: a group, a user or a folder, known by its node id, name, path and type.
 */
public class TVNodeVO extends AbstractTVVO {
  private int nodeId = DBConstants.TV_NULL;
  private String name = "";
  private String path = "";
  private int type = DBConstants.TV_NULL;

  public int getNodeId() {
    return nodeId;
  }

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public int getType() {
    return type;
  }

  public void setNodeId(int nodeId) {
    this.nodeId = nodeId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setType(int type) {
    this.type = type;
  }
}
