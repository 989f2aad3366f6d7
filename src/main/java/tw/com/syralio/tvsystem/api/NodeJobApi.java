/*
 * Deletes a node by ID and type through the node service, and throws an NVException when the
 * status code is not "0".
 */
package tw.com.syralio.tvsystem.api;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVNodeVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * Trustserver API for node, deleting a specified node.
 */
public class NodeJobApi extends AbstractSingleJobApi {

    NodeJobApi() {
        super("tw.com.syralio.tvsystem.trustserver.service.TVNodeService");
    }

    /**
     * delete a specified Node
     * @param NodeID
     * @param NodeType
     * @return TVNodeVO[]
    */
    public TVNodeVO[] delete(String NodeID, int NodeType)
            throws Exception {
        TVNodeVO Nodevo = new TVNodeVO();
        // A non-numeric ID makes Integer.parseInt throw before any request is sent.
        Nodevo.setNodeId(Integer.parseInt(NodeID));
        // The type is sent with the ID and is not checked here.
        Nodevo.setType(NodeType);

        setJobDetial("DeleteNode", Nodevo);
        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // Success gives an empty array, not the deleted node.
            return new TVNodeVO[0];
        } else {
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
        }
    }
}
