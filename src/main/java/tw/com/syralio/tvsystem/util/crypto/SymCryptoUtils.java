/*
 * Builds AES keys tagged "AES/CBC/PKCS5Padding" and uses them to encrypt and decrypt byte arrays
 * or streams. Keys come from fresh random bytes, from fixed 32-byte arrays, or from bytes the
 * caller supplies. Every crypt method creates a new engine by class name through CryptoFactory,
 * sets the IV and a clone of the key, and runs one operation. When no IV is given, the fixed array
 * from getIVData is used, so data encrypted that way decrypts only with that default IV or an
 * equal one. Each method has its own 807xxx code, and the byte-array and stream forms use
 * different codes.
 */
package tw.com.syralio.tvsystem.util.crypto;

import com.rsa.jsafe.JSAFE_SecretKey;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import tw.com.syralio.pki.Util;
import tw.com.syralio.pki.crypto.CryptoFactory;
import tw.com.syralio.pki.crypto.RandomIF;
import tw.com.syralio.pki.crypto.SecretKeyIF;
import tw.com.syralio.pki.crypto.SymmetricKeyCrypto;
import tw.com.syralio.pki.crypto.rsa.JsafeRandom;
import tw.com.syralio.pki.crypto.rsa.JsafeSecretKey;
import tw.com.syralio.pki.crypto.rsa.JsafeSymKeyCrypto;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoParmsIF;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;

public class SymCryptoUtils {

  /**
   * Always overwritten in the constructor, which either throws or copies the configured name.
   */
  private String _symKeyCryptoClassName =
      "tw.com.syralio.pki.crypto.rsa.JsafeAESCrypto";

  private CryptoParmsIF _cryptoParms;

  /**
   * SymCryptoUtils
   *
   * @param cryptoParms CryptoParmsIF
   * @throws NVException
   */
  public SymCryptoUtils(CryptoParmsIF cryptoParms) throws
      NVException {
    // Throws 807100 for a null or empty name. A null cryptoParms gives a NullPointerException here
    // instead.
    if (cryptoParms.getSymKeyCryptoClassName() == null ||
        cryptoParms.getSymKeyCryptoClassName().equals("")) {
      throw new NVException("807100",
                            "Failed to getInstance! symKeyCryptoClassName is null!(SymCryptoUtils)");
    }
    this._cryptoParms = cryptoParms;
    this._symKeyCryptoClassName = cryptoParms.getSymKeyCryptoClassName();
  }

  /**
   * getRandomSecretKey
   *
   * @return SecretKeyIF
   * @throws NVException
   */
  public SecretKeyIF getRandomSecretKey() throws
      NVException {

    try {
      // Seeded per call from SecureRandom, so successive keys do not repeat a generator sequence.
      RandomIF random = new JsafeRandom("MD5Random");
      // seed from the system CSPRNG rather than the clock
      random.setSeed(new SecureRandom().nextLong());
      // 32 bytes gives a 256-bit AES key.
      byte[] keyData = new byte[32];
      random.generateRandomBytes(keyData);
      // Only a separator line is logged, never the key bytes.
      DefaultLogger.out.loglnWithTime( "===================================",
                                   4);
      SecretKeyIF secretKey = new JsafeSecretKey("AES/CBC/PKCS5Padding",
          4);
      ( (JsafeSecretKey) secretKey).setSecreKeyData(keyData);

      return secretKey;

    }
    catch (Exception ex) {
      throw new NVException("807300",
                            "Failed to get the random secret key!" +
                            ex);

    }
  }

  /**
   * getGlobalSecretKey
   *
   * @throws NVException
   * @return SecretKeyIF
   */
  public SecretKeyIF getGlobalSecretKey() throws
      NVException {

    try {

      // placeholder for the 32-byte global key
      byte[] keyData = new byte[32];

      // A new key object per call. getKeSKey and MIDUtils.getMIDPassword both encrypt under this
      // key, so their outputs depend on these key bytes.
      SecretKeyIF secretKey = new JsafeSecretKey("AES/CBC/PKCS5Padding",
          4);
      ( (JsafeSecretKey) secretKey).setSecreKeyData(keyData);

      return secretKey;

    }
    catch (Exception ex) {
      throw new NVException("807310",
                            "Failed to get the global key!" +
                            ex);

    }
  }

  /**
   * getKGMIDSecretKey
   *
   * @throws NVException
   * @return SecretKeyIF
   */
  public SecretKeyIF getKGMIDSecretKey() throws
      NVException {
    try {

      // placeholder for the 32-byte KGMID key
      byte[] keyData = new byte[32];

      // The key that MIDUtils.writeKGMID and recoverMID share; both must get the same bytes for
      // recovery to succeed.
      SecretKeyIF secretKey = new JsafeSecretKey("AES/CBC/PKCS5Padding",
          4);
      ( (JsafeSecretKey) secretKey).setSecreKeyData(keyData);

      return secretKey;

    }
    catch (Exception ex) {
      throw new NVException("807320",
                            "Failed to get the KGMID key!" +
                            ex);

    }
  }

