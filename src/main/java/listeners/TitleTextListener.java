package listeners;

import android.text.Editable;

import app.attach.EditorListener;
import app.attach.PageTableView;
import app.attach.TableHost;

/**
 * Listens to a title field; kind 24: the title of a table, written into its block on each edit, the
 * edit joining the page's pending undo step.
 */
public final class TitleTextListener implements EditorListener {

    public final Object owner;
    public final int kind;

    public TitleTextListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onTextEdited(Editable s) {
        // Every other kind does nothing here.
        if (kind == 24) {
            // For kind 24 the owner must be a PageTableView, or the cast throws.
            PageTableView table = (PageTableView) owner;
            table.updateTitle();
            // Only a table inside a TableHost has an editor to record the undo step; elsewhere
            // only the title changes.
            if (table.selectionHost instanceof TableHost) {
                ((TableHost) table.selectionHost).editor.onBlockEdited();
            }
        }
    }
}
