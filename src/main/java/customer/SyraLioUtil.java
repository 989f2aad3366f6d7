package customer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import tw.com.syralio.database.DBConstants;
import tw.com.syralio.tvsystem.api.TVDocuments;
import tw.com.syralio.tvsystem.api.TVGroups;
import tw.com.syralio.tvsystem.api.TVPolicies;
import tw.com.syralio.tvsystem.api.TVRoles;
import tw.com.syralio.tvsystem.api.TVUsers;
import tw.com.syralio.tvsystem.api.content.ContentFactory;
import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.util.crypto.SymCryptoUtils;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoParmsIF;
import tw.com.syralio.tvsystem.util.crypto.parameter.RSACryptoParms;
import tw.com.syralio.tvsystem.vo.AbstractTVVO;
import tw.com.syralio.tvsystem.vo.TVAuthenticationVO;
import tw.com.syralio.tvsystem.vo.TVDocumentCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVDocumentVO;
import tw.com.syralio.tvsystem.vo.TVGroupCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVGroupVO;
import tw.com.syralio.tvsystem.vo.TVNodeVO;
import tw.com.syralio.tvsystem.vo.TVPolicyCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVPolicyElementVO;
import tw.com.syralio.tvsystem.vo.TVPolicyVO;
import tw.com.syralio.tvsystem.vo.TVRoleCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVRoleVO;
import tw.com.syralio.tvsystem.vo.TVUserCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVUserVO;

public class SyraLioUtil extends AbstractCustomerLogin {

	String _serverURL = null;

	public SyraLioUtil(String serverURL) throws Exception {
		 _serverURL = "http://".concat(serverURL).concat(":9082/tvud/rd");
	}

	public boolean login(String serverURL,String currentUserName, String passwordHash, String authModule) throws Exception {
		String[] authInfo = new String[2];
		authInfo[0] = currentUserName; // name
		authInfo[1] = passwordHash; // pass
		TVAuthenticationVO authenticationVO = new TVAuthenticationVO();
		authenticationVO.setAuthInfo(authInfo);
		authenticationVO.setClientType(DBConstants.CLIENT_API); // set the client
		authenticationVO.setModuleName(authModule);
		_serverURL = "http://".concat(serverURL).concat(":9082/tvud/rd");
		
		return super.login(_serverURL, authenticationVO);
	}

	public boolean login(String currentUserName, String passwordHash) throws Exception {
		String[] authInfo = new String[2];
		authInfo[0] = currentUserName; // name
		authInfo[1] = passwordHash; // pass

		TVAuthenticationVO authenticationVO = new TVAuthenticationVO();
		authenticationVO.setAuthInfo(authInfo);
		authenticationVO.setClientType(DBConstants.CLIENT_ACM); // set the client
		authenticationVO.setModuleName(DBConstants.SAM_DEFAULT_DB); // set the authentication module

		return super.login(_serverURL, authenticationVO);
	}

	public void logout() throws Exception {
		super.logout();
	}

	/*****
	 * Get Template ID
	 * 
	 * @param templateName
	 * @return templateID if valid, return 0 if templateName does not exist
	 *****/
	public int queryTemplate(String templateName) throws Exception {
		TVPolicyCriteriaVO policyCriteria = new TVPolicyCriteriaVO();
		String[] policyNames = new String[1]; // pass one param
		TVPolicies policies = null;
		try {
			policyNames[0] = DBConstants.EQUAL_OPERATOR + templateName;
			policyCriteria.setPolicyName(policyNames);

			policies = this._agent.PolicyJob.query(policyCriteria);

		}
		catch (Exception e) {
			throw e;
		}

		if (policies.size() == 0) { // policyName does not exist
			return 0;
		}
		else
			return policies.item(0).getPolicyId();
	}

	public TVPolicyVO getTemplateByName(String strName) throws Exception {

		TVPolicyCriteriaVO policyCriteria = new TVPolicyCriteriaVO();
		TVPolicies policies = null;

		String[] sKeyword = new String[1];
		sKeyword[0] = DBConstants.EQUAL_OPERATOR + strName;
		policyCriteria.setPolicyName(sKeyword);

		policies = this._agent.PolicyJob.query(policyCriteria);

		if (policies != null && policies.size() > 0) {
			// Retrieve owner
			policies = this._agent.PolicyJob.retrieve(policies.item(0));
			return policies.item(0);
		}
		else {
			return null;
		}

	}

