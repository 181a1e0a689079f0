/*
 * Starts a password-checked request for an account, giving up through the Disposable when the UI
 * or user is gone. It needs the last fragment with a context, that fragment's activity and the
 * current user; if any is missing, the disposable is disposed and nothing is sent. Otherwise it
 * creates a progress dialog, shows it after a delay on request, and hands all state to a
 * PasswordCheckSendCallback. The request is then built from the SRP input, or, without a builder,
 * the callback is passed to the response.
 */
package org.telegram.ui.Wallet;

import android.app.Activity;

import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.CompletionCallback;
import org.telegram.messenger.RequestFactory;
import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.utils.Disposable;
import org.telegram.tgnet.TLMethod;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.TwoStepVerificationActivity;

public abstract class PasswordRequestHelper {
    public static void sendPasswordRequest(
            int account,
            RequestFactory builder,
            final ResponseCallback response,
            final TLRPC.InputCheckPasswordSRP protoPass,
            final TwoStepVerificationActivity passwordFragment,
            final CompletionCallback completion,
            boolean dismissOnError,
            boolean showDialog,
            final Disposable disposable
    ){
        // Already disposed means the caller gave up, so it returns without disposing again.
        if (disposable.disposed) {
            return;
        }

        BaseFragment fragment = LaunchActivity.getLastFragment();
        if (fragment == null || fragment.getContext() == null) {
            disposable.dispose();
            return;
        }

        Activity activity = fragment.getParentActivity();
        TLRPC.User user = AccountConstants.getInstance(account).getCurrentUser();
        if (activity == null || user == null) {
            disposable.dispose();
            return;
        }

        // Created even when showDialog is false, because the callback always receives it.
        ActionBarDialog progressDialog = new ActionBarDialog(fragment.getContext(), 3, null);
        if (showDialog) {
            // Shown with a 250 ms delay rather than at once.
            progressDialog.showDelayed(250L);
        }

        final PasswordCheckSendCallback checkCallback = new PasswordCheckSendCallback(
                account, activity, response, completion, builder, disposable, protoPass, progressDialog, fragment, passwordFragment, dismissOnError, showDialog
        );

        if (builder != null) {
            // The builder turns the SRP input into the method that the callback sends.
            checkCallback.sendRequest((TLMethod)builder.create(protoPass));
        } else if (response != null) {
            // With no builder, the response receives the SRP input and the callback; when both are
            // null nothing is sent.
            response.run(protoPass, checkCallback);
        }

    }

}
