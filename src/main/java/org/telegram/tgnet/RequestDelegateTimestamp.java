package org.telegram.tgnet;

// A request callback that also gets the server time of the answer in milliseconds.
public interface RequestDelegateTimestamp {
    void run(TLObject response, TLRPC.TL_error error, long responseTime);
}
