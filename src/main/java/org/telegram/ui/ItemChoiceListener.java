package org.telegram.ui;

import android.content.DialogInterface;

/** Item choices of a sheet. Mode 4: the hub's search-entry sheet (copy link / clear recents). */
public class ItemChoiceListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int linkId;
    public final int mode;

    public ItemChoiceListener(Object owner, int linkId, int mode) {
        this.owner = owner;
        this.linkId = linkId;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only mode 4 does anything; any other mode ignores the choice. In mode 4 the owner must
        // be a TelegraphSettingsActivity, or the cast throws ClassCastException.
        switch (mode) {
            case 4:
                TelegraphSettingsActivity.handleRecentItemClick((TelegraphSettingsActivity) owner, linkId, which);
                break;
        }
    }
}
