package org.telegram.messenger;

import android.util.SparseArray;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.io.File;
import java.util.ArrayList;

/**
 * One message as the program shows it: the message itself, its dialog, and how and where it is
 * being shown (favourites, download queue, feed).
 */
public class MessageObject {
    public final int currentAccount;
    public final TLRPC.Message messageOwner;
    public int type;
    public boolean scheduled;
    public ArrayList<TLRPC.PhotoSize> photoThumbs;
    public TLObject photoThumbsObject;
    public boolean mediaExists;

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
        // A type already set on the message wins. Only 0 falls back to the kind worked out from
        // the media.
        type = message.type != 0 ? message.type : getMediaType();
        scheduled = message.scheduled;
        if (message.media != null && message.media.photo != null) {
            // This is the photo's own list object, so a change to one shows in the other.
            photoThumbs = message.media.photo.sizes;
            photoThumbsObject = message.media.photo;
        }
        if (checkMediaExists) {
            // This runs after photoThumbs is set, because a photo's file is found through it.
            checkMediaExistance();
        }
    }

    public MessageObject(int accountNum, TLRPC.Message message, SparseArray<TLRPC.User> users, boolean generateLayout, boolean checkMediaExists) {
        this(accountNum, message, users, null, generateLayout, checkMediaExists);
    }

    /** The messages table's read_state: bit 1 set means read. */
    public static void setUnreadFlags(TLRPC.Message message, int flag) {
        // A read_state of 1 or 3 counts as read; 0 or 2 counts as unread.
        message.unread = (flag & 1) == 0;
    }

    /** A peer's dialog id: the user id, or minus the chat's or channel's id; 0 for none. */
    public static long getPeerId(TLRPC.Peer peer) {
        if (peer == null) {
            return 0;
        }
        if (peer.user_id != 0) {
            return peer.user_id;
        }
        // The id is widened before negation, so chat_id 123 gives -123 with no int overflow. A set
        // chat_id wins over channel_id.
        return -(long) (peer.chat_id != 0 ? peer.chat_id : peer.channel_id);
    }

    public int getId() {
        return messageOwner.id;
    }

    /** The message's dialog: its own dialog_id when set, else worked out from its peers. */
    public long getDialogId() {
        // An explicit dialog_id wins. With neither a dialog_id nor a peer, 0 is returned.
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

    /** The kind of media: 1 photo, 2 voice, 3 video, 8 gif, 14 music, 9 other document, 0 none. */
    private int getMediaType() {
        if (messageOwner.media != null && messageOwner.media.photo != null) {
            return 1;
        }
        if (getDocument() == null) {
            return 0;
        }
        // Never null: a missing mime type is "", which falls through to 9.
        String mime = getDocumentMimeType();
        if (isVoice()) {
            return 2;
        } else if (mime.startsWith("video/")) {
            return 3;
        } else if (mime.equals("image/gif")) {
            return 8;
        } else if (isMusic()) {
            return 14;
        }
        return 9;
    }

    public TLRPC.Document getDocument() {
        return messageOwner.media != null ? messageOwner.media.document : null;
    }

    /** The media file: the document, else the photo size nearest the photo size setting. */
    private TLObject getMediaObject() {
        TLRPC.Document document = getDocument();
        if (document != null) {
            return document;
        }
        // This is null when there are no photo sizes, and callers treat null as no media.
        return FileLoader.getClosestPhotoSizeWithSize(photoThumbs, AndroidUtilities.getPhotoSize());
    }

    public String getFileName() {
        TLObject media = getMediaObject();
        return media != null ? FileLoader.getAttachFileName(media) : "";
    }

    /** Whether the media file is already on the device: in the cache or at the path it was sent from. */
    public void checkMediaExistance() {
        TLObject media = getMediaObject();
        // The cache path is checked first. A null or empty attachPath counts as no file.
        mediaExists = media != null && (FileLoader.getInstance(currentAccount).getPathToAttach(media, true).exists()
                || messageOwner.attachPath != null && messageOwner.attachPath.length() > 0 && new File(messageOwner.attachPath).exists());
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
        // audio/ogg is left to isVoice, so a document is never both voice and music.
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
