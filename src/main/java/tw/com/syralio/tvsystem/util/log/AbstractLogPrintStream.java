package tw.com.syralio.tvsystem.util.log;

import java.io.PrintStream;
import java.util.Date;
import java.util.HashSet;

/** 
 * The abstract log class. It depends on LogProfile to decide which should printed or stored.
 */
public abstract class AbstractLogPrintStream implements Logable {
	/**
	 * Must be set before any log or print call, since canLog and the print methods read it without
	 * a null check.
	 */
	protected LogProfile profile = null;

	//	The registered log listeners, notified on every log call.
	protected HashSet listeners = new HashSet();
	
	//	The native log stream. This means if you want a non trivial of this class you must direct to this native stream instance.
	protected PrintStream logStream = null;

	/**
	 * Dispatch the log event to the registered event listeners.
	 * @param logMessage -- The message to be logged.
	 * @param type -- The event type.
	 * @see LogEvent.LOG_EVENT_NORMAL
	 * @see LogEvent.LOG_EVENT_EXCEPTION
	 */
	protected void dispatchEvent(Object logMessage, int type) {
		// Listeners are copied to an array first, so a listener that adds or removes listeners
		// inside logPerformed does not disturb this loop.
		if (listeners.size() > 0) {
			LogEvent e = new LogEvent(logMessage, type);
			LogListener[] ls = new LogListener[listeners.size()];
			ls = (LogListener[]) listeners.toArray(ls);
			for (int i = 0; i < ls.length; i++)
				ls[i].logPerformed(e);
		}
	}

	/**
	 * To check the logType is enable.
	 * @param logType -- The type of log message.
	 * @return boolean -- true for OK; false for Not.
	 * @see The logType definition in Logable.LOG_LEVEL_*
	 */
	protected boolean canLog(int logType) {
		// Level filtering is a bitmask AND. Level 3 (INFO|ERROR) with type 4 (DEBUG) gives 0, so
		// nothing prints; level -1 has every bit set and passes every type.
		int canLog = profile.getLoggerLevel() & logType;
		if (canLog != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * logStream stays null here; a subclass must assign it before anything is written.
	 */
	public AbstractLogPrintStream(LogProfile profile) {
		this.profile = profile;
	}
	
	/**
	 * To check the native log stream is valid before printing(to be overrided).
	 */
	protected abstract void checkBeforeLog();

	public void log(String logMessage, int logType){
		// Listeners get every message, even ones the level check below filters out.
		dispatchEvent(logMessage, LogEvent.LOG_EVENT_NORMAL);
		if (canLog(logType)) {
			// Runs before each write so a subclass can swap logStream, for example to roll over to
			// a new file.
			checkBeforeLog();
			logStream.print(logMessage);
		}
	}

	public void logln(String logMessage, int logType){
		dispatchEvent(logMessage, LogEvent.LOG_EVENT_NORMAL);
		if (canLog(logType)) {
			checkBeforeLog();
			logStream.print(logMessage + "\n");
		}
	}

	public void logWithTime(String logMessage, int logType){
		dispatchEvent(logMessage, LogEvent.LOG_EVENT_NORMAL);
		if (canLog(logType)) {
			checkBeforeLog();
			// The label is looked up by the type's decimal string, so type 2 finds "Error". A type
			// with no entry prints as "null".
			logStream.print("[" + profile.getLogLabels().get(logType + "") + "] " + (new Date()) + " : " + logMessage);
		}
	}

	public void loglnWithTime(String logMessage, int logType){
		dispatchEvent(logMessage, LogEvent.LOG_EVENT_NORMAL);
		if (canLog(logType)) {
			checkBeforeLog();
			logStream.print("[" + profile.getLogLabels().get(logType + "") + "] " + (new Date()) + " : " + logMessage + "\n");
		}
	}

	/**
	 * Not filtered by level or by isDefaultPrint, so exceptions are always written.
	 */
	public void logException(Exception logException){
		checkBeforeLog();
		dispatchEvent(logException, LogEvent.LOG_EVENT_EXCEPTION);
		logStream.print("[Exception] " + (new Date()) + " : " + logException + "\n");
		logException.printStackTrace(logStream);
	}

	/**
	 * Always false, whatever state the underlying stream is in.
	 */
	public boolean checkError() {
		return false;
	}

	/**
	 * The print and println methods are gated only by isDefaultPrint, never by the level mask.
	 */
	public void print(Object o) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.print(o);
		}
	}

	public void print(String s) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.print(s);
		}
	}

	public void print(boolean b) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.print(b);
		}
	}

	public void print(char c) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.print(c);
		}
	}

	public void print(char[] s) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.print(s);
		}
	}

	public void print(double d) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.print(d);
		}
	}

	public void print(float f) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.print(f);
		}
	}

	public void print(int i) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.print(i);
		}
	}

	public void print(long l) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.print(l);
		}
	}

	public void println() {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println();
		}
	}

	public void println(Object x) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println(x);
		}
	}

	public void println(String x) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println(x);
		}
	}

	public void println(boolean x) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println(x);
		}
	}

	public void println(char x) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println(x);
		}
	}

	public void println(char[] x) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println(x);
		}
	}

	public void println(double x) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println(x);
		}
	}

	public void println(float x) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println(x);
		}
	}

	public void println(int x) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println(x);
		}
	}

	public void println(long x) {
		if (profile.isDefaultPrint()) {
			checkBeforeLog();
			logStream.println(x);
		}
	}

	protected void setError() {
	}
	
	public void addListener(LogListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(LogListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Does nothing here; FileLogPrintStream overrides it to flush and close its file.
	 */
	void close(){}
	
	/**
	 * @param profile The profile to set.
	 */
	public void setProfile(LogProfile profile) {
		// Only the profile changes; the current logStream is kept.
		this.profile = profile;
	}
}
