/*
 * Runnable shared by six deferred reaction tasks across ChatCustomReactionsEditActivity,
 * ChatCustomReactionsEditActivity$6, CustomEmojiReactionsWindow, CustomReactionEditText and
 * ReactionsLayoutInBubble. Each task gets a target and one argument, both stored as Object and
 * cast only when run() executes.
 */
package org.telegram.ui.Components.Reactions;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AnimatedEmojiSpan;
import org.telegram.ui.Components.EmojiReaction;

// Runs the task selected by kind.
public final class ReactionRunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Typed per kind: an AnimatedEmojiSpan for 0 and 2, a TLRPC.TL_error for 1, an EmojiReaction
     * for 3, an AddReactionsSpan for 4, and a ReactionButton for any other kind.
     */
    public final Object argument;

    public ReactionRunnableDispatcher(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Because the casts happen only here, a target or argument that does not match its kind fails
     * when the task runs, not when it is created. A null argument passes its cast unchanged.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ChatCustomReactionsEditActivity$6.onEmojiSpanReady((ChatCustomReactionsEditActivity$6) target, (AnimatedEmojiSpan) argument);
                break;

            case 1:
                ChatCustomReactionsEditActivity.onRequestError((ChatCustomReactionsEditActivity) target, (TLRPC.TL_error) argument);
                break;

            case 2:
                ChatCustomReactionsEditActivity.onEmojiSpanAdded((ChatCustomReactionsEditActivity) target, (AnimatedEmojiSpan) argument);
                break;

            case 3:
                CustomEmojiReactionsWindow.scrollToReaction((CustomEmojiReactionsWindow) target, (EmojiReaction) argument);
                break;

            case 4:
                CustomReactionEditText.onAddReactionsSpanRemove((CustomReactionEditText) target, (AddReactionsSpan) argument);
                break;

            default:
                ReactionsLayoutInBubble.onButtonEnter((ReactionsLayoutInBubble) target, (ReactionsLayoutInBubble.ReactionButton) argument);
                break;

        }
    }
}
