/*
 * Implementations take the list's scroll listener and return a ChatSpoilerLayer.
 */
package app.attach;

import org.telegram.ui.Components.ChatSpoilerLayer;

/**
 * Makes the spoiler layer for a list.
 */
public interface SpoilerLayerFactory {
    ChatSpoilerLayer attachSpoilers(ScrollListener scrollListener);
}
