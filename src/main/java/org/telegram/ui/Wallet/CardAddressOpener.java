/*
 * Opens a WalletAddressFragment for the card's address on the given fragment's current account,
 * and both kind values do the same. CardClickListener hands it, with kind 1, to a WalletCardDialog
 * as its onDismissed action.
 */
package org.telegram.ui.Wallet;

import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BaseFragment;

public final class CardAddressOpener implements Runnable {
	public final int kind;
	public final TL_wallet.card card;
	public final BaseFragment fragment;

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				BaseFragment baseFragment = this.fragment;
				int currentAccount = baseFragment.getCurrentAccount();
				String str = this.card.address;
				baseFragment.presentFragment(new WalletAddressFragment(currentAccount, str));
				break;
			default:
				BaseFragment baseFragment2 = this.fragment;
				int currentAccount2 = baseFragment2.getCurrentAccount();
				String str2 = this.card.address;
				baseFragment2.presentFragment(new WalletAddressFragment(currentAccount2, str2));
				break;
		}
	}

	public CardAddressOpener(BaseFragment baseFragment, TL_wallet.card cardVar, int i) {
		this.kind = i;
		this.fragment = baseFragment;
		this.card = cardVar;
	}
}
