package tw.com.syralio.tvsystem.vo;

import java.io.Serializable;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Event vo for TV asset.
 * </DD>
 * </DL>
 * 
 */
public class TVEventItemVO extends AbstractTVVO implements Serializable
{
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return toCSV();
    }

    /**
     * Writes one row: type, date and time joined by a space, account name, IP, then the fields of
     * each addendum. For example, type 4, date "D", time "T", account "acct", IP "ip" and no
     * addendums give "4,D T,acct,ip\n".
     */
    public String toCSV()
    {
        StringBuffer csv = new StringBuffer();
        // String.valueOf writes a null field as the text "null" instead of throwing.
        csv.append(String.valueOf(eventType)+ ",");
        csv.append(String.valueOf(eventDate) + " " + String.valueOf(eventTime) + ",");
        csv.append(String.valueOf(userAccountName) + ",");
        csv.append(String.valueOf(userIP));
        
        TVEventAddendumVO eventAddendum = null;
        // A null addendum array adds no columns. Each element must be non-null, since toCSV is
        // called on it.
        if(addendums != null)
        {
            for(int i = 0; i < addendums.length; i++)
            {
                eventAddendum = addendums[i];
                csv.append("," + eventAddendum.toCSV());
            }
        }
        // The trailing newline is also part of toString.
        csv.append("\n");
        return csv.toString();
    }


    
    /**
     * @return Returns the eventID.
     */
    public int getEventID()
    {
        return eventID;
    }
    /**
     * @param eventID The eventID to set.
     */
    public void setEventID(int eventID)
    {
        this.eventID = eventID;
    }

    /**
     * @return Returns the eventTime.
     */
    public String getEventTime()
    {
        return eventTime;
    }
    /**
     * @param eventTime The eventTime to set.
     */
    public void setEventTime(String eventTime)
    {
        this.eventTime = eventTime;
    }
    /**
     * @return Returns the type.
     */
    public int getEventType()
    {
        return eventType;
    }
    /**
     * @param type The type to set.
     */
    public void setEventType(int type)
    {
        this.eventType = type;
    }
    /**
     * @return Returns the userIP.
     */
    public String getUserIP()
    {
        return userIP;
    }
    /**
     * @param userIP The userIP to set.
     */
    public void setUserIP(String userIP)
    {
        this.userIP = userIP;
    }

    /**
     * @return Returns the addendums.
     */
    public TVEventAddendumVO[] getAddendums()
    {
        return addendums;
    }
    /**
     * @param addendums The addendums to set.
     */
    public void setAddendums(TVEventAddendumVO[] addendums)
    {
        this.addendums = addendums;
    }

    /**
     * @return Returns the eventDate.
     */
    public String getEventDate()
    {
        return eventDate;
    }
    /**
     * @param eventDate The eventDate to set.
     */
    public void setEventDate(String eventDate)
    {
        this.eventDate = eventDate;
    }

    /**
     * @return Returns the userAccountName.
     */
    public String getUserAccountName()
    {
        return userAccountName;
    }
    /**
     * @param useraccountName The userAccountName to set.
     */
    public void setUserAccountName(String useraccountName)
    {
        this.userAccountName = useraccountName;
    }

    /**
     * @return Returns the objID.
     */
    public int getObjID()
    {
        return objID;
    }
    /**
     * @param obj The objID to set.
     */
    public void setObjID(int obj)
    {
        this.objID = obj;
    }

    /**
     * @return Returns the userGroup.
     */
    public String getUserGroup()
    {
        return userGroup;
    }
    /**
     * @param userGroup The userGroup to set.
     */
    public void setUserGroup(String userGroup)
    {
        this.userGroup = userGroup;
    }

    /**
     * eventID, userGroup and objID are carried but never written by toCSV.
     */
    private int eventID;
    private int eventType;
    private String eventDate;
    private String eventTime;
    private String userAccountName;
    private String userIP;
    private String userGroup;
    private int objID;
    
    private TVEventAddendumVO[] addendums;
}
