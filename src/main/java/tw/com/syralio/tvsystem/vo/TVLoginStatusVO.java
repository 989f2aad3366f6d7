/*
 * Holds the status of one login session: account, client type, times, address, user id and session
 * id. Text fields start as the empty string and the two int fields at DBConstants.TV_NULL, so a
 * new instance returns those until its setters run. Each setter stores its value unchanged, and
 * the times are kept as strings with no parsing.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Login status VO of a user session.
 * </DD>
 * </DL>
 */
public class TVLoginStatusVO extends AbstractTVVO
{
    /** The account name. */
    private String accountName = "";

    /** The client type. */
    private int clientType = DBConstants.TV_NULL;

    /** The login time. */
    private String loginTime = "";

    /** The last access time. */
    private String lastAccessTime = "";

    /** The total connection time. */
    private String totalConnectionTime = "";

    /** The ip address. */
    private String ipAddress = "";

    /** The user id. */
    private int userId = DBConstants.TV_NULL;

    /** The session id. */
    private String sessionId = "";

    public String getAccountName()
    {
        return accountName;
    }

    public int getClientType()
    {
        return clientType;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public String getLastAccessTime()
    {
        return lastAccessTime;
    }

    public String getLoginTime()
    {
        return loginTime;
    }

    /**
     * Stored on its own; it is not computed from loginTime and lastAccessTime, so it changes only
     * through setTotalConnectionTime.
     */
    public String getTotalConnectionTime()
    {
        return totalConnectionTime;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public void setClientType(int clientType)
    {
        this.clientType = clientType;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public void setLastAccessTime(String lastAccessTime)
    {
        this.lastAccessTime = lastAccessTime;
    }

    public void setLoginTime(String loginTime)
    {
        this.loginTime = loginTime;
    }

    public void setTotalConnectionTime(String totalConnectionTime)
    {
        this.totalConnectionTime = totalConnectionTime;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    /**
     * Set separately from accountName; nothing here checks that the id and the name belong to the
     * same user.
     */
    public void setUserId(int userId)
    {
        this.userId = userId;
    }
}
