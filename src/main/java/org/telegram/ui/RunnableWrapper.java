package org.telegram.ui;

/**
 * Ends the success animation of a lock screen's digit fields and then runs the wrapped runnable:
 * kind 22 hidden accounts, 23 hidden section, 24 lock chats.
 */
public final class RunnableWrapper implements Runnable {

    public final Object owner;
    public final Runnable runnable;
    public final int kind;

    public RunnableWrapper(Object owner, Runnable runnable, int kind) {
        this.owner = owner;
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public void run() {
        CodeInputViewBase codeInput;
        // Kind 22 is hidden accounts, 23 is the hidden section, and any other kind is lock chats.
        if (kind == 22) {
            codeInput = ((TSettingsHiddenAccountsActivity) owner).codeInputView;
        } else if (kind == 23) {
            codeInput = ((TSettingsHiddenSectionActivity) owner).codeInput;
        } else {
            codeInput = ((TSettingsLockChatsActivity) owner).codeInput;
        }
        // The progress is reset to 0 before the runnable runs, so what it shows next starts with
        // plain fields.
        for (CodeDigitField field : codeInput.digitFields) {
            field.animateSuccessProgress(0.0f);
        }
        runnable.run();
    }
}
