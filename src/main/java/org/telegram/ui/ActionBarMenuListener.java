package org.telegram.ui;

import java.io.File;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;

/**
 * Action bar items of the hub (29) and of the hidden accounts (25), hidden chats (26) and lock
 * chats (27) lists.
 * -1 is the back button. The hub's more-menu has 1 backup/restore and 2 reset; the lists' 0 is
 * their reset item.
 */
public class ActionBarMenuListener extends ActionBarMenuOnItemClick {
    public final BaseFragment fragment;
    public final int mode;

    public ActionBarMenuListener(BaseFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onItemClick(int id) {
        // Back is handled for every mode before any cast to a screen class.
        if (id == -1) {
            fragment.finishFragment();
            return;
        }
        // A mode other than 25, 26, 27 or 29 ignores every id but -1.
        switch (mode) {
            case 25:
                // The cast runs only when the user confirms. It throws ClassCastException if mode
                // 25 is used with another fragment.
                if (id == 0) confirmReset(() -> TSettingsHiddenAccountsActivity.resetHiddenAccounts((TSettingsHiddenAccountsActivity) fragment));
                break;
            case 26:
                if (id == 0) confirmReset(() -> TSettingsHiddenSectionActivity.resetSection((TSettingsHiddenSectionActivity) fragment));
                break;
            case 27:
                // Lock chats: the section's options go back to their defaults; the passcode stays.
                if (id == 0) confirmReset(() -> {
                    TelegraphSettings.resetSection("lock_chats", false);
                    TelegraphSettings.loadSettings("lock_chats", false);
                    // Nothing here redraws a list, so the notification is how open screens learn
                    // that the section changed.
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.settingsUpdated, true);
                });
                break;
            case 29: {
                // Throws ClassCastException if mode 29 is used with a fragment of another class.
                TelegraphSettingsActivity hub = (TelegraphSettingsActivity) fragment;
                if (id == 1) {
                    showBackupRestoreMenu(hub);
                } else if (id == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(hub.getParentActivity());
                    builder.setTitle(LocaleController.getString(R.string.ResetTelegraph, null));
                    builder.setMessage(LocaleController.getString(R.string.AreYouSure, null));
                    builder.setPositiveButton(LocaleController.getString(R.string.Reset, null), (dialog, which) -> TelegraphSettingsActivity.reloadAfterSettingsChange(hub));
                    builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
                    hub.showDialog(builder.create());
                }
                break;
            }
        }
    }

    /**
     * The reset runs only from the Reset button. Cancel leaves the settings as they are.
     */
    private void confirmReset(Runnable reset) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
        builder.setTitle(LocaleController.getString(R.string.ResetTelegraphSection, null));
        builder.setMessage(LocaleController.getString(R.string.ResetTelegraphSectionAlert, null));
        builder.setPositiveButton(LocaleController.getString(R.string.Reset, null), (dialog, which) -> reset.run());
        builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
        fragment.showDialog(builder.create());
    }

    /** Backup or restore of the user or the public settings, each kept in one file of the app. */
    private static void showBackupRestoreMenu(TelegraphSettingsActivity hub) {
        BottomSheet sheet = AlertDialogFactory.createSheet(hub.getParentActivity(), false, false, null);
        sheet.setItems(new String[]{
                LocaleController.getString(R.string.BackupUserSettings, null),
                LocaleController.getString(R.string.RestoreUserSettings, null),
                LocaleController.getString(R.string.BackupPublicSettings, null),
                LocaleController.getString(R.string.RestorePublicSettings, null)});
        sheet.setItemClickListener((dialog, which) -> {
            // Sheet order: 0 backs up user, 1 restores user, 2 backs up public, 3 restores public.
            // Odd indexes restore, and indexes below 2 use the user file.
            boolean restore = which == 1 || which == 3;
            if (which < 2) {
                // The backup and restore entries of each pair get the same file in getFilesDir(),
                // so both point at one path.
                TelegraphSettingsActivity.showBackupRestoreDialog(hub, restore, new File(hub.getParentActivity().getFilesDir(), "settings_user.backup"));
            } else {
                TelegraphSettingsActivity.showPublicBackupRestoreDialog(hub, restore, new File(hub.getParentActivity().getFilesDir(), "settings_public.backup"));
            }
        });
        hub.showDialog(sheet);
    }
}
