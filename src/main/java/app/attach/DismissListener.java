/*
 * One dismiss listener serves many unrelated owners. caseIndex decides how the untyped target is
 * cast and what happens. Most branches clear a stored dialog reference so the owner stops pointing
 * at a closed dialog. Others run a pending task, or pass the target to AndroidUtilities.G1. The
 * creator must pair each index with a target of the matching type, or onDismiss throws
 * ClassCastException.
 */
package app.attach;

import android.content.DialogInterface;

import dialogs.DialogHost;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Stories.a8;
import org.telegram.ui.Stories.recorder.s8;
import org.telegram.ui.o91;
import tasks.DismissTask;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int caseIndex;
    public final Object target;

    public DismissListener(Object owner, int i) {
        this.caseIndex = i;
        this.target = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (caseIndex) {
            case 0:
                ((PageEditorView) target).activeDialog = null;
                return;
            case 1:
                ((EditorPanelView) target).activeDialog = null;
                return;
            case 2:
                AndroidUtilities.G1((org.telegram.ui.Business.lpt7_2) target);
                return;
            case 3:
                AndroidUtilities.G1((org.telegram.ui.Business.y0_2) target);
                return;
            case 4:
                ((o91) target).f2 = null;
                return;
            case 5:
                ((org.telegram.ui.Stories.p3_2) target).run();
                return;
            case 6:
                a8 captionBottomSheet = (a8) target;
                // Only the dismissal of the dialog currently held in e0 clears it and calls J. A
                // late dismissal of some other dialog leaves a newer e0 in place.
                if (dialogInterface == captionBottomSheet.e0) {
                    captionBottomSheet.e0 = null;
                    captionBottomSheet.J();
                    return;
                }
                return;
            case 7:
                ((s8) target).c2 = null;
                return;
            case 8:
                // The task sits in a one-element array that the creator also holds. It is nulled
                // after running, so a repeated dismissal does not run it twice.
                Runnable[] runnableArr = (Runnable[]) target;
                Runnable runnable = runnableArr[0];
                if (runnable != null) {
                    runnable.run();
                    runnableArr[0] = null;
                    return;
                }
                return;
            case 9:
                // Follows the chain from n through e to A, then calls m on A's c only when both A
                // and c exist.
                org.telegram.ui.web.a0_2 frameView = ((org.telegram.ui.web.n) target).e.A;
                if (frameView != null && frameView.c != null) {
                    frameView.c.m();
                    return;
                }
                return;
            case 10:
                // Unlike case 9, this chain is not null-checked until its last link, c.
                org.telegram.ui.web.h_2 webViewController = ((org.telegram.ui.web.t_2) target).b.e.A.c;
                if (webViewController != null) {
                    webViewController.m();
                    return;
                }
                return;
            case 11:
                ((DialogHost) target).activeDialog = null;
                return;
            case 12:
                AndroidUtilities.G1((EditTextBoldCursor) target);
                return;
            // Index 13 and every unlisted index both run the DismissTask target.
            case 13:
                ((DismissTask) target).run();
                return;
            default:
                ((DismissTask) target).run();
                return;
        }
    }
}
