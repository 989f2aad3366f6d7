package tw.com.syralio.tvsystem.vo;

import java.util.Vector;

/**
 * <B>DESCRIPTION:</B>
 * <DL>
 * <DD>
 * Event criteria vo for TV asset.
 * </DD>
 * </DL>
 */
public class TVEventCriteriaVO extends AbstractTVCriteriaVO
{
    /**
     * Builds the clause with no group restriction, exactly as if a null vector were passed.
     */
    public String generateWhereCmd()
    {
        return generateWhereCmd(null);
    }
    
    /**
     * Builds the where clause; when groups are given, events are restricted
     * to users in any of those groups.
     */
    public String generateWhereCmd(Vector groups)
    {
        // Each non-null criterion is appended in a fixed order. The result always ends with the
        // ORDER BY below, so callers cannot append further conditions after it.
        StringBuffer where = new StringBuffer();

        if(userAccountName != null)
        {
            // Account names go through the hex variant, while IP, type and object id use the plain
            // one.
            parseCriteriaHexStringArray(where, "EVENT_USER_ACCOUNT_NAME", userAccountName, true);
        }

        if(userIP != null)
        {
            parseCriteriaStringArray(where, "EVENT_USER_IP", userIP, true);
        }

        if(eventType != null)
        {
            parseCriteriaStringArray(where, "EVENT_TYPE", eventType, false);
        }
        
        if(objID != null)
        {
            parseCriteriaStringArray(where, "EVENT_OBJ_ID", objID, false);
        }        

        // Up to five support params map to EVENT_ADDENDUM_1..5
        if (eventSupportParams != null)
            for (int i = 0; i < eventSupportParams.length && i < 5; i++)
            {
                // Null or empty entries are skipped but still use up their slot, so entry i always
                // maps to EVENT_ADDENDUM_(i+1). Entries past the fifth are ignored.
                if (eventSupportParams[i] != null && !eventSupportParams[i].equalsIgnoreCase(""))
                    parseCriteriaHexStringArray(where, "EVENT_ADDENDUM_" + (i + 1), new String[]
                    {eventSupportParams[i]}, true);
            }

        // The date range is applied only when both ends are set. A start without an end, or the
        // reverse, adds no date filter at all.
        if (startDate != null && endDate != null)
        {
            // Both bounds target the same EVENT_DATE column, so keep the order start first, then
            // end.
            parseCriteriaStringArray(where, "EVENT_DATE", startDate, true);
            parseCriteriaStringArray(where, "EVENT_DATE", endDate, true);
        }
        
        if (groups != null)
        {
            StringBuffer orWhere = new StringBuffer();
            String[] userGroup = new String[groups.size()];

            // Each group gets the same prefix and wildcards, so group "sales" becomes "93%sales%".
            // The patterns are then joined with OR inside one bracket.
            for (int i = 0; i < groups.size(); i++)
                userGroup[i] = "93%" + groups.get(i) + "%";
            parseCriteriaStringArrayForOR(orWhere, "EVENT_USER_GROUP", userGroup, true);
            where.append(" AND ( " + orWhere + " ) ");
        }
        
        where.append(" ORDER BY ");
        where.append("EVENT_DATE DESC, ");
        where.append("EVENT_TIME DESC");
        return where.toString();
    }
        
    /**
     * @return Returns the eventSupportParams.
     */
    public String[] getEventSupportParams()
    {
        return eventSupportParams;
    }

    /**
     * @param string The eventSupportParams to set.
     */
    public void setEventSupportParams(String[] string)
    {
        eventSupportParams = string;
    }

    /**
     * @return Returns the eventType.
     */
    public String[] getEventType()
    {
        return eventType;
    }
    /**
     * @param eventType The eventType to set.
     */
    public void setEventType(String[] eventType)
    {
        this.eventType = eventType;
    }
    /**
     * @return Returns the returnCount.
     */
    public String[] getReturnCount()
    {
        return returnCount;
    }
    /**
     * @param returnCount The returnCount to set.
     */
    public void setReturnCount(String[] returnCount)
    {
        this.returnCount = returnCount;
    }
    /**
     * @return Returns the startDate.
     */
    public String[] getStartDate()
    {
        return startDate;
    }
    /**
     * @param startDate The startDate to set.
     */
    public void setStartDate(String[] startDate)
    {
        this.startDate = startDate;
    }
    /**
     * @return Returns the userAccountName.
     */
    public String[] getUserAccountName()
    {
        return userAccountName;
    }
    /**
     * @param userAccountName The userAccountName to set.
     */
    public void setUserAccountName(String[] userAccountName)
    {
        this.userAccountName = userAccountName;
    }
    /**
     * @return Returns the userIP.
     */
    public String[] getUserIP()
    {
        return userIP;
    }
    /**
     * @param userIP The userIP to set.
     */
    public void setUserIP(String[] userIP)
    {
        this.userIP = userIP;
    }

    /**
     * @return Returns the endDate.
     */
    public String[] getEndDate()
    {
        return endDate;
    }
    /**
     * @param endDate The endDate to set.
     */
    public void setEndDate(String[] endDate)
    {
        this.endDate = endDate;
    }

    /**
     * @return Returns the objID.
     */
    public String[] getObjID()
    {
        return objID;
    }
    /**
     * @param fileObjID The objID to set.
     */
    public void setObjID(String[] fileObjID)
    {
        this.objID = fileObjID;
    }

    private String[] startDate;
    private String[] endDate;
    private String[] returnCount;
    private String[] userAccountName;
    private String[] userIP;
    private String[] objID;
    private String[] eventType;
    private String[] eventSupportParams;
}
