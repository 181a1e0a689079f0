/*
 * Turns the answer to a bot widget query into a result state for the view. The shared answered
 * array lets only the first caller deliver a result, and that caller cancels the pending UI
 * runnable. A response yields state 0 with its result. Errors map to 1 for
 * WIDGET_RESPONSE_TIMEOUT, to 2 for text starting with FLOOD_WAIT, and to 3 otherwise, including
 * when there is no error object.
 */
package org.telegram.utils.twidget;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.TLRPC;

public final class WidgetQueryCallback implements ResponseCallback {
    public final boolean[] answered;
    public final Runnable account;
    public final WidgetView callback;
    public final long queryId;

    public WidgetQueryCallback(boolean[] answered, Runnable account, WidgetView callback, long queryId) {
        this.answered = answered;
        this.account = account;
        this.callback = callback;
        this.queryId = queryId;
    }

    @Override
    public final void run(Object object, Object object2) {
        TLRPC.TL_messages_botWidgetQueryAnswer response = (TLRPC.TL_messages_botWidgetQueryAnswer) object;
        TLRPC.TL_error error = (TLRPC.TL_error) object2;
        // WidgetTask2 kind 1 also calls run, with a null response and an error, so this check
        // keeps one result per query whichever call comes first.
        if (this.answered[0]) {
            return;
        }
        this.answered[0] = true;
        AndroidUtilities.cancelRunOnUIThread(this.account);
        if (response != null) {
            this.callback.sendResult(0, this.queryId, WidgetCache.nonEmptyOrNull(response.result));
            return;
        }
        int state = 3;
        String text = error != null ? error.text : "";
        if ("WIDGET_RESPONSE_TIMEOUT".equals(text)) {
            state = 1;
        } else if (text == null || !text.startsWith("FLOOD_WAIT")) {
            state = 3;
        } else {
            state = 2;
        }
        this.callback.sendResult(state, this.queryId, null);
    }
}
