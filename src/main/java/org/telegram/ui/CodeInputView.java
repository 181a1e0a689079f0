package org.telegram.ui;

import android.content.Context;

/**
 * The code input of the three lock screens; kind says whose screen it sits on: 3 hidden accounts,
 * 4 hidden section, 5 lock chats. A full code goes on to the screen's next (first entry of a new
 * passcode) or done step.
 */
public class CodeInputView extends CodeInputViewBase {

    public final int kind;
    public final Object fragment;

    public CodeInputView(int kind, Context context, Object fragment) {
        super(context);
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * This override does not call the base, so the base's keyboard hiding does not run here.
     */
    @Override
    protected void processNextPressed() {
        switch (kind) {
            // On a new passcode's first entry (stage 0) the next step runs 260 ms later, posted on
            // this view. A confirming or checking entry is done at once.
            case 3: {
                TSettingsHiddenAccountsActivity activity = (TSettingsHiddenAccountsActivity) fragment;
                if (activity.passcodeStage == 0) {
                    postDelayed(activity::onNextStep, 260);
                } else {
                    activity.onSubmit();
                }
                break;
            }
            case 4: {
                TSettingsHiddenSectionActivity activity = (TSettingsHiddenSectionActivity) fragment;
                if (activity.inputStage == 0) {
                    postDelayed(activity::applyNewPasscode, 260);
                } else {
                    activity.submitInput();
                }
                break;
            }
            // Any kind other than 3 or 4 is taken as lock chats.
            default: {
                TSettingsLockChatsActivity activity = (TSettingsLockChatsActivity) fragment;
                if (activity.stage == 0) {
                    postDelayed(activity::processNext, 260);
                } else {
                    activity.processDone();
                }
                break;
            }
        }
    }
}
