/*
 * Bundles a controller, a message id and a message into a Runnable, so that adding, updating or
 * removing the message can be queued and run later on whatever thread executes it. All three
 * values are fixed at construction and passed unchanged to a static controller method.
 */
package org.telegram.messenger.voip;

/**
 * Runs one of the controller's message handlers, chosen by {@code type}.
 */
public final class GroupCallMessageTask implements Runnable {
    public final int type;
    public final GroupCallMessagesController controller;
    public final long id;
    public final GroupCallMessage message;

    public GroupCallMessageTask(GroupCallMessagesController groupCallMessagesController, long id, GroupCallMessage groupCallMessage, int type) {
        this.type = type;
        this.controller = groupCallMessagesController;
        this.id = id;
        this.message = groupCallMessage;
    }

    @Override
    public final void run() {
        int taskType = this.type;
        long id = this.id;
        GroupCallMessage groupCallMessage = this.message;
        GroupCallMessagesController groupCallMessagesController = this.controller;
        // Type 0 adds, type 1 updates and any other value removes. Each static method receives the
        // controller explicitly as its first argument, together with the stored id and message.
        switch (taskType) {
            case 0:
                GroupCallMessagesController.addMessage(groupCallMessagesController, id, groupCallMessage);
                return;
            case 1:
                GroupCallMessagesController.updateMessage(groupCallMessagesController, id, groupCallMessage);
                return;
            default:
                GroupCallMessagesController.removeMessage(groupCallMessagesController, id, groupCallMessage);
                return;
        }
    }
}
