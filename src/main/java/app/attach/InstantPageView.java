/*
 * Edits a page as a RecyclerView. rows holds one PageBlockRow per block in display order,
 * EditorAdapter shows them through views made by createRowView and filled by bindRowView, and
 * PageUndoManager records the history. insertBlockRow, removeRow and moveRow share one order:
 * commit pending edits, change rows, call onRowsChanged, update the adapter, commit immediately,
 * then tell the delegate. Media rows start an upload whose state is kept both on the row and in
 * pendingUploads. A global focus listener, present while attached, hides the table menu when focus
 * leaves the active table.
 */
package app.attach;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextSelectionHelper;

import pageeditor.EditorAdapter;

/**
 * The rich message editor: the page's blocks as a list of rows, each shown by its block view
 * (text blocks and formulas by a BlockView, tables by a PageTableView), with the undo history of
 * the page and the rich message it makes. Files also call it ArticleView's editor, PageEditorView,
 * PageEditor and EditorListView.
 */
public class InstantPageView extends RecyclerView {

    /**
     * Told when the page's content or its undo history has changed.
     */
    public interface Delegate {
        void onContentChanged();

        void onHistoryChanged();
    }

    /**
     * What the page draws over its rows (the table menu and the like).
     */
    public static final class Overlay {
        public boolean shown;

        // Whether the page is being scrolled under the overlay.
        public boolean scrolling;

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        public void onScrollMoved() {
            scrolling = true;
        }

        public void onScrollStopped() {
            scrolling = false;
        }
    }

    public final ResourcesProvider resourcesProvider;
    /**
     * refreshRow and scrollToRow use indexes in this list as adapter positions, so the adapter
     * must be updated after each change to the list.
     */
    public final ArrayList<PageBlockRow> rows = new ArrayList<>();
    public final EditorAdapter adapter;
    public final Overlay overlay = new Overlay();
    public final TextSelectionHelper textSelectionHelper = new TextSelectionHelper();
    /**
     * Uploads added by addMedia; the same state object also hangs on its row.
     */
    public final ArrayList<MediaUploadState> pendingUploads = new ArrayList<>();
    public Delegate delegate;
    public int currentAccount = UserConfig.selectedAccount;
    /**
     * Null until setBlocks runs, which is why each use checks it first.
     */
    public PageUndoManager undoManager;
    /**
     * activeTable stays set after hideTableMenu; only tableMenuShown tells whether the menu is
     * open.
     */
    public PageTableView activeTable;
    public boolean tableMenuSuppressed;
    public boolean tableMenuShown;
    public boolean hasFocusedItem;
    public PageEditText focusedEdit;
    public final FocusChangeListener focusListener = new FocusChangeListener(this, 2);

    public InstantPageView(Context context, ResourcesProvider resourcesProvider, Delegate delegate) {
        super(context);
        this.resourcesProvider = resourcesProvider;
        this.delegate = delegate;
        setLayoutManager(new LinearLayoutManager(context));
        setBackgroundColor(Theme.getColor(Theme.key_editorBackground, resourcesProvider));
        adapter = new EditorAdapter(this);
        setAdapter(adapter);
        addOnScrollListener(new pageeditor.EditorScrollListener(this, adapter));
    }

    /**
     * Opens the page with its blocks (an empty paragraph when there are none) and starts its
     * history from them.
     */
    public void setBlocks(ArrayList<TL_iv.PageBlock> blocks) {
        // Every row starts at level 0 and depth 0.
        rows.clear();
        for (TL_iv.PageBlock block : blocks) {
            rows.add(new PageBlockRow(block, 0, 0));
        }
        if (rows.isEmpty()) {
            TL_iv.pageBlockParagraph paragraph = new TL_iv.pageBlockParagraph();
            paragraph.text = new TL_iv.textEmpty();
            rows.add(new PageBlockRow(paragraph, 0, 0));
        }
        onRowsChanged();
        adapter.update(false);
        // The new undo manager is made only after rows and adapter are set, so the history begins
        // from the opened blocks.
        undoManager = new PageUndoManager(this);
    }

