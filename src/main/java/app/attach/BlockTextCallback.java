/*
 * Receives edit-field events from one BlockView and turns them into page-level edits. It reaches
 * the page through the view's amountLayout, cast to EditorAdapter, and that adapter's page field.
 * Most handlers first need both amountLayout and overlayView and otherwise do nothing or return
 * false. Text edits are written back into the row's block before the page, undo manager and
 * content controller are told. The block-splitting path takes an undo snapshot, changes page.rows,
 * rebuilds rows, notifies the bindings adapter, commits the undo step and posts a follow-up
 * runnable to the page.
 */
package app.attach;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.messenger.FileLog;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Cells.TextSelectionHelper;
import org.telegram.ui.Components.UItemAdapter;

/**
 * Text field callbacks of a BlockView, forwarded to the page editor.
 */
public final class BlockTextCallback implements EditorListener {
    /**
     * Owning view; every handler reads its amountLayout and overlayView at call time rather than
     * caching them.
     */
    public final BlockView blockView;

    public BlockTextCallback(BlockView view) {
        this.blockView = view;
    }

    /**
     * Only a non-empty selection on an unlocked view is forwarded. The work is posted to the view
     * as a DeferredTask carrying the bounds, source field, selection helper and code 3, so it runs
     * after this callback returns.
     */
    @Override
    public final void onSelectionChanged(PageEditText source, int selStart, int selEnd) {
        BlockView bv = blockView;
        if (bv.selectionLocked || selStart == selEnd) return;
        EditorCallbacks callback = bv.amountLayout;
        if (callback == null) return;
        InstantPageView pageView = ((EditorAdapter) callback).page;
        TextSelectionHelper helper = pageView.getTextSelectionHelper();
        if (helper == null) return;
        final int selEndVal = selEnd;
        final int selStartVal = selStart;
        bv.post(
                new DeferredTask(selEndVal, (BlockTextCallback) this, selStartVal, (PageEditText) source,
                        3, helper));
    }

    /**
     * Passes the range to the page undo manager's onTextChanged, only when the view is bound and
     * the page has an undo manager.
     */
    @Override
    public final void onMoveCursor(int start, int end) {
        BlockView bv = blockView;
        EditorCallbacks callback = bv.amountLayout;
        if (callback != null && bv.overlayView != null) {
            EditorAdapter adapter = (EditorAdapter) callback;
            PageUndoManager mgr = adapter.page.undoManager;
            if (mgr != null) mgr.onTextChanged(start, end);
        }
    }

