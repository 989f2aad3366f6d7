package tw.com.syralio.tvsystem.api.content;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import tw.com.syralio.pki.crypto.SecretKeyIF;
import tw.com.syralio.tvsystem.common.Constants;
import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.util.crypto.SymCryptoUtils;
import tw.com.syralio.tvsystem.util.crypto.parameter.RSACryptoParms;
import tw.com.syralio.tvsystem.vo.TVDocumentVO;
import tw.com.syralio.tvsystem.vo.TVNodeVO;

/**
 * Office (DOC/XLS/PPT) handler. A secured file is the magic line, the length of the header block,
 * the header block, and the content encrypted with SymCryptoUtils under the content key, the key
 * given when the file was created. The header block holds the 16 slots of docVO2Array and the
 * content key hex, wrapped with Constants.doEncrypt, so no key stands in the file in plain form.
 */
public final class OapiContentMaker
        implements ContentMaker {
  private static final String MAGIC = "%SyraLio-OAPI\n";
  private String svrID = null;
  private ContentFactory factory = null;

  OapiContentMaker(Object owner, String serverId) throws Exception {
    this.factory = (ContentFactory) owner;
    this.svrID = serverId;
  }

  public void createContent(TVDocumentVO documentVO, byte[] key, String sourceFilename, String destinationFilename) throws Exception {
    String[] oapiInfo = docVO2Array(documentVO, key);
    byte[] plain = Files.readAllBytes(Paths.get(sourceFilename));
    SymCryptoUtils symCryptoUtils = new SymCryptoUtils(new RSACryptoParms());
    SecretKeyIF contentKey = symCryptoUtils.getSpecifySecretKey(key);
    writeSecured(destinationFilename, oapiInfo, IOUtility.bytesToHex(key), symCryptoUtils.symEncrypt(plain, contentKey));
  }

  /**
   * New header from documentVO and key; the content stays as it is, under its content key.
   */
  public void updateContent(TVDocumentVO documentVO, byte[] key, String filename)
          throws Exception {
    String[] oapiInfo = docVO2Array(documentVO, key);
    Object[] secured = readSecured(filename);
    writeSecured(filename, oapiInfo, (String) secured[1], (byte[]) secured[2]);
  }

  public boolean isSecureFile(String filename) throws Exception {
    byte[] magic = MAGIC.getBytes("ISO-8859-1");
    byte[] head = new byte[magic.length];
    FileInputStream in = new FileInputStream(filename);
    try {
      int n = in.readNBytes(head, 0, head.length);
      return n == head.length && Arrays.equals(head, magic);
    } finally {
      in.close();
    }
  }

  /**
   * Reads the slots in the layout docVO2Array writes: 1 server id, 2–3 owner node id and name,
   * 4–5 doc id and name, 6 the key slot and 7 the time.
   */
  public TVDocumentVO getHeaderInfo(String filename) throws Exception {
    String[] result = (String[]) readSecured(filename)[0];

    TVDocumentVO doc = new TVDocumentVO();
    TVNodeVO node = new TVNodeVO();
    node.setNodeId(Integer.parseInt(result[2]));
    node.setName(result[3]);
    doc.setOwnerNode(node);
    doc.setDocId(Integer.parseInt(result[4]));
    doc.setDocName(result[5]);
    doc.setKeyHex(result[6]);
    doc.setCreateTime(result[7]);
    return doc;
  }

  /**
   * Writes the plain content back in place of the secured file. documentVO passes the same policy
   * checks as on create.
   */
  public void restoreContent(TVDocumentVO documentVO, byte[] key, String filename) throws Exception {
    docVO2Array(documentVO, key);
    Object[] secured = readSecured(filename);
    SymCryptoUtils symCryptoUtils = new SymCryptoUtils(new RSACryptoParms());
    SecretKeyIF contentKey = symCryptoUtils.getSpecifySecretKey(IOUtility.hexToBytes((String) secured[1]));
    byte[] plain = symCryptoUtils.symDecrypt((byte[]) secured[2], contentKey);
    Files.write(Paths.get(filename), plain);
  }

  /**
   * Gives { header slots, content key hex, encrypted content } of a secured file of this server.
   */
  private Object[] readSecured(String filename) throws Exception {
    if (!isSecureFile(filename)) {
      throw new Exception("The file is not syralio file. File=" + filename);
    }
    DataInputStream in = new DataInputStream(new FileInputStream(filename));
    try {
      in.skipNBytes(MAGIC.length());
      byte[] block = new byte[in.readInt()];
      in.readFully(block);
      byte[] body = in.readAllBytes();
      DataInputStream header = new DataInputStream(new ByteArrayInputStream(Constants.doDecrypt(block)));
      String[] oapiInfo = new String[header.readInt()];
      for (int i = 0; i < oapiInfo.length; i++) {
        oapiInfo[i] = header.readBoolean() ? header.readUTF() : null;
      }
      String contentKeyHex = header.readUTF();
      // Slot 1 must equal this maker's server id; files secured for another server are refused.
      if (!this.svrID.equals(oapiInfo[1])) {
        throw new OapiException("Wrong TrustServer, Can not use this file.", OapiException.CODE_WRONG_TS, filename);
      }
      return new Object[] { oapiInfo, contentKeyHex, body };
    } finally {
      in.close();
    }
  }

  private static void writeSecured(String filename, String[] oapiInfo, String contentKeyHex, byte[] body) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream header = new DataOutputStream(bytes);
    header.writeInt(oapiInfo.length);
    for (int i = 0; i < oapiInfo.length; i++) {
      header.writeBoolean(oapiInfo[i] != null);
      if (oapiInfo[i] != null) {
        header.writeUTF(oapiInfo[i]);
      }
    }
    header.writeUTF(contentKeyHex);
    header.flush();
    byte[] block = Constants.doEncrypt(bytes.toByteArray());

    DataOutputStream out = new DataOutputStream(new FileOutputStream(filename));
    try {
      out.write(MAGIC.getBytes("ISO-8859-1"));
      out.writeInt(block.length);
      out.write(block);
      out.write(body);
    } finally {
      out.close();
    }
  }

  /**
   * Builds the 16-slot header as PapiContentMaker2 does. Slot 0 stays null. Slot 1 is the server
   * id, 2–3 the owner node id and name, and 4–5 the doc id and name. Slot 6 is "keyHex,docKeyHex"
   * and slot 7 the last access time. Slot 8 is the policy kind, 9–12 the copy, print, edit and
   * save counts, and 14 is "start,end". Slots 13 and 15 are "0".
   */
  private String[] docVO2Array(TVDocumentVO documentVO, byte[] key) throws Exception
  {
    String[] oapiInfo = new String[16];
    oapiInfo[1] = this.svrID;
    oapiInfo[2] = new StringBuffer().append(documentVO.getOwnerNode().getNodeId()).append("").toString();
    oapiInfo[3] = documentVO.getOwnerNode().getName();
    oapiInfo[4] = new StringBuffer().append(documentVO.getDocId()).append("").toString();
    oapiInfo[5] = documentVO.getDocName();
    oapiInfo[6] = new StringBuffer().append(IOUtility.bytesToHex(key)).append(",").append(documentVO.getKeyHex()).toString();
    oapiInfo[7] = documentVO.getLastAccessTime();
    oapiInfo[9] = "0";
    oapiInfo[10] = "0";
    oapiInfo[11] = "0";
    oapiInfo[12] = "0";
    oapiInfo[13] = "0";
    oapiInfo[14] = "";
    oapiInfo[15] = "0";
    int folderID = documentVO.getPolicy().getPolicyFolderId();
    // Folder 1 maps to kind "1" and folder 2 to kind "2" with the first element's counts and
    // dates. Folders 100 and up map to kind "3". Any other folder id throws.
    if (folderID == 1) {
      oapiInfo[8] = "1";
    } else if (folderID == 2) {
      oapiInfo[8] = "2";
      oapiInfo[9] = new StringBuffer().append(documentVO.getPolicy().getPolicyElements()[0].getCopyCount()).append("").toString();
      oapiInfo[10] = new StringBuffer().append(documentVO.getPolicy().getPolicyElements()[0].getPrintCount()).append("").toString();
      oapiInfo[11] = new StringBuffer().append(documentVO.getPolicy().getPolicyElements()[0].getEditCount()).append("").toString();
      oapiInfo[12] = new StringBuffer().append(documentVO.getPolicy().getPolicyElements()[0].getSaveCount()).append("").toString();
      String startDate = documentVO.getPolicy().getPolicyElements()[0].getStartDate();
      String endDate = documentVO.getPolicy().getPolicyElements()[0].getEndDate();
      oapiInfo[14] = new StringBuffer().append(startDate).append(",").append(endDate).toString();
    } else if (folderID >= 100) {
      oapiInfo[8] = "3";
    } else {
      throw new Exception("Header check error. 2");
    }
    return oapiInfo;
  }
}
