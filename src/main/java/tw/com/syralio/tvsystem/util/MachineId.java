package tw.com.syralio.tvsystem.util;

/**
 * Both methods live in the native MachineId library, which is loaded when the class initialises.
 */
public class MachineId {
	static {
		// loads the native MachineId library
		System.loadLibrary("MachineId");
  	}
	public native byte[] getMacAddr();
	public native byte[] getHDVolId();
}
