package org.telegram.ui.ActionBar;

/**
 * A theme colour looked up when it is applied: the colour of one key, or the colour of a second
 * key drawn over it (a pressed or highlighted state).
 */
public final class ThemeColor {

    public final int key;
    // The key whose colour is drawn over key's, or -1 for none.
    public final int overKey;

    ThemeColor(int key, int overKey) {
        this.key = key;
        this.overKey = overKey;
    }

    /** The colour now, from resourcesProvider when there is one, else from the current theme. */
    public int get(ResourcesProvider resourcesProvider) {
        int color = Theme.getColor(key, resourcesProvider);
        // Any negative overKey, not only -1, skips the blend and returns the colour of key
        // unchanged.
        return overKey < 0 ? color : Theme.blendOver(color, Theme.getColor(overKey, resourcesProvider));
    }
}
