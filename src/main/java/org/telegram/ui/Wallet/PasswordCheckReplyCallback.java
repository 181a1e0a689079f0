/*
 * Handles the server reply to a two-step password check and decides whether to deliver the result
 * or continue with a follow-up request. Each reply first closes the progress dialog and then
 * checks the shared RequestGuard; once the guard is cancelled, the reply is dropped.
 * Password-missing and too-fresh errors refetch the account password and continue in
 * PasswordRetryCallback. An invalid SRP id refetches it and continues in PasswordCheckCallback.
 * Every other outcome ends the request: it marks the guard finished, closes the verification
 * screen and passes response, error and SRP input to the ResultCallback.
 */
package org.telegram.ui.Wallet;

import android.app.Activity;

import org.telegram.messenger.PasswordCallbackA;
import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.utils.RequestGuard;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.TwoStepVerificationActivity;

public final class PasswordCheckReplyCallback implements ResponseCallback {
    public final TwoStepVerificationActivity activity;
    public final BaseFragment actionBarLayout;
    public final int currentAccount;
    /**
     * The SRP input sent with this check; it is passed to the ResultCallback together with the
     * response and error.
     */
    public final TLRPC.InputCheckPasswordSRP currentPassword;
    public final boolean ecOnRetryError;
    public final ResponseCallback fallbackCallback;
    public final Activity hostActivity;
    public final PasswordCallbackA passwordCallbackA;
    /**
     * previousError and ecOnRetryError are not read here; they are only forwarded to whichever
     * follow-up callback a retry creates.
     */
    public final boolean previousError;
    public final ActionBarDialog progressDialog;
    public final RequestGuard requestGuard;
    public final ResultCallback resultCallback;

    @Override
    public final void run(Object responseObject, Object errorObject) {
        TLObject response = (TLObject) responseObject;
        TLRPC.TL_error error = (TLRPC.TL_error) errorObject;
        // The dialog is dismissed before the cancellation check, so it closes even for a cancelled
        // request.
        this.progressDialog.dismiss();
        RequestGuard requestGuard = this.requestGuard;
        if (requestGuard.cancelled) {
            return;
        }
        TwoStepVerificationActivity twoStepVerificationActivity = this.activity;
        ResultCallback resultCallback = this.resultCallback;
        TLRPC.InputCheckPasswordSRP inputCheckPasswordSRP = this.currentPassword;
        if (error != null) {
            // These three cases hide the progress on the verification screen without finishing it,
            // then refetch the password. The prefix matches accept any suffix after TOO_FRESH_.
            if (!"PASSWORD_MISSING".equals(error.text) && !error.text.startsWith("PASSWORD_TOO_FRESH_") && !error.text.startsWith("SESSION_TOO_FRESH_")) {
                // An invalid SRP id starts a fresh getPassword request so the check can be
                // rebuilt. The guard is neither finished nor released here; the same guard is
                // passed to the new callback.
                if ("SRP_ID_INVALID".equals(error.text)) {
                    ConnectionsManager.getInstance(this.currentAccount).sendRequestTyped(new TL_account.getPassword(), new androidx.arch.core.executor.aux_2(7), new PasswordCheckCallback(requestGuard, twoStepVerificationActivity, this.currentAccount, this.passwordCallbackA, this.fallbackCallback, resultCallback, this.previousError, this.ecOnRetryError), 8);
                    return;
                }
                // Finished is set before the callbacks run, and release sits in finally, so the
                // guard is released even if a fragment call or the result callback throws.
                requestGuard.finished = true;
                try {
                    if (twoStepVerificationActivity != null) {
                        twoStepVerificationActivity.needHideProgress();
                        twoStepVerificationActivity.finishFragment();
                    }
                    resultCallback.onResult(response, error, inputCheckPasswordSRP);
                    return;
                } finally {
                    requestGuard.release();
                }
            }
            if (twoStepVerificationActivity != null) {
                twoStepVerificationActivity.needHideProgress();
            }
            ConnectionsManager.getInstance(this.currentAccount).sendRequestTyped(new TL_account.getPassword(), new androidx.arch.core.executor.aux_2(7), new PasswordRetryCallback(requestGuard, this.currentAccount, this.passwordCallbackA, this.fallbackCallback, resultCallback, this.previousError, this.ecOnRetryError, this.hostActivity, error, this.actionBarLayout, twoStepVerificationActivity), 8);
            return;
        }
        // Success path: it ends the same way as a non-retryable error, but with the response set
        // and error null.
        requestGuard.finished = true;
        try {
            if (twoStepVerificationActivity != null) {
                twoStepVerificationActivity.needHideProgress();
                twoStepVerificationActivity.finishFragment();
            }
            resultCallback.onResult(response, error, inputCheckPasswordSRP);
        } finally {
            requestGuard.release();
        }
    }

    public PasswordCheckReplyCallback(int currentAccount, Activity activity, ResponseCallback responseCallback, ResultCallback resultCallback, PasswordCallbackA passwordCallbackA, RequestGuard requestGuard, TLRPC.InputCheckPasswordSRP inputCheckPasswordSRP, ActionBarDialog actionBarDialog, BaseFragment baseFragment, TwoStepVerificationActivity twoStepVerificationActivity, boolean previousError, boolean ecOnRetryError) {
        this.progressDialog = actionBarDialog;
        this.requestGuard = requestGuard;
        this.activity = twoStepVerificationActivity;
        this.currentAccount = currentAccount;
        this.passwordCallbackA = passwordCallbackA;
        this.fallbackCallback = responseCallback;
        this.resultCallback = resultCallback;
        this.previousError = previousError;
        this.ecOnRetryError = ecOnRetryError;
        this.hostActivity = activity;
        this.actionBarLayout = baseFragment;
        this.currentPassword = inputCheckPasswordSRP;
    }
}
