/*
 * Abstract JCA-package base for symmetric ciphers that adds no members to SymmetricKeyCrypto.
 */
package tw.com.syralio.pki.crypto.jca;

import tw.com.syralio.pki.crypto.SymmetricKeyCrypto;

public abstract class JcaSymKeyCrypto extends SymmetricKeyCrypto{
	
	

}
