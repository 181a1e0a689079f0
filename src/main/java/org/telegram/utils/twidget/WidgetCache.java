/*
 * Keeps a process-wide registry of widget entries keyed by string and drives the lifecycle of
 * their WidgetView renderers. acquireView builds a renderer once per entry from the decompressed
 * payload plus state and data JSON, and the attach and detach callbacks keep a per-entry counter
 * that decides which idle renderers trimEntries tears down, which entries get public-data pollers
 * and which queued entries processWaitQueue loads first. Layout height comes from an explicit
 * entry height, the renderer's last frame, or the nearest width in a width cache, clamped to
 * 50–600 dp. Widget queries go through sendWidgetQuery, which falls back to an older request type
 * once per account, and queryWidget adds a 30 second timeout.
 */
package org.telegram.utils.twidget;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import java.util.concurrent.ConcurrentHashMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONObject;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.StorageRunnable;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.WalletState;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Components.WidgetHostView;
import org.telegram.ui.WidgetHostHandler;

public abstract class WidgetCache {
    /**
     * All known entries by key; acquireView, computeWidth and describeState only look up keys that
     * pass isWidgetKey.
     */
    public static final ConcurrentHashMap<String, WidgetMessageData> entries = new ConcurrentHashMap<>();
    /**
     * Per cache key, lists of {width in dp, height in dp} pairs that computeWidth and
     * describeState search for the width nearest the current layout width.
     */
    public static final ConcurrentHashMap<String, RecentEntries> widthCaches = new ConcurrentHashMap<>();
    /**
     * Keyed by an entry's cache key; flushPendingSaves reads the nested "local" object from these
     * documents.
     */
    public static final HashMap<String, JSONObject> localJsonByKey = new HashMap<>();
    /**
     * Entries whose local JSON still has to be written to storage; emptied by every
     * flushPendingSaves that finds work.
     */
    public static final HashMap<String, WidgetMessageData> pendingSaves = new HashMap<>();
    /**
     * One fixed instance for the flush, so that a delayed flush can be found again and cancelled,
     * as flushPendingSaves does first.
     */
    public static final Runnable recentPreviews = WidgetCache::flushPendingSaves;
    /**
     * Entries waiting for a load slot; processWaitQueue takes them out and does not put skipped
     * ones back.
     */
    public static final ArrayList<WidgetMessageData> waitQueue = new ArrayList<>();
    /**
     * Entries currently loading, capped at maxInteractive by processWaitQueue; trimEntries never
     * tears these down and unloadEntry frees their slot.
     */
    public static final ArrayList<WidgetMessageData> loadingEntries = new ArrayList<>();
    public static final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Set per account id once the server rejected the current query request; from then on only
     * plain data queries are sent, using the layer233 request.
     */
    public static final SparseBooleanArray unsupportedTypes = new SparseBooleanArray();
    /**
     * One poller per "accountId/widgetId" key, started and stopped only by syncActiveRequests.
     */
    public static final HashMap<String, WidgetPublicDataPoller> activeRequests = new HashMap<>();

    public static final WidgetHostHandler dispatcher = new WidgetHostHandler(3);

    /**
     * Lower and upper bounds in dp that computeWidth clamps every height to.
     */
    private static final int minSize = 50;
    private static final int maxSize = 600;
    /**
     * Idle renderers ranked at this index or later in trimEntries also lose their cached frame
     * when they have no session.
     */
    private static final int maxTotalEntries = 12;
    /**
     * Idle renderers ranked at this index or later in trimEntries are destroyed.
     */
    private static final int maxHeavyEntries = 4;
    private static final int maxInteractive = 3;
    /**
     * Milliseconds after a load starts before the entry's handler is run.
     */
    private static final int interactiveTimeout = 4000;
    /**
     * A pressed entry with at least this many lines is left alone by resumeEntry.
     */
    private static final int pressActiveMinLines = 2;
    public static boolean enabled = false;
    /**
     * While true, renderers are hidden, the wait queue is not processed and syncActiveRequests
     * keeps no pollers.
     */
    public static boolean paused;

