/*
 * Sits between an incoming intent and LaunchActivity: onCreate and onNewIntent store the intent
 * and call handleIntent. handleIntent works out the sending package, looks up its label, and then
 * forwards or drops the intent. Intents that are not join or resolve links, or that arrive with
 * the blocker off, are forwarded. Matching links from other apps are blocked, forwarded, or put to
 * the user in a dialog whose choice can be remembered per package in the ad_blocker preferences.
 * Every path ends in finish, directly or through the dialog.
 */
package org.telegram.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import ir.ilmili.telegraph.R;

import java.util.List;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.TelegraphSettings;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;

public class HandleIntentActivity extends Activity {

    /**
     * The intent being handled; set by onCreate or onNewIntent before each handleIntent call, and
     * given the LaunchActivity target and extras when forwarded.
     */
    private Intent intent;
    /**
     * packageName stays null when no sender can be found; appName stays empty unless the package
     * manager lookup succeeds, and both feed the block toast and the dialog text.
     */
    private String packageName, appName = "";

    /**
     * Redirects the stored intent to LaunchActivity and finishes this one. fromAdsBlocker is true
     * for intents that passed the ad blocker or came from this app; they carry this app's package
     * as the browser application id and the current ApplicationLoader.antiAds value.
     */
    private void openLaunchActivity(boolean fromAdsBlocker) {
        this.intent.setClass(ApplicationLoader.applicationContext, LaunchActivity.class);
        // FLAG_ACTIVITY_NO_HISTORY
        this.intent.addFlags(0x40000000);
        // The sender is passed along only when one was found.
        if (packageName != null) {
            this.intent.putExtra("senderPackageName", packageName);
        }
        if (fromAdsBlocker) {
            this.intent.putExtra("com.android.browser.application_id", getPackageName());
            this.intent.putExtra("anti_ads", ApplicationLoader.antiAds);
        }
        startActivity(this.intent);
        finish();
    }

