/*
 * Keeps each account's favorited messages in the local SQLite table favorite_messages and serves
 * paged lists, counts, id checks, hiding and deletion for them. The public request methods only
 * post work to the storage queue of MessagesStorage, where a private worker runs the SQL. In its
 * finally block each worker hops back to the UI thread to post a NotificationCenter event, so
 * listeners get an answer even when the query threw, with an empty list or zero count. Each row
 * stores the message id, dialog id, original date, time added, a show flag and the serialized
 * message. The show flag is set to 1 on save and cleared by the hide requests, and its sum can
 * order the dialog list. Paged loaders fetch one row more than asked to learn whether another page
 * exists.
 */
package org.telegram.messenger;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Locale;

import org.telegram.SQLite.SQLiteCursor;
import org.telegram.SQLite.SQLiteDatabase;
import org.telegram.SQLite.SQLitePreparedStatement;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.NativeByteBuffer;
import org.telegram.tgnet.TLRPC;

public class FavoritesController extends BaseController {

    /**
     * Cache of controllers keyed by account number; getInstance fills it under the class lock and
     * removeInstance drops an entry under the same lock.
     */
    private static volatile SparseArray<FavoritesController> instances = new SparseArray<>();

    public FavoritesController(int num) {
        super(num);
    }

    /**
     * One entry of the favorites dialog list: the dialog id, how many favorites it holds, and the
     * sum of their show flags, which counts the favorites in that dialog not yet hidden.
     */
    public static class FavoriteDialog {
        public long dialogId;
        public int messageCount, showCount;

        public FavoriteDialog(long id, int count, int show) {
            dialogId = id;
            messageCount = count;
            showCount = show;
        }
    }

    /**
     * Runs on the storage queue. Binds columns in table order: message id, dialog id, original
     * send date, time added, show flag, serialized message. REPLACE INTO overwrites a row that
     * clashes on the table's unique key instead of failing.
     */
    private void saveFavorite(MessageObject message) {
        SQLiteDatabase db = getMessagesStorage().getDatabase();
        SQLitePreparedStatement state = null;
        try {
            state = db.executeFast("REPLACE INTO favorite_messages VALUES(?, ?, ?, ?, ?, ?)");
            state.bindInteger(1, message.getId());
            state.bindLong(2, message.getDialogId());
            state.bindInteger(3, message.messageOwner.date);
            // Connection time in seconds becomes date_added, which sort type 1 and the dialog list
            // ordering read.
            state.bindInteger(4, ConnectionsManager.getInstance(currentAccount).getCurrentTime());
            // A new favorite starts visible, so it raises its dialog's sum_show until a hide call
            // sets show back to 0.
            state.bindInteger(5, 1);
            // The buffer is sized to the exact serialized length of the message, and the bound
            // bytes are what the loaders later deserialize.
            NativeByteBuffer buff = new NativeByteBuffer(message.messageOwner.getObjectSize());
            message.messageOwner.serializeToStream(buff);
            state.bindByteBuffer(6, buff);
            state.step();
            buff.reuse();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (state != null) state.dispose();
            // Posted from finally, so FAVORITE_MESSAGE_CHANGED goes out even when the insert
            // failed.
            AndroidUtilities.runOnUIThread(() -> notifyFavoriteMessageChanged(message));
        }
    }

    /**
     * Indexes users by id, skips messages whose dialog DialogFlagsManager filters out, and wraps
     * the rest as favorite MessageObjects in dialog mode 2. endReached was decided before this
     * filter, so a page can hold fewer than count messages and still not be the last one.
     */
    private void processLoadedMessages(TLRPC.messages_Messages messages, int requestToken, boolean endReached) {
        SparseArray<TLRPC.User> users = new SparseArray<>();
        for (int i = 0; i < messages.users.size(); i++) {
            TLRPC.User user = messages.users.get(i);
            users.put(user.id, user);
        }
        ArrayList<MessageObject> messageObjects = new ArrayList<>();
        for (int i = 0; i < messages.messages.size(); i++) {
            TLRPC.Message message = messages.messages.get(i);
            if (DialogFlagsManager.getInstance(currentAccount).isFilteredOut(message.dialog_id)) {
                continue;
            }
            // This constructor receives only the user map; chats reach listeners through
            // MessagesController in notifyMessagesLoaded.
            MessageObject messageObject = new MessageObject(currentAccount, message, users, false, true);
            messageObject.setDialogMode(2);
            messageObject.setIsFavorite(true);
            messageObject.setFromFavorites(true);
            messageObjects.add(messageObject);
        }
        // The MessageObjects are built on the storage queue, and only the handoff to listeners
        // runs on the UI thread.
        AndroidUtilities.runOnUIThread(() -> notifyMessagesLoaded(messages, requestToken, messageObjects, endReached));
    }

