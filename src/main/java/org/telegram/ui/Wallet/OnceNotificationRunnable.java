/*
 * One-shot runner for a DeferredAction. It fires either when run directly, such as from a
 * UI-thread post, or when a walletStateChanged notification finds a current wallet and no visible
 * session. Whichever comes first runs the action. run marks itself done, cancels the pending
 * UI-thread post and removes the observer, so later triggers do nothing.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;
import org.telegram.ui.DeferredAction;

public final class OnceNotificationRunnable implements Runnable, NotificationCenterDelegate {

    public final NotificationCenter notificationCenter;
    public final DeferredAction task;
    public final WalletController wallet;
    public boolean done;

    public OnceNotificationRunnable(NotificationCenter notificationCenter, DeferredAction task, WalletController wallet) {
        this.notificationCenter = notificationCenter;
        this.task = task;
        this.wallet = wallet;
    }

    /**
     * It waits while there is no current wallet or while any session is visible; each
     * walletStateChanged notification checks again.
     */
    public void runWhenReady() {
        if (!done && wallet.currentWallet != null) {
            for (Object s : wallet.sessions) {
                if (((SessionState) s).visible) {
                    return;
                }
            }
            run();
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.walletStateChanged) {
            runWhenReady();
        }
    }

    @Override
    public void run() {
        if (done) {
            return;
        }
        // done is set before cleanup and before the task runs, so a call made again from inside
        // task.run returns at once.
        done = true;
        AndroidUtilities.cancelRunOnUIThread(this);
        notificationCenter.removeObserver(this, NotificationCenter.walletStateChanged);
        task.run();
    }
}
