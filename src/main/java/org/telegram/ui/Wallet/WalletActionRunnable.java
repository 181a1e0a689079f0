/*
 * Runs one action chosen by mode. Modes 0 and 1 both open the localized terms-of-service URL in
 * the system browser, and any other mode constructs a WalletCardRenderer from the application
 * context.
 */
package org.telegram.ui.Wallet;

import android.content.Context;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;

public final class WalletActionRunnable implements Runnable {
	public final int mode;

	public WalletActionRunnable(Context context, int mode) {
		this.mode = mode;
		this.context = context;
	}

	public final Context context;

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				String price_url = LocaleController.getString(R.string.TermsOfServiceUrl, null);
				Browser.openUrlInSystemBrowser(this.context, price_url);
				break;
			}
			case 1: {
				String price_url = LocaleController.getString(R.string.TermsOfServiceUrl, null);
				Browser.openUrlInSystemBrowser(this.context, price_url);
				break;
			}
			default: {
				// The renderer gets the application context rather than the stored one, and the
				// new instance is not kept here.
				new WalletCardRenderer(this.context.getApplicationContext(), R.drawable.wallet_card_qr, 46, new org.telegram.ui.Components.Premium.boosts.BoostsAction(27));
				break;
			}
		}
	}
}
