/*
 * Declares the leveled logging calls and the level constants; a message is written when its
 * single-bit level shares a bit with the logger's mask.
 */
package tw.com.syralio.tvsystem.util.log;

public interface Logable {
	public static int LOGGER_LEVEL_INFO = 1;
	/**
	 * LOGGER values are masks of LOG levels: 3 is 1|2 (info and error), and 7 is 1|2|4.
	 */
	public static int LOGGER_LEVEL_ERROR = 3;
	public static int LOGGER_LEVEL_DEBUG = 7;
	
	public static int LOG_LEVEL_INFO = 1;
	public static int LOG_LEVEL_ERROR = 2;
	public static int LOG_LEVEL_DEBUG = 4;

	public static String LOG_LEVEL_INFO_LABEL = "Info";
	public static String LOG_LEVEL_ERROR_LABEL = "Error";
	public static String LOG_LEVEL_DEBUG_LABEL = "Debug";
	
	public void log(String logMessage, int logType);
	public void logln(String logMessage, int logType);
	public void logWithTime(String logMessage, int logType);
	public void loglnWithTime(String logMessage, int logType);
	public void logException(Exception logException);
	public void addListener(LogListener listener);
	public void removeListener(LogListener listener);
}
