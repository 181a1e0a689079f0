package layout;

import org.telegram.messenger.AndroidUtilities;

import app.attach.PageBlockRow;

/**
 * Sizes of an editor row that depend on where it stands in the page.
 */
public final class RowMetrics {

    private RowMetrics() {
    }

    /**
     * The inset of a row on its indented side: the side padding, and 16dp more for each level it
     * is nested at.
     */
    public static int computeIndent(PageBlockRow row) {
        // A null row or a negative level counts as level 0; level 2 gives dp(14 + 32) = dp(46).
        int level = row != null ? Math.max(0, row.level) : 0;
        return AndroidUtilities.dp(14 + 16 * level);
    }
}
