package org.telegram.messenger;

import android.app.Application;
import android.content.Context;

import org.telegram.tgnet.ServerStandIn;
import org.telegram.tgnet.TLRPC;

import java.io.File;

/**
 * The program's Application: it keeps the application context for the rest of the program and
 * sets the program going once, from onCreate or from the first service that needs it.
 */
public class ApplicationLoader extends Application {
    /**
     * Volatile because services and other threads read it.
     */
    public static volatile Context applicationContext;
    /** Handed on to the launcher with each outside link, so that it keeps the ad state. */
    public static boolean antiAds;
    private static volatile boolean applicationInited;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        postInitApplication();
    }

    public static void postInitApplication() {
        if (applicationContext != null) {
            // This runs on every call, before the once-only guard. The activation check inside
            // keeps it from signing in twice.
            signInServerUser();
        }
        if (applicationInited || applicationContext == null) {
            return;
        }
        // The flag is set before the setup steps, so a call made during them returns at once.
        applicationInited = true;
        TelegraphSettings.loadSettings(null, true);
        for (int a = 0; a < AccountConstants.getActivatedAccountsCount(); a++) {
            MessagesController.getInstance(AccountConstants.getActivatedAccountByIndex(a));
        }
        for (DownloadQueueManager.QueueConfig queue : DownloadQueueManager.getAllQueues()) {
            DownloadQueueManager.scheduleAlarms(applicationContext, queue);
        }
        TrackerConfig.updateService(applicationContext);
        // The ad rules start from their defaults; the remote config replaces them once fetched.
        app.ads.AdConfigManager.loadConfig();
        RemoteConfigManager.getInstance().syncRemoteConfig();
    }

    /**
     * A program signed in before starts with its user. The sign-in screen is not in the tree: account 0
     * starts signed in as the server's own user (the server file's self_id) and loads its chats, as a
     * sign-in does; with no server file nobody is signed in.
     */
    private static void signInServerUser() {
        ServerStandIn server = ServerStandIn.getInstance(0);
        TLRPC.User self = server.users.get(server.selfId);
        // Nothing happens without that user in the server file, or when account 0 is already
        // signed in.
        if (self != null && !UserConfig.getInstance(0).isClientActivated()) {
            MessagesController controller = MessagesController.getInstance(0); // made first, so that it loads once
            UserConfig.getInstance(0).setCurrentUser(self.id, self.phone);
            controller.loadDialogs();
        }
    }

    public static File getFilesDirFixed() {
        File path = applicationContext.getFilesDir();
        // The files directory is created if it is missing before it is handed out.
        path.mkdirs();
        return path;
    }
}
