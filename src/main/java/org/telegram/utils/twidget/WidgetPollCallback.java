/*
 * Handles the response to a public-data poll for one widget and schedules the next poll. A
 * response is dropped, with no reschedule, unless the poller is still the active request
 * registered under its account and widget id. Otherwise the response sets the poll period. A full
 * payload is pushed into every matching incoming cache entry whose data or hash differs, updating
 * its media and saving the raw data to storage. The poller's timer then runs again after the
 * period in seconds.
 */
package org.telegram.utils.twidget;

import android.text.TextUtils;

import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.SavePublicDataTask;
import org.telegram.tgnet.TLRPC;

public final class WidgetPollCallback implements ResponseCallback {
    public final WidgetPublicDataPoller poller;

    public WidgetPollCallback(WidgetPublicDataPoller poller) {
        this.poller = poller;
    }

    @Override
    public final void run(Object object, Object object2) {
        MessagesStorage account;
        TLRPC.messages_WidgetPublicData data = (TLRPC.messages_WidgetPublicData) object;
        TLRPC.TL_error error = (TLRPC.TL_error) object2;
        WidgetPublicDataPoller poller = this.poller;
        // The count resets on every response, stale ones included.
        poller.count = 0;
        if (WidgetCache.activeRequests.get(poller.accountId + "/" + poller.widgetId) != poller) {
            return;
        }
        if (data != null) {
            int period = data.period;
            // A period of zero or less falls back to 30 seconds; other values are clamped to 5
            // through 3600, so 2 becomes 5 and 7200 becomes 3600.
            poller.period = period <= 0 ? 30 : Math.max(5, Math.min(3600, period));
            if (data instanceof TLRPC.TL_messages_widgetPublicData) {
                TLRPC.TL_messages_widgetPublicData payload = (TLRPC.TL_messages_widgetPublicData) data;
                long miniAppHash = payload.hash;
                poller.hash = miniAppHash;
                String rawData = payload.data;
                String publicData = WidgetCache.nonEmptyOrNull(rawData);
                for (WidgetMessageData entry : WidgetCache.entries.values()) {
                    // Only incoming entries for this poller's account and widget are updated.
                    if (entry.accountId != poller.accountId || entry.widgetId != poller.widgetId || entry.isOutgoing) {
                        continue;
                    }
                    // Entries whose public data and hash already match are skipped, so the same
                    // data is not written again.
                    if (TextUtils.equals(entry.publicData, publicData) && entry.publicDataHash == miniAppHash) {
                        continue;
                    }
                    entry.publicDataHash = miniAppHash;
                    WidgetCache.updateData(entry, entry.chatData, publicData);
                    TLRPC.TL_messageMediaWidget media = entry.media;
                    if (media != null) {
                        media.public_data_hash = miniAppHash;
                    }
                    account = MessagesStorage.getInstance(poller.accountId);
                    long dialogId = entry.chatId;
                    int msgId = entry.ownerId;
                    // A null raw payload is stored as an empty string, while the in-memory entry
                    // gets the value normalized by nonEmptyOrNull.
                    account.getStorageQueue().postRunnable(new SavePublicDataTask(account, msgId, dialogId, rawData == null ? "" : rawData, miniAppHash, null));
                }
            }
        }
        // On error the next poll still runs, at the current period.
        WidgetTask3 timer = poller.timer;
        AndroidUtilities.runOnUIThreadDelayed((long) poller.period * 1000, timer);
    }
}
