/*
 * Runnable for ChatSelectionReactionMenuOverlay that, when run, either calls invalidatePosition on
 * the overlay or hands the overlay to the static onShowRun.
 */
package org.telegram.ui.Components.Reactions;

public final class ChatSelectionOverlayRunnable implements Runnable {
    public final int kind;
    public final ChatSelectionReactionMenuOverlay overlay;

    public ChatSelectionOverlayRunnable(ChatSelectionReactionMenuOverlay overlay, int kind) {
        this.kind = kind;
        this.overlay = overlay;
    }

    /**
     * Only kind 0 invalidates the position; any other kind runs onShowRun.
     */
    @Override
    public final void run() {
        if (kind == 0) {
            overlay.invalidatePosition();
            return;
        }
        ChatSelectionReactionMenuOverlay.onShowRun(overlay);
    }
}
