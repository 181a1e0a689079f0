package org.telegram.ui.Components;

// The drawables of custom emoji; only their cache kinds are used in this tree.
public class AnimatedEmojiDrawable {

    // The cache kind of emoji shown in the message input and its editors.
    public static final int CACHE_TYPE_ENTER_VIEW = 1;

    /**
     * Always CACHE_TYPE_ENTER_VIEW, that is 1.
     */
    public static int getCacheTypeForEnterView() {
        return CACHE_TYPE_ENTER_VIEW;
    }
}