    /**
     * False for outgoing previews and entries that cannot query; otherwise the account's wallet
     * availability, which buildStateJson passes as "wallet".
     */
    public static boolean canUseWallet (WidgetMessageData e) {
        if (e.isOutgoing || !e.canQuery) return false;
        return WalletState.getInstance(e.accountId).available;
    }

    public static WidgetMessageData findEntry (WidgetView renderer) {
        return renderer == null ? null : entries.get(renderer.name);
    }

    /**
     * Returns the entry's renderer, creating it on first use; null for keys without the widget
     * prefix, unknown keys, widgets switched off, or a payload that does not decompress.
     */
    public static WidgetView acquireView (String key) {
        var entry = isWidgetKey(key) ? entries.get(key) : null;
        if (entry == null || WidgetSession.isWidgetsDisabled()) return null;
        // Locking the entry keeps two callers from each building a renderer for it.
        synchronized (entry) {
            if (entry.renderer == null) {
                // The decompressed text is kept on the entry so the payload is inflated once;
                // after a failure it stays null and the next call tries again.
                if (entry.text == null)
                    entry.text = decompress(entry.payload);
                if (entry.text == null) return null;
                var renderer = new WidgetView(ApplicationLoader.applicationContext, entry.key, entry.text);
                String lang = null;
                // A failing locale lookup leaves the language null instead of failing the whole
                // build.
                try {
                    lang = LocaleController.getInstance().getSystemLocale().toLanguageTag();
                } catch (Exception ignored) { }
                renderer.language = lang;
                renderer.settingsJson = null;
                var contextJson = buildStateJson(entry);
                if (contextJson != null) renderer.contextJson = contextJson;
                renderer.setData(buildDataJson(entry.chatData, entry.publicData));
                renderer.host = dispatcher;
                entry.renderer = renderer;
            }
            return entry.renderer;
        }
    }

    /**
     * Does nothing unless either string differs, with null equal to null; then updates the entry,
     * its media object and any live renderer. The media hash is copied from entry.publicDataHash
     * as it stands, so a new hash must already be on the entry.
     */
    public static void updateData (WidgetMessageData entry, String chatData, String publicData) {
        if (!android.text.TextUtils.equals(entry.chatData, chatData)
                || !android.text.TextUtils.equals(entry.publicData, publicData)) {
            entry.chatData = chatData;
            entry.publicData = publicData;
            var media = entry.media;
            if (media != null) {
                media.chat_data = chatData;
                media.public_data = publicData;
                media.public_data_hash = entry.publicDataHash;
            }
            var renderer = entry.renderer;
            if (renderer != null)
                renderer.setData(buildDataJson(chatData, publicData));
        }
    }

    /**
     * Unchanged values return at once. Each renderer whose hidden flag differs is flipped, and its
     * session stays interactive only while visible and not paused. Pausing writes pending saves,
     * resuming restarts the queue, and pollers are reconciled either way.
     */
    public static void setPaused (boolean value) {
        if (paused == value) return;
        paused = value;
        for (var entry : entries.values()) {
            var renderer = entry.renderer;
            if (renderer == null) continue;
            if (renderer.hidden != value) {
                renderer.hidden = value;
                var session = renderer.session;
                if (session != null) session.setInteractive(renderer.visible && !value);
            }
        }
        if (value) flushPendingSaves();
        else processWaitQueue();
        syncActiveRequests();
    }

    /**
     * Counts one more attachment and stamps the time, so the entry is no longer an idle candidate
     * in trimEntries. Expanded entries start loading now; others are only marked visible.
     */
    public static void onViewAttached (WidgetView renderer) {
        var entry = findEntry(renderer);
        if (entry == null) return;
        entry.scrollOffset++;
        entry.lastUpdate = System.currentTimeMillis();
        if (renderer.hidden != paused) {
            renderer.hidden = paused;
            var session = renderer.session;
            if (session != null) session.setInteractive(renderer.visible && !paused);
        }
        if (entry.isExpanded) resumeEntry(entry); else entry.isVisible = true;
        trimEntries();
        syncActiveRequests();
    }

