/*
 * Recovers a license's plaintext from a license file, and also exposes the private key opened with
 * a machine-derived password and the public key data. loadLicense splits the file into a fixed
 * 144-byte header and a body. It decrypts the header with the global secret key, passes that
 * result with the private key to the asymmetric decrypt, turns the output into a secret key, and
 * decrypts the body with it. The private key file is opened with a password that MIDUtils derives
 * from the machine's MID. Every public method first calls validate, which checks the file names it
 * needs and caches them in fields, and each method then creates a new _asymCryptoUtils.
 */
package tw.com.syralio.tvsystem.licenseManager.processor;

import java.util.Vector;

import tw.com.syralio.pki.Util;
import tw.com.syralio.pki.crypto.RSAKeyPairIF;
import tw.com.syralio.pki.crypto.RandomIF;
import tw.com.syralio.pki.crypto.SecretKeyIF;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.crypto.AsymCryptoUtils;
import tw.com.syralio.tvsystem.util.crypto.MIDUtils;
import tw.com.syralio.tvsystem.util.crypto.MiscUtils;
import tw.com.syralio.tvsystem.util.crypto.SymCryptoUtils;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoFileParms;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoParmsIF;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;

public class SCMLoadLicense {
  private CryptoParmsIF        _cryptoParms;
  private AsymCryptoUtils      _asymCryptoUtils;
  private SymCryptoUtils       _symCryptoUtils;
  private String               _privateKeyFileName, _licenseFileName, _publicKeyFileName;

  /**
   * Selectors for validate, choosing which file names are checked and cached for the operation
   * about to run.
   */
  private static final int     PROCESS_LOAD_LICENSE   = 1;
  private static final int     PROCESS_GET_PUBLIC_KEY = 2;
  private static final int     PROCESS_GET_PRIVATE_KEY = 3;
  /**
   * Rejects a null parameter object up front; the file parameters are checked later by validate,
   * separately for each operation.
   */
  public SCMLoadLicense(CryptoParmsIF cryptoParms) throws NVException {
    if (cryptoParms == null)
      throw new NVException("904100",
            "Failed to create SCMLoadLicense Object ! cryptoParms is null!" + "(SCMLoadLicense)");
    _cryptoParms = cryptoParms;
  }

