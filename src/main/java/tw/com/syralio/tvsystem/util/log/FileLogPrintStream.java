/*
 * Writes log output to a file and rolls over to a new timestamped file once the current one grows
 * past the profile's size. checkBeforeLog runs before each write, and createNewLog4Profile builds
 * the name from path, type, time and extension, then prunes the oldest matching files.
 */
package tw.com.syralio.tvsystem.util.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import tw.com.syralio.tvsystem.util.StringUtility;

public class FileLogPrintStream extends AbstractLogPrintStream {
	private String currentFile = "";

	public FileLogPrintStream(String filename, FileLogProfile profile) throws FileNotFoundException {
		super(profile);
		createNewLog(filename);
	}

	public FileLogPrintStream(FileLogProfile profile) throws FileNotFoundException {
		super(profile);
		createNewLog4Profile();
	}

	private void createNewLog(String filename) throws FileNotFoundException {
		// Opened first, so a file that cannot be created leaves the old stream in use.
		FileOutputStream out = new FileOutputStream(filename);
		if (logStream != null) {
			logStream.flush();
			logStream.close();
		}
		logStream = new PrintStream(out);
		currentFile = filename;
	}

	/**
	 * Rollover needs a FileLogProfile; with any other profile p stays null and the resulting
	 * exception is only printed.
	 */
	private void createNewLog4Profile() {
		FileLogProfile p = null;
		if (profile instanceof FileLogProfile) {
			p = (FileLogProfile) profile;
		}
		try {
			String logFile =
				p.getLogFilePath() + p.getLogType() + StringUtility.getNow(".yyyyMMdd-HHmmss") + p.getLogFileExtension();
			// A second rollover within the same second keeps writing to the file it would truncate.
			if (logFile.equals(currentFile))
				return;
			createNewLog(logFile);

			//	delete older files
			if (p.getLogFileCount() != 0) {
				// An empty path is the working directory.
				File path = new File(p.getLogFilePath()).getAbsoluteFile();
				LogFilenameFilter filter = new LogFilenameFilter(p);
				LogFilenameComparator comp = new LogFilenameComparator(p);
				String[] logFiles = path.list(filter);
				// Names sort oldest first, so with a count of 5 and 7 files, indexes 0 and 1 are
				// deleted and the newest five are kept.
				Arrays.sort(logFiles, comp);
				if (logFiles.length > p.getLogFileCount()) {
					for (int i = 0; i < logFiles.length - p.getLogFileCount(); i++) {
						new File(p.getLogFilePath() + logFiles[i]).delete();
					}
				}
			}
		} catch (Exception ge) {
			ge.printStackTrace();
		}
	}
	void close() {
		if (logStream != null) {
			logStream.flush();
			logStream.close();
		}
	}

	protected void checkBeforeLog() {
		if (profile != null) {
			File fcurrent = new File(currentFile);
			// File.length gives 0 for a missing file, so no rollover happens then; with a size of
			// 102400, a 102401-byte file rolls over.
			if (fcurrent.length() > ((FileLogProfile) profile).getLogFileSize()) {
				createNewLog4Profile();
			}
		}
	}
}
