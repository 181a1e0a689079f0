/*
 * Keeps, per account number, a set of watched users with flags saying which of their changes to
 * report. The set lives both in an in-memory SparseArray keyed by user id and in rows of the
 * special_contacts SQLite table filtered by the account. The constructor fills the map from the
 * table through cleanup. insertContact, updateContact and removeContact change the map and the
 * table together, while getAllContacts and getContactsJson read the table directly. Updates enter
 * through handleUpdate, which hands them to processUpdate on the UI thread to pick a notification
 * type for NotificationsController, and importContacts and getContactsJson convert the account's
 * rows to and from a JSON array.
 */
package org.telegram.messenger;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

public class SpecialContactsManager extends BaseController {

    /**
     * One manager per account number, created lazily by getInstance and dropped by removeInstance.
     */
    private static volatile SparseArray<SpecialContactsManager> Instance = new SparseArray<>();
    /**
     * Cache of the table rows for currentAccount, keyed by the watched user's id; processUpdate,
     * getUsers and containsContact read only this map, not the table.
     */
    private SparseArray<SpecialContact> contacts = new SparseArray<>();

    public SpecialContactsManager(int num) {
        super(num);

        // Loads the map from the table right away, so a new instance already reflects stored rows,
        // unless the client is not activated yet, in which case the map stays empty.
        cleanup(true);
    }

    /**
     * Double-checked creation: the unlocked read is the fast path, and the second read under the
     * class lock stops two threads from both building a manager for the same account.
     */
    public static SpecialContactsManager getInstance(int num) {
        SpecialContactsManager localInstance = Instance.get(num);
        if (localInstance == null) {
            synchronized (SpecialContactsManager.class) {
                localInstance = Instance.get(num);
                if (localInstance == null) {
                    Instance.put(num, (localInstance = new SpecialContactsManager(num)));
                }
            }
        }
        return localInstance;
    }

    // Notification types: 0 online, 1 offline, 2 avatar, 3 name, 4 username, 5 phone, 6 read messages
    private void processUpdate(int account, TLRPC.Update update) {
        // Current server-adjusted time in seconds, used to judge whether a status expiry lies in
        // the future.
        int time = ConnectionsManager.getInstance(currentAccount).getCurrentTime();

        // Only users present in the map produce notifications; any update for another user falls
        // through every branch and does nothing.
        SpecialContact contact = getContact(account);
        if (contact != null) {
            if (update instanceof TLRPC.TL_updateReadHistoryOutbox) {
                if (contact.readMessage) {
                    NotificationsController.getInstance(currentAccount).showSpecialEntryNotification(account, null, 6);
                }
            } else if (update instanceof TLRPC.TL_updateUserStatus) {
                TLRPC.UserStatus status = ((TLRPC.TL_updateUserStatus) update).status;
                if (status instanceof TLRPC.TL_userStatusOffline || status instanceof TLRPC.TL_userStatusOnline) {
                    // Both status classes are judged by expiry alone: with time 1000, expires 1010
                    // counts as online (type 0), while expires 1005 or less counts as offline
                    // (type 1).
                    if (status.expires > time + 5) {
                        if (contact.online) {
                            NotificationsController.getInstance(currentAccount).showSpecialEntryNotification(account, update, 0);
                        }
                    } else {
                        if (contact.offline) {
                            NotificationsController.getInstance(currentAccount).showSpecialEntryNotification(account, update, 1);
                        }
                    }
                }
            } else if (update instanceof TLRPC.TL_updateUserName) {
                TLRPC.TL_updateUserName tlUser = (TLRPC.TL_updateUserName) update;

                TLRPC.User user = getMessagesController().getUser(account);
                if (user != null) {
                    if (contact.username) {
                        // Compares the cached username with the one in the update, treating null
                        // as empty, so null and "" count as unchanged. A username change wins over
                        // a name change; when usernames match, the update is taken as a name
                        // change if that flag is set.
                        if (!(user.username != null ? user.username : "").equals((tlUser.username != null ? tlUser.username : ""))) {
                            NotificationsController.getInstance(currentAccount).showSpecialEntryNotification(account, update, 4);
                        } else if (contact.name) {
                            NotificationsController.getInstance(currentAccount).showSpecialEntryNotification(account, update, 3);
                        }
                    } else if (contact.name) {
                        NotificationsController.getInstance(currentAccount).showSpecialEntryNotification(account, update, 3);
                    }
                }
            } else if (update instanceof TLRPC.TL_updateUserPhoto) {
                if (contact.avatar) {
                    NotificationsController.getInstance(currentAccount).showSpecialEntryNotification(account, update, 2);
                }
            } else if (update instanceof TLRPC.TL_updateUserPhone) {
                if (contact.phone) {
                    NotificationsController.getInstance(currentAccount).showSpecialEntryNotification(account, update, 5);
                }
            }
        }
    }