    private void notifyDialogCount(int guid, int count, long dialogId) {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITES_COUNT_CHANGED, guid, count, dialogId);
    }

    /**
     * dialogId is formatted into the SQL with %d. count stays 0 when the query throws or returns
     * no row, and that 0 is still posted.
     */
    private void countDialogFavorites(long dialogId, int guid) {
        int count = 0;
        try {
            SQLiteCursor cursor = getMessagesStorage().getDatabase().queryFinalized(String.format(Locale.US, "SELECT COUNT(mid) FROM favorite_messages WHERE uid = %d LIMIT 1", dialogId));
            if (cursor.next()) {
                count = cursor.intValue(0);
            }
            cursor.dispose();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            final int countFinal = count;
            AndroidUtilities.runOnUIThread(() -> notifyDialogCount(guid, countFinal, dialogId));
        }
    }

    /**
     * Same wrapping as processLoadedMessages, but it builds a chat map too and applies no
     * DialogFlagsManager filter, because all messages come from the one requested dialog.
     */
    private void processLoadedDialogMessages(TLRPC.messages_Messages messages, long dialogId, int requestToken, boolean endReached) {
        SparseArray<TLRPC.User> users = new SparseArray<>();
        for (int i = 0; i < messages.users.size(); i++) {
            TLRPC.User user = messages.users.get(i);
            users.put(user.id, user);
        }
        SparseArray<TLRPC.Chat> chats = new SparseArray<>();
        for (int i = 0; i < messages.chats.size(); i++) {
            TLRPC.Chat chat = messages.chats.get(i);
            chats.put(chat.id, chat);
        }
        ArrayList<MessageObject> messageObjects = new ArrayList<>();
        for (int i = 0; i < messages.messages.size(); i++) {
            TLRPC.Message message = messages.messages.get(i);
            MessageObject messageObject = new MessageObject(currentAccount, message, users, chats, false, true);
            messageObject.setDialogMode(2);
            messageObject.setIsFavorite(true);
            messageObject.setFromFavorites(true);
            messageObjects.add(messageObject);
        }
        AndroidUtilities.runOnUIThread(() -> notifyDialogMessagesLoaded(messages, requestToken, messageObjects, endReached, dialogId));
    }

    /**
     * Users and chats go into the MessagesController cache first so listeners can resolve peers
     * when MESSAGES_LOADED arrives; the trailing dialogId separates this post from the all-dialogs
     * one.
     */
    private void notifyDialogMessagesLoaded(TLRPC.messages_Messages messagesRes, int requestToken, ArrayList<MessageObject> messages, boolean endReached, long dialogId) {
        getMessagesController().putUsers(messagesRes.users, true);
        getMessagesController().putChats(messagesRes.chats, true);
        getNotificationCenter().postNotificationName(NotificationCenter.MESSAGES_LOADED, requestToken, messages, endReached, dialogId);
    }

    /**
     * Same post as notifyDialogMessagesLoaded but without a dialogId argument, which marks it as
     * the all-dialogs list.
     */
    private void notifyMessagesLoaded(TLRPC.messages_Messages messagesRes, int requestToken, ArrayList<MessageObject> messages, boolean endReached) {
        getMessagesController().putUsers(messagesRes.users, true);
        getMessagesController().putChats(messagesRes.chats, true);
        getNotificationCenter().postNotificationName(NotificationCenter.MESSAGES_LOADED, requestToken, messages, endReached);
    }

    private void notifyAllFavoritesCleared() {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITES_CLEARED);
    }

    /**
     * WHERE 1 matches every row, so this empties favorites of all dialogs, including ones
     * DialogFlagsManager would filter out.
     */
    private void deleteAllFavorites() {
        SQLiteDatabase db = getMessagesStorage().getDatabase();
        try {
            db.executeFast("DELETE FROM favorite_messages WHERE 1").stepThis().dispose();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            AndroidUtilities.runOnUIThread(this::notifyAllFavoritesCleared);
        }
    }

    /**
     * count is the page size, offset the number of rows to skip, guid the token echoed back.
     * Example: count 20, offset 40 asks rows 41 to 61; if 21 arrive, the last is dropped and end
     * stays false, and if 20 or fewer arrive, end becomes true.
     */
    private void loadDialogFavorites(int count, long dialogId, int offset, int guid) {
        TLRPC.messages_Messages res = new TLRPC.TL_messages_messages();
        boolean end = false;
        int sortType = TelegraphSettings.favoriteMessagesSortType;
        try {
            // sort type 1 orders by the time the message was added to favorites
            final boolean byDateAdded = sortType == 1;
            ArrayList<Integer> usersToLoad = new ArrayList<>();
            ArrayList<Integer> chatsToLoad = new ArrayList<>();
            // Sort type 1 orders by date_added, any other value by the original date; mid DESC
            // breaks ties so equal dates page in a fixed order.
            SQLiteCursor cursor = getMessagesStorage().getDatabase().queryFinalized(String.format(Locale.US, "SELECT data, mid, date, date_added FROM favorite_messages WHERE uid = %d ORDER BY " + (byDateAdded ? "date_added" : "date") + " DESC, mid DESC LIMIT %d,%d", dialogId, offset, count + 1));
            while (cursor.next()) {
                NativeByteBuffer byteBuffer = cursor.byteBufferValue(0);
                if (byteBuffer != null) {
                    // Rows whose data column is null are skipped, so the page can come back
                    // shorter than count.
                    TLRPC.Message message = TLRPC.Message.TLdeserialize(byteBuffer, byteBuffer.readInt32(false), false);
                    byteBuffer.reuse();
                    // The stored mid and the chosen sort column overwrite the deserialized fields,
                    // so each message shows the date it was ordered by.
                    message.id = cursor.intValue(1);
                    message.date = byDateAdded ? cursor.intValue(3) : cursor.intValue(2);
                    res.messages.add(message);
                    // Peer ids are gathered while the reply fields are still set; those fields are
                    // cleared right after.
                    MessagesStorage.addUsersAndChatsFromMessage(message, usersToLoad, chatsToLoad);
                    message.replyMessage = null;
                    message.reply_to = null;
                }
            }
            cursor.dispose();

            if (!usersToLoad.isEmpty()) {
                getMessagesStorage().getUsersInternal(TextUtils.join(",", usersToLoad), res.users);
            }
            if (!chatsToLoad.isEmpty()) {
                getMessagesStorage().getChatsInternal(TextUtils.join(",", chatsToLoad), res.chats);
            }

            // The trim runs only on success; if the query threw, end stays false and whatever rows
            // were read are still delivered.
            if (res.messages.size() > count) {
                res.messages.remove(res.messages.size() - 1);
            } else {
                end = true;
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            // Called directly on the storage queue; processLoadedDialogMessages builds the
            // MessageObjects here and then hops to the UI thread itself.
            processLoadedDialogMessages(res, dialogId, guid, end);
        }
    }

    /**
     * Pages favorites across all dialogs with the same count, offset and extra-row rules as
     * loadDialogFavorites. It also reads uid into each message's dialog_id, since a mixed list
     * needs each message's own dialog.
     */
    private void loadFavorites(int count, int offset, int guid) {
        TLRPC.messages_Messages res = new TLRPC.TL_messages_messages();
        boolean end = false;
        int sortType = TelegraphSettings.favoriteMessagesSortType;
        try {
            final boolean byDateAdded = sortType == 1;
            ArrayList<Integer> usersToLoad = new ArrayList<>();
            ArrayList<Integer> chatsToLoad = new ArrayList<>();
            SQLiteCursor cursor = getMessagesStorage().getDatabase().queryFinalized(String.format(Locale.US, "SELECT data, mid, date, date_added, uid FROM favorite_messages WHERE 1 ORDER BY " + (byDateAdded ? "date_added" : "date") + " DESC, mid DESC LIMIT %d,%d", offset, count + 1));
            while (cursor.next()) {
                NativeByteBuffer byteBuffer = cursor.byteBufferValue(0);
                if (byteBuffer != null) {
                    TLRPC.Message message = TLRPC.Message.TLdeserialize(byteBuffer, byteBuffer.readInt32(false), false);
                    byteBuffer.reuse();
                    message.id = cursor.intValue(1);
                    message.date = byDateAdded ? cursor.intValue(3) : cursor.intValue(2);
                    message.dialog_id = cursor.longValue(4);
                    res.messages.add(message);
                    // Only the sender peer is collected: a user id goes to usersToLoad, a channel
                    // or chat id to chatsToLoad. The contains check keeps both lists free of
                    // duplicates.
                    if (message.from_id != null) {
                        if (message.from_id instanceof TLRPC.TL_peerUser) {
                            if (!usersToLoad.contains(message.from_id.user_id)) {
                                usersToLoad.add(message.from_id.user_id);
                            }
                        } else if (message.from_id instanceof TLRPC.TL_peerChannel) {
                            if (!chatsToLoad.contains(message.from_id.channel_id)) {
                                chatsToLoad.add(message.from_id.channel_id);
                            }
                        } else if (message.from_id instanceof TLRPC.TL_peerChat) {
                            if (!chatsToLoad.contains(message.from_id.chat_id)) {
                                chatsToLoad.add(message.from_id.chat_id);
                            }
                        }
                    }
                }
            }
            cursor.dispose();

            if (!usersToLoad.isEmpty()) {
                getMessagesStorage().getUsersInternal(TextUtils.join(",", usersToLoad), res.users);
            }
            if (!chatsToLoad.isEmpty()) {
                getMessagesStorage().getChatsInternal(TextUtils.join(",", chatsToLoad), res.chats);
            }

            if (res.messages.size() > count) {
                res.messages.remove(res.messages.size() - 1);
            } else {
                end = true;
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            processLoadedMessages(res, guid, end);
        }
    }

    private void notifyTotalCount(int guid, int count) {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITES_COUNT_CHANGED, guid, count);
    }

    /**
     * Works in two passes: first it lists distinct dialog ids and drops those DialogFlagsManager
     * filters out, then it counts the messages whose uid is in the remaining list. The total
     * therefore matches what loadFavorites can show.
     */
    private void countTotalFavorites(int guid) {
        int count = 0;
        try {
            ArrayList<Long> dialogsId = new ArrayList<>();
            SQLiteDatabase db = getMessagesStorage().getDatabase();
            SQLiteCursor cursor = db.queryFinalized("SELECT uid FROM favorite_messages GROUP BY uid");
            while (cursor.next()) {
                long id = cursor.longValue(0);
                if (DialogFlagsManager.getInstance(currentAccount).isFilteredOut(id)) {
                    continue;
                }
                dialogsId.add(id);
            }
            cursor.dispose();

            String selectIds = TextUtils.join(",", dialogsId);
            // The kept ids are joined with commas straight into the IN list; the resulting count
            // is posted from finally.
            cursor = db.queryFinalized("SELECT COUNT(mid) FROM favorite_messages WHERE uid IN(" + selectIds + ") LIMIT 1");
            if (cursor.next()) {
                count = cursor.intValue(0);
            }
            cursor.dispose();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            int finalCount = count;
            AndroidUtilities.runOnUIThread(() -> notifyTotalCount(guid, finalCount));
        }
    }

    private void notifyFavoriteIdsChecked(long dialogId, ArrayList<Integer> ids, int guid) {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITE_IDS_CHECKED, dialogId, ids, guid);
    }

    /**
     * Returns the subset of ids stored as favorites in dialogId. The ids are joined into the SQL,
     * and the result follows the database's row order, not the input order. On failure the list
     * holds whatever was read before the error.
     */
    private void checkFavoriteIds(ArrayList<Integer> ids, long dialogId, int guid) {
        ArrayList<Integer> favorites = new ArrayList<>();
        try {
            String msgIds = TextUtils.join(",", ids);
            SQLiteCursor cursor = getMessagesStorage().getDatabase().queryFinalized(String.format(Locale.US, "SELECT mid FROM favorite_messages WHERE uid = %d AND mid IN(" + msgIds + ")", dialogId));
            while (cursor.next()) {
                favorites.add(cursor.intValue(0));
            }
            cursor.dispose();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            AndroidUtilities.runOnUIThread(() -> notifyFavoriteIdsChecked(dialogId, favorites, guid));
        }
    }

    private void notifyFavoriteMessageChanged(MessageObject message) {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITE_MESSAGE_CHANGED, message);
    }

    /**
     * The peers are cached before FAVORITES_LOADED is posted, so dialog cells can read names and
     * photos from MessagesController.
     */
    private void notifyFavoritesLoaded(ArrayList<TLRPC.User> users, ArrayList<TLRPC.Chat> chats, ArrayList<FavoriteDialog> dialogs, int guid, boolean end) {
        getMessagesController().putUsers(users, true);
        getMessagesController().putChats(chats, true);
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITES_LOADED, dialogs, guid, end);
    }

    /**
     * Groups rows by dialog, giving each one its favorite count, the sum of its show flags and its
     * latest date_added. With favoriteMessagesUnreadFirst set, dialogs holding more unhidden
     * favorites sort first. Otherwise, and as the tie-break, the most recently added sort first.
     */
    private void loadFavoriteDialogs(int count, int offset, int guid) {
        ArrayList<FavoriteDialog> favoriteDialogs = new ArrayList<>();
        ArrayList<Integer> usersToLoad = new ArrayList<>();
        ArrayList<Integer> chatsToLoad = new ArrayList<>();
        ArrayList<TLRPC.Chat> chats = new ArrayList<>();
        ArrayList<TLRPC.User> users = new ArrayList<>();
        boolean end = false;

        try {
            // one extra row is requested to find out whether more dialogs remain
            SQLiteCursor cursor = getMessagesStorage().getDatabase().queryFinalized(String.format(Locale.US,
                    "SELECT uid, COUNT(mid), SUM(show) AS sum_show, MAX(date_added) AS max_date FROM favorite_messages GROUP BY uid ORDER BY " + (TelegraphSettings.favoriteMessagesUnreadFirst ? "sum_show DESC," : "") + " max_date DESC LIMIT %d,%d", offset, count + 1));
            while (cursor.next()) {
                long id = cursor.longValue(0);
                favoriteDialogs.add(new FavoriteDialog(id, cursor.intValue(1), cursor.intValue(2)));

                // The low 32 bits of the dialog id pick the peer type: positive means a user id,
                // and anything else is negated into a chat id. Example: uid -100 casts to -100 and
                // loads chat 100.
                if ((int) id > 0) {
                    if (!usersToLoad.contains((int) id)) {
                        usersToLoad.add((int) id);
                    }
                } else {
                    if (!chatsToLoad.contains((int) -id)) {
                        chatsToLoad.add((int) -id);
                    }
                }
            }
            cursor.dispose();

            if (!usersToLoad.isEmpty()) {
                getMessagesStorage().getUsersInternal(TextUtils.join(",", usersToLoad), users);
            }

            if (!chatsToLoad.isEmpty()) {
                getMessagesStorage().getChatsInternal(TextUtils.join(",", chatsToLoad), chats);
            }

            // The extra row is trimmed before filtering, so filtered dialogs make the page shorter
            // without changing end.
            if (favoriteDialogs.size() > count) {
                favoriteDialogs.remove(favoriteDialogs.size() - 1);
            } else {
                end = true;
            }
            // Walks backwards so removing an entry does not shift the indices still to be checked.
            for (int i = favoriteDialogs.size() - 1; i >= 0; --i) {
                if (DialogFlagsManager.getInstance(currentAccount).isFilteredOut(favoriteDialogs.get(i).dialogId)) {
                    favoriteDialogs.remove(i);
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            boolean endFinal = end;
            // end is copied into a final local so the lambda can capture it. Users and chats are
            // fetched for every row read, including dialogs filtered out just above.
            AndroidUtilities.runOnUIThread(() -> notifyFavoritesLoaded(users, chats, favoriteDialogs, guid, endFinal));
        }
    }

    private void notifyFavoritesRemoved(long dialogId, ArrayList<Integer> ids) {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITES_REMOVED, dialogId, ids);
    }

    /**
     * Deletes the given message ids in one dialog; the ids are joined into the SQL.
     * FAVORITES_REMOVED carries the requested ids however many rows matched, and it is posted even
     * when the delete threw.
     */
    private void deleteFavorites(ArrayList<Integer> ids, long dialogId) {
        SQLiteDatabase db = getMessagesStorage().getDatabase();
        try {
            String toDelete = TextUtils.join(",", ids);
            db.executeFast(String.format(Locale.US, "DELETE FROM favorite_messages WHERE uid = %d AND mid IN(" + toDelete + ")", dialogId)).stepThis().dispose();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            AndroidUtilities.runOnUIThread(() -> notifyFavoritesRemoved(dialogId, ids));
        }
    }

    private void notifyFavoriteRemoved(MessageObject message, ArrayList<Integer> ids) {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITES_REMOVED, message.getDialogId(), ids);
    }

    /**
     * Wraps the single id in a list so listeners of FAVORITES_REMOVED get the same
     * dialog-id-plus-list arguments as deleteFavorites sends.
     */
    private void deleteFavoriteMessage(MessageObject message) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(message.getId());
        SQLiteDatabase db = getMessagesStorage().getDatabase();
        try {
            db.executeFast(String.format(Locale.US, "DELETE FROM favorite_messages WHERE uid = %d AND mid = %d", message.getDialogId(), message.getId())).stepThis().dispose();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            AndroidUtilities.runOnUIThread(() -> notifyFavoriteRemoved(message, ids));
        }
    }

    private void notifyDialogHidden(long dialogId) {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITES_HIDDEN, dialogId);
    }

    /**
     * Hiding keeps the rows and only sets show to 0, so the dialog's showCount drops to 0 and,
     * with unread-first ordering, it moves behind dialogs with visible favorites.
     */
    private void hideDialogFavorites(long dialogId) {
        SQLiteDatabase db = getMessagesStorage().getDatabase();
        try {
            db.executeFast(String.format(Locale.US, "UPDATE favorite_messages SET show = 0 WHERE uid = %d", dialogId)).stepThis().dispose();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            AndroidUtilities.runOnUIThread(() -> notifyDialogHidden(dialogId));
        }
    }

    private void notifyAllDialogsHidden() {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITES_HIDDEN);
    }

    /**
     * Uses the same id gathering as countTotalFavorites, so only dialogs that pass
     * DialogFlagsManager are hidden and filtered ones keep their show flags.
     */
    private void hideAllDialogs() {
        SQLiteDatabase db = getMessagesStorage().getDatabase();
        try {
            ArrayList<Long> dialogsId = new ArrayList<>();
            SQLiteCursor cursor = db.queryFinalized("SELECT uid FROM favorite_messages GROUP BY uid");
            while (cursor.next()) {
                long id = cursor.longValue(0);
                if (DialogFlagsManager.getInstance(currentAccount).isFilteredOut(id)) {
                    continue;
                }
                dialogsId.add(id);
            }
            cursor.dispose();

            String selectIds = TextUtils.join(",", dialogsId);
            db.executeFast("UPDATE favorite_messages SET show = 0 WHERE uid IN(" + selectIds + ")").stepThis().dispose();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            AndroidUtilities.runOnUIThread(this::notifyAllDialogsHidden);
        }
    }

    /**
     * Removes every favorite of one dialog. Its FAVORITES_CLEARED carries dialogId, while
     * deleteAllFavorites posts the same event with no arguments, and listeners tell the two apart
     * that way.
     */
    private void deleteDialogMessages(long dialogId) {
        SQLiteDatabase db = getMessagesStorage().getDatabase();
        try {
            db.executeFast(String.format(Locale.US, "DELETE FROM favorite_messages WHERE uid = %d", dialogId)).stepThis().dispose();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            AndroidUtilities.runOnUIThread(() -> notifyDialogFavoritesCleared(dialogId));
        }
    }

    private void notifyDialogFavoritesCleared(long dialogId) {
        getNotificationCenter().postNotificationName(NotificationCenter.FAVORITES_CLEARED, dialogId);
    }

    /**
     * Double-checked creation: the first read skips the lock once an instance exists, and the
     * second read inside the lock makes sure two threads cannot both create one for the same
     * account.
     */
    public static FavoritesController getInstance(int num) {
        FavoritesController localInstance = instances.get(num);
        if (localInstance == null) {
            synchronized (FavoritesController.class) {
                localInstance = instances.get(num);
                if (localInstance == null) {
                    instances.put(num, localInstance = new FavoritesController(num));
                }
            }
        }
        return localInstance;
    }

    /**
     * Only the cache entry is removed; queued storage work of the old instance still runs and
     * posts its notifications.
     */
    public static void removeInstance(int num) {
        synchronized (FavoritesController.class) {
            instances.remove(num);
        }
    }

    /**
     * A message without messageOwner is ignored, because saving serializes messageOwner and reads
     * its date.
     */
    public void addFavorite(MessageObject message) {
        if (message.messageOwner == null) return;
        getMessagesStorage().getStorageQueue().postRunnable(() -> saveFavorite(message));
    }

    public void deleteDialogFavorites(long dialogId) {
        getMessagesStorage().getStorageQueue().postRunnable(() -> deleteDialogMessages(dialogId));
    }

    public void clearFavorites() {
        getMessagesStorage().getStorageQueue().postRunnable(this::deleteAllFavorites);
    }

    public void requestTotalCount(int guid) {
        getMessagesStorage().getStorageQueue().postRunnable(() -> countTotalFavorites(guid));
    }

    public void requestDialogCount(long dialogId, int guid) {
        getMessagesStorage().getStorageQueue().postRunnable(() -> countDialogFavorites(dialogId, guid));
    }

    /**
     * min_id is passed as the page size and high_id as the row offset of loadFavorites.
     */
    public void requestFavorites(int high_id, int min_id, int guid) {
        getMessagesStorage().getStorageQueue().postRunnable(() -> loadFavorites(min_id, high_id, guid));
    }

    /**
     * As in requestFavorites, min_id becomes the page size and high_id the offset, here within one
     * dialog.
     */
    public void requestDialogFavorites(long dialogId, int high_id, int min_id, int guid) {
        getMessagesStorage().getStorageQueue().postRunnable(() -> loadDialogFavorites(min_id, dialogId, high_id, guid));
    }

    /**
     * min_id becomes the number of dialogs per page and high_id the number of dialogs to skip.
     */
    public void requestFavoriteDialogs(int high_id, int min_id, int guid) {
        getMessagesStorage().getStorageQueue().postRunnable(() -> loadFavoriteDialogs(min_id, high_id, guid));
    }

    /**
     * The ids list is read later on the storage queue, when checkFavoriteIds joins it into the
     * query.
     */
    public void requestFavoriteIdsCheck(long dialogId, ArrayList<Integer> ids, int guid) {
        getMessagesStorage().getStorageQueue().postRunnable(() -> checkFavoriteIds(ids, dialogId, guid));
    }

    /**
     * Like addFavorite, this ignores messages without messageOwner; the row is matched by dialog
     * id and message id.
     */
    public void removeFavoriteMessage(MessageObject message) {
        if (message.messageOwner == null) return;
        getMessagesStorage().getStorageQueue().postRunnable(() -> deleteFavoriteMessage(message));
    }

    public void removeFavorites(long dialogId, ArrayList<Integer> ids) {
        getMessagesStorage().getStorageQueue().postRunnable(() -> deleteFavorites(ids, dialogId));
    }

    /**
     * Queues hideAllDialogs, which clears show on every dialog that passes the filter and then
     * posts FAVORITES_HIDDEN without arguments.
     */
    public void requestHideAllDialogs() {
        getMessagesStorage().getStorageQueue().postRunnable(this::hideAllDialogs);
    }

    /**
     * Queues hiding of one dialog; listeners get FAVORITES_HIDDEN with that dialogId.
     */
    public void requestHideDialog(long dialogId) {
        getMessagesStorage().getStorageQueue().postRunnable(() -> hideDialogFavorites(dialogId));
    }
}
