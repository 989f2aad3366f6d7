/*
 * Wraps a reply: a status code and a message, both defaulting to "-1", an array of result objects,
 * and paging counts held in a TVQueryInfoVO.
 */
package tw.com.syralio.tvsystem.vo;

import java.io.Serializable;

public class TVResponseVO extends AbstractTVVO implements Serializable {

	public String getMessage() {
		return message;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public AbstractTVVO[] getResponseObjects() {
		return responseObjects;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setResponseObjects(AbstractTVVO[] responseObjects) {
		this.responseObjects = responseObjects;
	}
	
	/**
	 * Creates the TVQueryInfoVO on first use, so this getter and the four count accessors below
	 * never see null.
	 */
	public TVQueryInfoVO getQueryInfo() {
		if (this.queryInfo == null)
			this.queryInfo = new TVQueryInfoVO();
		return queryInfo;
	}

	/**
	 * Passing null installs a fresh TVQueryInfoVO instead, which keeps the non-null guarantee.
	 */
	public void setQueryInfo(TVQueryInfoVO queryInfo) {
		if (queryInfo == null)
			queryInfo = new TVQueryInfoVO();
		this.queryInfo = queryInfo;
	}	
	
	/**
	 * The record and page counts are stored only in queryInfo, and these four methods forward to
	 * it.
	 */
	public int getRecordCount(){
		return getQueryInfo().getRecordCount();
	}

	public int getPageCount(){
		return getQueryInfo().getPageCount();
	}
	
	public void setRecordCount(int val){
		getQueryInfo().setRecordCount(val);
	}

	public void setPageCount(int val){
		getQueryInfo().setPageCount(val);
	}

	private TVQueryInfoVO queryInfo = null;
	private String statusCode = "-1";

	private String message = "-1";

	private AbstractTVVO[] responseObjects = null;

}
