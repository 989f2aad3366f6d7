/*
 * Carries the header of one message: session id, server time, client time and a vector of extra
 * payload objects, all written into EnvelopeHeader by ProtocolTransformer. The client IP and
 * session data are held only in memory and are never written to or read from the XML.
 */
package tw.com.syralio.tvsystem.transfer;

import java.util.Vector;

import tw.com.syralio.tvsystem.session.SessionData;

/*
 * XMLEnvelopeHeader is custom object
 * 
 * 
 */
public class XMLEnvelopeHeader {    
    
    private Vector propertyObjects;
    
    private String sessionId;
    
    private String serverTime;    
    
    private String clientTime;    
    
    private String clientIp;
    
	private SessionData session;

    public XMLEnvelopeHeader(){
        propertyObjects = new Vector();
        sessionId = null;
        serverTime = null;
        clientTime = null;
        clientIp = null;
        session = null;
    }
  
    /**
     * Returns the live vector, so anything callers add to it is serialized.
     */
    public Vector getPropertyObjects(){
        return propertyObjects;
    }    
    
    public void addPropertyObject(Object obj){
        propertyObjects.add(obj);
    }    
    
    public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String string) {
		sessionId = string;
	}

    /**
     * @return ServerTime
     */
    public String getServerTime() {
        return serverTime;
    }

    /**
     * @param string
     */
    public void setServerTime(String string) {
        serverTime = string;
    }
    
    
    public String getClientIp() {
		return clientIp;
	}
    
	/**
	 * The new vector must not be null, since getProtocolXML reads its size.
	 */
	public void setPropertyObjects(Vector propertyObjects) {
		this.propertyObjects = propertyObjects;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public SessionData getSession() {
		return session;
	}

	public void setSession(SessionData session) {
		this.session = session;
	}
	
	public String getClientTime() {
		return clientTime;
	}

	public void setClientTime(String clientTime) {
		this.clientTime = clientTime;
	}

}
