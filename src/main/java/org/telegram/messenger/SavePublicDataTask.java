package org.telegram.messenger;

/**
 * Saves a widget's public data and its hash for a message, as the last poll brought them.
 */
public final class SavePublicDataTask implements Runnable {
    public final MessagesStorage storage;
    public final int messageId;
    public final long dialogId;
    public final String data;
    public final long hash;

    public SavePublicDataTask(MessagesStorage storage, int messageId, long dialogId, String data, long hash, Object unused) {
        this.storage = storage;
        this.messageId = messageId;
        this.dialogId = dialogId;
        this.data = data;
        this.hash = hash;
    }

    @Override
    public void run() {
        try {
            org.telegram.SQLite.SQLiteDatabase database = storage.getDatabase();
            org.telegram.SQLite.SQLitePreparedStatement state = database.executeFast("INSERT OR IGNORE INTO widget_state (uid, mid) VALUES(?, ?)");
            state.bindLong(1, dialogId);
            state.bindInteger(2, messageId);
            state.step();
            state.dispose();
            state = database.executeFast("UPDATE widget_state SET public_data = ?, public_hash = ? WHERE uid = ? AND mid = ?");
            state.bindString(1, data);
            state.bindLong(2, hash);
            state.bindLong(3, dialogId);
            state.bindInteger(4, messageId);
            state.step();
            state.dispose();
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
