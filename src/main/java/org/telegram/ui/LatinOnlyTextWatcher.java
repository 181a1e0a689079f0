/*
 * Checks a Passport text field as the user types. It shows a latin-only error for any disallowed
 * character and otherwise hands the text to PassportActivity's normal validation for the given
 * key.
 */
package org.telegram.ui;

import android.text.Editable;
import android.text.TextWatcher;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.Components.EditTextBoldCursor;

public final class LatinOnlyTextWatcher implements TextWatcher {
    public final PassportActivity owner;
    public final EditTextBoldCursor editText;
    public final String key;
    public boolean updating;

    public LatinOnlyTextWatcher(PassportActivity passportActivity, EditTextBoldCursor editText, String key) {
        owner = passportActivity;
        this.editText = editText;
        this.key = key;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The updating flag is only true during the scan below, so this returns early only for a
        // call made while the scan runs.
        if (updating) return;
        updating = true;
        boolean invalid = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Allowed characters are ASCII letters, digits, hyphen and space; "Ann-Marie 2"
            // passes, while "José" stops at 'é'.
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == ' ')) {
                invalid = true;
                break;
            }
        }
        updating = false;
        // Invalid text gets only the error and skips the regular validation. Valid text is
        // validated with the stored key and no final-submit flag.
        if (invalid) {
            editText.setErrorText(LocaleController.getString(R.string.PassportUseLatinOnly, null));
        } else {
            PassportActivity.validateTextField(owner, editText, key, s, false);
        }
    }
}
