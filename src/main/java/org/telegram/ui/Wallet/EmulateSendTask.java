/*
 * Runnable that asks the wallet engine to emulate a send with the stored destination, amount,
 * comment and payload. The engine's result reaches the callback through a CallbackRelay, and the
 * request handle the engine returns is kept in sendRequest. Because run is synchronized and checks
 * cancelled first, another thread can stop the task before it issues the request.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResponseCallback;

public final class EmulateSendTask implements Runnable {
    /**
     * This field is volatile so that a cancel set from another thread is seen when run starts.
     */
    public volatile boolean cancelled;
    public final WalletController wallet;
    public final String toAddress;
    public final long amount;
    public final String comment;
    public final byte[] payload;
    public final ResponseCallback callback;
    public Runnable sendRequest;

    public EmulateSendTask(WalletController owner, String to, long amount, String comment, byte[] payload, ResponseCallback cb) {
        this.wallet = owner;
        this.toAddress = to;
        this.amount = amount;
        this.comment = comment;
        this.payload = payload;
        this.callback = cb;
    }

    @Override
    public synchronized void run() {
        if (cancelled) {
            return;
        }
        sendRequest = wallet.engine.emulateSend(toAddress, amount, comment, payload, new org.telegram.ui.Components.Premium.boosts.CallbackRelay(this, callback, 8));
    }
}
