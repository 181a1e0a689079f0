package org.telegram.messenger;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Calendar;

/**
 * Runs a queue alarm's action in the download service (kind 4): "startQueue<id>" adds the queue
 * and "stopQueue<id>" stops it, each only on the weekdays set in the queue's day mask, turning
 * Wi-Fi on or off first when the queue asks for it; any other action refreshes the queue's
 * notification.
 */
public class StartQueueTask implements Runnable {
    private final GraphDownloadManagerService service;
    private final int queueId;
    private final String action;
    private final int kind;

    public StartQueueTask(GraphDownloadManagerService service, int queueId, String action, int kind) {
        this.service = service;
        this.queueId = queueId;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Action names carry the queue id, so an alarm for another queue matches neither name.
        boolean start = ("startQueue" + queueId).equals(action);
        if (start || ("stopQueue" + queueId).equals(action)) {
            DownloadQueueManager.QueueConfig queue = DownloadQueueManager.getQueue(queueId);
            if (queue == null) {
                return;
            }
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // A day missing from the queue's mask skips the action, Wi-Fi change included.
            if ((queue.dayOfWeek & GraphDownloadManagerService.typeToFlag(day)) == 0) {
                return;
            }
            if (start ? queue.startWifi : queue.stopWifi) {
                try {
                    WifiManager wifi = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // A failure here is logged, and the queue still starts or stops.
                    wifi.setWifiEnabled(start);
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
            if (start) {
                service.addQueue(queue);
            } else {
                service.stopQueue(queueId);
            }
        } else if (service.hasQueue(queueId)) {
            service.updateNotification(queueId);
        }
    }
}
