/*
 * Runnable that calls CustomEmojiReactionsWindow.onShown for kind 0 and onShowFinished for any
 * other kind, passing the window it was built with.
 */
package org.telegram.ui.Components.Reactions;

public final class CustomEmojiWindowRunnable implements Runnable {
    public final int kind;
    public final CustomEmojiReactionsWindow window;

    public CustomEmojiWindowRunnable(CustomEmojiReactionsWindow window, int kind) {
        this.kind = kind;
        this.window = window;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            CustomEmojiReactionsWindow.onShown(window);
            return;
        }
        CustomEmojiReactionsWindow.onShowFinished(window);
    }
}
