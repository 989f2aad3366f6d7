/*
 * Carries one dispatched log call: the message or exception as the source, its event type, and the
 * time the event was built.
 */
package tw.com.syralio.tvsystem.util.log;

import java.util.Date;
import java.util.EventObject;

/**
 * 
 * See java.util.EventObject
 */
public class LogEvent extends EventObject {
	public static int LOG_EVENT_NORMAL = 1;
	public static int LOG_EVENT_EXCEPTION = 2;

	private int logType = -1;
	private Date logTime = new Date();
	private String logMessage = null;
	
	/**
	 * Constructor
	 * @param source
	 * @param type
	 */
	public LogEvent(Object source, int type) {
		super(source);
		logType = type;
		// The text is taken once at construction; EventObject rejects a null source before this
		// line.
		logMessage = source.toString();
	}

	public Object getSource() {
		return source;
	}

	public int getLogType() {
		return logType;
	}
	
	public Date getLogTime() {
		return logTime;
	}
	
	public String getLogMessage() {
		return logMessage;
	}
}
