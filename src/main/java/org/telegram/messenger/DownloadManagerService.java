/*
 * Runs scheduled download queues, each of which downloads the media of a list of messages with at
 * most maxConcurrent files in flight, and shows one progress notification per queue. A queue is
 * created by addQueue or a "startQueue<id>" intent, then fills its messages once DownloadScheduler
 * answers with downloadQueueMessagesLoaded. Each DownloadItem watches one file through
 * FileLoadingCenter; when that file finishes or fails, startNextDownload frees its slot and starts
 * the next undownloaded message. When nothing is left, the queue is dropped from queues and its
 * notification is torn down. A runnable reposted every 3 seconds rotates which active item each
 * notification shows.
 */
package org.telegram.messenger;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ir.ilmili.telegraph.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;

public class DownloadManagerService extends Service implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Hands in-process clients the running service itself; onBind returns this binder.
     */
    public class LocalBinder extends Binder {
        public DownloadManagerService getService() {
            return DownloadManagerService.this;
        }
    }

    /**
     * Per-queue state: messages is the whole work list, items the downloads in flight.
     * nextMessageIndex is where the next scan for work starts, and currentIndex picks which item's
     * progress the notification shows.
     */
    public static class DownloadQueue {
        public int id;
        public String name;
        public int maxConcurrent;
        public int currentIndex;
        public int nextMessageIndex;
        public ArrayList<MessageObject> messages = new ArrayList<>();
        public ArrayList<DownloadItem> items = new ArrayList<>();

        public DownloadQueue(int queueId, String queueName, int concurrent) {
            id = queueId;
            name = queueName;
            maxConcurrent = concurrent;
            nextMessageIndex = 0;
            currentIndex = 0;
        }
    }

    /**
     * One in-flight download, tied to its message through messageIndex. It gets an observer tag
     * from the FileLoadingCenter of the account that is current when the item is built.
     */
    public class DownloadItem implements FileLoadingCenter.FileLoadingObserver {
        public int queueId;
        public String fileName;
        public float progress;
        public long totalSize;
        public long downloadedSize;
        public int stateFlag;
        public int messageIndex;
        private int observerTag;

        public DownloadItem(int id) {
            queueId = id;
            messageIndex = -1;
            fileName = "";
            totalSize = 0;
            downloadedSize = 0;
            progress = 0;
            stateFlag = 0;
            observerTag = FileLoadingCenter.getInstance(currentAccount).generateObserverTag();
        }

        @Override
        public int getObserverTag() {
            return observerTag;
        }

        @Override
        public void onProgress(String name, float progress, long downloadSize) {
            // Callbacks can still arrive after stopQueue or completion removed the queue; they are
            // dropped here.
            if (!hasQueue(queueId)) return;
            this.progress = progress;
            downloadedSize = downloadSize;
            showNotification(queueId);
        }

        @Override
        public void onFinished(String name, boolean canceled) {
            if (!hasQueue(queueId)) return;
            // Only an item still in the list frees a slot, so a callback for an item already
            // removed starts nothing.
            int index = queues.get(queueId).items.indexOf(this);
            if (index != -1) {
                startNextDownload(queueId, index);
            }
        }

        @Override
        public void onError(String name) {
            if (!hasQueue(queueId)) return;
            int index = queues.get(queueId).items.indexOf(this);
            if (index != -1) {
                startNextDownload(queueId, index);
            }
        }

        /**
         * Change events are ignored; progress comes only through onProgress.
         */
        @Override
        public void onChanged(String name, float progress, long downloadSize, boolean canceled) {
        }
    }

    /**
     * Account whose FileLoader, FileLoadingCenter and per-account NotificationCenter are used; it
     * switches on currentAccountChanged.
     */
    private int currentAccount = 0;

    private Runnable queueRunnable;
    /**
     * Sent with every loadMessages request, so that only replies carrying this service's guid are
     * accepted.
     */
    private int classGuid;
    /**
     * Queue whose notification holds the service in the foreground; 0 means none does.
     */
    private int foregroundQueueId;
    private SparseArray<DownloadQueue> queues;
    private IBinder binder;

    public DownloadManagerService() {
        queues = new SparseArray<>();
        foregroundQueueId = 0;
        binder = new LocalBinder();
    }

    /**
     * With its queue alive, this builds or refreshes the notification with id queueId + 100. Once
     * the queue is gone it removes that notification instead. If the gone queue held the
     * foreground, foreground is released and then given to the first remaining queue by calling
     * this method again with that queue's id.
     */
    private void showNotification(int queueId) {
        // Download progress update.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.downloadProgressChanged, queueId);
        if (hasQueue(queueId)) {
            // Opens the download manager screen.
            Intent intent = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
            intent.setAction("com.tmessages.opendownloadmanager");
            Bundle bundle = new Bundle();
            bundle.putInt("currentAccount", currentAccount);
            bundle.putInt("queue_id", queueId);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Using queueId as the request code keeps one PendingIntent per queue, and
            // FLAG_UPDATE_CURRENT refreshes its extras.
            PendingIntent pIntent = PendingIntent.getActivity(
                    ApplicationLoader.applicationContext,
                    queueId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            DownloadQueue queue = queues.get(queueId);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setSmallIcon(android.R.drawable.stat_sys_download);
            builder.setContentIntent(pIntent);
            builder.setSubText(LocaleController.getString("DownloadManager", R.string.DownloadManager) + " - " + queue.name);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels.createChannels();
                builder.setChannelId(NotificationChannels.downloadChannelId);
            }

            // Items are still empty while messages load, so an indeterminate bar with the loading
            // text is shown.
            if (queue.items.isEmpty()) {
                builder.setContentText(LocaleController.getString("DownloadManagerInfoLoading", R.string.DownloadManagerInfoLoading));
                builder.setProgress(0, 0, true);
            } else {
                // Progress is a fraction: 0.456 gives 45 and "45%", and 0.05 gives "05%" through
                // %02d. This relies on currentIndex lying within items, which advanceIndex
                // restores after each removal.
                int progressPercent = (int) (queue.items.get(queue.currentIndex).progress * 100);
                builder.setContentText(LocaleController.formatString(
                        "DownloadManagerStatus",
                        R.string.DownloadManagerStatus,
                        queue.items.size(),
                        queue.items.get(queue.currentIndex).messageIndex + 1,
                        queue.messages.size(),
                        String.format("%02d", progressPercent) + "%",
                        AndroidUtilities.formatFileSize(queue.items.get(queue.currentIndex).downloadedSize),
                        AndroidUtilities.formatFileSize(queue.items.get(queue.currentIndex).totalSize)
                ));
                builder.setProgress(100, progressPercent, false);
            }

            Notification notification = builder.build();
            // Ongoing and no-clear, so the user cannot swipe the notification away while the queue
            // runs.
            notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            // The first queue to notify makes the service foreground; any other queue posts an
            // ordinary notification under the same id scheme.
            if (foregroundQueueId == 0) {
                startForeground(queueId + 100, notification);
                foregroundQueueId = queueId;
            } else {
                NotificationManagerCompat.from(ApplicationLoader.applicationContext).notify(queueId + 100, notification);
            }
        } else if (foregroundQueueId == queueId) {
            stopForeground(true);
            foregroundQueueId = 0;
            if (queues.size() > 0) {
                showNotification(queues.keyAt(0));
            }
        } else {
            NotificationManagerCompat.from(ApplicationLoader.applicationContext).cancel(queueId + 100);
        }
    }

    // Bit flag of a weekday in a queue's schedule; the week starts on Saturday.
    private int weekdayFlag(int weekday) {
        // For example, Wednesday maps to 16, so a weekdays mask of 20 (4 + 16) allows Monday and
        // Wednesday. Any value not matched falls back to Saturday's bit 1.
        if (weekday == Calendar.SUNDAY) {
            return 2;
        } else if (weekday == Calendar.MONDAY) {
            return 4;
        } else if (weekday == Calendar.TUESDAY) {
            return 8;
        } else if (weekday == Calendar.WEDNESDAY) {
            return 16;
        } else if (weekday == Calendar.THURSDAY) {
            return 32;
        } else if (weekday == Calendar.FRIDAY) {
            return 64;
        } else if (weekday == Calendar.SATURDAY) {
            return 1;
        }
        return 1;
    }

    /**
     * removeItemIndex -1 only fills a free slot, while a valid index first drops the item there.
     * At most one new download starts per call, because the method returns right after starting
     * one. If no download starts and no items remain, the queue is removed with a toast. The final
     * showNotification then tears the notification down.
     */
    public void startNextDownload(int queueId, int removeItemIndex) {
        DownloadQueue queue = queues.get(queueId);
        if (queue != null) {
            if (removeItemIndex > -1) {
                DownloadItem removeItem = queue.items.get(removeItemIndex);
                if (removeItem != null) {
                    queue.items.remove(removeItemIndex);
                    // Keeps currentIndex inside the shorter list. For example, with 3 items and
                    // currentIndex 2, removing item 0 leaves 2 items; the index goes to 3 and
                    // wraps to 0.
                    advanceIndex(queue);
                }
            }
            if (queue.items.size() < queue.maxConcurrent) {
                // Messages already downloaded are skipped. nextMessageIndex moves past a message
                // only when a download starts for it, so a scan that starts nothing is repeated
                // from the same place next time.
                for (int idx = queue.nextMessageIndex; idx < queue.messages.size(); idx++) {
                    MessageObject message = queue.messages.get(idx);
                    if (!message.downloaded) {
                        DownloadItem item = new DownloadItem(queueId);
                        queue.items.add(item);
                        queue.nextMessageIndex = idx + 1;
                        item.messageIndex = idx;
                        item.fileName = message.getFileName();
                        if (message.type == 1) {
                            // A photo's size is that of the size closest to the screen photo size,
                            // or 0 when no size is found.
                            TLRPC.PhotoSize photoSize = FileLoader.getClosestPhotoSize(message.photo, AndroidUtilities.getPhotoSize());
                            if (photoSize == null) {
                                item.totalSize = 0;
                            } else {
                                item.totalSize = photoSize.size;
                            }
                        } else {
                            item.totalSize = message.getDocument().size;
                        }
                        // The item is registered before loadFile is called, so it is already
                        // listening when the load begins.
                        FileLoadingCenter.getInstance(currentAccount).addObserver(item.fileName, item);

                        if (message.type == 1) {
                            TLRPC.PhotoSize photoSize = FileLoader.getClosestPhotoSize(message.photo, AndroidUtilities.getPhotoSize());
                            FileLoader.getInstance(currentAccount).loadFile(PhotoLocationHelper.fromPhotoSize(photoSize, message.photoParent), message, null, 0, 0);
                        } else {
                            FileLoader.getInstance(currentAccount).loadFile(message.getDocument(), message, 0, 0);
                        }
                        showNotification(queueId);
                        return;
                    }
                }
            }
            if (queue.items.size() == 0) {
                queues.remove(queueId);
                Toast.makeText(ApplicationLoader.applicationContext, LocaleController.formatString("QueueComplete", R.string.QueueComplete, queue.name), Toast.LENGTH_LONG).show();
            }
        }
        showNotification(queueId);
    }

    /**
     * Returns null for a queue that is not running.
     */
    public DownloadQueue getQueue(int queueId) {
        return queues.get(queueId);
    }

    public boolean hasQueue(int queueId) {
        return queues.indexOfKey(queueId) >= 0;
    }

    /**
     * Cancels each in-flight load, using the same photo-size or document choice that started it,
     * and unregisters each observer. The queue is removed before showNotification so that the call
     * takes the teardown branch.
     */
    public void stopQueue(int queueId) {
        if (hasQueue(queueId)) {
            DownloadQueue queue = queues.get(queueId);
            for (DownloadItem item : queue.items) {
                MessageObject message = queue.messages.get(item.messageIndex);
                if (message.type == 1) {
                    FileLoader.getInstance(currentAccount).cancelLoadFile(FileLoader.getClosestPhotoSize(message.photo, AndroidUtilities.getPhotoSize()));
                } else {
                    FileLoader.getInstance(currentAccount).cancelLoadFile(message.getDocument());
                }
                FileLoadingCenter.getInstance(currentAccount).removeObserver(item);
            }
            queues.remove(queueId);
            showNotification(queueId);
            Toast.makeText(ApplicationLoader.applicationContext, LocaleController.formatString("QueueStop", R.string.QueueStop, queue.name), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rotates the notification to the next active item. For example, with 3 items currentIndex
     * goes 0, 1, 2 and then back to 0. With one item or none it is pinned to 0 without notifying.
     */
    public void advanceIndex(DownloadQueue queue) {
        if (queue.items.size() > 1) {
            queue.currentIndex++;
            if (queue.currentIndex >= queue.items.size()) {
                queue.currentIndex = 0;
            }
            showNotification(queue.id);
        } else if (queue.currentIndex != 0) {
            queue.currentIndex = 0;
        }
    }

    /**
     * A queue that is already running is left untouched. Downloads start only when the messages
     * requested here arrive, and until then the notification shows the loading text.
     */
    public void addQueue(DownloadScheduler.ScheduledQueue queue) {
        if (!hasQueue(queue.id)) {

            queues.put(queue.id, new DownloadQueue(queue.id, queue.name, queue.maxConcurrent));
            DownloadScheduler.getInstance(currentAccount).loadMessages(queue.id, classGuid);
            showNotification(queue.id);
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // args[0] is the queue id. The new maxConcurrent only matters on later startNextDownload
        // calls, so items already running are not started or stopped here. A failed lookup is
        // logged.
        if (id == NotificationCenter.downloadQueueUpdated) {
            int queueId = (int)args[0];
            if (!hasQueue(queueId)) return;
            try {
                DownloadScheduler.ScheduledQueue queue = DownloadScheduler.getQueueInfo(queueId);
                queues.get(queueId).name = queue.name;
                queues.get(queueId).maxConcurrent = queue.maxConcurrent;
                showNotification(queueId);
            } catch (Exception e) {
                FileLog.e(e);
            }
        } else if (id == NotificationCenter.downloadQueueStopRequested) {
            int queueId = (int)args[0];
            stopQueue(queueId);
        } else if (id == NotificationCenter.downloadQueueMessagesLoaded) {
            // args are the message list, then the queue id, then the requesting guid.
            int queueId = (int)args[1];
            if ((int)args[2] != classGuid || !hasQueue(queueId)) return;
            DownloadQueue queue = queues.get(queueId);
            queue.messages.clear();
            ArrayList<MessageObject> objects = (ArrayList<MessageObject>)args[0];
            if (objects != null) {
                for (int idx = 0; idx < objects.size(); idx++) {
                    // Each message is inserted at the front, so the list ends reversed: a load of
                    // [a, b, c] is stored as [c, b, a] and downloaded in that order.
                    queue.messages.add(0, objects.get(idx));
                }
            }
            if (queue.messages.size() > 0) {
                // Each call starts at most one download, so calling it maxConcurrent times fills
                // every slot. An empty result stops the queue.
                for (int idx = 0; idx < queue.maxConcurrent; idx++) {
                    startNextDownload(queueId, -1);
                }
            } else {
                stopQueue(queueId);
            }
        } else if (id == NotificationCenter.currentAccountChanged) {
            // The messages-loaded subscription moves to the new account's center. Every queue is
            // then reset and reloaded under the new account, and the runnable is cancelled before
            // it is reposted so it is never queued twice.
            try {
                AndroidUtilities.cancelRunOnUIThread(queueRunnable);
                NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
                currentAccount = UserConfig.selectedAccount;
                NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
                for (int idx = 0; idx < queues.size(); idx++) {
                    DownloadQueue queue = queues.valueAt(idx);
                    queue.currentIndex = 0;
                    queue.messages.clear();
                    queue.items.clear();
                    queue.nextMessageIndex = 0;
                    DownloadScheduler.getInstance(currentAccount).loadMessages(queue.id, classGuid);
                    showNotification(queue.id);
                }
                AndroidUtilities.runOnUIThread(queueRunnable, 3000);
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // Global events are subscribed once, while the messages-loaded event is per account and
        // follows currentAccount.
        ApplicationLoader.postInitApplication();
        currentAccount = UserConfig.selectedAccount;
        classGuid = ConnectionsManager.generateClassGuid();

        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.currentAccountChanged);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.downloadQueueStopRequested);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.downloadQueueUpdated);

        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.downloadQueueMessagesLoaded);

        // Each run reposts itself after 3000 ms; the chain ends only through cancelRunOnUIThread.
        queueRunnable = () -> {
            for (int idx = 0; idx < queues.size(); idx++) {
                DownloadQueue queue = queues.valueAt(idx);
                advanceIndex(queue);
            }
            AndroidUtilities.runOnUIThread(queueRunnable, 3000);
        };
        AndroidUtilities.runOnUIThread(queueRunnable, 3000);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.currentAccountChanged);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.downloadQueueStopRequested);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.downloadQueueUpdated);

        // currentAccount holds the latest account, which matches the center subscribed last.
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
        AndroidUtilities.cancelRunOnUIThread(queueRunnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && intent.getExtras() != null) {
                // A missing queue_id yields 0, and any id that is not positive is ignored. The
                // work is posted to the UI thread.
                final int targetQueueId = (int)intent.getExtras().getInt("queue_id", 0);
                if (targetQueueId > 0) {
                    final String action = intent.getAction();
                    AndroidUtilities.runOnUIThread(() -> {
                        // A start or stop runs only when today's bit is set in the queue's
                        // weekdays mask. Wi-Fi is switched on before starting or off before
                        // stopping when the queue asks for it, and failures there are only logged.
                        if (("startQueue" + targetQueueId).equals(action)) {
                            DownloadScheduler.ScheduledQueue queue = DownloadScheduler.getQueueInfo(targetQueueId);
                            if (queue != null) {
                                Calendar calendar = Calendar.getInstance();
                                if ((queue.weekdays & weekdayFlag(calendar.get(Calendar.DAY_OF_WEEK))) != 0) {
                                    if (queue.wifiOnStart) {
                                        try {
                                            WifiManager wifi = (WifiManager) getApplicationContext()
                                                    .getSystemService(Context.WIFI_SERVICE);
                                            wifi.setWifiEnabled(true);
                                        } catch (Exception e) {
                                            FileLog.e(e);
                                        }
                                    }
                                    addQueue(queue);
                                }
                            }
                        } else if (("stopQueue" + targetQueueId).equals(action)) {
                            DownloadScheduler.ScheduledQueue queue = DownloadScheduler.getQueueInfo(targetQueueId);
                            if (queue != null) {
                                Calendar calendar = Calendar.getInstance();
                                if ((queue.weekdays & weekdayFlag(calendar.get(Calendar.DAY_OF_WEEK))) != 0) {
                                    if (queue.wifiOffStop) {
                                        try {
                                            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                            wifi.setWifiEnabled(false);
                                        } catch (Exception e) {
                                            FileLog.e(e);
                                        }
                                    }
                                    stopQueue(targetQueueId);
                                }
                            }
                        } else if (hasQueue(targetQueueId)) {
                            showNotification(targetQueueId);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sticky, so the system may restart the service with a null intent, which the check above
        // ignores.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