    public static void onViewDetached (WidgetView renderer) {
        var entry = findEntry(renderer);
        if (entry == null) return;
        // Clamped at zero so an extra detach cannot make the count negative; at zero the entry
        // becomes a trim candidate.
        entry.scrollOffset = Math.max(0, entry.scrollOffset - 1);
        entry.lastUpdate = System.currentTimeMillis();
        trimEntries();
        // Saves are written at once on detach instead of waiting for a delayed flush.
        flushPendingSaves();
        syncActiveRequests();
    }

    /**
     * Removes through the iterator so the set can be changed while it is walked; a null key in the
     * set would throw on startsWith.
     */
    public static void removeKeysWithPrefix (String prefix, Set<String> keys) {
        for (var i = keys.iterator(); i.hasNext(); ) {
            String key = i.next();
            if (key.startsWith(prefix)) i.remove();
        }
    }

    public static boolean isWidgetKey (String key) {
        return key != null && key.startsWith("tg-widget:");
    }

    /**
     * Returns a height in pixels for the given pixel width, or 0 for an unknown key. Order:
     * explicit entry height, then the renderer's last height if its frame matches the width within
     * 1 px, then the cached width nearest in dp, then 160 dp.
     */
    public static int computeWidth (String key, WidgetView renderer, int width) {
        var entry = isWidgetKey(key) ? entries.get(key) : null;
        if (entry == null) return 0;
        // An entry height of 700 becomes dp(600) and one of 30 becomes dp(50).
        if (entry.height > 0) return AndroidUtilities.dp(Math.max(minSize, Math.min(maxSize, entry.height)));
        if (renderer != null && Math.abs(renderer.lastFrameId - width) <= 1 && renderer.lastHeight > 0)
            return Math.min(AndroidUtilities.dp(maxSize), Math.max(AndroidUtilities.dp(minSize), renderer.lastHeight));
        int lastHeight = 0;
        var cacheList = widthCaches.get(entry.getCacheKey());
        if (cacheList != null) {
            // The cache stores dp widths, so the pixel width is converted before comparing.
            var dp = pxToDp(width);
            synchronized (cacheList) {
                var minDelta = Integer.MAX_VALUE;
                for (var val : cacheList.entries) {
                    // Strict less-than keeps the first of equally near widths. Example: cache
                    // {320,200},{400,250} and a width of 380 dp give deltas 60 and 20, so 250 is
                    // used.
                    if (Math.abs(val[0] - dp) < minDelta) {
                        lastHeight = val[1];
                        minDelta = Math.abs(val[0] - dp);
                    }
                }
            }
        }
        // A nearest cache hit with height 0, or no cache, falls back to 160 dp.
        return AndroidUtilities.dp(Math.max(minSize, Math.min(maxSize, lastHeight > 0 ? lastHeight : 160)));
    }

    /**
     * Follows the same choice order as computeWidth but returns a label; processWaitQueue and
     * isIdle treat "placeholder" and "cache of width …" as still needing a real render.
     */
    public static String describeState (String key, WidgetView renderer, int width) {
        var entry = isWidgetKey(key) ? entries.get(key) : null;
        if (entry == null) return "none";
        if (entry.height > 0) return "anchor " + entry.height;
        if (renderer != null && Math.abs(renderer.lastFrameId - width) <= 1 && renderer.lastHeight > 0) return "frame";
        int[] bestEntry = null;
        var cacheList = widthCaches.get(entry.getCacheKey());
        if (cacheList != null) {
            var dp = pxToDp(width);
            synchronized (cacheList) {
                for (var val : cacheList.entries) {
                    if (bestEntry == null || Math.abs(val[0] - dp) < Math.abs(bestEntry[0] - dp))
                        bestEntry = val;
                }
            }
        }
        // An exact dp match is "cache"; a nearest width of 380 for a 400 dp layout gives "cache of
        // width 380".
        return bestEntry != null && bestEntry[1] > 0 ? (bestEntry[0] == pxToDp(width) ? "cache" : "cache of width " + bestEntry[0]) : "placeholder";
    }

