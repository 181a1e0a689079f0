package org.telegram.messenger;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What TrackerService runs for: special contacts (on in any activated account) and the contact
 * tracker, a feature whose screen and settings are not in this tree, so it stays off.
 */
public class TrackerConfig {
    public static boolean specialContactEnabled;
    public static boolean contactTrackerEnabled;

    public static void load() {
        boolean special = false;
        for (int a = 0; a < AccountConstants.getActivatedAccountsCount(); a++) {
            // On when any activated account turns special contacts on.
            special |= TelegraphUserSettings.forAccount(AccountConstants.getActivatedAccountByIndex(a)).specialContactEnabled;
        }
        specialContactEnabled = special;
    }

    public static boolean isTrackerEnabled() {
        // Reloads on every call, so the answer follows the current account settings.
        load();
        return specialContactEnabled || contactTrackerEnabled;
    }

    /** Starts TrackerService while a tracker job is on, stops it otherwise. */
    public static void updateService(Context context) {
        Intent intent = new Intent(context, TrackerService.class);
        if (!isTrackerEnabled()) {
            context.stopService(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, a background start needs startForegroundService.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
