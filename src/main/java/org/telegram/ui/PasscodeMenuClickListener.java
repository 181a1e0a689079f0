package org.telegram.ui;

import android.widget.EditText;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.ActionBarMenuSubItem;

/**
 * Action bar of the hidden accounts (kind 3), hidden section (kind 4) and lock chats (kind 5)
 * passcode screens: back closes it, item 1 switches a new passcode between digits and text,
 * item 2 between digits and a pattern. The entries typed so far are cleared.
 */
public final class PasscodeMenuClickListener extends ActionBarMenuOnItemClick {

    public final Object owner;
    public final ActionBarMenuSubItem switchItem;
    public final int kind;

    public PasscodeMenuClickListener(Object owner, ActionBarMenuSubItem switchItem, int kind) {
        this.owner = owner;
        this.switchItem = switchItem;
        this.kind = kind;
    }

    /**
     * Item 1 toggles between 1 and 0, item 2 between 2 and 0. For example, type 2 with item 1
     * gives 1, and type 1 with item 2 gives 2.
     */
    private static int next(int type, int id) {
        if (id == 1) {
            return type == 1 ? 0 : 1;
        }
        return type == 2 ? 0 : 2;
    }

    @Override
    public void onItemClick(int id) {
        // -1 is the back arrow, and owner must be a BaseFragment.
        if (id == -1) {
            ((org.telegram.ui.ActionBar.BaseFragment) owner).finishFragment();
            return;
        }
        // Other ids leave the type and the entries as they are.
        if (id != 1 && id != 2) {
            return;
        }
        int type;
        EditText passwordField;
        CodeInputViewBase codeInput;
        ir.ilmili.telegraph.patternview.PatternView patternView;
        android.widget.TextView titleView;
        Runnable update;
        Runnable focus;
        // Kind 3 is hidden accounts, 5 is lock chats, and any other kind is the hidden section.
        // Each stores the new type in its own field.
        if (kind == 3) {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            type = a.lockType = next(a.lockType, id);
            passwordField = a.passwordField;
            codeInput = a.codeInputView;
            patternView = a.patternView;
            titleView = a.titleView;
            update = a::updateViews;
            focus = a::focusInput;
        } else if (kind == 5) {
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            type = a.inputType = next(a.inputType, id);
            passwordField = a.passwordField;
            codeInput = a.codeInput;
            patternView = a.patternView;
            titleView = a.titleText;
            update = a::updateFields;
            focus = a::focusInput;
        } else {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            type = a.passcodeType = next(a.passcodeType, id);
            passwordField = a.passwordField;
            codeInput = a.codeInput;
            patternView = a.patternView;
            titleView = a.titleView;
            update = a::updateInputVisibility;
            focus = a::focusInput;
        }
        if (switchItem != null) {
            // With text now chosen it offers the PIN; with digits or a pattern it offers the
            // password.
            switchItem.setText(LocaleController.getString(type == 1 ? R.string.PasscodeSwitchToPIN : R.string.PasscodeSwitchToPassword, null));
        }
        // passwordField and codeInput are used unchecked; only patternView may be null.
        passwordField.setText("");
        for (CodeDigitField field : codeInput.digitFields) {
            field.setText("");
        }
        if (patternView != null) {
            patternView.clearPattern();
        }
        // The title goes back to the first entry of a new pattern or passcode.
        titleView.setText(LocaleController.getString(type == 2 ? R.string.PatternEnterNewFirst : R.string.CreatePasscode, null));
        update.run();
        // Focus comes 150 ms after update has shown the input for the new type.
        AndroidUtilities.runOnUIThread(focus, 150L);
    }
}
