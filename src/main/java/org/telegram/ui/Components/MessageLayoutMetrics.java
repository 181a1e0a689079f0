package org.telegram.ui.Components;

import org.telegram.messenger.AndroidUtilities;

/**
 * Measures of the message layout: the side padding of a message's text in its bubble.
 */
public final class MessageLayoutMetrics {
    private MessageLayoutMetrics() {
    }

    /**
     * Ten density-independent pixels, converted to device pixels by dp.
     */
    public static int getSidePadding() {
        return AndroidUtilities.dp(10);
    }
}
