/*
 * Receives notification-center callbacks. The handler only reads the wallet-updated id into a
 * local variable and does nothing with id, account or args.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate;

public final class WalletNotificationListener implements NotificationCenterDelegate {

    @Override
    public final void didReceivedNotification(int id, int account, Object[] args) {
        int single = NotificationCenter.walletUpdated;
    }
}
