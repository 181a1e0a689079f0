/*
 * Defers a focus or scroll on one page row until the runnable is posted and run. The kind chosen
 * at construction decides which InstantPageView call it makes.
 */
package app.attach;

/**
 * Runs a focus or scroll action for a page row; kinds 2 and 4 focus the row, and every other kind
 * scrolls to it.
 */
public final class RowRevealRunnable implements Runnable {
    public final int kind;
    public final InstantPageView owner;
    public final PageBlockRow page;

    public RowRevealRunnable(InstantPageView owner, PageBlockRow row, int kind) {
        this.kind = kind;
        this.owner = owner;
        page = row;
    }

    public final void run() {
        // Kinds 0, 1 and 3 and any unknown value all fall through to the default scroll.
        switch (kind) {
            case 4:
                owner.focusRow(page);
                break;
            case 2:
                owner.focusRow(page);
                break;
            case 0:
            case 1:
            case 3:
            default:
                owner.scrollToRow(page);
                break;
        }
    }
}
