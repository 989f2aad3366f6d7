/*
 * Supplies two crypto implementation class names and a settable CryptoFileParms.
 */
package tw.com.syralio.tvsystem.util.crypto.parameter;

public interface CryptoParmsIF {

  public String getAsymKeyCryptoClassName() ;

  public String getSymKeyCryptoClassName() ;

  public CryptoFileParms getCryptoFileParms();

  public void setCryptoFileParms(CryptoFileParms aCryptoFileParms) ;

}
