/*
 * Holds one group as a tree node together with its account system, default in and out roles,
 * inheritance flag, type, GUID, users and pending user changes. Several generic node accessors are
 * aliases: getObjectId and setObjectId go through groupId, getObjectName and setObjectName through
 * groupName, and getSubNodes and setSubNodes through subGroups. Each default role is kept twice,
 * as an int id and as a role object, and nothing here keeps the two in step. Groups order by name
 * through compareTo, and getType reports DBConstants.TV_GROUP.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Group VO of TV asset.
 * </DD>
 * </DL>
 */
public class TVGroupVO extends AbstractTVTreeVO implements Comparable
{
    /**
     * <P>Getter: </P>
     *
     * @return int
     */
    public int getAccountSystemId()
    {
        return accountSystemId;
    }

    /**
     * <P>Getter: </P>
     *
     * @return int
     */
    public int getDefaultRoleInId()
    {
        return defaultRoleInId;
    }

    /**
     * <P>Getter: </P>
     *
     * @return int
     */
    public int getDefaultRoleOutId()
    {
        return defaultRoleOutId;
    }

    /**
     * <P>Getter: </P>
     *
     * @return String
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * <P>Getter: </P>
     *
     * @return String
     */
    public String getGroupName()
    {
        return groupName;
    }

    /**
     * Reads through getGroupName, so it starts as the empty string rather than null.
     */
    public String getObjectName()
    {
        return getGroupName();
    }

    /**
     * <P>Getter: </P>
     *
     * @return boolean
     */
    public boolean isInherited()
    {
        // Defaults to true until setInherited is called.
        return inherited;
    }

    public int getLeftIndex()
    {
        return leftIndex;
    }

    public int getRightIndex()
    {
        return rightIndex;
    }

    /**
     * Same value as getGroupId; it stays DBConstants.TV_NULL until an id is set through either
     * setObjectId or setGroupId.
     */
    public int getObjectId()
    {
        return getGroupId();
    }

    public int getVersion()
    {
        return version;
    }

    /**
     * The role object is stored apart from defaultRoleInId; setting one leaves the other as it
     * was, so callers that need both must set both.
     */
    public TVRoleVO getDefaultRoleIn()
    {
        return defaultRoleIn;
    }

    public TVRoleVO getDefaultRoleOut()
    {
        return defaultRoleOut;
    }

    public TVNodeVO getParent()
    {
        return parent;
    }

    public TVNodeVO[] getSubGroups()
    {
        return subGroups;
    }

    /**
     * Returns subGroups only; users held in subUsers, primarySubUsers and nonPrimarySubUsers are
     * not among the sub nodes.
     */
    public TVNodeVO[] getSubNodes()
    {
        return getSubGroups();
    }

    /**
     * Independent of primarySubUsers and nonPrimarySubUsers; none of the three arrays is built
     * from the others here.
     */
    public TVNodeVO[] getSubUsers()
    {
        return subUsers;
    }

    public String getPath()
    {
        return path;
    }

    /**
     * <P>Getter: </P>
     *
     * @return TVNodeVO[]
     */
    public TVNodeVO[] getAddUserNodes()
    {
        // These pending additions are kept apart from subUsers; storing them does not change
        // subUsers.
        return addUserNodes;
    }

    /**
     * <P>Getter: </P>
     *
     * @return TVNodeVO[]
     */
    public TVNodeVO[] getDeleteUserNodes()
    {
        return deleteUserNodes;
    }

    /**
     * <P>Getter: </P>
     *
     * @return int
     */
    public int getGroupType()
    {
        return groupType;
    }

    /**
     * <P>Getter: </P>
     *
     * @return TVNodeVO[]
     */
    public TVNodeVO[] getNonPrimarySubUsers()
    {
        return nonPrimarySubUsers;
    }

    /**
     * <P>Getter: </P>
     *
     * @return TVNodeVO[]
     */
    public TVNodeVO[] getPrimarySubUsers()
    {
        return primarySubUsers;
    }

    /**
     * <P>Getter: </P>
     *
     * @return int
     */
    public int getGroupId()
    {
        return groupId;
    }

    /**
     * <P>Getter: </P>
     *
     * @return String
     */
    public String getObjectGUID()
    {
        return objectGUID;
    }

    /**
     * <P>Setter: </P>
     *
     * @param accountSystemId int
     */
    public void setAccountSystemId(int accountSystemId)
    {
        this.accountSystemId = accountSystemId;
    }

    /**
     * <P>Setter: </P>
     *
     * @param defaultRoleInId int
     */
    public void setDefaultRoleInId(int defaultRoleInId)
    {
        this.defaultRoleInId = defaultRoleInId;
    }

    /**
     * <P>Setter: </P>
     *
     * @param defaultRoleOutId int
     */
    public void setDefaultRoleOutId(int defaultRoleOutId)
    {
        this.defaultRoleOutId = defaultRoleOutId;
    }

