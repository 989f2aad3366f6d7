/*
 * Holds the file names used by the crypto code and checks, by reflection, that chosen ones are
 * filled in. Each name has a plain getter and setter pair. The GET_ constants spell out getter
 * names, so a caller can put them in a Vector and pass it to validate. validate looks up each
 * named getter on this class, calls it on this instance and throws an NVException at the first
 * null or blank result. The Class object is looked up once and kept in a static field that all
 * instances share.
 */
package tw.com.syralio.tvsystem.util.crypto.parameter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import tw.com.syralio.tvsystem.exception.NVException;

public class CryptoFileParms {

  /**
   * Each value equals the name of a getter below, so validate can find and call it by reflection;
   * renaming a getter without changing its constant makes validate fail with code 805002.
   */
  public static final String GET_KGMID_FILENAME = "getKGMIDFileName";
  public static final String GET_PUBLICKEY_FILENAME = "getPublicKeyFileName";
  public static final String GET_PRIVATEKEY_FILENAME = "getPrivateKeyFileName";
  public static final String GET_KE_FILENAME = "getKeFileName";
  public static final String GET_MIDKP_FILENAME = "getMIDKpFileName";
  public static final String GET_LICENSE_FILENAME = "getLicenseFileName";
  public static final String GET_READ_KGMID_FILENAME = "getReadKGMIDFileName";
  public static final String GET_READ_PUBLICKEY_FILENAME = "getReadPublicKeyFileName";
  public static final String GET_READ_PRIVATEKEY_FILENAME = "getReadPrivateKeyFileName";

  private String _KGMIDFileName;

  private String _publicKeyFileName;

  private String _privateKeyFileName;

  private String _ReadKGMIDFileName;

  private String _ReadPrivateKeyFileName;

  private String _ReadPublicKeyFileName;

  private String _KeFileName;

  private String _MIDKpFileName;

  private String _licenseFileName;

  public String getKGMIDFileName() {
    return _KGMIDFileName;
  }

  public void setKGMIDFileName(String a_KGMIDFileName) {
    _KGMIDFileName = a_KGMIDFileName;
  }

  public String getPublicKeyFileName() {
    return _publicKeyFileName;
  }

  public void setPublicKeyFileName(String a_publicKeyFileName) {
    _publicKeyFileName = a_publicKeyFileName;
  }

  public String getPrivateKeyFileName() {
    return _privateKeyFileName;
  }

  public void setPrivateKeyFileName(String a_privateKeyFileName) {
    _privateKeyFileName = a_privateKeyFileName;
  }

  public String getReadPublicKeyFileName() {
    return _ReadPublicKeyFileName;
  }

  public void setReadPublicKeyFileName(String a_ReadPublicKeyFileName) {
    _ReadPublicKeyFileName = a_ReadPublicKeyFileName;
  }

  public String getReadPrivateKeyFileName() {
    return _ReadPrivateKeyFileName;
  }

  public void setReadPrivateKeyFileName(String a_ReadPrivateKeyFileName) {
    _ReadPrivateKeyFileName = a_ReadPrivateKeyFileName;
  }

  public String getReadKGMIDFileName() {
    return _ReadKGMIDFileName;
  }

  public void setReadKGMIDFileName(String a_ReadKGMIDFileName) {
    _ReadKGMIDFileName = a_ReadKGMIDFileName;
  }

  public String getKeFileName() {
    return _KeFileName;
  }

  public void setKeFileName(String a_KeFileName) {
    _KeFileName = a_KeFileName;
  }

  public String getMIDKpFileName() {
    return _MIDKpFileName;
  }

  public void setMIDKpFileName(String a_MIDKpFileName) {
    _MIDKpFileName = a_MIDKpFileName;
  }

  public String getLicenseFileName() {
    return _licenseFileName;
  }

  public void setLicenseFileName(String a_licenseFileName) {
    _licenseFileName = a_licenseFileName;
  }

  /**
   * validate the field of CryptoFileParms.
   *
   * @param vec Vector
   * @param name String
   * @throws NVException
   */
  public void validate(Vector vec, String name) throws NVException {
    // The assignment inside the conditional fills the static cache on the first call, so later
    // calls skip Class.forName.
    Class toClass = cryptoFileParmsClass != null ? cryptoFileParmsClass
        : (cryptoFileParmsClass = classForName(
           "tw.com.syralio.tvsystem.util.crypto.parameter.CryptoFileParms"));
    // Declared outside the loop so the catch blocks can name the getter being handled when
    // reflection fails.
    String element = "";
    try {

      // Checks run in Vector order and stop at the first failure; an empty Vector passes without
      // any check.
      for (int i = 0; i < vec.size(); i++) {
        // Each element must be a String, or a ClassCastException leaves the method without being
        // wrapped.
        element = (String) vec.elementAt(i);
        // A null parameter-type array means a no-argument method, so each element must name a
        // public getter with no parameters.
        Method method = toClass.getMethod(element, null);
        String result = (String) method.invoke(this, null);
        String methodName = method.getName();
        // Blank counts as missing: "  " trims to "" and fails just as null does.
        if (result == null || result.trim().equals("")) {
          // The substring drops the first three characters, so getKeFileName is reported as
          // KeFileName.
          throw new NVException("805001",
                                "Failed to create " + name +
                                " Object ! "
                                + methodName.substring(3, methodName.length())
                                + " is null!(" + name + ")");
        }
      }
    }
    catch (NoSuchMethodException ex) {
      // Each reflection failure gets its own code; the message names the element but does not
      // attach the original exception.
      throw new NVException("805002",
                            "NoSuchMethodException:Failed to get the method! : element = " +
                            element);
    }
    catch (IllegalAccessException ex) {
      throw new NVException("805003",
                            "IllegalAccessException:Failed to invoke the method! : element = " +
                            element);
    }
    catch (InvocationTargetException ex) {
      throw new NVException("805004",
                            "InvocationTargetException:Failed to invoke the method! : element = " +
                            element);
    }
    catch (NVException ex) {
      // Lets the 805001 exception thrown in the loop pass through unchanged.
      throw ex;
    }
  }

  static Class cryptoFileParmsClass;
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex) {
      // A missing class becomes an Error, so callers need not catch a checked exception.
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }
}
