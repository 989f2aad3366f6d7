package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Mapping of a node to a group.
 * </DD>
 * </DL>
 */
public class TVNodeMapVO extends AbstractTVVO
{
    /**
     * All three values start at -9999 until set. Nothing here checks that the node or the group
     * exists.
     */
    private int nodeId = DBConstants.TV_NULL;

    private int groupId = DBConstants.TV_NULL;

    private int type = DBConstants.TV_NULL;

    /**
     * <P>Getter: </P>
     * @return int
     */
    public int getGroupId()
    {
        return groupId;
    }

    /**
     * <P>Getter: </P>
     * @return int
     */
    public int getNodeId()
    {
        return nodeId;
    }

    /**
     * <P>Getter: </P>
     * @return int
     */
    public int getType()
    {
        return type;
    }

    /**
     * <P>Setter: </P>
     * @param groupId int
     */
    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    /**
     * <P>Setter: </P>
     * @param nodeId int
     */
    public void setNodeId(int nodeId)
    {
        this.nodeId = nodeId;
    }

    /**
     * <P>Setter: </P>
     * @param type int
     */
    public void setType(int type)
    {
        this.type = type;
    }
}
