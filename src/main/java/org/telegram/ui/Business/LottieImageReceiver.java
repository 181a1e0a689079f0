package org.telegram.ui.Business;

import android.view.View;

import org.telegram.messenger.ImageReceiver;

/**
 * The image receiver of an animated sticker: an ImageReceiver drawn into the given view, that
 * keeps which kind of owner it serves (5: a wallet card sticker) and the owner itself.
 */
public class LottieImageReceiver extends ImageReceiver {
    /**
     * Kind and owner are fixed at creation, and the receiver holds on to the owner for its
     * lifetime.
     */
    public final int kind;
    public final Object owner;

    public LottieImageReceiver(View parentView, int kind, Object owner) {
        super(parentView);
        this.kind = kind;
        this.owner = owner;
    }
}
