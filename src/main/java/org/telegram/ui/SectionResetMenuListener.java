/*
 * Handles the action bar of a settings section screen, whose class and section key are picked by
 * mode. Back closes the screen, and item 0 shows a confirm dialog whose Reset button calls
 * reset(). Most modes clear and reload one stored section and then redraw that screen's list;
 * modes 1 and 4 hand the whole job to the screen's own static reset. The fragment is cast without
 * a check, so its class must match the mode.
 */
package org.telegram.ui;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * The action bar of the settings sections: -1 goes back, 0 asks and then resets the section
 * (its stored keys removed and its fields read again) and redraws its list. The mode names the
 * section.
 */
public class SectionResetMenuListener extends ActionBarMenuOnItemClick {
    public final BaseFragment fragment;
    public final int mode;

    public SectionResetMenuListener(BaseFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onItemClick(int id) {
        if (id == -1) {
            fragment.finishFragment();
        } else if (id == 0) {
            // Cancel has no listener, so it only closes the dialog; reset runs only from the
            // positive button.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
            builder.setTitle(LocaleController.getString(R.string.ResetTelegraphSection, null));
            builder.setMessage(LocaleController.getString(R.string.ResetTelegraphSectionAlert, null));
            builder.setPositiveButton(LocaleController.getString(R.string.Reset, null), (dialog, which) -> reset());
            builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
            fragment.showDialog(builder.create());
        }
    }

    private void reset() {
        RecyclerView.Adapter<?> adapter;
        switch (mode) {
            case 0:
                resetSection("anti_advertise");
                adapter = ((TelegraphSettingsAdBlockerActivity) fragment).adapter;
                break;
            case 1:
                // The chat and main page sections return early because their static methods do the
                // reset and any redraw, so the shared notify at the end is skipped.
                TelegraphSettingsChatActivity.resetChatSection((TelegraphSettingsChatActivity) fragment);
                return;
            case 2:
                resetSection("contact_changes");
                adapter = ((TelegraphSettingsContactChangesActivity) fragment).adapter;
                break;
            case 3:
                resetSection("contacts");
                adapter = ((TelegraphSettingsContactsActivity) fragment).adapter;
                break;
            case 4:
                TelegraphSettingsDialogsActivity.resetMainPageSection((TelegraphSettingsDialogsActivity) fragment);
                return;
            case 5:
                resetSection("favorite_messages");
                adapter = ((TelegraphSettingsFavoriteMessagesActivity) fragment).adapter;
                break;
            case 6:
                resetSection("forward");
                adapter = ((TelegraphSettingsForwardActivity) fragment).adapter;
                break;
            case 9:
                // Notifications also make the controller reload its settings, so it stops using
                // values from before the reset.
                resetSection("notifications");
                fragment.getNotificationsController().reloadNotificationSettings();
                adapter = ((TelegraphSettingsNotificationActivity) fragment).adapter;
                break;
            case 10:
                resetSection("profile");
                adapter = ((TelegraphSettingsProfileActivity) fragment).adapter;
                break;
            case 12:
                resetSection("special_contact");
                adapter = ((TelegraphSettingsSpecialContactActivity) fragment).adapter;
                break;
            case 13:
                resetSection("storage");
                adapter = ((TelegraphSettingsStorageActivity) fragment).adapter;
                break;
            case 14:
                resetSection("timeline");
                adapter = ((TelegraphSettingsTimeLineActivity) fragment).adapter;
                break;
            // Modes 7, 8, 11 and any other value end here, so Reset changes nothing for them.
            default:
                return;
        }
        // The adapter field can be null; then only the stored and loaded values change.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Removes the section's stored keys and then reloads the section, so its in-memory fields take
     * their defaults. Reversed, the reload would read the old values before they were removed.
     */
    private static void resetSection(String section) {
        TelegraphSettings.resetSection(section, false);
        TelegraphSettings.loadSettings(section, false);
    }
}