  /**
   * getSpecifySecretKey
   *
   * @param keyData byte[]
   * @throws NVException
   * @return SecretKeyIF
   */
  public SecretKeyIF getSpecifySecretKey(byte[] keyData) throws
      NVException {
    try {

      // keyData goes to the key as given, with no length check here, so an invalid AES length
      // fails later, at use.
      SecretKeyIF secretKey = new JsafeSecretKey("AES/CBC/PKCS5Padding",
          4);
      ( (JsafeSecretKey) secretKey).setSecreKeyData(keyData);

      return secretKey;

    }
    catch (Exception ex) {
      throw new NVException("807330",
                            "Failed to get the specified key!" +
                            ex);

    }

  }

  /**
   * getSecretData
   *
   * @param ke SecretKeyIF
   * @throws NVException
   * @return byte[]
   */
  public byte[] getSecretData(SecretKeyIF ke) throws
      NVException {

    try {

      // Only works when the wrapped key is a JSAFE_SecretKey; any other type causes a
      // ClassCastException, rethrown as 807340.
      return ( (JSAFE_SecretKey) ke.getSecretKey()).
          getSecretKeyData();

    }
    catch (Exception ex) {
      throw new NVException("807340",
                            "Failed to get the secret data!" +
                            ex);
    }
  }

  /**
   * getKeSKey
   *
   * @param keSecretData byte[]
   * @return SecretKeyIF
   * @throws NVException
   */
  public SecretKeyIF getKeSKey(byte[] keSecretData) throws
      NVException {
    try {

      SecretKeyIF gAES = this.getGlobalSecretKey();
      // The global key and the default IV are fixed, so the same keSecretData always yields the
      // same KeS key.
      byte[] keSData = this.symEncrypt(keSecretData, gAES);

      // Under CBC with PKCS5 padding a 32-byte input becomes 48 bytes of ciphertext (two data
      // blocks plus one padding block). That is why the result goes through copyByteArray with
      // length 32 before being used as a key; the two log lines show both lengths.
      byte[] newKeSData = MiscUtils.copyByteArray(keSData, 32);
      DefaultLogger.out.loglnWithTime( "keSData===================" + keSData.length,
          4);

      DefaultLogger.out.loglnWithTime( "newKeSData===================" + newKeSData.length,
                                   4);

      SecretKeyIF keS = this.getSpecifySecretKey(newKeSData);

      return keS;

    }
    catch (Exception ex) {

      throw new NVException("807350",
                            "Failed to get the encrypted Ke key!(KeS key)" +
                            ex);
    }

  }

  /**
   * symEncrypt
   *
   * @param planitText byte[]
   * @param secretKey SecretKeyIF
   * @throws NVException
   * @return byte[]
   */
  public byte[] symEncrypt(byte[] planitText, SecretKeyIF secretKey) throws
      NVException {

    // Passing null makes the full overload use the default IV from getIVData.
    return this.symEncrypt(planitText, secretKey, null);
  }

  /**
   * symEncrypt
   *
   * @param planitText byte[]
   * @param secretKey SecretKeyIF
   * @param ivData byte[]
   * @throws NVException
   * @return byte[]
   */
  public byte[] symEncrypt(byte[] planitText, SecretKeyIF secretKey,
      byte[] ivData) throws NVException {
    try {

      // Only null triggers the default; an empty or short array is passed through as given.
      if (ivData == null) {
        ivData = this.getIVData();
      }

      // The engine receives this clone rather than the caller's key object.
      SecretKeyIF cloneKey = (SecretKeyIF) secretKey.clone();
      SymmetricKeyCrypto aes = (SymmetricKeyCrypto) (CryptoFactory.getInstance().
          createCrypto(this._symKeyCryptoClassName));
      // The configured class must also be a JsafeSymKeyCrypto for the setIVData cast below. A cast
      // failure or a null from the factory both end as 807200.
      if (aes == null) {
        throw new java.lang.Exception("ASE is null!");
      }

      ( (JsafeSymKeyCrypto) aes).setIVData(ivData);
      aes.setSecretKey(cloneKey);

      // The IV is not part of the returned bytes, so decryption must be given the same IV
      // separately.
      byte[] b = aes.encrypt(planitText);

      DefaultLogger.out.loglnWithTime("sym encrypting finish....", 1);

      return b;

    }
    catch (Exception ex) {
      throw new NVException("807200",
                            "Failed to the symmetrical encryption!" +
                            ex);

    }
  }

  /**
   * symEncrypt
   *
   * @param in InputStream
   * @param out OutputStream
   * @param secretKey SecretKeyIF
   * @throws NVException
   */
  public void symEncrypt(InputStream in, OutputStream out,
                         SecretKeyIF secretKey) throws NVException {
    // A null IV selects the default here as well.
    this.symEncrypt(in, out, secretKey, null);
  }

