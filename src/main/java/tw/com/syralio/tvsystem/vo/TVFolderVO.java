/*
 * Holds one folder as a tree node: its id, name, description, version, parent, child nodes, path,
 * left and right indexes and attached policies, each kept exactly as set with no checks. The
 * generic node accessors map onto folder fields, so getObjectName and setObjectName read and write
 * folderName, and getSubNodes, setSubNodes, getSubFolders and setSubFolders all share the one
 * subFolders array. No field has an initializer, so unset int fields read as 0 and unset
 * references as null.
 */
package tw.com.syralio.tvsystem.vo;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Folder VO of TV asset.
 * </DD>
 * </DL>
 */
public class TVFolderVO extends AbstractTVTreeVO
{
    public int getLeftIndex()
    {
        return leftIndex;
    }

    public int getObjectId()
    {
        return objectId;
    }

    /**
     * Reads through getFolderName, so the node name and the folder name are always the same value.
     */
    public String getObjectName()
    {
        return getFolderName();
    }

    public TVNodeVO getParent()
    {
        return parent;
    }

    public String getPath()
    {
        return path;
    }

    public int getRightIndex()
    {
        return rightIndex;
    }

    /**
     * Returns the same array reference as getSubFolders; the policies from getSubPolicy are held
     * apart and are not among these sub nodes.
     */
    public TVNodeVO[] getSubNodes()
    {
        return subFolders;
    }

    public void setLeftIndex(int leftIndex)
    {
        this.leftIndex = leftIndex;
    }

    public void setObjectId(int objectId)
    {
        this.objectId = objectId;
    }

    public void setObjectName(String objectName)
    {
        setFolderName(objectName);
    }

    public void setParent(TVNodeVO parent)
    {
        this.parent = parent;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setRightIndex(int rightIndex)
    {
        this.rightIndex = rightIndex;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through both
     * getSubNodes and getSubFolders.
     */
    public void setSubNodes(TVNodeVO[] subNodes)
    {
        subFolders = subNodes;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @param description
     *            The description to set.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * @return Returns the version.
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * @param version
     *            The version to set.
     */
    public void setVersion(int version)
    {
        this.version = version;
    }

    /**
     * @return Returns the folderName.
     */
    public String getFolderName()
    {
        return folderName;
    }

    /**
     * @param folderName
     *            The folderName to set.
     */
    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    /**
     * @return Returns the subFolders.
     */
    public TVNodeVO[] getSubFolders()
    {
        return subFolders;
    }

    /**
     * @param subFolders The subFolders to set.
     */
    public void setSubFolders(TVNodeVO[] subFolders)
    {
        this.subFolders = subFolders;
    }

    /**
     * Policies live in their own field and are reached only through this getter and its setter.
     */
    public TVPolicyVO[] getSubPolicy()
    {
        return subPolicy;
    }

    public void setSubPolicy(TVPolicyVO[] subPolicy)
    {
        this.subPolicy = subPolicy;
    }

    private int objectId;
    private String folderName;
    private String description;
    private int version;
    private TVNodeVO parent;
    private TVNodeVO[] subFolders;
    private String path;
    private int leftIndex;
    private int rightIndex;
    private TVPolicyVO[] subPolicy;

}
