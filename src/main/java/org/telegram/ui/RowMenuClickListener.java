package org.telegram.ui;

import android.content.DialogInterface;

/**
 * Long-press menu of a chat section row (mode 6): item 0 copies the row's link, item 1 resets it.
 */
public class RowMenuClickListener implements DialogInterface.OnClickListener {
    private final int linkId;
    private final int position;
    private final int mode;
    private final TelegraphSettingsChatActivity activity;

    public RowMenuClickListener(int linkId, int position, int mode, TelegraphSettingsChatActivity activity) {
        this.linkId = linkId;
        this.position = position;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's index, and any other mode does nothing. The dialog is not
        // touched here.
        if (mode == 6) {
            TelegraphSettingsChatActivity.onRowMenuItemSelected(activity, linkId, position, which);
        }
    }
}
