/*
 * Sends recorder log output to FileLog: plain messages at debug level, and errors with their
 * throwable at error level.
 */
package org.telegram.ui.Components;

import org.telegram.messenger.FileLog;
import org.telegram.utils.recorder.audio.RecorderLogSink;

/**
 * The recorder's default log sink: the program's log.
 */
public final class FileLogSink implements RecorderLogSink {
    @Override
    public void logMessage(String logMessage) {
        FileLog.d(logMessage);
    }

    @Override
    public void logError(String logMessage, Throwable t) {
        FileLog.e(logMessage, t);
    }
}
