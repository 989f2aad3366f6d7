/*
 * Criteria holding an action string with a user id and a node id, where the group id is another
 * name for the node id, not a separate value.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

public class TVAuthorizationCriteriaVO extends AbstractTVCriteriaVO {

    /**
     * <P>
     * desc: NULL function
     *
     * <PRE>
     * </PRE>
     *
     */
    public String generateWhereCmd() {
        // Returns null instead of a WHERE clause, so a caller asking this criteria for SQL gets
        // null.
        return null;
    }

    // get / set
    String action = "";
    int userId = DBConstants.TV_NULL;
    int nodeId = DBConstants.TV_NULL;

    public String getAction() {
        return action;
    }
    public int getGroupId() {
        return getNodeId();
    }
    public int getNodeId() {
        return nodeId;
    }
    public int getUserId() {
        return userId;
    }
    public void setAction(String action) {
        this.action = action;
    }
    /**
     * Writes nodeId, so setGroupId and setNodeId overwrite each other.
     */
    public void setGroupId(int groupId) {
        setNodeId(groupId);
    }
    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
