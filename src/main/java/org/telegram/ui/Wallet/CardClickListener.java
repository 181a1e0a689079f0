/*
 * Click handler for a wallet card sheet, with two behaviours chosen by kind. Kind 0 shows an
 * address dialog at once: the user's own address when the sheet is for self, otherwise the card's
 * address. Any other kind chooses a follow-up, stores it in the sheet's onDismissed field and then
 * dismisses the sheet. Both behaviours ignore clicks once the sheet is dismissing.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BaseFragment;

public final class CardClickListener implements View.OnClickListener {
	public final int kind;
	public final TL_wallet.card card;
	public final BaseFragment fragment;
	public final WalletCardDialog sheet;

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				WalletCardDialog walletCardDialog = this.sheet;
				if (walletCardDialog.dismissing) {
					return;
				}
				if (walletCardDialog.isSelf) {
					WalletListFragment.showOwnAddress(walletCardDialog.getContext(), this.fragment.getCurrentAccount(), this.fragment.getResourceProvider());
					return;
				}
				String str = this.card.address;
				// A null or empty address leaves the click with no effect.
				if (TextUtils.isEmpty(str)) {
					return;
				}
				Context context = this.sheet.getContext();
				int currentAccount = this.fragment.getCurrentAccount();
				WalletCardDialog walletCardDialog2 = this.sheet;
				boolean z = walletCardDialog2.canSend;
				BaseFragment baseFragment = this.fragment;
				// Passing null instead of a DismissCallback gives the address dialog no send
				// action when the sheet cannot send.
				WalletListFragment.showAddress(context, currentAccount, str, false, !z ? null : new DismissCallback(walletCardDialog2, baseFragment, this.card, 10), baseFragment.getResourceProvider());
				return;
			default:
				WalletCardDialog walletCardDialog3 = this.sheet;
				if (walletCardDialog3.dismissing) {
					return;
				}
				if (walletCardDialog3.isSelf) {
					// The checks run in order: self wins over hasUser, and only a sheet that is
					// neither falls back to the card address.
					this.sheet.onDismissed = new WalletActionTask(this.fragment, 0);
				} else if (walletCardDialog3.hasUser) {
					this.sheet.onDismissed = new WalletActionTask(this.fragment, 1);
				} else {
					// Without send rights or an address the sheet stays open, because the
					// dismiss() below is skipped.
					if (!walletCardDialog3.canSend || TextUtils.isEmpty(this.card.address)) {
						return;
					}
					this.sheet.onDismissed = new CardAddressOpener(this.fragment, this.card, 1);
				}
				// onDismissed is assigned before dismiss() so the follow-up is already in place
				// when dismissal happens.
				this.sheet.dismiss();
				return;
		}
	}

	public CardClickListener(WalletCardDialog walletCardDialog, BaseFragment baseFragment, TL_wallet.card cardVar, int i) {
		this.kind = i;
		this.sheet = walletCardDialog;
		this.fragment = baseFragment;
		this.card = cardVar;
	}
}
