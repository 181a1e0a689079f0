/*
 * Closes the progress indicator and shows any string error as a bulletin on the setup fragment.
 * Mode 0 does only that. Mode 1 first removes search, backup and backup-check screens. If there is
 * no error, it then shows a backup-disabled bulletin for five seconds. Any other mode, on success,
 * also removes wallet setup screens and closes the fragment.
 */
package org.telegram.ui.Wallet;

import android.text.TextUtils;

import java.util.ArrayList;

import org.telegram.messenger.R;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.browser.Browser;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.BulletinBuilder;

// Result callback for wallet actions; the mode selects how the result is shown
// and which wallet screens are removed from the stack.
public final class WalletActionCallback implements ResultCallback {
	public final int mode;
	public final WalletSetupFragment fragment;
	public final Browser.Progress progress;

	public WalletActionCallback(WalletSetupFragment fragment, Browser.Progress progress, int mode) {
		this.mode = mode;
		this.fragment = fragment;
		this.progress = progress;
	}

	@Override
	final public void onResult(Object objErr) {
		String error = (String) objErr;
		switch (mode) {
			case 0:
				progress.end();
				// Mode 0 also skips an empty string, while the other modes show any non-null
				// error.
				if (!TextUtils.isEmpty(error)) {
					BulletinBuilder.of(fragment).showError(error, false);
				}
				break;
			case 1:
				progress.end();

				var layout = fragment.getParentLayout();
				if (layout != null) {
					// Iterates over a copy so removals from the stack do not alter the list being
					// walked.
					ArrayList<BaseFragment> items = new ArrayList<>(layout.getFragmentStack());
					for (var it : items) {
						// The cast assumes the parent layout is an ActionBarLayout.
						if (it instanceof SearchHost || it instanceof WalletBackupFragment || it instanceof WalletBackupCheckFragment) {
							((ActionBarLayout) layout).removeFragmentFromStack(it, false);
						}
					}
				}

				// Screens are already removed at this point, so cleanup happens even when an error
				// is shown.
				if (error != null) {
					BulletinBuilder.of(fragment).showError(error, false);
					break;
				}
				var bulletin = BulletinBuilder.of(fragment).createBulletin(R.raw.contact_check,
						LocaleController.getString(R.string.WalletBackupDisabled, null), LocaleController.getString(R.string.WalletBackupDisabledInfo, null));
				bulletin.duration = 5000; // 5 seconds
				bulletin.show();
				break;
			default: {
				progress.end();

				// On error this mode removes no screens and leaves the fragment open.
				if (error != null) {
					BulletinBuilder.of(fragment).showError(error, false);
					break;
				}
				var stack = fragment.getParentLayout();
				if (stack == null) {
					fragment.finishFragment();
				} else {
					ArrayList<BaseFragment> items = new ArrayList<>(stack.getFragmentStack());
					for (var it : items) {
						// The match includes WalletSetupFragment, so the calling fragment itself
						// can be removed from the stack before finishFragment runs.
						if (it instanceof SearchHost || it instanceof WalletBackupFragment || it instanceof WalletBackupCheckFragment || it instanceof WalletSetupFragment) {
							((ActionBarLayout) stack).removeFragmentFromStack(it, false);
						}
					}
					fragment.finishFragment();
				}
				break;
			}
		}
	}
}
