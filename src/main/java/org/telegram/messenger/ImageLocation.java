package org.telegram.messenger;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

/**
 * Where an image is loaded from: a photo size and the object (photo, document) it belongs to.
 */
public class ImageLocation {
    public TLRPC.PhotoSize photoSize;
    public TLRPC.Document document;
    public TLObject parentObject;

    public static ImageLocation getForObject(TLRPC.PhotoSize photoSize, TLObject object) {
        // Without a photo size there is no location.
        if (photoSize == null) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.photoSize = photoSize;
        location.parentObject = object;
        return location;
    }

    /** A document's own file (a sticker, an animation); null when there is no document. */
    public static ImageLocation getForDocument(TLRPC.Document document) {
        // An empty document counts as no document.
        if (document == null || document instanceof TLRPC.TL_documentEmpty) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.document = document;
        // The document is its own parent object.
        location.parentObject = document;
        return location;
    }

    /** A user's profile photo (type 0 small, 1 big); null when the user has none. */
    public static ImageLocation getForUser(TLRPC.User user, int type) {
        // photo_id 0 means the peer has no photo.
        if (user == null || user.photo == null || user.photo.photo_id == 0) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        // Only parentObject is set; photoSize and document stay null.
        location.parentObject = user;
        return location;
    }

    /** A chat's photo (type 0 small, 1 big); null when the chat has none. */
    public static ImageLocation getForChat(TLRPC.Chat chat, int type) {
        if (chat == null || chat.photo == null || chat.photo.photo_id == 0) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.parentObject = chat;
        return location;
    }
}
