/*
 * Sends event requests to a remote service and turns the replies into value objects. Each public
 * method sets a job name and a value object with setJobDetial or setBatchJobDetials, then posts
 * getEnvelopeXML() through adapter.httpPost. A status code of "0" counts as success, and any other
 * code becomes an NVException carrying that code and the message. Creating or changing events
 * takes two steps: insertToBuffer queues items, then batchAdd or batchModify sends the whole queue
 * as one job.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVEventCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVEventItemVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * Trustserver API for event, including query, insert event data to buffer,
 * batchAdd(), batchModify(), delete a specified event.
 */
public class EventJobApi extends AbstractSingleJobApi {
    /** API buffer */
    ArrayList buffer = new ArrayList();


    /** Constructor */
    EventJobApi() {
        // The full service class name goes to the base constructor. The constructor is
        // package-private, so only classes in this package can create an instance.
        super("tw.com.syralio.tvsystem.trustserver.service.TVEventService");
    }

    /**
     * EventQuery
     * @param EventCritrriaVO
     * @return Event
    */
    public TVEvents query(TVEventCriteriaVO EventCritrriaVO) throws Exception {
        setJobDetial("QueryEvent", EventCritrriaVO);

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {

            // On success the paging totals are written back into the caller's criteria object, so
            // the caller reads them from the object it passed in.
            EventCritrriaVO.setPageCount(responsevo.getPageCount());
            EventCritrriaVO.setRecordCount(responsevo.getRecordCount());

            TVEvents Events = new TVEvents();

            // A null object array gives an empty TVEvents rather than null. Each element is cast
            // to TVEventItemVO, so an element of another type throws ClassCastException.
            if (responsevo.getResponseObjects() != null) {
                for (int i = 0; i < responsevo.getResponseObjects().length; i++)
                    Events.add((TVEventItemVO) (responsevo.getResponseObjects())[i]);
            }

            return Events;
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * Event add to buffer
     * @param EventVO
    */
    public void insertToBuffer(TVEventItemVO EventVO) {
        // This only queues the item. Nothing is sent until batchAdd or batchModify.
        buffer.add(EventVO);
    }


    /**
     * Batch add Events
     * @return addEventsResponseVOs
    */
    public TVEventItemVO[] batchAdd() throws Exception {
        setBatchJobDetials("CreateEvent", buffer);
        // The buffer is emptied before the post, so the next batch starts empty whether or not
        // this post succeeds.
        buffer.clear();

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // When the response carries no objects, this returns null rather than an empty array.
            return (TVEventItemVO[]) responsevo.getResponseObjects();
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * Batch modify Events
     * @return ModifyEventsResponseVOs
    */
    public TVEventItemVO[] batchModify() throws Exception {
        setBatchJobDetials("ModifyEvent", buffer);
        buffer.clear();

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            return (TVEventItemVO[]) responsevo.getResponseObjects();
        } else
            throw (new NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }

    /**
     * Delete a specified Event
     * @param eventID
     * @return TVEventItemVO[]
    */
    public TVEventItemVO[] delete(String eventID) throws Exception {
        TVEventItemVO eventVO = new TVEventItemVO();
        // A null or non-numeric ID such as "12a" makes Integer.parseInt throw
        // NumberFormatException before any request is sent.
        eventVO.setEventID(Integer.parseInt(eventID));

        setJobDetial("DeleteEvent", eventVO);

        TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());

        if (responsevo.getStatusCode().equals("0")) {
            // Success gives an empty array, never the deleted event.
            return new TVEventItemVO[0];
        } else
            throw (new tw.com.syralio.tvsystem.exception.NVException(responsevo.getStatusCode(), responsevo.getMessage()));
    }
}
