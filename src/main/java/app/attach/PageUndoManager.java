/*
 * Keeps undo and redo history for the editor's block rows. captureState serializes each row's
 * block to bytes, together with its row fields and the focused caret, and reuses the previous
 * BlockSnapshot object for any row that did not change. commitSnapshot pushes the old current onto
 * undoStack when the new capture differs. undo and redo move current between the two stacks, and
 * applyState rebuilds the rows from the stored bytes. Edits come in through scheduleCommit,
 * commitImmediately and onTextChanged, and the restoring flag keeps a rebuild from being recorded
 * as a new edit.
 */
package app.attach;

import android.view.View;
import android.view.ViewParent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import androidx.media3.exoplayer.analytics.b_2;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.y_2;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.tgnet.tl.TL_keyboard;

public final class PageUndoManager {

    /**
     * commitSnapshot drops the oldest entries from the front of undoStack once it holds more than
     * this.
     */
    private static final int MAX_UNDO_HISTORY = 150;

    /**
     * The snapshot matching the rows on screen; undo and redo push it onto the opposite stack
     * before replacing it.
     */
    public PageSnapshot current;
    public final ArrayDeque<PageSnapshot> undoStack = new ArrayDeque<>();
    /**
     * Cleared by every committed change, so redo only works directly after undo.
     */
    public final ArrayDeque<PageSnapshot> redoStack = new ArrayDeque<>();

    public final Runnable snapshotTask;
    public final InstantPageView host;

    /**
     * True only while applyState runs; scheduleCommit, commitImmediately, onTextChanged and
     * commitSnapshot return early then.
     */
    public boolean restoring;
    /**
     * Set by scheduleCommit and commitImmediately; commitSnapshot records nothing unless it is
     * set.
     */
    public boolean snapshotPending;

    /**
     * Rebuilds the editor rows from a snapshot without touching either stack; undo and redo set
     * current before calling this.
     */
    public void applyState(PageSnapshot state) {
        snapshotPending = false;
        restoring = true;

        BlockSnapshot[] snapshots = state.blocks;
        ArrayList<PageBlockRow> newItems = new ArrayList<>(snapshots.length);
        for (BlockSnapshot snapshot : snapshots) {
            TL_iv.PageBlock block = null;
            try {
                SerializedData data = new SerializedData(snapshot.bytes);
                int constructorId = data.readInt32(true);
                block = TL_iv.PageBlock.TLdeserialize(data, constructorId, true);
                data.cleanup();
            } catch (Throwable e) {
                FileLog.e(e);
            }
            // A block whose bytes fail to deserialize becomes an empty paragraph, so the row count
            // still matches the snapshot.
            if (block == null) {
                block = new TL_iv.pageBlockParagraph();
                block.text = new TL_iv.textEmpty();
            }
            PageBlockRow item = new PageBlockRow(block, snapshot.parentIndex, snapshot.depth, snapshot.id);
            item.visible = snapshot.visible;
            item.selected = snapshot.selected;
            item.locked = snapshot.locked;
            item.upload = snapshot.upload;
            // The children list is copied so later edits to the row do not change the stored
            // snapshot; null stays null.
            item.children = snapshot.children != null ? new ArrayList<>(snapshot.children) : null;
            item.links.addAll(snapshot.links);
            newItems.add(item);
        }

        FocusState focusTarget = state.focus;
        InstantPageView editor = (InstantPageView) this.host;
        editor.overlay.setShown(false);
        editor.rows.clear();
        editor.rows.addAll(newItems);
        editor.onRowsChanged();
        editor.adapter.update(false);

        // Restore focus/caret for the block that had it
        if (focusTarget.blockId >= 0) {
            // Runs only when a block id was captured; the FocusState carries the cell index, the
            // selection bounds and the block id.
            editor.post(new b_2(editor, focusTarget, 29));
        }

        editor.delegate.onContentChanged();
        // restoring is cleared before onHistoryChanged fires.
        restoring = false;
        ((InstantPageView) this.host).delegate.onHistoryChanged();
    }

