package org.telegram.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.telegram.messenger.DraftStore;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Adds a draft (draft null) or edits one: a name and a text; Save stores it in DraftStore and
 * closes the screen. A draft without text is not saved.
 */
public class DraftEditorActivity extends BaseFragment {
    private final DraftStore.Draft draft;
    private EditText nameField;
    private EditText textField;

    public DraftEditorActivity(DraftStore.Draft draft) {
        super(null);
        this.draft = draft;
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public View createView(Context context) {
        ScreenViews.actionBar(this, LocaleController.getString(R.string.DraftsSection, null));

        LinearLayout layout = ScreenViews.form(this, context);

        nameField = new EditText(context);
        nameField.setSingleLine(true);
        nameField.setHint(LocaleController.getString(R.string.DraftName, null));
        layout.addView(nameField, LayoutHelper.createLinear(-1, -2));

        textField = new EditText(context);
        textField.setMinLines(3);
        textField.setGravity(Gravity.TOP);
        textField.setHint(LocaleController.getString(R.string.DraftText, null));
        layout.addView(textField, LayoutHelper.createLinear(-1, -2));

        // Only an existing draft fills the fields; a new one starts empty.
        if (draft != null) {
            nameField.setText(draft.name);
            textField.setText(draft.value);
        }

        ScreenViews.addSaveButton(layout, v -> save());
        return fragmentView;
    }

    private void save() {
        String value = textField.getText().toString();
        // Text of only whitespace counts as empty. Save then does nothing, and the screen stays
        // open.
        if (TextUtils.isEmpty(value.trim())) {
            return;
        }
        // Only the name is trimmed, and it may end up empty. The text is stored as typed, with its
        // surrounding whitespace.
        String name = nameField.getText().toString().trim();
        if (draft == null) {
            DraftStore.getInstance().addDraft(new DraftStore.Draft(0, name, value, 0));
        } else {
            // The caller's Draft object is changed in place before updateDraft, so every holder of
            // it sees the new name and text.
            draft.name = name;
            draft.value = value;
            DraftStore.getInstance().updateDraft(draft);
        }
        finishFragment();
    }
}
