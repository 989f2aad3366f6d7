/*
 * Holds one role's id, name, version, description and an authorization string, and exposes each
 * permission in that string as a boolean property. Each permission getter passes authString and
 * one TVActions constant to TVActions.checkAuthorization. Each permission setter passes them to
 * TVActions.addAction when true or to removeAction when false, then stores the returned string
 * back. All permission state therefore lives in authString alone, and setAuthString overwrites
 * every flag at once.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;
import tw.com.syralio.tvsystem.util.authorization.TVActions;

public class TVRoleVO extends AbstractTVVO {

	/**
	 * Returns the raw string that every permission getter below reads and that the permission
	 * setters replace through setAuthString.
	 */
	public String getAuthString() {
		return this.authString;
	}

	public int getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	/**
	 * Version is only stored and returned here, and nothing in this class changes it when
	 * permissions change.
	 */
	public int getVersion() {
		return version;
	}
	
	public String getDescription() {
		return this.description;
	}	
	
	/**
	 * User permissions read, add, modify and delete map to QUERY_USER, ADD_USER, MOD_USER and
	 * DEL_USER. The get prefix on a boolean still forms a JavaBeans property, so userRead pairs
	 * with setUserRead.
	 */
	public boolean getUserRead(){		
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.QUERY_USER);
	}
	
	public boolean getUserAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.ADD_USER);
	}
	
	public boolean getUserModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.MOD_USER);
	}
	
	public boolean getUserDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.DEL_USER);
	}
	
	/**
	 * Group permissions use the _GRP constants in the same read, add, modify, delete order.
	 */
	public boolean getGroupRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.QUERY_GRP);
	}
	
	public boolean getGroupAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.ADD_GRP);
	}
	
	public boolean getGroupModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.MOD_GRP);
	}
	
	public boolean getGroupDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.DEL_GRP);
	}
	
	/**
	 * Role permissions follow the same pattern with the _ROLE constants.
	 */
	public boolean getRoleRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.QUERY_ROLE);
	}
	
	public boolean getRoleAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.ADD_ROLE);
	}
	
	public boolean getRoleModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.MOD_ROLE);
	}
	
	public boolean getRoleDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.DEL_ROLE);
	}	
	
	/**
	 * Document permissions add a retrieve action, RETRIEVE_DOC, that is separate from read, which
	 * maps to QUERY_DOC.
	 */
	public boolean getDocumentRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.QUERY_DOC);
	}	
	
	public boolean getDocumentRetrieve(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.RETRIEVE_DOC);
	}
	
	public boolean getDocumentAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.ADD_DOC);
	}
	
	public boolean getDocumentModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.MOD_DOC);
	}
	
	public boolean getDocumentDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.DEL_DOC);
	}			
	
	/**
	 * Template delete checks DELETE_TEMPLATE rather than a DEL_ constant like the other delete
	 * flags, so a search for DEL_ misses it.
	 */
	public boolean getTemplateAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.ADD_TEMPLATE);
	}	
	
	public boolean getTemplateDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.DELETE_TEMPLATE);
	}
	
	public boolean getTemplateModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.MOD_TEMPLATE);
	}
	
	public boolean getTemplateRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.QUERY_TEMPLATE);
	}
	
	public boolean getTemplateRetrieve(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.RETRIEVE_TEMPLATE);
	}	
	
	/**
	 * Folder permissions have no retrieve action, and read maps to QUERY_FOLDER.
	 */
	public boolean getFolderAdd(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.ADD_FOLDER);
	}	
	
	public boolean getFolderModify(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.MOD_FOLDER);
	}
	
	public boolean getFolderDelete(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.DEL_FOLDER);
	}
	
	public boolean getFolderRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.QUERY_FOLDER);
	}	
	
	/**
	 * Events expose only a read flag, and the ACM login flag below maps to LOGIN_ACM; neither has
	 * add, modify or delete counterparts.
	 */
	public boolean getEventRead(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.QUERY_EVENT);
	}
	
	public boolean getAcmLogin(){
		return TVActions.checkAuthorization(this.getAuthString(), 
				TVActions.LOGIN_ACM);
	}
	
	/**
	 * Replaces the whole permission set in one step, so any flag set earlier through the boolean
	 * setters survives only if the new string carries it.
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
	 * Each boolean setter is a read-modify-write: it reads authString through getAuthString, asks
	 * TVActions for a new string with the action added (true) or removed (false), and stores that
	 * result through setAuthString. Overriding either accessor in a subclass therefore changes how
	 * all of these setters behave, and a later setAuthString call discards their effect.
	 */
	public void setUserRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.QUERY_USER));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.QUERY_USER));
		}
	}
	
	public void setUserAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.ADD_USER));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.ADD_USER));
		}
	}
	
	public void setUserModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.MOD_USER));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.MOD_USER));
		}		
	}
	
	public void setUserDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.DEL_USER));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.DEL_USER));
		}		
	}
	
	/**
	 * Group writers mirror the user writers, pairing the same four operations with QUERY_GRP,
	 * ADD_GRP, MOD_GRP and DEL_GRP as the group getters do.
	 */
	public void setGroupRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.QUERY_GRP));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.QUERY_GRP));
		}		
	}
	
	public void setGroupAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.ADD_GRP));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.ADD_GRP));
		}		
	}

	public void setGroupModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.MOD_GRP));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.MOD_GRP));
		}		
	}	
	
	public void setGroupDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.DEL_GRP));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.DEL_GRP));
		}		
	}	
	
	/**
	 * Role writers use QUERY_ROLE, ADD_ROLE, MOD_ROLE and DEL_ROLE, matching getRoleRead through
	 * getRoleDelete.
	 */
	public void setRoleRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.QUERY_ROLE));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.QUERY_ROLE));
		}		
	}	

	public void setRoleAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.ADD_ROLE));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.ADD_ROLE));
		}		
	}
	
	public void setRoleModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.MOD_ROLE));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.MOD_ROLE));
		}		
	}	
	
	public void setRoleDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.DEL_ROLE));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.DEL_ROLE));
		}		
	}	
	
	/**
	 * Document writers cover five actions, including RETRIEVE_DOC, and each action is written by
	 * its own call.
	 */
	public void setDocumentRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.QUERY_DOC));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.QUERY_DOC));
		}		
	}

	public void setDocumentRetrieve(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.RETRIEVE_DOC));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.RETRIEVE_DOC));
		}		
	}
	
	public void setDocumentAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.ADD_DOC));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.ADD_DOC));
		}		
	}	
	
	public void setDocumentModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.MOD_DOC));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.MOD_DOC));
		}		
	}

	public void setDocumentDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.DEL_DOC));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.DEL_DOC));
		}		
	}
	
	/**
	 * Template writers use ADD_TEMPLATE, DELETE_TEMPLATE, MOD_TEMPLATE, QUERY_TEMPLATE and
	 * RETRIEVE_TEMPLATE, in the same order as the template getters.
	 */
	public void setTemplateAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.ADD_TEMPLATE));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.ADD_TEMPLATE));
		}		
	}		
	
	public void setTemplateDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.DELETE_TEMPLATE));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.DELETE_TEMPLATE));
		}		
	}
	
	public void setTemplateModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.MOD_TEMPLATE));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.MOD_TEMPLATE));
		}		
	}	
	
	public void setTemplateRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.QUERY_TEMPLATE));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.QUERY_TEMPLATE));
		}		
	}
	
	public void setTemplateRetrieve(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.RETRIEVE_TEMPLATE));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.RETRIEVE_TEMPLATE));
		}
	}
	
	/**
	 * Folder writers come in add, delete, modify, read order, unlike the getters' add, modify,
	 * delete, read, so pair them by constant rather than by position.
	 */
	public void setFolderAdd(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.ADD_FOLDER));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.ADD_FOLDER));
		}		
	}
	
	public void setFolderDelete(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.DEL_FOLDER));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.DEL_FOLDER));
		}				
	}
	
	public void setFolderModify(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.MOD_FOLDER));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.MOD_FOLDER));
		}		
	}	
	
	public void setFolderRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.QUERY_FOLDER));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.QUERY_FOLDER));
		}		
	}	

	/**
	 * The event read and ACM login writers complete the set, so each boolean getter above has
	 * exactly one writer in this class.
	 */
	public void setEventRead(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.QUERY_EVENT));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.QUERY_EVENT));
		}		
	}	
	
	public void setAcmLogin(boolean val){
		if(val){
			this.setAuthString(TVActions.addAction(this.getAuthString(), 
					TVActions.LOGIN_ACM));
		}else{
			this.setAuthString(TVActions.removeAction(this.getAuthString(), 
					TVActions.LOGIN_ACM));
		}		
	}		

	/**
	 * Id and version start at DBConstants.TV_NULL, while name, auth string and description start
	 * as empty strings rather than null.
	 */
	private int roleId = DBConstants.TV_NULL;

	private String roleName = "";

	private String authString = "";

	private int version = DBConstants.TV_NULL;
	
	private String description = "";
}
