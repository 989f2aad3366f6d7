// Stand-in for RSA's JSAFE library: JSAFE_SymmetricCipher, "AES/CBC/PKCS5Padding" through javax.crypto.Cipher.
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * The IV is set before encryptInit/decryptInit. The update and final calls that take an output
 * array write into it at the given offset and return the number of bytes written; the others
 * return the bytes (null when there are none yet).
 */
public class JSAFE_SymmetricCipher {

  private final String transformation;
  private Cipher cipher;
  private byte[] iv;

  private JSAFE_SymmetricCipher(String transformation, Cipher cipher) {
    this.transformation = transformation;
    this.cipher = cipher;
  }

  /** The transformation as the JDK names it, e.g. "AES/CBC/PKCS5Padding"; the device name is not used. */
  public static JSAFE_SymmetricCipher getInstance(String transformation, String device)
      throws NoSuchAlgorithmException {
    try {
      return new JSAFE_SymmetricCipher(transformation, Cipher.getInstance(transformation));
    } catch (GeneralSecurityException e) {
      throw new NoSuchAlgorithmException(transformation + ": " + e);
    }
  }

  public void setIV(byte[] ivData, int offset, int len) {
    iv = Arrays.copyOfRange(ivData, offset, offset + len);
  }

  public void encryptInit(JSAFE_SecretKey key, JSAFE_SecureRandom random)
      throws GeneralSecurityException {
    init(Cipher.ENCRYPT_MODE, key, random);
  }

  public void decryptInit(JSAFE_SecretKey key, JSAFE_SecureRandom random)
      throws GeneralSecurityException {
    init(Cipher.DECRYPT_MODE, key, random);
  }

  private void init(int mode, JSAFE_SecretKey key, SecureRandom random)
      throws GeneralSecurityException {
    if (cipher == null) {
      throw new IllegalStateException("Cipher was cleared: " + transformation);
    }
    IvParameterSpec ivSpec = iv == null ? null : new IvParameterSpec(iv);
    if (random == null) {
      cipher.init(mode, key.toJavaKey(), ivSpec);
    } else {
      cipher.init(mode, key.toJavaKey(), ivSpec, random);
    }
  }

  /** The size of an output buffer large enough for inputLen more bytes and the final block. */
  public int getOutputBufferSize(int inputLen) {
    return cipher.getOutputSize(inputLen);
  }

  public int encryptUpdate(byte[] in, int offset, int len, byte[] out, int outOffset)
      throws GeneralSecurityException {
    return cipher.update(in, offset, len, out, outOffset);
  }

  public byte[] encryptUpdate(byte[] in, int offset, int len) {
    return cipher.update(in, offset, len);
  }

  public int encryptFinal(byte[] out, int outOffset) throws GeneralSecurityException {
    return writeFinal(out, outOffset);
  }

  public byte[] encryptFinal() throws GeneralSecurityException {
    return cipher.doFinal();
  }

  public int decryptUpdate(byte[] in, int offset, int len, byte[] out, int outOffset)
      throws GeneralSecurityException {
    return cipher.update(in, offset, len, out, outOffset);
  }

  public byte[] decryptUpdate(byte[] in, int offset, int len) {
    return cipher.update(in, offset, len);
  }

  /** A wrong key or damaged data fails here (bad padding). */
  public int decryptFinal(byte[] out, int outOffset) throws GeneralSecurityException {
    return writeFinal(out, outOffset);
  }

  public byte[] decryptFinal() throws GeneralSecurityException {
    return cipher.doFinal();
  }

  private int writeFinal(byte[] out, int outOffset) throws GeneralSecurityException {
    byte[] last = cipher.doFinal();
    System.arraycopy(last, 0, out, outOffset, last.length);
    Arrays.fill(last, (byte) 0);
    return last.length;
  }

  public void clearSensitiveData() {
    if (iv != null) {
      Arrays.fill(iv, (byte) 0);
      iv = null;
    }
    cipher = null;
  }
}
