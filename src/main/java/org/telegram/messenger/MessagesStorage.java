package org.telegram.messenger;

import org.telegram.SQLite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

import org.telegram.tgnet.TLRPC;

/**
 * The account's local database ("cache4.db" in the account's files folder) and the queue that
 * all its reads and writes run on.
 */
public class MessagesStorage extends BaseController {
    /**
     * One instance per account index; an index outside 0..MAX_ACCOUNT_COUNT-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final MessagesStorage[] instances = new MessagesStorage[UserConfig.MAX_ACCOUNT_COUNT];

    private final DispatchQueue storageQueue;
    private SQLiteDatabase database;

    /**
     * Double-checked, so the lock is taken only while the account's slot is empty. Every caller
     * for one account gets the same object and its one storage queue.
     */
    public static MessagesStorage getInstance(int num) {
        MessagesStorage localInstance = instances[num];
        if (localInstance == null) {
            synchronized (MessagesStorage.class) {
                localInstance = instances[num];
                if (localInstance == null) {
                    instances[num] = localInstance = new MessagesStorage(num);
                }
            }
        }
        return localInstance;
    }

    public MessagesStorage(int instance) {
        super(instance);
        // The queue name carries the account index, e.g. "storageQueue_2", so the threads of
        // different accounts can be told apart.
        storageQueue = new DispatchQueue("storageQueue_" + instance);
    }

    public DispatchQueue getStorageQueue() {
        return storageQueue;
    }

    /** Opens the database on first use. */
    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            File dir = ApplicationLoader.getFilesDirFixed();
            // Account 0 keeps cache4.db directly in the files folder. Account N uses the subfolder
            // "accountN", made here because SQLite does not create missing folders.
            if (currentAccount != 0) {
                dir = new File(dir, "account" + currentAccount);
                dir.mkdirs();
            }
            try {
                database = new SQLiteDatabase(new File(dir, "cache4.db").getPath());
                // IF NOT EXISTS keeps earlier rows when the file is opened again. All tables are
                // made before the first caller gets the database.
                database.executeFast("CREATE TABLE IF NOT EXISTS contact_changes (id INTEGER PRIMARY KEY AUTOINCREMENT, uid INTEGER, type INTEGER, show INTEGER, date INTEGER, old_data TEXT, new_data TEXT, photo BLOB)").stepThis().dispose();
                database.executeFast("CREATE TABLE IF NOT EXISTS dialog_favorites (did INTEGER PRIMARY KEY)").stepThis().dispose();
                database.executeFast("CREATE TABLE IF NOT EXISTS dialog_settings (did INTEGER PRIMARY KEY, flags INTEGER)").stepThis().dispose();
                database.executeFast("CREATE TABLE IF NOT EXISTS messages (mid INTEGER, uid INTEGER, read_state INTEGER, send_state INTEGER, date INTEGER, data BLOB, out INTEGER, ttl INTEGER, media INTEGER, replydata BLOB, imp INTEGER, mention INTEGER, forwards INTEGER, PRIMARY KEY (mid, uid))").stepThis().dispose();
                database.executeFast("CREATE TABLE IF NOT EXISTS download_manager_messages (mid INTEGER, uid INTEGER, queue_id INTEGER, date INTEGER, data BLOB, PRIMARY KEY (mid, uid, queue_id))").stepThis().dispose();
                database.executeFast("CREATE TABLE IF NOT EXISTS favorite_messages (mid INTEGER, uid INTEGER, date INTEGER, date_added INTEGER, show INTEGER, data BLOB, PRIMARY KEY (mid, uid))").stepThis().dispose();
                database.executeFast("CREATE TABLE IF NOT EXISTS widget_state (uid INTEGER, mid INTEGER, local TEXT, public_data TEXT, public_hash INTEGER, PRIMARY KEY (uid, mid))").stepThis().dispose();
                database.executeFast("CREATE TABLE IF NOT EXISTS widget_heights (uid INTEGER, mid INTEGER, width INTEGER, height INTEGER, anchor INTEGER, date INTEGER, PRIMARY KEY (uid, mid, width))").stepThis().dispose();
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
        return database;
    }

