/*
 * Keeps the logging settings in static fields and owns the shared stream out, which starts as a
 * console stream. Each setter stores its value and then calls changeProfile, which builds a fresh
 * profile snapshot from all fields and installs it on the current stream, so earlier profiles are
 * never updated in place. logToFile, logToApp and logToSystem close the current stream and swap in
 * a new one, and a failed file switch falls back to the console.
 */
package tw.com.syralio.tvsystem.util.log;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;

public class DefaultLogger {
	public static AbstractLogPrintStream out = null;
	private static String logFilePath = null;
	private static int logFileCount;
	private static int logFileSize = 10 * 1024000;
	private static String logType = null;

	private static boolean defaultPrint;
	private static HashSet loggerLevels = new HashSet();
	private static int loggerLevel;
	private static Hashtable logLabels;
	
	static {
		logFilePath = "C:/logtmp/";
		logFileCount = 30;
		logFileSize = 10 * 1024000;
		logType = "Default";
		
		defaultPrint = true;
		// -1 has every bit set, so any level passes the mask test until a level is added or set.
		loggerLevel = -1;
		
		// Labels are keyed by the level's decimal string, which matches the logType + "" lookup
		// used when timed messages are written.
		logLabels = new Hashtable();
		logLabels.put(Logable.LOG_LEVEL_INFO + "", Logable.LOG_LEVEL_INFO_LABEL);
		logLabels.put(Logable.LOG_LEVEL_ERROR + "", Logable.LOG_LEVEL_ERROR_LABEL);
		logLabels.put(Logable.LOG_LEVEL_DEBUG + "", Logable.LOG_LEVEL_DEBUG_LABEL);

		// created after the settings above so the initial profile uses them
		try {
			out = new DefaultLogPrintStream(createLogProfile());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean logToFile(String filename) {
		// Once a file stream is in use the call returns at once, so a different filename is
		// ignored.
		if (out instanceof FileLogPrintStream) {
			return true;
		}
		try {
			if (out!=null) {
				out.close();
			}
			out = new FileLogPrintStream(filename, createFileLogProfile());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			logToSystem();
			return false;
		}
	}
	
	public static boolean logToApp(String app) {
		if (out instanceof FileLogPrintStream) {
			return true;
		}
		// Set only after the check, so the type changes only when switching away from a non-file
		// stream; it becomes the file name prefix.
		logType = app;
		try {
			if (out!=null) {
				out.close();
			}
			out = new FileLogPrintStream(createFileLogProfile());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			logToSystem();
			return false;
		}
	}
	
	public static boolean logToSystem() {
		if (out instanceof DefaultLogPrintStream) {
			return true;
		}
		try {
			if (out!=null) {
				out.close();
			}
			out = new DefaultLogPrintStream(createLogProfile());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static int getLogFileCount() {
		return logFileCount;
	}
	
	public static String getLogFilePath() {
		return logFilePath;
	}
	
	public static int getLogFileSize() {
		return logFileSize;
	}
	
	public static void setLogFileSize(int logFileSize) {
		DefaultLogger.logFileSize = logFileSize;
		changeProfile();
	}

	public static void setLogFilePath(String logFilePath) {
		// mkdir creates only the last directory, and the path is joined straight to the file name,
		// so it needs a trailing separator as the default has.
		File path = new File(logFilePath);
		if (!path.exists()) {
			path.mkdir();
		}
		DefaultLogger.logFilePath = logFilePath;
		changeProfile();
	}

	public static void setLogFileCount(int logFileCount) {
		DefaultLogger.logFileCount = logFileCount;
		changeProfile();
	}

	/**
	 * Levels are stored as strings in a set, so adding 4 twice still counts once; after adding 1
	 * and 4 the mask is 5, which passes levels 1 and 4 but not 2.
	 */
	public static void addLoggerLevel(int loggerLevel) {
		loggerLevels.add(loggerLevel + "");
		DefaultLogger.loggerLevel = genLogLevelInt(loggerLevels);
		changeProfile();
	}
	
	public static void removeLoggerLevel(int loggerLevel) {
		loggerLevels.remove(loggerLevel + "");
		DefaultLogger.loggerLevel = genLogLevelInt(loggerLevels);
		changeProfile();
	}
	
	public static void setLoggerLevel(int loggerLevel) {
		DefaultLogger.loggerLevel = loggerLevel;
		changeProfile();
	}
	
	public static int getLoggerLevel() {
		return loggerLevel;
	}

	public static void setLogLabels(Hashtable logLabels) {
		DefaultLogger.logLabels = logLabels;
		changeProfile();
	}

	public static Hashtable getLogLabels() {
		return logLabels;
	}

	public static void setDefaultPrint(boolean defaultPrint) {
		DefaultLogger.defaultPrint = defaultPrint;
		changeProfile();
	}
	
	public static boolean isDefaultPrint() {
		return defaultPrint;
	}
	
	/**
	 * Adds each entry parsed as a decimal int, so the single-bit levels combine into a mask. An
	 * empty set yields 0, which holds every level back.
	 */
	public static int genLogLevelInt(HashSet loggerLevels) {
		int ret = 0;
		Object[] levels = loggerLevels.toArray();
		for (int i=0;i<levels.length;i++) {
			ret+=Integer.parseInt(levels[i].toString());
		}
		return ret;
	}
	
	public static void close() {
		// Console streams are left open, and out keeps pointing at the closed file stream.
		if (out instanceof FileLogPrintStream) {
			out.close();
		}
	}

	private static void changeProfile() {
		// The notice goes through out before the new profile is set, so it follows the old
		// defaultPrint setting.
		out.println("Logger : Change Setting");
		if (out instanceof FileLogPrintStream) {
			out.setProfile(createFileLogProfile());
		} else if (out instanceof DefaultLogPrintStream) {
			out.setProfile(createLogProfile());
		}
	}
	
	private static LogProfile createLogProfile() {
		LogProfile p = new LogProfile();
		p.setDefaultPrint(DefaultLogger.defaultPrint);
		p.setLoggerLevel(DefaultLogger.loggerLevel);
		p.setLogLabels(DefaultLogger.logLabels);
		return p;
	}

	private static FileLogProfile createFileLogProfile() {
		FileLogProfile p = new FileLogProfile();
		p.setDefaultPrint(DefaultLogger.defaultPrint);
		p.setLoggerLevel(DefaultLogger.loggerLevel);
		p.setLogLabels(DefaultLogger.logLabels);
		p.setLogFileCount(DefaultLogger.logFileCount);
		p.setLogFilePath(DefaultLogger.logFilePath);
		p.setLogFileSize(DefaultLogger.logFileSize);
		p.setLogType(DefaultLogger.logType);
		return p;
	}

}
