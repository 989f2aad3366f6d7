/*
 * Sends a QueryServerInfo job through the inherited adapter and turns the reply into a
 * TVServerInfo list. When the status code is not "0", it throws a plain Exception that carries the
 * reply message.
 */
package tw.com.syralio.tvsystem.api;

import tw.com.syralio.tvsystem.vo.TVResponseVO;
import tw.com.syralio.tvsystem.vo.TVServerInfoVO;

public class ServerInfoJobApi extends AbstractSingleJobApi {
  ServerInfoJobApi() {
    super("tw.com.syralio.tvsystem.trustserver.service.TVServerInfoService");
  }

  public TVServerInfo query(TVServerInfoVO serverInfo) throws Exception {
    TVResponseVO responsevo = null;
    setJobDetial("QueryServerInfo", serverInfo);
    responsevo = this.adapter.httpPost(getEnvelopeXML());
    if (responsevo.getStatusCode().equals("0")) {
      TVServerInfo servers = new TVServerInfo();
      int i;
      // A null response array gives an empty list, not an error.
      if (responsevo.getResponseObjects() != null) {
        for (i = 0; i < responsevo.getResponseObjects().length; i++) {
          servers.add((TVServerInfoVO)responsevo.getResponseObjects()[i]);
        }
      }
      return servers;
    }
    throw new Exception(responsevo.getMessage());
  }
}
