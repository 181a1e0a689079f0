/*
 * Wraps a widget so only the first accept, reject, refresh or query action reaches it; the
 * one-element called flag blocks every later call, including calls from other instances built with
 * the same array.
 */
package org.telegram.ui.Wallet;

import org.telegram.tgnet.TLRPC;
import org.telegram.utils.twidget.WidgetCache;
import org.telegram.utils.twidget.WidgetContext;

public final class OnceWidgetCallback implements WidgetCallback {
    public final boolean[] called;
    public final WidgetContext widget;

    public OnceWidgetCallback(boolean[] called, WidgetContext widget) {
        this.called = called;
        this.widget = widget;
    }

    @Override
    public final void onAccepted() {
        if (!called[0]) {
            called[0] = true;
            widget.accept();
        }
    }

    @Override
    public final void onRejected() {
        if (!called[0]) {
            called[0] = true;
            widget.reject();
        }
    }

    public final void refreshWidget() {
        if (!called[0]) {
            called[0] = true;
            // Refreshes through the widget's cache, passing the widget id and no payload.
            widget.cache.dispatch(4, widget.id, null);
        }
    }

    public final void applyQueryType(TLRPC.WidgetQueryType type) {
        if (!called[0]) {
            called[0] = true;
            WidgetCache.runQuery(widget.entry, widget.cache, widget.id, type, widget.data);
        }
    }
}
