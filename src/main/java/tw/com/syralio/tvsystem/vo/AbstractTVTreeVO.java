/*
 * Base for value objects placed in a node tree: subclasses supply the id, name, left and right
 * index, path, parent and sub-nodes, and genSelf2Node turns the object into a TVNodeVO summary.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

public abstract class AbstractTVTreeVO extends AbstractTVVO {

    // get / set
    abstract public TVNodeVO getParent();

    abstract public int getObjectId();

    abstract public String getObjectName();

    abstract public int getLeftIndex();

    abstract public int getRightIndex();

    abstract public String getPath();

    abstract public TVNodeVO[] getSubNodes();

    abstract public void setParent(TVNodeVO parent);

    abstract public void setObjectId(int objectId);

    abstract public void setObjectName(String objectName);

    abstract public void setLeftIndex(int leftIndex);

    abstract public void setRightIndex(int rightIndex);

    abstract public void setPath(String path);

    abstract public void setSubNodes(TVNodeVO[] subNodes);

    /**
     * Subclasses may override this to give their node type; the default is DBConstants.TV_NULL.
     */
    protected int getType() {
        return DBConstants.TV_NULL;
    }

    /**
     * Copies only the name, id, path and type; the parent, sub-nodes and indexes are not carried
     * over.
     */
    public TVNodeVO genSelf2Node() {
        TVNodeVO node = new TVNodeVO();
        node.setName(this.getObjectName());
        node.setNodeId(this.getObjectId());
        node.setPath(this.getPath());
        node.setType(this.getType());
        return node;
    }

}
