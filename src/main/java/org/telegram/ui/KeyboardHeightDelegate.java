package org.telegram.ui;

import org.telegram.messenger.AndroidUtilities;

/**
 * When the system keyboard opens or closes on a lock screen, the in-app digit keyboard is shown or
 * hidden to match: kind 2 hidden accounts, 3 hidden section, 4 lock chats.
 */
public final class KeyboardHeightDelegate implements KeyboardAwareLayout.Delegate {

    public final Object owner;
    public final int kind;

    public KeyboardHeightDelegate(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        // Below 20dp counts as no system keyboard, and nothing is changed.
        if (keyboardHeight < AndroidUtilities.dp(20.0f)) {
            return;
        }
        // Kinds 2 and 3 pick their screen. Every other kind is taken as the lock chats screen, so
        // the owner must be of that type.
        if (kind == 2) {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            // Nothing is done while the screen's mode is 0 or its keyboard view is not built yet.
            if (a.mode != 0 && a.keyboardView != null) {
                a.animateKeyboardView(a.isLandscapeLayout(), false);
            }
        } else if (kind == 3) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            if (a.mode != 0 && a.inputPanel != null) {
                a.animateInputPanel(a.shouldShowIntroAnimation(), false);
            }
        } else {
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            if (a.mode != 0 && a.keyboardContainer != null) {
                a.setCustomKeyboardVisible(a.isCustomKeyboardVisible(), false);
            }
        }
    }
}
