/*
 * Criteria for connection records, filtered by RECORD_DATE conditions from the date array.
 */
package tw.com.syralio.tvsystem.vo;

public class TVConnectionRecordCriteriaVO extends AbstractTVCriteriaVO {

    private String[] date;
    
    public TVConnectionRecordCriteriaVO() {
    }
    
    public String generateWhereCmd() {
        StringBuffer sb = new StringBuffer();
        
        if (date != null) {
            parseCriteriaStringArray(sb, "RECORD_DATE", date, true);
        }

        // When no condition was produced, as with a null or empty date array, RECORD_ID >= 0 is
        // returned so the caller still gets a usable WHERE text.
        if (sb.length() == 0) {
            return "RECORD_ID >= 0";
        }
        else {
            return sb.toString();
        }
    }

    public String[] getDate() {
        return date;
    }

    public void setDate(String[] date) {
        this.date = date;
    }

}