	public TVPolicyVO getTemplateByID(int pID) throws Exception {
		TVPolicies policies = null;
		TVPolicyVO policy = new TVPolicyVO();
		policy.setPolicyId(pID);

		policies = this._agent.PolicyJob.retrieve(policy);
		if (policies != null && policies.size() > 0) {
			// Retrieve owner
			policies = this._agent.PolicyJob.retrieve(policies.item(0));
			return policies.item(0);
		}
		else {
			return null;
		}
	}

	public boolean isSecureFile(String filename) throws Exception {
		ContentFactory cf = ContentFactory.getFactory(_serverInfoVO.getTsId());
		return cf.isSecureFile(filename);
	}

	// input a plain document to the server, then encrypt the document.
	public TVDocumentVO uploadAndEncrypt(TVDocumentVO doc) throws Exception {
		TVDocumentVO[] docs = null;

		_agent.DocumentJob.insertToBuffer(doc);
		docs = _agent.DocumentJob.batchNewSyralioDocument();

		if (docs != null && docs.length > 0 && docs[0] != null) {
			return docs[0];
		}

		return null;

	}

	// input an encrypted document to the server to separate into header and body
	public TVDocumentVO upload(TVDocumentVO doc) throws Exception {
		TVDocumentVO[] docs = null;

		_agent.DocumentJob.insertToBuffer(doc);
		docs = _agent.DocumentJob.batchAdd();

		if (docs != null && docs.length > 0 && docs[0] != null) {
			return docs[0];
		}

		return null;
	}

	/**
	 * @param fileName full path name.
	 */
	public TVDocumentVO createSimpleDocument(String fileName, String description, String ownerName, AbstractTVVO additionalVO) throws Exception {
		// get 'just' file name
		Object[] obj = SyraLioUtil.seperatePathAndFile(fileName);
		if (obj == null) throw new Exception("Please input a full path!");

		String docName = (String) obj[0];
		// get owner
		TVUserVO tvOwnerVO = this.getUserByAccountName(ownerName);
		if (tvOwnerVO == null) {
			// The owner is not in SyraLio's database!
			throw new Exception(ownerName + " were not found in the SyraLio System!");
		}
		TVNodeVO nodeVO = tvOwnerVO.getNodes()[0];

		// set key
		CryptoParmsIF cryptoParms = new RSACryptoParms();
		SymCryptoUtils symCryptoUtils = new SymCryptoUtils(cryptoParms);
		byte[] orignalKey = symCryptoUtils.getRandomSecretKey().getSecretKeyData();

		// ///////////documentVO for input upload
		TVDocumentVO documentVO = new TVDocumentVO();
		documentVO.setDocName(docName); // set docName
		documentVO.setFilePath(fileName); // set filePath (full name)
		documentVO.setAdditionVO(additionalVO); // set additionalVO (Extra attribute)
		documentVO.setDescription(description);
		documentVO.setOwnerNode(nodeVO); // set Owner (TVUserVO)
		documentVO.setDocStatus(DBConstants.DOCUMENT_STATUS_NORMAL);
		documentVO.setKeyHex(IOUtility.bytesToHex(orignalKey)); // hex encoded secretkey

		return documentVO;
	}

	/**
	 * @param doc Create a new secret key string to an existed document.
	 */
	public TVDocumentVO createDocumentKey(TVDocumentVO doc) throws Exception {
		// set key
		CryptoParmsIF cryptoParms = new RSACryptoParms();
		SymCryptoUtils symCryptoUtils = new SymCryptoUtils(cryptoParms);
		byte[] orignalKey = symCryptoUtils.getRandomSecretKey().getSecretKeyData();
		doc.setKeyHex(IOUtility.bytesToHex(orignalKey));
		return doc;
	}

