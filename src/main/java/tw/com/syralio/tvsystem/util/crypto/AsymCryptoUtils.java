/*
 * Wraps RSA key handling and RSA encryption so that any library exception reaches the caller as an
 * NVException. Each NVException carries a 806xxx code and the cause's text. Key pairs are always
 * fresh JsafeRSAKeyPair objects, built in one of three ways: generated, loaded from a file, or set
 * from raw bytes. They are then passed back into encrypt or decrypt. Those two methods build a
 * crypto engine by class name through CryptoFactory, give it a SecureRandom and a clone of the key
 * pair, and run a single operation. The only fields are the engine class name and the parameters
 * object, and no method changes either of them after the constructor.
 */
package tw.com.syralio.tvsystem.util.crypto;

import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_PublicKey;

import java.security.SecureRandom;

import tw.com.syralio.pki.Util;
import tw.com.syralio.pki.crypto.AsymmetricKeyCryoto;
import tw.com.syralio.pki.crypto.CryptoFactory;
import tw.com.syralio.pki.crypto.RSAKeyPairIF;
import tw.com.syralio.pki.crypto.RandomIF;
import tw.com.syralio.pki.crypto.rsa.JsafeAsymKeyCrypto;
import tw.com.syralio.pki.crypto.rsa.JsafeRSAKeyPair;
import tw.com.syralio.pki.crypto.rsa.JsafeRandom;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoParmsIF;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;

public class AsymCryptoUtils {

  /**
   * The initializer value never survives construction, because the only constructor either throws
   * or overwrites this with the name from cryptoParms.
   */
  private String _asymKeyCryptoClassName =
      "tw.com.syralio.pki.crypto.rsa.JsafeRSACrypto";

  private CryptoParmsIF _cryptoParms;

  /**
   * AsymCryptoUtils
   *
   * @param cryptoParms CryptoParmsIF
   * @throws NVException
   */
  public AsymCryptoUtils(CryptoParmsIF cryptoParms) throws
      NVException {
    // A null or empty engine class name is rejected here with code 806100. A null cryptoParms
    // fails on this line with a NullPointerException instead, since it is dereferenced before any
    // check.
    if (cryptoParms.getAsymKeyCryptoClassName() == null ||
        cryptoParms.getAsymKeyCryptoClassName().equals("")) {
      throw new NVException("806100",
                            "Failed to getInstance! asymKeyCryptoClassName is null!(AsymCryptoUtils)");
    }
    this._cryptoParms = cryptoParms;
    this._asymKeyCryptoClassName = cryptoParms.getAsymKeyCryptoClassName();
  }

  /**
   * getPublicKeyData
   *
   * @param fileName String
   * @return byte[]
   * @throws NVException
   */
  public byte[] getPublicKeyData(String fileName) throws
      NVException {

    try {
      RSAKeyPairIF keyPairKP = new JsafeRSAKeyPair();
      keyPairKP.loadPublicKey(fileName);
      JSAFE_PublicKey kp = (JSAFE_PublicKey) keyPairKP.getPublicKey();
      // getKeyData returns an array of encodings, and only the first one, the BER form of the RSA
      // public key, is kept and returned.
      byte[] kpData = kp.getKeyData("RSAPublicKeyBER")[0];
      DefaultLogger.out.loglnWithTime( "kpData(RSAPublicKeyBER)===================" +
                                   fileName, 4);
      // Dumps the key bytes under a fixed label; it does not change kpData.
      Util.printBuffer("KeyGenerator".getBytes(), kpData);

      return kpData;

    }
    catch (Exception ex) {
      throw new NVException("806300",
                            "Failed to get the data of the public key!" +
                            ex);

    }
  }

