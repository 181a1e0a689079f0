package org.telegram.ui.Components;

import android.app.Dialog;
import android.content.SharedPreferences;

import ir.ilmili.telegraph.R;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationsController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.BottomSheet;

/** The alerts that the screens share. */
public class AlertsCreator {

    /**
     * Mutes the dialog for one hour, eight hours or two days (notify2_ 3 until notifyuntil_,
     * in seconds), or for good (notify2_ 2).
     */
    public static Dialog createMuteAlert(BaseFragment fragment, long dialogId) {
        // Returns null when there is no screen to show the sheet on.
        if (fragment == null || fragment.getParentActivity() == null) {
            return null;
        }
        CharSequence[] items = new CharSequence[]{
                LocaleController.formatString("MuteForHours", R.string.MuteForHours, 1),
                LocaleController.formatString("MuteForHours", R.string.MuteForHours, 8),
                LocaleController.formatString("MuteForDays", R.string.MuteForDays, 2),
                LocaleController.getString("MuteDisable", R.string.MuteDisable)
        };
        BottomSheet.Builder builder = new BottomSheet.Builder(fragment.getParentActivity());
        builder.setTitle(LocaleController.getString("Notifications", R.string.Notifications));
        builder.setItems(items, (dialog, which) -> {
            int account = fragment.getCurrentAccount();
            // Seconds since the epoch. With now at 1,000,000, item 1 gives 1,028,800 (8 hours on).
            int untilTime = (int) (System.currentTimeMillis() / 1000);
            if (which == 0) {
                untilTime += 60 * 60;
            } else if (which == 1) {
                untilTime += 60 * 60 * 8;
            } else if (which == 2) {
                untilTime += 60 * 60 * 48;
            }
            SharedPreferences.Editor editor = MessagesController.getNotificationsSettings(account).edit();
            long flags;
            if (which == 3) {
                editor.putInt("notify2_" + dialogId, 2);
                flags = 1;
            } else {
                editor.putInt("notify2_" + dialogId, 3);
                editor.putInt("notifyuntil_" + dialogId, untilTime);
                // The until time goes in the high 32 bits, with 1 in the low bit; muting for good
                // stores just 1.
                flags = ((long) untilTime << 32) | 1;
            }
            // commit writes at once, before the flags are stored and the server is told.
            editor.commit();
            MessagesStorage.getInstance(account).setDialogFlags(dialogId, flags);
            NotificationsController.getInstance(account).removeDialogNotifications(dialogId);
            NotificationsController.getInstance(account).updateServerNotificationsSettings(dialogId);
        });
        return builder.create();
    }
}
