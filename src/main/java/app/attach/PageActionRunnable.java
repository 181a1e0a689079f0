package app.attach;

/**
 * Deferred row action: the opcode picks which ArticleView operation runs on the row; any value
 * outside 0 to 8 restores the row.
 */
public final class PageActionRunnable implements Runnable {
    public PageActionRunnable(
            final ArticleView actions,
            final PageBlockRow block,
            final int opcode
    ) {
        this.opcode = opcode;
        this.actions = actions;
        this.block = block;
    }

    public final int opcode;
    public final PageBlockRow block;
    public final ArticleView actions;

    @Override
    public void run() {
        switch (opcode) {
            case 0 ->
                    ArticleView.focusRow(actions, block);
            case 1 ->
                    ArticleView.scrollToRow(actions, block);
            case 2 ->
                    ArticleView.removeRow(actions, block);
            case 3 ->
                    ArticleView.refreshRow(actions, block);
            case 4 ->
                    ArticleView.selectRow(actions, block);
            case 5 ->
                    ArticleView.expandRow(actions, block);
            case 6 ->
                    ArticleView.collapseRow(actions, block);
            case 7 ->
                    ArticleView.moveRowUp(actions, block);
            case 8 ->
                    ArticleView.moveRowDown(actions, block);
            default ->
                    ArticleView.restoreRow(actions, block);
        }
    }
}
