package tw.com.syralio.tvsystem.util.log;

public class FileLogProfile extends LogProfile {
	/**
	 * Prefix of log file names; the filter and comparator also use it to find and order old files.
	 */
	private String logType = "default"; //used to file name
	private String logFileExtension = ".log"; //used to file name
	/**
	 * An empty path means the working directory. Any other path needs a trailing separator.
	 */
	private String logFilePath = ""; //used to file path
	/**
	 * Keep this many files; 0 disables pruning.
	 */
	private int logFileCount = 5; // used to counts of files
	/**
	 * 100 * 1024 = 102,400 bytes before rolling over.
	 */
	private int logFileSize = 100 * 1024; //used to split file

	public int getLogFileCount() {
		return logFileCount;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public int getLogFileSize() {
		return logFileSize;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogFileCount(int logFileCount) {
		this.logFileCount = logFileCount;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public void setLogFileSize(int logFileSize) {
		this.logFileSize = logFileSize;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}
	/**
	 * @return Returns the logFileExtension.
	 */
	public String getLogFileExtension() {
		return logFileExtension;
	}
	/**
	 * @param logFileExtension The logFileExtension to set.
	 */
	public void setLogFileExtension(String logFileExtension) {
		this.logFileExtension = logFileExtension;
	}
}
