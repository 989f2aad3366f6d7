/*
 * Sends template requests. Four read jobs (QueryTemplates, QueryTreeTemplates, DownloadTemplates
 * and RetrieveTemplate) each turn the reply's objects into a TVPolicies collection. Adds and
 * changes are queued with insertToBuffer and sent by batchAdd or batchModify, and delete works by
 * ID. Every method sets its job detail, posts getEnvelopeXML() with adapter.httpPost, and treats
 * status "0" as success. Any other code becomes an NVException carrying the code and message. The
 * three criteria-based reads also copy page and record counts back into the caller's criteria
 * object.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVPolicyCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVPolicyVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * Policy query, including query, download, retrieve,
 * insert TVPolicy to buffer,batchAdd(), batchModify(), delete a specified TVPolicy.
 */
public class PolicyJobApi extends AbstractSingleJobApi {
    /** API buffer */
    ArrayList buffer = new ArrayList();

    /** Constructor */
    PolicyJobApi() {
        // This service name picks the template service for every job this instance sends.
        super("tw.com.syralio.tvsystem.trustserver.service.TVPolicyService");
    }

    /**
     * template Query
     * @param PolicyCriteriaVO
     * @return Policy
    */
    public TVPolicies query(TVPolicyCriteriaVO PolicyCriteriaVO)
            throws Exception {
        // query, queryTree and download share the same flow and differ only in the job name sent.
        setJobDetial("QueryTemplates", PolicyCriteriaVO);

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // Only on success are the totals copied into the caller's criteria object, so the
            // caller can page through results.
            PolicyCriteriaVO.setPageCount(responsevo.getPageCount());
            PolicyCriteriaVO.setRecordCount(responsevo.getRecordCount());

            TVPolicies Policy = new TVPolicies();

            // A null object array gives an empty TVPolicies. Each element is cast to TVPolicyVO
            // and throws if it is another type.
            if (responsevo.getResponseObjects() != null) {
                for (int i = 0; i < responsevo.getResponseObjects().length;
                        i++)
                    Policy.add((TVPolicyVO) (responsevo.getResponseObjects())[i]);
            }

            return Policy;
        } else {
            throw (new NVException(responsevo.getStatusCode(), responsevo.getMessage()));
        }
    }

    /**
     * queryTree()
     * @param PolicyCriteriaVO
     * @return Policy
    */
    public TVPolicies queryTree(TVPolicyCriteriaVO PolicyCriteriaVO)
            throws Exception {
        // The result is parsed the same way as query, so any tree structure must come from the
        // returned TVPolicyVO objects themselves.
        setJobDetial("QueryTreeTemplates", PolicyCriteriaVO);

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            PolicyCriteriaVO.setPageCount(responsevo.getPageCount());
            PolicyCriteriaVO.setRecordCount(responsevo.getRecordCount());

            TVPolicies Policy = new TVPolicies();

            if (responsevo.getResponseObjects() != null) {
                for (int i = 0; i < responsevo.getResponseObjects().length;
                        i++)
                    Policy.add((TVPolicyVO) (responsevo.getResponseObjects())[i]);
            }

            return Policy;
        } else {
            throw (new NVException(responsevo.getStatusCode(), responsevo.getMessage()));
        }
    }

    /**
     * template download
     * @param PolicyCriteriaVO
     * @return Policy
    */
    public TVPolicies download(TVPolicyCriteriaVO PolicyCriteriaVO)
            throws Exception {
        // The criteria object also receives the paging totals here.
        setJobDetial("DownloadTemplates", PolicyCriteriaVO);

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            PolicyCriteriaVO.setPageCount(responsevo.getPageCount());
            PolicyCriteriaVO.setRecordCount(responsevo.getRecordCount());

            TVPolicies Policy = new TVPolicies();

            if (responsevo.getResponseObjects() != null) {
                for (int i = 0; i < responsevo.getResponseObjects().length;
                        i++)
                    Policy.add((TVPolicyVO) (responsevo.getResponseObjects())[i]);
            }

            return Policy;
        } else {
            throw (new NVException(responsevo.getStatusCode(), responsevo.getMessage()));
        }
    }

    /**
     * template retrieve
     * @param PolicyVO
     * @return Policy
    */
    public TVPolicies retrieve(TVPolicyVO PolicyVO)
            throws Exception {
        // This takes a single TVPolicyVO rather than criteria, so no paging totals are written
        // back.
        setJobDetial("RetrieveTemplate", PolicyVO);

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
        // The collection is created before the status check but returned only on success.
        TVPolicies Policy = new TVPolicies();

        if (responsevo.getStatusCode().equals("0")) {
            if (responsevo.getResponseObjects() != null) {
                for (int i = 0; i < responsevo.getResponseObjects().length;
                        i++)
                    Policy.add((TVPolicyVO) (responsevo.getResponseObjects())[i]);
            }

            return Policy;
        } else {
            throw (new NVException(responsevo.getStatusCode(), responsevo.getMessage()));
        }
    }

    /**
     * Policy add to buffer
     * @param PolicyVO
    */
    public void insertToBuffer(TVPolicyVO PolicyVO) {
        // This only queues the policy. batchAdd or batchModify sends every queued policy together.
        buffer.add(PolicyVO);
    }

    /**
     * Batch add Policies
     * @return TVPolicyVO[]
    */
    public TVPolicyVO[] batchAdd() throws Exception {
        setBatchJobDetials("AddTemplate", buffer);
        // The queue is emptied before the post, so a failed batch must be queued again to retry.
        buffer.clear();

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // This is null when the response carries no objects.
            return (TVPolicyVO[]) responsevo.getResponseObjects();
        } else
            throw (new NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * Batch modify Policies
     * @return PolicyVO[]
    */
    public TVPolicyVO[] batchModify() throws Exception {
        setBatchJobDetials("ModifyTemplate", buffer);
        buffer.clear();

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            return (TVPolicyVO[]) responsevo.getResponseObjects();
        } else
            throw (new NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * delete a specified Policy
     * @param PolicyID
     * @return TVPolicyVO[]
    */
    public TVPolicyVO[] delete(String PolicyID) throws Exception {
        TVPolicyVO Policyvo = new TVPolicyVO();
        // A non-numeric or null ID throws NumberFormatException before any request.
        Policyvo.setPolicyId(Integer.parseInt(PolicyID));

        setJobDetial("DeleteTemplate", Policyvo);

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // Success gives an empty array and no data about the deleted template.
            return new TVPolicyVO[0];
        } else
            throw (new NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

}
