/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding through the JSAFE symmetric
 * cipher, either on whole byte arrays or by streaming from an InputStream to an OutputStream.
 * Callers set the IV, secret key and random source first. Each public operation then builds a
 * fresh cipher with that IV, initialises it with the key and random, and feeds the data through
 * update, then final. In a finally block it calls clearSensitiveData on the random, key and cipher
 * and wipes the IV, so setIVData must be called again before the next encrypt or decrypt, even
 * after a failed one.
 */
package tw.com.syralio.pki.crypto.rsa;

import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SecureRandom;
import com.rsa.jsafe.JSAFE_SymmetricCipher;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import tw.com.syralio.pki.Util;
import tw.com.syralio.pki.crypto.CryptoException;

public class JsafeAESCrypto extends JsafeSymKeyCrypto {

	/**
	 * Holds a clone of the object given to setRandom and is passed to both encryptInit and
	 * decryptInit; stays null if setRandom was never called.
	 */
	private JSAFE_SecureRandom random = null;
	/**
	 * Holds a clone of the key given to setSecretKey; encryptInit and decryptInit dereference it
	 * before their try blocks, so it must be set before any operation.
	 */
	private JsafeSecretKey jsafeSecretKey = null;
	/**
	 * A new cipher from getInstance for every operation, used for decryption as well as encryption
	 * despite its name.
	 */
	private JSAFE_SymmetricCipher encryptor = null;
	/**
	 * IV copy from setIVData; getInstance refuses to run while it is null, and clearSensitiveData
	 * zeroes and nulls it after each operation.
	 */
	private byte[] _ivData = null;
	
	/**
	 * Working buffers for byte-array encrypt and decrypt, reset to null at the start of each call
	 * and filled by update then final.
	 */
	private byte[] _cipherText = null;
	private byte[] _plainText = null;
	/**
	 * Transformation string passed to JSAFE_SymmetricCipher.getInstance together with the "Java"
	 * device.
	 */
	private String _mode = "AES/CBC/PKCS5Padding";

	/**
	 * Stores a clone so later changes to the caller's array cannot alter the IV, and so the
	 * zeroing in clearSensitiveData leaves the caller's array untouched; a null argument throws
	 * NullPointerException.
	 */
	public void setIVData(byte[] ivData) {
		
		this._ivData = ivData.clone();
		
	}
	
	/**
	 * Casts the argument to JsafeSecretKey and keeps a clone; another type throws
	 * ClassCastException. If cloning is refused, the previous key (possibly null) stays in place
	 * and the failure is printed only when Util.onFlag is set.
	 */
	public void setSecretKey(Object jsafeSecretKey) {
		
		try {
			this.jsafeSecretKey = (JsafeSecretKey) ((JsafeSecretKey) jsafeSecretKey).clone();
		} catch (CloneNotSupportedException e) {
			if (Util.onFlag) {
			System.out.println("CloneNotSupportedException=" + e.toString());
			}
		}
		
	}
	
	/**
	 * Same pattern as setSecretKey, applied to a JSAFE_SecureRandom.
	 */
	public void setRandom(Object random) {
		try {
			this.random = (JSAFE_SecureRandom) ((JSAFE_SecureRandom) random).clone();
		} catch (CloneNotSupportedException e) {
			if (Util.onFlag) {
			System.out.println("CloneNotSupportedException=" + e.toString());
			}
		}
	}

	/**
	 * Called first in every operation: it checks the IV before creating the cipher, then binds
	 * that IV to the new cipher; any library failure is wrapped in a CryptoException carrying the
	 * cause's text.
	 */
	private void getInstance() throws CryptoException {
		
		if(this._ivData == null) throw new CryptoException("Failed to getInstance! ivData is null!(Step1)");
		try {
			// Any cipher from an earlier operation is replaced here, not reused.
			this.encryptor = JSAFE_SymmetricCipher.getInstance(_mode, "Java");
			this.encryptor.setIV(this._ivData, 0, _ivData.length);
		} catch (Exception e) {
			
			throw new CryptoException("Failed to getInstance!(Step1)" +  e.toString());
			
		}

	}

