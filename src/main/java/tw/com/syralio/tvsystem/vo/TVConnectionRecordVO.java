/*
 * Holds one connection record: its id, client type, date string, hour and maximum user count.
 */
package tw.com.syralio.tvsystem.vo;

import tw.com.syralio.database.DBConstants;

public class TVConnectionRecordVO extends AbstractTVVO {
    
    public TVConnectionRecordVO() {
    }

    private int recordId = DBConstants.TV_NULL;
    private int clientType = DBConstants.TV_NULL;
    private String date = "";
    /**
     * Starts at DBConstants.TV_NULL by direct assignment, so it skips the range check that setHour
     * applies.
     */
    private int hour = DBConstants.TV_NULL;
    private int maxUsers = DBConstants.TV_NULL;

    public int getRecordId() {
        return recordId;
    }

    public int getClientType() {
        return clientType;
    }

    public String getDate() {
        return date;
    }

    public int getHour() {
        return hour;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(int hour) {
        // Hours outside 0 to 23 are replaced by 0 rather than rejected, so 24 and -1 both store 0.
        if (hour < 0 || hour > 23) {
            hour = 0;
        }
        this.hour = hour;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }
}
