/*
 * Handles PDF content, which ContentFactory registers it for, by calling PapisBridge methods by
 * name through postPapiS; postPapiS retries on two status codes. Document data travels as a
 * 16-slot string header, built by docVO2Array and read back by array2DocVO. handleReturnCode turns
 * negative status codes into PapiException. The constructor checks that the bridge can create its
 * object, and every later call builds a new PapisBridge instance. Each maker keeps the server id
 * it was created with, and getHeaderInfo compares that id against the header.
 */
package tw.com.syralio.tvsystem.api.content;

import java.lang.reflect.Method;
import java.util.Vector;

import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.vo.TVDocumentVO;
import tw.com.syralio.tvsystem.vo.TVNodeVO;

public final class PapiContentMaker2
        implements ContentMaker {
  private String svrID = null;
  private ContentFactory factory = null;
  /**
   * Number of extra posts postPapiS allows after a retryable status.
   */
  private static final int RETRY_COUNT = 1;

  /**
   * Construction fails unless the bridge's createObject returns "0", compared after trimming and
   * ignoring case. ContentFactory catches that failure and leaves PDF unregistered.
   */
  PapiContentMaker2(Object owner, String serverId) throws Exception {
    this.factory = (ContentFactory) owner;
    this.svrID = serverId;
    System.out.println("beforeBridge");
    PapisBridge bridge = new PapisBridge();
    String code = bridge.createObject();
    if (!code.trim().equalsIgnoreCase("0")) {
      throw new Exception("*Can not load bridge. Code = " + code);
    }
    System.out.println("createObject=" + code);
  }

  private Object postPapiS(String methodName, Object[] args) throws Exception {
    return postPapiS(methodName, args, RETRY_COUNT);
  }

  // Invokes the bridge method by reflection and retries while count remains when the bridge reports a failure.
  private Object postPapiS(String methodName, Object[] args, int count) throws Exception {
    PapisBridge bridge = new PapisBridge();
    // Parameter types come from the arguments' runtime classes, so getMethod only finds a bridge
    // method declared with exactly those classes, such as String, String and String[] for
    // newPolicy. A null argument would throw NullPointerException here.
    Class[] classes = new Class[args.length];
    for (int i = 0; i < classes.length; i++) {
      classes[i] = args[i].getClass();
    }
    Method m = bridge.getClass().getMethod(methodName, classes);
    Object obj = m.invoke(bridge, args);
    String statusCode = "";
    // Array results carry the status in slot 0, as getHeaderInfo's String[] does; any other result
    // is itself the status.
    if (obj.getClass().isArray()) {
      statusCode = ((Object[]) obj)[0].toString();
    } else
      statusCode = obj.toString();
    // On TE_ERR_UNKNOWN_PAPIS the bridge is reloaded and re-created on a separate thread. The
    // caller sleeps a fixed 3000 ms instead of waiting for that thread to end, then posts again.
    if ((statusCode.equals(PapiException.TE_ERR_UNKNOWN_PAPIS)) && (count > 0)) {
      Thread thread = new Thread() {
        public void run() {
          PapisBridge.reload();
          PapisBridge p = new PapisBridge();
          p.createObject();
        }
      };
      thread.start();
      Thread.sleep(3000L);
      System.out.println("========== RE-POST ==========");
      // With RETRY_COUNT 1, a call is posted at most twice: count goes from 1 to 0, and the second
      // post returns its result whatever the status.
      count--;
      return postPapiS(methodName, args, count);
    }
    // Code "-1000" is retried straight away, without reloading the bridge.
    if ((statusCode.equals("-1000")) && (count > 0)) {
      System.out.println("========== RE-POST ==========");
      count--;
      return postPapiS(methodName, args, count);
    }
    return obj;
  }

  public void createContent(TVDocumentVO documentVO, byte[] key, String sourceFilename, String destinationFilename) throws Exception {
    try {
      try {
        String[] papiInfo = docVO2Array(this.svrID, documentVO, key);
        Vector args = new Vector();
        args.add(sourceFilename);
        args.add(destinationFilename);
        args.add(papiInfo);
        // The bridge receives source, destination and the 16-slot header. Its result string then
        // goes through handleReturnCode, which throws for negative codes.
        String result = postPapiS("newPolicy", args.toArray()).toString();

        handleReturnCode(result, sourceFilename);
      } catch (Exception ex) {
        // Failures are printed and rethrown unchanged, so callers still see the PapiException
        // raised by handleReturnCode.
        ex.printStackTrace();
        throw ex;
      }
    } catch (Throwable e) {
      throw e;
    }
  }

  public void updateContent(TVDocumentVO documentVO, byte[] key, String filename)
          throws Exception {
    try {
      try {
        String[] papiInfo = docVO2Array(this.svrID, documentVO, key);
        Vector args = new Vector();
        args.add(filename);
        args.add(papiInfo);
        // Unlike createContent, the key is also passed as a separate hex string, besides being
        // packed into slot 6 of the header.
        args.add(IOUtility.bytesToHex(key));
        String result = postPapiS("updatePolicy", args.toArray()).toString();

        handleReturnCode(result, filename);
      } catch (Exception ex) {
        ex.printStackTrace();
        throw ex;
      }
    } catch (Throwable e) {
      throw e;
    }
  }

  public boolean isSecureFile(String filename) throws Exception
  {
    try
    {
      Vector args = new Vector();
      args.add(filename);
      String result = postPapiS("isSecuredPDF", args.toArray()).toString();
      handleReturnCode(result, filename);

      // "0" from isSecuredPDF means the file is not secured. Otherwise a "0" from isSyraLioPDF
      // means another application encrypted it.
      if (result.equals("0"))
      {
        return false;
      }
      result = postPapiS("isSyraLioPDF", args.toArray()).toString();
      handleReturnCode(result, filename);

      if (result.equals("0"))
      {
        throw new PapiException("This file is encrypted by Other application.", PapiException.CODE_OTHER_PDF, filename);
      }
      return true;
    }
    catch (Throwable e) {
      throw e;
    }
  }

  public TVDocumentVO getHeaderInfo(String filename)
          throws Exception
  {
    try {
      Vector v = new Vector();
      v.add(filename);
      // The bridge must return a String[] whose slot 0 is the status code; any other return type
      // fails this cast.
      String[] result = (String[])postPapiS("getHeaderInfo", v.toArray());

      handleReturnCode(result[0], filename);

      // The header must have at least the 16 slots that docVO2Array writes; a shorter one raises
      // code "33".
      if (result.length < 16) {
        throw new PapiException("Header Length ERROR", "33", filename);
      }

      // Slot 1 must equal this maker's server id, so a file written for another server is rejected
      // with a plain Exception rather than a PapiException.
      if (!result[1].equals(this.svrID)) {
        throw new Exception("Wrong Server, Can not get header information. ");
      }

      return array2DocVO(result);
    } catch (Throwable e) {
      throw e;
    }
  }

  /**
   * Reads slots 2 to 7 of a header in the layout docVO2Array writes: the owner node id and name,
   * the doc id and name, the key slot and the time.
   */
  static TVDocumentVO array2DocVO(String[] result)
  {
      TVDocumentVO doc = new TVDocumentVO();
      TVNodeVO node = new TVNodeVO();
      // Slots 2 and 4 must be decimal integers, or parseInt throws NumberFormatException.
      node.setNodeId(Integer.parseInt(result[2]));
      node.setName(result[3]);
      doc.setOwnerNode(node);
      doc.setDocId(Integer.parseInt(result[4]));
      doc.setDocName(result[5]);
      // Slot 6 is stored whole; as docVO2Array writes it, it holds two hex values joined by a
      // comma.
      doc.setKeyHex(result[6]);
      doc.setCreateTime(result[7]);

      return doc;
  }

  public void restoreContent(TVDocumentVO documentVO, byte[] key, String filename)
          throws Exception {
    try {
      String[] papiInfo = docVO2Array(this.svrID, documentVO, key);
      // Slot 6 is replaced by a fixed marker string instead of the key pair.
      papiInfo[6] = "***decrypt neovue document***";
      Vector args = new Vector();
      args.add(filename);
      args.add(papiInfo);
      args.add(IOUtility.bytesToHex(key));
      String result = postPapiS("updatePolicy", args.toArray()).toString();

      // The result is compared with "0" directly rather than through handleReturnCode, so any
      // non-zero code, positive ones included, fails with a plain Exception.
      if (!result.equals("0"))
        throw new Exception("Encrypt Fail, return code :" + result);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    }
  }

  /**
   * Builds the 16-slot header, leaving slot 0 null and slots 13 and 15 at "0". Slot 8 encodes the
   * policy folder: folder 1 gives "1"; folder 2 gives "2" and fills slots 9 to 12 and 14; any
   * folder of 100 or more gives "3". Folders 0 and 3 to 99 throw.
   */
  static String[] docVO2Array(String svrID, TVDocumentVO documentVO, byte[] key) throws Exception
  {
    String[] papiInfo = new String[16];
    papiInfo[1] = svrID;
    papiInfo[2] = documentVO.getOwnerNode().getNodeId() + "";
    papiInfo[3] = documentVO.getOwnerNode().getName();
    papiInfo[4] = documentVO.getDocId() + "";
    papiInfo[5] = documentVO.getDocName();
    // Slot 6 joins the hex of key and the document's stored key hex with a comma.
    papiInfo[6] = IOUtility.bytesToHex(key) + "," + documentVO.getKeyHex();
    papiInfo[7] = documentVO.getLastAccessTime();
    papiInfo[9] = "0";
    papiInfo[10] = "0";
    papiInfo[11] = "0";
    papiInfo[12] = "0";
    papiInfo[13] = "0";
    papiInfo[14] = "";
    papiInfo[15] = "0";
    // Folder 2 needs at least one policy element, since its copy, print, edit and save counts and
    // its "start,end" dates all come from element 0.
    int folderID = documentVO.getPolicy().getPolicyFolderId();
    String startDate;
    String endDate;
    if (folderID == 1) {
      papiInfo[8] = "1";
    } else if (folderID == 2) {
      papiInfo[8] = "2";
      papiInfo[9] = documentVO.getPolicy().getPolicyElements()[0].getCopyCount() + "";
      papiInfo[10] = documentVO.getPolicy().getPolicyElements()[0].getPrintCount() + "";
      papiInfo[11] = documentVO.getPolicy().getPolicyElements()[0].getEditCount() + "";
      papiInfo[12] = documentVO.getPolicy().getPolicyElements()[0].getSaveCount() + "";
      startDate = documentVO.getPolicy().getPolicyElements()[0].getStartDate();
      endDate = documentVO.getPolicy().getPolicyElements()[0].getEndDate();
      papiInfo[14] = startDate + "," + endDate;
    } else if (folderID >= 100) {
      papiInfo[8] = "3";
    } else {
      throw new Exception("Header check error. 2");
    }
    return papiInfo;
  }

  /**
   * Only negative codes fail; "0" and positive codes return normally. A code found in
   * errorCodeTable is thrown with the table's reason and code. An unknown code such as "-7" gives
   * PapiException("General Error", "-7", filename). A non-numeric code throws
   * NumberFormatException.
   */
  private static void handleReturnCode(String code, String filename) throws PapiException
  {
    if (Integer.parseInt(code) < 0) {
      System.out.println(Integer.parseInt(code) + "<===");
      Object obj = PapiException.errorCodeTable.get(code);
      if (obj == null)
        throw new PapiException("General Error", code, filename);
      if ((obj instanceof CodeReasonData)) {
        CodeReasonData data = (CodeReasonData)obj;

        throw new PapiException(data.getReason(), data.getCode(), filename);
      }
      throw new PapiException("General Error", code, filename);
    }
  }
}
