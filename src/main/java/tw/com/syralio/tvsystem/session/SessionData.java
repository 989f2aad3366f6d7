/*
 * Holds one session's identity (session id, client IP, user id and name, client type and group id
 * path) along with its creation and last-update times. getHttpRequestString renders the identity
 * fields as an HTTP query string. The object uses default Java serialization, so every field, the
 * dates included, is written and read with it.
 */
package tw.com.syralio.tvsystem.session;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import java.net.URLEncoder;

public class SessionData implements Serializable{
    
    private String sessionId;
    /**
     * Each PARAM_ constant is the query-string key that getHttpRequestString emits for the field
     * declared just above it.
     */
    public static String PARAM_SESSIONID = "sessionId";
    
    private String ip;
    public static String PARAM_IP = "ip";
    
    private String userId;
    public static String PARAM_USERID = "userId";
    
    private String clientType;
    public static String PARAM_CLIENT_TYPE = "clientType";
    
    private String userName;
    public static String PARAM_USER_NAME = "userName";
    
    private String groupIdPath;
    public static String PARAM_GROUPID_PATH = "groupIdPath";
    
    /**
     * Neither date is part of the query string; they travel only through serialization.
     */
    private Date createTime;
    
    private Date lastUpadate;
  
    public String getHttpRequestString(){
        String cmd = "";
        try
        {
            if( ip != null ) cmd = cmd + "&" + PARAM_IP + "=" + ip;
            if( userId!=null ) cmd = cmd + "&" + PARAM_USERID + "=" + userId;
            if( clientType!=null ) cmd = cmd + "&" + PARAM_CLIENT_TYPE + "=" + clientType;
            if( sessionId!=null ) cmd = cmd + "&" + PARAM_SESSIONID + "=" + sessionId;
            // Only userName and groupIdPath are URL-encoded as UTF-8; the other values are
            // inserted exactly as stored.
            if( userName!=null ) cmd = cmd + "&" + PARAM_USER_NAME + "=" + URLEncoder.encode( userName, "UTF-8");
            if( groupIdPath!=null ) cmd = cmd + "&" + PARAM_GROUPID_PATH + "=" + URLEncoder.encode( groupIdPath, "UTF-8");
            // Drops the "&" added before the first pair; an empty string is left as it is.
            if( cmd.length()>1 ) cmd = cmd.substring(1);
        }
        catch ( Exception e ) { e.printStackTrace(); }
        // If building throws, the stack trace is printed and the string built up to that point is
        // returned.
        return cmd;
    }
    
    public String getSessionId() {
        return sessionId;
    }
    
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public String getIp() {
        return ip;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public Date getCreateTime() {
        return createTime;
    }

    public Date getLastUpadate() {
        return lastUpadate;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setLastUpadate(Date lastUpadate) {
        this.lastUpadate = lastUpadate;
    }

    public String getClientType() {
        return clientType;
    }
    
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getUserName() {
        return userName;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGroupIdPath()
    {
        return groupIdPath;
    }

    public void setGroupIdPath(String groupIdPath)
    {
        this.groupIdPath = groupIdPath;
    }

    /**
     * Both hooks perform only default serialization, writing or reading every non-transient field.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
    
}
