package org.telegram.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Typing in the password field (kind 0) or a digit field (kind 1) of a lock screen (hidden
 * section, hidden accounts, lock chats) hides a shown "passcodes do not match" text at once.
 */
public final class PasscodeTextWatcher implements TextWatcher {

    public final Object owner;
    public final int kind;

    public PasscodeTextWatcher(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        View codeInput;
        TextView mismatchView;
        Runnable hide;
        // Any owner that is neither lock chats nor the hidden section is cast to hidden accounts;
        // any other class throws ClassCastException.
        if (owner instanceof TSettingsLockChatsActivity) {
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            codeInput = a.codeInput;
            mismatchView = a.errorText;
            hide = a.resetRunnable;
        } else if (owner instanceof TSettingsHiddenSectionActivity) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            codeInput = a.codeInput;
            mismatchView = a.mismatchView;
            hide = a.resetRunnable;
        } else {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            codeInput = a.codeInputView;
            mismatchView = a.mismatchView;
            hide = a.delayedHideTask;
        }
        // Only acts while the mismatch text shows. The pending delayed hide is cancelled and run
        // now, so it does not run a second time later.
        if (codeInput != null && mismatchView != null && mismatchView.getVisibility() == View.VISIBLE) {
            codeInput.removeCallbacks(hide);
            hide.run();
        }
    }
}