  /**
   * getPrivateKeyData
   *
   * @param keyPairPr RSAKeyPairIF
   * @return byte[][]
   * @throws NVException
   */
  public byte[][] getPrivateKeyData(RSAKeyPairIF keyPairPr) throws
      NVException {

    try {

      JSAFE_PrivateKey privateKey = (JSAFE_PrivateKey)keyPairPr.getPrivateKey();
      // Unlike getPublicKeyData, the whole array of encodings is returned, so the caller chooses
      // which element to use.
      byte[][] keyData = privateKey.getKeyData("RSAPrivateKeyBER");

      return keyData;

    }
    catch (Exception ex) {
      throw new NVException("806310",
                            "Failed to get the data of the private key!" +
                            ex);

    }
  }

  /**
   * generate the RSAKeyPairIF object.
   * @return RSAKeyPairIF
   * @throws NVException
   */
  public RSAKeyPairIF generateKey() throws
      NVException {

    try {

      // Each call gets its own freshly seeded generator from getSHA1Random, so no random state is
      // shared between generated key pairs.
      RandomIF random = this.getSHA1Random();
      RSAKeyPairIF keyPair = new JsafeRSAKeyPair();
      keyPair.setRandom(random.getSecureRandom());
      // The argument sets the modulus size, so every pair made here is 1024-bit.
      keyPair.generateKeys(1024);

      return keyPair;

    }
    catch (Exception ex) {
      throw new NVException("806320",
                            "Failed to generate the key pair!" +
                            ex);

    }
  }

  /**
   * loadPublicKey
   *
   * @param publicFileName String
   * @throws NVException
   * @return RSAKeyPairIF
   */
  public RSAKeyPairIF loadPublicKey(String publicFileName) throws
      NVException {

    try {

      RSAKeyPairIF keyPair = new JsafeRSAKeyPair();
      keyPair.loadPublicKey(publicFileName);

      return keyPair;

    }
    catch (Exception ex) {
      throw new NVException("806330",
                            "Failed to load the public key!" + ex);

    }
  }

  /**
   * loadPrivateKey
   *
   * @param privateFileName String
   * @param password char[]
   * @return RSAKeyPairIF
   * @throws NVException
   */
  public RSAKeyPairIF loadPrivateKey(String privateFileName, char[] password) throws
      NVException {

    try {

      RSAKeyPairIF keyPairPr = new JsafeRSAKeyPair();
      keyPairPr.loadPrivateKey(privateFileName, password);

      return keyPairPr;

    }
    catch (Exception ex) {
      throw new NVException("806340",
                            "Failed to load the private key!" + ex);

    }
  }

  /**
   * setKeyPair
   *
   * @param publicKeyData byte[]
   * @param privateKeyData byte[]
   * @throws NVException
   * @return RSAKeyPairIF
   */
  public RSAKeyPairIF setKeyPair(byte[] publicKeyData, byte[] privateKeyData) throws
      NVException {

    try {

      RSAKeyPairIF keyPair = new JsafeRSAKeyPair();
      keyPair.setKeyPair(publicKeyData, privateKeyData);

      return keyPair;

    }
    catch (Exception ex) {
      throw new NVException("806350",
                            "Failed to set the key pair!" +
                            ex);

    }
  }

  /**
   * encrypt
   *
   * @param planitText String
   * @param keyPair RSAKeyPairIF
   * @return byte[]
   * @throws NVException
   */
  public byte[] encrypt(String planitText, RSAKeyPairIF keyPair) throws
      NVException {

    // String.getBytes() uses the platform default charset, so the same text can yield different
    // plaintext bytes, and so different ciphertext, on platforms with different defaults.
    RandomIF random = getSHA1Random();
    return this.encrypt(planitText.getBytes(), random, keyPair);

  }

  /**
   * encrypt
   *
   * @param planitText String
   * @param random RandomIF
   * @param keyPair RSAKeyPairIF
   * @return byte[]
   * @throws NVException
   */
  public byte[] encrypt(String planitText, RandomIF random,
                        RSAKeyPairIF keyPair) throws NVException {

    return this.encrypt(planitText.getBytes(), random, keyPair);

  }

  /**
   * encrypt
   *
   * @param plainData byte[]
   * @param keyPair RSAKeyPairIF
   * @return byte[]
   * @throws NVException
   */
  public byte[] encrypt(byte[] plainData, RSAKeyPairIF keyPair) throws NVException {

    // Callers that pass no generator get a newly seeded one, so all encrypt overloads end in the
    // four-argument form below.
    RandomIF random = this.getSHA1Random();
    return this.encrypt(plainData, random, keyPair);

  }

