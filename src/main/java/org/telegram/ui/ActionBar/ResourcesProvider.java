package org.telegram.ui.ActionBar;

/** Gives the colours of one screen or sheet in place of the current theme's. */
public interface ResourcesProvider {
    int getColor(int key);

    /**
     * Both defaults read the global theme, not this provider, so a provider with its own palette
     * overrides them.
     */
    default boolean isDark() {
        return Theme.getCurrentTheme().isDark();
    }

    default int getCurrentColor(int key) {
        return Theme.getCurrentColor(key);
    }
}
