/*
 * Stores the server address given to the constructor in two fields. getServerURL returns it passed
 * through NetUtility.getTVDefaultPath, and getOriginInput returns it as given.
 */
package tw.com.syralio.tvsystem.api;

import tw.com.syralio.tvsystem.util.NetUtility;

public class TVConnection {
  public TVConnection() {
    this.serverURL = null;
  }

  public String ServerURL;
  private String serverURL = null;

  public TVConnection(String url) {
    this.ServerURL = this.serverURL = url;
  }

  public String getServerURL() throws Exception {
    return NetUtility.getTVDefaultPath(this.serverURL);
  }

  public String getOriginInput() {
    return this.serverURL;
  }
}
