/*
 * Routes a long press on a row to the static handler of the screen that mode selects, casting
 * owner to that screen's class, so owner and mode must agree. The handler's result tells whether
 * the press was consumed; any other mode returns false and leaves the press unhandled.
 */
package org.telegram.ui;

import android.view.View;

import org.telegram.ui.Components.RecyclerListView;

/** Long presses of the Profile (3), Special contact (6) and Storage (8) lists. */
public class RowLongClickListener implements RecyclerListView.OnItemLongClickListener {
    public final Object owner;
    public final int mode;

    public RowLongClickListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean onItemClick(View view, int position) {
        switch (mode) {
            case 3:
                return TelegraphSettingsProfileActivity.onLongClickRow((TelegraphSettingsProfileActivity) owner, view, position);
            case 6:
                return TelegraphSettingsSpecialContactActivity.onLongClickRow((TelegraphSettingsSpecialContactActivity) owner, view, position);
            case 8:
                return TelegraphSettingsStorageActivity.onRowLongClick((TelegraphSettingsStorageActivity) owner, view, position);
        }
        return false;
    }
}