    /**
     * Tries, in order: a link in the text, a toolbar prefix, a block command, collapsing a
     * non-empty pullquote, and finally splitting the block at the cursor. The first that applies
     * returns, so reordering the checks changes which one wins.
     */
    @Override
    public final void onKeyDelete(PageEditText source) {
        BlockView bv = blockView;
        if (bv.amountLayout == null || bv.overlayView == null) return;

        String text = source.getText().toString();

        // 1. Check if the text is a link
        EditorCallbacks callback = bv.amountLayout;
        InstantPageView pageView = ((EditorAdapter) callback).page;
        EditorContentController ctrl = pageView.contentController;
        // The change is reported with a null link before any check, so it is reported even when a
        // later branch returns early.
        ctrl.notifyTextChanged(bv, null);

        String link = BlockView.extractLink(text);
        // Only the first parsed link is applied; an empty parse falls through to the prefix check.
        if (link != null) {
            ArrayList parsed = ParsedLink.parseLink(link);
            if (!parsed.isEmpty()) {
                bv.applyLink((ParsedLink) parsed.get(0));
                return;
            }
        }
        // 2. Check for a toolbar action prefix
        int toolbarAction = BlockView.countPrefix(source.getText().toString());
        // Zero means no prefix; any other count is handed to the adapter as the toolbar action
        // type.
        if (toolbarAction != 0) {
            callback = bv.amountLayout;
            PageBlockRow myRow = bv.overlayView;
            EditorAdapter adapter = (EditorAdapter) callback;
            adapter.onToolbarAction(myRow, toolbarAction);
            return;
        }
        // 3. Check for a block command
        BlockChange command = BlockView.findCommandOnEnter(bv.overlayView, source.getText().toString());
        if (command != null) {
            callback = bv.amountLayout;
            PageBlockRow myRow = bv.overlayView;
            EditorAdapter adapter = (EditorAdapter) callback;
            adapter.insertBlockAfter(myRow,
                    command.blockType,
                    command.startIndex,
                    command.endIndex,
                    command.keepFormat,
                    command.merge
            );
            return;
        }
        // 3b. Non-empty pullquote
        if (bv.overlayView.block instanceof TL_iv.pageBlockPullquote && bv.pendingText.length() > 0) {
            bv.collapseQuote();
            return;
        }
        // 4. Default newline behavior: split into two blocks at cursor position
        EditorCallbacks origCallback = bv.amountLayout;
        PageBlockRow origRow = bv.overlayView;
        EditorAdapter adapter = (EditorAdapter) origCallback;
        InstantPageView pageView2 = adapter.page;
        ArrayList<Object> visibleRows = pageView2.visibleRows;
        UItemAdapter bindings = pageView2.bindings;
        ArrayList rows = pageView2.rows;
        // The row must still be in page.rows; if it is gone nothing is split and no undo snapshot
        // is taken.
        int rowPos = rows.indexOf(origRow);
        if (rowPos < 0) return;
        // Snapshot before any change so the removal or split below undoes as one step, closed by
        // commitImmediately.
        PageUndoManager pageUndoManager = pageView2.undoManager;
        if (pageUndoManager != null) {
            pageUndoManager.commitSnapshot();
        }
        // A bound BlockView holds the live text and cursor; without one the block's stored text is
        // used with the cursor at its end.
        View view = pageView2.getChildAt(origRow);
        android.text.Editable editable;
        int cursorPos;
        if (view instanceof BlockView) {
            PageEditText editText = ((BlockView) view).getEditText();
            editable = editText.getText();
            cursorPos = editText.getSelectionEnd();
        } else {
            editable = BlockView.toSpannableBlock(origRow.block);
            cursorPos = editable.length();
        }
        // A missing selection (negative) or one past the text puts the split at the end, keeping
        // the subSequence calls in range.
        if (cursorPos < 0 || cursorPos > editable.length()) {
            cursorPos = editable.length();
        }
        // Special cases for empty blocks
        if (editable.length() == 0) {
            if (!origRow.children.isEmpty()) {
                // Remove last child
                origRow.children.remove(origRow.children.size() - 1);
                pageView2.rebuildRows();
                bindings.update(false);
                if (pageView2.undoManager != null) pageView2.undoManager.commitImmediately();
                pageView2.post(new PageActionRunnable(pageView2, origRow, 26));
                return;
            }
            if (origRow.level > 0) {
                pageView2.removeRowAt(rowPos);
                pageView2.rebuildRows();
                bindings.update(false);
                if (pageView2.undoManager != null) pageView2.undoManager.commitImmediately();
                pageView2.post(new PageActionRunnable(pageView2, origRow, 27));
                return;
            }
        }
        // Example: text "hello world" with cursor 5 gives before "hello" and after " world"; the
        // original block keeps the first part and the new paragraph gets the second.
        CharSequence before = editable.subSequence(0, cursorPos);
        CharSequence after = editable.subSequence(cursorPos, editable.length());
        boolean isQuote = false;

        // A blockquote row becomes a paragraph; its caption is kept in page.richTextMap under a
        // fresh id unless it is empty, and that id is appended to the row's children.
        if (origRow.block instanceof TL_iv.pageBlockBlockquote) {
            isQuote = true;
            ArrayList<Long> children = origRow.children;
            long uid = WidgetView.nextId();
            TL_iv.RichText quoteText = ((TL_iv.pageBlockBlockquote) origRow.block).caption;
            if (quoteText != null && !(quoteText instanceof TL_iv.textEmpty)) {
                pageView2.richTextMap.put(uid, quoteText);
            }
            children.add(uid);
            origRow.block = new TL_iv.pageBlockParagraph();
        }
        BlockView.setBlockText(origRow.block, before);
        TL_iv.pageBlockParagraph paragraphBlock = new TL_iv.pageBlockParagraph();
        BlockView.setBlockText(paragraphBlock, after);
        // Create new row
        int paragraphLevel = origRow.depth;
        PageBlockRow newRow = new PageBlockRow(paragraphBlock, origRow.level, paragraphLevel);
        newRow.visible = origRow.visible;
        newRow.children.addAll(origRow.children);
        // Inserted directly after the original; rebuildRows has to run before visibleRows is
        // searched below.
        rows.add(rowPos + 1, newRow);
        pageView2.rebuildRows();
        // The quote case refreshes the whole adapter and skips both the editor trimming and the
        // targeted insert notifications.
        if (isQuote) {
            bindings.update(false);
            if (pageView2.undoManager != null) pageView2.undoManager.commitImmediately();
            pageView2.post(new PageActionRunnable(pageView2, newRow, 28));
            return;
        }
        // The bound editor still shows the full text, so the part after the cursor is deleted to
        // match the shortened block. ignoreChanges is raised only around that deletion. With the
        // cursor at the end nothing is deleted.
        if (view instanceof BlockView) {
            PageEditText editText = ((BlockView) view).getEditText();
            android.text.Editable existingEditable = editText.getText();
            if (existingEditable != null) {
                boolean hasRemovableText = cursorPos >= 0 && cursorPos < existingEditable.length();
                if (hasRemovableText) {
                    editText.ignoreChanges = true;
                    existingEditable.delete(cursorPos, existingEditable.length());
                    editText.ignoreChanges = false;
                }
            }
        }
        bindings.clearFocus();
        pageView2.scrollToRow(rowPos + 1);
        // Update adapter
        int newVisPos = visibleRows.indexOf(newRow);
        if (newVisPos < 0) {
            bindings.notifyDataSetChanged();
        } else {
            // The item animator is detached for the insert and restored later by a posted
            // ItemAnimatorSetter.
            RecyclerView.ItemAnimator savedAnimator = pageView2.getItemAnimator();
            pageView2.setItemAnimator(null);
            bindings.notifyItemInserted(newVisPos);
            // For a nested row, every visible row after the new one is rebound too; e.g. newVisPos
            // 4 among 10 visible rows refreshes 5 rows starting at 5.
            if (origRow.depth > 0) {
                int nextVisPos = newVisPos + 1;
                if (nextVisPos < visibleRows.size()) {
                    int rangeCount = visibleRows.size() - newVisPos - 1;
                    bindings.notifyItemRangeChanged(nextVisPos, rangeCount);
                }
            }
            pageView2.post(new ItemAnimatorSetter(pageView2, savedAnimator, 0));
        }
        if (pageView2.undoManager != null) pageView2.undoManager.commitImmediately();
        pageView2.post(new PageActionRunnable(pageView2, newRow, 29));
    }

