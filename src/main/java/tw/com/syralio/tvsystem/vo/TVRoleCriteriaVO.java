/*
 * Holds optional role filters and turns them into a WHERE condition string.
 */
package tw.com.syralio.tvsystem.vo;

public class TVRoleCriteriaVO extends AbstractTVCriteriaVO {
  /**
   * Get Where Command
   * 
   * @return String
   */
  public String generateWhereCmd() {
    StringBuffer sb = new StringBuffer();
    
    // A non-null roleId makes the method return null at once, so roleName and authString are then
    // ignored.
    if(roleId != null){      
      return null;
      
    }    
    // Name and auth-string filters both append to the same buffer through inherited helpers, and
    // name values go through the hex-string variant.
    if(roleName != null){
      parseCriteriaHexStringArray(sb, "ROLE_NAME", roleName, true);
    }     

    if (authString != null) {
		parseCriteriaStringArray(sb, "AUTH_STRING", authString, true);
	}    

    // With no filter set the buffer stays empty, and the fallback condition ROLE_ID >= 0 is
    // returned.
    if (sb.length() == 0)
      return "ROLE_ID >= 0";
    else
      return sb.toString();
  }
  
  public String[] getRoleId(){
    return this.roleId;
  }
  
  public String[] getRoleName(){
    return this.roleName;
  }

  public String[] getAuthString() {
	  return authString;
  }

  
  public void setRoleId(String[] roleId){
    this.roleId = roleId;
  }
  
  public void setRoleName(String[] roleName){
    this.roleName = roleName;
  }

  public void setAuthString(String[] authString){
	  this.authString = authString;
  }
  
  String[] roleId = null;
  
  String[] roleName = null; 

  String[] authString = null;
}
