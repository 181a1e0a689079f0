package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.DownloadQueueManager;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

// A download queue in the queues list: its name, "Default" for the default queue, a settings and a remove button.
public class DownloadQueueCell extends EditableItemCell {

    private DownloadQueueManager.QueueConfig queue;

    public DownloadQueueCell(Context context) {
        // No icon, so the queue name starts at the 21dp inset.
        super(context, false);
    }

    public void setQueue(DownloadQueueManager.QueueConfig queue, boolean divider) {
        this.queue = queue;
        textView.setText(queue.name);
        needDivider = divider;
        invalidate();
    }

    public DownloadQueueManager.QueueConfig getQueue() {
        return queue;
    }

    public void setRemovable(boolean removable) {
        // INVISIBLE rather than GONE, so the button still keeps its space in the row.
        removeButton.setVisibility(removable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDefault(boolean isDefault) {
        // A queue that is not the default gets an empty value line.
        valueTextView.setText(isDefault ? LocaleController.getString(R.string.Default, null) : "");
    }
}
