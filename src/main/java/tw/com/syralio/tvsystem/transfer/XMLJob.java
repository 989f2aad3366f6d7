/*
 * Describes one job: origin, destination, target and request ID, written as Job attributes, and an
 * ordered vector of job details written as JobDetail children.
 */
package tw.com.syralio.tvsystem.transfer;

import java.util.Vector;

/*
 * XMLJob
 *  
 */

public class XMLJob {

	private String origin;
	private String destination;
	private String target;
	private String requestID;
	private Vector jobDetails;

    public XMLJob(){
        jobDetails = new Vector();
    }
    /**
     * Details keep insertion order on output. Other objects can reach the vector through
     * getJobDetails, but only XMLJobDetail entries are written.
     */
    public void addJobDetail(XMLJobDetail jobDetail){
        jobDetails.add(jobDetail);
    }
    
    public Vector getJobDetails(){
        return jobDetails;
    }    
    public String getDestination()
    {
        return destination;
    }
    
    public String getOrigin()
    {
        return origin;
    }
    
    public String getRequestID()
    {
        return requestID;
    }
    
    public String getTarget()
    {
        return target;
    }
    
    /**
     * @param string
     */
    public void setDestination(String string)
    {
        destination = string;
    }
    
    /**
     * @param string
     */
    public void setOrigin(String string)
    {
        origin = string;
    }
    
    /**
     * @param string
     */
    public void setRequestID(String string)
    {
        requestID = string;
    }
    
    /**
     * @param string
     */
    public void setTarget(String string)
    {
        // Set the target before adding the job to an XMLEnvelopeBody, which records it only at
        // that moment.
        target = string;
    }
}
