// Stand-in for the TikTok Business SDK's TTAppEventLogger (events service, not rebuilt): there is
// no events server, so there is nothing to send, retry or time.
package com.tiktok.appevents;

public class TTAppEventLogger {

    public static void startSession() {
    }

    public static void flushEvents(TTAppEventLogger logger) {
    }

    public static void retryFailedEvents(TTAppEventLogger logger) {
    }

    public static void startFlushTimer(TTAppEventLogger logger) {
    }
}
