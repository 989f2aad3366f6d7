/*
 * Orders log file names by the text after the logType prefix; with the yyyyMMdd-HHmmss stamp, that
 * text order is also time order, oldest first.
 */
package tw.com.syralio.tvsystem.util.log;

import java.util.Comparator;

public class LogFilenameComparator implements Comparator {
	private FileLogProfile fileLogProfile;

	public LogFilenameComparator(FileLogProfile fileLogProfile) {
		this.fileLogProfile = fileLogProfile;
	}

	public int compare(Object name1, Object name2) {
		// Assumes each name starts with the logType, which LogFilenameFilter checks.
		String t1 = name1.toString().substring(fileLogProfile.getLogType().length());
		String t2 = name2.toString().substring(fileLogProfile.getLogType().length());
		return t1.compareTo(t2);
	}

	public boolean equals(Object obj) {
		throw new UnsupportedOperationException("Method equals() not yet implemented.");
	}
}
