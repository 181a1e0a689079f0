package org.telegram.ui;

import android.view.View;

import org.telegram.ui.Components.PasswordHintView;

/**
 * Focus of a lock screen's password field highlights the outline around it: kind 14 hidden
 * accounts, 15 hidden section, 16 lock chats.
 */
public final class FieldFocusListener implements View.OnFocusChangeListener {

    public final Object owner;
    public final int kind;

    public FieldFocusListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        PasswordHintView hint;
        // Any kind other than 14 or 15 is read as the lock chats screen.
        if (kind == 14) {
            hint = ((TSettingsHiddenAccountsActivity) owner).passwordHintView;
        } else if (kind == 15) {
            hint = ((TSettingsHiddenSectionActivity) owner).passwordHint;
        } else {
            hint = ((TSettingsLockChatsActivity) owner).passwordHint;
        }
        // The hint view must exist before the field can gain focus. A value of 1 highlights the
        // outline and 0 clears it.
        hint.animateSelection(hasFocus ? 1.0f : 0.0f);
    }
}
