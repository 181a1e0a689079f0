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
        // Four placeholders: data, hash, then uid and mid. The long hash boxes to a non-null Long,
        // so it is bound.
        StorageRunnable.saveWidgetState(storage, dialogId, messageId, "UPDATE widget_state SET public_data = ?, public_hash = ? WHERE uid = ? AND mid = ?", data, hash);
    }
}
