package tw.com.syralio.tvsystem.util.log;

import java.util.Comparator;

public class LogFilenameComparator implements Comparator {
	private FileLogProfile fileLogProfile;

	public LogFilenameComparator(FileLogProfile fileLogProfile) {
		this.fileLogProfile = fileLogProfile;
	}

	public int compare(Object arg0, Object arg1) {
		// Drops the type prefix and compares the rest lexically; a name shorter than the prefix
		// throws.
		String t1 = arg0.toString().substring(fileLogProfile.getLogType().length());
		String t2 = arg1.toString().substring(fileLogProfile.getLogType().length());
		return t1.compareTo(t2);
	}

	public boolean equals(Object arg0) {
		throw new UnsupportedOperationException("Method equals() not yet implemented.");
	}
}
