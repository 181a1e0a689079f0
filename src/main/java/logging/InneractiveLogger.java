/*
 * Sends debug and warning messages to a single shared log sink held by one static instance.
 */
package logging;

import com.fyber.inneractive.sdk.ignite.LogSink;

public final class InneractiveLogger {
    public static final InneractiveLogger INSTANCE = new InneractiveLogger();
    /**
     * While this is null, debug and warn drop their messages without any error.
     */
    public LogSink logSink;

    public static void debug(String message, Object... args) {
        LogSink sink = INSTANCE.logSink;
        if (sink != null) {
            sink.d(message, args);
        }
    }

    public static void warn(String message, Object... args) {
        LogSink sink = INSTANCE.logSink;
        if (sink != null) {
            sink.w(message, args);
        }
    }
}