    /**
     * True only when the view is bound and the page reports a focused selection.
     */
    @Override
    public final boolean canEditSelection() {
        BlockView bv = blockView;
        if (bv.amountLayout == null || bv.overlayView == null) return false;
        EditorCallbacks callback = bv.amountLayout;
        EditorAdapter adapter = (EditorAdapter) callback;
        InstantPageView pageView = adapter.page;
        return pageView.hasFocusedSelection();
    }

    @Override
    public final boolean onFormatToggle(boolean bold) {
        BlockView bv = blockView;
        if (bv.amountLayout == null || bv.overlayView == null) return false;
        EditorCallbacks callback = bv.amountLayout;
        PageBlockRow myRow = bv.overlayView;
        EditorAdapter adapter = (EditorAdapter) callback;
        return adapter.page.toggleFormat(myRow, bold);
    }

    /**
     * Returns false without copying when unbound; otherwise returns the page's copySelection
     * result with a false flag. onSelectionDismissed passes true instead.
     */
    @Override
    public final boolean onCutOrCopy(PageEditText source) {
        BlockView bv = blockView;
        return bv.amountLayout != null
                && bv.overlayView != null
                && InstantPageView.copySelection(((EditorAdapter) bv.amountLayout).page, bv.overlayView, false);
    }

    /**
     * Needs only amountLayout: resets the page selection for the source field, then marks that
     * field as editing in the content controller.
     */
    @Override
    public final void onSelectionCopied(PageEditText source) {
        EditorCallbacks origCallback = blockView.amountLayout;
        if (origCallback == null) return;
        InstantPageView pageView = ((EditorAdapter) origCallback).page;
        InstantPageView.resetSelection(pageView, source);
        pageView.contentController.setEditing(source, true);
    }

    @Override
    public final void onSelectionDismissed() {
        BlockView bv = blockView;
        if (bv.amountLayout == null || bv.overlayView == null) return;
        EditorCallbacks callback = bv.amountLayout;
        InstantPageView pageView = ((EditorAdapter) callback).page;
        PageBlockRow myRow = bv.overlayView;
        InstantPageView.copySelection(pageView, myRow, true);
    }

