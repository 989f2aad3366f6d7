/*
 * Carries one policy's identity, its folder, an owner node and two kinds of item, nodes and policy
 * elements, each kept as three arrays: the current set, items to add and items to delete.
 * Accessors store and return array references directly, so a caller that edits a returned array
 * edits this object's state. Sorting compares policy names, so ordered collections of these
 * objects come out alphabetical by name.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

public class TVPolicyVO extends AbstractTVVO implements Comparable {
	public TVPolicyVO() {
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	public String getPolicyName() {
		return policyName;
	}

	public int getPolicyId() {
		return policyId;
	}

	public int getPolicyFolderId() {
		return policyFolderId;
	}

	public String getDescription() {
		return description;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public TVNodeVO[] getDeleteNodes() {
		return deleteNodes;
	}

	public TVNodeVO[] getAddNodes() {
		return addNodes;
	}

	public TVNodeVO[] getNodes() {
		return nodes;
	}

	public TVPolicyElementVO[] getDeletePolicyElements() {
		return deletePolicyElements;
	}

	public TVPolicyElementVO[] getAddPolicyElements() {
		return addPolicyElements;
	}

	public TVPolicyElementVO[] getPolicyElements() {
		return policyElements;
	}

	public void setPolicyElements(TVPolicyElementVO[] policyElements) {
		this.policyElements = policyElements;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPolicyFolderId(int policyFolderId) {
		this.policyFolderId = policyFolderId;
	}

	public void setPolicyId(int policyId) {
		this.policyId = policyId;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public void setNodes(TVNodeVO[] nodes) {
		this.nodes = nodes;
	}

	public void setAddPolicyElements(TVPolicyElementVO[] addPolicyElements) {
		this.addPolicyElements = addPolicyElements;
	}

	public void setAddNodes(TVNodeVO[] addNodes) {
		this.addNodes = addNodes;
	}

	public void setDeleteNodes(TVNodeVO[] deleteNodes) {
		this.deleteNodes = deleteNodes;
	}

	public void setDeletePolicyElements(TVPolicyElementVO[] deletePolicyElements) {
		this.deletePolicyElements = deletePolicyElements;
	}

	/**
	 * Orders by policyName using String.compareTo: for example "Alpha" sorts before "Beta", and
	 * the default empty name sorts before any non-empty one. An argument that is not a TVPolicyVO,
	 * null included, compares as equal and yields 0. A null policyName on either side throws
	 * NullPointerException.
	 */
	public int compareTo(Object o) {
		if (o instanceof TVPolicyVO) {
			return this.getPolicyName().compareTo(
					((TVPolicyVO) o).getPolicyName());
		}

		return 0;
	}

	public TVNodeVO getOwnerNode() {
		return ownerNode;
	}

	public void setOwnerNode(TVNodeVO ownerNode) {
		this.ownerNode = ownerNode;
	}

	/**
	 * Name and description start as empty strings rather than null, so compareTo works on a
	 * freshly built instance.
	 */
	private String policyName = "";

	private String description = "";

	/**
	 * The numeric ids and the version start at DBConstants.TV_NULL until set.
	 */
	private int policyId = DBConstants.TV_NULL;

	private int policyFolderId = DBConstants.TV_NULL;

	private int version = DBConstants.TV_NULL;

	/**
	 * Has no default and stays null until setFolderPath is called.
	 */
	private String folderPath;

	private TVNodeVO ownerNode;

	/**
	 * The add and delete arrays below are separate from this one, and nothing in this class keeps
	 * the three in step.
	 */
	private TVNodeVO[] nodes;

	private TVNodeVO[] addNodes;

	private TVNodeVO[] deleteNodes;

	private TVPolicyElementVO[] policyElements;

	private TVPolicyElementVO[] addPolicyElements;

	private TVPolicyElementVO[] deletePolicyElements;

}
