package org.telegram.ui.Wallet;

import android.view.ViewTreeObserver;

/** Kind 1: the tray scrolled, so the card view redraws the stickers that follow its items. */
public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final WalletCardView owner;
    public final int kind;

    public ScrollListener(WalletCardView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onScrollChanged() {
        // kind is not read: every scroll change redraws.
        owner.scheduleInvalidate();
    }
}
