/*
 * Holds nine string arrays of document search criteria: owner node, creation and last access time,
 * name, description, policy, user, user node and document id. Each array has a plain getter and
 * setter.
 */
package tw.com.syralio.tvsystem.vo;

public class TVDocumentCriteriaVO extends AbstractTVCriteriaVO {
	/**
	 * Every array starts null. Setters store the caller's array reference and getters return it as
	 * is, with no checks.
	 */
	private String[] ownerNodeId;
	private String[] createTime;
	private String[] lastAccessTime;
	private String[] docName;
	private String[] description;
	private String[] policyId;
	private String[] userId;
	private String[] userNodeId;
	private String[] docId;

	public TVDocumentCriteriaVO() {
	}

	public String[] getOwnerNodeId() {
		return ownerNodeId;
	}

	public void setOwnerNodeId(String[] ownerNodeId) {
		this.ownerNodeId = ownerNodeId;
	}

	public String[] getCreateTime() {
		return createTime;
	}

	public String[] getDocName() {
		return docName;
	}

	public String[] getLastAccessTime() {
		return lastAccessTime;
	}

	public String[] getPolicyId() {
		return policyId;
	}

	public String[] getUserId() {
		return userId;
	}

	public void setCreateTime(String[] createTime) {
		this.createTime = createTime;
	}

	public void setDocName(String[] docName) {
		this.docName = docName;
	}

	public void setLastAccessTime(String[] lastAccessTime) {
		this.lastAccessTime = lastAccessTime;
	}

	public void setPolicyId(String[] policyId) {
		this.policyId = policyId;
	}

	public void setUserId(String[] userId) {
		this.userId = userId;
	}

	public String generateWhereCmd() {
		// generateWhereCmd always throws UnsupportedOperationException, so a WHERE clause for
		// these criteria cannot come from this class; the arrays can be reached only through the
		// getters.
		throw new UnsupportedOperationException("Method generateWhereCmd() not yet implemented.");
	}

	public String[] getUserNodeId() {
		return userNodeId;
	}

	public void setUserNodeId(String[] userNodeId) {
		this.userNodeId = userNodeId;
	}

	public String[] getDescription() {
		return description;
	}

	public void setDescription(String[] description) {
		this.description = description;
	}

	/**
	 * @return docId
	 */
	public String[] getDocId() {
		return docId;
	}

	/**
	 * Sets the docId.
	 * 
	 * @param docId
	 *            The docId to set
	 */
	public void setDocId(String[] docId) {
		this.docId = docId;
	}
}