    /**
     * <P>Setter: </P>
     *
     * @param description String
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * <P>Setter: </P>
     *
     * @param groupName String
     */
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    public void setObjectName(String name)
    {
        setGroupName(name);
    }

    /**
     * <P>Setter: </P>
     *
     * @param inherited boolean
     */
    public void setInherited(boolean inherited)
    {
        this.inherited = inherited;
    }

    public void setLeftIndex(int leftIndex)
    {
        this.leftIndex = leftIndex;
    }

    public void setRightIndex(int rightIndex)
    {
        this.rightIndex = rightIndex;
    }

    /**
     * Writes groupId through setGroupId, so getObjectId and getGroupId both return the new value.
     */
    public void setObjectId(int groupId)
    {
        setGroupId(groupId);
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public void setDefaultRoleIn(TVRoleVO defaultRoleIn)
    {
        this.defaultRoleIn = defaultRoleIn;
    }

    public void setDefaultRoleOut(TVRoleVO defaultRoleOut)
    {
        this.defaultRoleOut = defaultRoleOut;
    }

    public void setParent(TVNodeVO parent)
    {
        this.parent = parent;
    }

    public void setSubGroups(TVNodeVO[] subGroups)
    {
        this.subGroups = subGroups;
    }

    /**
     * Replaces subGroups with the given array itself, so getSubGroups and getSubNodes then return
     * that same reference.
     */
    public void setSubNodes(TVNodeVO[] subNodes)
    {
        setSubGroups(subNodes);
    }

    public void setSubUsers(TVNodeVO[] subUsers)
    {
        this.subUsers = subUsers;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    /**
     * <P>Setter: </P>
     *
     * @param addUserNodes TVNodeVO[]
     */
    public void setAddUserNodes(TVNodeVO[] addUserNodes)
    {
        this.addUserNodes = addUserNodes;
    }

    /**
     * <P>Setter: </P>
     *
     * @param deleteUserNodes TVNodeVO[]
     */
    public void setDeleteUserNodes(TVNodeVO[] deleteUserNodes)
    {
        this.deleteUserNodes = deleteUserNodes;
    }

    /**
     * <P>Setter: </P>
     *
     * @param groupType int
     */
    public void setGroupType(int groupType)
    {
        this.groupType = groupType;
    }

    /**
     * <P>Setter: </P>
     *
     * @param nonPrimarySubUsers TVNodeVO[]
     */
    public void setNonPrimarySubUsers(TVNodeVO[] nonPrimarySubUsers)
    {
        this.nonPrimarySubUsers = nonPrimarySubUsers;
    }

    /**
     * <P>Setter: </P>
     *
     * @param primarySubUsers TVNodeVO[]
     */
    public void setPrimarySubUsers(TVNodeVO[] primarySubUsers)
    {
        this.primarySubUsers = primarySubUsers;
    }

    /**
     * <P>Setter: </P>
     *
     * @param objectGUID String
     */
    public void setObjectGUID(String objectGUID)
    {
        this.objectGUID = objectGUID;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    /**
     * Fixed node type for every group instance; it does not depend on groupType.
     */
    protected int getType()
    {
        return DBConstants.TV_GROUP;
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Object o)
	{
		// Two groups compare by String.compareTo on their names, which orders by character values,
		// so "Beta" sorts before "alpha" because 'B' is 66 and 'a' is 97. Any other object,
		// including null, takes the else branch and counts as equal, returning 0. Both names must
		// be non-null, since the call is made on this group's name and passes the other's.
		if (o instanceof TVGroupVO)
			return this.getGroupName().compareTo(((TVGroupVO) o).getGroupName());
		else
			return 0;
	}
    
    /**
     * Numeric fields start at DBConstants.TV_NULL and text fields at the empty string, so unset
     * getters give those values rather than 0 or null.
     */
    private int groupId = DBConstants.TV_NULL;
    private String groupName = "";
    private int accountSystemId = DBConstants.TV_NULL;
    private boolean inherited = true;
    private int defaultRoleInId = DBConstants.TV_NULL;
    private int defaultRoleOutId = DBConstants.TV_NULL;
    private int version = DBConstants.TV_NULL;
    private String description = "";
    private int leftIndex = DBConstants.TV_NULL;
    private int rightIndex = DBConstants.TV_NULL;
    private TVNodeVO[] addUserNodes = null;
    private TVNodeVO[] deleteUserNodes = null;
    private TVNodeVO[] subUsers = null;
    private TVNodeVO parent = null;
    private TVNodeVO[] subGroups = null;
    private TVRoleVO defaultRoleIn = null;
    private TVRoleVO defaultRoleOut = null;
    private String path = "";
    /**
     * A new group has type DBConstants.GROUP_TYPE_GROUP until setGroupType changes it.
     */
    private int groupType = DBConstants.GROUP_TYPE_GROUP;
    private TVNodeVO[] primarySubUsers = null;
    private TVNodeVO[] nonPrimarySubUsers = null;
    private String objectGUID = "";
}
