/*
 * Adapts one ResultCallback type to four ChatCustomReactionsEditActivity handlers. The kind given
 * at construction fixes which static handler receives the activity and the result, and the result
 * is cast to that handler's parameter type.
 */
package org.telegram.ui.Components.Reactions;

import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_stories;

// Forwards the result to the activity handler selected by kind.
public final class ChatCustomReactionsCallback implements ResultCallback {
    /**
     * Set once in the constructor. Kinds 0, 1 and 2 pick their own handlers, and every other
     * value, including 3 and negatives, falls to onRequestResult.
     */
    public final int kind;
    public final ChatCustomReactionsEditActivity activity;

    public ChatCustomReactionsCallback(ChatCustomReactionsEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * A value of the wrong type for the kind fails the cast with ClassCastException before any
     * handler runs, while a null value passes any of the casts.
     */
    @Override
    public final void run(Object value) {
        switch (kind) {
            case 0:
                ChatCustomReactionsEditActivity.onToggleResult(activity, (Boolean) value);
                break;

            case 1:
                ChatCustomReactionsEditActivity.onBoostsStatusLoaded(activity, (TL_stories.TL_premium_boostsStatus) value);
                break;

            case 2:
                ChatCustomReactionsEditActivity.onSaveError(activity, (TLRPC.TL_error) value);
                break;

            default:
                ChatCustomReactionsEditActivity.onRequestResult(activity, (Integer) value);
                break;

        }
    }
}
