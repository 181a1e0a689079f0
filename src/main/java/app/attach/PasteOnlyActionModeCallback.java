/*
 * Selection-menu callback for a PageEditText: it always lets the action mode start and handles no
 * item clicks itself. Each time the menu is prepared for an empty field, it trims the menu down to
 * paste entries.
 */
package app.attach;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class PasteOnlyActionModeCallback implements ActionMode.Callback {

    public final PageEditText editor;

    public PasteOnlyActionModeCallback(PageEditText pageEditText) {
        this.editor = pageEditText;
    }

    @Override public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }

    @Override public final void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        PageEditText editText = editor;
        // Returning false tells the framework the menu was not changed, so a field with text keeps
        // its full menu.
        if (editText.length() != 0) {
            return false;
        }
        // Only the paste entries stay in the menu of an empty field
        for (int i = menu.size() - 1; i >= 0; --i) {
            MenuItem item = menu.getItem(i);
            int itemId = item.getItemId();
            if (itemId != android.R.id.paste && itemId != android.R.id.pasteAsPlainText) {
                menu.removeItem(itemId);
            }
        }
        return true;
    }
}
