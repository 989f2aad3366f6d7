/*
 * Feeds SCMLoadLicense files that are not licences and checks that each stage of loadLicense
 * refuses with its own NVException code. It also checks that getPublicKeyData returns the same
 * bytes AsymCryptoUtils reads from a generated key file. The files are written into a temporary
 * folder with only their length set, and one helper wraps three file names in CryptoFileParms and
 * RSACryptoParms to build the loader.
 */
package tw.com.syralio.tvsystem.licenseManager.processor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tw.com.syralio.pki.crypto.RSAKeyPairIF;
import tw.com.syralio.tvsystem.common.Constants;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.crypto.AsymCryptoUtils;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoFileParms;
import tw.com.syralio.tvsystem.util.crypto.parameter.RSACryptoParms;

/** The licence check only refuses here: every file given is not a licence. */
public class SCMLoadLicenseTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Writes len bytes; only the length differs between the files.
   */
  private String file(String name, int len) throws Exception {
    File f = new File(tmp.getRoot(), name);
    Files.write(f.toPath(), new byte[len]);
    return f.getPath();
  }

  private static SCMLoadLicense loader(String publicKey, String privateKey, String licence) throws Exception {
    CryptoFileParms files = new CryptoFileParms();
    files.setPublicKeyFileName(publicKey);
    files.setPrivateKeyFileName(privateKey);
    files.setLicenseFileName(licence);
    RSACryptoParms parms = new RSACryptoParms();
    parms.setCryptoFileParms(files);
    return new SCMLoadLicense(parms);
  }

  /**
   * e.toString() is the failure message, so a wrong code shows the whole exception.
   */
  private static void assertLoadRefused(String code, SCMLoadLicense loader) {
    try {
      loader.loadLicense();
      fail("loaded a file that is not a licence");
    } catch (NVException e) {
      assertEquals(e.toString(), code, e.getCode());
    }
  }

  @Test
  public void eachStepRefusesWithItsCode() throws Exception {
    String key = file("kr.key", 600);
    // No file names at all and a blank licence name are expected to fail with the same code.
    assertLoadRefused("904300", new SCMLoadLicense(new RSACryptoParms()));
    assertLoadRefused("904300", loader(null, key, " "));
    // The name of a file that was never written.
    assertLoadRefused("904301", loader(null, key, new File(tmp.getRoot(), "none.lic").getPath()));
    // A 143-byte file is refused at an earlier stage than the 400-byte one below.
    assertLoadRefused("904302", loader(null, key, file("short.lic", 143)));
    // the header and body are there, the private key file is not one
    assertLoadRefused("904304", loader(null, key, file("long.lic", 400)));
    try {
      // The same key file is passed as both keys; a 10-byte licence gets the same code as the
      // 143-byte one.
      Constants.loadLicense(key, key, file("short2.lic", 10));
      fail("Constants loaded a file that is not a licence");
    } catch (NVException e) {
      assertEquals("904302", e.getCode());
    }
  }

  @Test
  public void publicKeyDataIsReadFromItsFile() throws Exception {
    AsymCryptoUtils asym = new AsymCryptoUtils(new RSACryptoParms());
    RSAKeyPairIF pair = asym.generateKey();
    String pub = new File(tmp.getRoot(), "kp.key").getPath();
    pair.writePublicKey(pub, null);
    // The file name is padded with spaces, yet the loader reads the same bytes, so the name is
    // trimmed before use.
    assertArrayEquals(asym.getPublicKeyData(pub), loader(" " + pub + " ", null, null).getPublicKeyData());
    try {
      // A missing file name and a file that is not a key both give the same code.
      loader(null, null, null).getPublicKeyData();
      fail("public key data without a file name");
    } catch (NVException e) {
      assertEquals("904420", e.getCode());
    }
    try {
      loader(file("bad.key", 50), null, null).getPublicKeyData();
      fail("public key data from a file that is not a key");
    } catch (NVException e) {
      assertEquals("904420", e.getCode());
    }
  }
}
