package app.attach;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ContentChangedCallback;

/**
 * The text field of an editor block: tells its listener (through its EditTextWatcher) about edits
 * the user makes, not about text set by the editor itself; a single-line field reports line breaks
 * instead of taking them; it can be locked against editing.
 */
public class PageEditText extends EditText {

    public final ResourcesProvider resourcesProvider;
    public EditorListener listener;
    public Object delegate;
    public boolean updatingText;
    public boolean multiline = true;
    public boolean richText;
    public boolean composing;
    public boolean selecting;
    public boolean textChanged;
    public long lastDeleteTime;
    // The block whose text the field edits (its style spans follow the block's kind).
    public TL_iv.PageBlock block;
    public boolean centerEmptyHint;
    public boolean locked;
    // While set, typed text goes to the listener instead of into the field (RichEditorInputFilter).
    public boolean interceptInput;
    public boolean ignoreFilter;

    public PageEditText(Context context, ResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;
        setBackground(null);
        setGravity(Gravity.TOP | Gravity.START);
        // Added in the constructor so the watcher sees every later change, including the first
        // text that is filled in.
        addTextChangedListener(new EditTextWatcher(this));
        // setFilters replaces any earlier filters, so this is the field's only filter.
        setFilters(new android.text.InputFilter[]{new RichEditorInputFilter(this)});
        updateColors();
    }

    public void setAllowNewlines(boolean allow) {
        multiline = allow;
        // A single-line field shows a Done action in place of Enter.
        setImeOptions(allow ? EditorInfo.IME_ACTION_NONE : EditorInfo.IME_ACTION_DONE);
    }

    public void setCenterEmptyHint(boolean center) {
        centerEmptyHint = center;
    }

    public void setListener(EditorListener listener) {
        this.listener = listener;
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // A locked field cannot take focus, so beginEditing does nothing for it and no caret is
        // shown.
        setFocusable(!locked);
        setFocusableInTouchMode(!locked);
        setCursorVisible(!locked);
    }

    /**
     * Sets the text without telling the listener, as the editor does when it fills a field.
     */
    public void setTextSilently(CharSequence text) {
        updatingText = true;
        setText(text);
        // Cleared right after setText, because TextWatcher callbacks run during the call; later
        // changes count as user edits.
        updatingText = false;
    }

    /**
     * The text changed: a view that lays its parts out by their content is told.
     */
    public void onContentChanged() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ContentChangedCallback) {
                ((ContentChangedCallback) parent).onContentChanged(0);
                // Only the nearest callback parent is told.
                return;
            }
            parent = parent.getParent();
        }
    }

    public void beginEditing() {
        if (!locked) {
            requestFocus();
        }
    }

    public void updateColors() {
        int textColor = Theme.getColor(Theme.key_editorText, resourcesProvider);
        setTextColor(textColor);
        // The hint is the text colour at half alpha.
        setHintTextColor(Theme.multAlpha(0.5f, textColor));
    }
}
