/*
 * Routes a dialog button press to the authenticator by a fixed type: type 0 cancels pending
 * prompts and completes with "AUTH_CANCELED"; any other type starts credential authentication.
 */
package org.telegram.ui.Wallet;

import android.content.DialogInterface;

public final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final WalletAuthenticator target;

    public AuthDialogClickListener(WalletAuthenticator target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: target.cancelPrompts(); target.complete("AUTH_CANCELED"); break;
            default: target.authenticateWithCredential(); break;
        }
    }
}
