/*
 * Builds a horizontal row of CodeDigitField boxes, each limited to one character, and wires them
 * so input flows across the row. A text watcher moves focus forward after each entered character.
 * A key listener handles backspace in an empty box by clearing and focusing the previous box. When
 * the last box gets a character and every box is filled, processNextPressed runs, and getCode
 * joins the boxes in order.
 */
package org.telegram.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A row of one-digit fields for a passcode. Typing moves focus to the next field, backspace on an
 * empty field goes back, and filling the last field calls processNextPressed.
 */
public class CodeInputViewBase extends LinearLayout {

    public CodeDigitField[] digitFields;

    public CodeInputViewBase(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Builds count digit fields; type is the input type of each field (10 for digits). */
    public void setNumbersCount(int count, int type) {
        // Old boxes are dropped, so calling this again rebuilds the row from scratch.
        removeAllViews();
        digitFields = new CodeDigitField[count];
        for (int i = 0; i < count; i++) {
            final int index = i;
            CodeDigitField field = new CodeDigitField(getContext());
            // Each box holds at most one character, so afterTextChanged sees only length 0 or 1.
            field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            if (type == 10) {
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box, by backspace or setText, must not move focus.
                    if (s.length() == 0) {
                        return;
                    }
                    if (index < digitFields.length - 1) {
                        digitFields[index + 1].requestFocus();
                    } else if (getCode().length() == digitFields.length) {
                        processNextPressed();
                    }
                }
            });
            field.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && field.length() == 0 && index > 0) {
                    // The previous digit is erased too, so one backspace both steps back and
                    // deletes.
                    digitFields[index - 1].setText("");
                    digitFields[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            digitFields[i] = field;
            // Each box is 42 by 48 dp, with a 7 dp gap before every box except the first.
            addView(field, LayoutHelper.createLinear(42, 48, 0, i == 0 ? 0 : 7, 0, 0, 0));
        }
    }

    public String getCode() {
        StringBuilder sb = new StringBuilder();
        // Before setNumbersCount has run, the result is an empty string.
        if (digitFields != null) {
            for (CodeDigitField field : digitFields) {
                sb.append(field.getText());
            }
        }
        return sb.toString();
    }

    /** Called once every field holds a digit. */
    protected void processNextPressed() {
        // A subclass can override this to act on getCode(); this version only hides the keyboard.
        AndroidUtilities.hideKeyboard(this);
    }
}
