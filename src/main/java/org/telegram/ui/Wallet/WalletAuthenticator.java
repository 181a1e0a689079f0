/*
 * Runs one device-unlock request for the wallet and reports the outcome through doneLatch, which
 * complete releases at most once with an error code. authenticateWithBiometric uses
 * BiometricPrompt. startAuthentication uses FingerprintManager with its own dialog, or falls back
 * to the keyguard's confirm-credential screen. activity must be set before any start method runs.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.R;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.LaunchActivity;

public final class WalletAuthenticator {
    public LaunchActivity activity;
    public final CountDownLatch doneLatch = new CountDownLatch(1);
    /**
     * volatile, so a cancellation written on another thread is seen by isPending.
     */
    public volatile boolean cancelled;
    public String errorCode;
    public String lastError;
    public CancellationSignal cancellationSignal;
    public android.app.AlertDialog dialog;
    public int requestCode;
    public boolean authStarted;

    public final void authenticateWithBiometric() {
        cancellationSignal = new CancellationSignal();
        new BiometricPrompt.Builder(activity)
            .setTitle(LocaleController.getString(R.string.WalletUnlock, null))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
            .build()
            .authenticate(cancellationSignal, activity.getMainExecutor(), new BiometricAuthCallback(this));
    }

    public final void startAuthentication() {
        FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        // Without a fingerprint manager, fingerprint hardware or an enrolled finger, the device
        // credential is used directly.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints()) {
            authenticateWithCredential();
            return;
        }
        cancellationSignal = new CancellationSignal();
        dialog = new android.app.AlertDialog.Builder(activity)
            .setTitle(LocaleController.getString(R.string.WalletUnlock, null))
            .setMessage(LocaleController.getString(R.string.WalletTouchFingerprint, null))
            .setNegativeButton(LocaleController.getString(R.string.Cancel, null), new AuthDialogClickListener(this, 0))
            .setPositiveButton(LocaleController.getString(R.string.WalletUseDevicePasscode, null), new AuthDialogClickListener(this, 1))
            .setOnCancelListener(new AuthCancelListener(this))
            .show();
        // Uses no crypto object and flags 0, and the callbacks arrive on a handler for the main
        // looper.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintAuthCallback(this), new Handler(Looper.getMainLooper()));
    }

    public final void authenticateWithCredential() {
        // Runs at most once per instance, and only while the request is neither cancelled nor
        // completed. Open fingerprint prompts are closed first so the two do not run together.
        if (authStarted || !isPending()) {
            return;
        }
        authStarted = true;
        cancelPrompts();
        try {
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
            Intent intent = keyguardManager == null ? null : keyguardManager.createConfirmDeviceCredentialIntent(LocaleController.getString(R.string.WalletUnlock, null), null);
            // A missing keyguard service, or a null intent as when no secure lock screen is set,
            // ends the request with AUTH_UNAVAILABLE.
            if (intent == null) {
                complete("AUTH_UNAVAILABLE");
                return;
            }
            requestCode = util.RequestCodes.nextRequestCode++;
            // Request codes come from a shared counter that wraps: handing out 22399 leaves the
            // counter at 22400, which resets it to 22336.
            if (util.RequestCodes.nextRequestCode > 22399) {
                util.RequestCodes.nextRequestCode = 22336;
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            FileLog.e(e);
            complete("AUTH_UNAVAILABLE");
        }
    }

    public final void complete(String errorCode) {
        CountDownLatch doneLatch = this.doneLatch;
        // Once the latch has been released, later calls are ignored, so the first error code is
        // kept.
        if (doneLatch.getCount() == 0L) {
            return;
        }
        this.errorCode = errorCode;
        doneLatch.countDown();
    }

    public final void cancelPrompts() {
        // Each step has its own try, so a failing cancel still lets the dialog be dismissed.
        try {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        dialog = null;
    }

    public final boolean isPending() {
        return !cancelled && doneLatch.getCount() != 0;
    }
}
