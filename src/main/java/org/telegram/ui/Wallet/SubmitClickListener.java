/*
 * Click handler for a popup's button. When closeOnly is false, it only dismisses the popup and
 * runs onClose. When closeOnly is true, it puts the ActionButton into its loading state and asks
 * the account's WalletController to run a job once ready. A BulletinResultCallback holding the
 * button and the popup is built and passed along with that job.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Stories.recorder.ActionButton;

public final class SubmitClickListener implements View.OnClickListener {
	public final ResourcesProvider resourcesProvider;
	public final int accountId;
	public final boolean closeOnly;
	public final ActionBarPopupWindow dialog;
	public final ActionButton loader;
	public final Runnable onClose;

	@Override
	public final void onClick(View view) {
		boolean z = this.closeOnly;
		final ActionBarPopupWindow actionBarPopupWindow = this.dialog;
		if (!z) {
			actionBarPopupWindow.dismiss();
			this.onClose.run();
			return;
		}
		final ActionButton actionButton = this.loader;
		// A click while loading is ignored, so repeated taps do not start a second request.
		if (actionButton.isLoading()) {
			return;
		}
		actionButton.setLoading(true);
		final BulletinResultCallback bulletinResultCallback = new BulletinResultCallback(actionButton, actionBarPopupWindow, this.resourcesProvider, 0);
		int i = this.accountId;
		WalletController formatter = WalletController.getInstance(i);
		formatter.runWhenReady(new androidx.media3.common.util.com1_2(i, bulletinResultCallback, formatter));
	}

	public SubmitClickListener(boolean z, ActionBarPopupWindow actionBarPopupWindow, Runnable runnable, ActionButton actionButton, int i, ResourcesProvider resourcesProvider) {
		this.closeOnly = z;
		this.dialog = actionBarPopupWindow;
		this.onClose = runnable;
		this.loader = actionButton;
		this.accountId = i;
		this.resourcesProvider = resourcesProvider;
	}
}
