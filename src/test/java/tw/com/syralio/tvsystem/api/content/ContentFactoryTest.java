/*
 * Drives ContentFactory through a whole secure, renew and restore cycle on one PDF and one DOC
 * file, then checks what it refuses. The refusals are a restore without the save right, a second
 * secure, header reads and changes by a factory got for another server id, and a file with an
 * unknown extension. Each step reads the header back to check what was stored. The header's key
 * slot is expected to grow by putting each new key, in hex and followed by a comma, in front of
 * the slot the VO carried.
 */
package tw.com.syralio.tvsystem.api.content;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tw.com.syralio.tvsystem.util.IOUtility;
import tw.com.syralio.tvsystem.vo.TVDocumentVO;
import tw.com.syralio.tvsystem.vo.TVNodeVO;
import tw.com.syralio.tvsystem.vo.TVPolicyElementVO;
import tw.com.syralio.tvsystem.vo.TVPolicyVO;

/** J9, the ContentFactory part: PDF through PapisBridge, DOC through OapiContentMaker. */
public class ContentFactoryTest {
  /**
   * A fresh folder is made for each test method and removed after it, so file names only need to
   * be unique within one test.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The caller's key in hex; the first test expects this same text back at the front of the
   * header's key slot.
   */
  private static final String KEY_HEX = "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff";

  /** A document as the TrustServer answers it: owner node 7 "alice", policy folder 1. */
  private static TVDocumentVO doc(int docId, String keyHex, int saveCount) {
    TVDocumentVO d = new TVDocumentVO();
    TVNodeVO owner = new TVNodeVO();
    owner.setNodeId(7);
    owner.setName("alice");
    d.setOwnerNode(owner);
    d.setDocId(docId);
    d.setDocName("report");
    d.setKeyHex(keyHex);
    TVPolicyVO policy = new TVPolicyVO();
    policy.setPolicyFolderId(1);
    d.setPolicy(policy);
    TVPolicyElementVO element = new TVPolicyElementVO();
    // A save count of 1 gives the save right that restoreDocument needs; the refusal test passes 0
    // and expects "Permission denied".
    element.setSaveCount(saveCount);
    d.setResolvePolicyElement(element);
    return d;
  }

  private File plainFile(String name) throws Exception {
    File f = tmp.newFile(name);
    // The body mixes ASCII with an accented and a CJK character in UTF-8, so the byte-for-byte
    // check after restore covers multi-byte content too; "Office body" is the text the DOC check
    // then searches for.
    Files.write(f.toPath(), ("%PDF-1.4 / Office body of " + name + " \u00e9\u4e2d").getBytes(StandardCharsets.UTF_8));
    return f;
  }

  @Test
  public void securesRenewsAndRestoresPdfAndOfficeFiles() throws Exception {
    byte[] KEY = IOUtility.hexToBytes(KEY_HEX);
    ContentFactory cf = ContentFactory.getFactory("TS-1");
    assertTrue(cf.isSecureSupport(ContentFactory.SECURE_SUPPORT_OFFICE));
    assertTrue(cf.isSecureSupport(ContentFactory.SECURE_SUPPORT_PDF));
    // Both extensions run the same steps, so the PDF path and the Office path are held to
    // identical expectations.
    for (String name : new String[] { "a.pdf", "b.doc" }) {
      File f = plainFile(name);
      String path = f.getPath();
      // Kept before securing so the restored file can be compared with it byte for byte at the
      // end.
      byte[] original = Files.readAllBytes(f.toPath());
      assertFalse(name, cf.isSecureFile(path));

      // DocumentJobApi.batchNewSyralioDocument: server's answer, caller's key, source path
      cf.createDocument(doc(41, "5e", 1), KEY, path);
      assertTrue(name, cf.isSecureFile(path));
      if (name.endsWith(".doc")) {
        // ISO-8859-1 maps every byte to one char, so encrypted bytes can be searched as text
        // without decoding errors.
        String stored = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        assertFalse("content is encrypted", stored.contains("Office body"));
        // Lowercased first so the caller key's hex is not found whichever letter case it might be
        // stored in.
        assertFalse("no key in plain form", stored.toLowerCase().contains("00112233445566778899"));
      }
      TVDocumentVO header = cf.getHeaderInfo(path);
      assertEquals(7, header.getOwnerNode().getNodeId());
      assertEquals("alice", header.getOwnerNode().getName());
      assertEquals(41, header.getDocId());
      assertEquals("report", header.getDocName());
      // The slot is the caller key's hex, a comma, then the "5e" the VO carried: createDocument
      // puts the key in front of the VO's slot.
      assertEquals(KEY_HEX + ",5e", header.getKeyHex());

      // SyraLioUtil.renew: new doc id and the new server key; the VO carries the header's key slot
      byte[] newServerKey = IOUtility.hexToBytes("a1b2c3d4");
      // The VO passes the whole slot from the first step, so after renewal the expected slot is
      // "a1b2c3d4," + KEY_HEX + ",5e", newest key first.
      cf.updateDocument(doc(42, header.getKeyHex(), 1), newServerKey, path);
      TVDocumentVO renewed = cf.getHeaderInfo(path);
      assertEquals(42, renewed.getDocId());
      assertEquals("a1b2c3d4," + header.getKeyHex(), renewed.getKeyHex());

      // DocumentJobApi.restore: resolved document with the save right
      cf.restoreDocument(doc(42, renewed.getKeyHex(), 1), newServerKey, path);
      assertFalse(name, cf.isSecureFile(path));
      assertArrayEquals(name, original, Files.readAllBytes(f.toPath()));
    }
  }

