// Stand-in for RSA's JSAFE library: JSAFE_SecureRandom, the "MD5Random"/"SHA1Random" digest generators, on java.security.
package com.rsa.jsafe;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.util.Arrays;

/**
 * A random generator built on a message digest: the state is a digest of all seed material, and
 * each output block is the digest of the state and a counter. It starts from a seed of the system
 * generator; setSeed adds to the state. clearSensitiveData forgets the state and starts afresh.
 */
public class JSAFE_SecureRandom extends SecureRandom {

  private final String algorithm;
  private final DigestSpi spi;

  private JSAFE_SecureRandom(String algorithm, DigestSpi spi) {
    super(spi, null);
    this.algorithm = algorithm;
    this.spi = spi;
  }

  /** "MD5Random" or "SHA1Random"; the device name is not used. */
  public static JSAFE_SecureRandom getInstance(String algorithm, String device)
      throws NoSuchAlgorithmException {
    String digest;
    if ("MD5Random".equals(algorithm)) {
      digest = "MD5";
    } else if ("SHA1Random".equals(algorithm)) {
      digest = "SHA-1";
    } else {
      throw new NoSuchAlgorithmException("Unknown random algorithm: " + algorithm);
    }
    return new JSAFE_SecureRandom(algorithm, new DigestSpi(MessageDigest.getInstance(digest), null));
  }

  public void clearSensitiveData() {
    spi.reset();
  }

  public Object clone() throws CloneNotSupportedException {
    return new JSAFE_SecureRandom(algorithm,
        new DigestSpi((MessageDigest) spi.digest.clone(), spi));
  }

  private static final class DigestSpi extends SecureRandomSpi {
    private final MessageDigest digest;
    private byte[] state;
    private long counter;

    DigestSpi(MessageDigest digest, DigestSpi from) {
      this.digest = digest;
      if (from == null) {
        reset();
      } else {
        synchronized (from) {
          state = from.state.clone();
          counter = from.counter;
        }
      }
    }

    synchronized void reset() {
      if (state != null) {
        Arrays.fill(state, (byte) 0);
      }
      byte[] seed = new byte[digest.getDigestLength()];
      new SecureRandom().nextBytes(seed);
      state = digest.digest(seed);
      Arrays.fill(seed, (byte) 0);
      counter = 0;
    }

    protected synchronized void engineSetSeed(byte[] seed) {
      digest.update(state);
      digest.update(seed);
      Arrays.fill(state, (byte) 0);
      state = digest.digest();
    }

    protected synchronized void engineNextBytes(byte[] bytes) {
      int done = 0;
      while (done < bytes.length) {
        digest.update(state);
        for (int i = 0; i < 8; i++) {
          digest.update((byte) (counter >>> (8 * i)));
        }
        counter++;
        byte[] block = digest.digest();
        int n = Math.min(block.length, bytes.length - done);
        System.arraycopy(block, 0, bytes, done, n);
        done += n;
      }
    }

    protected byte[] engineGenerateSeed(int numBytes) {
      return new SecureRandom().generateSeed(numBytes);
    }
  }
}
