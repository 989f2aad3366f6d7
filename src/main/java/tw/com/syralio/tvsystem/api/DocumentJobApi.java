/*
 * Wraps the document service: it queries, resolves, retrieves, adds, modifies and deletes document
 * records. For the Syralio variants it also writes the matching local files through a
 * ContentFactory. Adds and modifies are queued with insertToBuffer and sent together. The
 * file-handling methods pair each queued VO with the server's reply by array index and pass key
 * bytes decoded from hex to the factory. Those methods read the TS id from the owning Agent's
 * server info, so they need an Agent-built instance and a prior successful authentication.
 */
package tw.com.syralio.tvsystem.api;

import java.util.ArrayList;

import tw.com.syralio.tvsystem.api.content.ContentFactory;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.vo.TVDocumentCriteriaVO;
import tw.com.syralio.tvsystem.vo.TVDocumentVO;
import tw.com.syralio.tvsystem.vo.TVResponseVO;

/**
 * 文件相關的API
 */
public class DocumentJobApi extends AbstractSingleJobApi {
	/**
	 * This one queue feeds batchAdd, batchModify, batchNewSyralioDocument and
	 * batchUpdateSyralioDocument. Whichever of them runs next sends and clears everything queued
	 * so far.
	 */
	ArrayList buffer = new ArrayList();

	/**
	 * This is set only through the Agent constructor. It is dereferenced by
	 * batchNewSyralioDocument, batchUpdateSyralioDocument and restore.
	 */
	Agent agent;
	
	DocumentJobApi() {
		super("tw.com.syralio.tvsystem.trustserver.service.TVDocumentService");
	}
	
	DocumentJobApi(Agent agent) {
		super("tw.com.syralio.tvsystem.trustserver.service.TVDocumentService");
		this.agent = agent;
	}	

