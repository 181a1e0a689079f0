/*
 * Wraps an EditTextCaption in a FrameLayout, set up once in the constructor with 18dp text, theme
 * text and hint colours, no background and at most eight visible lines. Text, hint and selection
 * calls pass straight through to that field. onPause and release both hide the keyboard, and
 * release also detaches the wrapper from its parent. The expanded flag is only ever cleared.
 */
package org.telegram.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.EditTextCaption;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The editor of the auto answer text (kind 1): a caption field that keeps formatting spans.
 * It has no emoji panel, so it is never expanded.
 */
public class AnswerEditText extends FrameLayout {

    public final BaseFragment fragment;
    public final ViewGroup sizeLayout;
    public final EditTextCaption editText;
    public final int kind;
    public int currentStyle;
    public boolean expanded;

    public AnswerEditText(BaseFragment owner, Context context, ViewGroup sizeLayout, BaseFragment fragment, int kind) {
        super(context);
        this.fragment = fragment;
        this.sizeLayout = sizeLayout;
        this.kind = kind;
        editText = new EditTextCaption(context);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        // Both colours are read once here and nothing in this class reads them again, so a later
        // theme change leaves this field as it was.
        editText.setTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteBlackText, false));
        editText.setHintTextColor(Theme.getColor(null, Theme.key_windowBackgroundWhiteHintText, false));
        editText.setBackground(null);
        // The field grows with its text up to eight lines and then scrolls inside that height.
        editText.setMaxLines(8);
        addView(editText, LayoutHelper.createFrame(-1, -2.0f, 0, 21.0f, 8.0f, 21.0f, 8.0f));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public int getSelectionLength() {
        // The end minus the start, clamped at 0. Start 3 and end 7 give 4, a bare caret gives 0,
        // and a negative difference also gives 0.
        return Math.max(0, editText.getSelectionEnd() - editText.getSelectionStart());
    }

    public void hidePopup(boolean byBackButton) {
        // Only the flag changes, since there is no panel to close.
        expanded = false;
    }

    public void onPause() {
        AndroidUtilities.hideKeyboard(editText);
    }

    public void onResume() {
    }

    /** Drops the editor from its row and closes the keyboard; called before it is made anew. */
    public void release() {
        // The keyboard is hidden while the field is still attached. The instanceof check skips
        // removal when there is no parent, so a second call only hides the keyboard again.
        AndroidUtilities.hideKeyboard(editText);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
