// Stand-in for RSA's JSAFE library: JSAFE_SecretKey, the key data of a symmetric cipher, as a javax.crypto key.
package com.rsa.jsafe;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

public class JSAFE_SecretKey implements Cloneable {

  private final String algorithm;
  private byte[] keyData;

  private JSAFE_SecretKey(String algorithm) {
    this.algorithm = algorithm;
  }

  /** The algorithm names the cipher the key is for ("AES"); the device name is not used. */
  public static JSAFE_SecretKey getInstance(String algorithm, String device)
      throws NoSuchAlgorithmException {
    if (!"AES".equalsIgnoreCase(algorithm)) {
      throw new NoSuchAlgorithmException("Unknown secret key algorithm: " + algorithm);
    }
    return new JSAFE_SecretKey("AES");
  }

  public void setSecretKeyData(byte[] data, int offset, int len) {
    clearSensitiveData();
    keyData = Arrays.copyOfRange(data, offset, offset + len);
  }

  /** A copy of the key data, or null when none is set. */
  public byte[] getSecretKeyData() {
    return keyData == null ? null : keyData.clone();
  }

  /** The key as the JDK cipher takes it. */
  SecretKeySpec toJavaKey() throws java.security.InvalidKeyException {
    if (keyData == null) {
      throw new java.security.InvalidKeyException("No secret key data");
    }
    return new SecretKeySpec(keyData, algorithm);
  }

  public void clearSensitiveData() {
    if (keyData != null) {
      Arrays.fill(keyData, (byte) 0);
      keyData = null;
    }
  }

  public Object clone() throws CloneNotSupportedException {
    JSAFE_SecretKey copy = (JSAFE_SecretKey) super.clone();
    copy.keyData = keyData == null ? null : keyData.clone();
    return copy;
  }
}