	public TVUserVO getUserByAccountName(String name) throws Exception {
		String[] strAccountName = { DBConstants.EQUAL_OPERATOR + name };
		TVUserCriteriaVO ucVO = new TVUserCriteriaVO();
		ucVO.setAccountName(strAccountName);

		TVUsers users = this._agent.UserJob.query(ucVO);

		if (users.size() > 1) {
			throw new Exception("Multiple users with the account name: " + name + " were found in the system.");
		}
		else {
			return (users.size() > 0) ? users.item(0) : null;
		}
	}

	/**
	 * separate a full path name to a arraylist.
	 * 
	 * @param fullPathName
	 * @return array{file name, path}. ex array[0]=fileName, array[1]=path.
	 */
	private synchronized static Object[] seperatePathAndFile(String fullPathName) {
		ArrayList list = new ArrayList();
		String sep = fullPathName.indexOf("/") > -1 ? "/" : "\\";
		int pos = fullPathName.lastIndexOf(sep);
		if (pos > -1) {
			String fileName = fullPathName.substring(pos + 1).trim();
			String pathName = fullPathName.substring(0, pos);
			list.add(fileName);
			list.add(pathName);
		}

		return (list.size() == 0) ? null : list.toArray();
	}

	public TVPolicyVO getPolicyByName(String name) throws Exception {
		String[] strPolicyName = { DBConstants.EQUAL_OPERATOR + name };
		TVPolicyCriteriaVO pcVO = new TVPolicyCriteriaVO();
		pcVO.setPolicyName(strPolicyName);

		TVPolicies policies = this._agent.PolicyJob.query(pcVO);
		if (policies.size() > 1)
			throw new Exception("Multiple policy with the same name: " + name + " were found in the system.");
		else
			return (policies.size() > 0) ? policies.item(0) : null;
	}

	public TVPolicyVO getPolicyByID(int policyID) throws Exception {
		TVPolicyVO policy = new TVPolicyVO();
		policy.setPolicyId(policyID);
		TVPolicies policies = this._agent.PolicyJob.retrieve(policy);

		return (policies.size() > 0) ? policies.item(0) : null;
	}

	public TVUserVO addUser(TVUserVO user, String primaryGroup) throws Exception {
		TVGroupVO group = getGroupByName(primaryGroup);

		if (group != null) {
			user.setPrimaryGroupNodeId(group.getGroupId());
			TVNodeVO node = new TVNodeVO();
			node.setName(group.getGroupName());
			node.setPath(group.getPath());
			node.setNodeId(group.getObjectId());
			node.setType(DBConstants.TV_GROUP);
			TVNodeVO[] nodes = new TVNodeVO[1];
			nodes[0] = node;
			user.setGroups(nodes);
			return addUser(user);
		}
		else
			return null;
	}

	public TVUserVO addUser(TVUserVO user) throws Exception {
		TVUserVO[] users = null;

		_agent.UserJob.insertToBuffer(user);
		users = _agent.UserJob.batchAdd();

		if (users != null && users[0] != null) {
			return users[0];
		}

		return null;
	}

	public TVGroupVO addGroup(TVGroupVO group) throws Exception {
		TVGroupVO[] groups = null;
		_agent.GroupJob.insertToBuffer(group);
		groups = _agent.GroupJob.batchAdd();

		if (groups != null && groups[0] != null) {
			return groups[0];
		}

		return null;
	}

	public TVUserVO getUserByAccountNameAndSystemID(String accountName,int systemID) throws Exception {
		String[] strAccountName = { DBConstants.EQUAL_OPERATOR + accountName };
		String[] strSystemId = { DBConstants.EQUAL_OPERATOR + Integer.toString(systemID) };
		TVUserCriteriaVO criterion = new TVUserCriteriaVO();
		criterion.setAccountName(strAccountName);
		criterion.setAccountSystemId(strSystemId);
		
		TVUsers users = _agent.UserJob.query(criterion);

		if (users.size() > 1)
			throw new Exception("Multiple users " + accountName + " were found in the SyraLio System!");
		else
			return (users.size() > 0) ? users.item(0) : null;
	}
	public void deleteUserByAccountName(String accountName) throws Exception {
		TVUserVO user = getUserByAccountNameAndSystemID(accountName,DBConstants.ACCOUNT_SYSTEM_ID_SYRALIO);
		if (user == null)
			throw new Exception("No user has been found.");

		_agent.UserJob.delete(user.getUserId() + "");
	}
	
