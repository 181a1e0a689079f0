/*
 * Cleans up when a wallet confirmation dialog is dismissed: it sets a shared one-element flag,
 * cancels a task queued on the UI thread, tells the confirmer the pending request is closed, then
 * runs an optional extra callback.
 */
package org.telegram.ui.Wallet;

import android.content.DialogInterface;

import org.telegram.messenger.AndroidUtilities;

public final class DismissAction implements DialogInterface.OnDismissListener {
    // Both kinds share the same dismiss handling
    public final int kind;
    public final boolean[] resultFlag;
    public final Runnable target;
    public final WalletConfirmer owner;
    public final PendingWalletRequest session;
    public final Runnable onDismissCallback;

    public DismissAction(boolean[] resultFlag, Runnable target, WalletConfirmer owner, PendingWalletRequest session, Runnable onDismissCallback, int kind) {
        this.kind = kind;
        this.resultFlag = resultFlag;
        this.target = target;
        this.owner = owner;
        this.session = session;
        this.onDismissCallback = onDismissCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Writing through the shared one-element array lets the code that built this listener see
        // that the dialog is gone.
        resultFlag[0] = true;
        AndroidUtilities.cancelRunOnUIThread((DelayedTask) target);
        owner.onRequestClosed(session);
        if (onDismissCallback != null) onDismissCallback.run();
    }
}
