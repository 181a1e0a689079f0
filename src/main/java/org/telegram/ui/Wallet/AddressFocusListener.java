/*
 * Ties a PasteField's suggestion list and error flag to focus: gaining focus clears the error and
 * filters suggestions by the trimmed, lower-cased text, while losing focus hides them and flags a
 * required field that fails isValid.
 */
package org.telegram.ui.Wallet;

import android.view.View;

public final class AddressFocusListener implements View.OnFocusChangeListener {
    public final PasteField input;

    public AddressFocusListener(PasteField input) {
        this.input = input;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            input.setError(false);
            input.showSuggestions();
            String value = input.editText.getText().toString().trim().toLowerCase();
            // Empty text hides the list that was just shown instead of filtering it.
            if (value.isEmpty()) {
                input.hideSuggestions();
            } else {
                input.filterSuggestions(value);
            }
        } else {
            input.hideSuggestions();
            if (!input.optional && !input.isValid()) {
                input.setError(true);
            }
        }
        // Both branches end here so the field refreshes after its error and suggestion changes.
        input.updateState();
    }
}