	public void deleteGroupByGroupName(String groupName) throws Exception {
		TVGroupVO group = getGroupByNameAndSystemID(groupName,DBConstants.ACCOUNT_SYSTEM_ID_SYRALIO);
		if (group == null)
			throw new Exception("No group has been found.");

		_agent.GroupJob.delete(group.getGroupId() + "");
	}
	
	public TVGroupVO getGroupByName(String groupName) throws Exception {
		String[] strGroupName = { DBConstants.EQUAL_OPERATOR + groupName };

		TVGroupCriteriaVO gcVO = new TVGroupCriteriaVO();
		gcVO.setGroupName(strGroupName);

		TVGroups groups = this._agent.GroupJob.query(gcVO);

		if (groups.size() > 1) {
			throw new Exception("Multiple group " + groupName + " were found in the SyraLio System!");
		}
		else {
			return (groups.size() > 0) ? groups.item(0) : null;
		}
	}
	
	public TVGroupVO getGroupByNameAndSystemID(String groupName,int systemID) throws Exception {
		String[] strGroupName = { DBConstants.EQUAL_OPERATOR + groupName };
		String[] strSystemId = { DBConstants.EQUAL_OPERATOR + Integer.toString(systemID) };
		TVGroupCriteriaVO criterion = new TVGroupCriteriaVO();
		criterion.setGroupName(strGroupName);
		criterion.setAccountSystemId(strSystemId);
		
		TVGroups groups = _agent.GroupJob.query(criterion);

		if (groups.size() > 1)
			throw new Exception("Multiple group " + groupName + " were found in the SyraLio System!");
		else
			return (groups.size() > 0) ? groups.item(0) : null;
	}

	public TVPolicyVO createPolicy(TVPolicyVO policy) throws Exception {
		TVPolicyVO[] policys = null;
		_agent.PolicyJob.insertToBuffer(policy);
		policys = _agent.PolicyJob.batchAdd();

		if (policys != null && policys[0] != null) {
			return policys[0];
		}

		return null;
	}

	public TVPolicyVO modifyPolicy(TVPolicyVO policy) throws Exception {
		TVPolicyVO[] policys = null;
		_agent.PolicyJob.insertToBuffer(policy);
		policys = _agent.PolicyJob.batchModify();

		if (policys != null && policys[0] != null) {
			return policys[0];
		}

		return null;
	}

	public TVDocumentVO renew(TVDocumentVO doc) throws Exception {
		if (!isSecureFile(doc.getFilePath())) {
			throw new Exception("Can't renew the non-secure file!(".concat(doc.getFilePath()).concat(")"));
		}

		ContentFactory cf = ContentFactory.getFactory(_serverInfoVO.getTsId());
		TVDocumentVO header = cf.getHeaderInfo(doc.getFilePath()); // get story key

		// //////////// relase to server ////////////////////////

		TVDocumentVO returnDocVO = this.upload(doc);

		byte[] key = IOUtility.hexToBytes(returnDocVO.getKeyHex());
		returnDocVO.setKeyHex(header.getKeyHex()); // set original key. please remember do not upload to the server.

		cf.updateDocument(returnDocVO, key, doc.getFilePath()); // update the file with the same key but new SyraLio serial id.

		return returnDocVO;
	}

	/**
	 * Renew a secure document.
	 * 
	 * @param additionVO
	 * @param fileName
	 * @param description
	 * @param ownerName
	 * @throws Exception
	 */
	public void renew(AbstractTVVO additionVO, String fileName, String description, String ownerName) throws Exception {
		this.renew(additionVO,fileName,-1,description,ownerName);
	}

