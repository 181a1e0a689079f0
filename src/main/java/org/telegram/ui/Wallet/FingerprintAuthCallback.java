/*
 * Routes system fingerprint callbacks into the shared WalletAuthenticator: success completes the
 * request with a null error, failures and help messages rewrite the authenticator's dialog text,
 * and errors either cancel the request or switch to credential authentication. Each handler checks
 * isPending, authStarted or both before acting, so callbacks that arrive after another path has
 * taken over do nothing.
 */
package org.telegram.ui.Wallet;

import android.app.AlertDialog;
import android.hardware.fingerprint.FingerprintManager;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    public final WalletAuthenticator controller;

    public FingerprintAuthCallback(WalletAuthenticator controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // On fingerprint success: complete without an error
        if (!controller.authStarted) {
            // A null argument to complete marks success; this is skipped once authStarted is set.
            controller.complete(null);
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        // Show the retry hint in the dialog
        if (controller.isPending()) {
            AlertDialog dialog = controller.dialog;
            if (dialog != null) {
                dialog.setMessage(LocaleController.getString(R.string.WalletFingerprintRetry, null));
            }
        }
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        if (!controller.isPending()) {
            return;
        }
        // With authStarted set, this callback calls neither complete nor
        // authenticateWithCredential.
        if (controller.authStarted) {
            return;
        }
        // Only a user cancel ends the request; any other code, such as a lockout, falls through to
        // the credential prompt below.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            // User-initiated cancel → propagate cancellation
            controller.complete("AUTH_CANCELED");
            return;
        }
        // Fallback to credential authentication after non-cancel errors.
        controller.authenticateWithCredential();
    }

    @Override
    public final void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        if (!controller.isPending()) {
            return;
        }
        // The system's help text replaces the dialog message as is; a null dialog is skipped.
        AlertDialog dialog = controller.dialog;
        if (dialog != null) {
            dialog.setMessage(helpString);
        }
    }
}
