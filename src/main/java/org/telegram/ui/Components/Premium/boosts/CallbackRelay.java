package org.telegram.ui.Components.Premium.boosts;

import org.telegram.messenger.ResponseCallback;
import org.telegram.ui.Wallet.EmulateSendTask;

/**
 * Hands an answer on to a callback, by kind. Kind 8: the answer of a transfer's fee preview,
 * dropped once its EmulateSendTask was cancelled.
 */
public final class CallbackRelay implements ResponseCallback {
    public final Object owner;
    public final ResponseCallback callback;
    public final int kind;

    public CallbackRelay(Object owner, ResponseCallback callback, int kind) {
        this.owner = owner;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run(Object first, Object second) {
        switch (kind) {
            // Every kind takes this path.
            case 8:
            default: {
                // owner must be an EmulateSendTask, or this throws ClassCastException.
                EmulateSendTask task = (EmulateSendTask) owner;
                // The cancel check and the clearing of sendRequest happen together under the
                // task's lock.
                synchronized (task) {
                    if (task.cancelled) {
                        return;
                    }
                    task.sendRequest = null;
                }
                // The callback runs after the lock is released, not while the task's monitor is
                // held.
                callback.run(first, second);
            }
        }
    }
}
