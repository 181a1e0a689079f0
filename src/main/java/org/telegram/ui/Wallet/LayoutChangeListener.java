/*
 * Layout-change listener whose mode decides what the target is. Mode 0 treats the target as a
 * WalletCardView and refreshes its stickers when the view is resized. Any other mode treats it as
 * an AddressFormatter and scrolls its focused paste field back into view when the view gets
 * shorter. The target is held as Object and cast on every callback, so the mode given to the
 * constructor must match the target's type.
 */
package org.telegram.ui.Wallet;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final Object target;
    public final int mode;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0:
                WalletCardView walletCardView = (WalletCardView) this.target;
                walletCardView.getClass();
                // Old and new width and height are compared, not positions, so a pure move with
                // the same size changes nothing. On a resize, every sticker renderer is marked not
                // revealed before a redraw is scheduled.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    Iterator iterator = walletCardView.stickersByAddress.values().iterator();
                    while (iterator.hasNext()) {
                        ((NftStickerRenderer) iterator.next()).revealed = false;
                    }
                    walletCardView.scheduleInvalidate();
                    return;
                }
                return;
            default:
                AddressFormatter addressFormatter = (AddressFormatter) this.target;
                // A layout that is equal or taller returns at once; a height drop from 1200 to 700
                // px, for example, falls through.
                if (bottom - top >= oldBottom - oldTop) {
                    addressFormatter.getClass();
                    return;
                }
                // the layout got shorter: keep the focused field on screen
                ArrayList fields = addressFormatter.fields;
                Iterator fieldIterator = fields.iterator();
                while (fieldIterator.hasNext()) {
                    PasteField pasteField = (PasteField) fieldIterator.next();
                    // Only the first focused field is handled. Its whole bounds, in its own
                    // coordinates, are requested with immediate set to true.
                    if (pasteField.hasFocus()) {
                        pasteField.requestRectangleOnScreen(new Rect(0, 0, pasteField.getWidth(), pasteField.getHeight()), true);
                        return;
                    }
                }
                return;
        }
    }

    public LayoutChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
