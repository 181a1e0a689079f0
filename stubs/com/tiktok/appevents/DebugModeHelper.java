// Stand-in for the TikTok Business SDK's DebugModeHelper (events service, not rebuilt): there is no
// remote debug config to request.
package com.tiktok.appevents;

public class DebugModeHelper {

    public static void tryRequestConfig() {
    }
}
