/*
 * Pairs a CustomEmojiReactionsWindow with an EmojiReaction under the EmojiReactionListener type.
 * The class body holds only the two final fields and the constructor that sets them.
 */
package org.telegram.ui.Components.Reactions;

import org.telegram.ui.Components.EmojiReaction;
import org.telegram.ui.EmojiReactionListener;

public final class CustomEmojiWindowListener implements EmojiReactionListener {
    public final CustomEmojiReactionsWindow window;
    public final EmojiReaction emojiSpan;

    public CustomEmojiWindowListener(CustomEmojiReactionsWindow window, EmojiReaction emojiSpan) {
        this.window = window;
        this.emojiSpan = emojiSpan;
    }
}
