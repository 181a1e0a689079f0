package org.telegram.messenger;

// A callback of two values; typed requests hand it (response, TLRPC.TL_error).
public interface ResponseCallback {
    /**
     * For typed requests, the response comes first and the TL_error second.
     */
    void run(Object first, Object second);
}
