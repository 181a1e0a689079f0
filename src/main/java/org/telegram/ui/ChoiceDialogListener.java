/*
 * Handles a pick in a single-choice dialog. It stores the chosen index in a TelegraphSettings
 * field and under its persisted key, dismisses the dialog, then refreshes the owner's list. The
 * owner's class selects between two screens, and mode selects which setting the index feeds.
 * position is the adapter row to redraw afterwards; it is -1 when the two-argument constructor is
 * used.
 */
package org.telegram.ui;

import android.content.DialogInterface;

import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.TelegraphSettings;

/**
 * One-of choices of the Chat list (Dialogs) screen, modes 0-8, and of the Contact changes screen,
 * modes 0 (show type) and 1 (contact type). The choice is stored, then its row redrawn.
 */
public class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int position;
    public final int mode;

    public ChoiceDialogListener(Object owner, int mode) {
        this(owner, -1, mode);
    }

    public ChoiceDialogListener(Object owner, int position, int mode) {
        this.owner = owner;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The Contact changes screen refreshes its whole adapter, so position is not used on this
        // path.
        if (owner instanceof TelegraphSettingsContactChangesActivity) {
            TelegraphSettingsContactChangesActivity activity = (TelegraphSettingsContactChangesActivity) owner;
            if (mode == 0) {
                TelegraphSettings.contactChangesDefaultShowType = which;
                TelegraphSettings.putInt2("contact_changes_default_show_type", which);
                // Only a change of the show type posts contactChangesSettingsUpdated; the contact
                // type is only stored.
                activity.getNotificationCenter().postNotificationName(NotificationCenter.contactChangesSettingsUpdated);
            } else {
                TelegraphSettings.contactChangesContactType = which;
                TelegraphSettings.putInt2("contact_changes_contact_type", which);
            }
            dialog.dismiss();
            activity.adapter.notifyDataSetChanged();
            return;
        }
        // Any other owner is cast to the Dialogs screen, so an owner of a different type throws
        // ClassCastException here.
        TelegraphSettingsDialogsActivity activity = (TelegraphSettingsDialogsActivity) owner;
        switch (mode) {
            case 0:
                // Item 0 maps to -1, so items 0, 1 and 2 store -1, 0 and 1.
                TelegraphSettings.mainPageTitleDecoration = which - 1;
                TelegraphSettings.putInt2("main_page_title_decoration", which - 1);
                break;
            case 1:
                // The first item stores -1, and item n otherwise stores n + 9999; for example,
                // item 2 becomes 10001. The same value is written under "tabs_default2".
                TelegraphSettings.tabsDefault = which == 0 ? -1 : which + 9999;
                TelegraphSettings.putInt2("tabs_default2", TelegraphSettings.tabsDefault);
                break;
            case 2:
                // Modes 2 to 4 hand off to the screen's static setters, which receive the row
                // position as well as the choice.
                TelegraphSettingsDialogsActivity.setTabsDisplayStyle(activity, position, which);
                break;
            case 3:
                TelegraphSettingsDialogsActivity.setTabsTabStyle(activity, position, which);
                break;
            case 4:
                TelegraphSettingsDialogsActivity.setTabsTabWidth(activity, position, which);
                break;
            case 5:
                TelegraphSettings.tabsBadgeType = which;
                TelegraphSettings.putInt2("tabs_badge_type", which);
                // Tab counters are reloaded after the badge type changes.
                activity.getMessagesStorage().reloadTabCounters();
                break;
            case 6:
                TelegraphSettings.mainPageTitle = which;
                TelegraphSettings.putInt2("main_page_title", which);
                break;
            case 7:
                // Only items 0 to 2 are stored, as -3, -2 and -1. A later item leaves the setting
                // unchanged, but the dialog is still dismissed below.
                if (which < 3) {
                    TelegraphSettings.categoriesDefault = which - 3;
                    TelegraphSettings.putInt2("categories_default", which - 3);
                }
                break;
            case 8:
                TelegraphSettings.chatPreviewType = which;
                TelegraphSettings.putInt2("chat_preview_type2", which);
                break;
        }
        dialog.dismiss();
        // With a null adapter, only the dialog is closed.
        if (activity.adapter != null) activity.adapter.notifyItemChanged(position);
    }
}
