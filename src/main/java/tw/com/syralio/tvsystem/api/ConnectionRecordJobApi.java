/*
 * Queries connection records from the record service, either per hour or per date. It returns the
 * matching records as a TVConnectionRecords collection and throws NVException on a non-zero
 * status.
 */
package tw.com.syralio.tvsystem.api;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVConnectionRecordCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVConnectionRecordVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * 連線記錄相關的API
 */
public class ConnectionRecordJobApi extends AbstractSingleJobApi {

	ConnectionRecordJobApi() {
		super("tw.com.syralio.tvsystem.trustserver.service.TVConnectionRecordService");
	}
	
	/**
	 * 查詢符合條件的TrustServer Connection Record
	 * @param connRecordCritrriaVO 資料查詢條件
	 * @param searchByHour true則依小時查詢，否則依日期查詢
	 * @return TVConnectionRecords
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 */
	public TVConnectionRecords query(TVConnectionRecordCriteriaVO connRecordCritrriaVO, boolean searchByHour)
			throws Exception {
		TVResponseVO responsevo = null;

		// For example, searchByHour true sends action QueryConnRecordsByHour and false sends
		// QueryConnRecordsByDate; the criteria object is the same in both cases.
		if (searchByHour) {
			setJobDetial(
					"QueryConnRecordsByHour",
					connRecordCritrriaVO);
		} else {
			setJobDetial(
					"QueryConnRecordsByDate",
					connRecordCritrriaVO);
		}

		responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			
			TVConnectionRecords records = new TVConnectionRecords();
			// A success with no response objects gives an empty collection rather than null, so
			// callers can iterate without a null check.
			if (responsevo.getResponseObjects() == null)
				return records;
			for (int i = 0; i < responsevo.getResponseObjects().length; i++) {
				records.add((TVConnectionRecordVO) responsevo
						.getResponseObjects()[i]);
			}
			return records;
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}

	}	
	
}
