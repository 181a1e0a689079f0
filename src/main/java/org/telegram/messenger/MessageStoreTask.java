package org.telegram.messenger;

/**
 * Stores a widget's height measured at a width (dp) for its message, so the message can be sized
 * before the widget draws again; kind 1 is the height of a widget.
 */
public final class MessageStoreTask implements Runnable {
    public final MessagesStorage storage;
    public final long dialogId;
    public final int messageId;
    public final int width;
    public final int height;
    public final int anchor;
    public final int kind;

    public MessageStoreTask(MessagesStorage storage, long dialogId, int messageId, int width, int height, int anchor, int kind) {
        this.storage = storage;
        this.dialogId = dialogId;
        this.messageId = messageId;
        this.width = width;
        this.height = height;
        this.anchor = anchor;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // REPLACE overwrites a row that clashes on a unique key rather than adding a second
            // one. The six values follow the table's column order.
            org.telegram.SQLite.SQLitePreparedStatement state = storage.getDatabase().executeFast("REPLACE INTO widget_heights VALUES(?, ?, ?, ?, ?, ?)");
            state.bindLong(1, dialogId);
            state.bindInteger(2, messageId);
            state.bindInteger(3, width);
            state.bindInteger(4, height);
            state.bindInteger(5, anchor);
            // Time of storing, in milliseconds.
            state.bindLong(6, System.currentTimeMillis());
            state.step();
            state.dispose();
        } catch (Exception e) {
            // On failure the error is logged, the height is not stored, and nothing retries.
            FileLog.e(e);
        }
    }
}
