/*
 * Runs one of three logger actions by type: 0 flushes events, 1 starts the flush timer, and any
 * other value retries failed events.
 */
package com.tiktok.appevents;

public final class LoggerTask implements Runnable {
    public final TTAppEventLogger logger;
    public final int type;

    public LoggerTask(TTAppEventLogger logger, int type) {
        this.type = type;
        this.logger = logger;
    }

    @Override
    public final void run() {
        int i = type;
        if (i == 0) {
            TTAppEventLogger.flushEvents(logger);
        } else if (i != 1) {
            TTAppEventLogger.retryFailedEvents(logger);
        } else {
            TTAppEventLogger.startFlushTimer(logger);
        }
    }
}
