package org.telegram.ui.Wallet;

import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;

import java.util.function.Consumer;

/**
 * Takes the account's full user when it is loaded: kind 4 puts its wallet card (an empty card
 * when it has none) on the card view.
 */
public final class UserFullCallback implements Consumer<TLRPC.UserFull> {
    public final WalletCardView owner;
    public final int kind;

    public UserFullCallback(WalletCardView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(TLRPC.UserFull userFull) {
        // Other kinds are ignored. So is a card view that was already released, so a load that
        // finishes late never touches it.
        if (kind != 4 || owner.released) {
            return;
        }
        TL_wallet.card card = userFull != null ? userFull.wallet_card : null;
        // The view is never given null; a missing user or a user without a card gives an empty
        // card.
        owner.setCard(card == null ? new TL_wallet.card() : card);
    }
}
