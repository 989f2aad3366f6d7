/*
 * Holds the settings a stream reads on every call: the level mask, labels keyed by decimal level
 * strings, and whether plain print calls reach the stream.
 */
package tw.com.syralio.tvsystem.util.log;

import java.util.Hashtable;

public class LogProfile {
	/**
	 * -1 sets every bit, so any level passes.
	 */
	protected int loggerLevel = -1; //control how to print in console  
	protected Hashtable logLabels = null;
	protected boolean defaultPrint = true; //default:true->system print, false->only logger print
	
	public boolean isDefaultPrint() {
		return defaultPrint;
	}
	public int getLoggerLevel() {
		return loggerLevel;
	}
	public Hashtable getLogLabels() {
		return logLabels;
	}
	public void setDefaultPrint(boolean defaultPrint) {
		this.defaultPrint = defaultPrint;
	}
	public void setLoggerLevel(int loggerLevel) {
		this.loggerLevel = loggerLevel;
	}
	public void setLogLabels(Hashtable logLabels) {
		this.logLabels = logLabels;
	}
}