	/**
	 * The IV array is overwritten with zeros and dropped, so the next operation refuses to run
	 * until a new IV is set.
	 */
	private void clearSensitiveData() throws CryptoException {

		// Runs from the finally block of every public operation, so it also runs after a failure,
		// and an exception thrown here replaces whatever the operation was throwing.
		try {

			if (this.random != null)
				this.random.clearSensitiveData();
			if (this.jsafeSecretKey != null)
				this.jsafeSecretKey.clearSensitiveData();
			if (this.encryptor != null)
				this.encryptor.clearSensitiveData();
			
			if (this._ivData != null) {
				for(int i=0; i<this._ivData.length; i++){
					
					this._ivData[i] = 0;
					
				}
				this._ivData = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException("Failed to call clearSensitiveData!(Step5):9:" + e.toString());
		}

	}

	/**
	 * The buffer is sized by getOutputBufferSize for the input length; only the outputLen bytes
	 * that update and then final wrote into it are returned.
	 */
	public byte[] encrypt(byte[] plainText) throws CryptoException {
		int outputLen = 0;
		
		_cipherText = null;
		try {
			this.getInstance();
			this.encryptInit();
			outputLen = this.encryptUpdate(plainText);
			// Final writes at offset outputLen, after the update bytes; e.g. update returning 16
			// and final adding 16 gives 32, the length copyOf keeps.
			outputLen = this.encryptFinal(outputLen);
			
			if(Util.onFlag)System.out.println("Successful Encrypted Ending.(AES)");
			return Arrays.copyOf(_cipherText, outputLen);

		} catch (CryptoException ex) {
			
			throw ex;
			
		} finally {
			this.clearSensitiveData();
		}

	}

	/**
	 * Initialises the cipher just built by getInstance for encryption with the unwrapped key and
	 * the stored random, so it must follow getInstance; a null key gives CryptoException.
	 */
	private void encryptInit() throws CryptoException {
		JSAFE_SecretKey secretKey = (JSAFE_SecretKey) this.jsafeSecretKey.getSecretKey();
		if(secretKey == null) throw new CryptoException("Failed to encryptInit! secretKey is null!(Step2)");
		try {
			


			this.encryptor.encryptInit(secretKey, this.random);
			
		} catch (Exception e) {
			throw new CryptoException("Failed to encrypt init!(Step2):1:" + e.toString());
		}
		

	}

	private int encryptUpdate(byte[] plainText) throws CryptoException {
		try {
			
			
			this._cipherText = new byte[this.encryptor.getOutputBufferSize(plainText.length)];
			// Writes from offset 0 into the fresh buffer; the returned count becomes the offset
			// where encryptFinal writes.
			return this.encryptor.encryptUpdate(plainText, 0, plainText.length, _cipherText, 0);
			
							
		} catch (Exception e) {
			throw new CryptoException("Failed to encrypt update!(Step3):5:" + e.toString());
		}

	}
	
	/**
	 * Reads the stream in 1024-byte chunks until read returns -1 and writes whatever ciphertext
	 * each update yields; a null result means nothing to write yet. After the loop the buffer is
	 * zeroed.
	 */
	private void encryptUpdate(InputStream in, OutputStream out) throws CryptoException {
		try {
			
			byte[] buffer = new byte[1024];
			int bytesRead;
			byte[] output;
			while ((bytesRead = in.read(buffer)) != -1) {
				if(Util.onFlag)System.out.println("bytesRead=" + bytesRead);	
				output = this.encryptor.encryptUpdate(buffer, 0, bytesRead);
				if(output != null) out.write(output);
			}
			
			Arrays.fill(buffer, (byte)0);
							
		} catch (Exception e) {
			throw new CryptoException("Failed to encrypt update(I/O)!(Step3):5:" + e.toString());
		}

	}

	/**
	 * Adds final's byte count to the update count and returns the total written into _cipherText.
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
	 * Writes the closing output and flushes the stream; the in argument is not read here.
	 */
	private void encryptFinal(InputStream in, OutputStream out) throws CryptoException {
		try {
			byte[] output = this.encryptor.encryptFinal();
			if(output != null) out.write(output);
			out.flush();
												
		} catch (Exception e) {
			throw new CryptoException("Failed to encrypt final(I/O)!(Step4):7:" + e.toString());
		}

	}

	/**
	 * Same flow as the byte-array encrypt, but trim keeps only the first outputLen bytes of
	 * _plainText, so the padding removed by decryptFinal is not returned; e.g. 32 bytes of
	 * ciphertext holding 20 bytes of data come back as 20 bytes.
	 */
	public byte[] decrypt(byte[] cipherText) throws CryptoException {
		int outputLen = 0;
		
		_plainText = null;

		try {
			this.getInstance();
			this.decryptInit();
			outputLen = this.decryptUpdate(cipherText);
			outputLen = this.decryptFinal(outputLen);
			
			if(Util.onFlag)System.out.println("Successful Decrypted Ending.(AES)");
			return this.trim(outputLen);

		} catch (CryptoException ex) {
			
			throw ex;
			
		} finally {
			this.clearSensitiveData();
		}

	}
	
	/**
	 * Copies the first outputLen bytes of _plainText into a new array; outputLen must not exceed
	 * that buffer's length.
	 */
	private byte[] trim(int outputLen){
		
		byte[] returnByte = new byte[outputLen];
		for(int i=0; i<outputLen; i++){
			
			returnByte[i] = _plainText[i];
			
		}
		
		return returnByte;
		
	}

	/**
	 * Like encryptInit, but puts the cipher in decrypt mode; the random is passed to the library
	 * here as well.
	 */
	private void decryptInit() throws CryptoException {
		
		JSAFE_SecretKey secretKey = (JSAFE_SecretKey) this.jsafeSecretKey.getSecretKey();
		if(secretKey == null) throw new CryptoException("Failed to decryptInit! secretKey is null!(Step2)");
		
		try {

			this.encryptor.decryptInit(secretKey, this.random);
			
		} catch (Exception e) {
			throw new CryptoException("Failed to decrypt init!(AES-Step2):2:" + e.toString());
		}
		

	}

	private int decryptUpdate(byte[] cipherText) throws CryptoException {
		try {
			
			// Sized by getOutputBufferSize for the ciphertext length; the count returned below is
			// the offset decryptFinal writes at.
			this._plainText = new byte[this.encryptor.getOutputBufferSize(cipherText.length)];
			return this.encryptor.decryptUpdate(cipherText, 0, cipherText.length, _plainText, 0);
			
		} catch (Exception e) {
			throw new CryptoException("Failed to decrypt update!(Step3):6:" + e.toString());
		}

	}
	

	/**
	 * Mirrors the encrypting stream loop with decryptUpdate, also in 1024-byte chunks, and zeroes
	 * the buffer afterwards.
	 */
	private void decryptUpdate(InputStream in, OutputStream out) throws CryptoException {
		try {
			
			byte[] buffer = new byte[1024];
			int bytesRead;
			byte[] output;
			while ((bytesRead = in.read(buffer)) != -1) {
				
				output = this.encryptor.decryptUpdate(buffer, 0, bytesRead);
				if(output != null) out.write(output);
			}
			
			Arrays.fill(buffer, (byte)0);
			
		} catch (Exception e) {
			throw new CryptoException("Failed to decrypt update(I/O)!(Step3):6:" + e.toString());
		}

	}

	/**
	 * Returns the total plaintext length in _plainText, which trim then uses.
	 */
	private int decryptFinal(int outputLen) throws CryptoException {
		try {

			outputLen += this.encryptor.decryptFinal(_plainText, outputLen);
			return outputLen;
			
		} catch (Exception e) {
			throw new CryptoException("Failed to decrypt final!(Step4):8:" + e.toString());
		}


	}
	
	/**
	 * Writes the last plaintext bytes and flushes; the in argument is not read here.
	 */
	private void decryptFinal(InputStream in, OutputStream out) throws CryptoException {
		try {
			byte[] output = this.encryptor.decryptFinal();
			if(output != null) out.write(output);
			out.flush();
												
		} catch (Exception e) {
			throw new CryptoException("Failed to decrypt final(I/O)!(Step4):8:" + e.toString());
		}

	}

	/**
	 * Synchronized on the instance, so two stream calls on one object run one after the other
	 * instead of sharing the single cipher and IV; the output stream is flushed, not closed.
	 */
	public synchronized void encrypt(InputStream in, OutputStream out) throws CryptoException {
		try {
			this.getInstance();
			this.encryptInit();
			this.encryptUpdate(in, out);
			this.encryptFinal(in, out);
			
			if(Util.onFlag)System.out.println("Successful Encrypted Ending.(AES-I/O)");

		} catch (CryptoException ex) {
			
			throw ex;
			
		} finally {
			this.clearSensitiveData();
		}
		
	}

	/**
	 * Same order and cleanup as the stream encrypt, using decryptInit and the decrypting update
	 * and final.
	 */
	public synchronized void decrypt(InputStream in, OutputStream out) throws CryptoException {
		try {
			this.getInstance();
			this.decryptInit();
			this.decryptUpdate(in, out);
			this.decryptFinal(in, out);
			
			if(Util.onFlag)System.out.println("Successful Decrypted Ending.(AES-I/O)");

		} catch (CryptoException ex) {
			
			throw ex;
			
		} finally {
			this.clearSensitiveData();
		}
		
	}

}
