/*
 * Routes list row taps to static handlers of several settings screens, chosen by mode. The owner
 * is passed through to the handler, so it must be an instance of the screen that the mode selects.
 */
package org.telegram.ui;

import android.view.View;

import org.telegram.ui.Components.RecyclerListView;

/** Row taps of several settings lists; the mode names the screen whose handler gets the tap. */
public class ItemClickListener implements RecyclerListView.OnItemClickListener {
    /**
     * Cast according to mode at each tap. A mismatch fails with a ClassCastException.
     */
    public final Object owner;
    public final int mode;

    public ItemClickListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Unlisted modes ignore the tap. These mode numbers are separate from
        // ItemLongClickListener's: 20 there routes to a different screen.
        switch (mode) {
            // Each case calls the screen's static handler with the owner, the tapped view and the
            // row position.
            case 6:
                TelegraphSettingsTimeLineActivity.handleClick((TelegraphSettingsTimeLineActivity) owner, view, position);
                break;
            case 19:
                TSettingsHiddenAccountsActivity.onRowClick((TSettingsHiddenAccountsActivity) owner, view, position);
                break;
            case 20:
                TSettingsHiddenSectionActivity.onRowClicked((TSettingsHiddenSectionActivity) owner, view, position);
                break;
            case 21:
                TSettingsLockChatsActivity.handleItemClick((TSettingsLockChatsActivity) owner, view, position);
                break;
            case 23:
                TelegraphSettingsAdBlockerActivity.onItemClick((TelegraphSettingsAdBlockerActivity) owner, view, position);
                break;
            case 25:
                TelegraphSettingsContactChangesActivity.handleItemClick((TelegraphSettingsContactChangesActivity) owner, view, position);
                break;
            case 26:
                TelegraphSettingsContactsActivity.handleItemClick((TelegraphSettingsContactsActivity) owner, view, position);
                break;
            case 27:
                TelegraphSettingsDialogsActivity.handleItemClick((TelegraphSettingsDialogsActivity) owner, view, position);
                break;
            case 28:
                TelegraphSettingsFavoriteMessagesActivity.onItemClick((TelegraphSettingsFavoriteMessagesActivity) owner, view, position);
                break;
            case 29:
                TelegraphSettingsForwardActivity.handleItemClick((TelegraphSettingsForwardActivity) owner, view, position);
                break;
        }
    }
}
