/*
 * A plain holder of a node id and a source and destination DN name, each set and read through an
 * unchecked setter and getter pair.
 */
package tw.com.syralio.tvsystem.util.ldap;

public class DestDNParms
{
  /**
   * Stays zero until setNodeid is called.
   */
  private int _nodeid;
  private String _srcDNName;
  private String _destDNName;

  public void setNodeid(int nodeid)
  {
    _nodeid = nodeid;
  }
  public int getNodeid()
  {
    return _nodeid;
  }

  public void setSrcDNName(String srcDNName)
  {
    _srcDNName = srcDNName;
  }
  public String getSrcDNName()
  {
    return _srcDNName;
  }


  public void setDestDNName(String destDNName)
  {
    _destDNName = destDNName;
  }
  public String getDestDNName()
  {
    return _destDNName;
  }

}
