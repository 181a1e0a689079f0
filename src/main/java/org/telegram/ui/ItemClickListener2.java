package org.telegram.ui;

import android.view.View;

import org.telegram.ui.Components.RecyclerListView;

/** Row taps of the General (0), Profile (3) and Special contact (5) lists. */
public class ItemClickListener2 implements RecyclerListView.OnItemClickListener {
    public final Object owner;
    public final int mode;

    public ItemClickListener2(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only modes 0, 3 and 5 are handled, and any other mode drops the tap. The owner must be
        // the screen type of its mode, or the cast throws.
        switch (mode) {
            case 0:
                TelegraphSettingsGeneralActivity.onItemClick((TelegraphSettingsGeneralActivity) owner, view, position);
                break;
            case 3:
                TelegraphSettingsProfileActivity.onRowClick((TelegraphSettingsProfileActivity) owner, view, position);
                break;
            case 5:
                TelegraphSettingsSpecialContactActivity.onRowClick((TelegraphSettingsSpecialContactActivity) owner, view, position);
                break;
        }
    }
}
