package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import org.telegram.messenger.DownloadQueueManager;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;

/** One download queue (argument queue_id): its name and the messages waiting in it. */
public class DownloadManagerActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    private int queueId;
    private LinearLayout list;

    public DownloadManagerActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public boolean onFragmentCreate() {
        // Uses queue 1 when no queue is given.
        queueId = getArguments() != null ? getArguments().getInt("queue_id", 1) : 1;
        // The observer is added before the request, so a reply that arrives straight after it is
        // not missed.
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
        // The messages arrive later through downloadQueueMessagesLoaded.
        DownloadQueueManager.getInstance(currentAccount).requestLoadMessages(queueId, 100);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
        super.onFragmentDestroy();
    }

    @Override
    public View createView(Context context) {
        DownloadQueueManager.QueueConfig queue = DownloadQueueManager.getQueue(queueId);
        // Uses the generic title when the queue id is unknown.
        ScreenViews.actionBar(this, queue != null ? queue.name : LocaleController.getString(R.string.DownloadManager, null));
        list = ScreenViews.scrollList(this, context);
        return fragmentView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void didReceivedNotification(int id, int account, Object... args) {
        // args[0] is the message list and args[1] the queue id; replies for other queues, or
        // replies before the view exists, are ignored.
        if (id == NotificationCenter.downloadQueueMessagesLoaded && (Integer) args[1] == queueId && list != null) {
            // Each reply replaces the whole list.
            list.removeAllViews();
            for (MessageObject message : (ArrayList<MessageObject>) args[0]) {
                ScreenViews.addMessageRow(list, message);
            }
        }
    }
}