	/**
	 * Renew a secure document.
	 * 
	 * @param additionVO
	 * @param fileName
	 * @param policyID -1 to use a default policy for the root group
	 * @param description
	 * @param ownerName
	 * @throws Exception
	 */
	public void renew(AbstractTVVO additionVO, String fileName, int policyID, String description, String ownerName) throws Exception {
		if (!isSecureFile(fileName)) {
			throw new Exception("Can't renew the non-secure file!(".concat(fileName).concat(")"));
		}

		ContentFactory cf = ContentFactory.getFactory(_serverInfoVO.getTsId());
		TVDocumentVO header = cf.getHeaderInfo(fileName); // get story key
		
		// /////////make the document ///////////////////////
		TVDocumentVO doc = this.createSimpleDocument(fileName, description, ownerName, additionVO);

        // ///////////Assign policy to document/////////////////
		TVPolicyVO policy = new TVPolicyVO();
		if(policyID==-1){//no policy has been set
			policy = this.createPolicyForGroup(null, "root", 0, 0, 0, 0, false, null, 0);
			policy.setPolicyFolderId(1);
		}else{//set a specific policy content
			policy.setPolicyId(policyID);
			policy.setPolicyFolderId(100);
		}
        doc.setPolicy(policy);

		// //////////// relase to server ////////////////////////

		TVDocumentVO returnDocVO = this.upload(doc);

		byte[] key = IOUtility.hexToBytes(returnDocVO.getKeyHex());
		returnDocVO.setKeyHex(header.getKeyHex()); // set original key. please remember do not upload to the server.

		cf.updateDocument(returnDocVO, key, fileName); // update the file with the same key but new SyraLio serial id.

	}

	/**
	 * Recall a secure document using the full path name.
	 * 
	 * @param fileName : Document's full path name
	 * @param status : Document status, it should be either ENABLED or DISABLED
	 * 
	 * @return : Document has been modified
	 */
	public TVDocumentVO recallFile(String fileName, int status) throws Exception {
		if (!this.isSecureFile(fileName)) {
			throw new Exception("Can't recall a plain file: ".concat(fileName).concat(")"));
		}

		// Get Document ID & Name info from file
		TVDocumentVO docIDVO = this.getFileInfo(fileName);

		// Get document for modify
		TVDocumentVO docVO = this.retrieveDocument(docIDVO);
		if (docVO == null) {
			throw new Exception("Document not found.");
		}

		// Set the given status
		docVO.setDocStatus(status);
		return this.modifyDocument(docVO);
	}

	/**
	 * Recall a secure document using the document's name.
	 * 
	 * @param docName : Document's name
	 * @param status : Document status, it should be either ENABLED or DISABLED
	 * 
	 * @return : Document has been modified
	 */
	public TVDocumentVO recallDocument(String docName, int status) throws Exception {
		// Get SyraLio document according to the document's name
		TVDocumentVO docVO = this.getDocumentByName(docName);

		if (docVO == null) {
			throw new Exception("Document not found.");
		}

		// Set the given status
		docVO.setDocStatus(status);
		return this.modifyDocument(docVO);
	}

	/**
	 * Modify the document's information
	 * 
	 * @param docVO : SyraLio document
	 * 
	 * @return : Document has been modified
	 */
	public TVDocumentVO modifyDocument(TVDocumentVO docVO) throws Exception {
		TVDocumentVO[] modifyVOs = null;

		// Modify document
		_agent.DocumentJob.insertToBuffer(docVO);
		modifyVOs = _agent.DocumentJob.batchModify();

		return (modifyVOs[0] == null) ? null : modifyVOs[0];
	}

	/**
	 * Get the document's information based on the file's full name
	 * 
	 * @param fileName
	 * @return SyraLio document
	 */
	public TVDocumentVO getDocumentByFile(String fileName) throws Exception {
		// Get Document ID & Name info from file
		TVDocumentVO docIDVO = this.getFileInfo(fileName);
		// Get SyraLio document according to retrive and query
		return this.retrieveDocument(docIDVO);
	}

	/**
	 * Retrive the document's information
	 * 
	 * @param docVO : SyraLio document
	 * @return : SyraLio Document's Information
	 */
	public TVDocumentVO retrieveDocument(TVDocumentVO docVO) throws Exception {
		TVDocuments docs = _agent.DocumentJob.retrieve(docVO);

		return docs.size() > 0 ? docs.item(0) : null;
	}

