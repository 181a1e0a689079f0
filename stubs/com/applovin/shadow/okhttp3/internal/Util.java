package com.applovin.shadow.okhttp3.internal;

// Stand-in for the OkHttp copy shaded into AppLovin's SDK (com.applovin:applovin-sdk): its thread
// factory's thread (short name b), named and daemon as asked.
public final class Util {

    public static Thread b(String name, boolean daemon, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
