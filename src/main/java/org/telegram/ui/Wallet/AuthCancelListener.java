package org.telegram.ui.Wallet;

import android.content.DialogInterface;

// The fingerprint dialog cancelled (back or outside tap): the authentication ends as cancelled.
public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    public final WalletAuthenticator target;

    public AuthCancelListener(WalletAuthenticator target) {
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The prompts are closed before the result is reported as AUTH_CANCELED.
        target.cancelPrompts();
        target.complete("AUTH_CANCELED");
    }
}
