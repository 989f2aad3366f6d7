package tw.com.syralio.tvsystem.util.crypto;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import tw.com.syralio.tvsystem.util.IOUtility;

/**
 * Byte and file helpers of the crypto utilities.
 */
public class MiscUtils {

  /**
   * The first len bytes of data.
   */
  public static byte[] copyByteArray(byte[] data, int len) {
    return IOUtility.partialBytearray(data, 0, len);
  }

  /**
   * Two hex digits per byte.
   */
  public static char[] byteToHexChar(byte[] data) {
    return IOUtility.bytesToHex(data).toCharArray();
  }

  public static void writeToFile(byte[] data, String fileName) throws IOException {
    FileOutputStream out = new FileOutputStream(fileName);
    try {
      out.write(data);
    }
    finally {
      out.close();
    }
  }

  public static byte[] loadFile(String fileName) throws IOException {
    FileInputStream in = new FileInputStream(fileName);
    try {
      return in.readAllBytes();
    }
    finally {
      in.close();
    }
  }
}
