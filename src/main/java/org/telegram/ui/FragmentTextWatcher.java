package org.telegram.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Edits of the auto answer text (kind 17) are kept in answerText and saved when the screen
 * closes.
 */
public final class FragmentTextWatcher implements TextWatcher {

    public final TelegraphSettingsAutoAnswerActivity activity;
    public final int kind;

    public FragmentTextWatcher(TelegraphSettingsAutoAnswerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable itself is kept, so answerText follows later edits too. Once set here,
        // textChanged is never reset in this class.
        activity.answerText = s;
        activity.textChanged = true;
    }
}
