/*
 * Adds to each log line a per-instance id, the milliseconds since the logger was built and the
 * current thread name, then forwards it to the sink, e.g. "AudioRecorder[3] t+120ms
 * [AudioRecorderCapture] AudioRecord started...".
 */
package org.telegram.utils.recorder.audio;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicLong;

public final class RecorderLogger {
    /**
     * Shared across instances, so each logger gets a distinct id, starting at 1.
     */
    public static final AtomicLong nextId = new AtomicLong(1);
    public final RecorderLogSink sink;
    public final long recorderId = nextId.getAndIncrement();
    public final long startElapsedMs = SystemClock.elapsedRealtime();

    public RecorderLogger(RecorderLogSink sink) {
        this.sink = sink;
    }

    public void logMessage(String message) {
        sink.logMessage(prefix(message));
    }

    public void logError(String message, Throwable error) {
        sink.logError(prefix(message), error);
    }

    private String prefix(String message) {
        return "AudioRecorder[" + recorderId + "] t+" + (SystemClock.elapsedRealtime() - startElapsedMs) +
                "ms [" + Thread.currentThread().getName() + "] " + message;
    }
}
