package org.telegram.ui;

/**
 * Shows the success colour on one passcode digit field of a lock screen (kind 1 hidden accounts,
 * 2 hidden section, 3 lock chats).
 */
public final class ViewRunnable implements Runnable {

    public final CodeDigitField field;
    public final int kind;

    public ViewRunnable(CodeDigitField field, int kind) {
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void run() {
        // 1.0 is the end of the progress, so the field shows the full success colour at once.
        field.animateSuccessProgress(1.0f);
    }
}
