package org.telegram.ui;

import android.view.View;

import org.telegram.ui.Components.KeyboardContainerView;

/**
 * A focused digit field of a lock screen becomes the target of the in-app keyboard: kind 2 hidden
 * accounts, 3 hidden section, 4 lock chats.
 */
public final class FocusListener implements View.OnFocusChangeListener {

    public final Object activity;
    public final CodeDigitField field;
    public final int kind;

    public FocusListener(Object activity, CodeDigitField field, int kind) {
        this.activity = activity;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus leaves the keyboard's target as it is; the next field to gain focus takes
        // it over.
        if (!hasFocus) {
            return;
        }
        KeyboardContainerView keyboard;
        // Any kind other than 2 or 3 is read as the lock chats screen.
        if (kind == 2) {
            keyboard = ((TSettingsHiddenAccountsActivity) activity).keyboardView;
        } else if (kind == 3) {
            keyboard = ((TSettingsHiddenSectionActivity) activity).inputPanel;
        } else {
            keyboard = ((TSettingsLockChatsActivity) activity).keyboardContainer;
        }
        // With no keyboard view, the focus change is ignored.
        if (keyboard != null) {
            keyboard.setEditText(field);
        }
    }
}