	/**
	 * 查詢符合條件的TrustServer文件
	 * @param DocumentCritrriaVO 文件查詢條件
	 * @return TVDocuments
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 */
	public TVDocuments query(TVDocumentCriteriaVO DocumentCritrriaVO)
			throws Exception {
		setJobDetial("QueryDocuments",
				DocumentCritrriaVO);

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			// The criteria object is updated in place with the server's page and record counts, so
			// the caller can read the paging totals from the object it passed in.
			DocumentCritrriaVO.setPageCount(responsevo.getPageCount());
			DocumentCritrriaVO.setRecordCount(responsevo.getRecordCount());
			TVDocuments Documents = new TVDocuments();
			if (responsevo.getResponseObjects() == null)
				return Documents;
			for (int i = 0; i < responsevo.getResponseObjects().length; i++) {
				Documents.add((TVDocumentVO) responsevo.getResponseObjects()[i]);
			}
			
			return Documents;
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}
	}
	

	/**
	 * 查詢文件的Resolve設定
	 * @param DocumentVO 文件查詢條件
	 * @return TVDocumentVO[]
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 */
	public TVDocumentVO[] resolve(TVDocumentVO DocumentVO)
			throws Exception {
		setJobDetial("ResolveDocument", DocumentVO);

		// The response objects are cast straight to TVDocumentVO[] and may be null, which is why
		// restore checks for null and an empty array.
		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			if (responsevo.getStatusCode().equals(
					"0")) {
				return (TVDocumentVO[]) responsevo.getResponseObjects();
			} else {
				throw new NVException(responsevo.getStatusCode(), responsevo
						.getMessage());
			}
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}

	}	
	
	/**
	 * 取得文件資訊
	 * @param DocumentVO 文件查詢條件
	 * @return TVDocuments
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 */
	public TVDocuments retrieve(TVDocumentVO DocumentVO)
			throws Exception {
		// Unlike query, this leaves the passed VO unchanged and returns an empty TVDocuments when
		// the server sends no objects.
		setJobDetial("RetrieveDocument", DocumentVO);

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			TVDocuments Documents = new TVDocuments();
			if (responsevo.getResponseObjects() == null)
				return Documents;
			for (int i = 0; i < responsevo.getResponseObjects().length; i++) {
				Documents.add((TVDocumentVO) responsevo.getResponseObjects()[i]);
			}
			return Documents;
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}
	}		

	/**
	 * 將欲新增的資訊放入buffer中，在將buffer中的所有欲新增的資訊進行新增
	 * @see DocumentJobApi#batchAdd
	 * @see DocumentJobApi#batchModify
	 * @param DocumentVO 存放欲新增的資訊
	 */
	public void insertToBuffer(TVDocumentVO DocumentVO) {
		buffer.add(DocumentVO);
	}

	/**
	 * 將buffer中的所有欲新增的資訊送至TrustServer進行新增，但不處理加解密
	 * @return DocumentVO[] 存放TrustServer回傳回來的資訊
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 * @see DocumentJobApi#insertToBuffer
	 */
	public TVDocumentVO[] batchAdd() throws Exception {
		setBatchJobDetials("AddDocument",
				buffer);

		// The buffer is cleared before posting, so a failed request loses the queued documents.
		buffer.clear();

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			return (TVDocumentVO[]) responsevo.getResponseObjects();
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}
	}
	
	/**
	 * 將buffer中的所有欲修改的資訊送至TrustServer進行修改，但不處理加解密
	 * @return DocumentVO[] 存放TrustServer回傳回來的資訊
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 * @see DocumentJobApi#insertToBuffer
	 */	
	public TVDocumentVO[] batchModify() throws Exception {
		setBatchJobDetials("ModifyDocument",
				buffer);

		buffer.clear();

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			return (TVDocumentVO[]) responsevo.getResponseObjects();
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}
	}



	
	/**
	 * 將buffer中的所有欲新增的資訊進行新增，並透過ContentFactory建立對應的文件
	 * @return TVDocumentVO[] 存放TrustServer回傳回來的資訊
	 * @throws Exception 建立文件的過程中發生問題、或是Endpoint與TrustServer端所可能發生的所有錯誤
	 * @see DocumentJobApi#batchAdd
	 */
	public TVDocumentVO[] batchNewSyralioDocument()
			throws Exception {
		
		setBatchJobDetials("AddDocument",
				buffer);

		// The queued VOs are copied before the buffer is cleared, because their key hex and file
		// path are still needed after the server replies.
		TVDocumentVO[] dvo = (TVDocumentVO[]) buffer
				.toArray(new TVDocumentVO[buffer.size()]);
		buffer.clear();

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			
			TVDocumentVO[] retdvo = (TVDocumentVO[]) responsevo
					.getResponseObjects();
			
			// The server's reply at index i is paired with queued VO i, so the reply must list
			// documents in the same order and at least the same count as were sent.
			batchCFCreateDocument(dvo, retdvo);
			return retdvo;
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}
	}	
	
	/**
	 * 將buffer中的所有欲修改的資訊進行修改，並透過ContentFactory更新對應的文件
	 * @return TVDocumentVO[] 存放TrustServer回傳回來的資訊
	 * @throws Exception 更新文件的過程中發生問題、或是Endpoint與TrustServer端所可能發生的所有錯誤
	 * @see DocumentJobApi#batchModify
	 */	
	public TVDocumentVO[] batchUpdateSyralioDocument()
			throws Exception {
		
		setBatchJobDetials("ModifyDocument",
				buffer);

		TVDocumentVO[] dvo = (TVDocumentVO[]) buffer
				.toArray(new TVDocumentVO[buffer.size()]);
		buffer.clear();
		
		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			TVDocumentVO[] retdvo = (TVDocumentVO[]) responsevo
					.getResponseObjects();
			batchCFUpdateDocument(dvo, retdvo);
			return (TVDocumentVO[]) responsevo.getResponseObjects();
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}
	}	
	
	/**
	 * 將文件關聯刪除
	 * @param DocumentID 文件ID
	 * @return TVDocumentVO[] 空陣列
	 * @throws Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 */	
	public TVDocumentVO[] delete(String DocumentID) throws Exception {
		TVDocumentVO documentvo = new TVDocumentVO();
		// A non-numeric id makes Integer.parseInt throw NumberFormatException before any request
		// is sent.
		documentvo.setDocId(Integer.parseInt(DocumentID));
		setJobDetial("DeleteDocument",
				documentvo);

		TVResponseVO responsevo = adapter.httpPost(getEnvelopeXML());
		if (responsevo.getStatusCode().equals(
				"0")) {
			// Success returns a zero-length array, never null.
			return new TVDocumentVO[0];
		} else {
			throw new NVException(responsevo.getStatusCode(), responsevo
					.getMessage());
		}
	}
	
	/**
	 * 透過ContentFactory建立文件
	 * @param dvo 存放使用者選取檔案的資訊
	 * @param retdvo 存放TrustViewDocument資訊
	 * @exception Exception 建立文件過程中的錯誤
	 * @see DocumentJobApi#batchNewSyralioDocument
	 * @see ContentFactory#createDocument
	 */
	private void batchCFCreateDocument(TVDocumentVO[] dvo, TVDocumentVO[] retdvo)
			throws Exception {

		// This fails unless Authentication has stored server info in the agent, because the
		// factory is chosen by its TS id.
		ContentFactory contentfactory = ContentFactory
				.getFactory(agent.getServerInfoVO().getTsId());

		// The loop runs over the queued count and indexes retdvo with the same i, so retdvo must
		// have at least as many entries.
		for (int i = 0; i < dvo.length; i++) {
			contentfactory.createDocument(retdvo[i], IOUtility
					.hexToBytes(dvo[i].getKeyHex()), dvo[i].getFilePath());
		}

	}	
	
	/**
	 * 透過ContentFactory更新文件
	 * @param dvo 存放使用者選取檔案的資訊
	 * @param retdvo 存放TrustViewDocument資訊
	 * @exception Exception 更新文件過程中的錯誤
	 * @see DocumentJobApi#batchUpdateSyralioDocument
	 * @see ContentFactory#updateDocument
	 */	
	private void batchCFUpdateDocument(TVDocumentVO[] dvo,
			TVDocumentVO[] retdvo) throws Exception {

		ContentFactory contentfactory = ContentFactory
				.getFactory(agent.getServerInfoVO().getTsId());

		String retKeyHex;
		for (int i = 0; i < dvo.length; i++) {
			// The server's key is kept aside, and the VO then carries the client's key. For
			// example, with client key A and server key B, the VO passed to updateDocument holds A
			// while the bytes of B go in as the separate key argument.
			retKeyHex = retdvo[i].getKeyHex();
			retdvo[i].setKeyHex(dvo[i].getKeyHex());

			contentfactory.updateDocument(retdvo[i], IOUtility
					.hexToBytes(retKeyHex), dvo[i].getFilePath());
		}
	}	
	
	/**
	 * 還原TrustViewDocument
	 * @param FilePath 檔案存放的位置
	 * @exception Exception Endpoint與TrustServer端所可能發生的所有錯誤
	 * @see ContentFactory#restoreDocument
	 */
	public void restore(String FilePath) throws Exception {

		ContentFactory contentfactory = ContentFactory.getFactory(agent.getServerInfoVO().getTsId());
		
		TVDocumentVO header = contentfactory.getHeaderInfo(FilePath);
		
		TVDocumentVO[] retdvo = resolve(header);
		
		// A restore proceeds only when the server resolves at least one document and its save
		// count is non-zero. The same key swap as in the update path is applied: the header's key
		// goes into the VO and the resolved key is passed as bytes.
		if (retdvo != null && retdvo.length > 0 && retdvo[0].getResolvePolicyElement().getSaveCount() != 0) {
			String sKey = retdvo[0].getKeyHex();
			retdvo[0].setKeyHex(header.getKeyHex());
			contentfactory.restoreDocument(retdvo[0], IOUtility.hexToBytes(sKey), FilePath);
		
		} else {
			// A missing resolution and a zero save count raise the same generic exception, so
			// callers cannot tell the two cases apart.
			throw new Exception("Restore failed.");
		}

	}

}
