/*
 * Defers a showItem or hideItem call on a PageEditorView for one ca0. Index 0 shows it, and any
 * other index hides it.
 */
package app.attach;

import org.telegram.ui.Components.ca0;

public final class CellActionRunnable implements Runnable {
    public final int caseIndex;
    public final PageEditorView owner;
    public final ca0 argument;

    public CellActionRunnable(PageEditorView owner, ca0 argument, int i) {
        this.caseIndex = i;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                PageEditorView.showItem(owner, argument);
                return;
            default:
                PageEditorView.hideItem(owner, argument);
                return;
        }
    }
}
