package org.telegram.ui.Wallet;

/**
 * The card view's posted actions: kind 0 when the sticker menu closes, 1 the debounced save,
 * 2 a long press on a tray sticker (its menu), 3 a press that went stale.
 */
public final class ActionRunnable implements Runnable {
    public final WalletCardView owner;
    public final int kind;

    public ActionRunnable(WalletCardView owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                owner.menuOpen = false;
                owner.scheduleInvalidate();
                break;
            case 1:
                owner.syncCard();
                break;
            case 2: {
                // By the time the long press fires, the pressed sticker may be cleared or have no
                // view; then nothing opens.
                NftItemView view = owner.pressedSticker == null ? null : owner.findViewFor(owner.pressedSticker);
                if (view != null) {
                    owner.showStickerMenu(view);
                }
                break;
            }
            // Kind 3 and any other unknown kind cancel the touch.
            default:
                owner.cancelTouch();
                break;
        }
    }
}
