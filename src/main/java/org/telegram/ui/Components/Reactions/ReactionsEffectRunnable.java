/*
 * Runnable for ReactionsEffectOverlay$1 that calls onLayerReady when kind is 0 and onLayerFinished
 * for any other kind, passing the overlay it holds.
 */
package org.telegram.ui.Components.Reactions;

public final class ReactionsEffectRunnable implements Runnable {
    public final int kind;
    public final ReactionsEffectOverlay$1 overlay;

    public ReactionsEffectRunnable(ReactionsEffectOverlay$1 overlay, int kind) {
        this.kind = kind;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ReactionsEffectOverlay$1.onLayerReady(overlay);
            return;
        }
        ReactionsEffectOverlay$1.onLayerFinished(overlay);
    }
}
