/*
 * Applies an enable or disable choice for one advertisement or view request, dispatching on a mode
 * fixed at construction. The preference flags it writes in advertisement_settings are the ones
 * AdStorageTask checks before storing, so a disabled id stays out of later writes. Disabling an ad
 * also sets its stored exp to 0, and every ad toggle posts adsChanged. Mode 1 initialises the
 * application and AdvertisementManager, then posts a mode 0 task for the same id and choice to the
 * UI thread.
 */
package org.telegram.advertisement.graph;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import org.telegram.messenger.AdDatabaseHelper;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.MediaController;
import org.telegram.messenger.NotificationCenter;

public final class AdToggleTask implements Runnable {
    // 0: toggle an advertisement, 1: do the same on the UI thread,
    // 2: toggle a view request, other: forward to MediaController
    public final int mode;
    public final int adId;
    public final boolean enabled;

    /**
     * The caller picks the mode: 1 and 2 initialise the application first, and any value other
     * than 0, 1 or 2 forwards to MediaController.
     */
    public AdToggleTask(int adId2, boolean enabled, int i) {
        this.mode = i;
        this.adId = adId2;
        this.enabled = enabled;
    }

    /**
     * Always mode 0, the form that mode 1 posts to the UI thread.
     */
    public AdToggleTask(boolean enabled, int adId2) {
        this.mode = 0;
        this.enabled = enabled;
        this.adId = adId2;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                boolean adId2 = this.enabled;
                int j = this.adId;
                SharedPreferences.Editor edit = ApplicationLoader.applicationContext.getSharedPreferences("advertisement_settings", 0).edit();
                if (adId2) {
                    edit.remove("disabled_" + j);
                } else {
                    edit.putBoolean("disabled_" + j, true);
                }
                // commit writes synchronously, so the flag is stored before the database update
                // and the adsChanged broadcast that follow.
                edit.commit();
                if (!adId2) {
                    try {
                        SQLiteDatabase j2 = AdDatabaseHelper.getDatabase();
                        ContentValues contentValues = new ContentValues();
                        // Only disabling touches the row; re-enabling leaves exp at 0.
                        contentValues.put("exp", 0);
                        j2.update("advertisement", contentValues, "id = ?", new String[]{"" + j});
                    } catch (Exception e) {
                        FileLog.e(e);
                    }
                }
                // Posted for both choices, even when the database update failed.
                NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.adsChanged, new Object[0]);
                return;
            }
            case 1:
                ApplicationLoader.postInitApplication();
                AdvertisementManager.getInstance();
                AndroidUtilities.runOnUIThread(new AdToggleTask(this.enabled, this.adId));
                return;
            case 2: {
                int j = this.adId;
                boolean enabled = this.enabled;
                ApplicationLoader.postInitApplication();
                ViewRequestManager manager = ViewRequestManager.getInstance();
                SharedPreferences.Editor edit = ApplicationLoader.applicationContext.getSharedPreferences("advertisement_settings", 0).edit();
                if (enabled) {
                    edit.remove("view_disabled_" + j);
                } else {
                    edit.putBoolean("view_disabled_" + j, true);
                }
                edit.commit();
                if (!enabled) {
                    // Only disabling schedules more work: a ViewRequestTask for this id with
                    // argument 1, run on the UI thread.
                    AndroidUtilities.runOnUIThread(new ViewRequestTask(manager, j, 1));
                }
                return;
            }
            default:
                // Passes the id and flag straight to MediaController.applyToggle without touching
                // preferences.
                MediaController.applyToggle(this.adId, this.enabled);
                return;
        }
    }

}
