/*
 * Runnable with two integer-selected modes: mode 0 cancels the active authenticator when its last
 * error equals the key, and any other mode passes the key to text processing.
 */
package org.telegram.ui.Wallet;

import storage.NinePatchBuilder;
import org.telegram.messenger.AndroidUtilities;

public final class StorageCancelRunnable implements Runnable {
    public final int mode;
    public final String key;

    public StorageCancelRunnable(String str, int i) {
        this.mode = i;
        this.key = str;
    }

    @Override
    public final void run() {
        String str = this.key;
        switch (this.mode) {
            case 0:
                WalletAuthenticator state = NinePatchBuilder.activeAuthenticator;
                if (state == null) {
                    return;
                }
                String lastError = state.lastError;
                // A key that no longer matches lastError does nothing, so only the prompt that
                // raised this error is completed with "STORAGE_CANCELED" and cleared.
                if (str.equals(lastError)) {
                    NinePatchBuilder.activeAuthenticator.complete("STORAGE_CANCELED");
                    NinePatchBuilder.activeAuthenticator.cancelPrompts();
                    return;
                }
                return;
            default:
                AndroidUtilities.processText(str);
                return;
        }
    }
}