  /** The process of load the license file
   * @throws NVException 
   * " Step0:Failed to validate!",
   * " Step1:Failed to load the license file!",
   * " Step2:Failed to get the head data!",
   * " Step3:Failed to get the body data!",
   * " Step4:Failed to load the private key!",
   * " Step5:Failed to get the KraAESKp data!",
   * " Step6:Failed to get the KraAES data!",
   * " Step7:Failed to get the KraAES key!",
   * " Step8:Failed to get the license data!"
   */
  public byte[] loadLicense() throws NVException {
    try {
      // Must run first: it fills _licenseFileName and _privateKeyFileName, which the file load and
      // getPrKeyByMachineMID read.
      this.validate(PROCESS_LOAD_LICENSE);
    } catch (Exception e) {
      throw new NVException("904300", "Step0:Failed to validate!" + e);
    }
    // _asymCryptoUtils has to exist before getPrKeyByMachineMID, which uses the field without
    // creating it.
    _asymCryptoUtils = new AsymCryptoUtils(_cryptoParms);
    _symCryptoUtils = new SymCryptoUtils(_cryptoParms);
    RSAKeyPairIF keyPairPr;

    // load the license file
    byte[] licenseData = null, headData = null, bodyEnData = null, bodyDeData = null;
    try {
      licenseData = MiscUtils.loadFile(_licenseFileName);
    } catch (Exception e) {
      throw new NVException("904301", "Step1:Failed to load the license file!" + e);
    }

    // get the head data (first 144 bytes)
    try {
      // A file shorter than 144 bytes makes arraycopy throw, and a null licenseData fails here
      // too; both are reported as 904302.
      headData = new byte[144];
      System.arraycopy(licenseData, 0, headData, 0, 144);
      DefaultLogger.out.loglnWithTime("headData================" + headData.length, 4);
      Util.printBuffer(headData);
    } catch (Exception e) {
      throw new NVException("904302", "Step2:Failed to get the head data!" + e);
    }
    
    // get the body data
    try {
      // The body is everything after the header: a 400-byte file gives a 256-byte body, and a file
      // of exactly 144 bytes gives an empty one.
      bodyEnData = new byte[(int) (licenseData.length - headData.length)];
      System.arraycopy(licenseData, headData.length, bodyEnData, 0, licenseData.length
          - headData.length);
      DefaultLogger.out.loglnWithTime("bodyEnData================" + bodyEnData.length, 4);
      Util.printBuffer(bodyEnData);
    } catch (Exception e) {
      throw new NVException("904303", "Step3:Failed to get the body data!" + e);
    }

    // load the private key
    try {
      keyPairPr = this.getPrKeyByMachineMID();
    } catch (Exception e) {
      throw new NVException("904304", "Step4:Failed to load the private key!" + e);
    }

    // get KraAESKp data
    byte[] kraAESKpData = null, kraAESData = null;
    RandomIF random = null;
    try {
      // The whole 144-byte header is decrypted with the global secret key to produce the input for
      // the private-key step.
      kraAESKpData = this.getKraAESKp(headData);
    } catch (Exception e) {
      throw new NVException("904305", "Step5:Failed to get the KraAESKp data!" + e);
    }

    // get KraAES data
    SecretKeyIF kraAES = null;
    try {
      // The SHA-1 based random is handed to decrypt together with the key pair loaded in step 4.
      random = _asymCryptoUtils.getSHA1Random();
      kraAESData = _asymCryptoUtils.decrypt(kraAESKpData, random, keyPairPr);
      DefaultLogger.out.loglnWithTime("kraAESData================" + kraAESData.length, 4);
    } catch (Exception e) {
      throw new NVException("904306", "Step6:Failed to get the KraAES data!" + e);
    }

    
    try {
      // The bytes recovered with the private key become the key material for the body's symmetric
      // key.
      kraAES = _symCryptoUtils.getSpecifySecretKey(kraAESData);
    } catch (Exception e) {
      throw new NVException("904307", "Step7:Failed to get the KraAES key!" + e);
    }

    try {
      // The decrypted body is the method's result and is returned unchanged after logging.
      bodyDeData = _symCryptoUtils.symDecrypt(bodyEnData, kraAES);
      DefaultLogger.out.loglnWithTime("bodyDeData================" + bodyDeData.length, 4);
      Util.printBuffer(bodyDeData);
      DefaultLogger.out.loglnWithTime("data=" + new String(bodyDeData), 1);
    } catch (Exception e) {
      throw new NVException("904308", "Step8:Failed to get the license data!" + e);
    }

    DefaultLogger.out.loglnWithTime("Successfully!", 1);
    return bodyDeData;
  }
  
  /**get the RSA private key by the machine mid*/
  private RSAKeyPairIF getPrKeyByMachineMID() throws NVException{
    // Reads the MID, derives the password from it and opens _privateKeyFileName with it, so
    // callers must already have run validate and set _asymCryptoUtils. Any exception becomes
    // 904330, which loadLicense wraps again as 904304.
    try {
      MIDUtils midUtils = new MIDUtils(_cryptoParms);
      byte[] midData = midUtils.getMID();
      char[] password = midUtils.getMIDPassword(midData);
      RSAKeyPairIF keyPairPr = _asymCryptoUtils.loadPrivateKey(_privateKeyFileName, password);
      return keyPairPr;
    } catch (Exception e) {
      throw new NVException("904330", "Failed to get the private key by machine id!" + e);
    }
  }
  
