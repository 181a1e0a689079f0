package org.telegram.utils.twidget;

import android.content.Context;

import org.telegram.messenger.Utilities;
import org.telegram.ui.Components.ConfirmCallback;

/**
 * Confirm callback that starts WidgetTask3 kind 5 on the global queue. Cancel does nothing.
 */
public final class WidgetQueueStarter implements ConfirmCallback {
    public final Context context;

    public WidgetQueueStarter(Context context) {
        this.context = context;
    }

    @Override public final void onCancel() {}

    @Override public final void onConfirm() {
        Utilities.globalQueue.postRunnable(new WidgetTask3(this.context, 5));
    }
}
