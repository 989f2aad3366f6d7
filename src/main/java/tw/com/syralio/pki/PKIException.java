/*
 * Signals failures in the PKI and crypto code as a checked exception carrying an optional message,
 * and CryptoException extends it. The int constants name error codes in two groups: 1 to 9 for
 * cipher steps, 20 to 25 for RSA key-pair work, and 0 for success.
 */
package tw.com.syralio.pki;

import java.io.Serializable;

public class PKIException extends Exception implements Serializable
{
    public static final int SUCCESS = 0;
  
    // Crypto Exception error code definitions
    public static final int CALL_ENCRYPT_INIT_ERROR = 1;
    public static final int CALL_DECRYPT_INIT_ERROR = 2;
    public static final int GENERATE_IV_ERROR = 3;
    public static final int SET_SPECIFIC_IV_ERROR = 4;
    public static final int ENCRYPT_UPDATE_ERROR = 5;
    public static final int DECRYPT_UPDATE_ERROR = 6;
    public static final int ENCRYPT_FINAL_ERROR = 7;
    public static final int DECRYPT_FINAL_ERROR = 8;
    public static final int CLEAR_SENSITIVEDATA_ERROR = 9;
    
    // RSAKeyPair Exception error code definitions
    public static final int GENERATE_RSA_KEYS_ERROR = 20;
    public static final int WRITE_PRIVATE_KEY_ERROR = 21;
    public static final int WRITE_PUBLIC_KEY_ERROR = 22;
    public static final int LOAD_PRIVATE_KEY_ERROR = 23;
    public static final int LOAD_PUBLIC_KEY_ERROR = 24;
    public static final int SET_KEY_PAIR_ERROR = 25;
    
    /**
     * Leaves the message null.
     */
    public PKIException(){};
    
    public PKIException(String msg) {
        super(msg);
    }
}
