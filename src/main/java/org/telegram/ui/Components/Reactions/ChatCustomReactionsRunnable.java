/*
 * Wraps seven ChatCustomReactionsEditActivity steps in one Runnable type so each can be posted or
 * handed on as a callback. The kind stored at construction decides which step runs when run() is
 * called.
 */
package org.telegram.ui.Components.Reactions;

// Runs the activity task selected by kind.
public final class ChatCustomReactionsRunnable implements Runnable {
    public final int kind;
    public final ChatCustomReactionsEditActivity activity;

    public ChatCustomReactionsRunnable(ChatCustomReactionsEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kinds 0 to 5 each map to one step, and kind 3 calls finishFragment on the activity directly
     * instead of a static handler. Any other kind, such as 6 or -1, runs onDestroyCleanup.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ChatCustomReactionsEditActivity.onFillItemsDone(activity);
                break;

            case 1:
                ChatCustomReactionsEditActivity.onCreateViewReady(activity);
                break;

            case 2:
                ChatCustomReactionsEditActivity.onInitDone(activity);
                break;

            case 3:
                activity.finishFragment();
                break;

            case 4:
                ChatCustomReactionsEditActivity.onFillItemsStart(activity);
                break;

            case 5:
                ChatCustomReactionsEditActivity.onCreateViewDone(activity);
                break;

            default:
                ChatCustomReactionsEditActivity.onDestroyCleanup(activity);
                break;

        }
    }
}
