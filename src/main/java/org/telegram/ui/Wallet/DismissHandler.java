/*
 * Dismiss listener whose action depends on kind and on the type it casts target to. Kind 0
 * finishes a CooldownTimer. Kind 1 opens a WalletAddressFragment for a user on the top fragment.
 * Any other kind focuses a WalletAddressFragment's amount field and raises the keyboard.
 */
package org.telegram.ui.Wallet;

import android.content.DialogInterface;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

public final class DismissHandler implements DialogInterface.OnDismissListener {
	public final int kind;
	public final Object target;

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		switch (kind) {
			case 0:
				CooldownTimer cooldownTimer = (CooldownTimer) this.target;
				// paused doubles as a guard, so a second dismiss does not run the dialog task
				// again.
				if (cooldownTimer.paused) {
					return;
				}
				cooldownTimer.paused = true;
				WalletTask walletTask = cooldownTimer.dialog;
				if (walletTask != null) {
					walletTask.run();
				}
				// onClosed fires at most once, because dismissed stays true afterwards.
				if (!cooldownTimer.dismissed) {
					cooldownTimer.dismissed = true;
					cooldownTimer.listener.onClosed();
					return;
				}
				return;
			case 1:
				TLRPC.User user = (TLRPC.User) this.target;
				BaseFragment fragment = LaunchActivity.getLastFragment();
				// With no last fragment, the user's screen is not opened.
				if (fragment != null) {
					fragment.presentFragment(new WalletAddressFragment(user));
					return;
				}
				return;
			default:
				WalletAddressFragment walletAddressFragment = (WalletAddressFragment) this.target;
				View view = walletAddressFragment.amountInput;
				if (view != null) {
					view.requestFocus();
					AndroidUtilities.showKeyboard(walletAddressFragment.amountInput);
					return;
				}
				return;
		}
	}

	public DismissHandler(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}
}
