package org.telegram.ui;

import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

/**
 * Small jobs of the lock screens. Hidden section: kind 0 focuses the input after resume, 1 clears
 * the error after a shake, 2 schedules hiding the mismatch text, 3 opens the settings list after a
 * correct passcode, 4 hides the mismatch text. Hidden accounts: 0 focus, 1 hide, 2 clear error,
 * 3 schedule, 4 open the list. Lock chats: 0 focus, 1 hide, 2 schedule, 3 open the list, 4 clear
 * error.
 */
public final class SectionRunnable implements Runnable {

    public final Object owner;
    public final int kind;

    public SectionRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The owner's type decides which numbering of kind applies. Any owner that is neither of
        // the first two types is cast to TSettingsHiddenAccountsActivity, so it must be one of the
        // three.
        if (owner instanceof TSettingsLockChatsActivity) {
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            switch (kind) {
                case 0:
                    // Focuses only while the screen is attached to an activity.
                    focus(a.getParentActivity() != null, a::focusInput);
                    break;
                case 1:
                    hide(a.errorText);
                    break;
                case 2:
                    // Hides the mismatch text 3000 ms from now.
                    a.codeInput.postDelayed(a.resetRunnable, 3000);
                    break;
                case 3:
                    // Opens a fresh screen in mode 0 with the same input type.
                    a.presentFragment(new TSettingsLockChatsActivity(0, a.inputType), true);
                    break;
                case 4:
                    clearError(a.isDigitMode(), a.codeInput, a.passwordHint);
                    break;
            }
        } else if (owner instanceof TSettingsHiddenSectionActivity) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            switch (kind) {
                case 0:
                    focus(a.getParentActivity() != null, a::focusInput);
                    break;
                case 1:
                    clearError(a.isCodeMode(), a.codeInput, a.passwordHint);
                    break;
                case 2:
                    a.codeInput.postDelayed(a.resetRunnable, 3000);
                    break;
                case 3:
                    a.presentFragment(new TSettingsHiddenSectionActivity(0, a.passcodeType), true);
                    break;
                case 4:
                    hide(a.mismatchView);
                    break;
            }
        } else {
            // Here the kinds run in a different order from the other two screens; see the class
            // comment.
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            switch (kind) {
                case 0:
                    focus(a.getParentActivity() != null, a::focusInput);
                    break;
                case 1:
                    hide(a.mismatchView);
                    break;
                case 2:
                    clearError(a.isCodeMode(), a.codeInputView, a.passwordHintView);
                    break;
                case 3:
                    a.codeInputView.postDelayed(a.delayedHideTask, 3000);
                    break;
                case 4:
                    a.presentFragment(new TSettingsHiddenAccountsActivity(0, a.lockType), true);
                    break;
            }
        }
    }

    /**
     * attached is false once the screen has no parent activity; the focus is then skipped.
     */
    private static void focus(boolean attached, Runnable focusInput) {
        if (attached) {
            focusInput.run();
        }
    }

    private static void hide(TextView mismatchView) {
        AndroidUtilities.updateViewVisibilityAnimated(mismatchView, false);
    }

    /**
     * Digit mode animates every digit field's error back to 0. Otherwise the hint's error is
     * animated back, and nothing happens if there is no hint.
     */
    private static void clearError(boolean codeMode, CodeInputViewBase codeInput, org.telegram.ui.Components.PasswordHintView hint) {
        if (codeMode) {
            for (CodeDigitField field : codeInput.digitFields) {
                field.animateErrorProgress(0.0f);
            }
        } else if (hint != null) {
            hint.animateError(0.0f);
        }
    }
}
