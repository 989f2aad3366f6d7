package tw.com.syralio.tvsystem.vo;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Folder criteria vo for TV asset.
 * </DD>
 * </DL>
 */
public class TVFolderCriteriaVO extends AbstractTVCriteriaVO
{
    /**
     * Returns null as soon as folderId is set; otherwise the clause is always empty.
     */
    public String generateWhereCmd()
    {
        StringBuffer sb = new StringBuffer();

        if (folderId != null)
            return null;

        return sb.toString();
    }

    /**
     * @return Returns the folderId.
     */
    public String[] getFolderId()
    {
        return folderId;
    }

    /**
     * @param folderId The folderId to set.
     */
    public void setFolderId(String[] folderId)
    {
        this.folderId = folderId;
    }


    private String[] folderId;
    private String[] folderName;
    private String[] parentNodeId;
    private String[] parentFolderName;
}
