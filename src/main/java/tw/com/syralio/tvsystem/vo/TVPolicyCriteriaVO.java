package tw.com.syralio.tvsystem.vo;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Policy criteria vo for TV asset.
 * </DD>
 * </DL>
 */
public class TVPolicyCriteriaVO extends AbstractTVCriteriaVO
{
    public String generateWhereCmd()
    {
        throw new UnsupportedOperationException("Method generateWhereCmd() not yet implemented.");
    }

    /**
     * @return Returns the authorName.
     */
    public String[] getAuthorName()
    {
        return authorName;
    }
    /**
     * @return Returns the name.
     */
    public String[] getPolicyName()
    {
        return policyName;
    }
    /**
     * @param authorName The authorName to set.
     */
    public void setAuthorName(String[] authorName)
    {
        this.authorName = authorName;
    }
    /**
     * @param name The name to set.
     */
    public void setPolicyName(String[] name)
    {
        this.policyName = name;
    }

    /**
     * @return Returns the ownerNodeId.
     */
    public String[] getOwnerNodeId()
    {
        return ownerNodeId;
    }
    /**
     * @param ownerNodeId The ownerNodeId to set.
     */
    public void setOwnerNodeId(String[] ownerNodeId)
    {
        this.ownerNodeId = ownerNodeId;
    }

    /**
     * @return Returns the description.
     */
    public String[] getDescription()
    {
        return description;
    }
    /**
     * @param description The description to set.
     */
    public void setDescription(String[] description)
    {
        this.description = description;
    }

    /**
     * @return Returns the groupId.
     */
    public String[] getGroupId()
    {
        return groupId;
    }
    /**
     * @param groupId The groupId to set.
     */
    public void setGroupId(String[] groupId)
    {
        // groupId is a String array here, like every other criterion, not an int as in TVGroupVO.
        this.groupId = groupId;
    }


    /**
     * Each criterion is an array of values. The setters keep the caller's array, so later changes
     * to it show through the getters.
     */
    private String[] policyName;
    private String[] authorName;
    private String[] ownerNodeId;
    private String[] description;
    private String[] groupId;
}
