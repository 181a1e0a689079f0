/*
 * Runs a deferred action for a dialog id on a CommunityProfileFragment. Type 0 passes the id to
 * onChatLinked, and any other type opens a TopicFragment for that id.
 */
package org.telegram.ui.community;

import org.telegram.ui.TopicFragment;

public final class CommunityDeferredAction implements Runnable {
    
    public final CommunityProfileFragment owner;
    public final int actionType;
    
    public final long dialogId;
    
    public CommunityDeferredAction(CommunityProfileFragment owner, long dialogId, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
        this.dialogId = dialogId;
    }
    
    @Override
    public void run() {
        switch (actionType) {
            case 0 -> CommunityProfileFragment.onChatLinked(owner, dialogId);
            default -> owner.presentFragment(TopicFragment.of(dialogId));
        }
    }
    
}
