/*
 * Click handler for a WalletAddressFragment's controls, chosen by kind: 0 toggles between coin and
 * fiat amount entry, 1 selects a recipient, 2 sends, and any other kind fills in the maximum
 * amount.
 */
package org.telegram.ui.Wallet;

import android.view.View;

import java.math.BigDecimal;

public final class WalletClickListener implements View.OnClickListener {
	public final int kind;
	public final WalletAddressFragment fragment;

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				WalletAddressFragment walletAddressFragment = this.fragment;
				BigDecimal rate = walletAddressFragment.getExchangeRate();
				// Switching into fiat needs a positive exchange rate, while leaving fiat is always
				// allowed.
				if (walletAddressFragment.fiatMode || rate.signum() > 0) {
					// switch the display mode and show the current amount in the new mode
					long amount = walletAddressFragment.getAmount();
					walletAddressFragment.fiatMode ^= true;
					walletAddressFragment.updateAmountMode();
					String text;
					// The amount is read before the toggle, so the same value is reformatted for
					// the new mode. Zero or less clears the field.
					if (amount <= 0L) {
						text = "";
					} else if (walletAddressFragment.fiatMode) {
						text = walletAddressFragment.formatFiat(amount, rate);
					} else {
						text = WalletAddressFragment.formatAmount(amount);
					}
					walletAddressFragment.amountView.setAmountText(text);
					// The cursor is placed at the end of the new text.
					walletAddressFragment.amountInput.setSelection(text.length());
				}
				return;
			case 1:
				WalletAddressFragment.selectRecipient(this.fragment);
				return;
			case 2:
				this.fragment.onSendClick();
				return;
			default:
				WalletAddressFragment.setMaxAmount(this.fragment);
				return;
		}
	}

	public WalletClickListener(WalletAddressFragment walletAddressFragment, int i) {
		this.kind = i;
		this.fragment = walletAddressFragment;
	}
}
