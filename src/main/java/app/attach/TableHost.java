package app.attach;

/**
 * The editor as the host of its table views: it draws their text selection and shows the table
 * menu for the selected cells.
 */
public final class TableHost implements TableListener {

    public final InstantPageView editor;
    public final PageTableView table;

    public TableHost(InstantPageView editor, PageTableView table) {
        this.editor = editor;
        this.table = table;
    }

    /**
     * The grid was made again after a change to the table: the change joins the page's pending
     * undo step.
     */
    public void onSelectionChanged() {
        // Set before the edit is reported, so handleFocusChange compares the focus against this
        // table.
        editor.activeTable = table;
        editor.onBlockEdited();
    }
}
