package tw.com.syralio.tvsystem.vo;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Group criteria vo for TV asset.
 * </DD>
 * </DL>
 */
public class TVGroupCriteriaVO extends AbstractTVCriteriaVO
{
    /**
     * Returns null when groupId or parentNodeId is set, before any other criterion is looked at.
     * Callers must check for null before using the result.
     */
    public String generateWhereCmd()
    {
        StringBuffer sb = new StringBuffer();

        if (groupId != null)
            return null;
        if (parentNodeId != null)
            return null;

        // Conditions follow a fixed column order. Only groupName goes through the hex variant.
        if (accountSystemId != null)
            parseCriteriaStringArray(sb,
                                     "ACCOUNT_SYSTEM_ID",
                                     accountSystemId, false);

        if (defaultRoleInId != null)
            parseCriteriaStringArray(sb,
                                     "DEFAULT_ROLE_IN_ID",
                                     defaultRoleInId, false);

        if (defaultRoleOutId != null)
            parseCriteriaStringArray(sb,
                                     "DEFAULT_ROLE_OUT_ID",
                                     defaultRoleOutId, false);

        if (inherited != null)
            parseCriteriaStringArray(sb,
                                     "INHERITED",
                                     inherited, false);

        if (groupName != null)
            parseCriteriaHexStringArray(sb,
                                        "GROUP_NAME",
                                        groupName, true);
        
        // OBJECTGUID passes true like groupName, unlike the id, role, inherited and type columns.
        if (objectGUID != null)
            parseCriteriaStringArray(sb,
                                     "OBJECTGUID",
                                     objectGUID, true);

        if (groupType != null)
            parseCriteriaStringArray(sb,
                                     "TYPE",
                                     groupType, false);

        // No criteria given: match every group
        if (sb.length() == 0)
            return "GROUP_ID >= 0";
        else
            return sb.toString();
    }

    /**
     * @return Returns the accountSystemId.
     */
    public String[] getAccountSystemId()
    {
        return accountSystemId;
    }

    /**
     * @return Returns the defaultRoleInId.
     */
    public String[] getDefaultRoleInId()
    {
        return defaultRoleInId;
    }

    /**
     * @return Returns the defaultRoleOutId.
     */
    public String[] getDefaultRoleOutId()
    {
        return defaultRoleOutId;
    }

    /**
     * @return Returns the groupId.
     */
    public String[] getGroupId()
    {
        return groupId;
    }

    /**
     * @return Returns the groupName.
     */
    public String[] getGroupName()
    {
        return groupName;
    }

    /**
     * @return Returns the parentNodeId.
     */
    public String[] getParentNodeId()
    {
        return parentNodeId;
    }

    /**
     * @return Returns the inherited.
     */
    public String[] getInherited()
    {
        return inherited;
    }

    /**
     * @return Returns the type.
     */
    public String[] getGroupType()
    {
        return groupType;
    }

    /**
     * @return Returns the objectGUID.
     */
    public String[] getObjectGUID()
    {
        return objectGUID;
    }

    /**
     * @param parentNodeId The parentNodeId to set.
     */
    public void setParentNodeId(String[] parentNodeId)
    {
        this.parentNodeId = parentNodeId;
    }

    /**
     * @param inherited The inherited to set.
     */
    public void setInherited(String[] inherited)
    {
        this.inherited = inherited;
    }

    /**
     * @param group The group to set.
     */
    public void setGroupName(String[] group)
    {
        this.groupName = group;
    }

    /**
     * @param groupId The groupId to set.
     */
    public void setGroupId(String[] groupId)
    {
        this.groupId = groupId;
    }

    /**
     * @param defaultRoleOutId The defaultRoleOutId to set.
     */
    public void setDefaultRoleOutId(String[] defaultRoleOutId)
    {
        this.defaultRoleOutId = defaultRoleOutId;
    }

    /**
     * @param defaultRoleInId The defaultRoleInId to set.
     */
    public void setDefaultRoleInId(String[] defaultRoleInId)
    {
        this.defaultRoleInId = defaultRoleInId;
    }

    /**
     * @param accountSystemId The accountSystemId to set.
     */
    public void setAccountSystemId(String[] accountSystemId)
    {
        this.accountSystemId = accountSystemId;
    }

    /**
     * @param type The type to set.
     */
    public void setGroupType(String[] type)
    {
        this.groupType = type;
    }

    /**
     * @param objectGUID The objectGUID to set.
     */
    public void setObjectGUID(String[] objectGUID)
    {
        this.objectGUID = objectGUID;
    }

    /**
     * These fields are package-private, so classes in this package can change them without the
     * setters.
     */
    String[] groupId;
    String[] groupName;
    String[] accountSystemId;
    String[] parentNodeId;
    String[] parentGroupName;
    String[] defaultRoleInId;
    String[] defaultRoleOutId;
    String[] inherited;
    String[] objectGUID;
    String[] groupType;
}
