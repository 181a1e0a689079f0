/*
 * Routes biometric prompt outcomes into a WalletAuthenticator: success completes it with null,
 * user or system cancellation completes it with "AUTH_CANCELED", and any other error falls back to
 * credential authentication.
 */
package org.telegram.ui.Wallet;

import android.hardware.biometrics.BiometricPrompt;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final WalletAuthenticator authHandler;

    public BiometricAuthCallback(WalletAuthenticator authHandler) {
        super();
        this.authHandler = authHandler;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Errors act only while the handler is pending and authStarted is false; otherwise they
        // are dropped.
        if (authHandler.isPending() && !authHandler.authStarted) {
            if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED ||
                    errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED) {
                authHandler.complete("AUTH_CANCELED");
            } else {
                authHandler.authenticateWithCredential();
            }
        }
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        authHandler.complete(null);
    }
}
