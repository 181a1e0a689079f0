package org.telegram.messenger;

import java.util.ArrayList;

/**
 * A running download queue of GraphDownloadManagerService: its messages, the loads in flight
 * (at most maxCount), where the search for the next message resumes (nextIndex) and which load
 * the notification shows (currentIndex).
 */
public class DownloadQueue {
    public int id;
    public String title;
    public int maxCount;
    public int nextIndex;
    /**
     * DelayedTask moves this on every 3 seconds through advanceItemIndex.
     */
    public int currentIndex;
    public ArrayList<MessageObject> messages = new ArrayList<>();
    public ArrayList<DownloadQueueItem> items = new ArrayList<>();
}
