package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.tvsystem.util.authorization.TVActions;

/**
 * This object keeps permissions only in authString. Each boolean getter/setter pair below reads or
 * edits one action name in it through TVActions.
 */
public class TVRoleVO extends AbstractTVVO {

	public String getAuthString() {
		return this.authString;
	}

	public int getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getVersion() {
		return version;
	}
	
	public String getDescription() {
		return this.description;
	}	
	
	/**
	 * Each getter and its setter must pass the same action literal. Query names are plural for
	 * users, groups, roles, documents and templates, but singular for folder and event.
	 */
	public boolean getUserRead(){		
		return TVActions.checkAuthorization(this.getAuthString(), 
				"QueryUsers");
	}
	
	/**
	 * The literal is "CreateUser", not "AddUser", unlike the group, role, document, template and
	 * folder add actions.
	 */
	public boolean getUserAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"CreateUser");
	}
	
	public boolean getUserModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"ModifyUser");
	}
	
	public boolean getUserDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"DeleteUser");
	}
	
	public boolean getGroupRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"QueryGroups");
	}
	
	public boolean getGroupAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"AddGroup");
	}
	
	public boolean getGroupModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"ModifyGroup");
	}
	
	public boolean getGroupDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"DeleteGroup");
	}
	
	public boolean getRoleRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"QueryRoles");
	}
	
	public boolean getRoleAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"AddRole");
	}
	
	public boolean getRoleModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"ModifyRole");
	}
	
	public boolean getRoleDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"DeleteRole");
	}	
	
	public boolean getDocumentRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"QueryDocuments");
	}	
	
	/**
	 * "RetrieveDocument" is a separate action from "QueryDocuments". Granting one does not grant
	 * the other.
	 */
	public boolean getDocumentRetrieve(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"RetrieveDocument");
	}
	
	public boolean getDocumentAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"AddDocument");
	}
	
	public boolean getDocumentModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"ModifyDocument");
	}
	
	public boolean getDocumentDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"DeleteDocument");
	}			
	
	public boolean getTemplateAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"AddTemplate");
	}	
	
	public boolean getTemplateDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"DeleteTemplate");
	}
	
	public boolean getTemplateModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"ModifyTemplate");
	}
	
	public boolean getTemplateRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"QueryTemplates");
	}
	
	/**
	 * "RetrieveTemplate" is likewise separate from "QueryTemplates".
	 */
	public boolean getTemplateRetrieve(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"RetrieveTemplate");
	}	
	
	public boolean getFolderAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"AddFolder");
	}	
	
	public boolean getFolderModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"ModifyFolder");
	}
	
	public boolean getFolderDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"DeleteFolder");
	}
	
	/**
	 * The literal is the singular "QueryFolder". A plural literal here would not match what
	 * setFolderRead writes.
	 */
	public boolean getFolderRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"QueryFolder");
	}	
	
	public boolean getEventRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"QueryEvent");
	}
	
	/**
	 * The property AcmLogin maps to the action "LoginAcm", with the word order reversed.
	 */
	public boolean getAcmLogin(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				"LoginAcm");
	}
	
	/**
	 * Replaces the whole action list. Every boolean setter stores its result through here, so a
	 * direct call overwrites what earlier per-action calls built.
	 */
	public void setAuthString(String authString) {
		this.authString = authString;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setDescription(String desc){
		this.description = desc;
	}
	
	/**
	 * true adds the action and false removes it, and the string TVActions returns becomes the new
	 * authString. Each setter starts from the string the previous call stored, so calls build on
	 * one another.
	 */
	public void setUserRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"QueryUsers"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"QueryUsers"));
		}
	}
	
	/**
	 * Writes "CreateUser", the same literal getUserAdd checks.
	 */
	public void setUserAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"CreateUser"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"CreateUser"));
		}
	}
	
	public void setUserModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"ModifyUser"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"ModifyUser"));
		}		
	}
	
	public void setUserDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"DeleteUser"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"DeleteUser"));
		}		
	}
	
	public void setGroupRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"QueryGroups"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"QueryGroups"));
		}		
	}
	
	public void setGroupAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"AddGroup"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"AddGroup"));
		}		
	}

	public void setGroupModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"ModifyGroup"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"ModifyGroup"));
		}		
	}	
	
	public void setGroupDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"DeleteGroup"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"DeleteGroup"));
		}		
	}	
	
	public void setRoleRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"QueryRoles"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"QueryRoles"));
		}		
	}	

	public void setRoleAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"AddRole"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"AddRole"));
		}		
	}
	
	public void setRoleModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"ModifyRole"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"ModifyRole"));
		}		
	}	
	
	public void setRoleDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"DeleteRole"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"DeleteRole"));
		}		
	}	
	
	public void setDocumentRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"QueryDocuments"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"QueryDocuments"));
		}		
	}

	/**
	 * Touches only "RetrieveDocument", leaving "QueryDocuments" as it was.
	 */
	public void setDocumentRetrieve(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"RetrieveDocument"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"RetrieveDocument"));
		}		
	}
	
	public void setDocumentAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"AddDocument"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"AddDocument"));
		}		
	}	
	
	public void setDocumentModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"ModifyDocument"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"ModifyDocument"));
		}		
	}

	public void setDocumentDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"DeleteDocument"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"DeleteDocument"));
		}		
	}
	
	public void setTemplateAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"AddTemplate"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"AddTemplate"));
		}		
	}		
	
	public void setTemplateDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"DeleteTemplate"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"DeleteTemplate"));
		}		
	}
	
	public void setTemplateModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"ModifyTemplate"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"ModifyTemplate"));
		}		
	}	
	
	public void setTemplateRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"QueryTemplates"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"QueryTemplates"));
		}		
	}
	
	public void setTemplateRetrieve(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"RetrieveTemplate"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"RetrieveTemplate"));
		}
	}
	
	public void setFolderAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"AddFolder"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"AddFolder"));
		}		
	}
	
	public void setFolderDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"DeleteFolder"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"DeleteFolder"));
		}				
	}
	
	public void setFolderModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"ModifyFolder"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"ModifyFolder"));
		}		
	}	
	
	/**
	 * Writes the singular "QueryFolder", the same literal getFolderRead checks.
	 */
	public void setFolderRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"QueryFolder"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"QueryFolder"));
		}		
	}	

	public void setEventRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"QueryEvent"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"QueryEvent"));
		}		
	}	
	
	/**
	 * Writes "LoginAcm", the same literal getAcmLogin checks.
	 */
	public void setAcmLogin(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					"LoginAcm"));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					"LoginAcm"));
		}		
	}		

	/**
	 * -9999 marks an unset id or version. It lies outside the ROLE_ID >= 0 range that
	 * TVRoleCriteriaVO uses as its match-all clause.
	 */
	private int roleId = -9999;

	private String roleName = "";

	/**
	 * Starts empty, so every permission getter reads against "" until an action is added.
	 */
	private String authString = "";

	private int version = -9999;
	
	private String description = "";
}
