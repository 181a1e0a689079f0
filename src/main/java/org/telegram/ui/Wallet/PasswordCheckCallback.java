/*
 * Receives the result of fetching the account's two-step password settings and carries the
 * password check forward. If the shared cancellation token is already cancelled, it does nothing.
 * On an error it cancels the token. On success it uses the given TwoStepVerificationActivity, or
 * builds a WalletPasswordActivity wired to a PasswordFlowListener and a close listener. It then
 * stores and prepares the password and passes the activity's password check to
 * PasswordRequestHelper.sendPasswordRequest with every captured callback and flag.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.SuccessCallback;
import org.telegram.messenger.VerifyCallback;
import org.telegram.messenger.utils.CancellationToken;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.ui.TwoStepVerificationActivity;

public final class PasswordCheckCallback implements ResponseCallback {
	public final CancellationToken cancelState;
	public final TwoStepVerificationActivity activity;
	public final int accountId;
	public final SuccessCallback successCallback;
	public final ResponseCallback fallbackCallback;
	public final VerifyCallback verifier;
	public final boolean showPasswordHint;
	public final boolean dismissOnFinish;

	public PasswordCheckCallback(CancellationToken cancelState, TwoStepVerificationActivity activity, int accountId, SuccessCallback successCallback, ResponseCallback fallbackCallback, VerifyCallback verifier, boolean showPasswordHint, boolean dismissOnFinish) {
		this.cancelState = cancelState;
		this.activity = activity;
		this.accountId = accountId;
		this.successCallback = successCallback;
		this.fallbackCallback = fallbackCallback;
		this.verifier = verifier;
		this.showPasswordHint = showPasswordHint;
		this.dismissOnFinish = dismissOnFinish;
	}

	@Override
	public final void run(Object o, Object o2) {
		final var currentAccount = accountId;
		final TL_account.Password password;
		var cancelState = this.cancelState;
		// Checked first so that any response arriving after cancellation, error or not, is
		// dropped.
		if (cancelState.cancelled) {
			return;
		}

		if (o2 == null) {
			TwoStepVerificationActivity activity = this.activity;
			ResponseCallback fallbackCallback = this.fallbackCallback;
			final SuccessCallback successCallback = this.successCallback;
			VerifyCallback verifier = this.verifier;
			final boolean showPasswordHint = this.showPasswordHint;
			final boolean dismissOnFinish = this.dismissOnFinish;
			password = (TL_account.Password) o;

			// A screen is built only when the caller supplied none; it shares the same token,
			// account, callbacks and flags, so the later password flow reports to the same places.
			if (activity == null) {
				var walletActivity = new WalletPasswordActivity(cancelState);
				activity = walletActivity;
				activity.setCurrentAccount(currentAccount);

				var result = new PasswordFlowListener(currentAccount, successCallback, fallbackCallback, walletActivity, verifier, showPasswordHint, dismissOnFinish, cancelState, 1);
				// Mode is set to 1, the same value given as the last PasswordFlowListener
				// argument.
				activity.mode = 1;
				activity.delegate = result;
				activity.setCloseListener(new com.applovin.impl.lpt4_2(cancelState, showPasswordHint, activity, 28));
			}
			// The password is stored on the activity and prepared before getPasswordCheck is
			// called on it.
			activity.currentPassword = password;
			TwoStepVerificationActivity.preparePassword(password);
			PasswordRequestHelper.sendPasswordRequest(currentAccount, successCallback, fallbackCallback, activity.getPasswordCheck(), activity, verifier, showPasswordHint, dismissOnFinish, cancelState);
		} else {
			// An error cancels the shared token, so any other holder of it sees the flow as
			// cancelled.
			cancelState.cancel();
		}
	}
}
