/*
 * Encrypts with an RSA public key and decrypts with the private key through the JSAFE asymmetric
 * cipher with PKCS #1 block type 2 padding, on byte arrays only. Callers set a key pair and a
 * random source first. Each byte-array call creates a new cipher, initialises it, runs update then
 * final into a buffer, and in a finally block calls clearSensitiveData on the random, key pair and
 * cipher. The key pair and random are kept by reference, so that cleanup acts on the very objects
 * the caller passed in.
 */
package tw.com.syralio.pki.crypto.rsa;

import com.rsa.jsafe.JSAFE_AsymmetricCipher;
import com.rsa.jsafe.JSAFE_PrivateKey;
import com.rsa.jsafe.JSAFE_PublicKey;
import com.rsa.jsafe.JSAFE_SecureRandom;

import java.io.InputStream;
import java.io.OutputStream;

import tw.com.syralio.pki.Util;
import tw.com.syralio.pki.crypto.CryptoException;

public class JsafeRSACrypto extends JsafeAsymKeyCrypto {

	private JSAFE_SecureRandom random = null;
	/**
	 * Stored by reference from setRSAKeyPair; its public key drives encryption and its private key
	 * drives decryption.
	 */
	private JsafeRSAKeyPair jsafeRSAKeyPair = null;
	/**
	 * A new cipher from getInstance for each operation, used in both directions.
	 */
	private JSAFE_AsymmetricCipher encryptor = null;
	
	private byte[] _cipherText = null;
	private byte[] _plainText = null;
	/**
	 * Transformation string for JSAFE_AsymmetricCipher.getInstance together with the "Java"
	 * device.
	 */
	private String _mode = "RSA/PKCS1Block02Pad";

	/**
	 * Casts without copying; an object of another type throws ClassCastException.
	 */
	public void setRSAKeyPair(Object jsafeRSAKeyPair) {
		
		this.jsafeRSAKeyPair = (JsafeRSAKeyPair) jsafeRSAKeyPair;

	}
	
	public void setRandom(Object random) {
		
		this.random = (JSAFE_SecureRandom)random;

	}



	/**
	 * No IV is involved, so this only creates the cipher and wraps any failure in a
	 * CryptoException.
	 */
	private void getInstance() throws CryptoException {

		try {
			this.encryptor = JSAFE_AsymmetricCipher.getInstance(_mode, "Java");
		} catch (Exception e) {
			throw new CryptoException("Failed to getInstance!(Step1)" +  e.toString());
		}

	}

	/**
	 * Runs from the finally block of each byte-array operation, so an exception here replaces the
	 * operation's own exception.
	 */
	private void clearSensitiveData() throws CryptoException {

		try {

			if (this.random != null)
				this.random.clearSensitiveData();
			if (this.jsafeRSAKeyPair != null)
				this.jsafeRSAKeyPair.clearSensitiveData();
			if (this.encryptor != null)
				this.encryptor.clearSensitiveData();

		} catch (Exception e) {
			throw new CryptoException("Failed to call clearSensitiveData!(Step5):9:" + e.toString());
		}

	}

	/**
	 * The ciphertext buffer is sized at the cipher's output block size and returned as allocated
	 * once update and final have written into it; outputLen only sets where final writes.
	 */
	public byte[] encrypt(byte[] plainText) throws CryptoException {
		int outputLen = 0;
		
		_cipherText = null;

		try {
			this.getInstance();
			this.encryptInit();
			outputLen = this.encryptUpdate(plainText);
			outputLen = this.encryptFinal(outputLen);
			
			if(Util.onFlag)System.out.println("Successful Encrypted Ending.(RSA)");
			return _cipherText;

		} catch (CryptoException ex) {
			
			throw ex;
			
		} finally {
			this.clearSensitiveData();
		}

	}

