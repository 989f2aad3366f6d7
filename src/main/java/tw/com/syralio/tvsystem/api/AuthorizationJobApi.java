/*
 * Checks permissions in batches: callers queue criteria with insertToBuffer, then one batch method
 * sends the whole queue in a single envelope under one action and turns the per-criterion replies
 * into booleans. The three batch methods share one flow and differ only in the action name. The
 * buffer is shared by all of them and is emptied by each call.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;
import java.util.Vector;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.vo.TVAuthorizationCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * 授權相關的API
 */
public class AuthorizationJobApi extends AbstractSingleJobApi 
{
	/**
	 * Holds the criteria added by insertToBuffer. Every batch check sends all of them in one job
	 * detail and then empties the list.
	 */
	ArrayList buffer = new ArrayList();
	String action = null;

	AuthorizationJobApi() 
	{
		super("tw.com.syralio.tvsystem.trustserver.service.TVAuthorizationService");
	}
	
	/**
	 * 將欲查詢的資訊放入buffer中，在將buffer中的所有欲查詢的資訊進行查詢
	 * @see AuthorizationJobApi#batchCheckAuthorization
	 * @see AuthorizationJobApi#batchCheckDocAuthorization
	 * @see AuthorizationJobApi#batchCheckAuthorization
	 * @param AuthorizationCriteriaVO 存放欲查詢的資訊
	 */
	public void insertToBuffer(TVAuthorizationCriteriaVO AuthorizationCriteriaVO) 
	{
		buffer.add(AuthorizationCriteriaVO);
	}

	/**
	 * 查詢Group、Folder、Policy的授權關係
	 * @return boolean[] 查詢完後的結果放在一個boolean陣列, 按照放入<code>buffer</code>的順序表示每項查詢的結果
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 * @see AuthorizationJobApi#insertToBuffer
	 */
	public boolean[] batchCheckAuthorization() throws Exception {
		setBatchJobDetials("CheckAuthorization", buffer);
		// The list is cleared before posting, so if the post or a status check throws, the queued
		// criteria are lost and must be inserted again.
		buffer.clear();

		Vector V_responsevo = adapter.multiHttpPost(getEnvelopeXML());
		// The array has one slot per reply. For example, three queued criteria answered by three
		// replies give a boolean[3] in reply order.
		boolean[] result = (V_responsevo == null) ? null : new boolean[V_responsevo
				.size()];
		for (int i = 0; i < V_responsevo.size(); i++) {
			TVResponseVO responsevo = (TVResponseVO) V_responsevo.get(i);
			if (responsevo.getStatusCode().equals(
					"0")) {
				// Only the exact message "TRUE" counts as granted; any other text, including
				// "true", gives false.
				if (responsevo.getMessage().equals("TRUE")) {
					result[i] = true;
				} else {
					result[i] = false;
				}
			} else {
				// A single non-zero status aborts the whole batch, and the results already decoded
				// are discarded.
				throw new NVException(responsevo.getStatusCode(), responsevo
						.getMessage());
			}
		}
		return result;
	}

	/**
	 * 查詢Group、Document的授權關係
	 * @return boolean[] 查詢完後的結果放在一個boolean陣列, 按照放入<code>buffer</code>的順序表示每項查詢的結果
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 * @see AuthorizationJobApi#insertToBuffer
	 */
	public boolean[] batchCheckDocAuthorization() throws Exception {
		// Same flow as batchCheckAuthorization, except that the criteria are sent under the
		// document-permission action.
		setBatchJobDetials(
				"CheckDocAuthorization",
				buffer);
		buffer.clear();

		Vector V_responsevo = adapter.multiHttpPost(getEnvelopeXML());
		boolean[] result = (V_responsevo == null) ? null : new boolean[V_responsevo
				.size()];
		for (int i = 0; i < V_responsevo.size(); i++) {
			TVResponseVO responsevo = (TVResponseVO) V_responsevo.get(i);
			if (responsevo.getStatusCode().equals(
					"0")) {
				if (responsevo.getMessage().equals("TRUE")) {
					result[i] = true;
				} else {
					result[i] = false;
				}
			} else {
				throw new NVException(responsevo.getStatusCode(), responsevo
						.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * 查詢設定的交易(action)授權關係
	 * @return boolean[] 查詢完後的結果放在一個boolean陣列, 按照放入<code>buffer</code>的順序表示每項查詢的結果
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 * @see AuthorizationJobApi#insertToBuffer
	 */
	public boolean[] batchCheckAuthorization(String Action) throws Exception {
		// The action name comes from the caller, so any service action that answers TRUE or
		// otherwise per criterion can reuse the buffer.
		setBatchJobDetials(Action, buffer);
		buffer.clear();

		Vector V_responsevo = adapter.multiHttpPost(getEnvelopeXML());
		boolean[] result = (V_responsevo == null) ? null : new boolean[V_responsevo
				.size()];
		for (int i = 0; i < V_responsevo.size(); i++) {
			TVResponseVO responsevo = (TVResponseVO) V_responsevo.get(i);
			if (responsevo.getStatusCode().equals(
					"0")) {
				if (responsevo.getMessage().equals("TRUE")) {
					result[i] = true;
				} else {
					result[i] = false;
				}
			} else {
				throw new NVException(responsevo.getStatusCode(), responsevo
						.getMessage());
			}
		}
		return result;
	}
}
