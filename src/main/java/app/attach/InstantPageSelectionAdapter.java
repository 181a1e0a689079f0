package app.attach;

/**
 * Hands the cell selection of a table view to the editor page, which shows the table menu.
 */
public final class InstantPageSelectionAdapter implements SpanClickListener {

    /**
     * The page that a table view's cell selection is handed to.
     */
    public final InstantPageView pageView;

    public InstantPageSelectionAdapter(InstantPageView pageView) {
        this.pageView = pageView;
    }
}
