/*
 * Runs one of four static setup or crash-reporting actions chosen by kind, so each can be queued
 * as a Runnable; kinds 0 to 2 are explicit, and any other value writes crash data to file.
 */
package com.tiktok.appevents;

public final class InitTask implements Runnable {
    public final int kind;

    public InitTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DebugModeHelper.tryRequestConfig();
                break;
            case 1:
                TTAppEventLogger.startSession();
                break;
            case 2:
                TTCrashHandler.initCrashReporter();
                break;
            default:
                TTCrashHandler.persistToFile();
                break;
        }
    }
}
