package org.telegram.ui;

import android.view.View;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

/**
 * Buttons of the hidden section, hidden accounts and lock chats passcode screens: kind 0 the
 * pattern back button, 1 the pattern confirm button, 2 the round next button.
 */
public final class ClickListener implements View.OnClickListener {

    public final Object owner;
    public final int kind;

    public ClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (owner instanceof TSettingsHiddenSectionActivity) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) owner;
            // confirming: a new passcode (mode 1) whose second, confirming entry is on screen.
            boolean confirming = a.mode == 1 && a.inputStage == 1;
            // Back while confirming drops the first entry and returns to entering it anew, with
            // the button reading Cancel. Otherwise it closes the screen.
            if (kind == 0) {
                if (confirming) {
                    a.inputStage = 0;
                    a.firstEntry = null;
                    a.patternView.clearPattern();
                    a.titleView.setText(LocaleController.getString(R.string.PatternEnterNewFirst, null));
                    a.backButton.setText(LocaleController.getString(R.string.Cancel, null));
                } else {
                    a.finishFragment();
                }
            } else if (a.mode == 1 && a.inputStage == 0) {
                a.applyNewPasscode();
            } else {
                a.submitInput();
            }
        } else if (owner instanceof TSettingsLockChatsActivity) {
            // Same steps as above, with this screen's own names for the stage and first entry.
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) owner;
            if (kind == 0) {
                if (a.mode == 1 && a.stage == 1) {
                    a.stage = 0;
                    a.firstEntry = null;
                    a.patternView.clearPattern();
                    a.titleText.setText(LocaleController.getString(R.string.PatternEnterNewFirst, null));
                    a.backButton.setText(LocaleController.getString(R.string.Cancel, null));
                } else {
                    a.finishFragment();
                }
            } else if (a.mode == 1 && a.stage == 0) {
                a.processNext();
            } else {
                a.processDone();
            }
        } else {
            // Any owner not matched above must be TSettingsHiddenAccountsActivity, or the cast
            // throws.
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) owner;
            boolean confirming = a.mode == 1 && a.passcodeStage == 1;
            if (kind == 0) {
                if (confirming) {
                    a.passcodeStage = 0;
                    a.firstPin = null;
                    a.patternView.clearPattern();
                    a.titleView.setText(LocaleController.getString(R.string.PatternEnterNewFirst, null));
                    a.backButton.setText(LocaleController.getString(R.string.Cancel, null));
                } else {
                    a.finishFragment();
                }
            } else if (a.mode == 1 && a.passcodeStage == 0) {
                a.onNextStep();
            } else {
                a.onSubmit();
            }
        }
    }
}
