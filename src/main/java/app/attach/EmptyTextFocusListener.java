/*
 * Focus listener whose mode decides both the behaviour and the type target must have. Mode 0
 * forwards the change to BlockView, and modes 1 and 2 refill an emptied number field with "0" when
 * it loses focus. Mode 3 shows or hides a hint view, and every other mode passes the focus state
 * and whether the input holds text to an outline view.
 */
package app.attach;

import android.text.TextUtils;
import android.view.View;

import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.nf0;

public final class EmptyTextFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    /**
     * Cast to a different class in each mode; an object of the wrong type for its mode fails with
     * ClassCastException on the first focus change.
     */
    public final Object target;

    public EmptyTextFocusListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override public final void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0: {
                BlockView.onEditFocusChanged((BlockView) target, hasFocus);
                break;
            }
            case 1: {
                EditTextBoldCursor editText = (EditTextBoldCursor) ((org.telegram.ui.g4_2) target).f;
                // The check runs only when focus is lost, so the field may be empty while being
                // edited but is reset to 0 when left blank.
                if (!hasFocus && TextUtils.isEmpty(editText.getText())) {
                    editText.setText("0");
                }
                break;
            }
            case 2: {
                EditTextBoldCursor editText2 = ((inputs.NumberInputView) target).editText;
                if (!hasFocus && TextUtils.isEmpty(editText2.getText())) {
                    editText2.setText("0");
                }
                break;
            }
            case 3: {
                screens.CaptureHost host = ((screens.CaptureHost) target);
                nf0 hintView = host.hintView;
                // The value is 1 while focused and 0 otherwise, and it is passed as both of the
                // first two arguments.
                float f = 1.0f;
                if (!hasFocus) {
                    f = 0.0f;
                }
                hintView.b(f, f, true);
                break;
            }
            case 4: {
                screens.InputScreen screen = ((screens.InputScreen) target);
                // XOR with true negates the test, so hasText is true for a non-empty input.
                boolean hasText = TextUtils.isEmpty(screen.input.getText()) ^ true;
                screen.outline.c(hasFocus, hasText);
                break;
            }
            case 5: {
                screens.FieldScreen screen = ((screens.FieldScreen) target);
                boolean hasText = TextUtils.isEmpty(screen.input.getText()) ^ true;
                screen.outline.c(hasFocus, hasText);
                break;
            }
            default: {
                screens.EntryScreen screen = ((screens.EntryScreen) target);
                boolean hasText = TextUtils.isEmpty(screen.input.getText()) ^ true;
                screen.outline.c(hasFocus, hasText);
            }
        }
    }
}
