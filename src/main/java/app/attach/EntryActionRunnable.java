/*
 * Lets one Runnable class carry any of ten PageEditorView entry operations. The constructor stores
 * the view, the entry and an index, and run calls the matching static helper with the view and
 * entry.
 */
package app.attach;

/**
 * Single Runnable that stands in for ten PageEditorView entry actions; caseIndex picks which
 * static helper runs against owner and argument.
 */
public final class EntryActionRunnable implements Runnable {
    public final int caseIndex;
    public final PageEditorView owner;
    public final EditorEntry argument;

    /**
     * The constructor takes owner and entry first and the index last, unlike the field order.
     */
    public EntryActionRunnable(PageEditorView owner, EditorEntry argument, int i) {
        this.caseIndex = i;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Any index outside 0 to 8, including negatives, falls to insertEntryAfter, so adding a
        // case must take a new number below the default.
        switch (caseIndex) {
            case 0:
                // Each case returns right after its helper, so exactly one helper runs per call to
                // run.
                PageEditorView.applyEntry(owner, argument);
                return;
            case 1:
                PageEditorView.removeEntry(owner, argument);
                return;
            case 2:
                PageEditorView.moveEntryUp(owner, argument);
                return;
            case 3:
                PageEditorView.moveEntryDown(owner, argument);
                return;
            case 4:
                PageEditorView.duplicateEntry(owner, argument);
                return;
            case 5:
                PageEditorView.editEntry(owner, argument);
                return;
            case 6:
                PageEditorView.copyEntry(owner, argument);
                return;
            case 7:
                PageEditorView.selectEntry(owner, argument);
                return;
            case 8:
                PageEditorView.insertEntryBefore(owner, argument);
                return;
            default:
                // For example index 9, or -1, lands here.
                PageEditorView.insertEntryAfter(owner, argument);
                return;
        }
    }
}
