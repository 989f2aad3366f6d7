/*
 * Describes one window by executable name, window class and caption. toString prints them in the
 * order name, caption, class, separated first by three spaces and then by two, and shows null
 * fields as "null".
 */
package tw.com.syralio.tvsystem.vo;

public class TVScreenCaptureVO {
	private String exeName;

	private String winClass;

	private String winCaption;

	public String getExeName() {
		return exeName;
	}

	public void setExeName(String exeName) {
		this.exeName = exeName;
	}

	public String getWinClass() {
		return winClass;
	}

	public void setWinClass(String winClass) {
		this.winClass = winClass;
	}

	public String getWinCaption() {
		return winCaption;
	}

	public void setWinCaption(String winCaption) {
		this.winCaption = winCaption;
	}

	public String toString() {

		return getExeName() + "   " + getWinCaption() + "  " + getWinClass();
	}

}
