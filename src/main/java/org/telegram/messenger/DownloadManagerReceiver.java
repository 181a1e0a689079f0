/*
 * Handles a queue alarm broadcast. It schedules the same broadcast again one day after its
 * previous trigger time, then starts GraphDownloadManagerService with the alarm's action and queue
 * id. Any exception is logged and swallowed.
 */
package org.telegram.messenger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.AlarmManagerCompat;

import java.util.concurrent.TimeUnit;

public class DownloadManagerReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            int id = intent.getIntExtra("queue_id", 0);
            String action = intent.getAction();

            long interval = TimeUnit.DAYS.toMillis(1);
            long lastUpdateTime = intent.getLongExtra("trigger_time", System.currentTimeMillis());
            // The next time is the last trigger time plus 24 hours. Without a trigger_time extra,
            // the day counts from the current time.
            long now = lastUpdateTime + interval;

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (alarmManager != null) {
                intent.putExtra("trigger_time", now);
                // The queue id is the request code, so each queue keeps its own alarm.
                // FLAG_UPDATE_CURRENT stores the new trigger_time in it for the next round.
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, now, PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            }

            Intent downloadManagerIntent = new Intent(context, GraphDownloadManagerService.class);
            downloadManagerIntent.setAction(action);
            downloadManagerIntent.putExtra("queue_id", id);

            context.startService(downloadManagerIntent);

        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
