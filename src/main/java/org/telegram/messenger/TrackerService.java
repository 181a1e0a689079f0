/*
 * Keeps the app running as a foreground service with an ongoing status notification that lists
 * which tracking features are enabled in TrackerConfig. onCreate arms a five-second timeout on
 * Android O and later, then calls startForeground; if that throws, or the timeout fires first,
 * stopTracking ends the service. onDestroy removes notification 901 and, below Android O,
 * broadcasts a restart request when tracking is still enabled and stopTracking was not called. The
 * foreground and stopped flags carry state between these callbacks.
 */
package org.telegram.messenger;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

public class TrackerService extends Service {
    private boolean foreground;
    private boolean stopped;

    // Stops the service if it did not reach the foreground in time
    private final Runnable timeoutRunnable = this::onTimeout;

    /**
     * Creates the silent channel only when it is missing. The content text joins the enabled
     * feature labels with newlines, so it is empty when both flags are off.
     */
    private Notification buildNotification() {
        NotificationManagerCompat man = NotificationManagerCompat.from(this);
        if (man.getNotificationChannel("graph_special_contact") == null) {
            man.createNotificationChannel(new NotificationChannelCompat.Builder("graph_special_contact", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(LocaleController.getString(R.string.TrackerService))
                .setLightsEnabled(false)
                .setVibrationEnabled(false)
                .setSound(null, null)
                .build()
            );
        }

        Intent intent = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
        intent.setAction("com.tmessages.opentrackerservice");
        intent.setFlags(32768);
        // FLAG_UPDATE_CURRENT makes an existing pending intent with request code 0 take this
        // intent's extras instead of keeping the old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(ApplicationLoader.applicationContext, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "graph_special_contact");
        List<String> texts = new ArrayList<>();
        if (TrackerConfig.specialContactEnabled)
            texts.add(LocaleController.getString(R.string.SpecialContact));
        if (TrackerConfig.contactTrackerEnabled)
            texts.add(LocaleController.getString(R.string.ContactTracker));

        builder
            .setOngoing(true)
            .setAutoCancel(false)
            .setShowWhen(false)
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .setContentIntent(contentIntent)
            .setContentTitle(LocaleController.getString(R.string.TrackerService))
            .setContentText(TextUtils.join("\n", texts))
            .setColorized(true)
            .setColor(Theme.getAccentColor())
            .setSmallIcon(R.drawable.msg_stats);
        return builder.build();
    }

    /**
     * Runs 5000 ms after onCreate posts it and does nothing when startForeground succeeded, since
     * foreground is then true.
     */
    private void onTimeout() {
        if (!foreground) {
            stopTracking(false);
        }
    }

    /**
     * checkServices only decides whether the pending timeout is cancelled; the timeout path passes
     * false because its runnable is already running. Setting stopped first keeps onDestroy from
     * broadcasting a restart.
     */
    private void stopTracking(boolean checkServices) {
        stopped = true;

        if (checkServices)
            AndroidUtilities.cancelRunOnUIThread(timeoutRunnable);

        try {
            stopForeground(true);
            foreground = false;
            stopSelf();
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    @Override
    public void onCreate() {
        foreground = false;
        stopped = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O and later expect a started foreground service to call startForeground
            // within a few seconds, and this timer bounds that wait.
            AndroidUtilities.runOnUIThread(timeoutRunnable, 5000);
        }
        super.onCreate();
        try {
            // The id 901 must match the one cancelled in onDestroy.
            startForeground(901, buildNotification());
            foreground = true;
        } catch (Exception e) {
            // On failure the service stops and returns early, skipping postInitApplication.
            stopTracking(true);
            return;
        }
        ApplicationLoader.postInitApplication();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            stopForeground(true);
        } catch (Throwable ignore) {}

        NotificationManagerCompat.from(ApplicationLoader.applicationContext).cancel(901);
        // On older Android versions ask for a restart while tracking is still enabled
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && TrackerConfig.isTrackerEnabled() && !stopped) {
            Intent intent = new Intent("org.telegram.start.tracker");
            intent.setPackage(ApplicationLoader.applicationContext.getPackageName());
            try {
                sendBroadcast(intent);
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and the intent
        // may then be null; it is not read here.
        return START_STICKY;
    }
}