	/**
	 * Get the document's information using the file's full name
	 * 
	 * @param fileName
	 * @return SyraLio Document's Information
	 */
	public TVDocumentVO getFileInfo(String fileName) throws Exception {
		// Get Document ID & Name info from file
		ContentFactory cf = ContentFactory.getFactory(_serverInfoVO.getTsId());
		return cf.getHeaderInfo(fileName);
	}

	/**
	 * Get SyraLio Document using document's name
	 * 
	 * @param name
	 */
	public TVDocumentVO getDocumentByName(String name) throws Exception {
		String[] strDocName = { DBConstants.EQUAL_OPERATOR + name };

		TVDocumentCriteriaVO dcVO = new TVDocumentCriteriaVO();
		dcVO.setDocName(strDocName);

		TVDocuments documents = this._agent.DocumentJob.query(dcVO);

		if (documents.size() > 1)
			throw new Exception("Multiple document with the same name: " + name + " were found in the SyraLio System!");
		else
			return (documents.size() > 0) ? documents.item(0) : null;
	}

	public TVRoleVO getRoleByName(String name) throws Exception {
		String[] strRoleName = { DBConstants.EQUAL_OPERATOR + name };

		TVRoleCriteriaVO rcVO = new TVRoleCriteriaVO();
		rcVO.setRoleName(strRoleName);

		TVRoles roles = this._agent.RoleJob.query(rcVO);

		if (roles.size() > 1)
			throw new Exception("Multiple role with the same name: " + name + " were found in system.");
		else
			return (roles.size() > 0) ? roles.item(0) : null;
	}

	/*****
	 * Get Current Login User VO
	 * 
	 * @return TVUserVO : the logged-in user
	 *****/
	public TVUserVO getCurrentUser() {
		return this._userVO;
	}

	/**
	 * Resolve a SyraLio document.
	 */
	public TVDocumentVO resolveDocument(TVDocumentVO doc) throws Exception {
		TVDocumentVO[] docVOs = null;

		// resolve document
		docVOs = this._agent.DocumentJob.resolve(doc);

		if (docVOs != null && docVOs.length > 0 && docVOs[0] != null) {
			return docVOs[0];
		}

		return null;
	}

	/************ recover document ***************/
	public void decryptDocument(String file) throws Exception {
		this._agent.DocumentJob.restore(file);
	}

	/*****
	 * Create or Modify Policy for an existed SyraLio Group. Only modify rights.
	 * 
	 * @param policy - if null, a new policy is created
	 * @param groupName - if the group is not found, the policy is returned unchanged
	 * @param copy - when all of the rights (copy,print,saveAs,edit) are 0, the counts are not set on the policy element
	 * 
	 * @return TVPolicyVO
	 *****/
	public TVPolicyVO createPolicyForGroup(TVPolicyVO policy, String groupName, int copy, int print, int saveAs, int edit, boolean offline, String startDate, int days) throws Exception {

		if (policy == null) policy = new TVPolicyVO(); // no template
		TVGroupVO group = getGroupByName(groupName);

		if (group != null) {
			TVNodeVO groupNodeVO = new TVNodeVO();
			groupNodeVO.setNodeId(group.getGroupId());

			int[] rights = { copy, print, saveAs, edit };
			policy = this.generatePolicyElement(policy, groupNodeVO, rights, offline, startDate, days);
		}

		return policy;
	}

	/*****
	 * Create or Modify Policy for an existed SyraLio User. Only modify rights.
	 * 
	 * @param policy - if null, a new policy is created
	 * @param userName - if the user is not found, the policy is returned unchanged
	 * @param copy - when all of the rights (copy,print,saveAs,edit) are 0, the counts are not set on the policy element
	 * 
	 * @return TVPolicyVO
	 *****/
	public TVPolicyVO createPolicyForUser(TVPolicyVO policy, String userName, int copy, int print, int saveAs, int edit, boolean offline, String startDate, int days) throws Exception {

		if (policy == null) policy = new TVPolicyVO(); // no template
		TVUserVO user = getUserByAccountName(userName);

		if (user != null) {

			int[] rights = { copy, print, saveAs, edit };
			policy = this.generatePolicyElement(policy, user.getNodes()[0], rights, offline, startDate, days);
		}

		return policy;
	}

