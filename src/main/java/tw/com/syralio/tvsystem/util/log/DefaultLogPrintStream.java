package tw.com.syralio.tvsystem.util.log;

/**
 * Default print stream for log, plus print
 */
public class DefaultLogPrintStream extends AbstractLogPrintStream {
	/**
	 * Writes to System.out, so checkBeforeLog has nothing to check.
	 */
	public DefaultLogPrintStream(LogProfile profile) {
		super(profile);
		logStream = System.out;
	}
	protected void checkBeforeLog() {
	}
}
