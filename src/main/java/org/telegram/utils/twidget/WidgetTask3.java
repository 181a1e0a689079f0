/*
 * Runnable that dispatches on kind to one of several widget background jobs, with payload cast to
 * the type that kind expects. A kind/payload mismatch throws ClassCastException. Kind 0 unloads a
 * cache entry, kind 1 finds a matching cached message and sends a public-data request for it, kind
 * 2 unbinds the engine service once unused, kind 3 forwards a view's insets to its session, kind 4
 * lowers thread priority and runs the payload, and any other kind initializes widgets.
 */
package org.telegram.utils.twidget;

import android.content.Context;
import android.os.Process;

import java.util.Iterator;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

public final class WidgetTask3 implements Runnable {

    public final int kind;
    public final Object payload;

    public WidgetTask3(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: WidgetCache.unloadEntry((WidgetMessageData) payload); break;
            case 1: {
                WidgetPublicDataPoller request = (WidgetPublicDataPoller) payload;
                int account = request.accountId;
                Iterator iterator = WidgetCache.entries.values().iterator();
                WidgetMessageData found = null;
                while (iterator.hasNext()) {
                    WidgetMessageData data = (WidgetMessageData) iterator.next();
                    // Takes the first entry in map iteration order for the same account and widget
                    // that is incoming and has positive scrollOffset and ownerId.
                    if (data.accountId == account && data.widgetId == request.widgetId && !data.isOutgoing && data.scrollOffset > 0 && data.ownerId > 0) {
                        found = data;
                        break;
                    }
                }
                if (found == null) {
                    // With no matching message, no request is sent and the active requests are
                    // resynced instead.
                    WidgetCache.syncActiveRequests();
                } else {
                    TLRPC.TL_messages_getWidgetPublicData req = new TLRPC.TL_messages_getWidgetPublicData();
                    req.peer = SendMessagesHelper.getInstance(found.accountId).getInputPeer(found.chatId);
                    req.msg_id = found.ownerId;
                    req.hash = request.hash;
                    // The request id is kept on the poller, and the response callback is delivered
                    // through runOnUIThread.
                    request.requestId = ConnectionsManager.getInstance(account)
                            .sendRequestTyped(req, AndroidUtilities::runOnUIThread, new WidgetPollCallback(request));
                }
                break;
            }
            case 2: {
                WidgetServiceConnection connection = (WidgetServiceConnection) payload;
                WidgetEngineManager manager = connection.manager;
                synchronized (manager.lock) {
                    // Unbinds only when no user remains and the connection is still bound. bound
                    // is cleared first, so a second run of this task for the same connection does
                    // nothing. manager.connection is cleared only if it still points here, so a
                    // newer connection is kept.
                    if (connection.useCount <= 0 && connection.bound) {
                        connection.bound = false;
                        connection.service = null;
                        if (manager.connection == connection) {
                            manager.connection = null;
                        }
                        manager.context.unbindService(connection);
                    }
                }
                break;
            }
            case 3: {
                WidgetView widget = (WidgetView) payload;
                WidgetSession session = widget.session;
                if (session != null) session.setContent(widget.insetsJson);
                break;
            }
            case 4:
                // 10 is Android's background priority. The change stays on this thread after the
                // payload returns.
                Process.setThreadPriority(10);
                ((Runnable) payload).run();
                break;
            default:
                WidgetSession.initialize((Context) payload);
                break;
        }
    }

}