  /**
   * symEncrypt
   *
   * @param in InputStream
   * @param out OutputStream
   * @param secretKey SecretKeyIF
   * @param ivData byte[]
   * @throws NVException
   */
  public void symEncrypt(InputStream in, OutputStream out, SecretKeyIF secretKey,
                         byte[] ivData) throws NVException {

    try {

      if (ivData == null) {
        ivData = this.getIVData();
      }

      SecretKeyIF cloneKey = (SecretKeyIF) secretKey.clone();
      SymmetricKeyCrypto aes = (SymmetricKeyCrypto) (CryptoFactory.getInstance().
          createCrypto(this._symKeyCryptoClassName));
      if (aes == null) {
        throw new java.lang.Exception("ASE is null!");
      }

      ( (JsafeSymKeyCrypto) aes).setIVData(ivData);
      aes.setSecretKey(cloneKey);

      // Output is written to out rather than returned; failures map to 807210.
      aes.encrypt(in, out);

      DefaultLogger.out.loglnWithTime("sym encrypting(IO) finish....", 1);

    }
    catch (Exception ex) {
      throw new NVException("807210",
                            "Failed to the symmetrical encryption!(IO)" +
                            ex);

    }
  }

  /**
   * symDecrypt
   *
   * @param cipherText byte[]
   * @param secretKey SecretKeyIF
   * @throws NVException
   * @return byte[]
   */
  public byte[] symDecrypt(byte[] cipherText, SecretKeyIF secretKey) throws
      NVException {
    return this.symDecrypt(cipherText, secretKey, null);
  }

  /**
   * symDecrypt
   *
   * @param cipherText byte[]
   * @param secretKey SecretKeyIF
   * @param ivData byte[]
   * @throws NVException
   * @return byte[]
   */
  public byte[] symDecrypt(byte[] cipherText, SecretKeyIF secretKey,
      byte[] ivData) throws NVException {

    try {

      // Decryption succeeds only with the IV used to encrypt, so both sides must either pass the
      // same array or both pass null.
      if (ivData == null) {
        ivData = this.getIVData();
      }

      SecretKeyIF cloneKey = (SecretKeyIF) secretKey.clone();
      SymmetricKeyCrypto aes = (SymmetricKeyCrypto) (CryptoFactory.getInstance().
          createCrypto(this._symKeyCryptoClassName));
      if (aes == null) {
        throw new java.lang.Exception("ASE is null!");
      }

      ( (JsafeSymKeyCrypto) aes).setIVData(ivData);
      aes.setSecretKey(cloneKey);

      // With PKCS5 padding, a wrong key or IV usually shows up as a padding failure, which is
      // rethrown as 807260.
      byte[] b = aes.decrypt(cipherText);

      DefaultLogger.out.loglnWithTime("sym decrypting finish....", 1);

      return b;

    }
    catch (Exception ex) {
      throw new NVException("807260",
                            "Failed to the symmetrical decryption!" +
                            ex);

    }
  }

  /**
   * symDecrypt
   *
   * @param in InputStream
   * @param out OutputStream
   * @param secretKey SecretKeyIF
   * @throws NVException
   */
  public void symDecrypt(InputStream in, OutputStream out,
                         SecretKeyIF secretKey) throws NVException {

    this.symDecrypt(in, out, secretKey, null);
  }

  /**
   * symDecrypt
   *
   * @param in InputStream
   * @param out OutputStream
   * @param secretKey SecretKeyIF
   * @param ivData byte[]
   * @throws NVException
   */
  public void symDecrypt(InputStream in, OutputStream out, SecretKeyIF secretKey,
                         byte[] ivData) throws NVException {

    try {

      if (ivData == null) {
        ivData = this.getIVData();
      }

      SecretKeyIF cloneKey = (SecretKeyIF) secretKey.clone();
      SymmetricKeyCrypto aes = (SymmetricKeyCrypto) (CryptoFactory.getInstance().
          createCrypto(this._symKeyCryptoClassName));
      if (aes == null) {
        throw new java.lang.Exception("ASE is null!");
      }

      ( (JsafeSymKeyCrypto) aes).setIVData(ivData);
      aes.setSecretKey(cloneKey);

      // The stream form writes the plaintext to out; failures map to 807270.
      aes.decrypt(in, out);

      DefaultLogger.out.loglnWithTime("sym decrypting(IO) finish....", 1);

    }
    catch (Exception ex) {
      throw new NVException("807270",
                            "Failed to the symmetrical decryption!(IO)" +
                            ex);

    }
  }

  /**
   * getIVData
   *
   * @return byte[]
   */
  private byte[] getIVData() {

    // 16 bytes, one AES block, which is the IV length CBC needs. A new array is built on every
    // call, so a caller or engine that changes it cannot affect later calls.
    byte[] ivData = {
        (byte) 70, (byte) 111, (byte) 114, (byte) 32, (byte) 70, (byte) 114,
        (byte) 111, (byte) 100,
        (byte) 111, (byte) 33, (byte) 37, (byte) 64, (byte) 38, (byte) 42,
        (byte) 77, (byte) 59};
    return ivData;
  }

}
