/*
 * Click handler for a PasteField's button: mode 0 pastes clipboard text into the field's EditText,
 * and any other mode empties it.
 */
package org.telegram.ui.Wallet;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;

public final class PasteOrClearClickListener implements View.OnClickListener {
    public final PasteField field;
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                PasteField pasteField = this.field;
                EditText editText = pasteField.input;
                try {
                    ClipboardManager clipboardManager = (ClipboardManager) pasteField.getContext().getSystemService("clipboard");
                    // Each step of the clipboard lookup is checked, so a missing service, no clip,
                    // an empty clip or a first item without text leaves the field untouched. Only
                    // the first clip item is used.
                    if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip() != null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                        CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                        if (text != null) {
                            // The text is trimmed and the cursor placed at its end; clipboard "
                            // abc " becomes "abc" with the cursor at 3. The onPaste hook then runs
                            // if it is set.
                            editText.setText(text.toString().trim());
                            editText.setSelection(editText.getText().length());
                            Runnable runnable = pasteField.onPaste;
                            if (runnable != null) {
                                runnable.run();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                EditText inputToClear = this.field.input;
                // Clearing also moves the cursor to 0, the only valid position in empty text.
                inputToClear.setText("");
                inputToClear.setSelection(0);
                return;
        }
    }

    public PasteOrClearClickListener(PasteField pasteField, int mode) {
        this.mode = mode;
        this.field = pasteField;
    }
}
