/*
 * Bundles the settings for one run: source and target names, source and target path DNs, an
 * account system id, a company, and user and group attribute maps. Each field has a setter and
 * getter with no checks, so unset strings and maps stay null and the id stays zero.
 */
package tw.com.syralio.tvsystem.util.ldap;

public class InputParms
{
  private String _srcName;
  private String _targetName;

  /**
   * The path DNs are stored exactly as given, and nothing here parses or checks their form.
   */
  private String _srcPathDN;
  private String _targetPathDN;

  private int _accountSystemId;

  private String _company;

  /**
   * The setters keep a reference to the caller's map objects, so later changes made to those
   * objects show through the getters.
   */
  private UserAttribsMap _userAttribsMap;
  private GroupAttribsMap _groupAttribsMap;

  public void setSrcName(String srcName)
  {
    _srcName = srcName;
  }
  public String getSrcName()
  {
    return _srcName;
  }
  public void setTargetName(String targetName)
  {
    _targetName = targetName;
  }
  public String getTargetName()
  {
    return _targetName;
  }
  public void setSrcPathDN(String srcPathDN)
  {
    _srcPathDN = srcPathDN;
  }
  public String getSrcPathDN()
  {
    return _srcPathDN;
  }
  public void setTargetPathDN(String targetPathDN)
  {
    _targetPathDN = targetPathDN;
  }
  public String getTargetPathDN()
  {
    return _targetPathDN;
  }
  public void setAccountSystemId(int accountSystemId)
  {
    _accountSystemId = accountSystemId;
  }
  public int getAccountSystemId()
  {
    return _accountSystemId;
  }
  public void setCompany(String company)
  {
    _company = company;
  }
  public String getCompany()
  {
    return _company;
  }
  public void setUserAttribsMap(UserAttribsMap userAttribsMap)
  {
    _userAttribsMap = userAttribsMap;
  }
  public UserAttribsMap getUserAttribsMap()
  {
    return _userAttribsMap;
  }
  public void setGroupAttribsMap(GroupAttribsMap groupAttribsMap)
  {
    _groupAttribsMap = groupAttribsMap;
  }
  public GroupAttribsMap getGroupAttribsMap()
  {
    return _groupAttribsMap;
  }


  public void violate()
  { }
}
