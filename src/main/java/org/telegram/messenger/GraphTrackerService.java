/*
 * Keeps a foreground service running with an ongoing notification (id 901) listing which of the
 * special contact and contact tracker features are on. The latest instance is published in the
 * static instance field and cleared on destroy. If startForeground fails, or the system reports a
 * foreground timeout, the service stops through stopSelfSafely. Below API 26, destruction while
 * the tracker is enabled sends an "org.telegram.start.tracker" broadcast limited to this package.
 */
package org.telegram.messenger;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;

import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

public class GraphTrackerService extends BaseTrackerService {

    public static GraphTrackerService instance;

    /**
     * Creates the "graph_special_contact" channel once, with default importance and no lights,
     * vibration or sound, then builds the notification. The text joins one line per enabled
     * feature with newlines, so with both features off it is empty. Tapping the notification opens
     * LaunchActivity with the tracker action.
     */
    public final Notification buildNotification() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        if (notificationManagerCompat.getNotificationChannel("graph_special_contact") == null) {
            notificationManagerCompat.createNotificationChannel(new NotificationChannelCompat.Builder("graph_special_contact", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                    .setName(LocaleController.getString(null, R.string.TrackerService))
                    .setLightsEnabled(false)
                    .setVibrationEnabled(false)
                    .setSound(null, null)
                    .build());
        }
        Intent launchIntent = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
        launchIntent.setAction("com.tmessages.opentrackerservice");
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingMainIntent = PendingIntent.getActivity(ApplicationLoader.applicationContext, 0, launchIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "graph_special_contact");

        ArrayList<String> lines = new ArrayList<>();
        if (TelegraphPreferences.showSpecialContact) {
            lines.add(LocaleController.getString(null, R.string.SpecialContact));
        }
        if (TelegraphPreferences.showContactTracker) {
            lines.add(LocaleController.getString(null, R.string.ContactTracker));
        }

        notification
                .setOngoing(true)
                .setAutoCancel(false)
                .setShowWhen(false)
                .setCategory(NotificationCompat.CATEGORY_STATUS)
                .setContentIntent(pendingMainIntent)
                .setContentTitle(LocaleController.getString(null, R.string.TrackerService))
                .setContentText(TextUtils.join("\n", lines))
                .setColorized(true)
                .setColor(Theme.getAccentColor())
                .setSmallIcon(R.drawable.msg_stats);

        return notification.build();
    }

    @Override
    public final IBinder onBind(Intent p1) {
        return binder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        try {
            // isForeground is set only after startForeground succeeds.
            startForeground(901, buildNotification());
            isForeground = true;
        } catch (Exception e) {
            stopSelfSafely();
        }
        ApplicationLoader.postInitApplication();
    }

    @Override
    public final void onDestroy() {
        // Cleared only if no newer instance has replaced this one.
        if (instance == this) {
            instance = null;
        }

        super.onDestroy();
        try {
            stopForeground(true);
        } catch (Throwable ignored) {
        }
        NotificationManagerCompat.from(ApplicationLoader.applicationContext).cancel(901);
        // The restart broadcast is sent only on pre-O devices and only while the tracker is
        // enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (TelegraphPreferences.isTrackerEnabled()) {
                Intent intent = new Intent("org.telegram.start.tracker");
                intent.setPackage(ApplicationLoader.applicationContext.getPackageName());
                try {
                    sendBroadcast(intent);
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
        }
    }

    @Override
    public final void onTimeout(int startId, int fgsType) {
        stopSelfSafely();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