    /**
     * Builds the wanted set from attached entries with a widget id, not outgoing, whose session is
     * loaded, then stops pollers outside it and starts missing ones. Entries sharing an account
     * and widget id share one poller.
     */
    public static void syncActiveRequests () {
        HashMap<String, WidgetMessageData> wanted = new HashMap<>();
        for (var entry : entries.values()) {
            // Checking paused here leaves the wanted set empty while paused, so every poller is
            // stopped.
            if (entry.widgetId == 0 || entry.isOutgoing || entry.scrollOffset == 0 || paused) continue;
            var renderer = entry.renderer;
            if (renderer != null && renderer.session != null && renderer.session.loaded)
                wanted.put(entry.accountId + "/" + entry.widgetId, entry);
        }
        for (var i = activeRequests.entrySet().iterator(); i.hasNext(); ) {
            var activeEntry = i.next();
            if (!wanted.containsKey(activeEntry.getKey())) {
                var poller = activeEntry.getValue();
                // Stopping a poller cancels both its pending timer and any request still in
                // flight.
                AndroidUtilities.cancelRunOnUIThread(poller.timer);
                if (poller.requestId != 0)
                    ConnectionsManager.getInstance(poller.accountId).cancelRequest(poller.requestId, true);
                i.remove();
            }
        }
        for (var wantEntry : wanted.entrySet()) {
            if (activeRequests.containsKey(wantEntry.getKey())) continue;
            var entry = wantEntry.getValue();
            var poller = new WidgetPublicDataPoller(entry.accountId, entry.widgetId);
            poller.hash = entry.publicDataHash;
            activeRequests.put(wantEntry.getKey(), poller);
            // A new poller starts from the entry's current hash and first fires after
            // poller.period seconds.
            AndroidUtilities.runOnUIThreadDelayed(poller.period * 1000L, poller.timer);
        }
    }

    /**
     * Cancels any scheduled flush first so the same saves are not written twice, then queues one
     * storage write per pending entry.
     */
    public static void flushPendingSaves () {
        AndroidUtilities.cancelRunOnUIThread(recentPreviews);
        if (pendingSaves.isEmpty()) return;
        for (var entry : pendingSaves.values()) {
            var json = localJsonByKey.get(entry.getCacheKey());
            var local = json != null ? json.optJSONObject("local") : null;
            // A missing or empty "local" object is written as an empty string.
            String localJson = local != null && local.length() != 0 ? local.toString() : "";
            var storage = MessagesStorage.getInstance(entry.accountId);
            storage.getStorageQueue().postRunnable(new StorageRunnable(entry.ownerId, 7, entry.chatId, storage, localJson));
        }
        pendingSaves.clear();
    }

    /**
     * Candidates are idle entries with a renderer that are not loading, sorted newest first. With
     * 14 candidates, ranks 0–3 are kept, ranks 4–13 are destroyed and ranks 12–13 also drop their
     * cached frame if they have no session; the renderer object stays on the entry.
     */
    public static void trimEntries () {
        final ArrayList<WidgetMessageData> sorted = new ArrayList<>();
        for (var entry : entries.values()) {
            if (entry.scrollOffset != 0 || entry.renderer == null) continue;
            if (loadingEntries.contains(entry)) continue;
            sorted.add(entry);
        }
        // Most recently used first, so the oldest are let go first.
        Collections.sort(sorted, (a, b) -> Long.compare(b.lastUpdate, a.lastUpdate));
        for (var i = 0; i < sorted.size(); i++) {
            var entry = sorted.get(i);
            var renderer = entry.renderer;
            if (i >= maxHeavyEntries) {
                renderer.destroy();
            }
            if (i >= maxTotalEntries && renderer.session == null)
                renderer.cachedFrame = null;
        }
    }

    /**
     * Posts syncActiveRequests to the UI thread, which reconciles pollers for every account.
     */
    public static void scheduleRefresh (int accountId) {
        AndroidUtilities.runOnUIThread(WidgetCache::syncActiveRequests);
    }

