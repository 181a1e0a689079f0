package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.DownloadQueueManager;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBarMenuOnItemClick;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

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
        queueId = getArguments() != null ? getArguments().getInt("queue_id", 1) : 1;
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.downloadQueueMessagesLoaded);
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
        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(queue != null ? queue.name : LocaleController.getString(R.string.DownloadManager, null));
        simpleActionBar.setActionBarMenuOnItemClick(new ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        fragmentView = scroll;
        return fragmentView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.downloadQueueMessagesLoaded && (Integer) args[1] == queueId && list != null) {
            list.removeAllViews();
            for (MessageObject message : (ArrayList<MessageObject>) args[0]) {
                TextView row = new TextView(list.getContext());
                row.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(12), AndroidUtilities.dp(21), AndroidUtilities.dp(12));
                row.setText(message.messageOwner != null && message.messageOwner.message != null ? message.messageOwner.message : "");
                list.addView(row, LayoutHelper.createLinear(-1, -2));
            }
        }
    }
}
