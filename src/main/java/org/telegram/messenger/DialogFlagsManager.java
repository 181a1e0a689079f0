/*
 * Keeps per-account, per-dialog flags (favorite, hidden, locked, blocked sending, a bookmark
 * message id and an auto-download value) both in an in-memory map and in rows of a shared
 * "dialogs" SQLite table keyed by account and dialog id. The constructor loads every row for the
 * account into the map through cleanup, so later reads answer from memory. Each setter changes the
 * map entry and the matching row together under syncLock, inserting a default row first when none
 * exists. Hidden and locked flags only count while the matching key in TelegraphSettings is
 * non-empty, and the two verify methods check a password against those keys. Static import and
 * export convert the account's rows to and from a JSON array.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.SparseArray;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.telegram.tgnet.TLRPC;

public class DialogFlagsManager extends BaseController {
    /**
     * One manager per account number, created lazily by getInstance and dropped by removeInstance.
     */
    private static volatile SparseArray<DialogFlagsManager> instances = new SparseArray<>();

    public long selectedDialogId = 0;
    /**
     * When true, the dialog list shows only hidden dialogs instead of leaving them out; volatile
     * so a toggle on one thread is seen by readers on others.
     */
    public volatile boolean hiddenMode = false;
    /**
     * Cache of the account's rows keyed by dialog id; a dialog with no entry reads as all flags
     * false and both ints 0.
     */
    private ConcurrentHashMap<Long, DialogFlags> flagsByDialog = new ConcurrentHashMap<>(100, 1.0f, 2);
    /**
     * Guards the map together with the row writes, so a flag change and its database update happen
     * as one step for this manager.
     */
    private final Object syncLock = new Object();

    /**
     * Double-checked creation: the first lookup runs without a lock, and the second, under the
     * class lock, makes sure two threads asking for the same num build only one manager.
     */
    public static DialogFlagsManager getInstance(int num) {
        DialogFlagsManager localInstance;
        localInstance = instances.get(num);
        if (localInstance == null) {
            synchronized (DialogFlagsManager.class) {
                localInstance = instances.get(num);
                if (localInstance == null) {
                    instances.put(num, localInstance = new DialogFlagsManager(num));
                }
            }
        }
        return localInstance;
    }

    /**
     * The next getInstance for num builds a fresh manager, which reloads its flags from the
     * database.
     */
    public static void removeInstance(int num) {
        synchronized (DialogFlagsManager.class) {
            instances.remove(num);
        }
    }

    /**
     * Loading must come before migrateFavorites, which scans the map; with an empty map it would
     * copy nothing and still record the migration as done.
     */
    DialogFlagsManager(int num) {
        super(num);
        cleanup(true);

        migrateFavorites();
    }

    public void setSelectedDialogId(long dialogId) {
        selectedDialogId = dialogId;
    }

    /**
     * A flag only counts while its key is set, so clearing hiddenKey makes every hidden dialog
     * read as visible without touching stored rows. Example: hidden true, hiddenKey empty, locked
     * false gives false.
     */
    public boolean isHiddenOrLocked(long dialogId) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            return flags != null && (flags.hidden && TelegraphSettings.hiddenKey.length() != 0 || flags.locked && TelegraphSettings.lockChatsKey.length() != 0);
        }
    }

    /**
     * Only reports a dialog as hidden outside hidden mode; while hidden mode is on it always
     * returns false.
     */
    public boolean isDialogHidden(long dialogId) {
        return !hiddenMode && isHidden(dialogId);
    }

    // Hidden dialogs are filtered out of the normal list, visible ones out of the hidden-mode list
    public boolean isFilteredOut(long dialogId) {
        // With hiddenMode false a hidden dialog gives true and a visible one false; with
        // hiddenMode true the results swap.
        return !hiddenMode && isHidden(dialogId) || hiddenMode && !isHidden(dialogId);
    }

    // Hides the dialog (its notifications go)
    public void addHidden(long dialogId) {
        // Passes true so the stored dialog cache is cleared and the list rebuilt.
        lockDialogInternal(dialogId, true);
    }

    /**
     * Sets the hidden flag for the dialog. When the dialog is not in dialogsById, it only stores
     * the flag, refreshes and posts list-reset and flag-updated events. Otherwise it also removes
     * the dialog's notifications and, with resetChats, clears the dialog cache and media data
     * before refreshing. With resetChats false and a loaded dialog, no event is posted, so the
     * caller must refresh the list itself.
     */
    public void lockDialogInternal(long dialogId, boolean resetChats) {
        TLRPC.Dialog dialog = getMessagesController().dialogsById.get(dialogId);
        if (dialog == null) {
            setHiddenInternal(dialogId, true);
            getMessagesController().refreshDialogs(null);
            getNotificationCenter().postNotificationName(NotificationCenter.dialogsListReset);
            getNotificationCenter().postNotificationName(NotificationCenter.dialogFlagsUpdated);
            return;
        }

        // If hiddenKey is empty, setHiddenInternal stores nothing, but the notification removal
        // below still runs.
        setHiddenInternal(dialogId, true);
        getNotificationsController().removeDialogNotifications(dialogId);

        if (resetChats) {
            getMessagesStorage().clearDialogsCache();
            getMediaDataController().cleanup();
            getMessagesController().refreshDialogs(null);

            getNotificationCenter().postNotificationName(NotificationCenter.dialogsListReset);
            getNotificationCenter().postNotificationName(NotificationCenter.chatsCacheCleared);
            getNotificationCenter().postNotificationName(NotificationCenter.dialogFlagsUpdated);
        }
    }

    // Shows the hidden dialog again (its notifications come back)
    public void removeHidden(long dialogId) {
        // Passes true so the list is rebuilt with the dialog back in it.
        hideDialogInternal(dialogId, true);
    }

    /**
     * Clears the hidden flag, following the same two paths as lockDialogInternal, except that a
     * loaded dialog gets its notification settings reloaded instead of its notifications removed.
     */
    public void hideDialogInternal(long dialogId, boolean resetChats) {
        TLRPC.Dialog dialog = getMessagesController().dialogsById.get(dialogId);
        if (dialog == null) {
            setHiddenInternal(dialogId, false);
            getMessagesController().refreshDialogs(null);
            getNotificationCenter().postNotificationName(NotificationCenter.dialogsListReset);
            getNotificationCenter().postNotificationName(NotificationCenter.dialogFlagsUpdated);
            return;
        }

        setHiddenInternal(dialogId, false);
        getNotificationsController().reloadNotificationSettings();

        if (resetChats) {
            getMessagesStorage().clearDialogsCache();
            getMediaDataController().cleanup();
            getMessagesController().refreshDialogs(null);

            getNotificationCenter().postNotificationName(NotificationCenter.dialogsListReset);
            getNotificationCenter().postNotificationName(NotificationCenter.chatsCacheCleared);
            getNotificationCenter().postNotificationName(NotificationCenter.dialogFlagsUpdated);
        }
    }

    /**
     * Flips which side of isFilteredOut is shown and posts reload, mode-changed and
     * interface-update events; the 4 is passed on with updateInterfaces as it stands.
     */
    public void setHiddenModeEnabled(boolean enabled) {
        hiddenMode = enabled;
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
        getNotificationCenter().postNotificationName(NotificationCenter.hiddenModeChanged);
        getNotificationCenter().postNotificationName(NotificationCenter.updateInterfaces, 4);
    }

    /**
     * Runs the same cache clear, refresh and three events that the hide and unhide paths run when
     * resetChats is true, without changing any flag.
     */
    public void resetChats() {
        getMessagesStorage().clearDialogsCache();
        getMediaDataController().cleanup();
        getMessagesController().refreshDialogs(null);
        getNotificationCenter().postNotificationName(NotificationCenter.dialogsListReset);
        getNotificationCenter().postNotificationName(NotificationCenter.chatsCacheCleared);
        getNotificationCenter().postNotificationName(NotificationCenter.dialogFlagsUpdated);
    }

    /**
     * The salt picks the scheme: an empty salt array means the stored key is the MD5 hex of the
     * password, otherwise it is the hex SHA-256 of salt, UTF-8 password, salt. Returns false when
     * hashing throws in the salted branch.
     */
    public boolean verifyHiddenPassword(String password) {
        if (TelegraphSettings.hiddenKeySaltBytes.length == 0) {
            // Unsalted legacy MD5 key: on a match, upgrade it to a salted SHA-256 hash
            boolean result = Utilities.MD5(password).equals(TelegraphSettings.hiddenKey);
            if (result) {
                try {
                    TelegraphSettings.hiddenKeySaltBytes = new byte[16];
                    Utilities.random.nextBytes(TelegraphSettings.hiddenKeySaltBytes);
                    byte[] passwordBytes = password.getBytes("UTF-8");
                    // Buffer layout: 16 salt bytes, the password, then the same 16 salt bytes
                    // again. For a 5-byte password that is 37 bytes, with the password at offsets
                    // 16 to 20 and the second salt copy from 21.
                    byte[] bytes = new byte[32 + passwordBytes.length];
                    System.arraycopy(TelegraphSettings.hiddenKeySaltBytes, 0, bytes, 0, 16);
                    System.arraycopy(passwordBytes, 0, bytes, 16, passwordBytes.length);
                    System.arraycopy(TelegraphSettings.hiddenKeySaltBytes, 0, bytes, passwordBytes.length + 16, 16);
                    TelegraphSettings.hiddenKey = Utilities.bytesToHex(Utilities.computeSHA256(bytes, 0, bytes.length));
                    // Round-trips the new salt through Base64 so the bytes kept in memory are the
                    // ones decoded from the string form, and the next call takes the salted
                    // branch.
                    TelegraphSettings.hiddenKeySalt = TelegraphSettings.hiddenKeySaltBytes.length > 0 ? Base64.encodeToString(TelegraphSettings.hiddenKeySaltBytes, Base64.DEFAULT) : "";
                    if (TelegraphSettings.hiddenKeySalt.length() > 0) {
                        TelegraphSettings.hiddenKeySaltBytes = Base64.decode(TelegraphSettings.hiddenKeySalt, Base64.DEFAULT);
                    } else {
                        TelegraphSettings.hiddenKeySaltBytes = new byte[0];
                    }
                    // Writes the new key and salt to preferences; the method returns the MD5 match
                    // result whether or not the upgrade steps throw.
                    saveHiddenKeyPrefs();
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
            return result;
        } else {
            try {
                byte[] passwordBytes = password.getBytes("UTF-8");
                // Same layout as the upgrade branch, so a key written there compares equal here
                // for the same password.
                byte[] bytes = new byte[32 + passwordBytes.length];
                System.arraycopy(TelegraphSettings.hiddenKeySaltBytes, 0, bytes, 0, 16);
                System.arraycopy(passwordBytes, 0, bytes, 16, passwordBytes.length);
                System.arraycopy(TelegraphSettings.hiddenKeySaltBytes, 0, bytes, passwordBytes.length + 16, 16);
                String hexStr = Utilities.bytesToHex(Utilities.computeSHA256(bytes, 0, bytes.length));
                // Compares hex strings, so the stored key and this hash both come from bytesToHex.
                return TelegraphSettings.hiddenKey.equals(hexStr);
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
        return false;
    }

    /**
     * Same two-branch check and one-time upgrade as verifyHiddenPassword, applied to lockChatsKey
     * and its salt and saved through saveLockKeyPrefs.
     */
    public boolean verifyLockPassword(String password) {
        if (TelegraphSettings.lockChatsKeySaltBytes.length == 0) {
            // Unsalted legacy MD5 key: on a match, upgrade it to a salted SHA-256 hash
            boolean result = Utilities.MD5(password).equals(TelegraphSettings.lockChatsKey);
            if (result) {
                try {
                    TelegraphSettings.lockChatsKeySaltBytes = new byte[16];
                    Utilities.random.nextBytes(TelegraphSettings.lockChatsKeySaltBytes);
                    byte[] passwordBytes = password.getBytes("UTF-8");
                    // 16 salt bytes, the UTF-8 password, then the salt again; 32 extra bytes in
                    // all.
                    byte[] bytes = new byte[32 + passwordBytes.length];
                    System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bytes, 0, 16);
                    System.arraycopy(passwordBytes, 0, bytes, 16, passwordBytes.length);
                    System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bytes, passwordBytes.length + 16, 16);
                    TelegraphSettings.lockChatsKey = Utilities.bytesToHex(Utilities.computeSHA256(bytes, 0, bytes.length));
                    TelegraphSettings.lockChatsKeySalt = TelegraphSettings.lockChatsKeySaltBytes.length > 0 ? Base64.encodeToString(TelegraphSettings.lockChatsKeySaltBytes, Base64.DEFAULT) : "";
                    if (TelegraphSettings.lockChatsKeySalt.length() > 0) {
                        TelegraphSettings.lockChatsKeySaltBytes = Base64.decode(TelegraphSettings.lockChatsKeySalt, Base64.DEFAULT);
                    } else {
                        TelegraphSettings.lockChatsKeySaltBytes = new byte[0];
                    }
                    saveLockKeyPrefs();
                } catch (Exception e) {
                    FileLog.e(e);
                }
            }
            return result;
        } else {
            try {
                byte[] passwordBytes = password.getBytes("UTF-8");
                byte[] bytes = new byte[32 + passwordBytes.length];
                System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bytes, 0, 16);
                System.arraycopy(passwordBytes, 0, bytes, 16, passwordBytes.length);
                System.arraycopy(TelegraphSettings.lockChatsKeySaltBytes, 0, bytes, passwordBytes.length + 16, 16);
                String hexStr = Utilities.bytesToHex(Utilities.computeSHA256(bytes, 0, bytes.length));
                return TelegraphSettings.lockChatsKey.equals(hexStr);
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
        return false;
    }

    /**
     * Resets selectedDialogId and empties the map; only with startFlagsForce true does it reload
     * every row for currentAccount. With false, every dialog reads as unset until setters refill
     * the map.
     */
    public void cleanup(boolean startFlagsForce) {
        selectedDialogId = 0;
        synchronized (syncLock) {
            flagsByDialog.clear();
            if (startFlagsForce) {
                // The account number is passed as a string argument matched against the user
                // column.
                Cursor cursor = DatabaseHelper.getDatabase().query("dialogs", new String[]{
                        "did",
                        "fav",
                        "hidden",
                        "lock",
                        "block_send_message",
                        "bookmark_mid",
                        "auto_download"
                }, "user = ?", new String[]{"" + currentAccount}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long dialogId = cursor.getLong(cursor.getColumnIndex("did"));
                        // Only a stored 1 counts as true; 0 or any other integer reads as false.
                        boolean favorite = cursor.getInt(cursor.getColumnIndex("fav")) == 1;
                        boolean hidden = cursor.getInt(cursor.getColumnIndex("hidden")) == 1;
                        boolean locked = cursor.getInt(cursor.getColumnIndex("lock")) == 1;
                        boolean blockSendMessage = cursor.getInt(cursor.getColumnIndex("block_send_message")) == 1;
                        int bookmarkMid = cursor.getInt(cursor.getColumnIndex("bookmark_mid"));
                        int autoDownload = cursor.getInt(cursor.getColumnIndex("auto_download"));
                        // A later row with the same did replaces the earlier entry in the map.
                        flagsByDialog.put(dialogId, new DialogFlags(favorite, hidden, locked, blockSendMessage, bookmarkMid, autoDownload));
                    }
                    cursor.close();
                }
            }
        }
    }

    /**
     * Replaces all of the account's rows with those in the JSON array in one transaction; only
     * type 1 writes rows, so any other type just deletes the account's rows. Missing optional
     * fields become 0 through optInt, while a missing "id" or "did" throws and rolls back the
     * whole import, the delete included. Managers already built keep their old map until
     * cleanup(true) runs.
     */
    public static void importDialogFlags(String json, int type, int currentAccount) {
        ArrayList<Long> arrayList = null;
        SQLiteDatabase database = DatabaseHelper.getDatabase();
        database.beginTransaction();
        try {
            database.delete("dialogs", "user = ?", new String[]{"" + currentAccount});
            JSONArray array = new JSONArray(json);
            for (int a = 0; a < array.length(); a++) {
                JSONObject obj = array.getJSONObject(a);
                ContentValues values = new ContentValues();
                if (type == 1) {
                    if (obj.optInt("fav") != 0) {
                        arrayList = arrayList != null ? arrayList : new ArrayList<>();
                        arrayList.add(obj.getLong("did"));
                    }
                    // Keeps the exported id, so an export then import keeps the same id order that
                    // exportDialogFlags sorts by.
                    values.put("id", obj.getInt("id"));
                    values.put("user", currentAccount);
                    values.put("did", obj.getLong("did"));
                    values.put("fav", obj.optInt("fav"));
                    values.put("hidden", obj.optInt("hidden"));
                    values.put("lock", obj.optInt("lock"));
                    values.put("auto_download", obj.optInt("auto_download"));
                    values.put("bookmark_mid", obj.optInt("bookmark_mid"));
                    values.put("block_send_message", obj.optInt("block_send_message"));
                    database.insert("dialogs", null, values);
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            database.endTransaction();
            // Runs after the transaction ends, so favorites gathered before a failure are still
            // passed to saveFavoriteDialogs even though the rows were rolled back.
            if (arrayList != null && arrayList.size() > 0) {
                MessagesStorage.getInstance(currentAccount).saveFavoriteDialogs(arrayList);
            }
        }
    }

    /**
     * Builds one JSON object per row of the account, ordered by id; private_read and
     * private_typing are always written as 0 rather than read. If reading fails midway, the
     * objects built so far are returned.
     */
    public static JSONArray exportDialogFlags(int currentAccount) {
        JSONArray array = new JSONArray();
        Cursor cursor = DatabaseHelper.getDatabase().query("dialogs", new String[]{
                "id",
                "did",
                "fav",
                "hidden",
                "lock",
                "auto_download",
                "bookmark_mid",
                "block_send_message"
        }, "user = ?", new String[]{"" + currentAccount}, null, null, "id ASC");
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    JSONObject obj = new JSONObject();
                    obj.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    obj.put("did", cursor.getLong(cursor.getColumnIndex("did")));
                    obj.put("fav", cursor.getInt(cursor.getColumnIndex("fav")));
                    obj.put("hidden", cursor.getInt(cursor.getColumnIndex("hidden")));
                    obj.put("lock", cursor.getInt(cursor.getColumnIndex("lock")));
                    obj.put("auto_download", cursor.getInt(cursor.getColumnIndex("auto_download")));
                    obj.put("bookmark_mid", cursor.getInt(cursor.getColumnIndex("bookmark_mid")));
                    obj.put("block_send_message", cursor.getInt(cursor.getColumnIndex("block_send_message")));
                    obj.put("private_read", 0);
                    obj.put("private_typing", 0);
                    array.put(obj);
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * One-time copy, per account, of favorite dialog ids from the map into MessagesStorage,
     * guarded by a boolean in the "favorites_convert" preferences; dialog id 0 is skipped.
     */
    private void migrateFavorites() {
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("favorites_convert", Activity.MODE_PRIVATE);
        if (!preferences.getBoolean("fav2_" + currentAccount, false)) {
            ArrayList<Long> dialogIdToUpdate = new ArrayList<>();
            for (ConcurrentHashMap.Entry<Long, DialogFlags> entry : flagsByDialog.entrySet()) {
                if (entry.getValue().favorite) {
                    Long did = entry.getKey();
                    if (did != 0) {
                        dialogIdToUpdate.add(did);
                    }
                }
            }
            if (dialogIdToUpdate.size() > 0) {
                getMessagesStorage().saveFavoriteDialogs(dialogIdToUpdate);
            }
            // Written even when nothing was copied, so the copy never runs again for this account;
            // commit writes before the constructor returns.
            preferences.edit().putBoolean("fav2_" + currentAccount, true).commit();
        }
    }

    /**
     * Writes the favorite state to MessagesStorage first, outside syncLock, then updates the map
     * entry and the fav column.
     */
    private void setFavoriteInternal(long dialogId, boolean favorite) {
        getMessagesStorage().setDialogFavorite(dialogId, favorite);
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            if (flags == null) {
                flagsByDialog.put(dialogId, flags = new DialogFlags());
            }
            flags.favorite = favorite;
            updateDialogBoolean(dialogId, "fav", favorite);
        }
    }

    /**
     * Does nothing while hiddenKey is empty, so a key must be set before any dialog can be hidden
     * or shown again.
     */
    private void setHiddenInternal(long dialogId, boolean hidden) {
        synchronized (syncLock) {
            if (TelegraphSettings.hiddenKey.length() != 0) {
                DialogFlags flags = flagsByDialog.get(dialogId);
                if (flags == null) {
                    flagsByDialog.put(dialogId, flags = new DialogFlags());
                }
                flags.hidden = hidden;
                updateDialogBoolean(dialogId, "hidden", hidden);
            }
        }
    }

    /**
     * Same as setHiddenInternal but for the locked flag and gated on lockChatsKey; unlike hiding,
     * it posts no events and refreshes nothing.
     */
    public void setLocked(long dialogId, boolean locked) {
        synchronized (syncLock) {
            if (TelegraphSettings.lockChatsKey.length() != 0) {
                DialogFlags flags = flagsByDialog.get(dialogId);
                if (flags == null) {
                    flagsByDialog.put(dialogId, flags = new DialogFlags());
                }
                flags.locked = locked;
                updateDialogBoolean(dialogId, "lock", locked);
            }
        }
    }

    /**
     * Two-step upsert: insert a default row when none exists, then update the single column.
     * Callers hold syncLock, so this manager's setters cannot race between the check and the
     * insert.
     */
    private void updateDialogInt(long dialogId, String key, int value) {
        boolean hasNoDialog = hasNoDialogRow(dialogId);
        if (hasNoDialog) {
            insertDialogRow(dialogId);
        }
        ContentValues values = new ContentValues();
        values.put(key, value);
        DatabaseHelper.getDatabase().update("dialogs", values, "user = ? AND did = ?", new String[]{
                currentAccount + "",
                dialogId + ""
        });
    }

    /**
     * True when the query finds no row for this account and dialog, and also when it returns a
     * null cursor.
     */
    private boolean hasNoDialogRow(long dialogId) {
        Cursor cursor = DatabaseHelper.getDatabase().query(
                "dialogs",
                new String[]{"id"},
                "user = ? AND did = ?",
                new String[]{currentAccount + "", dialogId + ""},
                null,
                null,
                null
        );

        boolean hasNoDialog = true;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                hasNoDialog = false;
            }

            cursor.close();
        }

        return hasNoDialog;
    }

    /**
     * Same upsert as updateDialogInt; the boolean is bound as 1 or 0, which matches the == 1 test
     * in cleanup.
     */
    private void updateDialogBoolean(long dialogId, String key, boolean value) {
        boolean hasNoDialog = hasNoDialogRow(dialogId);
        if (hasNoDialog) {
            insertDialogRow(dialogId);
        }
        ContentValues values = new ContentValues();
        values.put(key, value);
        DatabaseHelper.getDatabase().update("dialogs", values, "user = ? AND did = ?", new String[]{
                currentAccount + "",
                dialogId + ""
        });
    }

    /**
     * Fills every flag column with false or 0, so a new row reads as unset until the caller's
     * update; id is left for the database to assign.
     */
    private void insertDialogRow(long dialogId) {
        ContentValues values = new ContentValues();
        values.put("user", currentAccount);
        values.put("did", dialogId);
        values.put("fav", false);
        values.put("hidden", false);
        values.put("lock", false);
        values.put("private_read", false);
        values.put("private_typing", false);
        values.put("auto_download", 0);
        values.put("bookmark_mid", 0);
        values.put("block_send_message", 0);
        DatabaseHelper.getDatabase().insert("dialogs", null, values);
    }

    /**
     * Unlike isHidden and isLocked, not gated by any key.
     */
    public boolean isFavorite(long dialogId) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            return flags != null && flags.favorite;
        }
    }

    /**
     * Ignored when the dialog is not in dialogsById, whereas hiding stores a flag for unloaded
     * dialogs too.
     */
    public void removeFavorite(long dialogId) {
        TLRPC.Dialog dialog = getMessagesController().dialogsById.get(dialogId);
        if (dialog != null) {
            setFavoriteInternal(dialogId, false);
        }
    }

    public void addFavorite(long dialogId) {
        TLRPC.Dialog dialog = getMessagesController().dialogsById.get(dialogId);
        if (dialog != null) {
            setFavoriteInternal(dialogId, true);
        }
    }

    /**
     * Returns 0 both for a dialog with no entry and for a stored 0.
     */
    public int getAutoDownload(long dialogId) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            return flags != null ? flags.autoDownload : 0;
        }
    }

    public int getBookmarkMid(long dialogId) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            return flags != null ? flags.bookmarkMid : 0;
        }
    }

    /**
     * True only for a stored hidden flag while hiddenKey is non-empty.
     */
    public boolean isHidden(long dialogId) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            return flags != null && flags.hidden && TelegraphSettings.hiddenKey.length() != 0;
        }
    }

    /**
     * True only for a stored locked flag while lockChatsKey is non-empty.
     */
    public boolean isLocked(long dialogId) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            return flags != null && flags.locked && TelegraphSettings.lockChatsKey.length() != 0;
        }
    }

    public boolean isBlockSendMessage(long dialogId) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            return flags != null && flags.blockSendMessage;
        }
    }

    /**
     * Writes the key, the salt as trimmed Base64 (empty string when there is no salt), the key
     * type and pattern size into the "telegraph" preferences; trim drops the line break
     * Base64.DEFAULT adds.
     */
    public void saveHiddenKeyPrefs() {
        SharedPreferences prefs = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("hidden_key", TelegraphSettings.hiddenKey);
        editor.putString("hidden_key_salt", TelegraphSettings.hiddenKeySaltBytes.length > 0 ? Base64.encodeToString(TelegraphSettings.hiddenKeySaltBytes, Base64.DEFAULT).trim() : "");
        editor.putInt("hidden_key_type", TelegraphSettings.hiddenKeyType);
        editor.putInt("hidden_pattern_size", TelegraphSettings.hiddenPatternSize);
        editor.commit();
    }

    /**
     * Same layout as saveHiddenKeyPrefs under the lock_chats_ names.
     */
    public void saveLockKeyPrefs() {
        SharedPreferences prefs = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lock_chats_key", TelegraphSettings.lockChatsKey);
        editor.putString("lock_chats_key_salt", TelegraphSettings.lockChatsKeySaltBytes.length > 0 ? Base64.encodeToString(TelegraphSettings.lockChatsKeySaltBytes, Base64.DEFAULT).trim() : "");
        editor.putInt("lock_chats_key_type", TelegraphSettings.lockChatsKeyType);
        editor.putInt("lock_chats_pattern_size", TelegraphSettings.lockChatsPatternSize);
        editor.commit();
    }

    /**
     * Not gated by any key; creates an entry and a row for any dialog id.
     */
    public void setAutoDownload(long dialogId, int value) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            if (flags == null) {
                flagsByDialog.put(dialogId, flags = new DialogFlags());
            }
            flags.autoDownload = value;
            updateDialogInt(dialogId, "auto_download", value);
        }
    }

    /**
     * The bookmark id is stored as an int column, so it goes through updateDialogInt.
     */
    public void setBookmarkMid(long dialogId, int value) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            if (flags == null) {
                flagsByDialog.put(dialogId, flags = new DialogFlags());
            }
            flags.bookmarkMid = value;
            updateDialogInt(dialogId, "bookmark_mid", value);
        }
    }

    /**
     * Not gated by any key; creates an entry and a row for any dialog id.
     */
    public void setBlockSendMessage(long dialogId, boolean value) {
        synchronized (syncLock) {
            DialogFlags flags = flagsByDialog.get(dialogId);
            if (flags == null) {
                flagsByDialog.put(dialogId, flags = new DialogFlags());
            }
            flags.blockSendMessage = value;
            updateDialogBoolean(dialogId, "block_send_message", value);
        }
    }

    /**
     * Mutable per-dialog record; its fields are only changed by the manager while it holds
     * syncLock.
     */
    public static class DialogFlags {
        boolean favorite;
        boolean hidden;
        boolean locked;
        boolean blockSendMessage;
        int bookmarkMid;
        int autoDownload;

        /**
         * Default entry with every flag false and both ints 0, matching the row insertDialogRow
         * writes.
         */
        private DialogFlags() {}

        private DialogFlags(boolean favorite, boolean hidden, boolean locked, boolean blockSendMessage, int bookmarkMid, int autoDownload) {
            this.favorite = favorite;
            this.hidden = hidden;
            this.locked = locked;
            this.blockSendMessage = blockSendMessage;
            this.bookmarkMid = bookmarkMid;
            this.autoDownload = autoDownload;
        }
    }
}