    /**
     * Puts a block in a new row after row (at the end when row is null) as one undo step; focus
     * puts the caret into it once it shows. type and style are the callers' kinds of list and text
     * blocks, which the blocks this page shows do not need.
     */
    public PageBlockRow insertBlockRow(PageBlockRow row, TL_iv.PageBlock block, int type, int style, boolean focus, boolean animated) {
        if (undoManager != null) {
            // Pending typing is committed first so it does not merge into this insertion's undo
            // step.
            undoManager.commitNow();
        }
        // The new row copies the level and depth of the row it follows; with no row it sits at top
        // level.
        PageBlockRow newRow = new PageBlockRow(block, row != null ? row.level : 0, row != null ? row.depth : 0);
        int index = row != null ? rows.indexOf(row) : -1;
        // An index of -1 (row null or not in the list) appends at the end; with 3 rows and row at
        // index 1, the new row goes to index 2.
        rows.add(index >= 0 ? index + 1 : rows.size(), newRow);
        onRowsChanged();
        adapter.update(animated);
        if (undoManager != null) {
            undoManager.commitImmediately();
        }
        if (focus) {
            // Posted so focusing runs after the current update pass rather than inside it.
            post(() -> focusRow(newRow));
        }
        // Requires a delegate; it is called without a null check.
        delegate.onContentChanged();
        return newRow;
    }

    /**
     * Puts a copy of a row's block right after it.
     */
    public void insertTableRow(PageBlockRow row) {
        int index = rows.indexOf(row);
        if (index < 0) {
            return;
        }
        // Normalizing, serializing and reading the block back gives a separate copy, so editing
        // one table does not change the other.
        PageUndoManager.normalizeBlock(row.block);
        SerializedData data = new SerializedData(row.block.getObjectSize());
        row.block.serializeToStream(data);
        SerializedData copy = new SerializedData(data.toByteArray());
        // The first int32 of the copy is passed as the type id that TLdeserialize dispatches on; a
        // null result leaves the page unchanged.
        TL_iv.PageBlock block = TL_iv.PageBlock.TLdeserialize(copy, copy.readInt32(true), true);
        data.cleanup();
        copy.cleanup();
        // Unlike insertBlockRow, no undo commit or delegate call happens here.
        if (block != null) {
            rows.add(index + 1, new PageBlockRow(block, row.level, row.depth));
            onRowsChanged();
            adapter.update(true);
        }
    }

    /**
     * Adds a picked file as a document block and uploads it; the block gets the document the
     * server makes of it.
     */
    public PageBlockRow addFile(String path) {
        java.io.File file = new java.io.File(path);
        TLRPC.TL_document document = new TLRPC.TL_document();
        TLRPC.TL_documentAttributeFilename name = new TLRPC.TL_documentAttributeFilename();
        // Only the file name and size are filled in here; the rest of the document keeps its
        // defaults.
        name.file_name = file.getName();
        document.attributes.add(name);
        document.size = file.length();
        return addMedia(new TL_iv.pageBlockDocument(), document, path);
    }

    /**
     * Adds a document picked from a message; a copy on this device is uploaded again.
     */
    public PageBlockRow addDocument(TLRPC.Document document, String path) {
        return addMedia(new TL_iv.pageBlockDocument(), document, path);
    }

    private PageBlockRow addMedia(TL_iv.PageBlock block, TLRPC.Document document, String path) {
        MediaUploadState state = new MediaUploadState();
        state.status = 1;
        state.document = document;
        // The row is appended without focus or animation, and its undo step is committed before
        // the upload state is attached to it.
        PageBlockRow row = insertBlockRow(null, block, 0, 0, false, false);
        row.upload = state;
        pendingUploads.add(state);
        // A second adapter update rebinds the row so its view shows the upload state just set.
        adapter.update(false);
        new FileUploadTask(currentAccount, path, document, new DocumentLoadCallback(this, state, row, path)).start();
        return row;
    }

