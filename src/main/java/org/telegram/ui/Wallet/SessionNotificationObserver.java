/*
 * Waits for a notification that carries an updated wallet connection session. When the session's
 * id matches the expected one, it stores the session in the shared holder, then signals
 * completion.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.CompletionTask;
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;
import org.telegram.tgnet.tl.TL_wallet;

public final class SessionNotificationObserver implements NotificationCenterDelegate {
    public final boolean skipSessionCheck;
    public final TL_wallet.tonConnectSession expectedSession;
    public final TonConnectSessionHolder sessionHolder;
    public final CompletionTask onDone;

    public SessionNotificationObserver(
            boolean skipSessionCheck,
            TL_wallet.tonConnectSession session,
            TonConnectSessionHolder sessionHolder,
            CompletionTask onDone
    ) {
        this.skipSessionCheck = skipSessionCheck;
        expectedSession = session;
        this.sessionHolder = sessionHolder;
        this.onDone = onDone;
    }

    @Override
    public final void didReceivedNotification(
            int id,
            int account,
            Object[] args
    ) {
        // The session is taken only from the second argument; when skipSessionCheck is set, or
        // that argument is missing or of another type, the holder is left untouched.
        if (!skipSessionCheck
                && args.length > 1
                && args[1] instanceof TL_wallet.tonConnectSession) {
            TL_wallet.tonConnectSession session = (TL_wallet.tonConnectSession) args[1];
            if (session.id == expectedSession.id) {
                sessionHolder.session = session;
            }
        }

        // Completion runs on every notification, whether or not a session was stored.
        onDone.run();
    }
}
