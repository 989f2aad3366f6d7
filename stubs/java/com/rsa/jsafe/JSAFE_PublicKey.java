// Stand-in for RSA's JSAFE library: JSAFE_PublicKey, an RSA public key whose "RSAPublicKeyBER" data is the X.509 encoding of java.security.
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class JSAFE_PublicKey implements Cloneable {

  public static final String RSA_PUBLIC_KEY_BER = "RSAPublicKeyBER";

  private PublicKey key;

  private JSAFE_PublicKey() {
  }

  /** Only "RSA"; the device name is not used. */
  public static JSAFE_PublicKey getInstance(String algorithm, String device)
      throws NoSuchAlgorithmException {
    if (!"RSA".equals(algorithm)) {
      throw new NoSuchAlgorithmException("Unknown public key algorithm: " + algorithm);
    }
    return new JSAFE_PublicKey();
  }

  /** format "RSAPublicKeyBER": data[0] is the BER (X.509 SubjectPublicKeyInfo) of the key. */
  public void setKeyData(String format, byte[][] data) throws GeneralSecurityException {
    checkFormat(format);
    key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(data[0]));
  }

  /** format "RSAPublicKeyBER": one array holding the BER of the key. */
  public byte[][] getKeyData(String format) throws GeneralSecurityException {
    checkFormat(format);
    if (key == null) {
      throw new GeneralSecurityException("No public key data");
    }
    return new byte[][] { key.getEncoded() };
  }

  private static void checkFormat(String format) throws GeneralSecurityException {
    if (!RSA_PUBLIC_KEY_BER.equals(format)) {
      throw new GeneralSecurityException("Unknown key data format: " + format);
    }
  }

  PublicKey toJavaKey() throws java.security.InvalidKeyException {
    if (key == null) {
      throw new java.security.InvalidKeyException("No public key data");
    }
    return key;
  }

  public void clearSensitiveData() {
    key = null;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
