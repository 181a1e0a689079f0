package app.attach;

import org.telegram.ui.Components.ChatSpoilerLayer;

/**
 * Makes the spoiler layer for a list.
 */
public interface AndroidUtilities {
    /**
     * The layer follows the list's scrolling through scrollListener.
     */
    ChatSpoilerLayer attachSpoilers(ScrollListener scrollListener);
}
