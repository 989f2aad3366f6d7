/*
 * Encrypts, re-policies, decrypts and inspects PDF files by calling the SyraLio PAPI interface
 * inside Acrobat over COM. The constructor starts COM, opens Acrobat and fetches the PAPI
 * dispatch, which later calls reuse. docVO2Array packs a document VO and a key into the fixed
 * 15-slot array that newPolicy and updatePolicy take, and getHeaderInfo reads the same slots back.
 * Each PAPI call reports success as the string "0", and any other value becomes an exception.
 */
package tw.com.syralio.tvsystem.api.content;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;

import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.vo.TVDocumentVO;
import tw.com.syralio.tvsystem.vo.TVNodeVO;

/**
 * Drives the PAPI interface exposed by Acrobat through JACOB COM calls. Each instance holds its own
 * Acrobat component and PAPI dispatch.
 */
public class papiContentMaker implements ContentMaker {
	private final String ACROBAT_ACTIVEX = "AcroExch.App";
	private final String ACROBAT_PAPI_METHOD = "GetInterface";
	private final String ACROBAT_PAPI_PARAM = "SyraLio:IPAPIS3";
	private final String PAPI_IS_SECURED_PDF = "isSecuredPDF";
	private final String PAPI_IS_SYRALIO_PDF = "isSyraLioPDF";
	private final String PAPI_UPDATE_POLICY = "updatePolicy";
	private final String PAPI_NEW_POLICY = "newPolicy";
	private final String PAPI_GET_HEADER_INFO = "getHeaderInfo";
	private final String PAPI_GET_LAST_ERROR = "getLastError";
	private String svrID = null;
	private ContentFactory factory = null;
	private ActiveXComponent acrobatAX = null;
	private Dispatch papi = null;

	/**
	 * Fails before touching COM if the factory is not a ContentFactory; factory and svrID are set
	 * only after Acrobat and PAPI have responded.
	 */
	papiContentMaker(Object factoryObject, String serverID) throws Exception {
		if (!(factoryObject instanceof ContentFactory)) {
			throw new NoSuchMethodError();
		}
		// Initializes COM on the calling thread as a single-threaded apartment before any ActiveX
		// object is created.
		ComThread.InitSTA(true);
		acrobatAX = new ActiveXComponent(ACROBAT_ACTIVEX);
		papi = Dispatch.call(acrobatAX, ACROBAT_PAPI_METHOD, ACROBAT_PAPI_PARAM).toDispatch();
		// Probe call to check that the PAPI interface responds
		Object result = Dispatch.call(papi, PAPI_IS_SYRALIO_PDF, "c:\\1.pdf");
		if (result == null) {
			throw new Exception("No papi 2");
		}
		this.factory = (ContentFactory) factoryObject;
		this.svrID = serverID;
	}