    /**
     * The key includes the hash of the payload bytes, so the same result with the same payload
     * reuses its entry while a changed payload gets a new one. send_message is cast to the widget
     * message type without a check.
     */
    public static String registerPreview (int accountId, TLRPC.BotInlineResult result) {
        var sendMessage = (TLRPC.TL_botInlineMessageWidget) result.send_message;
        String key = new StringBuilder("tg-widget:preview/").append(accountId).append("/").append(result.query_id).append("/")
                .append(result.id).append("/").append(Arrays.hashCode(sendMessage.payload)).toString();
        if (!entries.containsKey(key)) {
            var widget = new TLRPC.TL_messageMediaWidget();
            widget.width = sendMessage.width;
            widget.height = sendMessage.height;
            widget.payload = sendMessage.payload;
            widget.public_data = sendMessage.public_data;
            widget.public_data_hash = sendMessage.public_data_hash;
            widget.chat_data = sendMessage.chat_data;
            widget.widget_id = sendMessage.widget_id;
            var entry = new WidgetMessageData(key, accountId, 0L, 0, 0L, widget, true);
            // Marked expanded so onViewAttached loads it right away instead of only marking it
            // visible.
            entry.isExpanded = true;
            // If another caller added the key in between, its entry is kept.
            entries.putIfAbsent(key, entry);
        }
        return key;
    }

    /**
     * Plain "account/chat/message" with no widget prefix, so isWidgetKey is false for these keys.
     */
    public static String makeKey (int accountId, int messageId, long chatId) {
        return accountId + "/" + chatId + "/" + messageId;
    }

    /**
     * Needs a renderer on the entry. A pressed entry with two or more lines is left as it is; a
     * pressed entry with fewer lines is unpressed and its renderer destroyed before loading again.
     */
    public static void resumeEntry (WidgetMessageData entry) {
        var renderer = entry.renderer;
        if (entry.isPressed) {
            if (entry.lineCount >= pressActiveMinLines)
                return;
            entry.isPressed = false;
            renderer.destroy();
        }
        renderer.load();
    }

    public static void sendWidgetQuery (WidgetMessageData entry, TLRPC.WidgetQueryType queryType, byte[] payload, int[] requestId, WidgetQueryCallback callback) {
        // Only a data query without wallet counts as plain data; any other type fails immediately
        // once the account is flagged.
        boolean dataOnly = queryType instanceof TLRPC.TL_widgetQueryTypeData
                && !((TLRPC.TL_widgetQueryTypeData) queryType).with_wallet;
        if (unsupportedTypes.get(entry.accountId) && !dataOnly) {
            var err = new TLRPC.TL_error();
            err.code = 400;
            err.text = "WIDGET_QUERY_TYPE_UNSUPPORTED";
            // The refusal is delivered on the UI thread with code 400, like a server error.
            AndroidUtilities.runOnUIThread(new WidgetTask2(callback, err, 1));
            return;
        }
        var replyReq = unsupportedTypes.get(entry.accountId)
                ? new TLRPC.TL_messages_getBotWidgetQueryAnswer_layer233()
                : new TLRPC.TL_messages_getBotWidgetQueryAnswer();
        replyReq.peer = SendMessagesHelper.getInstance(entry.accountId).getInputPeer(entry.chatId);
        replyReq.msg_id = entry.ownerId;
        replyReq.query_type = queryType;
        replyReq.data = payload;
        // requestId is refreshed on the retry too, so a timeout cancels the request actually in
        // flight.
        requestId[0] = ConnectionsManager.getInstance(entry.accountId).sendRequestTyped(
                replyReq,
                AndroidUtilities::runOnUIThread,
                (res, err) -> {
                    boolean decline = unsupportedTypes.get(entry.accountId);
                    TLRPC.TL_error error = (TLRPC.TL_error) err;
                    // Only the two schema errors of an older server retry, with the older request.
                    if (decline || error == null || error.text == null || (!error.text.startsWith("INPUT_METHOD_INVALID") && !error.text.startsWith("INPUT_CONSTRUCTOR_INVALID"))) {
                        callback.run(res, err);
                    } else {
                        unsupportedTypes.put(entry.accountId, true);
                        // The flag is set before resending, so the retry sees decline as true and
                        // cannot retry again.
                        sendWidgetQuery(entry, queryType, payload, requestId, callback);
                    }
                });
    }