  @Test
  public void refusesNoSaveRightOtherServerAndUnknownExtension() throws Exception {
    byte[] KEY = IOUtility.hexToBytes(KEY_HEX);
    ContentFactory cf = ContentFactory.getFactory("TS-1");
    ContentFactory other = ContentFactory.getFactory("TS-2");
    for (String name : new String[] { "c.pdf", "d.doc" }) {
      String path = plainFile(name).getPath();
      // Secured with a save count of 0, so the file can be secured but not restored.
      cf.createDocument(doc(51, "5e", 0), KEY, path);
      try {
        cf.restoreDocument(doc(51, "5e", 0), KEY, path);
        fail(name + ": restored without save right");
      } catch (Exception expected) {
        assertEquals("Permission denied", expected.getMessage());
      }
      // A refused restore has to leave the file still secured.
      assertTrue(name, cf.isSecureFile(path));
      try {
        // Securing an already secured file is expected to throw a ContentException with the
        // PapiException code, for the DOC file as well as the PDF.
        cf.createDocument(doc(52, "5e", 1), KEY, path);
        fail(name + ": secured twice");
      } catch (ContentException ex) {
        assertEquals(PapiException.ERRCODE_ALREADY_ENCRYPTED, ex.getCode());
      }

      // Two catch blocks accept either an OapiException with the wrong-server code or any other
      // exception whose message starts with "Wrong Server".
      try {
        other.getHeaderInfo(path);
        fail(name + ": header read by another server");
      } catch (OapiException ex) {
        assertEquals(OapiException.CODE_WRONG_TS, ex.getCode());
      } catch (Exception ex) {
        assertTrue(ex.getMessage(), ex.getMessage().startsWith("Wrong Server"));
      }
    }
    try {
      // d.doc was made in the loop, so its path is rebuilt from the folder root.
      other.restoreDocument(doc(51, "5e", 1), KEY, tmp.getRoot() + "/d.doc");
      fail("restored by another server");
    } catch (OapiException ex) {
      assertEquals(OapiException.CODE_WRONG_TS, ex.getCode());
    }
    String pdf = tmp.getRoot() + "/c.pdf";
    try {
      other.updateDocument(doc(52, "5e", 1), KEY, pdf);
      fail("renewed by another server");
    } catch (PapiException ex) {
      assertEquals(PapiException.ERRCODE_SRC_AND_DST_DOC_MISMATCH, ex.getCode());
    }
    try {
      other.restoreDocument(doc(51, "5e", 1), KEY, pdf);
      fail("restored by another server");
    } catch (Exception ex) {
      assertTrue(ex.getMessage(), ex.getMessage().endsWith("-203"));
    }
    // After the other server's failed calls, the first factory still reads doc id 51, so the
    // header was left unchanged.
    assertEquals(51, cf.getHeaderInfo(pdf).getDocId());

    String txt = plainFile("e.txt").getPath();
    // Here isSecureSupport is given a file path, where the first test gave it the SECURE_SUPPORT
    // constants.
    assertFalse(cf.isSecureSupport(txt));
    try {
      cf.createDocument(doc(61, "5e", 1), KEY, txt);
      fail("unknown extension secured");
    } catch (Exception expected) {
      assertTrue(expected.getMessage().startsWith("Can not support file"));
    }
  }
}
