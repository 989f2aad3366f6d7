package tw.com.syralio.tvsystem.util;

import java.security.MessageDigest;

/**
 * MD5 digests as hex strings.
 */
public class MD5 {

  /**
   * The MD5 digest of the UTF-8 bytes of s, as 32 lowercase hex digits.
   */
  public static String hexDigest(String s) {
    try {
      return IOUtility.bytesToHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
    }
    catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }
}
