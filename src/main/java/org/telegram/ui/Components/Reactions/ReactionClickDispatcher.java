/*
 * Shares one View.OnClickListener type among three ChatCustomReactionsEditActivity click handlers
 * and one CustomEmojiReactionsWindow handler, passing the clicked view through.
 */
package org.telegram.ui.Components.Reactions;

import android.view.View;

// Forwards clicks to the handler selected by kind.
public final class ReactionClickDispatcher implements View.OnClickListener {
    public final int kind;
    /**
     * Must be a ChatCustomReactionsEditActivity for kinds 0 to 2 and a CustomEmojiReactionsWindow
     * for any other kind, or the click throws ClassCastException.
     */
    public final Object target;

    public ReactionClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ChatCustomReactionsEditActivity.onActionButtonClick((ChatCustomReactionsEditActivity) target, view);
                break;

            case 1:
                ChatCustomReactionsEditActivity.onEditTextClick((ChatCustomReactionsEditActivity) target, view);
                break;

            case 2:
                ChatCustomReactionsEditActivity.onItemClick((ChatCustomReactionsEditActivity) target, view);
                break;

            default:
                CustomEmojiReactionsWindow.onWindowClick((CustomEmojiReactionsWindow) target, view);
                break;

        }
    }
}
