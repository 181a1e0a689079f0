package org.telegram.ui.community;

/**
 * A search of the community sheet's pages waiting for its answer. Nothing in this build starts one
 * (the add-chats page and its search stay out); the menu listener reads its sheet.
 */
public abstract class PendingQuery {
    public CommunitySheet sheet;
}
