/*
 * Connects the title editor of a details block to its InstantPageView host. Every callback reaches
 * the host through editor.callback cast to PageDetailsCallback, and most do nothing while the
 * callback or editor.row is null. Text changes flow back into the block's title and trigger a save
 * and a content-changed notice. Deleting on an empty title and finishing both delete the whole
 * details row, and opening expands the block and posts a task for the row after it.
 */
package app.attach;

import android.text.Editable;

import java.util.ArrayList;

import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Cells.ob;

public final class DetailsTextWatcher implements EditorListener {
    public DetailsTextWatcher(final DetailsEditView editor) {
        this.editor = editor;
    }

    public final DetailsEditView editor;

    @Override
    public boolean canEdit() {
        return editor.callback != null && editor.row != null
                && ((PageDetailsCallback) editor.callback).host.isEditable();
    }

    @Override
    public void onEdit(final PageEditText view) {
        if (editor.callback != null) {
            final InstantPageView host = ((PageDetailsCallback) editor.callback).host;
            InstantPageView.beginEdit(host, view);
            host.contentCallback.setActiveInput(view, true);
        }
    }

    @Override
    public boolean onDeleteEmptyDetails(final PageEditText view) {
        // Only an empty title deletes the block, and the method returns true only when the row was
        // handed to deleteDetails.
        if (editor.callback != null
                && editor.row != null
                && view.length() == 0
        ) {
            ((PageDetailsCallback) editor.callback).deleteDetails(editor.row);

            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyPress(final PageEditText view) {
        return false;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // The row is flagged as edited and keeps the editor's addressText as its caret before the
        // title is rewritten.
        if (editor.row != null) {
            editor.row.edited = true;
            editor.row.caret = editor.input.addressText;
        }
        if (editor.row != null &&
                editor.row.block instanceof TL_iv.pageBlockDetails
        ) {
            ((TL_iv.pageBlockDetails) editor.row.block)
                    .title = RichTextSpans.toRichText(s);
        }

        if (editor.callback != null &&
                editor.row != null
        ) {
            final InstantPageView host = ((PageDetailsCallback) editor.callback).host;

            // A save is scheduled only when the host has a saveScheduler, but the content-changed
            // notice is sent whenever the callback and the row exist.
            if (host.saveScheduler != null) {
                host.saveScheduler.scheduleCommit();
            }
            host.contentCallback.onContentChanged();
        }
    }

    @Override
    public void onTextInput(final CharSequence input) {
        if (editor.callback != null &&
                input != null &&
                input.length() > 0
        ) {
            ((PageDetailsCallback) editor.callback).host.insertText(input.toString());
        }
    }

    @Override
    public boolean onFocusChanged(final boolean hasFocus) {
        return false;
    }

    @Override
    public void onCursorMoved(int start, int end) {

    }

    @Override
    public void onOpenDetails(final PageEditText textView) {
        if (editor.callback == null || editor.row == null) {
            return;
        }
        final InstantPageView view = ((PageDetailsCallback) editor.callback).host;
        final ArrayList<PageBlockRow> rows = view.rows;
        final int pos = rows.indexOf(editor.row);
        if (pos < 0) {
            return;
        }
        final TL_iv.pageBlockDetails details = (TL_iv.pageBlockDetails) editor.row.block;
        // A block that is already open is left alone; only a closed one is opened, and then the
        // host is refreshed with update(true).
        if (!details.open) {
            details.open = true;
            view.host.update(true);
        }
        // The follow-up task targets the next row only if one exists, it is not locked, and it is
        // not hidden inside another closed details block.
        if (pos + 1 < rows.size() &&
                !rows.get(pos + 1).locked &&
                !InstantPageView.isInsideClosedDetails(rows.get(pos + 1))
        ) {
            final PageBlockRow nextRow = rows.get(pos + 1);
            view.post(new BlockRunnable(view, nextRow, 22));
        }
    }

    @Override
    public void onDetailsDone() {
        if (editor.callback != null && editor.row != null) {
            ((PageDetailsCallback) editor.callback).deleteDetails(editor.row);
        }
    }

    @Override
    public void onSelectionChanged(final PageEditText textView, final int start, final int end) {
        // A collapsed selection (start == end), an ignored selection or a missing callback posts
        // nothing; the task is also skipped when helper.x() is true and helper.W is already this
        // editor.
        if (!editor.ignoreSelection && start != end && editor.callback != null) {
            final ob helper = ((PageDetailsCallback) editor.callback).host.getTextSelectionHelper();
            if (helper != null &&
                    (!helper.x() || helper.W != editor)) {
                editor.post(new DeferredTask(end, this, start, textView, 0, helper));
            }
        }
    }
}