  /**get the kraAESKp data from header*/
  private byte[] getKraAESKp(byte[] headData)throws NVException{
    try {
      // Builds its own SymCryptoUtils, so it does not depend on the field set in loadLicense.
      SymCryptoUtils symCryptoUtils = new SymCryptoUtils(_cryptoParms); 
      SecretKeyIF gAES = symCryptoUtils.getGlobalSecretKey();
      byte[] kraAESKpData = symCryptoUtils.symDecrypt(headData, gAES);
      return kraAESKpData;
    } catch (Exception e) {
      throw new NVException("904340", "Failed to get the KraAESKp data!" + e);
    }
  }
  
  /**get the private key data by machine id*/
  public byte[] getPrivateKeyData() throws NVException{
    // Returns only the first element of the array that getPrivateKeyData produces for the loaded
    // key pair.
    try {
      this.validate(PROCESS_GET_PRIVATE_KEY);
      _asymCryptoUtils = new AsymCryptoUtils(_cryptoParms);
      RSAKeyPairIF keyPairPr = this.getPrKeyByMachineMID();
      byte[][] keyData = _asymCryptoUtils.getPrivateKeyData(keyPairPr);
      return keyData[0];
    } catch (Exception e) {
      throw new NVException("904400", "Failed to get the private key data!" + e);
    }
  }

  /**get the private key by machine id*/
  public RSAKeyPairIF getPrivateKey() throws NVException{
    // Returns the key pair itself; any failure in validate or in loading is reported as 904410.
    try {
      this.validate(PROCESS_GET_PRIVATE_KEY);
      _asymCryptoUtils = new AsymCryptoUtils(_cryptoParms);
      RSAKeyPairIF keyPairPr = this.getPrKeyByMachineMID();
      return keyPairPr;
    } catch (Exception e) {
      throw new NVException("904410", "Failed to get the private key by mid!" + e);
    }
  }
  
  /**get the public key data by file name*/
  public byte[] getPublicKeyData() throws NVException{
    // Needs only the public key file name, so it works without the private key or the MID.
    try {
      this.validate(PROCESS_GET_PUBLIC_KEY);
      _asymCryptoUtils = new AsymCryptoUtils(_cryptoParms);
       return _asymCryptoUtils.getPublicKeyData(_publicKeyFileName);
    } catch (Exception e) {
      throw new NVException("904420", "Failed to get the public data!" + e);
    }
  }
  
  /**validate the parameters*/
  private void validate(int processNumber)throws NVException{
    // A missing file-parameter object is reported as 904200 before any name is checked.
    if (_cryptoParms.getCryptoFileParms() == null)
      throw new NVException("904200",
          "Failed to create SCMLoadLicense Object ! cryptoFileParms is null!"
              + "(SCMLoadLicense)");
    CryptoFileParms cryptoFileParms = _cryptoParms.getCryptoFileParms();
    // Holds the names of the CryptoFileParms getters that cryptoFileParms.validate checks for this
    // operation, labelled with the class name.
    Vector vec = new Vector();
    
    switch(processNumber){
      case PROCESS_LOAD_LICENSE:
        vec.addElement("getPrivateKeyFileName");
        vec.addElement("getLicenseFileName");
        cryptoFileParms.validate(vec, "SCMLoadLicense");
        // Values are trimmed before caching, so spaces around the configured names do not reach
        // the file loading.
        _privateKeyFileName = cryptoFileParms.getPrivateKeyFileName().trim();
        _licenseFileName = cryptoFileParms.getLicenseFileName().trim();
        break;
      case PROCESS_GET_PUBLIC_KEY:
        vec.addElement("getPublicKeyFileName");
        cryptoFileParms.validate(vec, "SCMLoadLicense");
        _publicKeyFileName = cryptoFileParms.getPublicKeyFileName().trim();
        break;
      case PROCESS_GET_PRIVATE_KEY:
        vec.addElement("getPrivateKeyFileName");
        cryptoFileParms.validate(vec, "SCMLoadLicense");
        _privateKeyFileName = cryptoFileParms.getPrivateKeyFileName().trim();
        break;
      // An unknown process number checks and caches nothing.
      default: break;
    }
  }
}