    /**
     * The one-element arrays are shared with the callback, so answer and timeout see the same
     * cancel flag and current request id.
     */
    public static void queryWidget (WidgetMessageData entry, WidgetView renderer, long messageId, TLRPC.WidgetQueryType queryType, byte[] payload) {
        var isCancelled = new boolean[1];
        var requestId = new int [1];
        var connManager = ConnectionsManager.getInstance(entry.accountId);
        Runnable timeoutTask = () -> {
            // The first of answer and timeout wins; a timeout tells the widget state 1.
            if (isCancelled[0]) return;
            isCancelled[0] = true;
            connManager.cancelRequest(requestId[0], true);
            renderer.sendResult(1, messageId, null);
        };
        sendWidgetQuery(entry, queryType, payload, requestId, new WidgetQueryCallback(isCancelled, timeoutTask, renderer, messageId));
        AndroidUtilities.runOnUIThreadDelayed(30000L, timeoutTask);
    }

    /**
     * Fills free load slots while not paused. Each round picks the expanded queued entry whose
     * message id is nearest any attached entry in the same chat. Example: attached 100 and 120,
     * queued 105 and 130 give distances 5 and 10, so 105 goes first.
     */
    public static void processWaitQueue () {
        while (loadingEntries.size() < maxInteractive && !paused) {
            long lastOffset = Long.MAX_VALUE;
            WidgetMessageData bestEntry = null;
            for (var i = waitQueue.size() - 1; i >= 0; i--) {
                var entry = waitQueue.get(i);
                if (!entry.isExpanded) continue;
                // With no attached neighbour the distance is one below the start value, so such
                // entries are still picked as a last resort.
                long minOffset = Long.MAX_VALUE - 1;
                for (var e : entries.values()) {
                    if (e.scrollOffset == 0 || e.accountId != entry.accountId || e.chatId != entry.chatId) continue;
                    long absOffset = Math.abs((long) e.ownerId - entry.ownerId);
                    minOffset = Math.min(minOffset, absOffset);
                }
                // Scanning from the tail with strict less-than lets the most recently queued entry
                // win ties.
                if (minOffset < lastOffset) {
                    lastOffset = minOffset;
                    bestEntry = entry;
                }
            }
            if (bestEntry == null) return;
            // Removed before the checks below, so an entry skipped by them leaves the queue for
            // good.
            waitQueue.remove(bestEntry);
            var renderer = bestEntry.renderer;
            if (renderer == null || bestEntry.isPressed || bestEntry.scrollOffset > 0) continue;
            var state = describeState(bestEntry.key, bestEntry.renderer, bestEntry.layoutWidth);
            // Entries with an anchor, a matching frame or an exact cache hit are dropped without
            // loading.
            if (!state.equals("placeholder") && !state.startsWith("cache of width")) {
                continue;
            }
            renderer.setWidth(bestEntry.layoutWidth);
            if (renderer.colorScheme == null) {
                renderer.setColorScheme(WidgetThemeParams.buildParams(bestEntry.isDirty, null));
            }
            if (renderer.loading) {
                continue;
            }
            loadingEntries.add(bestEntry);
            resumeEntry(bestEntry);
            // The entry's handler runs after interactiveTimeout unless unloadEntry cancels it
            // first.
            AndroidUtilities.runOnUIThreadDelayed(interactiveTimeout, bestEntry.handler);
        }
    }

    /**
     * Always cancels the timeout, but trims and refills slots only if the entry was actually
     * loading.
     */
    public static void unloadEntry(WidgetMessageData entry) {
        AndroidUtilities.cancelRunOnUIThread(entry.handler);
        if (!loadingEntries.remove(entry)) return;
        trimEntries();
        processWaitQueue();
    }

    /**
     * False while some attached, unpressed entry with both views still shows a placeholder or
     * another width's cache and has no pending interactive or resumed render.
     */
    public static boolean isIdle() {
        for (var entry : entries.values()) {
            var renderer = entry.renderer;
            var view = entry.secondaryView;
            if (entry.scrollOffset == 0 || renderer == null || view == null || entry.isPressed) continue;
            var session = renderer.session;
            if (session != null && session.pendingRender != null && (session.pendingRender.interactive || session.resumed)) continue;
            var state = describeState(entry.key, entry.renderer, entry.secondaryView.getWidgetWidth());
            if (!state.equals("placeholder") && !state.startsWith("cache of width")) {
                return false;
            }
        }
        return true;
    }

