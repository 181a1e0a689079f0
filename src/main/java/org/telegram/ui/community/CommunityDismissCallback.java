/*
 * Handles the chat id chosen from a dialog, in a way that depends on mode and on the owner type.
 * Mode 0 treats the owner as a CommunityChatsFragment: it closes the dialog and, for a nonzero id,
 * stores the target and loads it. Any other mode treats the owner as a CommunitySheet and passes
 * everything to CommunitySheet.finishDismiss. A mode that doesn't match the owner's real type
 * fails at the cast.
 */
package org.telegram.ui.community;

import org.telegram.messenger.LongCallback;
import org.telegram.messenger.NotificationCenterDelegate;
import org.telegram.ui.ActionBar.ActionBarDialog;

public final class CommunityDismissCallback implements LongCallback {

    public final long dialogId;
    public final boolean reloadOnSuccess;
    public final ActionBarDialog dialog;
    public final NotificationCenterDelegate owner;
    public final int mode;

    /**
     * The dialog id and reload flag are held until the id arrives in run.
     */
    public CommunityDismissCallback(NotificationCenterDelegate notificationCenterDelegate, ActionBarDialog actionBarDialog, long j, boolean z, int i) {
        this.mode = i;
        this.owner = notificationCenterDelegate;
        this.dialog = actionBarDialog;
        this.dialogId = j;
        this.reloadOnSuccess = z;
    }

    @Override
    public final void run(long j) {
        switch (this.mode) {
            case 0:
                CommunityChatsFragment chatsFragment = (CommunityChatsFragment) this.owner;
                chatsFragment.getClass();
                // The dialog closes even when the id is zero; a zero id changes nothing else.
                this.dialog.dismiss();
                if (j != 0) {
                    // The target id is stored negated while the chat is looked up by the positive
                    // id. For example, id 123 gives targetId -123 and getChat(123).
                    chatsFragment.targetId = -j;
                    chatsFragment.targetChat = chatsFragment.getMessagesController().getChat(j);
                    chatsFragment.loadTarget(this.dialogId, this.reloadOnSuccess);
                    return;
                }
                return;
            default:
                CommunitySheet communitySheet = (CommunitySheet) this.owner;
                long j2 = this.dialogId;
                boolean z = this.reloadOnSuccess;
                CommunitySheet.finishDismiss(communitySheet, this.dialog, j2, z, j);
                return;
        }
    }
}
