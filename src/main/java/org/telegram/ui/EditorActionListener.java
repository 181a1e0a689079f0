package org.telegram.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The IME action of a lock screen's password field goes to the next step while a new passcode is
 * first entered and to the done step otherwise: kind 17 hidden accounts, 18 hidden section, 19
 * lock chats.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final Object activity;
    public final int kind;

    public EditorActionListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any kind other than 17 or 18 is read as the lock chats screen, so activity must match
        // the kind or the cast throws.
        if (kind == 17) {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) activity;
            if (a.passcodeStage == 0) {
                a.onNextStep();
            } else {
                a.onSubmit();
            }
        } else if (kind == 18) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) activity;
            if (a.inputStage == 0) {
                a.applyNewPasscode();
            } else {
                a.submitInput();
            }
        } else {
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) activity;
            if (a.stage == 0) {
                a.processNext();
            } else {
                a.processDone();
            }
        }
        // The action is always consumed, whatever actionId or event, so the IME's default handling
        // never runs.
        return true;
    }
}
