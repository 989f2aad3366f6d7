/*
 * Tests MIDUtils, which takes a hardware address of this machine as its machine id. The id is
 * turned into a password in hex through the global symmetric key, written to a KGMID file named in
 * CryptoFileParms, and recovered from that file's bytes. The second test checks refusals with no
 * file parameters, a blank file name, and corrupted KGMID data.
 */
package tw.com.syralio.tvsystem.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.MachineId;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoFileParms;
import tw.com.syralio.tvsystem.util.crypto.parameter.RSACryptoParms;

public class MIDUtilsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void midIsThisMachinesMacAndSurvivesTheKGMIDFile() throws Exception {
    RSACryptoParms parms = new RSACryptoParms();
    CryptoFileParms files = new CryptoFileParms();
    File kgmid = new File(tmp.getRoot(), "kgmid.dat");
    // The spaces around the name are trimmed, since the file is later read back from the bare
    // path.
    files.setKGMIDFileName(" " + kgmid.getPath() + " ");
    parms.setCryptoFileParms(files);
    MIDUtils mid = new MIDUtils(parms);

    byte[] mac = mid.getMID();
    List<String> macs = new ArrayList<String>();
    // Addresses are compared as Arrays.toString text because List.contains on byte arrays would
    // compare identity. The id must equal the address of some non-loopback interface.
    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      if (!ni.isLoopback() && ni.getHardwareAddress() != null) {
        macs.add(Arrays.toString(ni.getHardwareAddress()));
      }
    }
    assertTrue(Arrays.toString(mac) + " not in " + macs, macs.contains(Arrays.toString(mac)));
    assertEquals(8, new MachineId().getHDVolId().length);

    // the password is the hex of the MID encrypted under the global key
    char[] password = mid.getMIDPassword(mac);
    SymCryptoUtils sym = new SymCryptoUtils(parms);
    // The password holds two hex characters for each ciphertext byte. It is the same on every call
    // and differs for another id.
    assertEquals(sym.symEncrypt(mac, sym.getGlobalSecretKey()).length * 2, password.length);
    assertArrayEquals(password, mid.getMIDPassword(mac));
    assertFalse(Arrays.equals(password, mid.getMIDPassword(new byte[] { 1, 2, 3, 4, 5, 6 })));

    mid.writeKGMID(mac);
    byte[] written = Files.readAllBytes(kgmid.toPath());
    // The file does not start with the plain id, yet recoverMID gets the id back from its bytes.
    assertFalse(Arrays.equals(mac, Arrays.copyOf(written, mac.length)));
    assertArrayEquals(mac, mid.recoverMID(written));
  }

  @Test
  public void writeKGMIDRefusesAMissingFileName() throws Exception {
    RSACryptoParms parms = new RSACryptoParms();
    // parms has no CryptoFileParms when MIDUtils is built. Because the later call reports the
    // blank name instead, MIDUtils reads parms at call time.
    MIDUtils mid = new MIDUtils(parms);
    byte[] mac = { 1, 2, 3, 4, 5, 6 };
    try {
      mid.writeKGMID(mac);
      fail("written without file parameters");
    } catch (NVException e) {
      assertEquals("808520", e.getCode());
      assertTrue(e.getMessage(), e.getMessage().contains("cryptoFileParms is null"));
    }
    CryptoFileParms files = new CryptoFileParms();
    // A blank name is refused with the same code as a missing one.
    files.setKGMIDFileName("  ");
    parms.setCryptoFileParms(files);
    try {
      mid.writeKGMID(mac);
      fail("written without a file name");
    } catch (NVException e) {
      assertEquals("808520", e.getCode());
      assertTrue(e.getMessage(), e.getMessage().contains("KGMIDFileName is null"));
    }
    try {
      // Three arbitrary bytes are not valid KGMID data and give 808531.
      mid.recoverMID(new byte[] { 9, 9, 9 });
      fail("a broken KGMID gave a mid");
    } catch (NVException e) {
      assertEquals("808531", e.getCode());
    }
  }
}
