package org.telegram.ui.Components;

import org.telegram.ui.ActionBar.ResourcesProvider;

import app.attach.ChatController;
import app.attach.ScrollListener;

/**
 * The layer that covers the spoilers of a chat's list.
 */
public class ChatSpoilerLayer {
    public final ChatController owner;
    public final ResourcesProvider resourcesProvider;
    public final ScrollListener scrollListener;

    /**
     * This only stores what it is given; nothing starts in the constructor.
     */
    public ChatSpoilerLayer(ChatController owner, ResourcesProvider resourcesProvider, ScrollListener scrollListener, boolean a, boolean b, boolean c) {
        this.owner = owner;
        this.resourcesProvider = resourcesProvider;
        this.scrollListener = scrollListener;
    }
}
