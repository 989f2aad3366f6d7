/*
 * Prints byte buffers as hex text, but only while the public onFlag is true.
 */
package tw.com.syralio.pki;

/**
 * Debug printing for the crypto classes: nothing is printed unless onFlag is set.
 */
public class Util {
  public static boolean onFlag = false;

  public static void printBuffer(byte[] buffer) {
    if (onFlag) {
      System.out.println(toHex(buffer));
    }
  }

  public static void printBuffer(byte[] label, byte[] buffer) {
    if (onFlag) {
      // The label is decoded with the platform charset.
      System.out.println(new String(label) + ": " + toHex(buffer));
    }
  }

  private static String toHex(byte[] buffer) {
    StringBuffer sb = new StringBuffer();
    // A null buffer prints as an empty string.
    for (int i = 0; buffer != null && i < buffer.length; i++) {
      // Two lowercase digits per byte, high nibble first; e.g. byte 0xAF gives "af". The & 0xF
      // drops the sign extension of negative bytes.
      sb.append(Character.forDigit((buffer[i] >> 4) & 0xF, 16));
      sb.append(Character.forDigit(buffer[i] & 0xF, 16));
    }
    return sb.toString();
  }
}
