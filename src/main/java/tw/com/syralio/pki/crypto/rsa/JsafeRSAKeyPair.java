package tw.com.syralio.pki.crypto.rsa;

import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_PublicKey;
import com.rsa.jsafe.JSAFE_SecureRandom;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import tw.com.syralio.pki.Util;
import tw.com.syralio.pki.crypto.CryptoException;
import tw.com.syralio.pki.crypto.RSAKeyPairIF;

/**
 * An RSA key pair of JSAFE keys. The public key file holds the key data ("RSAPublicKeyBER"); the
 * private key file holds a salt, an IV and the private key data ("RSAPrivateKeyBER") encrypted
 * under the password. A wrong password fails in loadPrivateKey.
 */
public class JsafeRSAKeyPair implements RSAKeyPairIF, Cloneable {

	private static final String PUBLIC_KEY_BER = "RSAPublicKeyBER";
	private static final String PRIVATE_KEY_BER = "RSAPrivateKeyBER";
	/**
	 * The cipher of the private key file data.
	 */
	private static final String FILE_MODE = "AES/CBC/PKCS5Padding";
	private static final int PBE_ITERATIONS = 10000;

	private JSAFE_PublicKey publicKey = null;
	private JSAFE_PrivateKey privateKey = null;
	private JSAFE_SecureRandom random = null;

	public JsafeRSAKeyPair() {
	}

	public Object getPublicKey() {
		return this.publicKey;
	}

	public Object getPrivateKey() {
		return this.privateKey;
	}

	public Object getRandom() {
		return this.random;
	}

	public void setRandom(Object rand) {
		this.random = (JSAFE_SecureRandom) rand;
	}

