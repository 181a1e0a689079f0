// Stand-in for the TikTok Business SDK's TTCrashHandler (events service, not rebuilt): no crash
// reports are gathered for a server that is not there.
package com.tiktok.appevents;

public class TTCrashHandler {

    public static void initCrashReporter() {
    }

    public static void persistToFile() {
    }
}