    /**
     * Runs on the storage queue, because it reads message storage synchronously. It fills users
     * with the stored users whose ids are joined into a comma list, then passes that list to
     * MessagesController on the UI thread. Any exception is only logged.
     */
    private void deleteAndNotify(ArrayList ids, ArrayList users) {
        try {
            getMessagesStorage().getUsersInternal(TextUtils.join(",", ids), users);
            AndroidUtilities.runOnUIThread(() -> notifyUsers(users));
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * Same flow as deleteAndNotify, differing only in which UI-thread method receives the list.
     */
    private void deleteAndNotifyUsers(ArrayList ids, ArrayList users) {
        try {
            getMessagesStorage().getUsersInternal(TextUtils.join(",", ids), users);
            AndroidUtilities.runOnUIThread(() -> notifyUsersRemoved(users));
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    private void notifyUsers(ArrayList users) {
        getMessagesController().putUsers(users, true);
    }

    private void notifyUsersRemoved(ArrayList users) {
        getMessagesController().putUsers(users, true);
    }

    /**
     * After removal, the next getInstance for this number builds a fresh manager that reloads its
     * map from the table.
     */
    public static void removeInstance(int num) {
        synchronized (SpecialContactsManager.class) {
            Instance.remove(num);
        }
    }

    /**
     * Replaces every stored row of the given account with the entries of a JSON array inside one
     * transaction; the map of a live manager is not touched.
     */
    public static void importContacts(String contacts, int channelId, int currentAccount) {
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        database.beginTransaction();
        try {
            // The delete runs before parsing, but if parsing or an insert throws,
            // setTransactionSuccessful is never reached and endTransaction rolls the delete back
            // as well, leaving the old rows in place.
            database.delete("special_contacts", "user = ?", new String[] {String.valueOf(currentAccount)});

            JSONArray array = new JSONArray(contacts);
            for (int i = 0; i < array.length(); i++) {
                JSONObject contact = array.getJSONObject(i);

                ContentValues values = new ContentValues();
                // Rows are written only when channelId is 1; with any other value the account's
                // rows are deleted and nothing is inserted.
                if (channelId == 1) {
                    // getInt throws when id or uid is missing, aborting the whole import, whereas
                    // optInt turns a missing flag into 0.
                    values.put("id", contact.getInt("id"));
                    values.put("user", currentAccount);
                    values.put("uid", contact.getInt("uid"));
                    values.put("online", contact.optInt("online"));
                    values.put("offline", contact.optInt("offline"));
                    values.put("avatar", contact.optInt("avatar"));
                    values.put("name", contact.optInt("name"));
                    values.put("username", contact.optInt("username"));
                    values.put("phone", contact.optInt("phone"));
                    values.put("read_message", contact.optInt("read_message"));
                    values.put("log", contact.optInt("log"));

                    database.insert("special_contacts", null, values);
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Builds a JSON array with one object per stored row of the account, ordered by id, using the
     * same keys that importContacts reads.
     */
    public static JSONArray getContactsJson(int currentAccount) {
        JSONArray json = new JSONArray();

        Cursor cursor = DatabaseHelper.getDatabase().query("special_contacts", new String[] {"id", "uid", "online", "offline", "avatar", "name", "username", "phone", "read_message", "log"}, "user = ?", new String[] {String.valueOf(currentAccount)}, null, null, "id ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject contact = new JSONObject();
                    contact.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    contact.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
                    contact.put("online", cursor.getInt(cursor.getColumnIndex("online")));
                    contact.put("offline", cursor.getInt(cursor.getColumnIndex("offline")));
                    contact.put("avatar", cursor.getInt(cursor.getColumnIndex("avatar")));
                    contact.put("name", cursor.getInt(cursor.getColumnIndex("name")));
                    contact.put("username", cursor.getString(cursor.getColumnIndex("username")));
                    contact.put("phone", cursor.getInt(cursor.getColumnIndex("phone")));
                    contact.put("read_message", cursor.getInt(cursor.getColumnIndex("read_message")));
                    contact.put("log", cursor.getInt(cursor.getColumnIndex("log")));

                    json.put(contact);
                }
                // The close in finally covers the exception path; isClosed keeps it from closing
                // the cursor a second time after a normal loop.
                cursor.close();
            } catch (Exception e) {
                FileLog.e(e);
            }
            finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return json;
    }

    /**
     * Adds to the map and inserts a table row, without checking for an existing row for this uid
     * and without setting an id value.
     */
    public void insertContact(SpecialContact contact) {
        contacts.put(contact.uid, contact);

        SQLiteDatabase database = DatabaseHelper.getDatabase();

        ContentValues values = new ContentValues();

        // Booleans go in as ContentValues Booleans; cleanup and getAllContacts treat a stored
        // value of 1 as true.
        values.put("user", currentAccount);
        values.put("uid", contact.uid);
        values.put("online", contact.online);
        values.put("offline", contact.offline);
        values.put("avatar", contact.avatar);
        values.put("name", contact.name);
        values.put("username", contact.username);
        values.put("phone", contact.phone);
        values.put("read_message", contact.readMessage);
        values.put("log", contact.log);

        database.insert("special_contacts", null, values);
    }

    /**
     * Updates about the current user's own id are ignored. Others are processed only while the
     * account's specialContactEnabled setting is on, and always on the UI thread, the thread
     * processUpdate runs on.
     */
    public void handleUpdate(int account, TLRPC.Update upd) {
        int myId = UserConfig.getInstance(currentAccount).getClientUserId();
        if (account == myId) {
            return;
        }

        if (TelegraphUserSettings.forAccount(currentAccount).specialContactEnabled) {
            AndroidUtilities.runOnUIThread(() -> processUpdate(account, upd));
        }
    }

    /**
     * Cancels notifications tagged with the package name, ".specialcontact.", the account and the
     * user id, for eight ids starting at the user id: for user 42 that is ids 42 through 49.
     */
    public void cancelNotifications(int account) {
        try {
            NotificationManagerCompat nm = NotificationManagerCompat.from(ApplicationLoader.applicationContext);
            String prefix = ApplicationLoader.applicationContext.getPackageName() + ".specialcontact.";
            for (int i = 0; i < 8; i++) {
                nm.cancel(prefix + currentAccount + "_" + account, account + i);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * With fetchFromDb false this only empties the map; with true it then rebuilds the map from
     * the account's rows.
     */
    public void cleanup(boolean fetchFromDb) {
        contacts.clear();
        if (!fetchFromDb) {
            return;
        }

        if (!UserConfig.getInstance(currentAccount).isClientActivated()) {
            return;
        }

        ArrayList toRemove = new ArrayList<>();
        ArrayList toNotify = new ArrayList<>();
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        Cursor cursor = database.query("special_contacts", new String[]{"uid", "online", "offline", "avatar", "name", "username", "phone", "read_message", "log"}, "user = ?", new String[]{String.valueOf(currentAccount)}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));

                // Each flag is true only when its column holds exactly 1.
                SpecialContact contact = new SpecialContact(uid, cursor.getInt(cursor.getColumnIndex("online")) == 1, cursor.getInt(cursor.getColumnIndex("offline")) == 1, cursor.getInt(cursor.getColumnIndex("avatar")) == 1, cursor.getInt(cursor.getColumnIndex("name")) == 1, cursor.getInt(cursor.getColumnIndex("username")) == 1, cursor.getInt(cursor.getColumnIndex("phone")) == 1, cursor.getInt(cursor.getColumnIndex("read_message")) == 1, cursor.getInt(cursor.getColumnIndex("log")) == 1);
                contacts.put(uid, contact);

                // Collects each uid once, so a uid that appears in several rows is queued only one
                // time.
                if (!toRemove.contains(uid)) {
                    toRemove.add(uid);
                }
            }

            cursor.close();

            if (!toRemove.isEmpty()) {
                // When any rows were loaded, the storage queue later fetches those users from
                // message storage and gives them to MessagesController, after the map has already
                // been filled.
                getMessagesStorage().getStorageQueue().postRunnable(() -> deleteAndNotify(toRemove, toNotify));
            }
        }
    }

    /**
     * Returns null when the uid is not watched.
     */
    public SpecialContact getContact(int uid) {
        return contacts.get(uid);
    }

    /**
     * Builds new SpecialContact objects from the table on each call; they are separate from the
     * objects held in the map, so editing them changes nothing until updateContact is called.
     */
    public ArrayList<SpecialContact> getAllContacts() {
        ArrayList toRemove = new ArrayList<>();
        ArrayList toNotify = new ArrayList<>();

        ArrayList<SpecialContact> result = new ArrayList<>();
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        Cursor cursor = database.query("special_contacts", new String[]{"uid", "online", "offline", "avatar", "name", "username", "phone", "read_message", "log"}, "user = ?", new String[]{String.valueOf(currentAccount)}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int uid = cursor.getInt(cursor.getColumnIndex("uid"));

                SpecialContact contact = new SpecialContact(uid, cursor.getInt(cursor.getColumnIndex("online")) == 1, cursor.getInt(cursor.getColumnIndex("offline")) == 1, cursor.getInt(cursor.getColumnIndex("avatar")) == 1, cursor.getInt(cursor.getColumnIndex("name")) == 1, cursor.getInt(cursor.getColumnIndex("username")) == 1, cursor.getInt(cursor.getColumnIndex("phone")) == 1, cursor.getInt(cursor.getColumnIndex("read_message")) == 1, cursor.getInt(cursor.getColumnIndex("log")) == 1);
                result.add(contact);
            }

            cursor.close();

            if (!toRemove.isEmpty()) {
                getMessagesStorage().getStorageQueue().postRunnable(() -> deleteAndNotifyUsers(toRemove, toNotify));
            }
        }

        return result;
    }

    /**
     * Maps uid to user for watched users that MessagesController already knows; watched users with
     * no cached user are left out.
     */
    public SparseArray<TLRPC.User> getUsers() {
        SparseArray<TLRPC.User> result = new SparseArray<>();
        for (int i = 0; i < contacts.size(); i++) {
            int key = contacts.keyAt(i);
            SpecialContact contact = contacts.get(key);
            if (contact != null) {
                TLRPC.User user = getMessagesController().getUser(contact.uid);
                if (user != null) {
                    result.put(contact.uid, user);
                }
            }
        }

        return result;
    }

    /**
     * indexOfKey returns a negative value for an absent key, so this is a membership test on the
     * map only.
     */
    public boolean containsContact(int uid) {
        return contacts.indexOfKey(uid) >= 0;
    }

    /**
     * Removes the entry from both the map and the table row matching this account and uid.
     */
    public void removeContact(int uid) {
        contacts.remove(uid);

        SQLiteDatabase database = DatabaseHelper.getDatabase();
        database.delete("special_contacts", "user = ? AND uid = ?", new String[] {String.valueOf(currentAccount), String.valueOf(uid)});
    }

    public int getCount() {
        return contacts.size();
    }

    /**
     * Replaces the map entry and updates only an existing row for this account and uid; if no such
     * row exists the table stays as it was, while the map still holds the contact.
     */
    public void updateContact(SpecialContact contact) {
        contacts.put(contact.uid, contact);

        SQLiteDatabase database = DatabaseHelper.getDatabase();

        ContentValues values = new ContentValues();
        values.put("online", contact.online);
        values.put("offline", contact.offline);
        values.put("avatar", contact.avatar);
        values.put("name", contact.name);
        values.put("username", contact.username);
        values.put("phone", contact.phone);
        values.put("read_message", contact.readMessage);
        values.put("log", contact.log);

        database.update("special_contacts", values, "user = ? AND uid = ?", new String[] {String.valueOf(currentAccount), String.valueOf(contact.uid)});
    }

    /**
     * One watched user: uid identifies them, and each boolean enables one kind of notification in
     * processUpdate, except log, which is only stored and carried through.
     */
    public static class SpecialContact {
        public int uid;
        public boolean online;
        public boolean offline;
        public boolean avatar;
        public boolean name;
        public boolean username;
        public boolean phone;
        public boolean readMessage;
        public boolean log;

        public SpecialContact(int uid, boolean online, boolean offline, boolean avatar, boolean name, boolean username, boolean phone, boolean readMessage, boolean log) {
            this.uid = uid;
            this.online = online;
            this.offline = offline;
            this.avatar = avatar;
            this.name = name;
            this.username = username;
            this.phone = phone;
            this.readMessage = readMessage;
            this.log = log;
        }
    }
}