	/**
	 * Uses the random set by setRandom, or the system generator when none is set.
	 */
	public boolean generateKeys(int bits) throws CryptoException {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(bits, this.random != null ? this.random : new SecureRandom());
			KeyPair keyPair = generator.generateKeyPair();
			this.setKeyPair(keyPair.getPublic().getEncoded(), keyPair.getPrivate().getEncoded());
			if (Util.onFlag) System.out.println("Successful RSA key generation. bits=" + bits);
			return true;
		} catch (Exception e) {
			throw new CryptoException("Failed to generate the RSA keys!:20:" + e.toString());
		}
	}

	public boolean writePrivateKey(String filepath, Object password) throws CryptoException {
		return this.writePrivateKey(filepath, password, null);
	}

	/**
	 * cryptoMode names the cipher of the file data; only "AES/CBC/PKCS5Padding" (also taken for
	 * null) is known.
	 */
	public boolean writePrivateKey(String filepath, Object password, Object cryptoMode) throws CryptoException {
		byte[] keyData = null;
		try {
			if (this.privateKey == null) throw new Exception("privateKey is null!");
			if (cryptoMode != null && !FILE_MODE.equals(cryptoMode)) throw new Exception("Unknown cryptoMode: " + cryptoMode);
			byte[] head = new byte[32];
			SecureRandom rand = this.random != null ? this.random : new SecureRandom();
			rand.nextBytes(head);

			keyData = this.privateKey.getKeyData(PRIVATE_KEY_BER)[0];
			byte[] encrypted = this.fileCipher(Cipher.ENCRYPT_MODE, password, head).doFinal(keyData);
			byte[] file = new byte[head.length + encrypted.length];
			System.arraycopy(head, 0, file, 0, head.length);
			System.arraycopy(encrypted, 0, file, head.length, encrypted.length);
			this.writeFile(filepath, file);
			return true;
		} catch (Exception e) {
			throw new CryptoException("Failed to write the private key!:21:" + e.toString());
		} finally {
			if (keyData != null) Arrays.fill(keyData, (byte) 0);
		}
	}

	/**
	 * cryptoMode names the key data format; null takes "RSAPublicKeyBER".
	 */
	public boolean writePublicKey(String filepath, Object cryptoMode) throws CryptoException {
		try {
			if (this.publicKey == null) throw new Exception("publicKey is null!");
			String format = cryptoMode == null ? PUBLIC_KEY_BER : (String) cryptoMode;
			this.writeFile(filepath, this.publicKey.getKeyData(format)[0]);
			return true;
		} catch (Exception e) {
			throw new CryptoException("Failed to write the public key!:22:" + e.toString());
		}
	}

	/**
	 * The private key file is protected by a password, so this fails without one.
	 */
	public boolean loadPrivateKey(String filepath) throws CryptoException {
		return this.loadPrivateKey(filepath, null);
	}

	public boolean loadPrivateKey(String filepath, Object password) throws CryptoException {
		byte[] keyData = null;
		try {
			byte[] file = this.readFile(filepath);
			if (file.length <= 32) throw new Exception("The private key file is too short!");
			keyData = this.fileCipher(Cipher.DECRYPT_MODE, password, file).doFinal(file, 32, file.length - 32);

			JSAFE_PrivateKey key = JSAFE_PrivateKey.getInstance("RSA", "Java");
			key.setKeyData(PRIVATE_KEY_BER, new byte[][] { keyData });
			this.privateKey = key;
			return true;
		} catch (Exception e) {
			throw new CryptoException("Failed to load the private key!:23:" + e.toString());
		} finally {
			if (keyData != null) Arrays.fill(keyData, (byte) 0);
		}
	}

	public boolean loadPublicKey(String filepath) throws CryptoException {
		try {
			JSAFE_PublicKey key = JSAFE_PublicKey.getInstance("RSA", "Java");
			key.setKeyData(PUBLIC_KEY_BER, new byte[][] { this.readFile(filepath) });
			this.publicKey = key;
			return true;
		} catch (Exception e) {
			throw new CryptoException("Failed to load the public key!:24:" + e.toString());
		}
	}

	/**
	 * pk is the "RSAPublicKeyBER" data and sk the "RSAPrivateKeyBER" data.
	 */
	public void setKeyPair(byte[] pk, byte[] sk) throws CryptoException {
		try {
			JSAFE_PublicKey pubKey = JSAFE_PublicKey.getInstance("RSA", "Java");
			pubKey.setKeyData(PUBLIC_KEY_BER, new byte[][] { pk });
			JSAFE_PrivateKey priKey = JSAFE_PrivateKey.getInstance("RSA", "Java");
			priKey.setKeyData(PRIVATE_KEY_BER, new byte[][] { sk });
			this.publicKey = pubKey;
			this.privateKey = priKey;
		} catch (Exception e) {
			throw new CryptoException("Failed to set the key pair!:25:" + e.toString());
		}
	}

	/**
	 * The clone holds its own keys and random, so clearing one leaves the other intact.
	 */
	public Object clone() throws CloneNotSupportedException {
		JsafeRSAKeyPair copy = (JsafeRSAKeyPair) super.clone();
		if (this.publicKey != null) copy.publicKey = (JSAFE_PublicKey) this.publicKey.clone();
		if (this.privateKey != null) copy.privateKey = (JSAFE_PrivateKey) this.privateKey.clone();
		if (this.random != null) copy.random = (JSAFE_SecureRandom) this.random.clone();
		return copy;
	}

	public void clearSensitiveData() {
		if (this.publicKey != null) this.publicKey.clearSensitiveData();
		if (this.privateKey != null) this.privateKey.clearSensitiveData();
		if (this.random != null) this.random.clearSensitiveData();
	}

	/**
	 * The file cipher: AES-CBC under a key derived from the password (PBKDF2), with the salt in
	 * head[0..15] and the IV in head[16..31].
	 */
	private Cipher fileCipher(int mode, Object password, byte[] head) throws Exception {
		if (password == null) throw new Exception("password is null!");
		char[] chars = password instanceof char[] ? (char[]) password : password.toString().toCharArray();
		PBEKeySpec spec = new PBEKeySpec(chars, Arrays.copyOfRange(head, 0, 16), PBE_ITERATIONS, 256);
		byte[] keyBytes = null;
		try {
			keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			Cipher cipher = Cipher.getInstance(FILE_MODE);
			cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(head, 16, 16));
			return cipher;
		} finally {
			spec.clearPassword();
			if (keyBytes != null) Arrays.fill(keyBytes, (byte) 0);
		}
	}

	private void writeFile(String filepath, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(filepath);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private byte[] readFile(String filepath) throws Exception {
		FileInputStream in = new FileInputStream(filepath);
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}
}