  /**
   * encrypt
   *
   * @param planitData byte[]
   * @param random RandomIF
   * @param keyPair RSAKeyPairIF
   * @return byte[]
   * @throws NVException
   */
  public byte[] encrypt(byte[] planitData, RandomIF random,
                        RSAKeyPairIF keyPair) throws NVException {

    try {

      // The engine is handed the result of clone() rather than the caller's own key pair object.
      RSAKeyPairIF cloneKeyPair = (RSAKeyPairIF) keyPair.clone();
      // The configured name must name a class that is both an AsymmetricKeyCryoto and a
      // JsafeAsymKeyCrypto. Either cast failing, or a null from the factory, is caught below and
      // rethrown as 806200.
      AsymmetricKeyCryoto rsa = (AsymmetricKeyCryoto) (CryptoFactory.getInstance().
          createCrypto(this._asymKeyCryptoClassName));
      if (rsa == null) {
        throw new java.lang.Exception("RSA is null!");
      }

      ( (JsafeAsymKeyCrypto) rsa).setRandom(random.getSecureRandom());
      rsa.setRSAKeyPair(cloneKeyPair);

      byte[] b = rsa.encrypt(planitData);

      // Only completion is logged, never the plaintext or the ciphertext.
      DefaultLogger.out.loglnWithTime("encrypting finish....", 1);

      return b;

    }
    catch (Exception ex) {
      throw new NVException("806200",
                            "Failed to the rsa encryption!" +
                            ex);
    }
  }

  /**
   * decrypt
   *
   * @param cipherText byte[]
   * @param keyPair RSAKeyPairIF
   * @return byte[]
   * @throws NVException
   */
  public byte[] decrypt(byte[] cipherText, RSAKeyPairIF keyPair) throws
      NVException {

    // Decryption also sets a random on the engine, so this overload builds one too, exactly as
    // encrypt does.
    RandomIF random = this.getSHA1Random();
    return this.decrypt(cipherText, random, keyPair);

  }

  /**
   * decrypt
   *
   * @param cipherText byte[]
   * @param random RandomIF
   * @param keyPair RSAKeyPairIF
   * @return byte[]
   * @throws NVException
   */
  public byte[] decrypt(byte[] cipherText, RandomIF random,
                        RSAKeyPairIF keyPair) throws NVException {

    try {

      // The same setup as encrypt, with the key clone, engine creation and casts, but failures
      // here map to code 806210.
      RSAKeyPairIF cloneKeyPair = (RSAKeyPairIF) keyPair.clone();
      AsymmetricKeyCryoto rsa = (AsymmetricKeyCryoto) (CryptoFactory.getInstance().
          createCrypto(this._asymKeyCryptoClassName));
      if (rsa == null) {
        throw new java.lang.Exception("RSA is null!");
      }

      ( (JsafeAsymKeyCrypto) rsa).setRandom(random.getSecureRandom());
      rsa.setRSAKeyPair(cloneKeyPair);

      byte[] b = rsa.decrypt(cipherText);

      DefaultLogger.out.loglnWithTime("decrypting finish....", 1);

      return b;

    }
    catch (Exception ex) {
      throw new NVException("806210",
                            "Failed to the rsa decryption!" +
                            ex);
    }
  }

  /**
   * getSHA1Random
   *
   * @return RandomIF
   * @throws NVException
   */
  public RandomIF getSHA1Random() throws NVException {

    try {
      // Every call returns a new generator, so two calls never share state. The seed that follows
      // is a single long drawn from SecureRandom.
      RandomIF random = new JsafeRandom("SHA1Random");
      // seed from the system CSPRNG rather than the clock
      random.setSeed(new SecureRandom().nextLong());

      return random;

    }
    catch (Exception ex) {
      throw new NVException("806500",
                            "Failed to get the random!" +
                            ex);
    }
  }

}
