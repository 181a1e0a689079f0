package org.telegram.messenger;

/**
 * Storage work for a message; kind 7 saves a widget's local storage (JSON text, "" when empty).
 */
public final class StorageRunnable implements Runnable {
    public final int messageId;
    public final int kind;
    public final long dialogId;
    public final MessagesStorage storage;
    public final String value;

    public StorageRunnable(int messageId, int kind, long dialogId, MessagesStorage storage, String value) {
        this.messageId = messageId;
        this.kind = kind;
        this.dialogId = dialogId;
        this.storage = storage;
        this.value = value;
    }

    @Override
    public void run() {
        // A null hash leaves three placeholders: text, uid and mid.
        saveWidgetState(storage, dialogId, messageId, "UPDATE widget_state SET local = ? WHERE uid = ? AND mid = ?", value, null);
    }

    /**
     * Makes the message's widget_state row if it has none, then runs update with text, hash (when
     * not null), the dialog and the message bound in that order.
     */
    static void saveWidgetState(MessagesStorage storage, long dialogId, int messageId, String update, String text, Long hash) {
        try {
            org.telegram.SQLite.SQLiteDatabase database = storage.getDatabase();
            // Makes sure a row exists, so the UPDATE below never matches zero rows for a new
            // message.
            org.telegram.SQLite.SQLitePreparedStatement state = database.executeFast("INSERT OR IGNORE INTO widget_state (uid, mid) VALUES(?, ?)");
            state.bindLong(1, dialogId);
            state.bindInteger(2, messageId);
            state.step();
            state.dispose();
            state = database.executeFast(update);
            int index = 1;
            // update must list its placeholders in this order: text, the optional hash, uid, then
            // mid.
            state.bindString(index++, text);
            if (hash != null) {
                state.bindLong(index++, hash);
            }
            state.bindLong(index++, dialogId);
            state.bindInteger(index, messageId);
            state.step();
            state.dispose();
        } catch (Exception e) {
            // Logged only; the caller is not told that the save failed.
            FileLog.e(e);
        }
    }
}
