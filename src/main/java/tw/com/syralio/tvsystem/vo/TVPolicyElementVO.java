package tw.com.syralio.tvsystem.vo;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Policy element VO of TV asset.
 * </DD>
 * </DL>
 */
public class TVPolicyElementVO extends AbstractTVVO
{
    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return int
     */
    public int getCopyCount()
    {
        return copyCount;
    }

    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return int
     */
    public int getEditCount()
    {
        return editCount;
    }

    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return int
     */
    public int getPrintCount()
    {
        return printCount;
    }

    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return int
     */
    public int getSaveCount()
    {
        return saveCount;
    }

    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return String
     */
    public String getEndDate()
    {
        return endDate;
    }

    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return String
     */
    public String getStartDate()
    {
        return startDate;
    }

    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return TVNodeVO
     */
    public TVNodeVO getNode()
    {
        // The element keeps the caller's node reference rather than a copy, and it is null until
        // setNode is called.
        return node;
    }

    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return int
     */
    public int getOfflineReadonly()
    {
        // offlineReadonly is held as an int, not a boolean, so any value passes through unchanged.
        return offlineReadonly;
    }

    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return int
     */
    public int getPolicyElementId()
    {
        return policyElementId;
    }

    /**
     * <P>
     * Getter:
     * </P>
     * 
     * @return int
     */
    public int getPolicyId()
    {
        return policyId;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param copyCount int
     */
    public void setCopyCount(int copyCount)
    {
        this.copyCount = copyCount;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param editCount int
     */
    public void setEditCount(int editCount)
    {
        this.editCount = editCount;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param printCount int
     */
    public void setPrintCount(int printCount)
    {
        this.printCount = printCount;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param saveCount int
     */
    public void setSaveCount(int saveCount)
    {
        this.saveCount = saveCount;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param endDate String
     */
    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param startDate String
     */
    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param offlineReadonly int
     */
    public void setOfflineReadonly(int offlineReadonly)
    {
        this.offlineReadonly = offlineReadonly;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param node TVNodeVO
     */
    public void setNode(TVNodeVO node)
    {
        this.node = node;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param policyElementId int
     */
    public void setPolicyElementId(int policyElementId)
    {
        this.policyElementId = policyElementId;
    }

    /**
     * <P>
     * Setter:
     * </P>
     * 
     * @param policyId int
     */
    public void setPolicyId(int policyId)
    {
        this.policyId = policyId;
    }

    /**
     * Unlike the other VOs here, the int fields start at 0 rather than -9999. An unset element
     * therefore reads as zero ids and zero counts.
     */
    private int policyElementId;

    private int policyId;

    private int printCount;

    private int saveCount;

    private int editCount;

    private int copyCount;

    private int offlineReadonly;

    /**
     * Dates start empty and are stored as given. No format and no start-before-end order is
     * checked.
     */
    private String startDate = "";

    private String endDate = "";

    /**
     * version is also 0 until set, and its accessors follow the fields.
     */
    private int version;

    private TVNodeVO node;

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }
}
