/*
 * Dialog dismiss listener carrying a Runnable: on dismiss it passes the runnable and the dialog to
 * VoIPHelper.runOnDialogDismiss in mode 0, or to runAfterDialogDismiss in any other mode, leaving
 * it to those helpers to run it.
 */
package org.telegram.ui.Components.voip;

import android.content.DialogInterface;

public final class VoIPDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Runnable runnable;

    public VoIPDismissListener(Runnable runnable, int mode) {
        this.mode = mode;
        this.runnable = runnable;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                VoIPHelper.runOnDialogDismiss(this.runnable, dialogInterface);
                return;
            default:
                VoIPHelper.runAfterDialogDismiss(this.runnable, dialogInterface);
                return;
        }
    }
}
