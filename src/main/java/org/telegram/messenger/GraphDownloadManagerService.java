/*
 * Runs download queues as a started service. Each queue holds a list of messages, and the service
 * downloads the media still missing, with at most a per-queue number of files loading at once.
 * addQueue asks DownloadQueueManager for the messages, and the downloadQueueMessagesLoaded reply
 * fills the free slots through startNextDownload. File loader events find their active item
 * through itemsByFileName, and each finished or failed file frees its slot for the next one.
 * Changes go through updateNotification, which keeps one ongoing notification per queue and ties
 * one of them to startForeground.
 */
package org.telegram.messenger;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.LaunchActivity;

public class GraphDownloadManagerService extends Service implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Sentinel for foregroundQueueId meaning no queue owns the foreground notification.
     * onStartCommand only forwards queue ids above 0.
     */
    public final static int NONE = 0;

    // Maps a media type index to its download mask bit
    public static int typeToFlag (int type) {
        // Each index from 1 to 6 gets its own power of two, doubling per step: 3 gives 8 and 6
        // gives 64. 0, negatives and anything above 6 fall through to 1, so every result can be
        // OR-ed into one mask.
        switch (type) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 8;
            case 4:
                return 16;
            case 5:
                return 32;
            case 6:
                return 64;
            default:
                return 1;
        }
    }

    /**
     * Active queues keyed by queue id. A key's presence is what hasQueue checks. Removing the key,
     * in startNextDownload or stopQueue, is what ends a queue's notification.
     */
    public final SparseArray<DownloadQueue> queues = new SparseArray<>();
    /**
     * Handed out by onBind so bound clients reach this instance.
     */
    public final ServiceBinder binder = new ServiceBinder(this);
    public int currentAccount = 0;
    /**
     * Tag sent with requestLoadMessages. Only downloadQueueMessagesLoaded replies carrying this
     * same value are accepted.
     */
    public int classGuid;
    /**
     * Queue whose notification was passed to startForeground, or NONE. Other queues post their
     * notifications through NotificationManagerCompat under the same 1000 + id scheme.
     */
    public int foregroundQueueId;
    /**
     * Routes file loader events, which identify a download only by file name, back to the active
     * item. Every access is wrapped in a lock on the class object.
     */
    public final HashMap<String, DownloadQueueItem> itemsByFileName = new HashMap<>();

    /**
     * Posts queueStateChanged for listeners, then either rebuilds the queue's ongoing notification
     * or, when the queue is gone, removes it. Notification ids are 1000 plus the queue id, so
     * queue 3 uses 1003. A queue shown while no queue is in the foreground becomes the foreground
     * one. Removing that queue drops foreground state and hands it to a remaining queue.
     */
    public final void updateNotification(int index) {
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.queueStateChanged, index);
        if (hasQueue(index)) {
            Intent launchIntent = new Intent(ApplicationLoader.applicationContext, LaunchActivity.class);
            launchIntent.setAction("com.tmessages.opendownloadmanager");
            Bundle bundle = new Bundle();
            bundle.putInt("currentAccount", currentAccount);
            bundle.putInt("queue_id", index);
            launchIntent.putExtras(bundle);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Using the queue id as request code keeps one PendingIntent per queue, and
            // FLAG_UPDATE_CURRENT refreshes its extras on each rebuild.
            PendingIntent contentIntent = PendingIntent.getActivity(ApplicationLoader.applicationContext, index, launchIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Non-null here because hasQueue just confirmed the key.
            DownloadQueue downloadQueue = queues.get(index);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationLoader.applicationContext)
                    .setSmallIcon(android.R.drawable.stat_sys_download).setContentIntent(contentIntent)
                    .setSubText(LocaleController.getString("DownloadManager", R.string.DownloadManager) + " - " + downloadQueue.title);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannels.createChannels();
                builder.setChannelId(NotificationChannels.DOWNLOAD_CHANNEL_ID);
            }

            // No active items yet, for example right after addQueue while messages are still
            // loading, so the bar is indeterminate.
            if (downloadQueue.items.isEmpty()) {
                builder.setContentText(LocaleController.getString("DownloadManagerInfoLoading", R.string.DownloadManagerInfoLoading)).setProgress(0, 0, true);
            } else {
                // Only the item at currentIndex is shown; advanceItemIndex rotates that index
                // among the active items.
                float progress =  downloadQueue.items.get(downloadQueue.currentIndex).progress;

                // Truncates to a whole percent: 0.457 becomes 45, shown as 45% through the %02d
                // pattern, and 0.05 becomes 5, shown as 05%.
                int p = (int) (progress * 100f);

                // The status arguments are, in order: active item count, 1-based position of the
                // shown item's message, total message count, percent, then the shown item's loaded
                // size and total size.
                builder
                        .setContentText(LocaleController.formatString("DownloadManagerStatus", null, R.string.DownloadManagerStatus, downloadQueue.items.size(), downloadQueue.items.get(downloadQueue.currentIndex).messageIndex + 1, downloadQueue.messages.size(), LocaleController.formatPattern("%02d", p) + "%", AndroidUtilities.formatFileSize(downloadQueue.items.get(downloadQueue.currentIndex).loadedSize, false, false), AndroidUtilities.formatFileSize(downloadQueue.items.get(downloadQueue.currentIndex).totalSize, false, false)))
                        .setProgress(100, p, false);
            }

            Notification notification = builder.build();
            // Marks the notification ongoing and not clearable, so a running queue cannot be
            // swiped away.
            notification.flags = notification.flags | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

            // With queues 2 and 5 shown in that order, queue 2 goes to startForeground as 1002 and
            // queue 5 is posted normally as 1005.
            if (foregroundQueueId == NONE) {
                startForeground(1000 + index, notification);
                foregroundQueueId = index;
            } else {
                NotificationManagerCompat.from(ApplicationLoader.applicationContext).notify(1000 + index, notification);
            }

        } else {
            if (foregroundQueueId == index) {
                stopForeground(true);
                foregroundQueueId = NONE;

                // SparseArray keeps keys sorted, so keyAt(0) is the lowest remaining queue id.
                // Because foregroundQueueId is now NONE, the recursive call makes that queue the
                // foreground notification, keeping the service in the foreground while any queue
                // remains.
                if (queues.size() > 0) {
                    int k = queues.keyAt(0);
                    updateNotification(k);
                }

            } else {
                // A non-foreground queue's notification is simply cancelled.
                NotificationManagerCompat.from(ApplicationLoader.applicationContext).cancel(1000 + index);
            }
        }
    }

    public final boolean hasQueue(int index) {
        return queues.indexOfKey(index) >= 0;
    }

    /**
     * Frees the slot of a finished item, starts at most one new download for the queue, then
     * refreshes its notification. finishedIndex is a position in items, or -1 when only filling a
     * free slot. If no slot is taken and nothing is left to start, the queue is removed and a
     * completion toast is shown. For a missing queue, the method only refreshes the notification,
     * which then removes it.
     */
    public final void startNextDownload(int index, int finishedIndex) {

        DownloadQueue downloadQueue = queues.get(index);

        if (downloadQueue != null) {

            if (finishedIndex > -1) {
                DownloadQueueItem item = downloadQueue.items.get(finishedIndex);
                if (item != null) {
                    downloadQueue.items.remove(finishedIndex);
                    // Removal shifts later items down, so advanceItemIndex moves the displayed
                    // index on and wraps it.
                    advanceItemIndex(downloadQueue);
                }
            }

            // With maxCount 3 and 3 active items nothing new starts here; the call made after one
            // of them finishes does.
            if (downloadQueue.items.size() < downloadQueue.maxCount) {
                for (int i = downloadQueue.nextIndex; i < downloadQueue.messages.size(); i++) {
                    MessageObject messageObject = downloadQueue.messages.get(i);
                    // Messages whose media already exists are passed over without a download.
                    messageObject.checkMediaExistance();

                    if (!messageObject.mediaExists) {

                        DownloadQueueItem downloadQueueItem = new DownloadQueueItem(this, index);
                        downloadQueue.items.add(downloadQueueItem);
                        // nextIndex moves past the chosen message, so existing media skipped
                        // before it are not rechecked. If the scan finds nothing, nextIndex stays
                        // and a later call rescans from the same place.
                        downloadQueue.nextIndex = i + 1;
                        downloadQueueItem.messageIndex = i;
                        downloadQueueItem.fileName = messageObject.getFileName();

                        // Photos (type 1) use the size closest to the standard photo size, the
                        // same one loaded below. A missing size counts as 0 bytes.
                        if (messageObject.type == 1) {
                            TLRPC.PhotoSize size = FileLoader.getClosestPhotoSizeWithSize(messageObject.photoThumbs, AndroidUtilities.getPhotoSize(false));
                            downloadQueueItem.totalSize = size == null ? 0 : size.size;
                        } else {
                            downloadQueueItem.totalSize = messageObject.getDocument().size;
                        }

                        // The item is registered before loadFile is called, so a loader event for
                        // this file can already find it.
                        synchronized (GraphDownloadManagerService.class) {
                            itemsByFileName.put(downloadQueueItem.fileName, downloadQueueItem);
                        }

                        if (messageObject.type == 1) {
                            TLRPC.PhotoSize size = FileLoader.getClosestPhotoSizeWithSize(messageObject.photoThumbs, AndroidUtilities.getPhotoSize(false));
                            FileLoader.getInstance(currentAccount).loadFile(ImageLocation.getForObject(size, messageObject.photoThumbsObject), messageObject, null, 1, 0);
                        } else {
                            FileLoader.getInstance(currentAccount).loadFile(messageObject.getDocument(), messageObject, 1, 0);
                        }

                        updateNotification(index);

                        // Returns after one download, so filling several slots takes several
                        // calls, as the messages-loaded handler makes.
                        return;
                    }
                }
            }

            // Reached only when nothing new started; with no active item left, the queue is
            // finished. For example, a queue of 4 messages whose media all exists ends on its
            // first call.
            if (downloadQueue.items.size() == 0) {
                queues.remove(index);

                Toast.makeText(ApplicationLoader.applicationContext, LocaleController.formatString("QueueComplete", null, R.string.QueueComplete, downloadQueue.title), Toast.LENGTH_LONG).show();
            }
        }

        // Also runs right after the queue was removed, which makes updateNotification drop its
        // notification.
        updateNotification(index);
    }

    /**
     * Handles global queue control events (config change, stop, reset) and per-account events for
     * loaded messages and file downloads. The file events look up items under the class lock and
     * act on item.service, the instance that created the item.
     */
    @Override
    public final void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.downloadQueueUpdated) {
            // args[0] is the queue id. The new maxCount is only read by later startNextDownload
            // calls; it does not start or cancel downloads by itself.
            int index = (int) args[0];

            if (hasQueue(index)) {
                try {
                    DownloadQueueManager.QueueConfig queueInfo = DownloadQueueManager.getQueue(index);
                    queues.get(index).title = queueInfo.name;
                    queues.get(index).maxCount = queueInfo.simultaneous;

                    updateNotification(index);
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
        } else if (id == NotificationCenter.stopQueueRequested) {
            int index = (int) args[0];

            stopQueue(index);

        } else if (id == NotificationCenter.downloadQueueMessagesLoaded) {
            // Here args[0] is the message list, args[1] the queue id and args[2] the guid. Replies
            // for another guid are ignored.
            int index = (int) args[1];
            int guid = (int) args[2];

            if (guid == classGuid) {

                if (hasQueue(index)) {
                    DownloadQueue downloadQueue = queues.get(index);
                    // Cleared first so a repeated reply replaces the list rather than appending to
                    // it.
                    downloadQueue.messages.clear();

                    ArrayList<MessageObject> messages = (ArrayList<MessageObject>) args[0];

                    if (messages != null) {
                        for (int i = 0; i < messages.size(); i++) {
                            // Inserting each message at position 0 reverses the order: [A, B, C]
                            // becomes [C, B, A], and downloads follow that reversed order.
                            downloadQueue.messages.add(0, messages.get(i));
                        }
                    }

                    // An empty or null result stops the queue, which also removes its notification
                    // and shows the stop toast.
                    if (downloadQueue.messages.size() <= 0) {
                        stopQueue(index);
                    } else {
                        // One call per slot, since each call starts at most one download. With
                        // maxCount 2 and 5 missing files, the first two start here.
                        for (int i = 0; i < downloadQueue.maxCount; i++) {
                            startNextDownload(index, -1);
                        }
                    }
                }
            }
        } else if (id == NotificationCenter.queuesReset || id == NotificationCenter.queuesResetAlt) {
            // Moves the service to the selected account and restarts every queue from scratch. The
            // timer is cancelled and the per-account observers are moved. Each queue's messages,
            // items and indexes are cleared and its messages requested again. The timer is then
            // rescheduled 3000 ms later.
            try {
                AndroidUtilities.cancelRunOnUIThread(queueTimer);

                // The per-account observers have to be moved before currentAccount
                // changes.
                NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
                NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileLoaded);
                NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileFailed);
                NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileProgress);
                NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileFailedAlt);
                NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileLoadedAlt);
                currentAccount = UserConfig.selectedAccount;
                NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
                NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileLoaded);
                NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileFailed);
                NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileProgress);
                NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileFailedAlt);
                NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileLoadedAlt);

                for (int i = 0; i < queues.size(); i++) {
                    DownloadQueue queue = queues.valueAt(i);
                    queue.currentIndex = 0;
                    queue.messages.clear();
                    queue.items.clear();
                    queue.nextIndex = 0;

                    // The reply comes back as downloadQueueMessagesLoaded on the new account,
                    // matched by classGuid.
                    DownloadQueueManager.getInstance(currentAccount).requestLoadMessages(queue.id, classGuid);

                    updateNotification(queue.id);
                }

                AndroidUtilities.runOnUIThreadDelayed(3000, queueTimer);
            } catch (Exception e) {
                FileLog.e(e);
            }

        } else if (id == NotificationCenter.fileLoaded || id == NotificationCenter.fileLoadedAlt) {
            // args[0] is the file name and args[1] a state value. If the item is still in its
            // queue's items, its slot is freed and the next download starts.
            String path = (String) args[0];
            Integer state = (Integer) args[1];
            DownloadQueueItem item;
            synchronized (GraphDownloadManagerService.class) {
                item = itemsByFileName.get(path);

                if (item != null) {
                    GraphDownloadManagerService graphDownloadManagerService = item.service;

                    int index = item.queueId;
                    if (graphDownloadManagerService.hasQueue(index)) {
                        DownloadQueue queue = graphDownloadManagerService.queues.get(index);

                        int p = queue.items.indexOf(item);

                        if (p != -1) {
                            graphDownloadManagerService.startNextDownload(index, p);
                        }
                    }
                }

                // The mapping is kept only when state is 1; any other state drops it.
                if (state != 1) {
                    itemsByFileName.remove(path);
                }
            }

        } else if (id == NotificationCenter.fileFailed || id == NotificationCenter.fileFailedAlt) {
            // A failed file is handled like a finished one: its slot is freed, the next download
            // starts, and the mapping is always dropped.
            String path = (String) args[0];
            synchronized (GraphDownloadManagerService.class) {
                DownloadQueueItem item = itemsByFileName.get(path);

                if (item != null) {
                    GraphDownloadManagerService graphDownloadManagerService = item.service;

                    int index = item.queueId;
                    if (graphDownloadManagerService.hasQueue(index)) {
                        DownloadQueue queue = graphDownloadManagerService.queues.get(index);

                        int p = queue.items.indexOf(item);

                        if (p != -1) {
                            graphDownloadManagerService.startNextDownload(index, p);
                        }
                    }
                }

                itemsByFileName.remove(path);
            }

        } else if (id == NotificationCenter.fileProgress) {
            // args[1] and args[2] are loaded and total bytes. Progress is their ratio capped at 1,
            // so 300 of 1000 gives 0.3, and each event rebuilds the notification.
            String path = (String) args[0];
            long uploadedSize = (long) args[1];
            long totalSize = (long) args[2];
            synchronized (GraphDownloadManagerService.class) {
                DownloadQueueItem item = itemsByFileName.get(path);

                if (item != null) {
                    GraphDownloadManagerService service = item.service;
                    int index = item.queueId;
                    if (service.hasQueue(index)) {
                        item.progress = Math.min(1f, uploadedSize / (float)totalSize);
                        item.loadedSize = uploadedSize;

                        service.updateNotification(index);
                    }
                }
            }

        }
    }

    /**
     * Rotates which active item the notification shows. With 3 items and currentIndex 2, the index
     * becomes 3, wraps to 0 and the notification is rebuilt. With 0 or 1 items it only resets
     * currentIndex to 0.
     */
    public final void advanceItemIndex(DownloadQueue queue) {
        if (queue.items.size() > 1) {
            queue.currentIndex++;

            if (queue.currentIndex >= queue.items.size()) {
                queue.currentIndex = 0;
            }

            updateNotification(queue.id);
        } else {
            if (queue.currentIndex != 0) {
                queue.currentIndex = 0;
            }
        }
    }

    @Override
    public final IBinder onBind(Intent p1) {
        return binder;
    }

    /**
     * Registers queue control observers on the global center, and file and message observers on
     * the current account's center. onDestroy and the reset handler remove them from the same
     * places. A DelayedTask is posted 3000 ms later and kept in queueTimer so it can be cancelled.
     */
    @Override
    public final void onCreate() {
        ApplicationLoader.postInitApplication();

        currentAccount = UserConfig.selectedAccount;
        classGuid = ConnectionsManager.generateClassGuid();

        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.queuesResetAlt);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.queuesReset);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.stopQueueRequested);
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.downloadQueueUpdated);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileLoaded);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileFailed);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileProgress);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileFailedAlt);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.fileLoadedAlt);

        AndroidUtilities.runOnUIThreadDelayed(3000, queueTimer = new DelayedTask(this, 14));

        super.onCreate();
    }

    /**
     * Pending task posted in onCreate and in the reset handler, held so cancelRunOnUIThread can
     * remove it.
     */
    public DelayedTask queueTimer;

    @Override
    public final int onStartCommand(Intent p1, int p2, int p3) {
        try {
            if (p1 != null) {
                if (p1.getExtras() != null) {
                    int index = p1.getExtras().getInt("queue_id", 0);
                    if (index > 0) {
                        String action = p1.getAction();

                        AndroidUtilities.runOnUIThread(new StartQueueTask(this, index, action, 4));

                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return START_STICKY;
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        try {
            stopForeground(true);
        } catch (Throwable ignored) {}

        // Also cancels the foreground queue's notification by its 1000 + id.
        if (foregroundQueueId != NONE) {
            NotificationManagerCompat.from(ApplicationLoader.applicationContext).cancel(foregroundQueueId + 1000);
        }

        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.queuesResetAlt);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.queuesReset);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.stopQueueRequested);
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.downloadQueueUpdated);
        // currentAccount is the account the observers were last moved to, so removal matches
        // registration.
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileLoaded);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileFailed);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileProgress);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileFailedAlt);
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.fileLoadedAlt);
        AndroidUtilities.cancelRunOnUIThread(queueTimer);

    }

    /**
     * Creates an empty queue for a config id not yet present, and otherwise does nothing. The new
     * queue waits for its messages, and its notification shows the loading state until then.
     */
    public final void addQueue(DownloadQueueManager.QueueConfig queueInfo) {
        int index = queueInfo.id;

        if (!hasQueue(queueInfo.id)) {
            String title = queueInfo.name;
            int maxItems = queueInfo.simultaneous;

            DownloadQueue queue = new DownloadQueue();
            queue.items = new ArrayList<>();
            queue.messages = new ArrayList<>();
            queue.id = index;
            queue.title = title;
            queue.maxCount = maxItems;
            queue.nextIndex = 0;
            queue.currentIndex = 0;

            queues.put(queue.id, queue);

            DownloadQueueManager.getInstance(currentAccount).requestLoadMessages(queue.id, classGuid);
            updateNotification(index);
        }
    }

    /**
     * Cancels the load of every active item and unregisters their file names. It then removes the
     * queue, lets updateNotification drop its notification and shows a stop toast with the queue
     * title. Unknown ids are ignored.
     */
    public final void stopQueue(int index) {
        if (hasQueue(index)) {
            DownloadQueue queue = queues.get(index);

            String queueTitle = queue.title;

            for (DownloadQueueItem item : queue.items) {
                // messageIndex is the item's position in messages, set when its download started.
                MessageObject messageObject = queue.messages.get(item.messageIndex);

                if (messageObject.type == 1) {
                    TLRPC.PhotoSize size = FileLoader.getClosestPhotoSizeWithSize(messageObject.photoThumbs, AndroidUtilities.getPhotoSize(false));

                    FileLoader.getInstance(currentAccount).cancelLoadFile(size);
                } else {
                    FileLoader.getInstance(currentAccount).cancelLoadFile(messageObject.getDocument());
                }

                synchronized (GraphDownloadManagerService.class) {
                    itemsByFileName.remove(item.fileName);
                }
            }

            queues.remove(index);

            updateNotification(index);

            Toast.makeText(ApplicationLoader.applicationContext, LocaleController.formatString("QueueStop", null, R.string.QueueStop, queueTitle), Toast.LENGTH_LONG).show();
        }
    }

}
