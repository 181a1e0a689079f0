/*
 * Second step of the password check: it receives the built request and either sends it or stops.
 * Sending passes everything it holds to a new PasswordCheckReplyCallback, which handles the server
 * reply, and the ProgressState goes with it as the reply's request guard. If the state was
 * cancelled or no request was built, nothing is sent; the progress dialog is closed and the state
 * finished here instead.
 */
package org.telegram.ui.Wallet;

import android.app.Activity;

import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.ResultSink;
import org.telegram.messenger.SrpDataProvider;
import org.telegram.messenger.utils.ProgressState;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLMethod;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.TwoStepVerificationActivity;

/**
 * Runs after the password check request is built; sends it unless cancelled or null, otherwise
 * dismisses the dialog and finishes the state.
 */
public final class PasswordCheckSendCallback implements ResultCallback {
    /**
     * Checked for cancellation before sending, then handed on as the reply handler's request
     * guard, which that handler marks finished and releases.
     */
    public final ProgressState stateHolder;
    public final ActionBarDialog progressDialog;
    public final int currentAccount;
    public final TwoStepVerificationActivity passwordActivity;
    public final ResultSink resultSink;
    public final ResponseCallback requestBuilder;
    public final SrpDataProvider srpDataProvider;
    /**
     * The password input; stored here and passed on unchanged.
     */
    public final TLRPC.InputCheckPasswordSRP srpPassword;
    public final BaseFragment fragment;
    public final boolean retry;
    public final boolean dismissOnError;
    public final Activity activity;

    public PasswordCheckSendCallback(int currentAccount, Activity activity,
                                  ResponseCallback requestBuilder,
                                  SrpDataProvider srpDataProvider,
                                  ResultSink resultSink,
                                  ProgressState stateHolder,
                                  TLRPC.InputCheckPasswordSRP password,
                                  ActionBarDialog progressDialog,
                                  BaseFragment fragment,
                                  TwoStepVerificationActivity passwordActivity,
                                  boolean retry, boolean dismissOnError) {
        this.stateHolder = stateHolder;
        this.progressDialog = progressDialog;
        this.currentAccount = currentAccount;
        this.passwordActivity = passwordActivity;
        this.resultSink = resultSink;
        this.requestBuilder = requestBuilder;
        this.srpDataProvider = srpDataProvider;
        this.retry = retry;
        this.dismissOnError = dismissOnError;
        this.activity = activity;
        this.fragment = fragment;
        this.srpPassword = password;
    }

    @Override
    public void onResult(Object result) {
        // A null result means no request was built and is handled the same as a cancellation.
        TLMethod request = (TLMethod) result;
        if (!stateHolder.cancelled && request != null) {
            // Arguments follow the reply handler's constructor order. resultSink becomes its
            // resultCallback, and retry and dismissOnError become its previousError and
            // ecOnRetryError.
            int currentAccount = this.currentAccount;
            // The reply goes to PasswordCheckReplyCallback with the same context, so retry and the
            // error handling carry through the next step.
            ConnectionsManager.getInstance(currentAccount).sendRequestTyped(request,
                    new androidx.arch.core.executor.aux_2(7),
                    new PasswordCheckReplyCallback(currentAccount, activity, requestBuilder, srpDataProvider, resultSink, stateHolder, srpPassword, progressDialog, fragment, passwordActivity, retry, dismissOnError)
            );
        } else {
            // No reply handler is created on this path, so the dialog and the state are closed
            // here.
            progressDialog.dismiss();
            stateHolder.finish();
        }
    }
}