    public MessageSource getMessageSource() {
        return new MessageSource(this);
    }

    public TextSelectionHelper getTextSelectionHelper() {
        return textSelectionHelper;
    }

    /**
     * Row positions changed: rows remember their place for the history.
     */
    public void onRowsChanged() {
        for (PageBlockRow row : rows) {
            row.visible = true;
        }
    }

    /**
     * A block's text was edited by the user: the change joins the pending undo step.
     */
    public void onBlockEdited() {
        // Edits schedule a commit instead of making one, so a burst of typing becomes a single
        // undo step.
        if (undoManager != null) {
            undoManager.scheduleCommit();
        }
        delegate.onContentChanged();
    }

    public View findViewForRow(PageBlockRow row) {
        // Only attached children are searched, so a row scrolled out of view gives null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The && clauses bind tighter than ||, so each type test pairs with its own row check.
            if (child instanceof BlockView && ((BlockView) child).row == row
                    || child instanceof PageTableView && ((PageTableView) child).row == row
                    || child instanceof PageMediaView && ((PageMediaView) child).row == row) {
                return child;
            }
        }
        return null;
    }

    public static PageTableView findTableView(View view) {
        // Starts at the parent, so a PageTableView passed in itself is not returned.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof PageTableView) {
                return (PageTableView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Puts the caret back where a page state had it, after the rows were made again.
     */
    public void restoreFocus(FocusState focus) {
        for (PageBlockRow row : rows) {
            // Rows are matched by id, so the state still finds its block after the rows were
            // rebuilt.
            if (row.id != focus.blockId) {
                continue;
            }
            View view = findViewForRow(row);
            PageEditText editText = null;
            if (view instanceof BlockView) {
                editText = ((BlockView) view).editText;
            } else if (view instanceof PageTableView) {
                // A negative cellIndex is clamped to the first cell.
                editText = ((PageTableView) view).getEditTextAt(Math.max(0, focus.cellIndex));
            }
            if (editText != null) {
                editText.beginEditing();
                int length = editText.length();
                // Both ends are clamped to the current length; a saved selection of 5 to 12 on a
                // 9-character text becomes 5 to 9.
                editText.setSelection(Math.min(focus.selectionStart, length), Math.min(focus.selectionEnd, length));
            }
            // Stops at the first matching row; when that row has no view on screen, the caret is
            // not restored.
            return;
        }
    }

    /**
     * The focus moved: the table menu goes when the focus leaves the table it is for.
     */
    public void handleFocusChange() {
        View focused = findFocus();
        // Focus moving from a cell of the active table to a paragraph hides the menu; moving to
        // another cell of the same table keeps it.
        if (activeTable != null && tableMenuShown && (focused == null || findTableView(focused) != activeTable)) {
            hideTableMenu();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super.onDetachedFromWindow, so the observer no longer holds this page's
        // listener once detached.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDetachedFromWindow();
    }

    /**
     * Puts the caret at the end of a row's text (its first cell for a table).
     */
    public void focusRow(PageBlockRow row) {
        // Scrolls first and finds the view in a posted step, since the row's view may exist only
        // after the scroll has laid it out.
        scrollToRow(row);
        post(() -> {
            View view = findViewForRow(row);
            if (view instanceof BlockView) {
                PageEditText editText = ((BlockView) view).editText;
                editText.beginEditing();
                editText.setSelection(editText.length());
            } else if (view instanceof PageTableView) {
                ((PageTableView) view).focusFirstCell();
            }
        });
    }

    public void scrollToRow(PageBlockRow row) {
        int index = rows.indexOf(row);
        if (index >= 0) {
            scrollToPosition(index);
        }
    }

    /**
     * Takes a row out of the page as one undo step; a page left without rows gets an empty
     * paragraph.
     */
    public void removeRow(PageBlockRow row) {
        if (!rows.contains(row)) {
            return;
        }
        // Same order as insertBlockRow: pending edits first, then the removal as its own step.
        if (undoManager != null) {
            undoManager.commitNow();
        }
        rows.remove(row);
        if (rows.isEmpty()) {
            TL_iv.pageBlockParagraph paragraph = new TL_iv.pageBlockParagraph();
            paragraph.text = new TL_iv.textEmpty();
            rows.add(new PageBlockRow(paragraph, 0, 0));
        }
        onRowsChanged();
        adapter.update(true);
        if (undoManager != null) {
            undoManager.commitImmediately();
        }
        delegate.onContentChanged();
    }

    /**
     * Moves a row by offset places (-1 up, 1 down) as one undo step; nothing moves past the ends.
     */
    public void moveRow(PageBlockRow row, int offset) {
        int index = rows.indexOf(row);
        int target = index + offset;
        // Row 0 with offset -1 gives target -1 and returns; the last row with offset 1 gives
        // target equal to size and returns.
        if (index < 0 || target < 0 || target >= rows.size()) {
            return;
        }
        if (undoManager != null) {
            undoManager.commitNow();
        }
        // Removing before adding works both ways because target counts positions after removal: in
        // a, b, c, d, moving c by 1 gives a, b, d, c, and by -1 gives a, c, b, d.
        rows.remove(index);
        rows.add(target, row);
        onRowsChanged();
        adapter.update(true);
        if (undoManager != null) {
            undoManager.commitImmediately();
        }
        delegate.onContentChanged();
    }

    /**
     * Opens or closes a row that folds (a details block).
     */
    public void setRowExpanded(PageBlockRow row, boolean expanded) {
        row.expanded = expanded;
        // expanded and collapsed are always set opposite; a details block also stores the state in
        // its open flag, so it is kept with the block.
        row.collapsed = !expanded;
        if (row.block instanceof TL_iv.pageBlockDetails) {
            ((TL_iv.pageBlockDetails) row.block).open = expanded;
        }
        refreshRow(row);
    }

    public void refreshRow(PageBlockRow row) {
        int index = rows.indexOf(row);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    public void showTableMenu(PageTableView table) {
        activeTable = table;
        tableMenuShown = true;
        overlay.setShown(true);
    }

    public void hideTableMenu() {
        tableMenuShown = false;
        overlay.setShown(false);
    }

    public void hideActionsMenu() {
        hideTableMenu();
    }

    /**
     * Makes the view of a row: a table view for a table, a block view for the rest.
     */
    public View createRowView(int viewType) {
        View view;
        if (viewType == 2) {
            view = new PageMediaView(getContext(), resourcesProvider);
        } else if (viewType == 1) {
            PageTableView table = new PageTableView(getContext(), resourcesProvider);
            // Each table gets its own TableHost, which CellTextListener uses to report cell edits.
            table.selectionHost = new TableHost(this, table);
            table.setCellSelectionListener(new InstantPageSelectionAdapter(this));
            view = table;
        } else {
            view = new BlockView(getContext(), this, resourcesProvider);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void bindRowView(View view, PageBlockRow row) {
        if (view instanceof PageTableView) {
            PageTableView table = (PageTableView) view;
            // A table view must be bound to a table row; any other block type fails this cast.
            TL_iv.pageBlockTable block = (TL_iv.pageBlockTable) row.block;
            PageUndoManager.normalizeBlock(block);
            table.row = row;
            table.pageBlock = block;
            // A new TableModel is built from the normalized block on every bind, and the grid
            // shares it with the table view.
            table.model = new TableModel(block);
            table.grid.model = table.model;
            table.titleEdit.setTextSilently(RichTextSpans.toSpannable(block.title, block, false));
            // Selected cells are cleared so a reused table view keeps no selection from the row it
            // showed before.
            table.selectedCells.clear();
            table.refreshGrid();
            table.setLocked(row.locked);
        } else if (view instanceof PageMediaView) {
            ((PageMediaView) view).bind(row, row.upload);
        } else {
            ((BlockView) view).bind(row);
        }
    }
}