	/**
	 * Needs the key pair set beforehand; a null public key gives CryptoException, and the random
	 * passed on is whatever setRandom stored.
	 */
	private void encryptInit() throws CryptoException {
		
		JSAFE_PublicKey publicKey = (JSAFE_PublicKey) this.jsafeRSAKeyPair.getPublicKey();
		if(publicKey == null) throw new CryptoException("Failed to encryptInit! publicKey is null!(Step2)");
		try {


			this.encryptor.encryptInit(publicKey, this.random);
			
		} catch (Exception e) {
			throw new CryptoException("Failed to encrypt init!(Step2):1:" + e.toString());
		}
		

	}

	private int encryptUpdate(byte[] plainText) throws CryptoException {
		try {
			
			// One output block is allocated and update writes from offset 0; its returned count is
			// where encryptFinal writes.
			this._cipherText = new byte[this.encryptor.getOutputBlockSize()];
			return this.encryptor.encryptUpdate(plainText, 0, plainText.length, _cipherText, 0);
			
		} catch (Exception e) {
			throw new CryptoException("Failed to encrypt update!(Step3):5:" + e.toString());
		}

	}

	/**
	 * Adds final's byte count to the update count.
	 */
	private int encryptFinal(int outputLen) throws CryptoException {
		try {

			outputLen += this.encryptor.encryptFinal(_cipherText, outputLen);			
			return outputLen;
			
		} catch (Exception e) {
			throw new CryptoException("Failed to encrypt final!(Step4):7:" + e.toString());
		}


	}

	/**
	 * Runs getInstance, decryptInit, update and final, then trim returns only the bytes written;
	 * e.g. a 256-byte ciphertext carrying 32 bytes of data yields outputLen 32 and a 32-byte
	 * result.
	 */
	public byte[] decrypt(byte[] cipherText) throws CryptoException {
		int outputLen = 0;
		
		_plainText = null;

		try {
			this.getInstance();
			this.decryptInit();
			outputLen = this.decryptUpdate(cipherText);
			outputLen = this.decryptFinal(outputLen);
			
			if(Util.onFlag)System.out.println("Successful Decrypted Ending.(RSA)");
			return this.trim(outputLen);

		} catch (CryptoException ex) {
			
			throw ex;
			
		} finally {
			this.clearSensitiveData();
		}

	}
	
	/**
	 * Copies the first outputLen bytes of _plainText into a new array.
	 */
	private byte[] trim(int outputLen){
		
		byte[] returnByte = new byte[outputLen];
		for(int i=0; i<outputLen; i++){
			
			returnByte[i] = _plainText[i];
			
		}
		
		return returnByte;
		
	}

	/**
	 * Uses the private key and, unlike encryptInit, passes no random to the cipher.
	 */
	private void decryptInit() throws CryptoException {
		
		JSAFE_PrivateKey privateKey = (JSAFE_PrivateKey) this.jsafeRSAKeyPair.getPrivateKey();
		if(privateKey == null) throw new CryptoException("Failed to decryptInit! privateKey is null!(Step2)");
		
		try {

			this.encryptor.decryptInit(privateKey);
			
		} catch (Exception e) {
			throw new CryptoException("Failed to decrypt init!(Step2):2:" + e.toString());
		}
		

	}

	private int decryptUpdate(byte[] cipherText) throws CryptoException {
		try {
			
			// The buffer matches the ciphertext length, which padding makes longer than the
			// recovered data; the returned count is where decryptFinal writes.
			this._plainText = new byte[cipherText.length];
			return this.encryptor.decryptUpdate(cipherText, 0, cipherText.length, _plainText, 0);
			
		} catch (Exception e) {
			throw new CryptoException("Failed to decrypt update!(Step3):6:" + e.toString());
		}

	}

	/**
	 * Returns the total plaintext byte count, the length trim keeps.
	 */
	private int decryptFinal(int outputLen) throws CryptoException {
		try {

			outputLen += this.encryptor.decryptFinal(_plainText, outputLen);
			return outputLen;
			
		} catch (Exception e) {
			throw new CryptoException("Failed to decrypt final!(Step4):8:" + e.toString());
		}


	}




	public void encrypt(InputStream in, OutputStream out)
			throws CryptoException {
		// Stream encryption does nothing here.
		
	}





	public void decrypt(InputStream in, OutputStream out)
			throws CryptoException {
		// Stream decryption does nothing here.
		
	}

	

}
