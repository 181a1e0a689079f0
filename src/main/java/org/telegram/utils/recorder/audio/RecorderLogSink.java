/*
 * Receives the recorder's log lines: plain messages, and errors together with their Throwable.
 */
package org.telegram.utils.recorder.audio;

/**
 * Logging sink used by the recorder for messages and errors.
 */
public interface RecorderLogSink {
	void logMessage(String logMessage);
	void logError(String logMessage, Throwable t);
}