    // Picks the view with the highest order; the first one wins on ties.
    public static WidgetHostView pickHighest(ArrayList<WidgetHostView> views) {
        WidgetHostView best = null;
        for (var view : views) {
            if (best != null && view.order <= best.order) continue;
            best = view;
        }
        return best;
    }

    public static void runPendingTasks() {
        if (pendingTasks.isEmpty() || !isIdle()) return;
        // Runs from a copy so tasks that add to pendingTasks do not disturb the loop; all are
        // posted, then the list is cleared.
        for (var task : new ArrayList<>(pendingTasks)) AndroidUtilities.runOnUIThread(task);
        pendingTasks.clear();
    }

    public static String nonEmptyOrNull(String value) {
        return value != null && !value.isEmpty() ? value : null;
    }

    /**
     * "preview" carries isOutgoing. The viewer object appears only when the entry can query and a
     * current user exists; any JSON failure yields "{}".
     */
    public static String buildStateJson(WidgetMessageData entry) {
        try {
            var root = new JSONObject();
            root.put("isCopy", entry.isCopy);
            root.put("canQuery", entry.canQuery);
            root.put("backgroundQuery", entry.backgroundQuery);
            root.put("preview", entry.isOutgoing);
            root.put("wallet", canUseWallet(entry));
            if (entry.chatType != null) root.put("chatType", entry.chatType);
            TLRPC.User self = entry.canQuery ? UserConfig.getInstance(entry.accountId).getCurrentUser() : null;
            if (self != null) {
                var viewer = new JSONObject();
                viewer.put("id", self.id);
                if (!TextUtils.isEmpty(self.first_name)) viewer.put("firstName", self.first_name);
                if (!TextUtils.isEmpty(self.last_name)) viewer.put("lastName", self.last_name);
                var username = self.username;
                if (!TextUtils.isEmpty(username)) viewer.put("username", username);
                viewer.put("isPremium", self.premium);
                root.put("viewer", viewer);
            }
            return root.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public static String buildDataJson(String chatData, String publicData) {
        try {
            var root = new JSONObject();
            // Null values become JSON null instead of being left out, and both strings are stored
            // as strings, not parsed.
            root.put("chatData", chatData != null ? chatData : JSONObject.NULL);
            root.put("publicData", publicData != null ? publicData : JSONObject.NULL);
            return root.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Returns null for a null payload and for any read or decode failure, which is logged.
     */
    public static String decompress(byte[] payload) {
        try {
        if (payload == null) return null;
        // gzip streams start with 0x1f 0x8b; anything else is read as zlib
        boolean isGzip = payload.length >= 2 && (payload[0] & 0xFF) == 0x1f && (payload[1] & 0xFF) == 0x8b;
        try (var in = isGzip ? new GZIPInputStream(new ByteArrayInputStream(payload)) : new InflaterInputStream(new ByteArrayInputStream(payload));
             var out = new ByteArrayOutputStream(payload.length * 4)) {
            var buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            if (BuildVars.LOGS_ENABLED)
                FileLog.d("widget payload: " + (isGzip ? "gzip" : "zlib") + ", "
                    + payload.length + " -> " + out.size() + " bytes");
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }

    /**
     * Wraps the URL in a single embed block with empty HTML, caption text and credit.
     */
    public static TL_iv.RichMessage buildEmbedMessage(String url) {
        var embedBlock = new TL_iv.pageBlockEmbed();
        embedBlock.url = url;
        embedBlock.html = "";
        embedBlock.caption = new TL_iv.PageCaption();
        embedBlock.caption.text = new TL_iv.textEmpty();
        embedBlock.caption.credit = new TL_iv.textEmpty();
        var message = new TL_iv.RichMessage();
        message.blocks.add(embedBlock);
        return message;
    }

    public static int pxToDp(int px) {
        // Rounded to whole dp; at density 2.75, 1100 px gives 400.
        return Math.round(px / AndroidUtilities.density);
    }

    /**
     * putIfAbsent makes racing callers end up with the same list, whichever was stored first.
     */
    public static RecentEntries getWidthCache(String key) {
        var list = widthCaches.get(key);
        if (list == null) {
            var cached = new RecentEntries();
            var prev = widthCaches.putIfAbsent(key, cached);
            list = prev == null ? cached : prev;
        }
        return list;
    }
}
