/*
 * Sends group requests: queries for groups and for a group's nodes, batch add and modify through a
 * local buffer, delete by ID, and transfer between nodes. Every method sets a job detail, posts
 * getEnvelopeXML() with adapter.httpPost and checks the status code. "0" counts as success, and
 * any other code becomes an NVException with the server's code and message. Both query methods
 * also write the paging totals back into the criteria object the caller passed in.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVGroupCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVGroupVO;
import tw.com.syralio.tvsystem.vo.TVNodeVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;
import tw.com.syralio.tvsystem.vo.TVTransferGroupVO;

/**
 * Trustserver API for group, including query, insert group data to buffer,
 * batchAdd(), batchModify(), delete a specified group,
 * move a group to another node and queryGroupNodes.
 */
public class GroupJobApi extends AbstractSingleJobApi {
    /** API buffer */
    ArrayList buffer = new ArrayList();


    /** Constructor */    

    GroupJobApi() {
        // The service class name given here picks the group service for every job this instance
        // sends.
        super("tw.com.syralio.tvsystem.trustserver.service.TVGroupService");
    }

    /**
     * groupQuery
     * @param GroupCriteriaVO
     * @return groups
    */
    public TVGroups query(TVGroupCriteriaVO GroupCriteriaVO) throws Exception {

        setJobDetial("QueryGroups", GroupCriteriaVO);
        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
        // The collection is created before the status check, but it is returned only on success.
        TVGroups groups = new TVGroups();

        if (responsevo.getStatusCode().equals("0")) {

            // These side effects on the caller's criteria happen only on success. On failure the
            // criteria keep their old counts.
            GroupCriteriaVO.setPageCount(responsevo.getPageCount());
            GroupCriteriaVO.setRecordCount(responsevo.getRecordCount());

            // A null object array leaves the result empty. Each element is cast to TVGroupVO.
            if (responsevo.getResponseObjects() != null) {
                for (int i = 0; i < responsevo.getResponseObjects().length; i++)
                    groups.add((TVGroupVO) (responsevo.getResponseObjects())[i]);
            }

            return groups;

        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * queryGroupNodes
     * @param GroupCriteriaVO
     * @return TVNodeVO[]
    */
    public TVNodeVO[] queryGroupNodes(TVGroupCriteriaVO GroupCriteriaVO) throws Exception {
        setJobDetial("QueryGroupNodes", GroupCriteriaVO);
        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
        // Unlike the batch methods, this query never returns null. A missing object array becomes
        // a zero-length array.
        TVNodeVO[] nodes = null;

        if (responsevo.getStatusCode().equals("0")) {
            GroupCriteriaVO.setPageCount(responsevo.getPageCount());
            GroupCriteriaVO.setRecordCount(responsevo.getRecordCount());

            if (responsevo.getResponseObjects() != null) {
                // The whole object array is cast at once, so it must really be a TVNodeVO array,
                // or ClassCastException is thrown.
                nodes = (TVNodeVO[]) responsevo.getResponseObjects();
            } else {
                nodes = new TVNodeVO[0];
            }
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));

        return nodes;
    }

    /**
     * Group add to buffer
     * @param GroupVO
     */
    public void insertToBuffer(TVGroupVO GroupVO) {
        // Items wait here until batchAdd or batchModify drains them. The same buffer serves both,
        // so do not mix adds and modifies in one batch.
        buffer.add(GroupVO);
    }

    /**
     * Batch add groups
     * @return TVGroupVO[]
     */
    public TVGroupVO[] batchAdd() throws Exception {
        setBatchJobDetials("AddGroup", buffer);
        // The buffer is cleared before posting, so the next batch starts empty whatever the
        // outcome.
        buffer.clear();

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // This is null when the response carries no objects.
            return (TVGroupVO[]) responsevo.getResponseObjects();
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * Batch modify groups
     * @return TVGroupVO[]
     */
    public TVGroupVO[] batchModify() throws Exception {
        setBatchJobDetials("ModifyGroup", buffer);
        buffer.clear();

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            return (TVGroupVO[]) responsevo.getResponseObjects();
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * Delete a specified group
     * @param GroupID
     * @return TVGroupVO[]
    */
    public TVGroupVO[] delete(String GroupID) throws Exception {
        TVGroupVO groupvo = new TVGroupVO();
        // A null or non-numeric ID throws NumberFormatException before the request is built.
        groupvo.setGroupId(Integer.parseInt(GroupID));

        setJobDetial("DeleteGroup", groupvo);
        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // Success gives an empty array rather than the deleted group.
            return new TVGroupVO[0];
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }


    /**
     * group transfer to other node
     * @param from
     * @param to
     * @param type
     * @return TVGroupVO[]
     * @throws Exception
     */
    public TVGroupVO[] transfer(String from, String to, int type)
            throws Exception {
        // Two node objects that hold only IDs mark where the group comes from and where it goes.
        // For example, from "5" and to "9" give a source node 5 and a destination node 9.
        TVTransferGroupVO transfervo = new TVTransferGroupVO();

        TVNodeVO SGNodeVO = new TVNodeVO();
        TVNodeVO DGNodeVO = new TVNodeVO();

        SGNodeVO.setNodeId(Integer.parseInt(from));
        DGNodeVO.setNodeId(Integer.parseInt(to));

        transfervo.setSourceGroup(SGNodeVO);
        transfervo.setDestinationGroup(DGNodeVO);
        // The type number is passed through unchecked. What it means is decided by the server.
        transfervo.setType(type);

        setJobDetial("TransferGroup", transfervo);
        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // This may be null if the response carries no objects.
            return (TVGroupVO[]) responsevo.getResponseObjects();
        } else {
            throw (new tw.com.syralio.tvsystem.exception.NVException(
                    responsevo.getStatusCode(), responsevo.getMessage()));
        }
    }

}
