/*
 * Holds one document: its id, name, status, file path, creation and last access times, version,
 * key hex and description. It also links to its owner node, a policy, a resolving policy element
 * and an assigned policy. Accessors store and return values as given, without checks.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

/**
 * <P>
 * 文件
 * <PRE>
 * </PRE>
 *
 */

public class TVDocumentVO extends AbstractTVVO {

    /**
     * Numeric fields start at DBConstants.TV_NULL and most string fields at null, so a reader
     * should check for these before using a value.
     */
    private int            docId = DBConstants.TV_NULL;
    private String         docName = null;
    private int            docStatus = DBConstants.TV_NULL;
    private String         filePath = null;
    /**
     * Times are kept as strings and never parsed here, so their format is whatever the setter
     * received.
     */
    private String         createTime = null;
    private String         lastAccessTime = null;
    private int            version = DBConstants.TV_NULL;
    private String         keyHex = null;

    /**
     * The owner is held as a TVNodeVO reference and may stay null.
     */
    private TVNodeVO       ownerNode = null;
    /**
     * Description alone starts as an empty string instead of null.
     */
    private String description = "";
    /**
     * The three policy links are independent fields; setting one does not touch the others.
     */
    private TVPolicyVO     policy = null; // 給user使用
    private TVPolicyElementVO resolvePolicyElement = null;  // 指定可解的(群組或人)
    private TVPolicyVO     assignPolicy = null; // for Assign User

    public TVDocumentVO() {
    }

    public TVPolicyVO getAssignPolicy() {
        return assignPolicy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getDocStatus() {
        return docStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getLastAccessTime() {
        return lastAccessTime;
    }

    public TVPolicyVO getPolicy() {
        return policy;
    }

    public int getVersion() {
        return version;
    }

    public void setAssignPolicy(TVPolicyVO assignPolicy) {
        this.assignPolicy = assignPolicy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocStatus(int docStatus) {
        this.docStatus = docStatus;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLastAccessTime(String lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public void setPolicy(TVPolicyVO policy) {
        this.policy = policy;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public TVNodeVO getOwnerNode() {
        return ownerNode;
    }

    public void setOwnerNode(TVNodeVO ownerNode) {
        this.ownerNode = ownerNode;
    }

    public TVPolicyElementVO getResolvePolicyElement() {
        return resolvePolicyElement;
    }

    public void setResolvePolicyElement(TVPolicyElementVO resolvePolicyElement) {
        this.resolvePolicyElement = resolvePolicyElement;
    }

    public String getKeyHex() {
        return keyHex;
    }

    public void setKeyHex(String keyHex) {
        this.keyHex = keyHex;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
