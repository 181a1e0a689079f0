package misc;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Selection action mode of a passcode field: it never starts, so a passcode cannot be copied or
 * pasted. kind names the screen that set it.
 */
public class NoActionModeCallback implements ActionMode.Callback {

    /**
     * kind is only stored; no method here reads it.
     */
    public final int kind;

    public NoActionModeCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false cancels the action mode, so no copy, paste or select-all menu appears.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // This stays false so that no menu is ever prepared.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
