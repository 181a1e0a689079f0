package org.telegram.ui;

import android.content.DialogInterface;

/**
 * The copy-link/reset menu of a settings row on a long press: item 0 copies the row's link, the
 * other resets it. The mode tells which screen's handler gets the row's link number, its adapter
 * position and the chosen item.
 */
public class ChatLinkMenuListener implements DialogInterface.OnClickListener {
    public final int linkId;
    public final int position;
    public final int mode;
    public final Object owner;

    /**
     * owner must be the screen that mode names below; a mismatch throws ClassCastException on the
     * first tap, not here.
     */
    public ChatLinkMenuListener(int linkId, int position, int mode, Object owner) {
        this.linkId = linkId;
        this.position = position;
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * which is the tapped item: 0 copies the link and anything else resets it. The handler decides
     * which, not this class.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each case passes the same three values on unchanged. Modes with no case (6, 12, 13 and
        // any above 18) do nothing.
        switch (mode) {
            case 0:
                TSettingsHiddenAccountsActivity.onRowConfirmed((TSettingsHiddenAccountsActivity) owner, linkId, position, which);
                break;
            case 1:
                TSettingsHiddenSectionActivity.onLongClickMenuItem((TSettingsHiddenSectionActivity) owner, linkId, position, which);
                break;
            case 2:
                TSettingsLockChatsActivity.onSettingMenuItemClick((TSettingsLockChatsActivity) owner, linkId, position, which);
                break;
            case 3:
                TelegraphSettingsActivity.handleItemAction((TelegraphSettingsActivity) owner, linkId, position, which);
                break;
            case 4:
                TelegraphSettingsAdBlockerActivity.onRowMenuClick((TelegraphSettingsAdBlockerActivity) owner, linkId, position, which);
                break;
            case 5:
                TelegraphSettingsAutoAnswerActivity.onAnswerDialogClick((TelegraphSettingsAutoAnswerActivity) owner, linkId, position, which);
                break;
            case 7:
                TelegraphSettingsContactChangesActivity.handleDialogResult((TelegraphSettingsContactChangesActivity) owner, linkId, position, which);
                break;
            case 8:
                TelegraphSettingsContactsActivity.handleDialogResult((TelegraphSettingsContactsActivity) owner, linkId, position, which);
                break;
            case 9:
                TelegraphSettingsFavoriteMessagesActivity.applyChoice((TelegraphSettingsFavoriteMessagesActivity) owner, linkId, position, which);
                break;
            case 10:
                TelegraphSettingsForwardActivity.applyDialogChoice((TelegraphSettingsForwardActivity) owner, linkId, position, which);
                break;
            case 11:
                TelegraphSettingsGeneralActivity.onLinkDialogClick((TelegraphSettingsGeneralActivity) owner, linkId, position, which);
                break;
            case 14:
                TelegraphSettingsProfileActivity.onMenuAction((TelegraphSettingsProfileActivity) owner, linkId, position, which);
                break;
            case 15:
                TelegraphSettingsSpecialContactActivity.onMenuAction((TelegraphSettingsSpecialContactActivity) owner, linkId, position, which);
                break;
            case 16:
                TelegraphSettingsStorageActivity.onDialogItemClicked((TelegraphSettingsStorageActivity) owner, linkId, position, which);
                break;
            case 17:
                TelegraphSettingsTimeLineActivity.resetSettingRow((TelegraphSettingsTimeLineActivity) owner, linkId, position, which);
                break;
            case 18:
                TelegraphSettingsToastNotificationsActivity.resetToastItem((TelegraphSettingsToastNotificationsActivity) owner, linkId, position, which);
                break;
        }
    }
}
