/*
 * Handles the server reply to a wallet card save for one WalletCardView. A returned card is
 * persisted and, unless the view was released, is either applied directly or, while another save
 * is pending, stored with a fresh signature and synced again. With no returned card, the card
 * given at construction is persisted instead, any error is shown, and the view reapplies the card
 * it currently holds.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.Components.BulletinBuilder;

public final class CardUpdateCallback implements ResponseCallback {
	public final TL_wallet.card card;
	public final int account;
	public final WalletCardView owner;


	public CardUpdateCallback(WalletCardView walletCardView, int account, TL_wallet.card card) {
		this.owner = walletCardView;
		this.account = account;
		this.card = card;
	}


	@Override
	public final void run(Object response, Object errorResponse) {
		TL_wallet.card result = (TL_wallet.card) response;
		TLRPC.TL_error error = (TLRPC.TL_error) errorResponse;
		WalletCardView walletCardView = this.owner;
		// Cleared before any branch, so the view never keeps a finished request marked as in
		// flight.
		walletCardView.saveRequestId = 0;
		int account = this.account;
		if (result != null) {
			// Persisted before the released check, so storage is updated even after the view has
			// been released.
			WalletCardView.saveWalletCard(account, result);
			if (walletCardView.released) {
				return;
			}
			// A later edit is waiting, so the view takes the new card and signature and syncs
			// again instead of showing this result.
			if (walletCardView.savePending) {
				walletCardView.walletCard = result;
				walletCardView.cardSignature = WalletCardView.buildCardSignature(result);
				walletCardView.syncCard();
				return;
			}
			walletCardView.setCard(result);
			return;
		}
		// No result arrived, so the card captured at construction is written back to storage.
		TL_wallet.card previousCard = this.card;
		if (previousCard != null) {
			WalletCardView.saveWalletCard(account, previousCard);
		}
		if (walletCardView.released) {
			return;
		}
		if (error != null) {
			BulletinBuilder.of(walletCardView.parentFragment).showForError(error, false);
		}
		// Saving state is dropped before reapplying the view's card, so the view returns to its
		// current card.
		walletCardView.savePending = false;
		TL_wallet.card currentCard = walletCardView.walletCard;
		if (currentCard != null) {
			walletCardView.setCard(currentCard);
		}
	}
}
