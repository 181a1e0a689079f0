/*
 * Implements the editor callbacks by working directly on one InstantPageView: its rows list, undo
 * manager, content controller and bindings. The spacing methods pick a margin from a neighbouring
 * row's level. onToolbarAction clears the row's text and then acts on the type. insertBlockAfter
 * toggles a row into or out of a blockquote and passes every other block type to
 * page.insertBlockRow.
 */
package app.attach;

import android.view.View;

import java.util.ArrayList;

import app.ui.pager.PromptCallback;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.tl.TL_iv;

/**
 * Page editor callbacks, forwarded to the InstantPageView.
 */
public final class EditorAdapter implements EditorCallbacks {

    public final InstantPageView page;

    public EditorAdapter(InstantPageView page) {
        this.page = page;
    }

    /**
     * 5dp when the next row is nested (level above 0), otherwise 11dp, including for the last row
     * or a row not in the list.
     */
    public final int getTopSpacing(PageBlockRow row) {
        int rowIndex = page.rows.indexOf(row);
        float marginP = 11.0f;
        if (rowIndex >= 0 && rowIndex + 1 < page.rows.size()) {
            if (((PageBlockRow) page.rows.get(rowIndex + 1)).level > 0) {
                marginP = 5.0f;
            }
        }
        return AndroidUtilities.dp(marginP);
    }

    /**
     * 2dp when the previous row is nested, otherwise 8dp; the first row always gets 8dp.
     */
    public final int getBottomSpacing(PageBlockRow row) {
        int rowIndex = page.rows.indexOf(row);
        float marginP = 8.0f;
        if (rowIndex > 0) {
            if (((PageBlockRow) page.rows.get(rowIndex - 1)).level > 0) {
                marginP = 2.0f;
            }
        }
        return AndroidUtilities.dp(marginP);
    }

    public final void onToolbarAction(PageBlockRow row, int type) {
        EditorContentController controller = page.contentController;

        // Type 7 only inserts a button row and skips the focus change, undo step and text clearing
        // below.
        if (type == 7) {
            page.insertBlockRow(row, new TL_iv.pageBlockButtonRow(),
                    0, 0, false, false);
            return;
        }

        page.pendingRow = null;
        page.focusedRow = row;
        PageUndoManager mgr = page.undoManager;
        if (mgr != null) mgr.commitSnapshot();

        // The row's text is emptied both in the block and, silently, in its bound editor, between
        // the undo snapshot and the commit, so the clearing undoes as one step.
        if (row != null) {
            BlockView.setBlockPlainText(row.block, "");
            View view = page.getChildAt(row);
            if (view instanceof BlockView) {
                ((BlockView) view).getEditText().setTextSilently("");
            }
        }

        mgr = page.undoManager;
        if (mgr != null) mgr.commitImmediately();

        // Types outside 1 to 6 still clear the row but trigger nothing further.
        switch (type) {
            case 1:
                controller.setMode(3);
                break;

            case 2:
                controller.setMode(6);
                break;

            case 3:
                ChatController.showPrompt(page.getContext(), "",
                        new PromptCallback(page, 4),
                        page.resourcesProvider);
                break;

            case 4:
            case 5:
                controller.setMode(1);
                break;

            case 6:
                page.focusFirstEditor();
                break;
        }
    }

    /**
     * Only blockquote requests are handled here; a null row falls back to the page's current row.
     */
    public final void insertBlockAfter(PageBlockRow row, TL_iv.PageBlock block, int type,
                                       int style, boolean flag, boolean bool) {
        if (block instanceof TL_iv.pageBlockBlockquote) {
            if (row == null) {
                row = page.currentRow();
            }
            if (row == null) return;
            ArrayList children = row.children;
            int rowPos = page.rows.indexOf(row);

            if (rowPos < 0) return;
            // Excluded or selected rows are left unchanged and no undo step is recorded.
            if (InstantPageView.isExcludedFromQuote(row) || row.selected) return;

            PageUndoManager mgr = page.undoManager;
            if (mgr != null) mgr.commitSnapshot();

            // A non-quote row with no children becomes an empty blockquote; otherwise the row
            // becomes a paragraph and gains one more child id.
            boolean indentNested = children.isEmpty()
                    && !BlockView.isQuoteBlock(row.block);

            if (indentNested) {
                TL_iv.pageBlockBlockquote bq = new TL_iv.pageBlockBlockquote();
                bq.caption = new TL_iv.textEmpty();
                row.block = bq;
            } else {
                // Keep the current quote text under a new id before turning the row into a paragraph
                if (BlockView.isQuoteBlock(row.block)) {
                    long key = WidgetView.nextId();

                    TL_iv.RichText richText = BlockView.getQuoteText(row.block);
                    if (richText != null && !(richText instanceof TL_iv.textEmpty)) {
                        page.richTextMap.put(key, richText);
                    }
                    children.add(key);
                }
                row.block = new TL_iv.pageBlockParagraph();
                children.add(WidgetView.nextId());
            }
            page.rebuildRows();
            // When the row became a quote while an editor had focus, focus moves to the row
            // directly and the bindings refresh and posted runnable are skipped.
            if (indentNested && page.findFocus() instanceof PageEditText) {
                page.clearFocusState();
                mgr = page.undoManager;
                if (mgr != null) mgr.commitImmediately();
                page.focusRow(row);
                return;
            }
            page.bindings.update(false);
            mgr = page.undoManager;
            if (mgr != null) mgr.commitImmediately();
            page.post(new PageRowRunnable(page, row, 5));
            return;
        }
        page.insertBlockRow(row, block, type, style, flag, bool);
    }
}
