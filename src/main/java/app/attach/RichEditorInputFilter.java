package app.attach;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * While the edit text intercepts input, typed text is handed to its listener instead of being
 * inserted into the field.
 */
public final class RichEditorInputFilter implements InputFilter {
    public final PageEditText editText;

    public RichEditorInputFilter(PageEditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        PageEditText et = editText;
        // Input passes through normally unless interception is on and not bypassed, so
        // programmatic edits can set ignoreFilter.
        if (!et.interceptInput || et.ignoreFilter) {
            return null;
        }
        EditorListener l = et.listener;
        // Only pure insertions are reported; replacements and deletions (dstart != dend or empty
        // source) are swallowed silently.
        if (l != null && source != null && end > start && dstart == dend) {
            l.onTextTyped(source.subSequence(start, end));
        }
        // Keep the replaced range unchanged, so nothing is inserted.
        return dest.subSequence(dstart, dend);
    }
}
