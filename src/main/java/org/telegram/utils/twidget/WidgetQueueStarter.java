/*
 * On confirm, posts a WidgetTask3 of kind 5 with the stored context to the global background
 * queue; cancel does nothing.
 */
package org.telegram.utils.twidget;

import android.content.Context;

import org.telegram.messenger.Utilities;

public final class WidgetQueueStarter {
    public final Context context;

    public WidgetQueueStarter(Context context) {
        this.context = context;
    }

    public final void onCancel() {}

    public final void onConfirm() {
        Utilities.globalQueue.postRunnable(new WidgetTask3(this.context, 5));
    }
}