	// kernel method
	// rights => {copy,print,saveAs,edit}
	// When offline is set, the element is valid from date for length days.
	private TVPolicyVO generatePolicyElement(TVPolicyVO policy, TVNodeVO node, int[] rights, boolean offline, String date, int length) throws Exception {
		int copy = rights[0];
		int print = rights[1];
		int saveAs = rights[2];
		int edit = rights[3];

		TVPolicyElementVO pe = new TVPolicyElementVO();
		pe.setNode(node);

		// **** Set copy right ****
		if (copy != 0 || print != 0 || saveAs != 0 || edit != 0) {
			pe.setPrintCount(print);
			pe.setCopyCount(copy);
			pe.setSaveCount(saveAs);
			pe.setEditCount(edit);
		}

		if (offline && date != null && length != 0) {
			pe.setOfflineReadonly(-1);
			pe.setStartDate(date);

			Date startDate = new Date(date);
			long end = startDate.getTime() + length * 24L * 60 * 60 * 1000;
			Date endDate = new Date(end);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			pe.setEndDate(sdf.format(endDate));
		}

		TVPolicyElementVO[] pes = policy.getAddPolicyElements();
		TVPolicyElementVO[] temp = null;

		if (pes != null) {
			temp = new TVPolicyElementVO[pes.length + 1];
			for (int i = 0; i < pes.length; i++) {
				temp[i] = pes[i];
			}
			temp[pes.length] = pe;
		}
		else {
			temp = new TVPolicyElementVO[] { pe };
		}

		policy.setAddPolicyElements(temp);

		return policy;

	}

	public TVPolicyVO createPolicyForGroup(TVPolicyVO policy, String groupName, int copy, int print, int saveAs, int edit) throws Exception {
		return this.createPolicyForGroup(policy, groupName, copy, print, saveAs, edit, false, null, 0);
	}

	public TVPolicyVO createPolicyForUser(TVPolicyVO policy, String userName, int copy, int print, int saveAs, int edit) throws Exception {
		return this.createPolicyForUser(policy, userName, copy, print, saveAs, edit, false, null, 0);
	}

	/*****
	 * Add a user's node to the nodes of a SyraLio Template.
	 * 
	 * @param template - if null, a new policy is created
	 * @param userName
	 * @return TVPolicyVO
	 *****/
	public TVPolicyVO setUserForTemplate(TVPolicyVO template, String userName) throws Exception {

		if (template == null) template = new TVPolicyVO(); // no template

		TVUserVO user = this.getUserByAccountName(userName);

		if (user != null) {
			TVNodeVO[] nodes = template.getAddNodes();
			TVNodeVO[] temp = null;

			if (nodes != null) {
				temp = new TVNodeVO[nodes.length + 1];
				for (int i = 0; i < nodes.length; i++) {
					temp[i] = nodes[i];
				}
				temp[nodes.length] = user.getNodes()[0];
			}
			else {
				temp = new TVNodeVO[] { user.getNodes()[0] };
			}

			template.setAddNodes(temp);
		}

		return template;
	}

	public TVPolicyVO setGroupForTemplate(TVPolicyVO template, String groupName) throws Exception {

		if (template == null) template = new TVPolicyVO(); // no template

		TVGroupVO group = this.getGroupByName(groupName);

		if (group != null) {
			TVNodeVO groupNodeVO = new TVNodeVO();
			groupNodeVO.setNodeId(group.getGroupId());

			TVNodeVO[] nodes = template.getAddNodes();
			TVNodeVO[] temp = null;

			if (nodes != null) {
				temp = new TVNodeVO[nodes.length + 1];
				for (int i = 0; i < nodes.length; i++) {
					temp[i] = nodes[i];
				}
				temp[nodes.length] = groupNodeVO;
			}
			else {
				temp = new TVNodeVO[] { groupNodeVO };
			}

			template.setAddNodes(temp);
		}

		return template;
	}

}
