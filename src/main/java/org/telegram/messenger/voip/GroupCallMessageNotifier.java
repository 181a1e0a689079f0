/*
 * Wraps a group call message in a Runnable so its change can be announced later, either by the
 * message itself or through the controller.
 */
package org.telegram.messenger.voip;

/**
 * Notifies about a message's state, either directly or through the controller.
 */
public final class GroupCallMessageNotifier implements Runnable {
    public final int type;
    public final GroupCallMessage message;

    public GroupCallMessageNotifier(GroupCallMessage groupCallMessage, int type) {
        this.type = type;
        this.message = groupCallMessage;
    }

    @Override
    public final void run() {
        // Type 0 calls the message's own notifyStateUpdate. Every other value, not only 1, goes to
        // the controller's static notifyMessageChanged with the same message.
        switch (this.type) {
            case 0:
                this.message.notifyStateUpdate();
                return;
            default:
                GroupCallMessagesController.notifyMessageChanged(this.message);
                return;
        }
    }
}
