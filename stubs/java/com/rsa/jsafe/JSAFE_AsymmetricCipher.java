// Stand-in for RSA's JSAFE library: JSAFE_AsymmetricCipher, "RSA/PKCS1Block02Pad" (RSA with PKCS #1 block type 02 padding) through javax.crypto.Cipher.
package com.rsa.jsafe;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAKey;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * One block per operation: update collects the input, final runs the RSA operation and writes the
 * block into the output array at the given offset, returning its length.
 */
public class JSAFE_AsymmetricCipher {

  private Cipher cipher;
  private int blockSize;

  private JSAFE_AsymmetricCipher(Cipher cipher) {
    this.cipher = cipher;
  }

  /** Only "RSA/PKCS1Block02Pad"; the device name is not used. */
  public static JSAFE_AsymmetricCipher getInstance(String transformation, String device)
      throws NoSuchAlgorithmException {
    if (!"RSA/PKCS1Block02Pad".equals(transformation)) {
      throw new NoSuchAlgorithmException("Unknown asymmetric cipher: " + transformation);
    }
    try {
      // PKCS #1 v1.5 encryption padding is block type 02
      return new JSAFE_AsymmetricCipher(Cipher.getInstance("RSA/ECB/PKCS1Padding"));
    } catch (GeneralSecurityException e) {
      throw new NoSuchAlgorithmException(transformation + ": " + e);
    }
  }

  public void encryptInit(JSAFE_PublicKey key, JSAFE_SecureRandom random)
      throws GeneralSecurityException {
    java.security.PublicKey publicKey = key.toJavaKey();
    if (random == null) {
      cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    } else {
      cipher.init(Cipher.ENCRYPT_MODE, publicKey, random);
    }
    blockSize = (((RSAKey) publicKey).getModulus().bitLength() + 7) / 8;
  }

  public void decryptInit(JSAFE_PrivateKey key) throws GeneralSecurityException {
    java.security.PrivateKey privateKey = key.toJavaKey();
    cipher.init(Cipher.DECRYPT_MODE, privateKey);
    blockSize = (((RSAKey) privateKey).getModulus().bitLength() + 7) / 8;
  }

  /** The length of one RSA block, the modulus length in bytes. */
  public int getOutputBlockSize() {
    return blockSize;
  }

  public int encryptUpdate(byte[] in, int offset, int len, byte[] out, int outOffset)
      throws GeneralSecurityException {
    return cipher.update(in, offset, len, out, outOffset);
  }

  public int encryptFinal(byte[] out, int outOffset) throws GeneralSecurityException {
    return writeFinal(out, outOffset);
  }

  public int decryptUpdate(byte[] in, int offset, int len, byte[] out, int outOffset)
      throws GeneralSecurityException {
    return cipher.update(in, offset, len, out, outOffset);
  }

  public int decryptFinal(byte[] out, int outOffset) throws GeneralSecurityException {
    return writeFinal(out, outOffset);
  }

  private int writeFinal(byte[] out, int outOffset) throws GeneralSecurityException {
    byte[] block = cipher.doFinal();
    System.arraycopy(block, 0, out, outOffset, block.length);
    Arrays.fill(block, (byte) 0);
    return block.length;
  }

  public void clearSensitiveData() {
    cipher = null;
    blockSize = 0;
  }
}
