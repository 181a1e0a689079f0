/*
 * Turns a received string into a BitmapSpan and puts it into a range of a PageEditText as one
 * undoable change. The range is replaced by a single space that carries the span. Then afterInsert
 * runs, the change is closed, the page delegate is told the content changed, and a cursor action
 * is posted for the position just after the span.
 */
package app.attach;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;

import org.telegram.messenger.i70;
import org.telegram.ui.Cells.ab;

public final class SpanInsertCallback implements i70 {

    public final InstantPageView page;
    public final int type;
    public final float scale;
    public final PageEditText editText;
    public final int start;
    public final int end;
    public final Runnable afterInsert;

    public SpanInsertCallback(InstantPageView page, int type, float scale, PageEditText editText, int start, int end, Runnable afterInsert) {
        this.page = page;
        this.type = type;
        this.scale = scale;
        this.editText = editText;
        this.start = start;
        this.end = end;
        this.afterInsert = afterInsert;
    }

    @Override public final void a(Object string) {
        String s = (String)string;
        InstantPageView iv = this.page;

        // A null or empty string, or one for which BitmapSpan.create returns null, leaves the text
        // and the undo history untouched.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        BitmapSpan span = BitmapSpan.create(this.type, s, this.scale);
        if (span == null) {
            return;
        }
        PageUndoManager undoManager = iv.undoManager;
        if (undoManager != null) {
            undoManager.beginChange();
        }
        ab cell = iv.activeCell;
        if (cell != null) {
            cell.f(false);
        }
        PageEditText pageEditText = this.editText;
        pageEditText.setLocked(false);
        SpannableString ss = new SpannableString(" ");
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not join the
        // span.
        ss.setSpan(span, 0, 1, 33);

        Editable editable = pageEditText.getText();
        int n = editable.length();
        // Both ends are clamped to the text, and stop never comes before start: with length 5,
        // start 7 and end 9 give 5 and 5, which appends; start 3 and end 1 give 3 and 3, which
        // inserts without deleting.
        int start = Math.max(0, Math.min(this.start, n));
        n = editable.length();
        int stop = Math.max(start, Math.min(this.end, n));
        editable.replace(start, stop, ss);
        this.afterInsert.run();
        PageUndoManager currentUndoManager = iv.undoManager;
        if (currentUndoManager != null) {
            currentUndoManager.endChange();
        }
        iv.delegate.onContentChanged();
        // One past the inserted space, capped at the length: start 5 in text of 6 characters gives
        // 6.
        int end = Math.min(start + 1, pageEditText.length());
        pageEditText.refreshSpans();
        iv.post(new EditTextAction(pageEditText, end, 3));
    }
}
