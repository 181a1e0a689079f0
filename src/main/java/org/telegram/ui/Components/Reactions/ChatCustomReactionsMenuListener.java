/*
 * Routes a dialog button press from an ActionBarDialog to one of two
 * ChatCustomReactionsEditActivity handlers, passing the activity, the dialog and the button id
 * through unchanged.
 */
package org.telegram.ui.Components.Reactions;

import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;

public final class ChatCustomReactionsMenuListener implements ActionBarCallback {
    public final int kind;
    public final ChatCustomReactionsEditActivity activity;

    public ChatCustomReactionsMenuListener(ChatCustomReactionsEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Kind 0 goes to onDialogButtonClick; every other kind, not just 1, goes to
     * onConfirmDialogClick.
     */
    @Override
    public final void onClick(ActionBarDialog dialog, int id) {
        if (kind == 0) {
            ChatCustomReactionsEditActivity.onDialogButtonClick(activity, dialog, id);
            return;
        }
        ChatCustomReactionsEditActivity.onConfirmDialogClick(activity, dialog, id);
    }
}
