/*
 * Selects files whose names start with the profile's logType and end with its extension, the set
 * that rollover sorts and prunes.
 */
package tw.com.syralio.tvsystem.util.log;

import java.io.File;
import java.io.FilenameFilter;

public class LogFilenameFilter implements FilenameFilter{
	private FileLogProfile fileLogProfile;
	
	public LogFilenameFilter(FileLogProfile fileLogProfile) {
		this.fileLogProfile = fileLogProfile;
	}

	public boolean accept(File dir, String name) {
		if (name.startsWith(fileLogProfile.getLogType()) && name.endsWith(fileLogProfile.getLogFileExtension())) {
			return true;			
		}
		return false;
	}
}
