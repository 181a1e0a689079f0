package org.telegram.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.telegram.messenger.AndroidUtilities;

/**
 * Shows a lock screen's show-password button while the first entry of a new text passcode is not
 * empty; emptying the field hides the text again and the button. kind 2 hidden accounts, 3 hidden
 * section, 4 lock chats.
 */
public final class ToggleTextWatcher implements TextWatcher {

    public final Object owner;
    public final AtomicBoolean shown;
    public final int kind;

    public ToggleTextWatcher(Object owner, AtomicBoolean shown, int kind) {
        this.owner = owner;
        this.shown = shown;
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
        boolean firstEntry;
        ImageView button;
        if (kind == 2) {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            firstEntry = a.mode == 1 && a.passcodeStage == 0;
            button = a.visibilityButton;
        } else if (kind == 3) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            firstEntry = a.mode == 1 && a.inputStage == 0;
            button = a.showPasswordButton;
        } else {
            // Kinds here are 2, 3 and 4, unlike ToggleClickListener's 4, 5 and 6. Any other kind
            // is cast to TSettingsLockChatsActivity.
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            firstEntry = a.mode == 1 && a.stage == 0;
            button = a.passwordToggle;
        }
        // Only the first entry of a new passcode (mode 1, stage 0) drives the button. At other
        // stages it is left as it is.
        if (!firstEntry) {
            return;
        }
        // Checking the current visibility keeps the animation from restarting on every keystroke.
        if (TextUtils.isEmpty(s) && button.getVisibility() != View.GONE) {
            // If the text is shown, clicking the button first masks it again, so the next entry
            // starts hidden.
            if (shown.get()) {
                button.callOnClick();
            }
            AndroidUtilities.updateViewVisibilityAnimated(button, false, 0.1f, true, true);
        } else if (!TextUtils.isEmpty(s) && button.getVisibility() != View.VISIBLE) {
            AndroidUtilities.updateViewVisibilityAnimated(button, true, 0.1f, true, true);
        }
    }
}
