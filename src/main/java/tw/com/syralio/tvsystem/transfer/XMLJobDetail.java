/*
 * Holds one job detail: its ID, written as the JobDetailID attribute, its action, written as an
 * Action text element, and payload objects, written through Digester in insertion order.
 */
package tw.com.syralio.tvsystem.transfer;

import java.util.Vector;

/*
 * XMLJobDetail
 *  
 */

public class XMLJobDetail {

    private String jobDetailID;
    private String action;
    private Vector propertyObjects;
    
    public XMLJobDetail(){
        propertyObjects = new Vector();        
    }
    
    /**
     * Objects must not be null, since Digester calls getClass on each one.
     */
    public void addObject(Object obj){
        propertyObjects.add(obj);
    }
    
    public Vector getObjects(){
        return propertyObjects;
    }
    
    public String getJobDetailID()
    {
        return jobDetailID;
    }
    
    public void setJobDetailID(String string)
    {
        jobDetailID = string;
    }
    
    public String getAction()
    {
        return action;
    }
    
    public void setAction(String string)
    {
        action = string;
    }

}
