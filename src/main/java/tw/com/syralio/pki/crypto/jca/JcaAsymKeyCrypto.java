/*
 * Abstract JCA-package base for asymmetric ciphers that adds no members to AsymmetricKeyCryoto.
 */
package tw.com.syralio.pki.crypto.jca;

import tw.com.syralio.pki.crypto.AsymmetricKeyCryoto;

public abstract class JcaAsymKeyCrypto extends AsymmetricKeyCryoto{
	
	

}
