/*
 * Exercises the static DefaultLogger end to end. logToApp points logging at a directory and prunes
 * older app-named files down to the configured count. Listeners on DefaultLogger.out hear every
 * message, but only enabled levels reach the file. logToSystem sends labelled lines to System.out,
 * and a size limit makes logToFile roll over to app-named files. A second test builds a
 * FileLogPrintStream from a FileLogProfile with no path and checks that pruning reaches the
 * working directory. DefaultLogger's settings are static, so the first test restores System.out,
 * console logging and the levels in its finally block.
 */
package tw.com.syralio.tvsystem.util.log;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultLoggerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	/**
	 * Only names starting with app and ending in .log count, so notes.txt is ignored; sorting puts
	 * older stamps first, which later lines rely on when they treat index 0 as the surviving old
	 * file and index 1 as the new one.
	 */
	private static String[] appLogs(File dir) {
		String[] names = dir.list((d, n) -> n.startsWith("app") && n.endsWith(".log"));
		Arrays.sort(names);
		return names;
	}

	/** J23: files named by app, old ones pruned, levels and labels, listeners, rollover, console. */
	@Test
	public void logsToRotatingFilesAndConsole() throws Exception {
		File dir = tmp.getRoot();
		// Three stale app logs plus an unrelated file: with a count of 2, logToApp should keep
		// only the newest stale file beside the one it creates.
		for (String n : new String[] {"app.20000101-000000.log", "app.20000102-000000.log", "app.20000103-000000.log", "notes.txt"})
			new File(dir, n).createNewFile();
		PrintStream sysOut = System.out;
		try {
			DefaultLogger.setLogFilePath(dir.getPath() + "/");
			DefaultLogger.setLogFileCount(2);
			// A 300-byte limit lets one 400-character message overflow a file and force a
			// rollover.
			DefaultLogger.setLogFileSize(300);
			assertTrue(DefaultLogger.logToApp("app"));
			// the new file and the newest old one are kept; other files are not touched
			String[] logs = appLogs(dir);
			assertEquals(2, logs.length);
			assertEquals("app.20000103-000000.log", logs[0]);
			assertTrue(new File(dir, "notes.txt").exists());

			List<String> heard = new ArrayList<>();
			DefaultLogger.out.addListener(e -> heard.add(e.getLogMessage()));
			DefaultLogger.addLoggerLevel(Logable.LOG_LEVEL_INFO);
			DefaultLogger.addLoggerLevel(Logable.LOG_LEVEL_ERROR);
			DefaultLogger.out.loglnWithTime("kept-error", Logable.LOG_LEVEL_ERROR);
			DefaultLogger.out.loglnWithTime("held-debug", Logable.LOG_LEVEL_DEBUG);
			DefaultLogger.removeLoggerLevel(Logable.LOG_LEVEL_INFO);
			DefaultLogger.out.logln("held-info", Logable.LOG_LEVEL_INFO);
			DefaultLogger.out.logln("kept-error2", Logable.LOG_LEVEL_ERROR);
			// All four messages are heard whatever their level, so the level setting gates only
			// what is written, not what listeners receive.
			assertEquals(Arrays.asList("kept-error", "held-debug", "held-info", "kept-error2"), heard);

			ByteArrayOutputStream console = new ByteArrayOutputStream();
			System.setOut(new PrintStream(console, true));
			assertTrue(DefaultLogger.logToSystem());
			DefaultLogger.out.loglnWithTime("on-console", Logable.LOG_LEVEL_ERROR);
			assertTrue(console.toString().startsWith("[Error] "));
			assertTrue(console.toString().contains(" : on-console"));

			// held-debug never had its level added and INFO was removed before held-info, so
			// neither is in the file.
			String appFile = read(new File(dir, appLogs(dir)[1]));
			assertTrue(appFile.contains("[Error] ") && appFile.contains("kept-error") && appFile.contains("kept-error2"));
			assertFalse(appFile.contains("held-"));

			// a file past its size gives way to a new one named by the app; at most 2 are kept
			File first = new File(dir, "first.log");
			assertTrue(DefaultLogger.logToFile(first.getPath()));
			char[] big = new char[400];
			Arrays.fill(big, 'x');
			// The long line still lands in first.log and pushes it past 300 bytes, so the next
			// write goes to a new app-named file instead.
			DefaultLogger.out.logln(new String(big), Logable.LOG_LEVEL_ERROR);
			DefaultLogger.out.logln("rolled", Logable.LOG_LEVEL_ERROR);
			// a second rollover, likely within the same second, loses nothing
			DefaultLogger.out.logln(new String(big), Logable.LOG_LEVEL_ERROR);
			DefaultLogger.out.logln("rolled2", Logable.LOG_LEVEL_ERROR);
			DefaultLogger.close();
			assertTrue(read(first).contains(new String(big)));
			assertFalse(read(first).contains("rolled"));
			logs = appLogs(dir);
			assertTrue(logs.length <= 2);
			String rolled = "";
			for (String n : logs) rolled += read(new File(dir, n));
			// The survivors, joined in name order, must end with the last three writes in
			// sequence, so the second rollover did not overwrite the first rolled file.
			assertTrue(rolled.endsWith("rolled\n" + new String(big) + "\nrolled2\n"));
		} finally {
			System.setOut(sysOut);
			DefaultLogger.logToSystem();
			DefaultLogger.removeLoggerLevel(Logable.LOG_LEVEL_ERROR);
			DefaultLogger.setLoggerLevel(-1);
		}
	}

	/** An empty log path is the working directory, where old files are pruned too. */
	@Test
	public void emptyPathPrunesWorkingDirectory() throws Exception {
		// new File("") resolves to the working directory, where an empty log path puts files.
		File cwd = new File("").getAbsoluteFile();
		FileLogProfile p = new FileLogProfile();
		p.setLogType("j23cwd");
		p.setLogFileCount(1);
		File old = new File(cwd, "j23cwd.20000101-000000.log");
		old.createNewFile();
		// Building the stream does the pruning: it is closed at once and the stale file must
		// already be gone, as a count of 1 leaves only the new file.
		FileLogPrintStream s = new FileLogPrintStream(p);
		s.close();
		try {
			assertFalse(old.exists());
		} finally {
			for (File f : cwd.listFiles((d, n) -> n.startsWith("j23cwd."))) f.delete();
		}
	}
}
