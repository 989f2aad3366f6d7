package tw.com.syralio.tvsystem.api;

import java.util.Collection;

import tw.com.syralio.tvsystem.transfer.ProtocolTransformer;
import tw.com.syralio.tvsystem.transfer.XMLEnvelope;
import tw.com.syralio.tvsystem.transfer.XMLEnvelopeBody;
import tw.com.syralio.tvsystem.transfer.XMLEnvelopeHeader;
import tw.com.syralio.tvsystem.transfer.XMLJob;
import tw.com.syralio.tvsystem.transfer.XMLJobDetail;
import tw.com.syralio.tvsystem.util.StringUtility;
import tw.com.syralio.tvsystem.vo.TVLoginStatusVO;

/**
 * 單筆工作API的抽象類別 <br>
 * 此類別封裝了單筆工作API中的一些共用物件 <br>
 * 繼承此類別的物件皆為單筆工作型態的API
 */
public abstract class AbstractSingleJobApi {
	protected TVLoginStatusVO LoginStatusVO = null;
	protected HttpAdapter adapter = null;
	protected ProtocolTransformer transformer = null;
	protected XMLEnvelope defaultEnvelope = null;
	protected String serviceName = ""; // 目前此工作在TS端所對應的Service名字

	/**
	 * Each API instance owns one envelope that every call reuses. The header is built once here,
	 * so the session id set later stays on it for every request.
	 */
	public AbstractSingleJobApi(String service) {
		
		serviceName = service;
		adapter = new HttpAdapter();
		transformer = new ProtocolTransformer();
		defaultEnvelope = new XMLEnvelope();
		defaultEnvelope.setEnvelopeHeader(new XMLEnvelopeHeader());
	}

	/**
	 * 準備工作的內容(設定預設的 EnvelopeBody) <br>
	 * EnvelopeBody設定一個含有一個Job和一個JobDetail的EnvelopeBody
	 * @param action 動作
	 * @return 新建立的JobDetail
	 */
	private XMLJobDetail prepareJobDetail(String action) {
		// This replaces the whole envelope body on every call, so only the latest job detail is
		// sent: one job targeting serviceName with one detail.
		XMLJobDetail jobDetail = new XMLJobDetail();
		jobDetail.setAction(action);
		XMLJob job = new XMLJob();
		job.setTarget(serviceName);
		job.addJobDetail(jobDetail);
		XMLEnvelopeBody body = new XMLEnvelopeBody();
		body.addJob(job);
		defaultEnvelope.setEnvelopeBody(body);

		return jobDetail;
	}

	/**
	 * 設定多個物件的進入點 
	 * @param action 動作
	 * @param objs 多個物件
	 */
	protected void setBatchJobDetials(String action, Object[] objs) {
		// An empty array sends a detail with no objects. A null array throws NullPointerException.
		XMLJobDetail jobDetail = prepareJobDetail(action);
		jobDetail.setAction(action);
		for (int i = 0; i < objs.length; i++) {
			jobDetail.addObject(objs[i]);
		}
	}

	/**
	 * 設定多個物件的進入點 
	 * @param action 動作
	 * @param objs 多個物件
	 */
	protected void setBatchJobDetials(String action, Collection objs) {
		// The collection's elements are copied to an array first, so callers may clear the
		// collection as soon as this returns.
		setBatchJobDetials(action, objs.toArray());
	}

	/**
	 * 設定一個物件的進入點 
	 * @param action 動作
	 * @param obj 物件
	 */
	protected void setJobDetial(String action, Object obj) {
		prepareJobDetail(action).addObject(obj);
	}

	/**
	 * 將XML Document轉換為Protocol XML String
	 * @return Protocol XML格式的字串
	 * @exception Exception 轉換過程中發生錯誤
	 */
	protected String getEnvelopeXML() throws Exception {
		// The time is stamped when the envelope is serialized, so each request carries the current
		// local time as yyyy/MM/dd HH:mm:ss.
		defaultEnvelope.getEnvelopeHeader().setClientTime(//客戶端目前系統時間
				StringUtility.getNow("yyyy/MM/dd HH:mm:ss"));
		return transformer.getProtocolXML(defaultEnvelope);
	}

	/**
	 * 設定連線的URL
	 * @param url
	 */
	protected void setConnectionUrl(String url) {
		adapter.setUrlString(url);
	}

	/**
	 * 設定登入狀態的VO<br>
	 * 設定此物件的同時需要設定 EnvelopeHeader 的 SessionId
	 * @param LoginStatusVO
	 */
	protected void setLoginStatusVO(TVLoginStatusVO LoginStatusVO) {
		// A null VO throws NullPointerException after the field has already been assigned.
		this.LoginStatusVO = LoginStatusVO;
		defaultEnvelope.getEnvelopeHeader().setSessionId(
				LoginStatusVO.getSessionId());
	}
}
