package org.telegram.ui.Wallet;

/** Hides the wallet screen's tray of gifts, and the card view redraws the stickers that followed it. */
public final class TrayHideTask implements Runnable {
    public final WalletActivity owner;

    public TrayHideTask(WalletActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 0 is the hidden position.
        owner.trayProgress = 0;
        // The card view is null until the screen's view is made.
        if (owner.cardView != null) {
            owner.cardView.scheduleInvalidate();
        }
    }
}