    /**
     * The users whose ids are listed (comma-separated); the account's users are those the
     * messages controller holds.
     */
    public void getUsersInternal(String usersToLoad, ArrayList<TLRPC.User> result) {
        // An empty entry, as in "" or "1,,2", is skipped, and a non-numeric one throws
        // NumberFormatException to the caller. Ids the controller does not hold are dropped, and
        // an id listed twice is added twice.
        for (String id : usersToLoad.split(",")) {
            TLRPC.User user = id.trim().isEmpty() ? null : getMessagesController().getUser(Long.parseLong(id.trim()));
            if (user != null) {
                result.add(user);
            }
        }
    }

    /**
     * Same rules as getUsersInternal: blank entries are skipped, bad numbers throw, unknown ids
     * are dropped and repeats are kept.
     */
    public void getChatsInternal(String chatsToLoad, ArrayList<TLRPC.Chat> result) {
        for (String id : chatsToLoad.split(",")) {
            TLRPC.Chat chat = id.trim().isEmpty() ? null : getMessagesController().getChat(Long.parseLong(id.trim()));
            if (chat != null) {
                result.add(chat);
            }
        }
    }

    /** Adds the sender's and the receiving peer's ids (users, and chats or channels) once each. */
    public static void addUsersAndChatsFromMessage(TLRPC.Message message, ArrayList<Integer> usersToLoad, ArrayList<Integer> chatsToLoad) {
        addPeer(message.from_id, usersToLoad, chatsToLoad);
        addPeer(message.peer_id, usersToLoad, chatsToLoad);
    }

    private static void addPeer(TLRPC.Peer peer, ArrayList<Integer> usersToLoad, ArrayList<Integer> chatsToLoad) {
        if (peer == null) {
            return;
        }
        // The contains check keeps each id once; it scans the list, so its cost grows with the
        // list's length.
        if (peer.user_id != 0 && !usersToLoad.contains(peer.user_id)) {
            usersToLoad.add(peer.user_id);
        }
        // chat_id wins: when both chat_id and channel_id are set, only chat_id is added. A peer
        // with both a user id and a chat id set adds to both lists.
        int chatId = peer.chat_id != 0 ? peer.chat_id : peer.channel_id;
        if (chatId != 0 && !chatsToLoad.contains(chatId)) {
            chatsToLoad.add(chatId);
        }
    }

    /** Marks the dialogs as favourites of this account. */
    public void saveFavoriteDialogs(ArrayList<Long> dialogIds) {
        // Each id is written on its own, so one failed write is logged and the rest still go.
        // Dialogs missing from the list keep their favourite mark.
        for (int a = 0; a < dialogIds.size(); a++) {
            setDialogFavorite(dialogIds.get(a), true);
        }
    }

    /**
     * Keeps a user's full info as the account's current one (ifExist: only when one is held
     * already). The tree's TL objects have no serialized form, so it is held in memory only.
     */
    public void updateUserInfo(TLRPC.UserFull info, boolean ifExist) {
        getMessagesController().putUserFull(info, ifExist);
    }

    public void setDialogFavorite(long dialogId, boolean favorite) {
        try {
            // REPLACE makes marking twice harmless, and DELETE of an unmarked dialog changes
            // nothing. A null database or a failed statement is logged, not thrown.
            org.telegram.SQLite.SQLitePreparedStatement state = getDatabase().executeFast(favorite
                    ? "REPLACE INTO dialog_favorites VALUES(?)" : "DELETE FROM dialog_favorites WHERE did = ?");
            state.bindLong(1, dialogId);
            state.step();
            state.dispose();
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /** The dialog's notification flags: 0 not muted, else (mute until, in seconds) << 32 | 1. */
    public void setDialogFlags(long dialogId, long flags) {
        try {
            // REPLACE overwrites the dialog's earlier flags, and 0 is stored as a row rather than
            // deleted. E.g. mute until second 3600 is stored as 3600 << 32 | 1 = 15461882265601.
            org.telegram.SQLite.SQLitePreparedStatement state = getDatabase().executeFast("REPLACE INTO dialog_settings VALUES(?, ?)");
            state.bindLong(1, dialogId);
            state.bindLong(2, flags);
            state.step();
            state.dispose();
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /** Dialogs are held in memory only (MessagesController), so no disk copy needs dropping. */
    public void clearDialogsCache() {
    }

    /** Tab badges count the dialogs again after a change of what they count. */
    public void reloadTabCounters() {
        // Observers run on the posting thread, so the post goes through the UI thread for the
        // views that redraw the badges.
        AndroidUtilities.runOnUIThread(() -> getNotificationCenter().postNotificationName(NotificationCenter.updateCounter));
    }
}