    /**
     * Order matters: the field is prepared and synced, its text is written into the block and
     * layout is recomputed before listeners, the undo manager and the content controller are told,
     * so they see the updated block.
     */
    @Override
    public final void onTextEdited(Editable s) {
        BlockView bv = blockView;
        if (bv.overlayView == null) return;
        bv.prepareEdit(s);
        bv.syncBlock();
        BlockView.setBlockText(bv.overlayView.block, s);
        bv.updateLayout();
        bv.refreshLayout();
        // Typing into a collapsible block that is not expanded clears the blockquote's collapsed
        // flag.
        if (bv.isCollapsible() && !bv.isExpanded()) {
            ((TL_iv.pageBlockBlockquote) bv.overlayView.block).collapsed = false;
        }
        bv.notifyChanged();
        if (bv.amountLayout != null) {
            EditorAdapter adapter = (EditorAdapter) bv.amountLayout;
            PageUndoManager undoManager = adapter.page.undoManager;
            if (undoManager != null) undoManager.scheduleCommit();
            EditorContentController controller = adapter.page.contentController;
            controller.onContentChanged();
        }
        // Reports the link extracted from the new text, which may be null.
        if (bv.amountLayout != null) {
            String link = BlockView.extractLink(s.toString());
            EditorContentController controller = ((EditorAdapter) bv.amountLayout).page.contentController;
            controller.notifyTextChanged(bv, link);
        }
        int command = 0;

        final String raw = s.toString();

        // A paragraph at level 0 whose text is "> " turns into a quote
        PageBlockRow currentRow = bv.overlayView;
        if (currentRow != null && raw != null && currentRow.level == 0
                && currentRow.block instanceof TL_iv.pageBlockParagraph && raw.equals("> ")) {
            command = 6;
        }
        // Conversions are posted rather than run here, so rows are not restructured inside this
        // edit callback. The "> " rule takes precedence; findPrefixCommand is consulted only when
        // it did not match.
        if (command != 0 && bv.amountLayout != null) {
            PageBlockRow myRow = bv.overlayView;
            final int type = command;
            bv.post(new androidx.media3.common.util.com1_2(this, myRow, type, 5));
        } else {
            String string = s.toString();
            BlockChange blockChangeStuff = BlockView.findPrefixCommand(bv.overlayView, string);
            if (blockChangeStuff != null && bv.amountLayout != null) {
                PageBlockRow myRow = bv.overlayView;
                final BlockChange type = blockChangeStuff;
                bv.post(new com.applovin.impl.sdk.utils.con_2(this, myRow, type, 8));
            }
        }
        // A redraw happens only when needsRedraw is set or the row is a pullquote; otherwise the
        // method returns here.
        if (!bv.needsRedraw) {
            PageBlockRow myRow2;
            if ((myRow2 = bv.overlayView) != null) {
                if (!(myRow2.block instanceof TL_iv.pageBlockPullquote)) return;
            } else {
                return;
            }
        }
        bv.invalidate();
    }

    /**
     * Needs only amountLayout; non-empty text is appended through the page, and null or empty text
     * is ignored.
     */
    @Override
    public final void onTextInserted(CharSequence s) {
        if (blockView.amountLayout == null) return;
        EditorAdapter adapter = (EditorAdapter) blockView.amountLayout;
        if (s != null && s.length() > 0) {
            adapter.page.appendText(s.toString());
        }
    }

    /**
     * Handles a paste only when the primary clip carries text/html. Any other clip, an unreadable
     * or empty first item, a failed parse or an empty result returns false and leaves the page
     * untouched.
     */
    @Override
    public final boolean onPasteHtml(PageEditText source) {
        BlockView bv = blockView;
        if (bv.amountLayout == null || bv.overlayView == null) return false;
        EditorCallbacks origCallback = bv.amountLayout;
        EditorAdapter adapter = (EditorAdapter) origCallback;
        InstantPageView pageView = adapter.page;
        PageBlockRow myRow = bv.overlayView;
        ClipboardManager clipboard = (ClipboardManager) pageView.getContext().getSystemService("clipboard");
        if (clipboard == null || !clipboard.hasPrimaryClip()) return false;
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getDescription() == null) return false;
        if (!clip.getDescription().hasMimeType("text/html")) return false;
        String html;
        try {
            html = clip.getItemAt(0).getHtmlText();
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(html)) return false;
        // Rich texts found while parsing collect here and join page.richTextMap only after the
        // rows are inserted successfully.
        HashMap entities = new HashMap();
        ArrayList rows;
        try {
            rows = pageView.buildRows(HtmlParser.parse(html, entities));
        } catch (Exception e) {
            FileLog.e(e);
            return false;
        }
        // A paste that yields a single empty row is treated like no rows.
        if (rows.isEmpty() || (rows.size() == 1 && InstantPageView.isEmptyRow((PageBlockRow) rows.get(0)))) {
            return false;
        }
        int rowIndex = pageView.rows.indexOf(myRow);
        if (rowIndex < 0) return false;
        // The selection bounds are ordered and clamped: start 7 and end 3 become 3..7; an absent
        // selection of -1 and -1 becomes 0..0.
        int selStart = Math.max(0, Math.min(source.getSelectionStart(), source.getSelectionEnd()));
        int selEnd = Math.max(selStart, Math.max(source.getSelectionStart(), source.getSelectionEnd()));
        boolean success = pageView.insertRowsAt(rowIndex, rowIndex, selStart, selEnd, rows);
        if (success && !entities.isEmpty()) {
            pageView.richTextMap.putAll(entities);
        }
        return success;
    }
}
