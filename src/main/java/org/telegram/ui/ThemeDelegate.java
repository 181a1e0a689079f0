package org.telegram.ui;

import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;

/**
 * Recolours the pattern grid of the hidden accounts (mode 1) or hidden chats (mode 2) passcode
 * screen when the theme changes.
 */
public class ThemeDelegate implements ThemeDescription.ThemeDescriptionDelegate {
    public final Object owner;
    public final int mode;

    public ThemeDelegate(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void didSetColor() {
        ir.ilmili.telegraph.patternview.PatternView patternView;
        int color;
        // Mode 1 needs a TSettingsHiddenAccountsActivity owner. Any other mode casts to
        // TSettingsHiddenSectionActivity, and a mismatched owner throws ClassCastException.
        if (mode == 1) {
            patternView = ((TSettingsHiddenAccountsActivity) owner).patternView;
            color = Theme.getColor(null, Theme.key_blackText, false);
        } else {
            patternView = ((TSettingsHiddenSectionActivity) owner).patternView;
            color = Theme.getColor(null, Theme.primaryText, false);
        }
        // A null pattern view is skipped. Otherwise all three pattern colours get the one theme
        // colour.
        if (patternView != null) {
            patternView.setColors(color, color, color);
        }
    }
}
