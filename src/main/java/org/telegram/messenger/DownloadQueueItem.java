package org.telegram.messenger;

/**
 * One load in flight of a download queue: the message it loads, its file name and its progress.
 */
public class DownloadQueueItem {
    public final GraphDownloadManagerService service;
    public final int queueId;
    /**
     * -1 means no message is assigned yet; otherwise this is an index into the queue's messages.
     */
    public int messageIndex = -1;
    /**
     * Empty, not null, until a file is named.
     */
    public String fileName = "";
    public float progress;
    public long loadedSize;
    public long totalSize;

    public DownloadQueueItem(GraphDownloadManagerService service, int queueId) {
        this.service = service;
        this.queueId = queueId;
    }
}
