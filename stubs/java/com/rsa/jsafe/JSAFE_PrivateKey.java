// Stand-in for RSA's JSAFE library: JSAFE_PrivateKey, an RSA private key whose "RSAPrivateKeyBER" data is the PKCS #8 encoding of java.security.
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class JSAFE_PrivateKey implements Cloneable {

  public static final String RSA_PRIVATE_KEY_BER = "RSAPrivateKeyBER";

  private PrivateKey key;

  private JSAFE_PrivateKey() {
  }

  /** Only "RSA"; the device name is not used. */
  public static JSAFE_PrivateKey getInstance(String algorithm, String device)
      throws NoSuchAlgorithmException {
    if (!"RSA".equals(algorithm)) {
      throw new NoSuchAlgorithmException("Unknown private key algorithm: " + algorithm);
    }
    return new JSAFE_PrivateKey();
  }

  /** format "RSAPrivateKeyBER": data[0] is the BER (PKCS #8 PrivateKeyInfo) of the key. */
  public void setKeyData(String format, byte[][] data) throws GeneralSecurityException {
    checkFormat(format);
    key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(data[0]));
  }

  /** format "RSAPrivateKeyBER": one array holding the BER of the key. */
  public byte[][] getKeyData(String format) throws GeneralSecurityException {
    checkFormat(format);
    if (key == null) {
      throw new GeneralSecurityException("No private key data");
    }
    return new byte[][] { key.getEncoded() };
  }

  private static void checkFormat(String format) throws GeneralSecurityException {
    if (!RSA_PRIVATE_KEY_BER.equals(format)) {
      throw new GeneralSecurityException("Unknown key data format: " + format);
    }
  }

  PrivateKey toJavaKey() throws java.security.InvalidKeyException {
    if (key == null) {
      throw new java.security.InvalidKeyException("No private key data");
    }
    return key;
  }

  /** Drops the key; the JDK key object itself cannot be wiped. */
  public void clearSensitiveData() {
    key = null;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
