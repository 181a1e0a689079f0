/*
 * Posts one ArticleView row operation chosen by an opcode, passing the controller, the row and the
 * ca0 value to a static method when run.
 */
package app.attach;

import org.telegram.ui.Components.ca0;

public final class PageBlockRunnable implements Runnable {
    public PageBlockRunnable(
            final ArticleView actions,
            final PageBlockRow block,
            final ca0 helper,
            final int opcode
    ) {
        this.opcode = opcode;
        this.actions = actions;
        this.block = block;
        // The ca0 argument is kept as view and forwarded unchanged to every branch.
        view = helper;
    }

    public final int opcode;
    public final PageBlockRow block;
    public final ca0 view;
    public final ArticleView actions;

    @Override
    public void run() {
        // Opcodes 0 to 4 each pick a specific operation; any other value, such as 5 or -1, calls
        // attachRowView.
        switch (opcode) {
            case 0 ->
                    ArticleView.showRowMenu(actions, block, view);
            case 1 ->
                    ArticleView.showRowEditor(actions, block, view);
            case 2 ->
                    ArticleView.insertRowAfter(actions, block, view);
            case 3 ->
                    ArticleView.insertRowBefore(actions, block, view);
            case 4 ->
                    ArticleView.replaceRow(actions, block, view);
            default ->
                    ArticleView.attachRowView(actions, block, view);
        }
    }
}
