package org.telegram.ui;

import org.telegram.messenger.AndroidUtilities;

/**
 * When the system keyboard opens or closes on the hidden accounts (mode 2) or hidden chats
 * (mode 3) passcode screen, the in-app digit keyboard is shown or hidden to match.
 */
public class LayoutDelegate implements KeyboardAwareLayout.Delegate {
    public final Object owner;
    public final int mode;

    public LayoutDelegate(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onKeyboardHeightChanged(int keyboardHeight) {
        // Under 20dp counts as no system keyboard, and nothing changes.
        if (keyboardHeight < AndroidUtilities.dp(20)) return;
        // Only modes 2 and 3 act, and the owner must be that mode's screen type. Other modes do
        // nothing, unlike KeyboardHeightDelegate, which falls back to lock chats.
        if (mode == 2) {
            TSettingsHiddenAccountsActivity activity = (TSettingsHiddenAccountsActivity) owner;
            if (activity.mode != 0 && activity.keyboardView != null) {
                activity.animateKeyboardView(activity.isLandscapeLayout(), false);
            }
        } else if (mode == 3) {
            TSettingsHiddenSectionActivity activity = (TSettingsHiddenSectionActivity) owner;
            if (activity.mode != 0 && activity.inputPanel != null) {
                activity.animateInputPanel(activity.shouldShowIntroAnimation(), false);
            }
        }
    }
}
