/*
 * A completion runnable for profile work. Type 0 calls onChatUpdated on the fragment, and any
 * other type posts notification 33 with argument 8192. CommunityClickListener uses type 1 after a
 * title change.
 */
package org.telegram.ui.community;

public final class CommunityNotificationRunnable implements Runnable {
    
    public final CommunityProfileFragment owner;
    public final int actionType;
    
    public CommunityNotificationRunnable(CommunityProfileFragment owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }
    
    @Override
    public void run() {
        switch (actionType) {
            case 0 -> CommunityProfileFragment.onChatUpdated(owner);
            default -> owner.getNotificationCenter().postNotificationName(33, 8192);
        }
    }
    
}
