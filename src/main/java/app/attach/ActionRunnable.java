/*
 * Runs one of five actions on a PageEditorView, chosen by the caseIndex fixed at construction.
 * Indexes 1 and 2 form a pair: each calls applyEditState, with true and 2147483646 for 1 and with
 * false and zeros for 2, then dismisses and forgets the view's activeDialog. Index 3 refreshes the
 * buttons, and every other index, negative ones included, falls to the layout update.
 */
package app.attach;

import org.telegram.messenger.w60;
import org.telegram.ui.vx0;

public final class ActionRunnable implements Runnable {
    public final int caseIndex;
    public final PageEditorView owner;

    public ActionRunnable(PageEditorView editorView, int i) {
        this.caseIndex = i;
        this.owner = editorView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (caseIndex) {
            case 0:
                PageEditorView editorView = this.owner;
                // Shows the z0_2 sheet (with argument 43) only when the w60 check for the view's
                // current account returns false. When it returns true, nothing happens.
                if (!w60.l(editorView.currentAccount).w()) {
                    new org.telegram.ui.Components.Premium.z0_2(editorView.resourcesTheme.parentFragment, editorView.getContext(), editorView.currentAccount, 43, true).show();
                    return;
                }
                return;
            case 1:
                PageEditorView confirmView = this.owner;
                // The edit state is applied before the dialog goes away. This path dismisses with
                // false, while index 2 dismisses with true.
                confirmView.applyEditState(true, 2147483646, 0, 0L, false);
                vx0 dialog = confirmView.activeDialog;
                if (dialog != null) {
                    dialog.dismiss(false);
                    // Clearing the field keeps a later run, or the dismiss listener, from acting
                    // on a dialog that is already closed.
                    confirmView.activeDialog = null;
                    return;
                }
                return;
            case 2:
                PageEditorView cancelView = this.owner;
                // The state is reset with false and all-zero arguments before the dialog is
                // dismissed.
                cancelView.applyEditState(false, 0, 0, 0L, false);
                vx0 currentDialog = cancelView.activeDialog;
                if (currentDialog != null) {
                    currentDialog.dismiss(true);
                    cancelView.activeDialog = null;
                    return;
                }
                return;
            case 3:
                this.owner.updateButtons();
                return;
            default:
                this.owner.updateLayout();
                return;
        }
    }
}
