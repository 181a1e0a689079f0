package org.telegram.ui;

import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicBoolean;

import org.telegram.ui.ActionBar.Theme;

/**
 * The show-password button of a lock screen: kind 4 hidden accounts, 5 hidden section, 6 lock
 * chats. Each tap shows or hides the typed text and keeps the selection.
 */
public final class ToggleClickListener implements View.OnClickListener {

    public final Object activity;
    public final AtomicBoolean shown;
    public final int kind;

    public ToggleClickListener(Object activity, AtomicBoolean shown, int kind) {
        this.activity = activity;
        this.shown = shown;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        EditText field;
        ImageView button;
        if (kind == 4) {
            TSettingsHiddenAccountsActivity a = (TSettingsHiddenAccountsActivity) activity;
            field = a.passwordField;
            button = a.visibilityButton;
        } else if (kind == 5) {
            TSettingsHiddenSectionActivity a = (TSettingsHiddenSectionActivity) activity;
            field = a.passwordField;
            button = a.showPasswordButton;
        } else {
            // Any kind other than 4 or 5 lands here, so activity must then be a
            // TSettingsLockChatsActivity or the cast throws.
            TSettingsLockChatsActivity a = (TSettingsLockChatsActivity) activity;
            field = a.passwordField;
            button = a.passwordToggle;
        }
        // ToggleTextWatcher clicks this button to hide the text, so the shared flag must flip here
        // and nowhere else.
        shown.set(!shown.get());
        // Changing the input type can move the cursor, so the selection is read first and put back
        // afterwards.
        int start = field.getSelectionStart();
        int end = field.getSelectionEnd();
        field.setInputType(InputType.TYPE_CLASS_TEXT | (shown.get() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // A null transformation shows the plain characters, while the password transformation
        // masks them.
        field.setTransformationMethod(shown.get() ? null : PasswordTransformationMethod.getInstance());
        field.setSelection(start, end);
        // The icon takes the cursor colour while the text is shown and the plain icon colour while
        // it is hidden.
        button.setColorFilter(Theme.getColor(null, shown.get() ? Theme.keyInputCursor : Theme.keyIcon, false));
    }
}
