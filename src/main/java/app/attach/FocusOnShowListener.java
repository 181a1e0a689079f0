/*
 * Focuses an edit field and opens the keyboard when a dialog is shown. Kind 0 also selects all of
 * the field's text; any other kind expects a BusinessInputField and only focuses it.
 */
package app.attach;

import android.content.DialogInterface;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Business.BusinessInputField;
import org.telegram.ui.Components.EditTextBoldCursor;

public final class FocusOnShowListener implements DialogInterface.OnShowListener {
    public final EditTextBoldCursor target;
    public final int kind;
    public FocusOnShowListener(EditTextBoldCursor editTextBoldCursor, int i) {
        this.kind = i;
        this.target = editTextBoldCursor;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (kind) {
            case 0:
            EditTextBoldCursor editTextBoldCursor3 = this.target;
            editTextBoldCursor3.requestFocus();
            AndroidUtilities.showKeyboard(editTextBoldCursor3);
            // Selecting 0..length makes the first keystroke replace the existing text; an empty
            // field gets the range 0..0.
            editTextBoldCursor3.setSelection(0, editTextBoldCursor3.length());
                break;
            default:
                // A nonzero kind requires the target to be a BusinessInputField; any other
                // EditTextBoldCursor makes this cast throw ClassCastException.
                BusinessInputField editTextBoldCursor2 = (BusinessInputField) this.target;
                editTextBoldCursor2.requestFocus();
                AndroidUtilities.showKeyboard(editTextBoldCursor2);
                break;
        }
    }
}