    public PageSnapshot captureState() {
        InstantPageView wrapper = this.host;
        ArrayList<PageBlockRow> items = ((InstantPageView) wrapper).rows;
        // Build a map of previous snapshots by block ID for dirty-checking
        HashMap<Long, BlockSnapshot> previousMap = new HashMap<>();
        if (current != null) {
            for (BlockSnapshot s : current.blocks) {
                previousMap.put(s.id, s);
            }
        }
        BlockSnapshot[] snapshots = new BlockSnapshot[items.size()];
        for (int i = 0; i < items.size(); i++) {
            PageBlockRow item = items.get(i);
            TL_iv.PageBlock block = item.block;
            ArrayList links = item.links;
            // Mutates the live block, filling null fields with empty values, before it is measured
            // and serialized.
            normalizeBlock(block);
            int objectSize = block.getObjectSize();
            SerializedData data = new SerializedData(objectSize);
            block.serializeToStream(data);
            byte[] bytes = data.toByteArray();
            data.cleanup();

            // Reuse previous snapshot if block state unchanged
            BlockSnapshot prev = previousMap.get(item.id);
            // Every row field, the children list compared element by element, the links and the
            // bytes must all match. For example, a row whose only change is the selected flag gets
            // a new BlockSnapshot with identical bytes. Keeping prev keeps the same object, which
            // commitSnapshot compares by reference.
            if (prev != null && prev.depth == item.depth && prev.parentIndex == item.level
                    && prev.visible == item.visible && prev.selected == item.selected
                    && prev.locked == item.locked && prev.upload == item.upload
                    && ((prev.children == item.children) || (prev.children != null && item.children != null && prev.children.size() == item.children.size() && sameElements(prev.children, item.children)))
                    && prev.links.equals(links)
                    && Arrays.equals(prev.bytes, bytes)) {
                snapshots[i] = prev;
                continue;
            }

            long id = item.id;
            int depth = item.depth;
            int parentIdx = item.level;
            boolean visible = item.visible;
            boolean selected = item.selected;
            boolean locked = item.locked;
            MediaUploadState upload = item.upload;
            ArrayList directChildren;
            if (item.children != null) {
                // The children and links lists are copied so the snapshot shares no list with the
                // live row; upload keeps the same reference.
                ArrayList childrenCopy = new ArrayList<>(item.children);
                directChildren = childrenCopy;
            } else {
                directChildren = null;
            }
            ArrayList linksCopy = new ArrayList<>(links);
            snapshots[i] = new BlockSnapshot(id, bytes, depth, parentIdx, visible, selected, locked, upload, directChildren, linksCopy);
        }
        // Focus stays EMPTY unless a `PageEditText` inside a table, a `BlockRowProvider` or a
        // `BlockView` owns it. Title focus is stored as cell index 0. A focused cell that cannot
        // be found is stored as -1.
        FocusState focus = FocusState.EMPTY;
        View focused = ((InstantPageView) wrapper).findFocus();
        if (focused instanceof PageEditText) {
            PageEditText et = (PageEditText) focused;
            int selStart = et.getSelectionStart();
            int selEnd = et.getSelectionEnd();
            PageTableView tableView = InstantPageView.findTableView(et);
            // The selection bounds come from the focused edit text, and the block id comes from
            // the table's row.
            if (tableView != null && tableView.getRow() != null) {
                if (focused == tableView.getTitleEditText()) {
                    focus = new FocusState(0, selStart, selEnd, tableView.getRow().id);
                } else {
                    TableCellView cell = tableView.findCellView(et);
                    int cellIdx = cell != null ? tableView.getCellIndex(cell.cell) : -1;
                    focus = new FocusState(cellIdx, selStart, selEnd, tableView.getRow().id);
                }
            } else {
                // Outside a table, the focused view or its nearest BlockRowProvider ancestor is
                // tried first, then the nearest BlockView ancestor; both cases store cell index
                // -1.
                BlockRowProvider tsv = null;
                if (focused instanceof BlockRowProvider)
                    tsv = (BlockRowProvider) focused;
                else {
                    ViewParent p = focused.getParent();
                    while (p != null) {
                        if (p instanceof BlockRowProvider) {
                            tsv = (BlockRowProvider) p;
                            break;
                        }
                        p = p.getParent();
                    }
                }
                if (tsv != null && tsv.getRow() != null)
                    focus = new FocusState(-1, selStart, selEnd, tsv.getRow().id);
                else {
                    View v = focused;
                    while (v != null) {
                        if (v instanceof BlockView)
                            break;
                        ViewParent p = v.getParent();
                        // The walk ends when a parent is not a View, which is also how it stops at
                        // the top of the view tree.
                        v = p instanceof View ? (View) p : null;
                    }
                    if (v instanceof BlockView && ((BlockView) v).getRow() != null)
                        focus = new FocusState(-1, selStart, selEnd, ((BlockView) v).getRow().id);
                }
            }
        }
        return new PageSnapshot(snapshots, focus);
    }

