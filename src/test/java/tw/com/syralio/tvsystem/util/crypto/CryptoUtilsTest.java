/*
 * Tests the symmetric helpers in SymCryptoUtils, the JsafeAESCrypto object behind them and
 * CryptoFactory, and the RSA helpers in AsymCryptoUtils, all built from a default RSACryptoParms.
 * data produces repeatable byte arrays, and assertCode checks an NVException's code and shows the
 * exception text when the check fails. The sizes asserted show that output is padded to 16-byte
 * blocks and that one RSA block is 128 bytes.
 */
package tw.com.syralio.tvsystem.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tw.com.syralio.pki.crypto.CryptoException;
import tw.com.syralio.pki.crypto.CryptoFactory;
import tw.com.syralio.pki.crypto.RSAKeyPairIF;
import tw.com.syralio.pki.crypto.SecretKeyIF;
import tw.com.syralio.pki.crypto.rsa.JsafeAESCrypto;
import tw.com.syralio.tvsystem.common.Constants;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.crypto.parameter.RSACryptoParms;

public class CryptoUtilsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Each byte is i*7+3 cut to 8 bits, so values wrap: i=18 gives 129, stored as -127.
   */
  private static byte[] data(int len) {
    byte[] b = new byte[len];
    for (int i = 0; i < len; i++) {
      b[i] = (byte) (i * 7 + 3);
    }
    return b;
  }

  /**
   * Any exception other than NVException fails here with a ClassCastException instead.
   */
  private static void assertCode(String code, Exception e) {
    assertEquals(e.toString(), code, ((NVException) e).getCode());
  }

  @Test
  public void symmetricKeysEncryptAndDecryptBytesAndStreams() throws Exception {
    SymCryptoUtils sym = new SymCryptoUtils(new RSACryptoParms());
    byte[] plain = data(20);

    // a random key: the same key object serves both ways, padded to whole AES blocks
    SecretKeyIF random = sym.getRandomSecretKey();
    // The key is 32 bytes. A 20-byte plaintext encrypts to 32 bytes, two 16-byte blocks, and the
    // first 20 cipher bytes differ from the plaintext.
    assertEquals(32, random.getSecretKeyData().length);
    byte[] cipher = sym.symEncrypt(plain, random);
    assertEquals(32, cipher.length);
    assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, 20)));
    assertArrayEquals(plain, sym.symDecrypt(cipher, random));
    assertArrayEquals(random.getSecretKeyData(), sym.getSecretData(random));

    // a stream longer than one 1024-byte chunk, under the global key
    byte[] big = data(3000);
    SecretKeyIF global = sym.getGlobalSecretKey();
    ByteArrayOutputStream enc = new ByteArrayOutputStream();
    // 3000 bytes encrypt to 3008, the next multiple of 16. The streamed result equals encrypting
    // the whole array at once, so splitting the input into chunks does not change the output.
    sym.symEncrypt(new ByteArrayInputStream(big), enc, global);
    assertEquals(3008, enc.size());
    assertArrayEquals(sym.symEncrypt(big, global), enc.toByteArray());
    ByteArrayOutputStream dec = new ByteArrayOutputStream();
    sym.symDecrypt(new ByteArrayInputStream(enc.toByteArray()), dec, global);
    assertArrayEquals(big, dec.toByteArray());

    // Constants uses the global key the same way
    assertArrayEquals(sym.symEncrypt(plain, global), Constants.doEncrypt(plain));
    assertArrayEquals(plain, Constants.doDecrypt(Constants.doEncrypt(plain)));

    // the KeS key is the first 32 bytes of Ke encrypted under the global key
    byte[] ke = data(32);
    SecretKeyIF keS = sym.getKeSKey(ke);
    assertArrayEquals(Arrays.copyOf(sym.symEncrypt(ke, global), 32), keS.getSecretKeyData());
    assertArrayEquals(plain, sym.symDecrypt(sym.symEncrypt(plain, keS), keS));
  }

  @Test
  public void symmetricCryptoWithAnotherKeyASpentIVOrNoClassFails() throws Exception {
    SymCryptoUtils sym = new SymCryptoUtils(new RSACryptoParms());
    byte[] cipher = sym.symEncrypt("secret text".getBytes(), sym.getGlobalSecretKey());
    try {
      // A wrong key is reported as 807260 for byte arrays and 807270 for streams.
      sym.symDecrypt(cipher, sym.getSpecifySecretKey(data(32)));
      fail("a wrong key decrypted");
    } catch (NVException e) {
      assertCode("807260", e);
    }
    try {
      sym.symDecrypt(new ByteArrayInputStream(cipher), new ByteArrayOutputStream(),
          sym.getSpecifySecretKey(data(32)));
      fail("a wrong key decrypted the stream");
    } catch (NVException e) {
      assertCode("807270", e);
    }
    // an operation clears the IV: the next one on the same object needs a new IV
    JsafeAESCrypto aes = (JsafeAESCrypto) CryptoFactory.getInstance().createCrypto(JsafeAESCrypto.class.getName());
    // The three-argument symEncrypt with IV data(16) matches aes.encrypt with that same IV.
    // Setting the key again without a new IV does not make the second encrypt succeed.
    aes.setIVData(data(16));
    aes.setSecretKey(sym.getGlobalSecretKey());
    assertArrayEquals(sym.symEncrypt(cipher, sym.getGlobalSecretKey(), data(16)), aes.encrypt(cipher));
    aes.setSecretKey(sym.getGlobalSecretKey());
    try {
      aes.encrypt(cipher);
      fail("encrypted again without a new IV");
    } catch (CryptoException e) {
      // expected
    }
    try {
      // An unknown class name is refused with a CryptoException.
      CryptoFactory.getInstance().createCrypto("tw.com.syralio.pki.crypto.rsa.NoSuchCrypto");
      fail("an unknown crypto class was created");
    } catch (CryptoException e) {
      // expected
    }
  }

  @Test
  public void rsaKeysAreWrittenLoadedAndUsed() throws Exception {
    AsymCryptoUtils asym = new AsymCryptoUtils(new RSACryptoParms());
    RSAKeyPairIF pair = asym.generateKey();
    String pub = new File(tmp.getRoot(), "kp.key").getPath();
    String pri = new File(tmp.getRoot(), "kr.key").getPath();
    // The public key is written without a password and the private key with one; each write
    // returns true on success.
    assertEquals(true, pair.writePublicKey(pub, null));
    assertEquals(true, pair.writePrivateKey(pri, "pass word".toCharArray()));

    byte[] pubData = asym.getPublicKeyData(pub);
    byte[] priData = asym.getPrivateKeyData(pair)[0];
    RSAKeyPairIF loadedPub = asym.loadPublicKey(pub);
    RSAKeyPairIF loadedPri = asym.loadPrivateKey(pri, "pass word".toCharArray());
    // The private key loaded from its file gives the same key data as the generated pair.
    assertArrayEquals(priData, asym.getPrivateKeyData(loadedPri)[0]);

    byte[] plain = data(117); // the most a 1024-bit block holds
    byte[] cipher = asym.encrypt(plain, loadedPub);
    // A 117-byte block encrypts to 128 bytes; one byte more is refused with 806200.
    assertEquals(128, cipher.length);
    assertArrayEquals(plain, asym.decrypt(cipher, loadedPri));
    // the key pairs are cloned for each call, so they serve again
    assertArrayEquals(plain, asym.decrypt(asym.encrypt(plain, loadedPub), loadedPri));
    // setKeyPair builds a pair from raw public and private key data, and encrypt also takes a
    // String; the generated pair decrypts the result.
    assertArrayEquals("text".getBytes(),
        asym.decrypt(asym.encrypt("text", asym.setKeyPair(pubData, priData)), pair));

    try {
      asym.encrypt(data(118), loadedPub);
      fail("a too long block was encrypted");
    } catch (NVException e) {
      assertCode("806200", e);
    }
    try {
      // A wrong password is refused with 806340.
      asym.loadPrivateKey(pri, "wrong".toCharArray());
      fail("a wrong password loaded the private key");
    } catch (NVException e) {
      assertCode("806340", e);
    }
  }
}