    /**
     * Drops the intent. The toast is shown only when adBlockerBlockNotify is set, and it names the
     * sender as label plus package on a new line when the package is known.
     */
    private void block() {
        if (TelegraphSettings.adBlockerBlockNotify) {
            String notifyText = LocaleController.getString("AdBlockerBlockNotify", R.string.AdBlockerBlockNotify);
            if (packageName != null) {
                notifyText += LocaleController.formatString("AdBlockerBlockNotifySender", R.string.AdBlockerBlockNotifySender, appName + "\n(" + packageName + ")");
            }
            Toast.makeText(this, notifyText, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    private boolean isTelegramLinkIntent(Intent activityIntent) {
        if (activityIntent == null || activityIntent.getAction() == null || !Intent.ACTION_VIEW.equals(activityIntent.getAction())) {
            return false;
        }
        Uri intentData = activityIntent.getData();
        if (intentData == null) {
            return false;
        }
        String scheme = intentData.getScheme();
        if (scheme == null) {
            return false;
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            String path = intentData.getPath();
            if (path != null && path.startsWith("/joinchat/")) {
                return true;
            }
        } else if (scheme.equals("tg")) {
            String url = intentData.toString();
            if (url.startsWith("tg:resolve") || url.startsWith("tg://resolve") || url.startsWith("tg:join")|| url.startsWith("tg://join")) {
                return true;
            }
        }
        return false;
    }

    private void handleIntent() {
        // Find out which app sent the intent
        if (getCallingPackage() != null) {
            packageName = getCallingPackage();
        } else {
            // Before API 22 the sender is guessed from the recent tasks, taking index 1 as the
            // task before this one; any failure, such as fewer than two entries, leaves
            // packageName null.
            if (Build.VERSION.SDK_INT < 22) {
                try {
                    ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
                    if (am != null) {
                        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(2, ActivityManager.RECENT_WITH_EXCLUDED);
                        ActivityManager.RecentTaskInfo task = tasks.get(1);
                        if (task.baseIntent.getComponent() != null) {
                            packageName = task.baseIntent.getComponent().getPackageName();
                        }
                    }
                } catch (Exception ignored) {}
            } else {
                // getReferrer() returns a referrer extra as any sender set it; without one it names the package that the system saw start this
                getIntent().removeExtra(Intent.EXTRA_REFERRER);
                getIntent().removeExtra(Intent.EXTRA_REFERRER_NAME);
                if (getReferrer() != null && getReferrer().getHost() != null) {
                    packageName = getReferrer().getHost();
                }
            }
        }
        // Fails quietly when packageName is null or not installed, leaving appName as it was.
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appName = (String) pm.getApplicationLabel(ai);
        } catch (Exception ignored) {}
        // Intents this app sent to itself skip the ad blocker but still go out with the ad blocker
        // extras.
        if (packageName != null && packageName.equalsIgnoreCase(getPackageName())) {
            openLaunchActivity(true);
            return;
        }
        // Everything that is not a join or resolve link, or anything with the blocker disabled,
        // falls through to the plain forward at the end.
        if (TelegraphSettings.adBlockerEnable && isTelegramLinkIntent(intent)) {
            // Type 0 decides per package; any other type blocks every matching link.
            if (TelegraphSettings.adBlockerType == 0) {
                SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("ad_blocker", Activity.MODE_PRIVATE);
                // An unknown sender, or one stored under block_ plus its package, is blocked; one
                // stored under show_ plus its package is forwarded without asking.
                if (packageName != null && !preferences.getBoolean("block_" + packageName, false)) {
                    if (!preferences.getBoolean("show_" + packageName, false)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                        builder.setMessage(LocaleController.formatString("AdBlockerAlert", R.string.AdBlockerAlert, appName, packageName));
                        // Choices 0 and 1 break out to the forward below the switch, with 1 first
                        // remembering show_. Choices 2 and 3 block instead, with 3 first
                        // remembering block_. commit writes synchronously before the activity
                        // finishes.
                        builder.setItems(new CharSequence[]{LocaleController.getString("AdBlockerShow", R.string.AdBlockerShow), LocaleController.getString("AdBlockerShowForever", R.string.AdBlockerShowForever), LocaleController.getString("AdBlockerBlock", R.string.AdBlockerBlock), LocaleController.getString("AdBlockerBlockForever", R.string.AdBlockerBlockForever)}, (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    break;
                                case 1:
                                    preferences.edit().putBoolean("show_" + packageName, true).commit();
                                    Toast.makeText(HandleIntentActivity.this, LocaleController.getString("AdBlockerAppsNotify", R.string.AdBlockerAppsNotify), Toast.LENGTH_LONG).show();
                                    break;
                                case 2:
                                    block();
                                    return;
                                case 3:
                                    preferences.edit().putBoolean("block_" + packageName, true).commit();
                                    Toast.makeText(HandleIntentActivity.this, LocaleController.getString("AdBlockerAppsNotify", R.string.AdBlockerAppsNotify), Toast.LENGTH_LONG).show();
                                    block();
                                    return;
                                default:
                                    return;
                            }
                            openLaunchActivity(true);
                        });
                        // Dismissing the dialog without a choice finishes the activity, so nothing
                        // is opened.
                        builder.setOnDismissListener(dialog -> finish());
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // Item colours are applied only after show. The two allowing choices get
                        // the button colour and the two blocking ones red.
                        dialog.setItemColor(0, Theme.getColor("dialogButton"), Theme.getColor("dialogButton"));
                        dialog.setItemColor(1, Theme.getColor("dialogButton"), Theme.getColor("dialogButton"));
                        dialog.setItemColor(2, Theme.getColor("dialogTextRed2"), Theme.getColor("dialogRedIcon"));
                        dialog.setItemColor(3, Theme.getColor("dialogTextRed2"), Theme.getColor("dialogRedIcon"));
                        return;
                    }
                    openLaunchActivity(true);
                    return;
                } else {
                    block();
                    return;
                }
            } else {
                block();
                return;
            }
        }
        openLaunchActivity(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        intent = getIntent();
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the new intent, so the link check and the forward work on it and
        // not on the one it was created with.
        this.intent = intent;
        handleIntent();
    }
}