    // Element-wise reference comparison of two lists of equal size
    private static boolean sameElements(ArrayList first, ArrayList second) {
        for (int i = 0; i < first.size(); i++) {
            if (first.get(i) != second.get(i))
                return false;
        }
        return true;
    }

    public void commitSnapshot() {
        y_2.v(snapshotTask);
        if (!snapshotPending || restoring)
            return;
        PageSnapshot state = captureState();
        snapshotPending = false;
        // Skip if identical to the last known state
        if (current != null && current.blocks.length == state.blocks.length) {
            boolean same = true;
            for (int i = 0; i < current.blocks.length; i++) {
                // A reference comparison is enough because captureState reuses unchanged
                // BlockSnapshot objects. A caret move alone therefore produces identical entries,
                // and nothing is recorded.
                if (current.blocks[i] != state.blocks[i]) {
                    same = false;
                    break;
                }
            }
            if (same)
                return;
        }
        // The constructor sets current, so the entry pushed here is the state from before this
        // edit.
        undoStack.addLast(current);
        // With 151 entries, the oldest is removed, leaving 150.
        while (undoStack.size() > MAX_UNDO_HISTORY)
            undoStack.removeFirst();
        redoStack.clear();
        current = state;
        ((InstantPageView) this.host).delegate.onHistoryChanged();
    }

    public void commitNow() {
        y_2.v(snapshotTask);
        commitSnapshot();
    }

    /**
     * Text changes larger than 16 characters on either side are committed at once. For example,
     * before=0 and added=20 commits, while added=5 only relies on an earlier schedule.
     */
    public void onTextChanged(int before, int added) {
        if (restoring)
            return;
        if (before > 16 || added > 16)
            commitNow();
    }

    /**
     * Marks a change as pending; commitSnapshot records it once snapshotTask runs, or sooner if
     * commitNow runs first.
     */
    public void scheduleCommit() {
        if (restoring)
            return;
        snapshotPending = true;
        y_2.v(snapshotTask);
        y_2.z3(800L, snapshotTask);
        ((InstantPageView) this.host).delegate.onHistoryChanged();
    }

    /**
     * Forces pending to true, so the current rows are recorded even if scheduleCommit was never
     * called.
     */
    public void commitImmediately() {
        if (restoring)
            return;
        y_2.v(snapshotTask);
        snapshotPending = true;
        commitSnapshot();
    }

    /**
     * commitNow runs first. If an edit was still pending, committing it clears redoStack, so redo
     * then returns without changing anything.
     */
    public void redo() {
        commitNow();
        if (redoStack.isEmpty())
            return;
        undoStack.addLast(current);
        current = redoStack.removeLast();
        applyState(current);
    }

    /**
     * Drops all history and takes a fresh capture as the new baseline; clearing pending stops an
     * earlier scheduled change from being recorded.
     */
    public void reset() {
        y_2.v(snapshotTask);
        undoStack.clear();
        redoStack.clear();
        current = captureState();
        snapshotPending = false;
        ((InstantPageView) this.host).delegate.onHistoryChanged();
    }

    /**
     * For example, after typing and undoing before snapshotTask runs, commitNow pushes the
     * pre-typing state and makes the typed state current; undo then moves the typed state to
     * redoStack and applies the pre-typing one.
     */
    public void undo() {
        commitNow();
        if (undoStack.isEmpty())
            return;
        redoStack.addLast(current);
        current = undoStack.removeLast();
        applyState(current);
    }

    /**
     * current is captured while still null, so every row gets a fresh BlockSnapshot and undoStack
     * starts empty.
     */
    public PageUndoManager(InstantPageView host) {
        this.host = host;
        snapshotTask = this::commitSnapshot;
        current = captureState();
    }

