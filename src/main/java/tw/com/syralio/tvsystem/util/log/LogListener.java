/*
 * Receives each LogEvent the stream dispatches, before any level check.
 */
package tw.com.syralio.tvsystem.util.log;

import java.util.EventListener;

/**
 * 
 * See java.util.EventListener
 */
public interface LogListener extends EventListener {
	public void logPerformed(LogEvent e);
}
