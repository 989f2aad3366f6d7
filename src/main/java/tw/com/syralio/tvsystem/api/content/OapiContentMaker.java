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

/**
 * Office (DOC/XLS/PPT) handler. A secured file is the magic line, the length of the header block,
 * the header block, and the content encrypted with SymCryptoUtils under the content key, the key
 * given when the file was created. The header block holds the 16 slots of
 * PapiContentMaker2.docVO2Array and the content key hex, wrapped with Constants.doEncrypt, so no
 * key stands in the file in plain form.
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
    if (isSecureFile(sourceFilename)) {
      throw new OapiException("The file is encrypted.", PapiException.ERRCODE_ALREADY_ENCRYPTED, sourceFilename);
    }
    String[] oapiInfo = PapiContentMaker2.docVO2Array(this.svrID, documentVO, key);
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
    String[] oapiInfo = PapiContentMaker2.docVO2Array(this.svrID, documentVO, key);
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

  public TVDocumentVO getHeaderInfo(String filename) throws Exception {
    return PapiContentMaker2.array2DocVO((String[]) readSecured(filename)[0]);
  }

  /**
   * Writes the plain content back in place of the secured file. documentVO passes the same policy
   * checks as on create.
   */
  public void restoreContent(TVDocumentVO documentVO, byte[] key, String filename) throws Exception {
    PapiContentMaker2.docVO2Array(this.svrID, documentVO, key);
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
}
