/*
 * Forwards PageEditText edits to its listener, records deletion times and marks the text as
 * changed. In single-line mode it strips typed line breaks and reports them as a line-break event
 * instead of an edit. The updatingText flag marks edits made by the owner itself, so they are not
 * reported back.
 */
package app.attach;

import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;

public final class EditTextWatcher implements TextWatcher {

    public final PageEditText owner;


    public EditTextWatcher(PageEditText edit) { owner = edit; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!owner.updatingText && owner.listener != null) {
            owner.listener.beforeTextChange(count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Deletions that insert nothing set lastDeleteTime, which EditTextRunnable uses to hold
        // back input type changes for 500 ms.
        if (before > 0 && count == 0) {
            owner.lastDeleteTime = SystemClock.uptimeMillis();
        }
        owner.textChanged = true;
        owner.onContentChanged();

        // Long click is enabled only while the field is empty.
        owner.setLongClickable(owner.length() == 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.updatingText || owner.listener == null) return;

        if (owner.richText && s.length() > 0) {
            RichTextSpans.setStyle(s, 0, s.length(), 1, true, owner.block);
        }

        // Multiline fields, and text that is being composed or selected, pass through without
        // stripping.
        if (owner.multiline || owner.composing || owner.selecting) {
            owner.listener.onTextEdited(s);
            return;
        }

        // Single-line field: strip line breaks and report them as a separate event
        owner.updatingText = true;
        boolean junked = false;
        for (int i = s.length() - 1; i >= 0; i--) {
            if (s.charAt(i) == '\n') {
                s.delete(i, i + 1);
                junked = true;
            }
        }
        owner.updatingText = false;

        if (junked) {
            owner.listener.onLineBreak(owner);
        } else {
            owner.listener.onTextEdited(s);
        }
    }
}
