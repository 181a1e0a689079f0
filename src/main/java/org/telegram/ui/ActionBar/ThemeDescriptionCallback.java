package org.telegram.ui.ActionBar;

/** A theme description's callback that runs when its colours are set. */
public interface ThemeDescriptionCallback extends ThemeDescription.ThemeDescriptionDelegate {
}
