/*
 * Builds a three-by-four grid of keys whose taps edit the EditText last given to setEditText. A
 * digit key goes over the current selection; the last key deletes backwards. Before any field is
 * set, taps do nothing.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.ui.ActionBar.Theme;

// The in-app number pad of the passcode screens; it types into the field it is given.
public class KeyboardContainerView extends LinearLayout {

    /**
     * Cell (row, col) takes KEYS[row * 3 + col], so the empty string at index 9 is a blank
     * bottom-left cell with no ripple and no listener.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232b"};
    private EditText editText;

    public KeyboardContainerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final String key = KEYS[row * 3 + col];
                TextView button = new TextView(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                button.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
                if (!key.isEmpty()) {
                    button.setBackground(Theme.createSelectorDrawable(Theme.getColor(Theme.key_listSelector)));
                    button.setOnClickListener(v -> onKey(key));
                }
                line.addView(button, LayoutHelper.createLinear(0, LayoutHelper.MATCH_PARENT, 1f));
            }
            addView(line, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 0, 1f));
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    private void onKey(String key) {
        if (editText == null) {
            return;
        }
        // Selection indices are -1 when the field has no selection, so start is clamped to 0 and
        // end is kept at least at start. replace then inserts at a caret or overwrites a
        // selection.
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(start, editText.getSelectionEnd());
        if ("\u232b".equals(key)) {
            if (start != end) {
                editText.getText().delete(start, end);
            } else if (start > 0) {
                editText.getText().delete(start - 1, start);
            }
        } else {
            editText.getText().replace(start, end, key);
        }
    }
}
