package app.attach;

import org.telegram.ui.Components.ChatSpoilerLayer;

/**
 * The chat that owns the spoiler layer drawn over its list.
 */
public class ChatController {
    public ChatSpoilerLayer spoilerLayer;
}
