/*
 * Binds a ChatController, a row and an opcode so that one row operation can be posted and carried
 * out later; nothing is evaluated until run is called.
 */
package app.attach;

/**
 * Deferred row action: the opcode picks which ChatController operation runs on the row; any value
 * outside 0 to 8 restores the row.
 */
public final class PageActionRunnable implements Runnable {
    public PageActionRunnable(
            final ChatController actions,
            final PageBlockRow block,
            final int opcode
    ) {
        this.opcode = opcode;
        this.actions = actions;
        this.block = block;
    }

    /**
     * All three fields are final, so a given runnable performs the same action on the same row
     * however often it runs.
     */
    public final int opcode;
    public final PageBlockRow block;
    public final ChatController actions;

    @Override
    public void run() {
        // Each branch calls a static ChatController method with the controller and the row; for
        // example, opcode 7 calls moveRowUp, while 9 or -1 falls through to restoreRow.
        switch (opcode) {
            case 0 ->
                    ChatController.focusRow(actions, block);
            case 1 ->
                    ChatController.scrollToRow(actions, block);
            case 2 ->
                    ChatController.removeRow(actions, block);
            case 3 ->
                    ChatController.refreshRow(actions, block);
            case 4 ->
                    ChatController.selectRow(actions, block);
            case 5 ->
                    ChatController.expandRow(actions, block);
            case 6 ->
                    ChatController.collapseRow(actions, block);
            case 7 ->
                    ChatController.moveRowUp(actions, block);
            case 8 ->
                    ChatController.moveRowDown(actions, block);
            default ->
                    ChatController.restoreRow(actions, block);
        }
    }
}
