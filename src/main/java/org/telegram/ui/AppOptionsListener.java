package org.telegram.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.ui.Cells.AdBlockerApp;

/**
 * Options of an app in the ad blocker's lists (kind 18): item 0 opens the app's system info
 * page, item 1 removes the app from both lists.
 */
public final class AppOptionsListener implements DialogInterface.OnClickListener {

    public final TelegraphSettingsAdBlockerActivity activity;
    public final AdBlockerApp app;
    public final int kind;

    public AppOptionsListener(TelegraphSettingsAdBlockerActivity activity, AdBlockerApp app, int kind) {
        this.activity = activity;
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any item other than 0 removes the app.
        if (which == 0) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName));
                // The system info page opens as a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getParentActivity().startActivity(intent);
            } catch (Exception e) {
                FileLog.e(e);
            }
            return;
        }
        // Both keys are dropped, so the app leaves whichever list held it. commit writes
        // synchronously, so the updateRows that follows already sees the change.
        ApplicationLoader.applicationContext.getSharedPreferences("ad_blocker", Context.MODE_PRIVATE).edit()
                .remove("block_" + app.packageName)
                .remove("show_" + app.packageName)
                .commit();
        activity.updateRows(true);
    }
}
