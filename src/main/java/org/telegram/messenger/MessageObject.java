package org.telegram.messenger;

import android.util.SparseArray;

import org.telegram.tgnet.TLRPC;

/**
 * One message as the program shows it: the message itself, its dialog, and how and where it is
 * being shown (favourites, download queue, feed).
 */
public class MessageObject {
    public final int currentAccount;
    public final TLRPC.Message messageOwner;
    public int type;
    public boolean scheduled;

    private boolean favorite;
    private boolean fromFavorites;
    private boolean inDownloadQueue;
    private boolean feedMessage;
    private boolean loadedFromStorage;
    private boolean selectable;
    private int dialogMode;
    private int displayMode;

    public MessageObject(int accountNum, TLRPC.Message message, SparseArray<TLRPC.User> users, SparseArray<TLRPC.Chat> chats, boolean generateLayout, boolean checkMediaExists) {
        currentAccount = accountNum;
        messageOwner = message;
        type = message.type;
        scheduled = message.scheduled;
    }

    public MessageObject(int accountNum, TLRPC.Message message, SparseArray<TLRPC.User> users, boolean generateLayout, boolean checkMediaExists) {
        this(accountNum, message, users, null, generateLayout, checkMediaExists);
    }

    public int getId() {
        return messageOwner.id;
    }

    /** The message's dialog: its own dialog_id when set, else worked out from its peers. */
    public long getDialogId() {
        if (messageOwner.dialog_id != 0 || messageOwner.peer_id == null) {
            return messageOwner.dialog_id;
        }
        TLRPC.Peer peer = messageOwner.peer_id;
        if (peer.channel_id != 0) {
            return -peer.channel_id;
        }
        if (peer.chat_id != 0) {
            return -peer.chat_id;
        }
        // In a private chat the dialog is the other user: the receiver for own messages, the sender for incoming ones.
        if (!messageOwner.out && messageOwner.from_id != null && messageOwner.from_id.user_id != 0) {
            return messageOwner.from_id.user_id;
        }
        return peer.user_id;
    }

    private String getDocumentMimeType() {
        TLRPC.MessageMedia media = messageOwner.media;
        return media != null && media.document != null && media.document.mime_type != null ? media.document.mime_type : "";
    }

    /** A voice note: a document in ogg audio. */
    public boolean isVoice() {
        return "audio/ogg".equals(getDocumentMimeType());
    }

    /** A music file: any other audio document. */
    public boolean isMusic() {
        String mime = getDocumentMimeType();
        return mime.startsWith("audio/") && !isVoice();
    }

    public void setIsFavorite(boolean value) {
        favorite = value;
    }

    public void setFromFavorites(boolean value) {
        fromFavorites = value;
    }

    public void setInDownloadQueue(boolean value) {
        inDownloadQueue = value;
    }

    public void setFeedMessage(boolean value) {
        feedMessage = value;
    }

    public void setLoadedFromStorage(boolean value) {
        loadedFromStorage = value;
    }

    public void setSelectable(boolean value) {
        selectable = value;
    }

    public void setDialogMode(int value) {
        dialogMode = value;
    }

    public void setDisplayMode(int value) {
        displayMode = value;
    }
}
