/*
 * Derives and protects a machine identifier, which is the MAC address reported by MachineId.
 * getMIDPassword encrypts the identifier under SymCryptoUtils' global key and turns the ciphertext
 * into characters. writeKGMID encrypts it under the KGMID key and writes the result to a file.
 * recoverMID decrypts such data under the same KGMID key. Each step throws its own 808xxx code, so
 * the code alone shows which stage failed.
 */
package tw.com.syralio.tvsystem.util.crypto;

import java.util.Vector;

import tw.com.syralio.pki.Util;
import tw.com.syralio.pki.crypto.SecretKeyIF;
import tw.com.syralio.tvsystem.exception.NVException;
import tw.com.syralio.tvsystem.util.MachineId;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoFileParms;
import tw.com.syralio.tvsystem.util.crypto.parameter.CryptoParmsIF;
import tw.com.syralio.tvsystem.util.log.DefaultLogger;

public class MIDUtils {

  /**
   * This is the only process number that validate acts on. Any other value leaves validate doing
   * nothing after its null check.
   */
  private static final int PROCESS_GET_MID_PASSWORD = 1;

  private CryptoParmsIF _cryptoParms;
  /**
   * Set only inside validate, so it stays null until writeKGMID has passed its Step0; nothing else
   * reads it.
   */
  private String _KGMIDFileName;

  /**
   * MIDUtils
   *
   * @param cryptoParms CryptoParmsIF
   * @throws NVException
   */
  public MIDUtils(CryptoParmsIF cryptoParms) throws
      NVException {

    // The check is needed because every method passes this object into a new SymCryptoUtils, which
    // dereferences it.
    if (cryptoParms == null) {
      throw new NVException("808100",
                            "Failed to create MIDUtils Object ! cryptoParms is null!(MIDUtils)");
    }
    this._cryptoParms = cryptoParms;
  }

  /**
   * getMID
   *
   * @return byte[]
   * @throws NVException
   */
  public byte[] getMID() throws
      NVException {

    try {
      byte[] macAddr = new MachineId().getMacAddr();
      return macAddr;
    }
    catch (Exception ex) {

      throw new NVException("808500",
                            "Failed to get the mac address!" +
                            ex.toString());
    }
  }

  /**
   * getMIDPassword
   *
   * @param mid byte[]
   * @throws NVException
   * @return char[]
   */
  public char[] getMIDPassword(byte[] mid) throws
      NVException {

    // This constructor runs outside the try blocks, so a missing symmetric engine class name
    // surfaces as SymCryptoUtils' own 807100, not as an 8085xx code.
    SymCryptoUtils symCryptoUtils = new SymCryptoUtils(this._cryptoParms);

    SecretKeyIF gAES = null;
    byte[] kAES = null;
    char[] password = null;

    try {
      gAES = symCryptoUtils.getGlobalSecretKey();
    }
    catch (Exception ex) {
      throw new NVException("808510",
                            "Step1:Failed to get the global key!" + ex);
    }

    try {
      // This uses the default IV of symEncrypt, so the same mid and key always give the same
      // ciphertext, and therefore the same password.
      kAES = symCryptoUtils.symEncrypt(mid, gAES);
    }
    catch (Exception ex) {
      throw new NVException("808511",
                            "Step2:Failed to get the KAES!" + ex);
    }

    try {
      password = MiscUtils.byteToHexChar(kAES);
    }
    catch (Exception ex) {

      throw new NVException("808512",
                            "Step3:Failed to get the MID password!" + ex);
    }

    return password;

  }

  /**
   * writeKGMID
   *
   * @param mid byte[]
   * @throws NVException
   */
  public void writeKGMID(byte[] mid) throws
      NVException {

    // A null mid fails here with a NullPointerException before any NVException step runs.
    DefaultLogger.out.loglnWithTime( "(writeKGMID)MID===================" +
                                 mid.length, 4);
    Util.printBuffer(mid);

    try {
      // This must run first, since it is what fills _KGMIDFileName for the write in Step3.
      this.validate(MIDUtils.PROCESS_GET_MID_PASSWORD);
    }
    catch (Exception ex) {
      throw new NVException("808520",
                            "Step0:Failed to validate!" + ex);
    }

    SymCryptoUtils symCryptoUtils = new SymCryptoUtils(this._cryptoParms);

    SecretKeyIF gKGMID = null;
    byte[] kgMID = null;

    try {
      gKGMID = symCryptoUtils.getKGMIDSecretKey();
    }
    catch (Exception ex) {
      throw new NVException("808521",
                            "Step1:Failed to get the KGMID global key!" + ex);
    }

    try {
      kgMID = symCryptoUtils.symEncrypt(mid, gKGMID);
      Util.printBuffer("KeyGenerator".getBytes(), kgMID);
    }
    catch (Exception ex) {
      throw new NVException("808522",
                            "Step2:Failed to get the KGMID!" + ex);
    }

    try {
      // The file receives the ciphertext only, not the mid.
      MiscUtils.writeToFile(kgMID, this._KGMIDFileName);
    }
    catch (Exception ex) {

      throw new NVException("808523",
                            "Step3:Failed to write the KGMID file!" + ex);
    }
  }

  /**
   * recoverMID
   *
   * @param kgMID byte[]
   * @throws NVException
   * @return byte[]
   */
  public byte[] recoverMID(byte[] kgMID) throws
      NVException {

    SymCryptoUtils symCryptoUtils = new SymCryptoUtils(this._cryptoParms);

    SecretKeyIF gKGMID = null;
    byte[] mid = null;

    try {
      gKGMID = symCryptoUtils.getKGMIDSecretKey();
    }
    catch (Exception ex) {
      throw new NVException("808530",
                            "Step1:Failed to get the KGMID global key!" + ex);
    }

    try {
      // Decrypting with the default IV matches writeKGMID's encryption, so recovery works only for
      // data encrypted under the KGMID key with that same default IV.
      mid = symCryptoUtils.symDecrypt(kgMID, gKGMID);
    }
    catch (Exception ex) {
      throw new NVException("808531",
                            "Step2:Failed to get the recovered mid!" + ex);
    }

    return mid;
  }

  /**
   * validate
   *
   * @param processNumber int
   * @throws NVException
   */
  private void validate(int processNumber) throws
      NVException {

    // This guard reports 808200. The error text speaks of object creation, but this runs during
    // writeKGMID.
    if (this._cryptoParms.getCryptoFileParms() == null) {
      throw new NVException("808200",
                            "Failed to create MIDUtils Object ! cryptoFileParms is null!(MIDUtils)");
    }
    CryptoFileParms cryptoFileParms = this._cryptoParms.getCryptoFileParms();
    Vector vec = new Vector();

    switch (processNumber) {

      case MIDUtils.PROCESS_GET_MID_PASSWORD:
        // Names the getter whose value cryptoFileParms.validate is asked to check; the string
        // "MIDUtils" is passed alongside it.
        vec.addElement("getKGMIDFileName");
        cryptoFileParms.validate(vec, "MIDUtils");
        // Trimming strips surrounding whitespace from the configured name before it is used as a
        // file path.
        this._KGMIDFileName = cryptoFileParms.getKGMIDFileName().trim();
        break;

      default:
        break;

    }
  }
}
