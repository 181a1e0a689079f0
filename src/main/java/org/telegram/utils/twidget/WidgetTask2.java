/*
 * The kind chooses the job: 0 applies widget media to a cache entry, 1 fails a pending query, 2
 * and 3 load saved widget state, 4 runs a link or haptic command from a session, and any other
 * kind reports an exception. Kind 2 queries the database for the local state blob and the size
 * history, fills an empty width cache, then posts kind 3 to the UI thread. Kind 3 installs the
 * local JSON and renderer settings, triggers relayout or resume, and drains the cache's wait
 * queue.
 */
package org.telegram.utils.twidget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;
import org.telegram.SQLite.SQLiteCursor;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.browser.Browser;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.WidgetHostView;
import org.telegram.ui.LaunchActivity;

public final class WidgetTask2 implements Runnable {

    public final int kind;
    /**
     * first and second are cast per kind, so passing the wrong types for a kind throws
     * ClassCastException in run.
     */
    public final Object first;
    public final Object second;

    public WidgetTask2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override public final void run() {
        int kind = this.kind;
        Object first = this.first;
        Object second = this.second;
        switch (kind) {
            // Stores the media and its public data hash before updating; empty chat or public data
            // arrives at updateData as normalized by nonEmptyOrNull.
            case 0: {
                WidgetMessageData entry = (WidgetMessageData) first;
                TLRPC.TL_messageMediaWidget widgetMedia = (TLRPC.TL_messageMediaWidget) second;
                entry.media = widgetMedia;
                entry.publicDataHash = widgetMedia.public_data_hash;
                WidgetCache.updateData(entry,
                        WidgetCache.nonEmptyOrNull(widgetMedia.chat_data),
                        WidgetCache.nonEmptyOrNull(widgetMedia.public_data));
                break;
            }
            // Reports the error through the query callback with a null response, which yields
            // state 1, 2 or 3 from the error text unless the query was already answered.
            case 1:
                ((WidgetQueryCallback) first).run(null, (TLRPC.TL_error) second);
                break;
            case 2: {
                // Read the persisted local blob and the height history, then hand the result back as kind 3.
                MessagesStorage account = (MessagesStorage) second;
                WidgetMessageData entry = (WidgetMessageData) first;
                long dialogId = entry.chatId;
                int msgId = entry.ownerId;
                String json = null;
                ArrayList<int[]> heights = new ArrayList<>();
                SQLiteCursor cursor = null;
                try {
                    // Ids are formatted with %d under Locale.US, so the SQL gets ASCII digits
                    // whatever the device locale.
                    cursor = account.getDatabase().queryFinalized(String.format(Locale.US, "SELECT local FROM widget_state WHERE uid = %d AND mid = %d", dialogId, msgId));
                    // json stays null when there is no row or the column is NULL.
                    if (cursor.next() && !cursor.isNull(0)) json = cursor.stringValue(0);
                    // The variable is reused for the second query, so the first cursor is disposed
                    // here; finally disposes whichever cursor is current.
                    cursor.dispose();
                    // Newest rows come first, so the first entries in heights are the most recent
                    // sizes.
                    cursor = account.getDatabase().queryFinalized(String.format(Locale.US, "SELECT width, height, anchor FROM widget_heights WHERE uid = %d AND mid = %d ORDER BY date DESC", dialogId, msgId));
                    while (cursor.next()) heights.add(new int[]{cursor.intValue(0), cursor.intValue(1), cursor.intValue(2)});
                } catch (Exception e) {
                    // After a database error, whatever was read so far is still passed on, so kind
                    // 3 is posted either way.
                    FileLog.e(e);
                } finally {
                    if (cursor != null) cursor.dispose();
                }
                Object[] result = new Object[]{json, heights};
                ArrayList<int[]> readHeights = (ArrayList<int[]>) result[1];
                // At most the four newest sizes go into the width cache, and only when it is still
                // empty, so sizes already in memory are kept. The cache object itself is the lock.
                if (!readHeights.isEmpty()) {
                    RecentEntries widthCache = WidgetCache.getWidthCache(entry.getCacheKey());
                    synchronized (widthCache) {
                        if (widthCache.entries.isEmpty()) {
                            for (int j = 0; j < readHeights.size() && j < 4; j++) {
                                widthCache.entries.add(readHeights.get(j));
                            }
                        }
                    }
                }
                // Sends the result back to the UI thread as kind 3 with the same entry.
                AndroidUtilities.runOnUIThread(new WidgetTask2(entry, result, 3));
                break;
            }
            case 3: {
                // Apply the state loaded by kind 2 and process pending work.
                WidgetMessageData entry = (WidgetMessageData) first;
                Object[] result = (Object[]) second;
                String json = (String) result[0];
                HashMap<String, JSONObject> localJsons = WidgetCache.localJsonByKey;
                entry.isExpanded = true;
                String key = entry.getCacheKey();
                // A saved blob is wrapped as {"local": blob} and installed only when no local JSON
                // is held for this key, so in-memory state takes precedence over the database. A
                // blob that does not parse is logged and skipped.
                if (json != null && !localJsons.containsKey(key)) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("local", new JSONObject(json));
                        localJsons.put(key, obj);
                    } catch (Exception e) {
                        FileLog.e(e);
                    }
                }
                WidgetView r = entry.renderer;
                if (r != null) {
                    JSONObject widget = localJsons.get(key);
                    String lang;
                    try {
                        // Language tag of the system locale, for example en-US, or null if it
                        // cannot be read.
                        lang = LocaleController.getInstance().getSystemLocale().toLanguageTag();
                    } catch (Exception exception) {
                        lang = null;
                    }
                    String localJson = widget != null ? widget.toString() : null;
                    r.language = lang;
                    r.settingsJson = localJson;
                }
                WidgetHostView primaryView = entry.primaryView;
                // Relayout is requested only when there is no renderer or it has no positive
                // height yet, now that the cached sizes are loaded.
                if (primaryView != null && (r == null || r.lastHeight <= 0)) {
                    primaryView.requestRelayout("cached heights read");
                }
                // A set isVisible flag is consumed here; the entry resumes only if it also has a
                // positive scrollOffset and a renderer.
                if (entry.isVisible) {
                    entry.isVisible = false;
                    if (entry.scrollOffset > 0 && r != null) {
                        WidgetCache.resumeEntry(entry);
                    }
                }
                // Drains the wait queue last, after this entry's state is in place.
                WidgetCache.processWaitQueue();
                break;
            }
            case 4: {
                WidgetSession s = (WidgetSession) first;
                JSONObject command = (JSONObject) second;
                // Commands are dropped once the session is destroyed or its last touched view has
                // no host.
                if (s.destroyed) break;
                WidgetView lastTouch = s.lastTouch;
                if (lastTouch == null || lastTouch.host == null) break;
                WidgetMessageData entry = WidgetCache.findEntry(lastTouch);
                String action = command.optString("kind");
                // openTelegramLink opens at once, while openLink first asks in a dialog. Both are
                // skipped while WidgetCache.enabled is true. It is set when the dialog is built,
                // so a second openLink cannot stack another dialog.
                if ("openLink".equals(action) || "openTelegramLink".equals(action)) {
                    String url = command.optString("url");
                    boolean inApp = "openTelegramLink".equals(action);
                    if (!TextUtils.isEmpty(url) && !WidgetCache.enabled) {
                        BaseFragment lastFragment = LaunchActivity.getLastFragment();
                        if (lastFragment != null && lastFragment.getParentActivity() != null) {
                            Activity activity = lastFragment.getParentActivity();
                            if (inApp) {
                                Browser.openUrl(activity, url);
                            } else {
                                WidgetCache.enabled = true;
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity, lastFragment.getResourceProvider());
                                builder.dialog.title = (LocaleController.getString(R.string.WidgetOpenLinkTitle, null));
                                builder.dialog.message = (LocaleController.formatString(null, null, R.string.WidgetOpenLinkText, url));
                                builder.setPositiveButton(LocaleController.getString(R.string.Open, null), new WidgetCommand(activity, url, 2));
                                builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
                                Dialog alertDialog = builder.dialog;
                                // Clearing on dismiss releases the guard however the dialog
                                // closes; if showDialog returns null, the guard is cleared at once
                                // as well.
                                alertDialog.setOnDismissListener(d -> WidgetCache.enabled = false);
                                if (lastFragment.showDialog(alertDialog) == null) {
                                    WidgetCache.enabled = false;
                                }
                            }
                        }
                    }
                } else if ("haptic".equals(action)) {
                    View vibrateView = null;
                    // Haptics fire only on the secondary view of an entry with a positive
                    // scrollOffset; otherwise the command does nothing.
                    if (entry != null && entry.scrollOffset > 0) {
                        WidgetHostView secondary = entry.secondaryView;
                        if (secondary != null) vibrateView = secondary;
                    }
                    if (vibrateView != null) {
                        String style = command.optString("haptic");
                        // 4 = clock tick, 16 = confirm, 3 = keyboard tap
                        int type = "selection".equals(style) ? 4
                                : "notification".equals(style) ? 16 : 3;
                        vibrateView.performHapticFeedback(type);
                    }
                }
                break;
            }
            default: {
                // Records the exception text as the session's last content even after destroy,
                // then passes it to the last touched view only while the session is live.
                WidgetSession s = (WidgetSession) first;
                Exception error = (Exception) second;
                s.lastContent = error.toString();
                if (s.destroyed) break;
                WidgetView lastTouch = s.lastTouch;
                if (lastTouch == null) break;
                lastTouch.onError(s.lastContent);
                break;
            }
        }
    }

    /**
     * Constructor for kind 2 that takes the storage first and the entry second.
     */
    public WidgetTask2(MessagesStorage storage, WidgetMessageData entry) {
        this.kind = 2;
        this.second = storage;
        this.first = entry;
    }
}
