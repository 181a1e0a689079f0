package org.telegram.ui;

import org.telegram.ui.ActionBar.ThemeDescription;

import ir.ilmili.telegraph.patternview.PatternView;

/**
 * Recolours a lock screen's pattern grid with its title colour when the theme changes: kind 1
 * hidden accounts, 2 hidden section, 3 lock chats.
 */
public final class ThemeUpdateDelegate implements ThemeDescription.ThemeDescriptionDelegate {

    public final Object owner;
    public final int kind;

    public ThemeUpdateDelegate(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void didSetColor() {
        PatternView patternView;
        android.widget.TextView title;
        if (kind == 1) {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            patternView = a.patternView;
            title = a.titleView;
        } else if (kind == 2) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            patternView = a.patternView;
            title = a.titleView;
        } else {
            // Any kind other than 1 or 2 lands here, so owner must then be a
            // TSettingsLockChatsActivity or the cast throws.
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            patternView = a.patternView;
            title = a.titleText;
        }
        // Either view may be null; then nothing is recoloured.
        if (patternView != null && title != null) {
            int color = title.getCurrentTextColor();
            // All three pattern colours take the title's current colour, so the grid follows
            // whatever colour the theme just gave the title.
            patternView.setColors(color, color, color);
        }
    }
}
