/*
 * On dialog dismissal, stops listening for OAuth session updates and settles the flow at most
 * once, either authorizing the captured session or running the finish callback. The done and
 * sessions arrays are one-element holders shared by reference, so other code holding the same
 * arrays can mark the flow done or supply a session before dismissal.
 */
package org.telegram.ui.Wallet;

import android.content.DialogInterface;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.tl.TL_wallet;

public final class OauthDismissListener implements DialogInterface.OnDismissListener {
    public final int accountId;
    public final SessionNotificationObserver observer;
    public final boolean[] done;
    public final boolean shouldSend;
    public final TL_wallet.inputTonConnectOauthSession[] sessions;
    public final ResultCallback authorizer;
    public final Runnable onFinished;

    public OauthDismissListener(int accountId,
                                SessionNotificationObserver observer,
                                boolean[] done,
                                boolean shouldSend,
                                TL_wallet.inputTonConnectOauthSession[] sessions,
                                ResultCallback authorizer,
                                Runnable onFinished) {
        this.accountId = accountId;
        this.observer = observer;
        this.done = done;
        this.shouldSend = shouldSend;
        this.sessions = sessions;
        this.authorizer = authorizer;
        this.onFinished = onFinished;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The observer is removed on every dismissal, even when the flow was already settled, so
        // it receives no updates after this point.
        NotificationCenter.getInstance(accountId).removeObserver(observer, NotificationCenter.tonConnectOauthUpdated);
        if (!done[0]) {
            done[0] = true;
            // Falls back to onFinished when sending is disabled or no session was captured, so
            // authorizer never receives null.
            if (!shouldSend || sessions[0] == null) {
                onFinished.run();
            } else {
                authorizer.onResult(sessions[0]);
            }
        }
    }
}