	@Override
	public final void createContent(TVDocumentVO documentVO, byte[] key, String sourceFilename, String destinationFilename) throws Exception {
		try {
			String[] papiInfo = this.docVO2Array(documentVO, key);
			// Fetches the interface again before newPolicy and keeps it for this instance's later
			// calls.
			papi = Dispatch.call(acrobatAX, ACROBAT_PAPI_METHOD, ACROBAT_PAPI_PARAM).toDispatch();
			Object result = Dispatch.call(papi, PAPI_NEW_POLICY, sourceFilename, destinationFilename, papiInfo);
			// The raw PAPI return code, not the mapped ERRCODE, goes into the PapiException.
			if (!result.toString().equals("0")) {
				throw new PapiException("Encrypted Failed", result.toString(), sourceFilename);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Slot layout: 0 server ID, 1 owner node ID, 2 owner node name, 3 doc ID, 4 doc name, 5 key
	 * hex and the VO's key hex joined by a comma, 6 last access time, 7 policy type, 8 to 11 copy,
	 * print, edit and save counts, 13 the start and end dates; 12 and 14 stay "0". getHeaderInfo
	 * relies on slots 0 to 6 keeping these positions.
	 */
	private String[] docVO2Array(TVDocumentVO documentVO, byte[] key) throws Exception {
		String[] papiInfo = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		papiInfo[0] = this.svrID;
		papiInfo[1] = documentVO.getOwnerNode().getNodeId() + "";
		papiInfo[2] = documentVO.getOwnerNode().getName();
		papiInfo[3] = documentVO.getDocId() + "";
		papiInfo[4] = documentVO.getDocName();
		papiInfo[5] = IOUtility.bytesToHex(key) + "," + documentVO.getKeyHex();
		papiInfo[6] = documentVO.getLastAccessTime();
		papiInfo[8] = "0";
		papiInfo[9] = "0";
		papiInfo[10] = "0";
		papiInfo[11] = "0";
		papiInfo[12] = "0";
		papiInfo[13] = "";
		papiInfo[14] = "0";
		int folderID = documentVO.getPolicy().getPolicyFolderId();
		// Folder 1 gives type "1", folder 2 gives type "2" with limits from the first policy
		// element, and any folder of 100 or more gives type "3" with counts left at "0"; folders 3
		// to 99, 0 and negatives are rejected. Example: folder 150 gives slot 7 "3" and slot 13
		// empty.
		if (folderID == 1) {
			papiInfo[7] = "1";
		} else if (folderID == 2) {
			papiInfo[7] = "2";
			// Assumes at least one policy element; an empty array throws
			// ArrayIndexOutOfBoundsException.
			papiInfo[8] = documentVO.getPolicy().getPolicyElements()[0].getCopyCount() + "";
			papiInfo[9] = documentVO.getPolicy().getPolicyElements()[0].getPrintCount() + "";
			papiInfo[10] = documentVO.getPolicy().getPolicyElements()[0].getEditCount() + "";
			papiInfo[11] = documentVO.getPolicy().getPolicyElements()[0].getSaveCount() + "";
			String startDate = documentVO.getPolicy().getPolicyElements()[0].getStartDate();
			String endDate = documentVO.getPolicy().getPolicyElements()[0].getEndDate();
			papiInfo[13] = startDate + "," + endDate;
		} else if (folderID >= 100) {
			papiInfo[7] = "3";
		} else {
			throw new Exception("Header check error. 2");
		}
		return papiInfo;
	}

	public synchronized void updateContent(TVDocumentVO documentVO, byte[] key, String filename) throws Exception {
		try {
			String[] papiInfo = this.docVO2Array(documentVO, key);
			// Uses the dispatch from the constructor or from the latest createContent; the key
			// goes in slot 5 and again as hex in the last argument.
			Object result = Dispatch.call(papi, PAPI_UPDATE_POLICY, filename, papiInfo, IOUtility.bytesToHex(key));
			if (!result.toString().equals("0")) {
				throw new PapiException("Encrypted Failed", result.toString(), filename);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	public final void restoreContent(TVDocumentVO documentVO, byte[] key, String filename) throws Exception {
		try {
			String[] papiInfo = this.docVO2Array(documentVO, key);
			// Marker value in the key slot asks PAPI to decrypt the document
			papiInfo[5] = "***decrypt neovue document***";
			Object result = Dispatch.call(papi, PAPI_UPDATE_POLICY, filename, papiInfo, IOUtility.bytesToHex(key));
			if (!result.toString().equals("0")) {
				// Unlike the other writes, failure here is a plain Exception carrying the return
				// code only in its message.
				throw new Exception("Encrypt Fail, return code :" + result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	@Override
	public boolean isSecureFile(String filename) throws Exception {
		try {
			Object result = Dispatch.call(papi, PAPI_IS_SECURED_PDF, filename);
			// "0" from isSecuredPDF means the file carries no protection, so it is reported as not
			// secure without a second call.
			if (result.toString().equals("0")) {
				return false;
			}
			result = Dispatch.call(papi, PAPI_IS_SYRALIO_PDF, filename);
			// Secured but not SyraLio: throws with code 100 instead of returning, so callers see
			// true only for SyraLio files.
			if (result.toString().equals("0")) {
				throw new PapiException("This file is encrypted by Other application.", PapiException.CODE_OTHER_PDF, filename);
			}
		} catch (Throwable e) {
			throw e;
		}
		return true;
	}

	@Override
	public TVDocumentVO getHeaderInfo(String filename) throws Exception {
		SafeArray arr = Dispatch.call(papi, PAPI_GET_HEADER_INFO, filename).toSafeArray();
		// A header written under another server ID is refused before any field is read.
		if (!arr.getString(0).equals(this.svrID)) {
			throw new Exception("Wrong Server, Can not get header information. ");
		}
		TVDocumentVO doc = new TVDocumentVO();
		doc.setKeyHex(arr.getString(5));
		// Slots 3 and 1 must hold integers, or Integer.parseInt throws NumberFormatException; slot
		// 6 lands in createTime.
		doc.setDocId(Integer.parseInt(arr.getString(3)));
		doc.setCreateTime(arr.getString(6));
		doc.setDocName(arr.getString(4));
		TVNodeVO node = new TVNodeVO();
		node.setNodeId(Integer.parseInt(arr.getString(1)));
		node.setName(arr.getString(2));
		doc.setOwnerNode(node);
		return doc;
	}

	/**
	 * Clears this instance's COM handles and releases COM on the finalizer thread.
	 */
	public void finalize() {
		try {
			acrobatAX = null;
			papi = null;
			ComThread.Release();
		} catch (Exception ex) {
			System.out.println("Can not release acrobat com.");
		}
	}
}
