/*
 * Declares JNI methods for the PAPI calls, backed by the native PapisBridge library, which the
 * static block, the constructor and reload() each load; repeat loads of one library in the same
 * class loader are ignored.
 */
package tw.com.syralio.tvsystem.api.content;

public class PapisBridge {
	static {
		System.loadLibrary("PapisBridge");
	}
	private String id;

	public PapisBridge() {
		this.id = "";
		System.loadLibrary("PapisBridge");
	}

	public static void reload() {
		System.loadLibrary("PapisBridge");
	}

	public void finalize() {
	}

	public native String createObject();

	public native String releaseObject();

	public native String isSecuredPDF(String filename);

	public native String isSyraLioPDF(String filename);

	public native String newPolicy(String sourceFilename, String destinationFilename, String[] papiInfo);

	public native String updatePolicy(String filename, String[] papiInfo, String keyHex);

	public native String[] getHeaderInfo(String filename);
}
