package org.telegram.ui.community;

/**
 * A search of the community sheet's pages waiting for its answer. Nothing in this build starts one
 * (the add-chats page searches its own chats at once); the menu listener reads its sheet.
 */
public abstract class PendingQuery {
    public CommunitySheet sheet;
}