    /**
     * Replaces null fields with empty text, empty lists or empty strings, and recurses into the
     * nested blocks of blockquote, collage and slideshow blocks; null entries inside lists are
     * skipped and left in place.
     */
    public static void normalizeBlock(TL_iv.PageBlock block) {
        if (block == null)
            return;
        if (block.text == null)
            block.text = new TL_iv.textEmpty();
        if (block.caption == null) {
            TL_iv.PageCaption caption = new TL_iv.PageCaption();
            caption.text = new TL_iv.textEmpty();
            caption.credit = new TL_iv.textEmpty();
            block.caption = caption;
        }
        if (block instanceof TL_iv.pageBlockBlockquote) {
            TL_iv.pageBlockBlockquote quote = (TL_iv.pageBlockBlockquote) block;
            if (quote.caption == null)
                quote.caption = new TL_iv.textEmpty();
        } else if (block instanceof TL_iv.pageBlockBlockquoteBlocks) {
            TL_iv.pageBlockBlockquoteBlocks quote = (TL_iv.pageBlockBlockquoteBlocks) block;
            if (quote.blocks == null)
                quote.blocks = new ArrayList<>();
            for (TL_iv.PageBlock nested : quote.blocks)
                normalizeBlock(nested);
            if (quote.caption == null)
                quote.caption = new TL_iv.textEmpty();
        } else if (block instanceof TL_iv.pageBlockPullquote) {
            TL_iv.pageBlockPullquote quote = (TL_iv.pageBlockPullquote) block;
            if (quote.caption == null)
                quote.caption = new TL_iv.textEmpty();
        }
        if (block instanceof TL_iv.pageBlockPreformatted) {
            TL_iv.pageBlockPreformatted pre = (TL_iv.pageBlockPreformatted) block;
            if (pre.language == null)
                pre.language = "";
        } else if (block instanceof TL_iv.pageBlockMath) {
            TL_iv.pageBlockMath math = (TL_iv.pageBlockMath) block;
            if (math.source == null)
                math.source = "";
        } else if (block instanceof TL_iv.pageBlockMap) {
            TL_iv.pageBlockMap map = (TL_iv.pageBlockMap) block;
            if (map.geo == null)
                map.geo = new TLRPC.TL_geoPointEmpty();
        } else if (block instanceof TL_iv.pageBlockTable) {
            TL_iv.pageBlockTable table = (TL_iv.pageBlockTable) block;
            if (table.title == null)
                table.title = new TL_iv.textEmpty();
            if (table.rows == null)
                table.rows = new ArrayList<>();
            for (TL_iv.pageTableRow row : table.rows) {
                // Null rows and null cells stay in the table and are skipped.
                if (row == null)
                    continue;
                if (row.cells == null)
                    row.cells = new ArrayList<>();
                for (TL_iv.pageTableCell cell : row.cells) {
                    if (cell == null)
                        continue;
                    if (cell.text == null)
                        cell.text = new TL_iv.textEmpty();
                }
            }
        } else if (block instanceof TL_iv.pageBlockButtonRow) {
            TL_iv.pageBlockButtonRow row = (TL_iv.pageBlockButtonRow) block;
            if (row.buttons == null)
                row.buttons = new ArrayList<>();
            for (TL_keyboard.PageButton button : row.buttons) {
                if (button == null)
                    continue;
                if (button.text == null)
                    button.text = new TL_iv.textEmpty();
            }
        } else if (block instanceof TL_iv.pageBlockCollage) {
            TL_iv.pageBlockCollage collage = (TL_iv.pageBlockCollage) block;
            if (collage.items == null)
                collage.items = new ArrayList<>();
            for (TL_iv.PageBlock nested : collage.items)
                normalizeBlock(nested);
        } else if (block instanceof TL_iv.pageBlockSlideshow) {
            TL_iv.pageBlockSlideshow slideshow = (TL_iv.pageBlockSlideshow) block;
            if (slideshow.items == null)
                slideshow.items = new ArrayList<>();
            for (TL_iv.PageBlock nested : slideshow.items)
                normalizeBlock(nested);
        }
    }

}
